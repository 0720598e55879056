/*
 * Grabs one still per DVR channel over a raw TCP session. FetchAllChannelImagesFromDVR reads the
 * DVR's address and login from the DVR database into fields, then calls
 * FetchDVRImageOfTheGiveChannel for channels 0 to 3. That method repeats Connect, which opens a
 * socket and sends a login for CurrentChannel, and FetchDVRImage, which reads messages until one
 * H.264 frame decodes to a Bitmap, then saves the result through DalviLixContainer. The socket,
 * streams, address and channel are instance fields shared by these methods, so the channels are
 * fetched one after another on the same socket field.
 */
package Camera.src;

import DVRDatabase.src.DVRDatabaseAdapter;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.util.Log;

import com.example.dvrtest.LoginHelper;
import com.example.dvrtest.VideoFrameInfor;
import com.video.h264.H264decode;

import mitevia.com.HAUI3Activity;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import dalviLix.dalviLixBase.DalviLixContainer;

public class DVRCamAlert {
	
	String IPAddress;
	String Port;
	String UserName;
	String Password;
	int CurStatu;
	Socket socket;
	DataOutputStream dos ;
	DataInputStream dis ;
	int CurrentChannel;
	int frame = 0;
	/**
	 * Number of channels that FetchAllChannelImagesFromDVR walks, as indices 0 to 3.
	 */
	int DVRCHANNELS = 4;
	
	private LoginHelper loginHelper = new LoginHelper();
	
	
	DVRDatabaseAdapter dvrDatabaseAdapter;
	
	/**
	 * Opens the DVR database with HAUI3Activity.parentContext, so that context must be set before
	 * an instance is built.
	 */
	public DVRCamAlert(){
		dvrDatabaseAdapter = new DVRDatabaseAdapter(HAUI3Activity.parentContext);
		
		dvrDatabaseAdapter.open();
		
	}
	
	public ArrayList<String> FetchAllChannelImagesFromDVR(){
		ArrayList<String> images = new ArrayList<String>();
		
		 // Only the first row of getDVRInfo(1) is used; with no rows, nothing is fetched and the
		 // list comes back empty.
		 Cursor DVRDetails = dvrDatabaseAdapter.getDVRInfo(1);
		 
		 if(DVRDetails.getCount() > 0){
			 DVRDetails.moveToFirst();
			 this.IPAddress = DVRDetails.getString(DVRDetails.getColumnIndex("IPAddress"));
			 this.Port = DVRDetails.getString(DVRDetails.getColumnIndex("Port"));
			 this.UserName = DVRDetails.getString(DVRDetails.getColumnIndex("UserName"));
			 this.Password = DVRDetails.getString(DVRDetails.getColumnIndex("Password"));
			 
			 
			 
		   // The list gets one entry per channel, in channel order; a channel that never connected
		   // yields an empty string.
		   for(int i=0 ;i< DVRCHANNELS;i++){
			   String imageName = FetchDVRImageOfTheGiveChannel(i);
			   images.add(imageName);
		   }	 
		 }
		 
		 DVRDetails.close();
		 
		return images;
		
	}
	
	public String FetchDVRImageOfTheGiveChannel(int channel){
		String Image = "";
		
		// Connect reads this field to choose the channel named in the login request, so it must be
		// set before the loop.
		this.CurrentChannel = channel;
		int conctnAttempt=0;
		boolean conStatus;
		Bitmap bm = null;
		// At most 5 tries in all: the first, then four more while Connect fails or no frame is fetched.
		do{ 
			   conStatus =Connect();
			   if(conStatus){
				   bm = FetchDVRImage();
			   }
		   }while((!conStatus || bm == null) && ++conctnAttempt <5);
		// The socket is closed after every channel, even on success, so the next channel opens a
		// fresh session.
		closeSocket();
		
		// The save depends only on the last Connect result; when no connection succeeded, the
		// empty string is returned.
		if(conStatus){
	   	 Image = DalviLixContainer.saveImage(bm,channel);
		}
 	 
 	 return Image;
	}
	
