/*
 * Connects over TCP to a fixed device address, sends a login request, then runs a background
 * thread that reads whatever bytes are available, passes them to H264decode and writes each
 * decoded frame to external storage as an image file. The socket, its two streams, the receive
 * thread and the state code are static, so all instances share them. Each constructor replaces the
 * shared thread and registers itself with the shared demux filter. Callers construct the filter,
 * then call Network_Start, which starts the thread and sends the login, and later call
 * Network_Stop, which closes the socket.
 */
package com.example.dvrtest;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.video.h264.H264decode;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.sql.Date;
import java.text.SimpleDateFormat;

public class MENetworkFilter {  
	
	/**
	 * Shared by all instances; every constructor passes itself to it through SetParam.
	 */
	private static MEDemuxFilter mDemuxFilter   = new MEDemuxFilter();
	public int                ChanelToalNum = 8;
	/**
	 * Sent in the login request by Network_Start, so SetCurChanel must be called before starting
	 * for the channel to take effect.
	 */
	public  int               CurChanelIndex = 0;	  		
	
	private static Socket socket = null;
    private static DataOutputStream dos   = null;
    private static DataInputStream dis    = null;
    public static boolean SocketIserr = false;
    public static int checkconnection = 0;
    public static Thread dataRecivethread = null;
    /**
     * Last progress code set through SetSourceState: 4 connecting, 5 connected and login sent, 3
     * connect failed, 2 stopping, -9 login send failed, -11 receive loop ended by an exception.
     */
    private static int  CurStatu           = 0;

