/*
 * Keeps a TCP connection to a push server open and moves text lines over it in both directions.
 * StartPushNotificationConnection loads settings through AlsaRaAdapter and starts a thread that
 * calls Connect until it succeeds, then starts one send thread and one read thread. Callers queue
 * lines with SendPushMessage. The send thread writes the head of the queue, then waits on
 * responsewait until the read thread reports that a line has arrived, and only then drops the
 * message. Received lines and connection-state changes go out as displayevent broadcasts. A lost
 * connection leads to reconnecting, and the StopPushNotification flag ends the loops.
 */
package prisarex.pushnotification;

import AlsaRa.src.AlsaRaAdapter;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.LinkedList;

public class PushNotificationManager
{

    /**
     * Needed by AlsaRaAdapter, every broadcast and both receiver registrations, so it must be set
     * before any of these run; StartPushNotificationConnection sets it first.
     */
    public Context parentContext;



    //if the entire class fails safely stop the push notification
    boolean StopPushNotification;

    /**
     * Sent as the first two comma-separated fields of the session command built in Connect and in
     * the send thread.
     */
    private String LoginUsername;
    private String LoginPassword;
    /**
     * Overwritten on every Connect from the stored server details when a row exists, so the
     * address passed to StartPushNotificationConnection is used only when there is no row.
     */
    public String ServerIPAddress;
    /**
     * Kept from the start call and never reread, unlike the address.
     */
    public int ServerPort;
    String test_paper_response = "";

    boolean exam_type = false;
   //Send and receive notification data
   public static LinkedList<String> SendPushNotificationList;
   /**
    * Static, so every instance shares them; each StartPushNotificationConnection replaces both
    * with empty lists, dropping whatever was queued before.
    */
   public static LinkedList<String> ReceivePushNotificationList;

   public BroadcastReceiver networkIntentReceiver;

   public static NotificationManager mNotificationManager;

    //Socket communication
    public static Socket s = null;
    /**
     * Both streams being null is what tells Connect to open a new socket; every failure path nulls
     * both for that reason.
     */
    public static InputStream is = null;
    public static OutputStream os = null;

    //thread to establish connection with server
    public static StartPushNotificationThread startPushNotificationThread;
    //thread to send data
    public static SendPushNotificationThread sendPushNotificationThread;
    //thread to receive data from server
    public static ReadPushNotificationThread readPushNotificationThread;

    //connection status between dalvilix and push notification server thread
    public static int PUSHESERVER_CONNECTED = 1;
    /**
     * Status codes carried in the CONNECTION_STATUS extra by DisplayNotification; ShowNotification
     * always sends the connected code with a received line.
     */
    public static int PUSHSERVER_DISCONNECT = 2;
    public static int PUSHSERVER_CONNECTING = 3;

    Thread pushThread;
    Thread SendPushThread;
    Thread readPushThread;
    /**
     * Monitor shared by the send and read threads; it is created in
     * StartPushNotificationConnection, so no send may happen before that call.
     */
    Object responsewait;

    //Heartbeat message
    public static int HEARTBEAT_SEND = 1;
    /**
     * Values stored in HEARBEAT_SEND_STATUS: SEND before a write, RECEIVED once the read thread
     * sees any line, and NOT_RECEIVED when a read returns null.
     */
    public static int HEARTBEAT_NOT_SEND = 2;
    public static int HEARTBEAT_RECEIVED = 3;
    public static int HEARTBEAT_NOT_RECEIVED = 4;
    /**
     * While true, both worker loops call Connect instead of reading or sending; Connect is
     * synchronized and returns at once if streams exist, so when both call it only one socket is
     * opened.
     */
    public static boolean RestartPushNotification;

    /**
     * Last field of both the session and the hb command.
     */
    public static final String DeviceType = "2";

    String ns = "notification";
    String session_response = "";
    String ss = "";
    String DalviLixName = "";
    AlsaRaAdapter alsaRaAdapter;

    private final Handler handler = new Handler();
    ProgressDialog progDialog;
    /**
     * Number of send-loop passes between heartbeats, 10 unless the stored HBTime column gives
     * another value.
     */
    int HEARTBEATDELAYTIMEINSECONDS = 10;
    /**
     * Starts at 0 and holds one of the HEARTBEAT_* values once the workers run.
     */
    int HEARBEAT_SEND_STATUS = 0;
    String MessageReceived = "";

