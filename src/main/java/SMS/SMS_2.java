/*
 * Sends an SMS over several routes. The first is the phone's own SmsManager, through sendGSMsms.
 * Others are an HTTP POST to the registered server's SendGenSMS handler and an HTTP GET to a
 * configurable gateway URL. The last writes the number and the message, each ending in CR/LF, over
 * TCP port 2018 to the host stored in the "SMSServer" setting. SendSMSFromTablet chooses routes
 * from the "SMSAlert" setting. The TCP route runs on a new thread and takes its values through the
 * PhoneNo and Message fields under this object's lock.
 */
package SMS;

import RenlaVan.src.ServerRegistration;

import AlsaRa.src.AlsaRaAdapter;

import android.database.Cursor;
import android.telephony.SmsManager;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import dalviLix.dalviLixBase.DalviLixContainer;

public class SMS_2
{
	/**
	 * These gateway parameters are used only by sendSMS, and the setters below replace them.
	 */
	String gatewayURL ="http://bulksms.gateway4sms.com/pushsms.php?";
	String username ="YOUR_USERNAME";
	String password ="YOUR_PASSWORD";
	String sender ="test";
	String to = null;
	String message = null;
    /**
     * Connect sets socket and os, and SendToAndroidSMS writes to them and closes them; both are
     * synchronized on this object, so threads do not overwrite each other's connection.
     */
    Socket socket;
    OutputStream os;
    int SMSSERVERPORT = 2018;
    /**
     * PhoneNo and Message carry values to SendAndroidSMS. They are set under the lock, copied by
     * the Runnable when it is built, and cleared by its thread.
     */
    String PhoneNo;
    String Message;
	
	public void setgatewauURL(String url)
	{
		gatewayURL=url;
	}
	
	public void setUser( String userName, String Password)
	{
		username = userName;
		password = Password;
	}
	
	public void setSender( String Sender)
	{
		sender=Sender;
	}
	
	public void SendServerSMS(String msg,String number)
	{
		 try
		 {
		        URL u = new URL( "http://" + ServerRegistration.ServerAddress + "/DalviLix/SendGenSMS.ashx");

		        HttpURLConnection conn=(HttpURLConnection)u.openConnection(); 

		        conn.setRequestMethod( "POST" );
		        conn.setDoOutput(true);
		        conn.setDoInput(true);

		        conn.connect();
		        

		        OutputStream out = conn.getOutputStream();
		        byte[] bytes;
		        // The body is form-encoded with the fixed Command SMSARMED, and the number and
		        // text are URL-encoded as UTF-8; for example "+91 98" becomes "%2B91+98".
		        bytes = ("MobileNums=" + URLEncoder.encode(String.valueOf(number), "UTF-8") +"&Command=" +"SMSARMED"+"&TextDesc=" + URLEncoder.encode(String.valueOf(msg), "UTF-8") +"\r\n").getBytes("UTF8");
		        out.write(bytes);

		        out.flush();
		        out.close();

		        InputStream in = conn.getInputStream();
		        // The response is read in full and then discarded; any failure on this route is
		        // only logged.
		        convertStreamToString(in);
		        in.close();

		        conn.disconnect();

		      } catch (Exception e) {
		        Log.i("SendServer","Caught:"+e);
		      }		
	}
	
