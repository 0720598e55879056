/*
 * Keeps one TCP session with a video recorder and turns its stream into on-screen bitmaps.
 * SetDVRDetails stores address and credentials; Start then calls Connect, which opens the socket
 * and sends the login packet built by LoginHelper, and on success starts a receive thread. That
 * thread reads length-prefixed packets, discards non-video types, decodes video payloads with
 * H264decode and posts each bitmap to the UI thread. Read failures make the thread call Connect
 * again itself. Stop sets StopDVR and closes the socket, and a receive loop exits once Start
 * replaces dataRecivethread with a newer thread.
 */
package com.example.dvrtest;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;

import com.video.h264.H264decode;

import mitevia.com.HAUI3Activity;
import mitevia.com.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.sql.Date;
import java.text.SimpleDateFormat;

import dalviLix.dalviLixBase.DalviLixContainer;

public class ConnectionManager 
{
	/**
	 * Each manager owns its helper; the constructor passes this manager to it through SetParam.
	 */
	private LoginHelper loginHelper=new LoginHelper();
	private Socket socket =null;
	public String IPAddress;
	public String Port;
	public String UserName; 
	public String Password;
	private DataOutputStream dos;
	private DataInputStream dis;
	public boolean isFullScreenView;
	/**
	 * Reported by GetChanelnum; nothing in this class changes it after construction.
	 */
	public int ChanelToalNum=8;
	public boolean SocketIserr;
	public int checkconnection;
	/**
	 * Identity of the live receive thread. The loop and its finally block compare against it, so
	 * reassigning it in Start retires any older thread.
	 */
	public Thread dataRecivethread;
	/**
	 * Values set in this class: 0 after InitialiseConnectionValues, 4 while connecting, 5 once
	 * streams are open, -9 when the login send fails, -11 when the receive loop throws.
	 */
	private int CurStatu;
	public int CurrentChannel;
	public int CurChanelIndex=0;//保存当前的通道
	/**
	 * Volatile because Stop writes it on the caller's thread while the receive thread reads it in
	 * its loop and finally block.
	 */
	public volatile boolean StopDVR;
public  ConnectionManager(){
		
		loginHelper.SetParam(this);
	}
	
	private void CloseConn(){
		   try{
			   try {
				// Only a connected socket is shut down and closed, but the field is cleared in
				// either case.
				if(socket.isConnected())
				   {
						 socket.shutdownInput();
						 socket.shutdownOutput(); 
				         socket.close();
				   }	
				 
				   socket =null;
			   } 
			   catch (IOException e) 
			   {
				   while(true)
				   {
					   e.printStackTrace();
				   }
			   }
		   }catch (Exception e) 
		   {
			   e.printStackTrace();
		   }
	    }

	
	public int GetChanelnum(){	
	   return this.ChanelToalNum;
   }
	
	public int GetSourceState() 
    {
	   return this.CurStatu;
    }
	
	/**
	 * Sends the packet from LoginHelper.Login built with the stored credentials. Any failure,
	 * including a null UserName, sets state -9 and is rethrown as IOException, which makes Connect
	 * return false.
	 */
	public void SendLoginReq(byte channel) throws IOException
	   {
		   try{
	        
			   byte[] loginResP=loginHelper.Login(channel, UserName , Password);
			  
			   Log.d("TCP", "send LoginRequest");
			   int len=loginResP.length; 
			   dos.write(loginResP,0,len);
			   dos.flush();
			   
		   }catch (Exception e) 
		   {
			   e.printStackTrace();
			   this.SetSourceState(-9);
			   throw new IOException(e);
		   }
	   }

	
	
