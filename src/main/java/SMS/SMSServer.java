/*
 * Runs one background thread that serves one client at a time on port 2018. Listen accepts a
 * single connection. ReadAndSendSMS then reads two CR/LF-terminated lines, first the number and
 * then the message, cleans them and passes them to SMS_2.sendGSMsms. The run loop closes the
 * client socket after each pass and repeats until StopSMSListen is set or Listen fails.
 */
package SMS;

import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;

import dalviLix.dalviLixBase.DalviLixContainer;

// Listens on a socket for a phone number and a message and sends them as a GSM SMS

public class SMSServer 
{
	boolean stopDataRead = false;
	boolean StopSMSListen = false;
	InputStream is;
    Socket socket;
    int SMSSERVERPORT = 2018;
    ServerSocket server;
    SMS_2 sms;
    DalviLixContainer sgContainer;
    SMSListen smsListen;
    Thread SMSListenThread;
	
    public void StartListenAndSendSMS()
    {
    	sgContainer = DalviLixContainer.getInstance();
    	sms = new SMS_2();
    	StopSMSListen = false;
    	// Only one listener thread is created; run clears SMSListenThread when it exits, so a
    	// later call can start a new one.
    	if (SMSListenThread == null)
    	{
    		smsListen = new SMSListen();
    		SMSListenThread = new Thread(smsListen);
    		SMSListenThread.start();
    	}
    }
    
	boolean Listen(int Port)
	{
		try
		{
			// Open a Server Socket to listen for incoming messages             
			server = new ServerSocket(Port);
			socket = server.accept();
			is = socket.getInputStream();
			// The server socket is closed once a client connects, and the next loop pass opens it
			// again, so clients are served one after another.
			server.close();
		} 
		catch (IOException e)
		{
			e.printStackTrace();
			// Returning false makes the run loop break and end the thread.
			return false;
		}
		return true;
	}
	 
	void ReadAndSendSMS()
	{
		String[] smsData;
		String mobileNo,Message;
		smsData = getSMSInfo();
		mobileNo = smsData[0];
		Message = smsData[1];
		// The lines still hold their terminators, and trim also drops the zero chars left in the
		// unused part of the 400-byte read buffer.
		mobileNo = mobileNo.replace("\r\n", "");
		Message = Message.replace("\r\n", "");
		mobileNo = mobileNo.trim();
		Message = Message.trim();
		
		sms.sendGSMsms(mobileNo, Message);
	}
	 
	
	String getSMSData()
	{
		String rawData = null;
	    // A line longer than 400 bytes overruns the buffer; the exception is caught and the method
	    // returns null.
	    byte[] dataFromDev = new byte[400];  
	    byte LF;
	    byte CR=0;
	    try  
	    { 
	        // Read the streaming data into the buffer array until a CR/LF pair arrives
	    	int pointer=0;
	    	// LF holds the previous byte and CR the latest one, so the loop ends when the last two
	    	// bytes are 13 then 10, or 10 then 13; for "55\r\n" it stops after the 10.
	    	do
	    	{
	    		// stopDataRead is checked before every byte, so setting it abandons the line and
	    		// returns null.
	    		if (stopDataRead)
	    			return null;
	    		LF=CR;
	    		CR = (byte) is.read(); 
	    		// store in array
	    		dataFromDev[pointer]=CR;
	    		pointer++;
	    	}while (!(LF == 13 && CR ==10)&&!(LF == 10 && CR ==13));
	    	
	        // create a string of the object received  
	        rawData = new String(dataFromDev);  
	    }  
	    catch (Exception ee)  
	    {  
	    } 
		return rawData;
	}

	String[] getSMSInfo()
	{
		String[] smsInfo;
		String results ="";
		
		smsInfo = new String [2];
		
		// The order matters: the first line read is the phone number and the second is the
		// message.
		results = getSMSData();
		smsInfo[0]=results;
		results = getSMSData();
		smsInfo[1]=results;
		return smsInfo;
	}
	
	class SMSListen implements Runnable
	{
		public void run()
		{
			// Exceptions from reading or sending are swallowed, so one bad client does not stop
			// the loop.
			while(!StopSMSListen)
			{
				try
				{
					if (!Listen(SMSSERVERPORT))
						break;
					ReadAndSendSMS();
				}
				catch(Exception ee)
				{
					
				}
				finally
				{
					try { if (socket != null) socket.close(); } catch (IOException e) { }
				}
			}
			SMSListenThread = null;
		}
	}

	
	
}