	/**
	 * Joins every line with a trailing "\n" and always closes the stream; on an IOException it
	 * returns whatever text was read before the failure.
	 */
	private static String convertStreamToString(InputStream is) 
	{

	    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
	    StringBuilder sb = new StringBuilder();
	    String line = null;
	    try {
	        while ((line = reader.readLine()) != null) {
	            sb.append(line + "\n");
	        }
	    } catch (IOException e) {
	        e.printStackTrace();
	    } finally {
	        try {
	            is.close();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	    }
	    return sb.toString();
	}	
	
	public void SendSMSFromTablet(String Message, String PhoneNumber)
	{
		// The value of SMSType decides from where the SMS will be send from. 
		// if 1 Server SMS, if 2 tablet phone SMS, if 3 both Server and Tablet SMS
		int SMSType = 3;
		Cursor SMSAlert;
		AlsaRaAdapter alsaRaAdapter;
		int SMSAlertIndex;
		
		alsaRaAdapter = DalviLixContainer.getInstance().getAlsaRaAdapter();
		
		// First find out  which priority of SMS required (from Tablet or from server)
		SMSAlert = alsaRaAdapter.getGeneralSettings("SMSAlert");
		
		if(SMSAlert.getCount() > 0)
		{
			SMSAlert.moveToFirst();
			// The setting is read as an int from the "Value" column of the first row.
			SMSAlertIndex=SMSAlert.getColumnIndex("Value");	
			SMSType=SMSAlert.getInt(SMSAlertIndex);
		}
		SMSAlert.close();
		
		switch (SMSType)
		{
			case 1: 
				SendHostSMS( PhoneNumber, Message);
				break;
			case 2:
				sendGSMsms( PhoneNumber, Message);
				break;
			case 3:
				SendHostSMS( PhoneNumber, Message);
				sendGSMsms( PhoneNumber, Message);
				break;
			// Any value other than 1, 2 or 3 behaves like 3.
			default:
				SendHostSMS( PhoneNumber, Message);
				sendGSMsms( PhoneNumber, Message);
		}
		
	}
  
	 public void sendSMS(String msg,String number)
	{
		 try
		 {
		        sendGSMsms( number, msg);
			 
		        // The phone SMS goes first. Only the number and the message are URL-encoded; the
		        // username, password and sender are inserted as they are.
		        String sendurl = gatewayURL+
		        		"username="+username+
		        		"&password="+password+
		        		"&sender="+sender+
		        		"&to="+URLEncoder.encode(String.valueOf(number), "UTF-8")+
		        		"&message="+URLEncoder.encode(String.valueOf(msg), "UTF-8")+
		        		"&priority=2";
		        byte[] b=new byte[1000];
		        URL url = new URL(sendurl);
		        Log.i("sendSMS","The sended msg:"+msg);
		        HttpURLConnection urlConnection  = (HttpURLConnection) url.openConnection();

		        try
		        {
		                     InputStream in = new BufferedInputStream(urlConnection.getInputStream());
		                     // A single read of at most 1000 bytes; the response is ignored.
		                     in.read(b);
		                     in.close();
		        } 
		        catch (Exception e)
		        {
		                      Log.e("exp", e.getMessage());
		        }   
		        finally
		        {
		                      urlConnection.disconnect();
		        }
		 } catch (Exception e) {
		        Log.i("sendSMS","Caught:"+e);
		 }
      }
	
	  void SendHostSMS(String PhoneNo, String Message)
	  {
		  // Posts to the server and then starts the TCP route on its own thread.
		  SendServerSMS(Message,PhoneNo);
		  SendAndroidHostSMS(PhoneNo, Message);
	  }
	  
	  synchronized void SendAndroidHostSMS(String PhoneNo, String Message)
	  {
		  // The CR/LF endings are what SMSServer.getSMSData waits for to split the number from the
		  // message.
		  this.PhoneNo = PhoneNo + "\r\n";
		  this.Message = Message + "\r\n";
		  // The Runnable's field initializers read PhoneNo and Message here, while the lock is
		  // still held, so another caller cannot replace them first.
		  SendAndroidSMS sendAndroidSMS = new SendAndroidSMS();
		  Thread sendThread = new Thread(sendAndroidSMS);
		  sendThread.start();
	  }
	  
	  public static void sendGSMsms(String textPhoneNo,String textSMS)
	  {
	    	try
	    	{
	    		{
	    			
	    		// Texts of up to 160 characters go as one SMS, and longer ones are split;
	    		// exceptions are printed and not rethrown.
	    		if(textSMS.length() <= 160)
	    		{
	    			SmsManager smsManager = SmsManager.getDefault();
	    			smsManager.sendTextMessage(textPhoneNo, null, textSMS, null, null); 
	    		}
	    		else
	    			sendLongSMS(textPhoneNo,textSMS);
	    	
	    		}
	    	}catch (Exception e) {
	    		e.printStackTrace();
	    	}
	  }
	  
	  public static void sendLongSMS(String PhoneNo, String Message)
	  {
		  SmsManager smsManager = SmsManager.getDefault();
		  // divideMessage splits the text into parts, which go out as one multipart message with
		  // no sent or delivery intents.
		  ArrayList<String>parts = smsManager.divideMessage(Message);
		  smsManager.sendMultipartTextMessage(PhoneNo, null, parts, null, null);
	  }
	  

	  
	  class SendAndroidSMS implements Runnable
		{
			private final String phoneNo = PhoneNo;
			private final String message = Message;

			public void run()
			{
				SendToAndroidSMS(phoneNo,message);
				// The shared fields are cleared under the same lock that SendAndroidHostSMS holds
				// while setting them.
				synchronized (SMS_2.this)
				{
					PhoneNo =  "";
					Message = "";
				}
			}
		}
	  
	  // Sends the number and message to the SMS server configured in the general settings
	  synchronized void SendToAndroidSMS(String PhoneNo, String Message)
	  {
			AlsaRaAdapter alsaRaAdapter;  
		    alsaRaAdapter = DalviLixContainer.getInstance().getAlsaRaAdapter();      	    
	    	int smsServerValueIndex ;
	    	String IP;
	    	
	    	// The host is taken from the "Value" column of the "SMSServer" setting; nothing is
	    	// sent if there is no row or the connection fails.
	    	Cursor smsServer = alsaRaAdapter.getGeneralSettings("SMSServer");
	    	
	    	if(smsServer != null)
	    	{
	    		if(smsServer.getCount() > 0)
	    		{
	    			smsServer.moveToFirst();
	    			smsServerValueIndex = smsServer.getColumnIndex("Value");
	    			IP = smsServer.getString(smsServerValueIndex);
	    			if (Connect(IP,SMSSERVERPORT))
	    			{
	    				try
	    				{
	    					byte [] MobileNo = PhoneNo.getBytes("UTF-8");
	    					byte [] msg = Message.getBytes("UTF-8");
	    					// The number is written first and the message second, the order in
	    					// which SMSServer reads them.
	    					os.write(MobileNo); 
	    					os.write(msg);
	    				}
	    				catch (Exception ee) 
	    				{
	    					Log.i("SendData","Caught:"+ee);
	    				}
	    				finally
	    				{
	    					try
	    					{
	    						socket.close();
	    					}
	    					catch (IOException ce)
	    					{
	    						Log.i("SendData","Caught:"+ce);
	    					}
	    				}
	    			}
	    		}
	    	
	    	}
	    	smsServer.close();
	  }

	/**
	 * Returns true only when the socket opened; on failure the exception is swallowed and socket
	 * and os keep their earlier values.
	 */
	public boolean Connect(String IP, int Port)
	 {
		 String hostname = IP;
		 int port = Port;
		 boolean returnStatus = false;
		 try
		 {
			 socket = new Socket(hostname, port);
			 os = socket.getOutputStream();
			 returnStatus = true;
		 }
		 catch(Exception ee)
		 {
			; 
		 }
		 return returnStatus;
	 }	
	
}