	boolean Connect() {
		boolean connected =false;
		
	try {
		
		Log.d("TCP", "connecting......");
		
		SetSourceState(4);
		// Any socket left from an earlier attempt is closed first, so a reconnect from inside
		// FetchDVRImage replaces the session that the streams read from.
		closeSocket();
		socket = new Socket();
		Log.d("TCP", "connecting!!!!");
		String ip = IPAddress;
		
		// A host name is resolved to its numeric address here. An unknown host, a non-numeric Port
		// or a connect that exceeds the 3-second timeout all end in the catch and give a false
		// result.
		InetAddress ipaddress  = InetAddress.getByName(ip);
		ip = ipaddress.getHostAddress();
		
		int port =Integer.parseInt( Port);
		
		SocketAddress socketAddress = new InetSocketAddress(ip, port);
		socket.connect(socketAddress, 3000);
			 dos = new DataOutputStream(socket.getOutputStream());
			 dis = new DataInputStream(socket.getInputStream());
			 
			 
			 SetSourceState(5);
				SendLoginReq((byte) CurrentChannel);
				 // SendLoginReq catches its own errors, so a failed login write still leaves this
				 // true as long as the socket connected.
				 connected  = socket.isConnected();
		}
		catch (Exception e){
			e.printStackTrace();
		}

	
	return connected;
		
  
		
	}
	
	/**
	 * State codes written in this class: 4 before connecting, 5 once the streams are open, -9 when
	 * sending the login throws, and -11 when reading or decoding throws.
	 */
	public void SetSourceState(int state){
		CurStatu = state;
	}
	
	private void closeSocket() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Writes the bytes that LoginHelper builds from the channel, UserName and Password in one
	 * write, then flushes; every exception is caught here, so none reaches the caller despite the
	 * throws clause.
	 */
	public void SendLoginReq(byte channel) throws IOException {
		 try {
		byte[] loginBytes = loginHelper.Login(channel, UserName, Password);
		Log.d("TCP", "send LoginRequest");
		int length = loginBytes.length;
		dos.write(loginBytes, 0, length);
		dos.flush();
		 }
		 catch(Exception e){
			 e.printStackTrace();
			 SetSourceState(-9);
		 }
		
	}
	public Bitmap FetchDVRImage(){
		
		Bitmap bm = null;
		boolean isFetched = false;
		
		H264decode decoder = new H264decode();
		// 300 * 1520 * 2 is 912000 bytes, room for 456000 RGB_565 pixels at two bytes each;
		// copyPixelsFromBuffer reads the decoded frame from this buffer.
		ByteBuffer pRGBBuffer = ByteBuffer.allocate(300 * 1520 * 2);
		VideoFrameInfor temp = new VideoFrameInfor();
		temp.DecodeLength = 0;
		int decodeFails = 0;
		
		try {
			// Each pass reads one message: a 12-byte header, then a body sized from the header's
			// length field, which counts the bytes after that field. For a length of 1024, type
			// 0x28 or 0x46 reads and drops 1016 more bytes, while type 0x63 reads 16 further
			// header bytes and 1000 bytes of H.264 data, 1028 bytes in all. A short read, an
			// out-of-range length or an unknown type triggers Connect, and the loop goes on.
			while (true) {
				if (isFetched) {
					return bm;
				}
				try {
					byte[] arrayOfByte = new byte[12];
					
					int len = ReadRequestedBytes(arrayOfByte);
					
					if (len == 0) {
						Connect();
						continue;
					}
					
					DVRCamAlert.header head = ParseHeader(arrayOfByte);
					// A length of 0 or less, or above 20000, is not used to size a body; the
					// session is reopened instead.
					if (head.Lenght > 20000 || head.Lenght <= 0) {
						Connect();
						continue;
					}
					if (head.headerType == 0x28 || head.headerType == 0x46) {
						byte[] rBuf = new byte[head.Lenght - 8];
						int lenR2 = ReadRequestedBytes(rBuf);
						if (lenR2 == 0) {
							Connect();
						}
					} else if (head.headerType == 0x63) {
						int remHeader = 16;
						byte[] rBuf = new byte[remHeader];

						int lenR2 = ReadRequestedBytes(rBuf);

						if (lenR2 == 0) {
							Connect();
							continue;
						}

						byte[] h264 = new byte[head.Lenght - 24];
						if ((lenR2 = ReadRequestedBytes(h264)) == 0) {
							Connect();
							continue;
						}

						ByteBuffer locByte = ByteBuffer.wrap(h264);
						locByte.position(0);
						pRGBBuffer.position(0);

						temp = decoder.DecodeOneFrame(locByte, pRGBBuffer);

						++frame;

						// The first frame that decodes ends the loop, because isFetched makes the
						// next pass return bm.
						if (temp != null && temp.DecodeLength > 0) {
							
	                      
							bm = Bitmap.createBitmap(temp.VideoWidth,
									temp.VideoHeight, Bitmap.Config.RGB_565);
							pRGBBuffer.position(0);
							
							bm.copyPixelsFromBuffer(pRGBBuffer);
							isFetched = true;
							

						} else {
							// Failures are counted across the whole call and never reset, so from
							// the 31st failure on, every further failure also reopens the session.
							decodeFails++;
							if (decodeFails > 30) {
								Connect();
							}
							// if there is problem in decoding remove the object and
							// create new decoder
							decoder.Cleanup();

							decoder = new H264decode();
						}
						continue;
					} else {
						Connect();
					}
				} catch (Exception ex) {
					Log.e("ConnectionManager", "Caught:" + ex);
					ex.printStackTrace();
					SetSourceState(-11);
					return bm;
				}
			}
		} finally {
			Log.e("ConnectionManager", "Restarting after exception:");
			// Leaving without a frame, as when the catch returns, gives null so that
			// FetchDVRImageOfTheGiveChannel connects and fetches again for this channel.
			decoder.Cleanup();
		}
	}
	
	
	/**
	 * Fills buf completely from dis and returns its length. It returns 0 on end of stream, or when
	 * 202 reads in a row each return only part of what remains, after 201 pauses of 10 ms, about
	 * two seconds. Callers treat 0 as a lost connection.
	 */
	int ReadRequestedBytes(byte[] buf) throws IOException, InterruptedException {
		int lengthToRead = buf.length;
		int bufPos = 0;
		int totRead = 0;
		int lenR2;
		int reTryCount = 0;
		while (lengthToRead > 0) {
			lenR2 = dis.read(buf, bufPos, lengthToRead);
			if (lenR2 < 0) {
				totRead = 0;
				break;
			}
			totRead = totRead + lenR2;
			if (lenR2 == lengthToRead) {
				break;
			}
		 
			bufPos = bufPos + lenR2;
			lengthToRead = lengthToRead - lenR2;
			if(reTryCount > 200){
				totRead =0;
				break;
			}
			reTryCount++;
			Thread.sleep(10);
		}
		return totRead;
	}
	
