/*
 * Listens for UDP datagrams on port 5001 on a background thread and dispatches each one as a text
 * command. StartUDPListener starts a thread that binds the socket once through SetConnection and
 * then calls ReadData in an endless loop. ReadData decodes each datagram into a string and passes
 * it to CheckAndProcessTheCommand, which picks the first command name the string contains. Only
 * the CopyDatabase and RestoreDatabase branches call a handler method.
 */
package DalvaFen.src;

import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class SmartStickConfigurationManager 
{
	public static final int UDPSERVERPORT = 5001;
	InetAddress serverAddr;
	/**
	 * Shared between SetConnection and ReadData, and used only on the listener thread; it stays
	 * null if binding fails.
	 */
	DatagramSocket socket;
	
	public void StartUDPListener()
	{
		Thread udpReader = new Thread(new UDPListener());
		udpReader.start();
	}
	
	class UDPListener implements Runnable
	{
		@Override
		public void run()
		{
			SetConnection();
			for(;;)
				ReadData();
		}
	}
	
	void SetConnection() 
	{
		InetAddress local = null;
		try 
		{
			// The broadcast address bytes are copied into a new InetAddress, and the socket below
			// binds to that address on port 5001.
			serverAddr = InetAddress.getByName("255.255.255.255");
			byte[] addressBytes = serverAddr.getAddress();
			local = InetAddress.getByAddress(addressBytes);
		} 
		catch (UnknownHostException e1) 
		{
			e1.printStackTrace();
		}
		
		try 
		{
			// If this throws, socket stays null, and every later receive throws and is logged by
			// ReadData's catch while the loop keeps running.
			socket = new DatagramSocket(UDPSERVERPORT, local);
		} 
		catch (SocketException e) 
		{
			e.printStackTrace();
		}
	}
	
	void ReadData()
	{
		try
		{
			// A fresh 16000-byte buffer per datagram; any part of a longer datagram beyond that
			// length is discarded by the socket.
			byte[] buffer = new byte[16000];
			DatagramPacket receivePacket = new DatagramPacket(buffer, buffer.length);
		
			socket.receive(receivePacket);
			byte[] sBuffer = receivePacket.getData();
			// getData returns the whole 16000-byte array, so the string also holds zero characters
			// past the received length; the contains checks still match because the command text
			// comes first.
			String command = new String(sBuffer);
		
			Log.i("ReadData","Received command "+command);
			
			CheckAndProcessTheCommand(command);
		}
		catch(Exception e)
		{
			Log.e("ReadData", "Caught:"+ e);
		}	
	}
	
	/**
	 * The first matching check wins, so a command that contains a shorter one, for example
	 * ReplyCopyDatabase containing CopyDatabase, is checked before it.
	 */
	void CheckAndProcessTheCommand(String Command)
	{
		if(Command.contains(SmartStickCommands.SMARTSTICKCOMMANDS.REPLY_COPY_DATABASE))
		{
			
		}
		else if(Command.contains(SmartStickCommands.SMARTSTICKCOMMANDS.REPLY_RESTORE_DATABASE))
		{
			
		}
		else if(Command.contains(SmartStickCommands.SMARTSTICKCOMMANDS.SEND_RFDATA_TO_CONTROLLFER))
		{
			
		}
		else if(Command.contains(SmartStickCommands.SMARTSTICKCOMMANDS.COPY_DATABASE))
		{
			// RestoreDatabase is also contained in ReplyRestoreDatabase, which is why that reply
			// is tested earlier in the chain.
			SendTheDatabaseCopyToTheClient();
		}
		else if(Command.contains(SmartStickCommands.SMARTSTICKCOMMANDS.RESTORE_DATABASE))
		{
			RestoreTheDatabaseCopy();
		}
		else if(Command.contains(SmartStickCommands.SMARTSTICKCOMMANDS.FETCH_RFDATA_FROM_CONTROLLER))
		{
			
		}
		else if(Command.contains(SmartStickCommands.SMARTSTICKCOMMANDS.RECEIVED_RF_DATA))
		{
			
		}
		else if(Command.contains(SmartStickCommands.SMARTSTICKCOMMANDS.WIFI_CONFIGURATION))
		{
			
		}
		else if(Command.contains(SmartStickCommands.SMARTSTICKCOMMANDS.SEND_RF_DATA))
		{
			
		}
	}
	
	void SendTheDatabaseCopyToTheClient()
	{
		
	}
	void RestoreTheDatabaseCopy()
	{}
	void SendRFDataToDevice()
	{}
	void SetTheWifiConnectionDetails(String Message)
	{}
}