    /**
     * Enum constants print as their names, so session + " " begins the login line with "session ".
     */
    public enum PushNotificationCommands
    {
        session,
        sessionmesg,
        STARTEXAM,
        STOPEXAM,
        OPENDOCUMENT,
        MOVETOPAGE,
    }

    void SetActivityContext(Context ctx)
    {
        parentContext = ctx;
    }

    void SetIPAddressPort(String IpAddress, int Port)
    {
        ServerIPAddress = IpAddress;
        ServerPort = Port;
    }

    void SetUsernamePassword(String username, String password)
    {
        LoginUsername = username;
        LoginPassword = password;
    }

    //Start the Push Notification connection
    public void StartPushNotificationConnection(Context ctx, String IpAddress, int Port, 
    		String username, String password)
    {
        // Order matters: the context comes first because AlsaRaAdapter needs it, responsewait must
        // exist before any thread waits on it, and the queues must exist before the connect thread
        // queues the session line. An exception anywhere is swallowed, so a failure before the
        // thread starts leaves the manager idle without any report.
        try
        {

        	SetActivityContext(ctx);
        	responsewait = new Object();
        	alsaRaAdapter = new AlsaRaAdapter(parentContext);
        	alsaRaAdapter.open();
            SetIPAddressPort(IpAddress, Port);
            SetUsernamePassword(username, password);            
            DalviLixName = alsaRaAdapter.getDalviLixName();
            // Reset so that a missing server-details row falls back to 10 passes.
            HEARTBEATDELAYTIMEINSECONDS = 10;

            Cursor ServerDetails = alsaRaAdapter.getServerDetails(1);
            if(ServerDetails.getCount()>0)
            {
            	ServerDetails.moveToFirst();
                // With HBTime 30, the send thread queues an hb line every 30 passes of its loop,
                // each pass lasting at least one second.
                HEARTBEATDELAYTIMEINSECONDS = ServerDetails.getInt(ServerDetails.getColumnIndex("HBTime"));
            }

            ServerDetails.close();

            // Cleared so that loops can run again after an earlier stop.
            StopPushNotification = false;
            SendPushNotificationList = new LinkedList<String>();
            ReceivePushNotificationList = new LinkedList<String>();
            //Start the thread to establish connection with the server
            startPushNotificationThread = new StartPushNotificationThread();
            // Only the connect thread starts here; it creates the send and read threads after
            // Connect succeeds, and only if neither exists yet.
            pushThread = new Thread(startPushNotificationThread);
            pushThread.start();
        }
        catch (Exception e)
        {

        }
    }