	short ReadHeader() throws IOException
	{
		 
		byte[] len = new byte[4];
		 dis.read(len);
		 int length = decodeInt(len, 0, 4);
		 byte[] buffer = new byte[length];
		  dis.read(buffer);
		  int loc = 0;
		char head1 =decodeChar(buffer,0,1);
		loc++;
		char head2 = decodeChar(buffer,loc,1);
		loc++;
		short blnk = decodeShort(buffer,loc,2);
		loc+=2;
		short dLen =decodeShort(buffer,loc,4);
		
		loc+=4;
		short blnk2 =decodeShort(buffer,loc,4);
		loc+=4;
		short fType = decodeShort(buffer,loc,2);
		loc+=2;
		short tlv_len = decodeShort(buffer,loc,2); //TLV data length
		loc+=2; 
		return tlv_len;
	}
	
	/**
	 * Header layout: bytes 0-3 hold the length as a big-endian int, bytes 4-7 hold a second int,
	 * bytes 8-9 hold the type and bytes 10-11 hold a further short, both of these little-endian.
	 */
	header ParseHeader(byte[] buf)
	{
		header head = new header();
	 
		head.Lenght = decodeInt(buf, 0, 4);
		head.blnk = decodeInt(buf, 4, 4);
		head.headerType= decodeShort(buf, 8, 2);
		head.headLen = decodeShort(buf, 10, 2);
		return head;
	}
	
	public class header
	{
		public int Lenght;
		public int blnk;
		public short headerType;
		public short headLen;
	}
	
	private static char decodeChar(byte[] data, int offset, int count)
	{
		return (char) data[offset];
	}

	/**
	 * Reads four bytes from offset as a big-endian int, which is ByteBuffer's default order.
	 */
	private static int decodeInt(byte[] data, int offset, int count)
	{
		 ByteBuffer wrapped = ByteBuffer.wrap(data, offset, 4);
		 
		int num = wrapped.getInt();
		
		return num;
	}
	
	/**
	 * Swaps the two bytes in the caller's array and reads them big-endian, which yields the
	 * little-endian value, so bytes 0x63 0x00 give 0x63. The array is left swapped.
	 */
	private static short decodeShort(byte[] data, int offset, int count)
	{
		byte swap= data[offset];
		data[offset]=data[offset+1];
		data[offset +1 ] = swap;
		ByteBuffer wrapped = ByteBuffer.wrap(data, offset, 2);
		 
		short num = wrapped.getShort();

		
		

		return num;
	}

}