	 /**
	  * Resets the output stream, error flags, thread handle and state to 0.
	  */
	 void InitialiseConnectionValues ()
	 {
		   dos=null;
		   this.SocketIserr=false;
		   this.checkconnection=0; 
		   this.dataRecivethread=null;
		   this.CurStatu=0;
	   }
    /**
     * Returns true only if resolving, connecting with a 3000 ms timeout, opening both streams and
     * sending the login all finish without an exception. It is called by Start and by the receive
     * thread to resync; each call replaces socket and the streams the thread reads from.
     */
    boolean Connect()
	   {
		   boolean ret=false;
		   try {
			   
			
			   // Closing the old socket first makes any read still blocked on it fail instead of
			   // mixing data from two sessions.
			   closeSocket();
			   Log.d("TCP", "connecting......"); 
			   this.SetSourceState(4); 
		       socket=new Socket();
		       Log.d("TCP", "connecting!!!!");  
		       String ip=IPAddress;
		       // A host name resolves to its numeric address; a bad host or non-numeric Port
		       // throws, is caught below and yields false.
		       InetAddress ipaddress=InetAddress.getByName(ip);
		       ip= ipaddress.getHostAddress();
		       SocketAddress socketAddress=new InetSocketAddress(ip, Integer.parseInt(Port));
		       
		       socket.connect(socketAddress,3000);
		       dos = new DataOutputStream(socket.getOutputStream());
			   
				dis = new DataInputStream(socket.getInputStream());
				
				this.SetSourceState(5);
				// The login goes out right after connecting, with CurrentChannel truncated to one
				// byte.
				this.SendLoginReq((byte)CurrentChannel);
				ret= socket.isConnected();
			    
		    }
		    catch (Exception e) 
		    { 
		        e.printStackTrace();
		            
		    }
		   return ret; 
	   }
	   
	   /**
	    * Must be called before Start, because Connect reads these fields.
	    */
	   public void SetDVRDetails(String _IPAddress,String _Port,String _UserName,String _Password,boolean _IsFullScreenView)
	   {
	       this.IPAddress=_IPAddress;
	       this.Port=_Port;
	       this.UserName=_UserName;
	       this.Password=_Password;
	       this.isFullScreenView=_IsFullScreenView;
	   }
	   
	   /**
	    * Clearing dataRecivethread first ends any running receive loop and stops its finally block
	    * from restarting. The loop tries Connect at most five times: after the fifth failure
	    * ++conctnAttempt reaches 5 and the loop ends.
	    */
	   public boolean Start(int channel) 
	   { 
		   this.dataRecivethread=null;
		   this.StopDVR=false;
		   this.CurrentChannel=channel;
		   boolean conStatus;
		   int conctnAttempt = 0;
		   do
		   {
			   conStatus=Connect(); 
		   }while((conStatus==false) && (++conctnAttempt <5));
		   
		   // A receive thread is started only after a successful connection; on failure nothing
		   // keeps retrying.
		   if(conStatus)
		   {
			    this.dataRecivethread=new Thread(null,doReciveThreadProcessing,"ReciveThread");
				this.dataRecivethread.setPriority(5); 
				this.dataRecivethread.start();
		   }
		   return conStatus;
	   }

	   /**
	    * StopDVR is set before the socket closes, so the receive thread sees the flag when its
	    * read fails and its finally block does not call Start.
	    */
	   public void Stop()
	   {
		   try {	
			   StopDVR=true;
			   closeSocket();
				Log.d("TCP", "disconnect"); 
			   
		   }catch (Exception e) 
		   {
			   while(true)
			   {
			   e.printStackTrace();
			   }
		   }
		   
	   }
	   
	   /**
	    * Start clears StopDVR again and starts a new receive thread on the new channel.
	    */
	   public void ChangeCamera(int Channel)
	   {
		   Stop();
		   Start(Channel);
	   }
	   
	   /**
	    * Little-endian decode of bytes 0..3: {0x01,0x00,0x00,0x00} gives 1.
	    */
	   private static int ByteArrayToint(byte[] bytes) { // 按低位在前,高位在后的顺序
		   int value = 0;
		   for (int i = 3; i >= 0; i--) { // 将最低位保存在最低位
		    value = (value << 8) | (bytes[i] & 0xFF);
		   }
		   return value;
		  }
		  /**
		   * Same little-endian decode starting at offset, so bytes offset..offset+3 must exist.
		   */
		  private static int ByteArrayToint(byte[] bytes,int offset) { // 按低位在前,高位在后的顺序
		   int value = 0;
		   for (int i = 3; i >= 0; i--) { // 将最低位保存在最低位
		    value = (value << 8) | ((bytes[i+offset]) & 0xFF);
		   }
		   return value;
		  }
		 
