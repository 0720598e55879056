/*
 * Waits for one TCP client on port 2000 and passes each text line it sends to the
 * DeviceConnectionManager, skipping the "at" check line. StartConnectionListen starts a single
 * worker thread. That thread calls Listen whenever Restart is set and then calls
 * SendDataToDalviLix again and again, which reads a line with ReadAResponse. A read or write
 * failure closes the streams and sets Restart, so the next pass accepts a new client. Both threads
 * share the Restart, isInCommingConnection, StopServer and stopService flags as plain fields.
 */
package IxvoVo.src;

import DeviceManager.src.DeviceConnectionManager;

import android.util.Log;

import mitevia.com.HAUI3Activity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;

import dalviLix.dalviLixBase.DalviLixContainer;

public class DalviLixConnectionListen
{
	
	Socket client;
	ServerSocket server;
	int CONNECTIONLISTENPORT = 2000;
	InputStream is;
	OutputStream os;
	byte[] buffer; 
	public static String IPAddress;
	public boolean StopConnectionListen;
	DalviLixSendThead dalviLixSendThead;
	Thread sendThread;
	DalviLixContainer sgc;
	DeviceConnectionManager deviceConnectionManager;
	DisplayAndroidConnection displayAndroidConnection;
	public boolean isInCommingConnection;
	ArrayList<String> blockedIPAddress;
	/**
	 * When true, the worker's next pass accepts a new client; Listen clears it once a client
	 * connects.
	 */
	public boolean Restart = false;

	/**
	 * Waits for a single incoming connection on the given port, then closes the server socket.
	 */
	boolean Listen(int Port)
	{
		boolean connected = false;
		try
		{
			server = new ServerSocket(Port);
			client = server.accept();
			is = client.getInputStream();
			os = client.getOutputStream();
			IPAddress = client.getInetAddress().toString();
			StopConnectionListen = false;
			// Closing the server socket right after accept keeps the client limited to one, and it
			// frees the port so the next Listen can bind it again.
			server.close();
			Restart = false;
			connected = true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return connected;
	}
	
	public void StartConnectionListen()
	{
		sgc = DalviLixContainer.getInstance();
		deviceConnectionManager = DalviLixContainer.getDeviceConnectionManager();
		displayAndroidConnection = new DisplayAndroidConnection();
		isInCommingConnection = false;
		HAUI3Activity.parentActivity.runOnUiThread(displayAndroidConnection);
		// The null check stops a second worker thread from starting if this method is called
		// again.
		if (dalviLixSendThead == null)
		{
			isInCommingConnection = false;
			dalviLixSendThead = new DalviLixSendThead();
			sendThread = new Thread(dalviLixSendThead);
			sendThread.start();
		}
	}
	
	class DisplayAndroidConnection implements Runnable
	{
		@Override
		public void run() 
		{
			
		}	
	}
	
	class DalviLixSendThead implements Runnable
	{
		@Override
		public void run()
		{
			// Set before the loop so the first pass listens for a client.
			Restart = true;
			while (!StopServer)
			{
				if (Restart)
				{
					isInCommingConnection = false;
					HAUI3Activity.parentActivity.runOnUiThread(displayAndroidConnection);
					// If binding or accepting fails, the thread ends; dalviLixSendThead stays
					// non-null, so StartConnectionListen will not start a new one.
					if (!Listen(CONNECTIONLISTENPORT))
						return;
					isInCommingConnection = true;
					HAUI3Activity.parentActivity.runOnUiThread(displayAndroidConnection);
				}
				if (isInCommingConnection)
				{
					SendDataToDalviLix();
				}
			 }
		 }
	 }
	
	public void SendDataToAndroid(String Data)
	{
		try
		{
			// No line ending is added, so callers must include any terminator the client expects.
			byte[] toSendBytes = Data.getBytes("UTF-8");
			os.write(toSendBytes);
			Log.i ("SendDataToAndroid", "Send:" + Data);
		}    
		catch(Exception e)
		{
			Log.i("SendData","Caught:"+e);
			try
			{
				Restart = true;
				is.close();
				os.close();
			}
			catch(Exception ex)
			{
				Log.i("SendDataToAndroid","Caught:"+ex);
			}
		}		
	}
	
	public boolean SendDataToDalviLix()
	{
		boolean success = true;
		try
		{
			String command = ReadAResponse();
			// ReadAResponse trims the line ending away, so it is added back before forwarding,
			// e.g. "arm" becomes "arm\r\n".
			command += "\r\n";
			// "at" is only a connection check and is not forwarded
			if (!command.equals("at\r\n"))
			{
				deviceConnectionManager.SendMessage(command);
			}
			Log.i ("SendDataToDalviLix", "Send OK " + command +  " to android");
		}    
		catch(Exception e)
		{
			Log.i("SendDataToDalviLix","Caught:"+e);
			try
			{
				Restart = true;
				isInCommingConnection = false;
				HAUI3Activity.parentActivity.runOnUiThread(displayAndroidConnection);
				is.close();
				os.close();
			}
			catch(Exception ex)
			{
				Log.i("SendDataToAndroid","Caught:"+ex);
			}		
			success = false;
		}
		return success;
	}
	
	/**
	 * Reads bytes until a CR LF or LF CR pair is received and returns the trimmed text.
	 */
	String ReadAResponse() throws IOException
	{
		byte[] dataFromDev = new byte[200];
		String message = null;
		boolean tooLong = false;
		try
		{
			// CR holds the previous byte and LF the current one, so a line ends on CR LF or on LF
			// CR.
			byte CR,LF = 0;
			int pointer = 0;
			do
			{
				if (stopService)
				{
					return null;
				}
				if (pointer >= dataFromDev.length)
				{
					tooLong = true;
					break;
				}
				CR = LF;
				// At end of stream read returns -1, which is stored as byte 0xFF and never forms a
				// terminator. The loop then fills the 200-byte buffer and the tooLong exception
				// ends the read.
				LF = (byte) is.read();
				dataFromDev[pointer] = LF;
				pointer++;
			} while (!((CR == 0x0D && LF == 0x0A) || (CR == 0x0A && LF == 0x0D)));
			Log.i("ServerCon","Process in coming message");
			// This decodes the whole 200-byte buffer with the default charset. Unused bytes are
			// zero, and trim removes them along with the CR LF, e.g. "arm\r\n" followed by 195
			// zeros gives "arm".
			String recvdCommand = new String(dataFromDev);
			message = recvdCommand.trim();
		}
		catch (Exception e)
		{	
			// A lost client restarts the listener instead of sending "null" to the box.
			throw new IOException(e);
		}
		if (tooLong)
		{
			// Thrown outside the try block, so it reaches the caller as is and SendDataToDalviLix
			// resets the connection.
			throw new IOException("Message exceeds " + dataFromDev.length + " bytes");
		}
		
		return message;
	}
	
	/**
	 * When true, ReadAResponse returns null before reading the next byte.
	 */
	boolean stopService = false;
	/**
	 * Checked only between passes of the worker loop, so a pass blocked in accept or read finishes
	 * before the thread stops.
	 */
	boolean StopServer = false;
}