    public Runnable doReciveThreadProcessing = new Runnable() {
        @Override
        public void run() {
            try {
                ReciveThreadProcessing();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };

	public MENetworkFilter(){
		// The thread is only created here and started by Network_Start; a Thread can be started
		// once, so each instance supports one Network_Start.
		dataRecivethread = new Thread(null,doReciveThreadProcessing, "ReciveThread");		
		// 5 equals Thread.NORM_PRIORITY.
		dataRecivethread.setPriority(5);  
        mDemuxFilter.SetParam(this);		
	}
	/**
	 * Reads b[0..3] as a little-endian int, for example {0x01, 0x02, 0x00, 0x00} builds 0x00,
	 * 0x00, 0x02, then 0x0201 = 513.
	 */
	public static int ByteArrayToint(byte[] b)
	{
		int a = 0;
		for(int i = 3; i >= 0; i--)
        {
            a  = (a << 8) | (b[i] & 0xFF);
        }
        return a;
	}
    /**
     * Shuts down and closes only a connected socket, then nulls it; a null socket raises a
     * NullPointerException that the outer catch only prints.
     */
    private static void CloseConn()  //关闭连接
    {  
        try 
        {  
            try 
            {
                if (socket.isConnected ()) 
                {
                    socket.shutdownInput();
                    socket.shutdownOutput();
                    socket.close();
                }
                socket = null;
			} catch (IOException e) 
            {
				e.printStackTrace();
			}
		} catch (Exception e)
        {
			e.printStackTrace(); 
		}  
    }
	public int GetChanelnum() 
	{
		return ChanelToalNum;
	}
    public int GetSourceState()
    {
        return CurStatu;
    }
	/**
	 * Writes the bytes built by mDemuxFilter.do_owsp_requestlogin for the given channel; any
	 * failure, including dos not yet opened, is caught and sets state -9 rather than propagating.
	 */
	public void Network_Send(int OpCode , short channelnum) throws IOException
	{      	  
                  byte[] pBuf = null;
        try {
              pBuf = mDemuxFilter.do_owsp_requestlogin(channelnum);
              Log.d("TCP", "send LoginRequest");
              dos.write(pBuf, 0, pBuf.length);	      
              dos.flush();
         }	
         catch (Exception e)
        {
  			e.printStackTrace();
  			SetSourceState(-9);
  		} 
	};
	
	/**
	 * The streams must exist before the thread starts because the loop reads dis at once. A failed
	 * login send does not fail the start: Network_Send sets -9 itself and true is still returned.
	 * Any other failure sets state 3, closes the socket and returns false.
	 */
	public boolean Network_Start()
	{ 		
		try
		{
			      Log.d("TCP", "connecting......");	  
			      SetSourceState(4);
				  socket = new Socket();
				  Log.d("TCP", "connecten!!!!");
		     	  // Port 18004 with a 10000 ms connect timeout.
		     	  socket.connect((new InetSocketAddress("192.168.1.10", Integer.parseInt("18004"))), 10000);
				  dos = new DataOutputStream( socket.getOutputStream());
		    	  dis = new DataInputStream(socket.getInputStream());		    	  
            	  dataRecivethread.start();
            	  SetSourceState(5);
            	  Network_Send(1 , (short)CurChanelIndex);
		    	  return true; 
		}		
    	catch (Exception e)
    	{
    		e.printStackTrace(); 
    		SetSourceState(3);
    		CloseConn();
    		return false;
    	}
	};  
	
	public void Network_Stop()
	{		 
    	try 
    	{      
    		// State 2 is set and a 100 ms pause is taken before the socket is closed.
    		SetSourceState(2);
    		Thread.sleep(100);
    		Log.d("TCP", "disconnect");    		
    	    CloseConn();
    	    checkconnection = 0;
    	} catch (Exception e) 
    	{
    		e.printStackTrace();    			
    	}    
	
	};
  
	// Reads bytes up to the next 00 00 00 01 start code; the first three bytes read are not stored
	void ReadABlock(ByteBuffer pBuf) throws IOException, InterruptedException{
		// The window starts as all 0xff so nothing can match the 00 00 00 01 start code until four
		// real bytes have been read.
		byte[] tempBuf = new byte[4];
		int reallength = 0;
   		tempBuf[3]=(byte)0xff;
   		tempBuf[2]=(byte)0xff;
   		tempBuf[1]=(byte)0xff;
   		tempBuf[0]=(byte)0xff;
   		while(true){
   			// Polls every 10 ms while nothing is buffered.
   			if (dis.available()==0) {
				Thread.sleep(10);
			}
			else{
	   			tempBuf[0]=tempBuf[1];
	   			tempBuf[1]=tempBuf[2];
	   			tempBuf[2]=tempBuf[3];
	   			tempBuf[3] = dis.readByte();
   				if (tempBuf[0]==0&&tempBuf[1]==0&&tempBuf[2]==0&&tempBuf[3]==1) {
	   					// Only the final 01 of the start code is stored, since the loop breaks
	   					// before the three 00 bytes would leave the window.
	   					pBuf.put((byte)1);
   						break;
				}else {
					// Stored bytes lag three behind the read position, and the first three
					// window-front values are the 0xff fill, so skipping them keeps only stream
					// data: input A B C D 00 00 00 01 stores A B C D 01.
					if (reallength<3) {
						reallength++;
					}else{
						pBuf.put(tempBuf[0]);	
					}
					
				}				
			}
   		}
   		return;
   	}
	int skipFirst=0;
	int frame=0;
	public void   ReciveThreadProcessing() throws InterruptedException
    {              
		H264decode mh264_decode;		
		mh264_decode= new H264decode();
		byte[]  onepacketbuf = null;
		ByteBuffer data_in2;
        // Holds decoded RGB_565 pixels at 2 bytes each, so 912000 bytes cover up to 456000 pixels,
        // for example 704x576 needs 811008.
        ByteBuffer tempprgbbuffer=ByteBuffer.allocate(912000);
		int availablelength=0;
		VideoFrameInfor m_videoFrameInfo= new VideoFrameInfor();
		m_videoFrameInfo.DecodeLength=0;
		data_in2=ByteBuffer.allocate(912000);
		while(true)
		{
			try{
					// Each chunk holds exactly the bytes buffered at that moment and is passed to
					// the decoder as is, without any framing.
					availablelength=dis.available();
					if(availablelength==0)
					{
						Thread.sleep(100);
					}
                    if(availablelength!=0)
					{
                    	onepacketbuf=new byte[availablelength];
						dis.read(onepacketbuf);
						data_in2=ByteBuffer.wrap((byte[])onepacketbuf);
						// Rewinds so the decoder writes pixels from the start of the buffer.
						tempprgbbuffer.position(0);
						m_videoFrameInfo =  mh264_decode.DecodeOneFrame(data_in2, tempprgbbuffer);
						// Counts every decode call, not only successful ones; saveImage puts it in
						// the file name.
						frame++;
				    	if(m_videoFrameInfo!=null)
				    	{
				    		if(m_videoFrameInfo.DecodeLength>0)
				    		{
				    			Bitmap  iBitmap = Bitmap.createBitmap(m_videoFrameInfo.VideoWidth, m_videoFrameInfo.VideoHeight, Bitmap.Config.RGB_565);
				    			// Rewound again because copyPixelsFromBuffer reads from the
				    			// current position and throws if fewer bytes remain than the
				    			// bitmap needs.
				    			tempprgbbuffer.position(0);
				    			iBitmap.copyPixelsFromBuffer(tempprgbbuffer);  
				    			saveImage(iBitmap,"DVR");
				    		}
				    	}
					}
			}
			catch(Exception e)
			{
				// Any exception, including an interrupted sleep or a closed socket, ends the loop
				// and the thread with state -11.
				e.printStackTrace();
				SetSourceState(-11);
				break;
			}
		}
    return ;
    }
	
	public static  String GetTimestamp() //returns current timestamp.
    {
    	// Ten digits: day, month, two-digit year, hour, minute; saves within the same minute
    	// differ only by name and frame counter.
    	SimpleDateFormat formatter = new SimpleDateFormat("ddMMyyHHmm"); 
    	Date curDate = new Date(System.currentTimeMillis());
    	String curtime = formatter.format(curDate);
    			
    	return (curtime);
    }
	public static void CreateFolder(String foldertosave)
    {
          try
          {
                File root = Environment.getExternalStorageDirectory(); 
                if (!root.exists() && !root.exists()) 
                {  
                      File path = new File(Environment.getExternalStorageDirectory()+"");
                }
                File f = new File(Environment.getExternalStorageDirectory()+"//"+foldertosave);
                // mkdir creates only the last directory level and returns false if it already
                // exists; exceptions are only logged.
                f.mkdir();
          }
          catch(Exception e)
          {
        	  Log.i("CreateFolder", "Caught:"+e);
          }
    }
	public   String   saveImage(Bitmap b, String name)
	{  
		String filename=null;
		String path=null;
        try
        {
        	CreateFolder("temp_image");
        	path = Environment.getExternalStorageDirectory().toString() + "//temp_image";
           	String curtime = GetTimestamp();
           	
           	// Name is timestamp, then the name argument, then the frame counter, with a .bmp
           	// extension.
           	filename=curtime+name+frame+".bmp";
            path+="//"+filename;
            
              FileOutputStream out = new FileOutputStream(path);
              try
              {
                  // Writes PNG data; the quality value 90 is ignored for PNG.
                  b.compress(Bitmap.CompressFormat.PNG, 90, out);
              }
              finally
              {
                  out.close();
              }
        }

        catch (FileNotFoundException e)
        {
        }
        catch(Exception e)
        {
        	// Other failures return an empty string, while a FileNotFoundException falls through
        	// the empty catch above and the built path is still returned.
        	return "";
        }
        return path;
	}
    public void   SetCurChanel(int iChannelId)
    {
    	CurChanelIndex = iChannelId; 
    }
    public void   SetPtz(byte iActionId)
    {  		
    }
    public   void  SetSourceState (int ineState)
    {    	
    	CurStatu =  ineState;
    }

    protected static class URLParser
    {
        boolean lock = false;
        int port;
        String res;
        String addr;

        // Splits "host[:port][/resource]"; port defaults to 80, resource to "/"
        public URLParser(String url)
        {
            // For "cam.local:8080/live", colon is 9 and slash is 14, giving addr "cam.local", port
            // 8080 and res "/live"; a non-numeric port throws NumberFormatException.
            int colon = url.indexOf(':');
            int slash = url.indexOf('/');
            if (colon == -1)
            {
                port = 80;
                if (slash == -1)
                {
                    res = "/";
                    addr = url;
                }
                else
                {
                    res = url.substring(slash);
                    addr = url.substring(0, slash);
                }
            }
            else
            {
                addr = url.substring(0, colon);
                int portStart = colon + 1;
                if (slash == -1)
                {
                    port = Integer.parseInt(url.substring(portStart));
                    res = "/";
                }
                else
                {
                    port = Integer.parseInt(url.substring(portStart, slash));
                    res = url.substring(slash);
                }
            }
        }

        public String getAddress()
        {
            return addr;
        }

        public int getPort()
        {
            return port;
        }

        public String getResource()
        {
            return res;
        }
    }
}