		  /**
		   * The length argument is ignored. A byte above 0x7F is sign-extended, so 0x80 becomes
		   * char 0xFF80.
		   */
		  private static char decodeChar(byte[] bytes, int offset, int length) {
			  return (char) ((bytes[offset]));
		    }
		  /**
		   * ByteBuffer reads big-endian by default: {0x00,0x00,0x00,0x10} gives 16. The length
		   * argument is ignored.
		   */
		  private static int decodeInt(byte[] bytes, int offset, int length) {
			  ByteBuffer bb = ByteBuffer.wrap(bytes, offset, 4);
	            int num = bb.getInt();   
	            return num;
		    }
		  /**
		   * Swaps the two bytes in place and then reads big-endian, so bytes 0x34,0x12 give
		   * 0x1234. The caller's array keeps the swapped order, and only two bytes are read
		   * whatever length says.
		   */
		  private static short decodeShort(byte[] bytes, int offset, int length) {
			  byte temp=bytes[offset];
			  bytes[offset]=bytes[offset+1];
			  bytes[offset+1]=temp;
			  ByteBuffer bb = ByteBuffer.wrap(bytes, offset, 2);
	            short num = bb.getShort();   
	            return num;
		    }
	   /**
	    * Reads a 4-byte big-endian length, rejects values outside 16..20000, reads that many bytes
	    * and walks them with loc. It returns only the tlv_len field; loc advances by each field's
	    * stated width even where decodeShort reads two bytes.
	    */
	   short ReadHeader() throws IOException
	   {  
		      byte[]  inBuffer = new byte[4];
		      dis.read(inBuffer);
		      int length=decodeInt(inBuffer, 0, 4);
		      if(length<16||length>20000)
		      {
		    	  throw new IOException("Invalid header length: "+length);
		      }
		      inBuffer = new byte[length];
		      dis.read(inBuffer);
		      
		      int loc=0;
		      
		      char majorVersion=decodeChar(inBuffer, loc, 1);
		      loc++;
		      char minorversion=decodeChar(inBuffer, loc, 1);
		      loc++;
		      short reserve=decodeShort(inBuffer, loc, 2);
		      loc+=2;
		      short result=decodeShort(inBuffer, loc, 4);
		      loc+=4;
		      int  packet_seq=decodeShort(inBuffer, loc, 4);
		      loc+=4;
		      short tlv_type=decodeShort(inBuffer, loc, 2);
		      loc+=2;
		      short tlv_len=decodeShort(inBuffer, loc, 2);
		      
		      loc+=2;
		      return tlv_len;
	   }
 
       /**
        * Splits the 12-byte packet header: bytes 0-3 big-endian length, 4-7 blnk, then two
        * little-endian shorts for type and headLen. Lenght counts every byte after the 4-byte
        * length field: with Lenght 1024, a packet is 4+1024 bytes, i.e. these 12 plus 1016 more.
        */
       header ParseHeader( byte[] buf)
       {
    	   header head=new header();
    	   head.Lenght=decodeInt(buf, 0, 4);
    	   head.blnk=decodeInt(buf, 4, 4);
    	   head.headerType=decodeShort(buf, 8, 2);
    	   head.headLen=decodeShort(buf, 10, 2);
    	   return head;
       }
	   
	   /**
	    * Loops until buf is full and returns buf.length. It returns 0 at end of stream or after
	    * more than 200 short reads, each followed by a 10 ms sleep. An empty buf also returns 0,
	    * which callers treat as failure; a closed socket throws instead.
	    */
	   int ReadRequestedBytes(byte[] buf) throws IOException, InterruptedException
	   {
		  int lengthToRead=buf.length; 
		  int totRead=0;
		  int bufPos=0,reTryCount=0;
		  while(lengthToRead>0)
		  {
			   int bytesRead=dis.read(buf,bufPos,lengthToRead);
			   if(bytesRead<0)
			   {
				   totRead=0;
				   break;
			   }
			   totRead+=bytesRead;
			   if(bytesRead==lengthToRead) break; 
			   bufPos+=bytesRead;
			   lengthToRead-=bytesRead;
			   if(reTryCount>200) 
			   {
				   totRead=0;
				   break;
			   }
			   reTryCount++;
			   Thread.sleep(10);
		  } 
		  return totRead;
	   }
	   