    //Stop the Push Notification by closing the socket
    public void StopPushNotification()
    {
        // The socket is null until Connect first runs; the resulting exception is caught and
        // logged below. The stop flag is set only when the socket reports connected.
        try
        {
            if (s.isConnected())
            {
                StopPushNotification = true;
                //close the socket
                try
                {
                    // Closing the socket makes a read blocked in the read thread throw; that
                    // thread then sees the stop flag and leaves its loop.
                    s.close();

                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                is = null;
                os = null;
            }
            
        }
        catch (Exception e)
        {
            Log.e("StopPushNotification", "Caught:" + e);
        }
    }



    //Queue the message after adding the \r\n
    public boolean SendPushMessage(String message)
    {
        // CRLF is appended only when the text holds none anywhere, so "hb x 2" becomes "hb x
        // 2\r\n". A null message or a call before the queue exists throws.
        if (message.contains("\r\n") == false)
            message = message + "\r\n";

        // Only the send thread drains this queue, and it trims the queue to 20 entries before each
        // send.
        boolean val = SendPushNotificationList.add(message);

        return val;
    }

    //Read the Notification from server and used by the Display class
    public String ReadPushNotification()
    {
        String message;
        // Returns the oldest received line and removes it, or null when none is waiting.
        if (ReceivePushNotificationList.isEmpty() == false)
        {
            message = ReceivePushNotificationList.remove();
            return message;
        }
        return null;
    }
    
    Intent intent = new Intent("prisarex.pushnotification.displayevent");

    void ShowNotification(String NotificationMesg)
    {
        Log.d("DisplayNotification", "entered DisplayLoggingInfo");
        Log.i("PushNotoficationManager", "Going to send notification "+NotificationMesg);
        // A broadcast of its own for each line: the read and send threads both broadcast.
        Intent intent = new Intent("prisarex.pushnotification.displayevent");
        // Every received line is broadcast with the connected status, including replies to
        // heartbeats.
        intent.putExtra(ClassManager.NOTIFICATION_MESSAGE, NotificationMesg); //this is the received push message
        intent.putExtra(ClassManager.CONNECTION_STATUS, PUSHESERVER_CONNECTED);
        parentContext.sendBroadcast(intent);
    }

    /**
     * Synchronized because the connect thread and both workers may call it; when both streams
     * already exist it does nothing and reports success. Any exception broadcasts a disconnect and
     * returns false.
     */
    public synchronized boolean Connect()
    {
        boolean status = true;
        try
        {
            if (is == null || os == null)
            {
            	DisplayNotification(PUSHSERVER_CONNECTING);

                Log.i("PushNotificationManager", "Going to reconnect");
                // A new socket on each attempt; failure paths have closed the previous one.
                s = new Socket();


                Cursor ServerDetails = alsaRaAdapter.getServerDetails(1);
                if(ServerDetails.getCount() >0)
                {
                	ServerDetails.moveToFirst();
            		// The address is reread from storage on every attempt, so a changed address
            		// applies at the next reconnect; the port is not reread.
            		ServerIPAddress = ServerDetails.getString(ServerDetails.getColumnIndex("IPAddress"));
            	}
                ServerDetails.close();
                
                InetAddress ipaddress = InetAddress.getByName(ServerIPAddress);
                String ip = ipaddress.getHostAddress();
                // The name is resolved once per attempt, and connect is given no timeout, so it
                // blocks until the system gives up.
                SocketAddress  socketAddress = new InetSocketAddress(ip, ServerPort);
                s.connect(socketAddress);
                is = s.getInputStream();
                os = s.getOutputStream();
                String username = LoginUsername;
                String password = LoginPassword;

                // Queued at the tail rather than written, so it goes out after anything already
                // waiting. It already ends in CRLF, so SendPushMessage adds nothing.
                SendPushMessage(PushNotificationCommands.session +" " + username + "," + password + ","+DalviLixName+","+DeviceType + "\r\n");
                // Broadcast as soon as the socket is open, before the server has answered the
                // session line.
                DisplayNotification(PUSHESERVER_CONNECTED);
            }

        }
        catch (Exception e)
        {
            DisplayNotification(PUSHSERVER_DISCONNECT);
            status = false;
        }

        return status;
    }
    //keep at most 20 messages in the send queue and send the next one
    boolean SendNextPushNotification()
    {
        // With 23 queued lines the three oldest are removed, leaving 20; the dropped ones can
        // include a session line.
        int ListSize = SendPushNotificationList.size();

        if (ListSize > 20) //check whether the size exceeds 20
        {
            //Remove the oldest messages from send queue
            while (ListSize > 20)
            {
            	//removing the data not send
            	SendPushNotificationList.remove();
                ListSize = SendPushNotificationList.size();
            }

        }

        if (SendNextPushNotificationData() == false)
        {
            return false;
        }

        return true;
    }

    //send a data to server
    boolean SendNextPushNotificationData()
    {
        try
        {
            // An empty queue counts as success, so the send thread does nothing that pass.
            if (SendPushNotificationList.isEmpty() == false)
            {
                boolean done = false;
                // getFirst only looks at the head; the line stays queued until a reply arrives, so
                // an unanswered line is sent again after reconnecting.
                String Command = SendPushNotificationList.getFirst();
                // Set before writing so that the read thread, which flips it to RECEIVED, cannot
                // see a stale value for this send.
                HEARBEAT_SEND_STATUS = HEARTBEAT_SEND;
                //the session command carries the password, so only its name is logged
                Log.i("SendPushNotification", "Send:" + (Command.startsWith(PushNotificationCommands.session + " ") ? PushNotificationCommands.session.toString() : Command));
                byte[] toSendBytes = Command.getBytes("UTF-8");
                for (int i = 0; i < toSendBytes.length; i++)
                {
                    os.write(toSendBytes[i]);
                }
                //waits for 10 second to check whether the response for the data send is received or not
                synchronized (responsewait)
                {
                    try
                    {
                        Log.i("SendPushNotificationThread", "Waiting for reply");
                        // Waits up to 10000 ms, and any line from the server counts as the reply,
                        // not one matched to this command. If the reply arrived before the wait
                        // began, the notify is missed, yet the status is already RECEIVED, so the
                        // send still succeeds after the full timeout.
                        responsewait.wait(10000);
                        if (HEARBEAT_SEND_STATUS == HEARTBEAT_RECEIVED)
                        {
                            done = true;
                        }
                        else
                        {
                            // A false result makes the send thread close the socket and reconnect.
                            return false;
                        }
                    }
                    catch (Exception e)
                    {
                        return false;
                    }

                }
                if (done)
                {
                    SendPushNotificationList.remove();
                }
            }
        }
        catch (Exception e)
        {
            return false;
        }

        return true;
    }
    //read a data in server
    String ReadPushMessage()
    {
    	try
        {
    		// CR keeps the previous byte and LF the newest one, so a line ends when the last two
    		// bytes are either CR then LF or LF then CR.
    		byte LF = 0;
    		byte CR = 0; // first character before LF

    		int pointer = 0;
    		String command = null;
    		byte[] dataFromDev = new byte[1000]; // allocate a temp buffer
    		String recvdCommand = null;
    		boolean StopDataRead = false;
    		
    		
    		while (StopDataRead == false)
    		{
    			CR = LF; 
    			// Blocks until a byte arrives; a closed socket throws, and this method then
    			// returns null.
    			LF = (byte) is.read();
    			
    			dataFromDev[pointer] = LF;   // store the incoming character
    			pointer++;
    			
    			if((CR == 13)&&(LF == 10))
    			{
    				// The whole 1000-byte buffer is turned into a String, and trim removes both
    				// the unused zero bytes and the line ending, since it strips every char at or
    				// below space. For example, "ok\r\n" followed by zeros gives "ok".
    				recvdCommand =  new String(dataFromDev);
    				command = recvdCommand.trim(); 
    				break;
    			}	
    			else if((CR == 10)&&(LF == 13))
    			{
    				recvdCommand =  new String(dataFromDev);
    				command = recvdCommand.trim();   
    				break;
    			}		    			
    		}
    		
    		return command;
        }
        catch (Exception e)
        {

        }
		// Null on any exception; the read thread treats this as a lost connection.
		return null;
    }

    //if the connection fails then stop the notification
    void disableNotification()
    {
        // Cancels the notification posted with id 1 through the static NotificationManager.
        mNotificationManager.cancel(1); //disable the notification
    }
    
    //thread which waits for data from server continually
    class ReadPushNotificationThread implements Runnable
    {
        @Override
        public void run()
        {
            // Runs until the stop flag is set; it is checked only between reads, so a blocked read
            // must end first.
            while (StopPushNotification == false)
            {
                try
                {
                    // Reconnects through the shared Connect and retries every 10 seconds until it
                    // succeeds.
                    if (RestartPushNotification == true)
                    {
                        //Tunnel the connection again
                        if (Connect())
                            RestartPushNotification = false;
                        else
                            Thread.sleep(10000);
                    }
                    else
                    {

                        //listens for the data if there is no data it is blocked
                        String Response = ReadPushMessage();
                        MessageReceived = Response;
                        // A null line means the read failed, so the connection is torn down and
                        // marked for restart.
                        if (Response == null)
                        {
                            HEARBEAT_SEND_STATUS = HEARTBEAT_NOT_RECEIVED;
                            //Just close the socket and try reconnecting
                            try
                            {
                                s.close();
                            }
                            catch (Exception e)
                            {
                            }
                            is = null;
                            os = null;
                            RestartPushNotification = true;
                            DisplayNotification(PUSHSERVER_DISCONNECT);
                        }
                        else
                        {
                        	//received response for the data send
                            if (HEARBEAT_SEND_STATUS == HEARTBEAT_SEND)
                            {	
                                // The state change and notify happen under the monitor the sender
                                // waits on, as wait and notify require.
                                synchronized (responsewait)
                                {
                                    HEARBEAT_SEND_STATUS = HEARTBEAT_RECEIVED;
                                    responsewait.notify();
                                }
                            }
                            //if notification send the data to display activity which is running
                            ShowNotification(Response);

                           
                        }
                    }

                }
                catch (Exception e)
                {
                    // Any exception, including a null socket, is handled like a lost connection.
                    try
                    {
                        s.close();
                    }
                    catch (IOException e1)
                    {
                    }
                    is = null;
                    os = null;
                    RestartPushNotification = true;
                    DisplayNotification(PUSHSERVER_DISCONNECT);
                }

            }
        }
    }
    
    //thread continually check whether there is data to be send and if there is a data then
    //it sends a data to server
    class SendPushNotificationThread implements Runnable
    {
        @Override
        public void run()
        {
            //Send username and password
        	int timeinSeconds = 0;
            // Queues a session line when the thread starts; during the first connection Connect
            // has already queued one, so the queue then holds two.
            SendPushMessage(PushNotificationCommands.session +" " + LoginUsername + "," + LoginPassword + "," + DalviLixName +"," + DeviceType+ "\r\n");
            while (StopPushNotification == false)
            {
                try
                {
                    // Same restart handling as the read thread; the two calls to Connect run one
                    // at a time.
                    if (RestartPushNotification == true)
                    {
                        if (Connect())
                        {
                            RestartPushNotification = false;
                        }
                        else
                        {
                            Thread.sleep(10000); //wait for 10 seconds to connect again
                        }
                    }
                    else
                    {
                        //Send the next message in send queue
                        if (SendNextPushNotification() == false)
                        {
                            Log.i("SendPushNotification", "Failed to send the data so restarting the connection");
                            //Only close the socket to restart it again
                            try
                            {
                                s.close();
                            }
                            catch (Exception e)
                            {
                            }
                            is = null;
                            os = null;
                            //try reconnecting again
                            RestartPushNotification = true;
                            DisplayNotification(PUSHSERVER_DISCONNECT);
                        }
                        // Both branches sleep 1000 ms, so each pass lasts at least a second plus
                        // any time spent waiting for a reply.
                        if (SendPushNotificationList.isEmpty() == true)
                        {
                            Thread.sleep(1000);
                        }
                        else
                        {
                            Thread.sleep(1000);
                        }
                        timeinSeconds++;
                        // Counts loop passes, not wall seconds: with the default 10, an hb line is
                        // queued on the tenth pass. A value of zero or less never matches, so no
                        // heartbeat is queued.
                        if(timeinSeconds == HEARTBEATDELAYTIMEINSECONDS)
                        {
                        	// The heartbeat line carries DalviLixName and DeviceType separated by
                        	// spaces.
                        	SendPushMessage("hb " + DalviLixName + " "+ DeviceType + "\r\n");
                        	timeinSeconds = 0;
                        }
                    }
                }
                catch (Exception e)
                {
                    //Something went wrong, close the socket
                    try
                    {
                        // Any exception in the loop, such as an interrupted sleep or a null
                        // socket, closes the socket and nulls both streams.
                        s.close();
                    }
                    catch (Exception e2)
                    {
                    }
                    is = null;
                    os = null;
                    RestartPushNotification = false;
                    DisplayNotification(PUSHSERVER_DISCONNECT);

                }
            }
        }

    }

    //First connection with push notification server
    class StartPushNotificationThread implements Runnable
    {
        @Override
        public void run()
        {
            try
            {
                // Retries every 10 seconds until connected or until the stop flag is set.
                boolean status = false;
                //Connect to the server. If not connected then sleep for 10 seconds and try to reconnect again
                while (status == false && StopPushNotification == false)
                {
                    status = Connect();
                    if (status == true)
                    {
                        break;
                    }//end if status
                    else
                    {
                        try
                        {
                            Thread.sleep(10000);
                        }
                        catch (Exception e)
                        {
                        }
                    }//end else
                }//end while loop

                if (status)
                {
                    // The worker threads are static and created only once; later runs of this
                    // thread, such as those started by the network receivers, only reconnect and
                    // leave the running workers in place.
                    if (sendPushNotificationThread == null && readPushNotificationThread == null)
                    {

                        // Initial state set before either worker starts.
                        HEARBEAT_SEND_STATUS = HEARTBEAT_NOT_SEND;
                        RestartPushNotification = false;
                        sendPushNotificationThread = new SendPushNotificationThread();
                        SendPushThread = new Thread(sendPushNotificationThread);
                        readPushNotificationThread = new ReadPushNotificationThread();
                        readPushThread = new Thread(readPushNotificationThread);
                        // The reader starts first so that a reply to the first queued line already
                        // has a thread to receive it.
                        readPushThread.start();
                        SendPushThread.start();
                    }
                }
            } //end try block
            catch (Exception e)
            {

            } //end catch exception block

        }
    }

    /**
     * Shows the given text as a short toast when run; Toast needs a thread with a Looper, such as
     * the main thread.
     */
    class DisplayMessageReceived implements Runnable
    {
        String Message = "";

        public DisplayMessageReceived(String msg)
        {
            Message = msg;
        }

        public void run()
        {
            Toast.makeText(parentContext, Message, Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Sends a status code with an empty message, so receivers can tell status updates from
     * received lines.
     */
    private void DisplayNotification(int status)
    {
        Log.d("DisplayNotification", "entered DisplayLoggingInfo");

        Intent intent = new Intent("prisarex.pushnotification.displayevent");
        intent.putExtra(ClassManager.CONNECTION_STATUS, status);
        intent.putExtra(ClassManager.NOTIFICATION_MESSAGE, ""); //empty notification message
        parentContext.sendBroadcast(intent);
    }

    void RegisterInternetConnectionReceiver()
    {
       /* The following intentfilter is used to register a broadcast 
    	receiver to receive network status changes*/
    	IntentFilter intentFilter = new IntentFilter("prisarex.pushnotification.networkstate"); 
    	/* Defining and registering a broadcast receiver.*/
    	networkIntentReceiver = new BroadcastReceiver() {
    	   @Override
    	   public void onReceive(Context context, Intent intent)
    	   {
    	      boolean isNetworkON =  intent.getBooleanExtra(NETWORK_STATE, false);
    	      // True starts a fresh connect thread; false only sets the stop flag, so the loops
    	      // exit at their next check.
    	      if(isNetworkON)
    	      {
    	    	  StopPushNotification = false;
    	          startPushNotificationThread = new StartPushNotificationThread();
    	          pushThread = new Thread(startPushNotificationThread);
    	          pushThread.start();
    	          
    	          Log.i("PrisarexPushNotification","Restarted the PushNotification");

    	      }
    	      else
    	      {

    	    	  StopPushNotification = true;
    	    	  Log.i("PrisarexPushNotification","Stopped the Pushnotification");

    	      }
    	   }
    	};
    	// Both register methods store their receiver in the same field, so calling both keeps a
    	// reference only to the second.
    	parentContext.registerReceiver(networkIntentReceiver, intentFilter);

    }
    /**
     * Name of the boolean extra read by the networkstate receiver; it must hold a value before
     * such a broadcast arrives.
     */
    public static String NETWORK_STATE;
    void RegisterInternetConnectDisconnectReceiver()
    {
       /* The following intentfilter is used to register a broadcast
	receiver to receive network status changes*/
    	IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    	/* Defining and registering a broadcast receiver.*/
    	networkIntentReceiver = new BroadcastReceiver() {

    		@Override
    	    public void onReceive(Context context, Intent intent) {
    	        Log.d("app","Network connectivity change");
    	        if(intent.getExtras()!=null) {
    	            // A CONNECTED state restarts the connection and EXTRA_NO_CONNECTIVITY stops
    	            // it; any other state is ignored.
    	            NetworkInfo ni=(NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
    	            if(ni!=null && ni.getState()==NetworkInfo.State.CONNECTED) {
    	    	        try
    	    	        {
    	    	            Log.i("PrisarexPushNotification","Network " + ni.getTypeName() + " connected");
    	    	            StopPushNotification = false;
    	    	            // Each connect event starts another connect thread, even if one is
    	    	            // still running; Connect's lock and stream check keep this to one
    	    	            // socket at a time.
    	    	            startPushNotificationThread = new StartPushNotificationThread();
    	    	            pushThread = new Thread(startPushNotificationThread);


    	    	            pushThread.start();

        	    	        Log.i("PrisarexPushNotification","Restarted the PushNotification");
    	    	        }
    	    	        catch (Exception e) {
    	                }
    	            }
    	            else if(intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY,Boolean.FALSE)) {
  	    	    	  StopPushNotification = true;
	    	    	  Log.i("PrisarexPushNotification","Stopped the Pushnotification");
    	            }
    	        }
    	    }
    	};
    	parentContext.registerReceiver(networkIntentReceiver, intentFilter);

    }

}
