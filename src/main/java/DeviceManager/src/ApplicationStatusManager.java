/*
 * Reports the device connection state to a peer over TCP as text heartbeat lines. A background
 * thread waits for one inbound connection on the port. It then sends "DeviceConnected" or
 * "DeviceNotConnected" lines until a write fails, and goes back to listening. Connect offers an
 * outbound connection to the same address and port instead, and both paths share the same stream
 * fields.
 */
package DeviceManager.src;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;

import dalviLix.dalviLixBase.DalviLixContainer;

public class ApplicationStatusManager {

	String IPADDRESS="127.0.0.1";
	int PORT=2040;
	Socket s;
	OutputStream os;
	InputStream is;
	Socket client;
	ServerSocket server;
	/**
	 * Set by SendHeartBeat when a write fails. It ends the SendDeviceStatus loop and is cleared
	 * after each newly accepted connection.
	 */
	boolean CantReadData=false;
	boolean restart=true;
	Thread statusSendThread;
	DalviLixContainer sgContainer;
	/**
	 * Checked by ApplicationStatusThread only between connections, so setting it does not
	 * interrupt a blocked accept or a running heartbeat loop.
	 */
	public boolean StopSendDeviceStatus=false;
    DeviceConnectionManager deviceConnectionManager;
	ApplicationStatusThread applicationStatusThread;

	
	/**
	 * Opens an outbound socket only when either stream is missing; with both streams already set
	 * it returns true without touching the socket. Connect and read timeouts are both 5000 ms.
	 */
	public boolean Connect()
	{
		boolean connected=false;
		try
		{
			if(is==null||os==null)
			{
					s=new Socket();
					InetAddress ipaddress=InetAddress.getByName(IPADDRESS);
					String ip=ipaddress.getHostAddress();
					SocketAddress socketAddress=new InetSocketAddress(ip, PORT);
					s.connect(socketAddress, 5*1000);
					s.setSoTimeout(5*1000);
					is=s.getInputStream();
					os=s.getOutputStream();
			}
	            connected=true;
		}
		catch(Exception e)
		{
			Log.i("Connect", "Caught:"+e);
			// On failure the half-open socket is closed and false is returned, while the stream
			// fields keep their earlier values.
			if(s!=null)
			{
				try {
					s.close();
				} catch (IOException e1) {
					Log.i("Connect", "Caught:"+e1);
				}
			}
		}
		return connected;
	}
	

	/**
	 * Blocks until one client connects on Port, keeps that client's streams and address, then
	 * closes the server socket, so each call serves only this one connection. It also fetches the
	 * connection manager that SendDeviceStatus reads, so it must succeed before that loop runs.
	 */
	boolean Listen(int Port)
	{
		boolean connected=false;
		try {

			sgContainer=DalviLixContainer.getInstance();
		    deviceConnectionManager=DalviLixContainer.getDeviceConnectionManager();
			server=new ServerSocket(Port);
			client = server.accept();
			is=client.getInputStream();
			os=client.getOutputStream();
			IPADDRESS=client.getInetAddress().toString();
			server.close();
		    connected=true;

		} catch (IOException e) {
			e.printStackTrace();
			connected=false;
		}

		return connected;
	}
	
	  public void  StartTheApplicationStatusSendThread()
      {
      	applicationStatusThread=new ApplicationStatusThread();
	    statusSendThread=new Thread(applicationStatusThread);
	    statusSendThread.start();
      }


	
	/**
	 * Writes the string as UTF-8 with no framing of its own, so callers append the line
	 * terminator. Any failure marks the link dead through CantReadData and closes both streams.
	 */
	public void SendHeartBeat(String Data)
	{

		try
		{
			byte[] toSendBytes = Data.getBytes("UTF-8");
			os.write(toSendBytes);
			Log.i("SendDataToAndroid", "Send:"+Data);
		}catch(Exception e){
			Log.i("SendData", "Caught:"+e);
			CantReadData=true;
			{
				try {
					is.close();
					os.close();
				} catch (Exception e1) {
					Log.i("SendDataToAndroid", "Caught:"+e1);

				}
			}
		}


	}
	
   /**
    * Sends one heartbeat line per pass until a send fails; an interruption or any other exception
    * also ends it. The result is always false.
    */
   boolean SendDeviceStatus()
   {
	   try
	{
		   // heartbeat every 10 s while the device is connected, every 1 s otherwise
		   while(!CantReadData)
		   {
			   if(deviceConnectionManager.deviceConnected){
				   String SendMessage="DeviceConnected";
				   SendHeartBeat(SendMessage+"\r\n");
				   Thread.sleep(10000);}
				else
				{
					   String SendMessage="DeviceNotConnected";
					   SendHeartBeat(SendMessage+"\r\n");
				       Thread.sleep(1000);
		        }
	        }
     }
	catch (Exception ex )
	{
	
	}
	   return false;
   }
	
	 /**
	  * Outer server loop: listen, stream heartbeats until the peer drops, and repeat until
	  * StopSendDeviceStatus is set.
	  */
	 class ApplicationStatusThread implements Runnable
	    {
	    	@Override
	    	public void run()
	    	{

	    		restart=true;
	    		while(!StopSendDeviceStatus)
	    		{ 
	    			if(Listen(PORT)){
	    				// Cleared before streaming, otherwise a failure from the previous client
	    				// would end the new heartbeat loop at once.
	    				CantReadData=false;

					    SendDeviceStatus();
	    			}
	    		}
	    	}
	    }

	
}