	   /**
	    * Filled only by ParseHeader.
	    */
	   public class header
	   {
		   public int Lenght;
		   public int blnk;
		   public short headerType;
		   public short headLen;
	   }
	   
	   public void ReciveThreadProcessing() throws InterruptedException
	   {
		 H264decode Decoder = null;
		 try{ 
			Decoder = new H264decode();
	        
			// One output buffer reused for every frame; it is rewound before each decode and again
			// before copying pixels out.
			ByteBuffer pRGBBuffer = ByteBuffer.allocate(912000);
	        VideoFrameInfor Info = new VideoFrameInfor(); 
			 Info.DecodeLength = 0;
				  ByteBuffer locByte=null;
				  int decodeFails=0;
				  // Exits when Stop sets the flag or when Start has installed a newer thread.
				  while (!StopDVR && Thread.currentThread()==dataRecivethread)
				  { 
					   byte[] hBuf=new byte[12];
					   int tlen=ReadRequestedBytes( hBuf);
					   // 0 means the stream ended or stalled, so the thread reconnects and starts
					   // over at a fresh header.
					   if(tlen==0)
						   {
						   Connect();
						   continue;
						   }
					   header head=ParseHeader(hBuf);
					   // Lengths outside 8..20000 mean the stream is out of step; the lower bound
					   // also keeps Lenght-8 from going negative.
					   if(head.Lenght>20000||head.Lenght<8)
					   {
						   Connect();
						   continue;
					   }
					   // Types 0x28 and 0x46 are read fully and discarded, so the next read starts
					   // at a packet boundary.
					   if(head.headerType==0x28)
					   {
						   byte[] rBuf=new byte[head.Lenght-8];
						   tlen=ReadRequestedBytes( rBuf);
						   if(tlen==0)
						   {
						   Connect();
						   }
					   }
					   else if(head.headerType==0x46)
					   {
						   byte[] rBuf=new byte[head.Lenght-8];
						   tlen=ReadRequestedBytes( rBuf);
						   if(tlen==0)
						   {
						   Connect();
						   }
						  
					   }
					   else if(head.headerType==0x63)
					   {
						  
						   // Video needs at least 24: 16 bytes after the header are skipped, then
						   // Lenght-24 bytes of H.264 follow. With Lenght 1024 that is 16 skipped
						   // plus 1000 video bytes. At exactly 24 the payload is empty, and
						   // ReadRequestedBytes then returns 0 and forces a reconnect.
						   if(head.Lenght<24)
						   {
						   Connect();
						   continue;
						   }
						   int nextRead;
						   nextRead=12+4;
						   byte[] rBuf=new byte[nextRead];
						   tlen=ReadRequestedBytes(rBuf);
						   if(tlen==0)
						   {
						   Connect();
						   continue;
						   }
						   byte[] h264= new byte[head.Lenght-24];
							   
						   tlen= ReadRequestedBytes(h264);
						   Log.i("DVR",new StringBuilder("Read :").append(tlen).append(" bytes").toString());
						   
						   if(tlen==0)
						   {
						   Connect();
						   continue;
						   }
						  
						   locByte = ByteBuffer.wrap(h264);
	 	                 locByte.position(0);
						   
						   pRGBBuffer.position(0);
						   	// frame counts every video packet handed to the decoder, whether or
						   	// not it decodes.
						   	Info=Decoder.DecodeOneFrame(locByte, pRGBBuffer);
						   frame++;
						   
						   if (Info != null && Info.DecodeLength > 0) 
						   { 
		                // The bitmap takes the decoder's reported size and is filled from the
		                // start of pRGBBuffer in RGB_565 layout. Display happens on the UI thread
		                // through DisplayDVRImage.
		                Bitmap bm= Bitmap.createBitmap(Info.VideoWidth,Info.VideoHeight, Bitmap.Config.RGB_565);
		               pRGBBuffer.position(0);
		               bm.copyPixelsFromBuffer(pRGBBuffer);
		                  DisplayDVRImage displayImage=new DisplayDVRImage(bm);
		                  HAUI3Activity.parentActivity.runOnUiThread(displayImage);
		                 
		                  System.gc();
		                  if(tlen==0) Thread.sleep(50);
		                 
						   }
						   else 
						   {
							   
							   // Failures are counted across packets and reset only when they
							   // force a reconnect, so more than 30 since the last such reconnect
							   // drops the session.
							   decodeFails++;
							   if(decodeFails>30){
								    Connect();
								    decodeFails=0;
								   
							   }
							   
							   // start over with a fresh decoder after a failed frame
							   Decoder.Cleanup();
							   Decoder = new H264decode();
						   }
					   }else 
					   {
						   // Any other type reconnects rather than skipping, since a fresh login
						   // realigns the stream.
						   Connect();
						   continue;
					   }
				  }            
		   }
		 
		   catch(Exception e)
		   {
			   Log.e("ConnectionManager", "Caught:"+e);
			   e.printStackTrace();  
			   // Any exception, including a failing read on a socket closed by Stop or Connect,
			   // ends the loop with state -11.
			   this.SetSourceState(-11);  
		   }
		   finally
		   {
			   Log.e("ConnectionManager", "Restarting after exception:");
			   if(Decoder!=null) Decoder.Cleanup();
			   // Releases the decoder, then restarts through Start only if not stopped and still
			   // the current thread. Start runs on this thread, spawns the replacement thread, and
			   // this one then ends.
			   if(StopDVR==false && Thread.currentThread()==dataRecivethread) this.Start(this.CurrentChannel);
		    
		   }
	   }
	   
