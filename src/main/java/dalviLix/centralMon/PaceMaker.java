/*
 * Keeps a TCP connection to a fixed server endpoint alive, with a heartbeat writer and a framed
 * reader each on its own thread. ServerCon.run connects through StartConv, then checks the shared
 * volatile restart flag every 2 seconds. When either worker hits an I/O error, or a reconnect
 * fails, the flag is set. run then asks both workers to stop, waits a bounded time for each and
 * calls StartConv again. Both directions use the same frame: a 3-byte header whose third byte is
 * the payload length, then the payload.
 */
package dalviLix.centralMon;

import android.app.ActivityManager;
import android.util.Log;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import dalviLix.dalviLixBase.DalviLixContainer;

public class PaceMaker
{
	
	
	ServerCon servCon;
	Thread ServConThread;
	
	public void Start( )
	{
		
	}
	
	
	
	@SuppressWarnings("unused")
	class ServerCon implements Runnable
	{
		/**
		 * Written by the supervisor and both worker threads. run clears it before each reconnect,
		 * so a failed StartConv leaves it set and is retried on the next 2-second check.
		 */
		public volatile boolean restart=true;
		Thread threadRecv,ThreadHB;
		HeartBeat hbThread;
		RecvThread recvThread;
		Socket sock;
		public void run() 
		{
			Log.i("ServerCon", "Starting" );
			boolean loop=true;
			StartConv();
			Log.i("ServerCon", "Send ,Recv thread started" );
			restart=false;
			while(loop)
			{
				try
				{
					
					if(restart==true)
					{
						Log.i("ServerCon", "Thread restart detected" );
						try 
						{
							if(hbThread!=null)
								hbThread.stopAction=true;
							if(ThreadHB!=null)
							{
								Log.i("ServerCon", "HB Thread Join" );
								// join is bounded, so reconnecting goes ahead even if the worker
								// is still asleep or blocked when the timeout runs out.
								ThreadHB.join(5000);
							}
						} 
						catch (InterruptedException e) 
						{
							e.printStackTrace();
						}
						
						try 
						{
							if(recvThread!=null)
								recvThread.stopAction=true;
							if(threadRecv!=null)
							{
								Log .i("ServerCon", "RECV Thread Join" );
								// The 7-second wait exceeds the 5-second read timeout, so a
								// receiver blocked in readFully gets to re-check its stop flag
								// before this returns.
								threadRecv.join(7000);
							}
						} 
						catch (InterruptedException e) 
						{
							e.printStackTrace();
						}
						
						restart=false;
						Log .i("ServerCon", "Starting threads again" );
						StartConv();
					}
					try 
					{
						Log .i("ServerCon", "sleeping" );
						Thread.sleep(2000);
					} 
					catch (InterruptedException e) 
					{
						e.printStackTrace();
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			
		}
		
		void StartConv()
		{
			try 
			{
				Log.i("ServerCon", "Connecting" );
				// Closing the previous socket frees its resources before a new one replaces it in
				// sock.
				if(sock!=null)
				{
					try { sock.close(); } catch (IOException ce) { }
				}
				Socket s=new Socket();
				sock=s;
				SocketAddress socketAddress = new InetSocketAddress("192.168.1.5",6060);
				// Both the connect timeout and the read timeout are 5 seconds. Because of the read
				// timeout, RecvThread wakes from a blocked read at least that often and sees
				// stopAction.
				s.connect(socketAddress, 5000) ;
				s.setSoTimeout(5000);
				OutputStream out=s.getOutputStream();
				InputStream in=s.getInputStream();
				Log.i("ServerCon", "Starting recv thread" );
				recvThread=new RecvThread();
				recvThread.in=new DataInputStream(in);
				threadRecv=new Thread(recvThread);
				threadRecv.start();
				Log.i("ServerCon", "Starting HB  thread" );
				hbThread=new HeartBeat();
				hbThread.out=out;
				ThreadHB=new Thread(hbThread);
				ThreadHB.start();
			}
			catch(UnknownHostException e)
			{
				Log.i("ServerCon", "UnknownHostException " );
				Log.i("ServerCon", e.getMessage());
				restart=true;
				e.printStackTrace();
			}
			catch (IOException e) 
			{
				e.printStackTrace();
				Log.i("ServerCon", "IOException " );
				Log.i("ServerCon", e.getMessage());
				restart=true;
			}
			
		}
		
		
		
		class HeartBeat implements Runnable
		{
			public OutputStream out;
			byte array1[]=new byte[3];
			public volatile boolean stopAction=false;
			
			public void run() 
			{
				while(stopAction==false)
				{
					try
					{	
						Log.i("HB THREAD", "preparing packet " );
						array1[0]=(byte)0x55;
						array1[1]=(byte)0x55;
						ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
						long availableMegs=0;
						if(DalviLixContainer.actvityManager!=null)
						{
							DalviLixContainer.actvityManager.getMemoryInfo(mi);
							// Converts bytes to MiB: 3,221,225,472 bytes divided by 1,048,576
							// gives 3072. If no activity manager is set, 0 is sent.
							availableMegs = mi.availMem / 1048576L;
						}
						// "AT HB 3072\r\n" is 12 bytes in UTF-8, so the length byte in array1[2]
						// becomes 12.
						String str1="AT HB "+availableMegs+"\r\n";
							byte array2[]=str1.getBytes("UTF-8");
							array1[2]=(byte)array2.length;
							Log.i("HB THREAD", "Sending " );
							out.write(array1);
							out.write(array2);
						Log.i("HB THREAD", "Sleep " );
							Thread.sleep(15000);
					} 
					catch (InterruptedException e) 
					{
						e.printStackTrace();
					} 
					catch (UnsupportedEncodingException e) 
					{
						e.printStackTrace();
					} 
					catch (IOException e) 
					{
						e.printStackTrace();
						// A write failure marks the connection dead for the supervisor and ends
						// this worker's loop.
						restart=true;
						stopAction=true;
					}
				}
				
			}
			
		}
		
		class RecvThread implements Runnable
		{
			public DataInputStream in;
			public volatile boolean stopAction=false;
			byte[] buffer;
			byte header[]=new byte[3];
			
			public void run() 
			{
				while(stopAction==false)
				{
					try 
					{
						Log.i("RecvThread", "Preparing " );
						in.readFully(header);
						Log.i("RecvThread", "Read header success " );
						// Masking reads the length as unsigned 0 to 255, so a stored byte of -56
						// gives 200. A length of 0 yields an empty buffer, which readFully returns
						// at once.
						int toRead=header[2] & 0xFF;
						Log.i("RecvThread", "Reading next " + toRead + " Bytes");
						buffer =new byte[toRead];
						Log.i("RecvThread", "Read wait " );
						in.readFully(buffer);
						Log.i("RecvThread", "Read extended buffer " );
						
					} 
					catch (IOException e) 
					{
						// Only a read timeout is ignored, so the loop simply tries again. Any
						// other IOException ends the receiver and requests a reconnect.
						if(e.getClass()!=SocketTimeoutException.class)
						{
							e.printStackTrace();
							restart=true;
							stopAction=true;
						}
					}
				}
				
			}
			
		}
	}
}