	    /**
	     * Shows a bitmap on the UI thread. Full screen uses one view; otherwise CurrentChannel
	     * modulo 4 picks Channel1..Channel4 for channels 0..31, e.g. 13 selects Channel2. Other
	     * channel values show nothing. CurrentChannel is read at display time, not when the frame
	     * arrived. Any exception is logged and calls Stop.
	     */
	    class DisplayDVRImage implements Runnable{

	         Bitmap DVRImage; 
			public DisplayDVRImage(Bitmap _DVRImage){
				this.DVRImage=_DVRImage;   
	    	   }
	    	@Override
	        public void run() {
	    			try{
					 	  if(isFullScreenView)
						  {
							  ImageView DVRFullScreeImage = (ImageView) HAUI3Activity.parentActivity.findViewById(R.id.DVRFullScreeImage);
		        	    	  DVRFullScreeImage.setImageBitmap(DVRImage);
						  }
					 	  else if(CurrentChannel==0||CurrentChannel==4||CurrentChannel==8||CurrentChannel==12||CurrentChannel==16||CurrentChannel==20||CurrentChannel==24||CurrentChannel==28)
	        	    	  {
	        	    		  ImageView Channel1 = (ImageView) HAUI3Activity.parentActivity.findViewById(R.id.Channel1);
	        	    		  Channel1.setImageBitmap(DVRImage);
	        	          }else if(CurrentChannel==1||CurrentChannel==5||CurrentChannel==9||CurrentChannel==13||CurrentChannel==17||CurrentChannel==21||CurrentChannel==25||CurrentChannel==29){

	        	        	  ImageView Channel2 = (ImageView) HAUI3Activity.parentActivity.findViewById(R.id.Channel2);
	             	    	  Channel2.setImageBitmap(DVRImage);
	        	          }else if(CurrentChannel==2||CurrentChannel==6||CurrentChannel==10||CurrentChannel==14||CurrentChannel==18||CurrentChannel==22||CurrentChannel==26||CurrentChannel==30){

	        	        	  ImageView Channel3 = (ImageView) HAUI3Activity.parentActivity.findViewById(R.id.Channel3);
	                  	    	  Channel3.setImageBitmap(DVRImage);

	        	          }else if(CurrentChannel==3||CurrentChannel==7||CurrentChannel==11||CurrentChannel==15||CurrentChannel==19||CurrentChannel==23||CurrentChannel==27||CurrentChannel==31){

	        	        	  ImageView Channel4 = (ImageView) HAUI3Activity.parentActivity.findViewById(R.id.Channel4);
	                  	    	  Channel4.setImageBitmap(DVRImage);

	        	          }
	        		 
			    	}catch(Exception e)
			    	{
			    		Log.e("DVRDisplayImage", "Caught:"+e);
			    		DalviLixContainer.getLogFile().appendLog("ConnectionManager-DisplayDVRImage Caught:"+e);
			    		Stop();
			    	}
		       }
	    }
	    
	    /**
	     * The runnable passed to each receive thread created in Start.
	     */
	    public Runnable doReciveThreadProcessing=new Runnable(){

			@Override
			public void run() {
				try {
					ReciveThreadProcessing();
				} catch (InterruptedException e) {
				    while(true)
					 e.printStackTrace(); 
				}
			}
      	  
    };
    
    /**
     * Ten digits: day, month, two-digit year, hour, minute. saveImage uses it in file names.
     */
    public static String GetTimestamp() {
		SimpleDateFormat formatter = new SimpleDateFormat("ddMMyyHHmm");
		  Date curDate = new Date(System.currentTimeMillis());//获取当前时间
		  String str = formatter.format(curDate);
		  return str;
	}
    
    /**
     * Incremented by the receive loop and appended to saved image names.
     */
    int frame=0;
    int skipFirst=0;
    /**
     * Writes into temp_image under external storage, named timestamp, type, frame and ".bmp", with
     * PNG-compressed content. Returns the path, or "" if the file cannot be opened or any step
     * throws.
     */
    public String saveImage(Bitmap bmp,String type){
    	try{
    		String path="";
	    	
	    	CreateFolder("temp_image");
	    	path=Environment.getExternalStorageDirectory().toString()+"//temp_image";
	    
			 final String basepath = path +"//"+GetTimestamp()+type+(frame)+".bmp";
		    	
		    	try
		    	{    
		    		FileOutputStream out = new FileOutputStream(basepath);
	  	    		bmp.compress(Bitmap.CompressFormat.PNG, 90, out);		    		  
		    		out.close();
		      } catch (FileNotFoundException e) {
		    	  return "";
		      }
	  	    
	      return basepath;    
		}catch (Exception e)
    	{
    		return "";
    	} 
    }
    
    /**
     * Creates a single directory level under the external storage root; mkdir's result is not
     * checked, so an existing folder is not an error.
     */
    public static void CreateFolder(String folderToSave) 
	{ 
		try 
		{ 
			File f; 
			File root = Environment.getExternalStorageDirectory();			 
			if (root.exists()) 
			{
			} 
			else if (root.exists()) 
			{ 
				new File(Environment.getExternalStorageDirectory().toString()); 
			}			 
			String path = Environment.getExternalStorageDirectory().toString()+"//"+folderToSave;			 
			f= new File(path); 
			f.mkdir();
		} 
	   catch (Exception exp) 
	   { 
		   Log.i("CreateFolder", "Caught:"+exp);
		   DalviLixContainer.getLogFile().appendLog("ConnectionManager-CreateFolder Caught:"+exp);
	   } 
	} 
   /**
    * Closing makes a read blocked on this socket in the receive thread throw. The field keeps the
    * closed socket until Connect replaces it.
    */
   private void closeSocket()
   {
	   if(socket!=null)
	   {
		   try {
			   socket.close();
		   } catch (IOException e) {
			   e.printStackTrace();
		   }
	   }
   }
   /**
    * Only stores the index; Start and Connect use CurrentChannel instead.
    */
   public void SetCurChanel(int Chanel)
   {
	   this.CurChanelIndex=Chanel;
   }
   public void SetSourceState(int S)
   {
	   this.CurStatu=S;
   }
}
