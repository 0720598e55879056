/*
 * Finds one USB device by its vendor:product ID, obtains permission, then runs a single thread
 * that reads CR/LF-terminated text lines from it and writes queued commands to it. A timer task
 * scans the attached devices every two seconds while no device is matched. On a match it either
 * asks for permission or starts the link at once, and mUsbReceiver starts the link once permission
 * is granted. UsbReadWriteOnStart hands the device to UsbReadWriteOnRun, which sends each received
 * line to a waiting RegisterSensor or GetValue call, or to the DeviceConnectionManager. The shared
 * flag UsbConnectionStatus gates the scan and keeps the transfer loop alive, and a detach clears
 * it.
 */
package USB.src;

import DeviceManager.src.DeviceConnectionManager;

import IxvoVo.src.DalviLixConnectionListen;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

import dalviLix.dalviLixBase.DalviLixContainer;

public class UsbController{
	
	DeviceConnectionManager deviceConnectionManager;
	Context context;
	UsbManager usbManager;
	DalviLixContainer dalviLixContainer;
	DalviLixConnectionListen dalviLixConnectionListen;
	/**
	 * Set true when a transfer runnable starts its work and false when its loop ends.
	 */
	private boolean UsbSendReceiveStatus=false;
	/**
	 * Set true as soon as a matching device is seen, before permission is known; cleared by a
	 * matching detach or a refused permission.
	 */
	private boolean UsbConnectionStatus=false;
	private boolean UsbPermissionStatus=false;
	/**
	 * Commands waiting to be sent: SendDataToDevice appends to it and the transfer thread takes
	 * from the head, both holding this list's lock.
	 */
	private LinkedList<String> WritefifoBuffer;
	/**
	 * Filled only by UsbReadThread and drained by ReadDataFromDevice.
	 */
	private LinkedList<String> ReadfifoBuffer;
	protected static final String ACTION_USB_PERMISSION = "ch.serverbox.android.USB"; 
	/**
	 * Compared with String.format("%04X:%04X") of each device, so it must be four uppercase hex
	 * digits on each side; vendor 0x403 and product 0x6015 format to "0403:6015".
	 */
	private String VID_PID ="0403:6015";
	Activity activity;
	HashMap<String, UsbDevice> devlist;
    Iterator<UsbDevice> deviter;
    UsbDevice dv;
    PendingIntent pendingIntent;
    /**
     * Set by UsbReadWriteOnStart; both reader runnables return at once while it is null.
     */
    public static UsbDevice HAUsbDevice=null;
    /**
     * Monitor on which RegisterSensor and GetValue wait and which the transfer thread notifies
     * when a reply line arrives.
     */
    Object rfWait;
    String ReceivedMessage;
    String rfReply;
    boolean rfEnrollSuccess;
    boolean isReceivingValue;
    boolean IsRegisteringSensor;
    /**
     * The connection and bulk OUT endpoint found by UsbReadWriteOnRun; SendEmergencyMessage writes
     * through them, so they must be set before it is called.
     */
    UsbDeviceConnection UsbConnection1;
    UsbEndpoint epOUT1;
    
    
	/**
	 * Any exception is logged and swallowed, so fields after the failing step stay null.
	 */
	public UsbController(Activity mactivity)
	{
		
		try{
			context = mactivity.getApplicationContext();
			activity=mactivity;
			UsbDeviceDetectTask UsbDeviceDetectTask1=new UsbDeviceDetectTask();
			Timer UsbDetectTimer = new Timer();
			// The first scan runs after 1000 ms and then every 2000 ms on the Timer's own thread.
			UsbDetectTimer.scheduleAtFixedRate(UsbDeviceDetectTask1, 1000L, 2000L);
			UsbSendReceiveStatus=false;
			UsbConnectionStatus=false;
			IntentFilter filter = new IntentFilter();
			filter.addAction("permission");
			filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
			filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
			// Only the detach action is acted on by UsbDeviceDetect.
			context.registerReceiver(UsbDeviceDetect, filter);
			ReadfifoBuffer=new LinkedList<String>();
			WritefifoBuffer=new LinkedList<String>();
			dalviLixContainer=DalviLixContainer.getInstance();
			dalviLixConnectionListen=dalviLixContainer.getDalviLixConnectionListen();
			rfWait=new Object();
		}catch(Exception e)
		{
			Log.i("UsbController","Caught:"+e);
		}
				
	}
	
	class UsbDeviceDetectTask extends TimerTask{
		String deviceVID_PID;
		@TargetApi(12)
        @Override
        public void run() {      			
			// Scanning stops once a device is matched and resumes only after the flag is cleared
			// again.
			if(!UsbConnectionStatus)
			{
				usbManager = (UsbManager)context.getSystemService(Context.USB_SERVICE);
	    		devlist = usbManager.getDeviceList();
	        	deviter = devlist.values().iterator();
	        	// The broadcast carries ACTION_USB_PERMISSION, so the permission answer reaches
	        	// mUsbReceiver.
	        	pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION), 0);	    
	        	
	        	while(deviter.hasNext()){
	        		dv=deviter.next();
	        		// A device with vendor 0x1A2B and product 0x3C formats to "1A2B:003C".
	        		deviceVID_PID = String.format("%04X:%04X", dv.getVendorId(),dv.getProductId());
	        		if (deviceVID_PID.equals(VID_PID)){
	        			l("HA usb Device Connected");
	        			// Set before the permission answer so that later ticks do not match the
	        			// device again and ask twice.
	        			UsbConnectionStatus=true;
	        			
	        			// The Runnable reads the field dv when it runs on the UI thread; the break
	        			// below and the flag keep the field on the matched device.
	        			activity.runOnUiThread(new Runnable(){
	        				  @Override
	        				  public void run() { 	  
			        				context.registerReceiver(mUsbReceiver,new IntentFilter(ACTION_USB_PERMISSION));
			        				if (!usbManager.hasPermission(dv)){
			        					dalviLixContainer.StartSendSMS(1);
			        					// The link starts when the permission comes, in mUsbReceiver.
			        					usbManager.requestPermission(dv, pendingIntent); 
			        				}
			        				else UsbReadWriteOnStart(dv);
	        				  }
	        				});
	        			// only the first matching device is handled
	        			break;
	        		}
	        	}
			}
        }
	}
	 /**
	  * Reacts to the detach of a matching device only; attach events are left to the timer scan.
	  */
	 BroadcastReceiver UsbDeviceDetect = new BroadcastReceiver() {
	        String deviceVID_PID;
	        @TargetApi(12)
	        @Override
	        public void onReceive(Context context, Intent intent) {
	            String action = intent.getAction();
	            if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
	                UsbDevice device = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
	                deviceVID_PID = String.format("%04X:%04X", device.getVendorId(),device.getProductId());
	                if (deviceVID_PID.equals(VID_PID)){
	                    UsbConnectionStatus=false;
	                    // Clearing the flag ends the transfer loop at its next check, and clearing
	                    // the queue under its lock drops every unsent command.
	                    synchronized (WritefifoBuffer) { WritefifoBuffer.clear(); }
	                   
	                	e("HA usb Device Disconnected");
	                	dalviLixContainer.StartSendSMS(2);
	                }
	            }
	        }
    };
    
 // This is our receiver. It is called with the result of the permission question dialog
    private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
       
		@TargetApi(12)
		public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            	String deviceVID_PID; 
                    if (action.equals(ACTION_USB_PERMISSION)) {
                            boolean granted = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
                            // With the flag cleared, the timer matches the device again on a later
                            // tick and asks for permission again.
                            if (!granted) UsbConnectionStatus=false;
                            if (!granted)
                            	e("HA usb Device User Permission not granted :(");            
                            else{
                            	l("HA usb Device User Permission granted");
                            	UsbDevice dv = (UsbDevice)intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                            	if(dv != null){                            
                            		deviceVID_PID = String.format("%04X:%04X", dv.getVendorId(),dv.getProductId());
    	                            // The link is started only when the granted device has the
    	                            // expected ID; the local dv hides the field of the same name.
    	                            if (deviceVID_PID.equals(VID_PID)){               	                              
                                    	UsbReadWriteOnStart(dv);
    	                            }
    	                            else
    	                            {	
    	                            	e("HA usb Device device not present!");
    	                            }
                            	}
                            }
                    }
            }
    };
    
	/**
	 * Read-only loop: each line is added to ReadfifoBuffer, wakes a waiting RegisterSensor or goes
	 * to the DeviceConnectionManager, and is forwarded with SendMessageToAndroid.
	 */
	private Runnable UsbReadThread = new Runnable(){
    @SuppressLint("NewApi")
		public void run() 
        {
		deviceConnectionManager = DalviLixContainer.getDeviceConnectionManager();
		int i;
        if (!UsbConnectionStatus || HAUsbDevice ==null)
              return;
        UsbSendReceiveStatus=true;
        UsbManager usbm = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        final UsbDeviceConnection UsbConnection = usbm.openDevice(HAUsbDevice);
        UsbDevice dv=HAUsbDevice;
        l("UsbConnected in "+String.format("%04X:%04X", dv.getVendorId(),dv.getProductId()));
        // Interface 0 is claimed with force set; all setup and reading happen only if the claim
        // succeeds.
        if(UsbConnection.claimInterface(dv.getInterface(0),true))
        {
            final UsbInterface intf;
            UsbEndpoint epIN=null;
            
            // Four vendor control requests are sent to the device before its endpoints are looked
            // up.
            UsbConnection.controlTransfer(0x40, 0, 0, 0, null, 0, 0);
            UsbConnection.controlTransfer(0x40, 0, 1, 0, null, 0, 0);
            UsbConnection.controlTransfer(0x40, 0, 2, 0, null, 0, 0);
            UsbConnection.controlTransfer(0x40, 3, 16696, 0, null, 0, 0);
            
            intf =dv.getInterface(0);
            UsbEndpoint epOUT=null;
        	// Of the bulk endpoints on interface 0, the last IN and the last OUT found are kept.
        	for (i=0;i<intf.getEndpointCount();i++){
        		if (intf.getEndpoint(i).getType()==UsbConstants.USB_ENDPOINT_XFER_BULK){
        			if (intf.getEndpoint(i).getDirection() == UsbConstants.USB_DIR_IN)
        				epIN=intf.getEndpoint(i);
        			else
        				epOUT=intf.getEndpoint(i);
        		}
        	}
        	
			byte[] ReceiveBuffer=new byte[100];
        	int readLen;

        	StringBuilder sb=new StringBuilder();
        	// keep reading after an exception until the connection is closed
        	while(true)
        	{
			try
			{	
		    	while (UsbConnectionStatus)
		        {	
	        		readLen = UsbConnection.bulkTransfer(epIN, ReceiveBuffer, 100, 300);
	        		// The first two bytes of every read are skipped, so only reads longer than two
	        		// bytes can carry text.
	        		if(readLen>2){
	        			for (i=2;i<readLen;i++)
	        			{
	        				// Bytes accumulate in sb across reads until CR or LF; with bytes [a,
	        				// b, 'O', 'K', '\r'] and readLen 5, the line "OK" is emitted. The
	        				// empty line between CR and LF is dropped by the length check.
	        				if(ReceiveBuffer[i]=='\r'||ReceiveBuffer[i]=='\n')
	        				{
	        					if(sb.length()!=0)
	        					{
		        					ReceivedMessage=sb.toString();
		        					ReadfifoBuffer.add(sb.toString());
	        						if(IsRegisteringSensor)
	        						{
	        								
		        						synchronized (rfWait) {
		        							rfEnrollSuccess=true;
		    		        				rfWait.notify();
		    		        				IsRegisteringSensor=false;
		    		        			}
	        						}
	        						else
	        						deviceConnectionManager.ProcessMessageFromUSB(sb.toString());
		        					SendMessageToAndroid(sb.toString()+"\r\n");
	        					}
	        					sb.setLength(0);
	        				}
	        				else
	        				{
	        					// Each byte is cast to char on its own, so the text is taken one
	        					// byte per character.
	        					sb.append((char)ReceiveBuffer[i]);
	        				}
	        			}
	        				
	        		}
        		}
        	UsbSendReceiveStatus=false;
        	return;
        	}
        	catch(Exception e)
        	{
        		// After logging, the outer loop re-enters the read loop, keeping any partial line
        		// in sb.
        		Log.e("USBRecv",e.getMessage());
        	}
        	}
        }
        }
	};
	private Runnable USBWriteThread = new Runnable(){
    @SuppressLint("NewApi")
		public void run() 
	        {
    	int count;
    	byte[] SendBuffer=new byte[100];
		  UsbDeviceConnection UsbConnection=null;
	      UsbEndpoint epOUT=null;
	      String st;
	      while(UsbConnectionStatus)
	      {
	    	if (!WritefifoBuffer.isEmpty()) 
	    	{
	    		
	    		int i=WritefifoBuffer.size();
	    		if (i>5 )
	    		{
	    			while(WritefifoBuffer.size()>5){
	    					WritefifoBuffer.remove();
	    			}
	    		}
	    		Log.i("WriteUSB","Size is "+WritefifoBuffer.size());
	    		st=WritefifoBuffer.remove();
		    	Log.i("WriteUSB","Send:"+st);
		    	DalviLixContainer.getAlsaRaAdapter().insertLogList(Integer.toString(21), "Send:"+st);
		    	DalviLixContainer.getLogFile().appendLog("WriteToUSB-Send: "+st);
		    	SendBuffer[1]=0;
		    	for(count=0;count<st.length();count++)
		    	{
		    		char tChar=st.charAt(count);
		    		SendBuffer[0]=(byte)tChar;
		    		UsbConnection.bulkTransfer(epOUT,SendBuffer, 1, 700);
		    		try {
		    			Thread.sleep(1);
		    			}
		    			catch(InterruptedException e)
		    			{
		    				e.printStackTrace();      
		    			}
		    	}
		    }
	    }
	    UsbSendReceiveStatus=false;
	    	
	    
      }
	};
	
	/**
	 * Set after a command is written and cleared when a reply containing "OK" arrives.
	 */
	boolean isCommandSend=false;
	int trycount=0;
	/**
	 * Opens, claims and configures the device, then alternates a read pass of up to 500 ms with
	 * sending at most one queued command. It runs until UsbConnectionStatus goes false.
	 */
	private Runnable UsbReadWriteOnRun = new Runnable(){
    @TargetApi(12)
	@SuppressLint("NewApi")
	public void run() 
        {
		deviceConnectionManager = DalviLixContainer.getDeviceConnectionManager();
		int i;
        if (!UsbConnectionStatus || HAUsbDevice ==null)
              return;
        UsbSendReceiveStatus=true;
        isCommandSend=false;
        UsbManager usbm = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        final UsbDeviceConnection UsbConnection = usbm.openDevice(HAUsbDevice);
        // Kept in fields so that SendEmergencyMessage can write on this same connection.
        UsbConnection1=UsbConnection;
        UsbDevice dv=HAUsbDevice;
        l("UsbConnected in "+String.format("%04X:%04X", dv.getVendorId(),dv.getProductId()));
        dalviLixContainer.StartSendSMS(3);
        trycount=0;
        if(UsbConnection.claimInterface(dv.getInterface(0),true))
        {
            final UsbInterface intf;
            UsbEndpoint epIN=null;
            
            UsbConnection.controlTransfer(0x40, 0, 0, 0, null, 0, 0);
            UsbConnection.controlTransfer(0x40, 0, 1, 0, null, 0, 0);
            UsbConnection.controlTransfer(0x40, 0, 2, 0, null, 0, 0);
            UsbConnection.controlTransfer(0x40, 3, 16696, 0, null, 0, 0);
            
            intf =dv.getInterface(0);
            UsbEndpoint epOUT=null;
        	for (i=0;i<intf.getEndpointCount();i++){
        		if (intf.getEndpoint(i).getType()==UsbConstants.USB_ENDPOINT_XFER_BULK){
        			if (intf.getEndpoint(i).getDirection() == UsbConstants.USB_DIR_IN)
        				epIN=intf.getEndpoint(i);
        			else
        			{epOUT=intf.getEndpoint(i);
        			epOUT1=epOUT;}
        		}
        	}
        	
			byte[] ReceiveBuffer=new byte[100];
        	int readLen;

        	StringBuilder sb=new StringBuilder();
        	// keep reading and writing after an exception until the connection is closed
        	while(true)
        	{
			try
			{	
		    	while (UsbConnectionStatus)
		        {	
	        		// The 500 ms timeout bounds how long a queued command waits behind a silent
	        		// device.
	        		readLen = UsbConnection.bulkTransfer(epIN, ReceiveBuffer, 100, 500);
	        		if(readLen>2){
	        			for (i=2;i<readLen;i++)
	        			{
	        				if(ReceiveBuffer[i]=='\r'||ReceiveBuffer[i]=='\n')
	        				{

	        					if(sb.length()!=0)
	        					{	        						
		        					ReceivedMessage=sb.toString();
		        					// ignore the echo of the last sent command
		        					if(!LastSendData.equals(ReceivedMessage) )
			        					{
	        						if(isCommandSend)
	        						{
	        							if(ReceivedMessage.contains("OK"))
	        							{
	        							trycount=0;
	        							UsbConnectionStatus=true;
	        							isCommandSend=false;
	        							}
	        						}
		        					
	        						// A line goes to a pending registration first, then to a
	        						// pending GetValue, and only otherwise to the
	        						// DeviceConnectionManager. Every non-echo line is still
	        						// forwarded by SendMessageToAndroid below.
	        						if(IsRegisteringSensor)
	        						{	
	        							// With SMARTGARDUSB any line completes a registration;
	        							// with SMARTGARDBANKSECURITY only a line containing
	        							// "AT+RF" does, and other lines are not processed while it
	        							// waits.
	        							if(deviceConnectionManager.DeviceType==DeviceConnectionManager.SMARTGARDUSB)
	        								{
	        								synchronized (rfWait) 
	        									{
	        									rfReply=ReceivedMessage;
	        									rfEnrollSuccess=true;
	        									rfWait.notify();
	        									IsRegisteringSensor=false;
	        									}
	        								}
	        							else if(deviceConnectionManager.DeviceType==DeviceConnectionManager.SMARTGARDBANKSECURITY)
	        							{
	        								if(ReceivedMessage.contains("AT+RF"))
        									synchronized (rfWait) 
		        								{
		        								rfReply=ReceivedMessage;
		        								rfEnrollSuccess=true;
		        								rfWait.notify();
		        								IsRegisteringSensor=false;
		        								}
	        							}
	        						}
	        						else if(isReceivingValue)
	        						{
	        							// Any line wakes GetValue, which then checks the content
	        							// of ReceivedMessage itself.
	        							synchronized (rfWait) 
	        							{
	        								rfEnrollSuccess=true;
	        								rfWait.notify();
	        								isReceivingValue=false;
	        							}
	        						
	        						}
	        						else
	        						deviceConnectionManager.ProcessMessageFromUSB(sb.toString());
	        						SendMessageToAndroid(sb.toString()+"\r\n");
			        			 }
	        					}
	        					sb.setLength(0);
	        				}
	        				else
	        				{
	        					sb.append((char)ReceiveBuffer[i]);
	        				}
	        			}
	        				
	        		}
	        		if(!WritefifoBuffer.isEmpty()) 
			    	{
			    		
			    		String st;
			    		// The same lock as SendDataToDevice and the detach receiver; the queue is
			    		// cut to its ten newest entries before one is taken. With 13 queued, the
			    		// three oldest are dropped, the fourth is sent and nine remain.
			    		synchronized (WritefifoBuffer) {
			    		int j=WritefifoBuffer.size();
			    		if (j>10 )
			    		{
			    			while(WritefifoBuffer.size()>10){
			    					WritefifoBuffer.remove();
			    			}
			    		}
			    		Log.i("WriteUSB","Size is "+WritefifoBuffer.size());
			    		st=WritefifoBuffer.remove();
			    		}
				    	Log.i("WriteUSB","Send:"+st);
				    	LastSendData=st.replace("\r\n", "");;
				    	DalviLixContainer.getAlsaRaAdapter().insertLogList(Integer.toString(21), "Send:"+st);
				    	DalviLixContainer.getLogFile().appendLog("WriteToUSB-Send: "+st);
				    	isCommandSend=true;
						trycount=0;
						// Each command is written 15 times in a row, one byte per transfer; a
						// 6-character command makes 90 transfers, followed by an 800 ms pause
						// before the next read.
						for(int k=0;k<15;k++)SendEmergencyMessage(st);
						try{
							Thread.sleep(800);

							}
							catch(Exception ee)
							{
							ee.printStackTrace();
							}
			    	}
        		}
        	// Release and close happen only when the loop ends because the flag was cleared.
        	UsbConnection.releaseInterface(intf);
        	UsbConnection.close();
        	UsbSendReceiveStatus=false;
        	return;
        	}
        	catch(Exception exp)
        	{
        		// After an exception the outer loop resumes reading and writing with the same
        		// connection and partial line.
        		exp.printStackTrace();
        		Log.e("USBSendRecvThread","Caught:"+exp);
        	}
        	}
        }
        else UsbConnection.close();
        }
	};
	
    /**
     * Only non-empty lines are compared with this value, so its empty start never matches one.
     */
    String LastSendData="";
	int usbnotRespondingCount=0;
    
	public boolean UsbCmdIsEmpty()
	{
		return ReadfifoBuffer.isEmpty();
	}
	/**
	 * Blocks the caller for up to 10 s waiting for the transfer thread to report a registration
	 * reply. It returns rfReply with any "AT+RF " prefix removed, so "AT+RF 1234" gives "1234". On
	 * timeout or exception it returns null.
	 */
	public String RegisterSensor()
	{
		rfEnrollSuccess=false;
		IsRegisteringSensor=true;
		String tempString=null;
		synchronized (rfWait) 
		{
			try 
			{
				rfWait.wait(10000);//timeout waiting for rf registration
				IsRegisteringSensor=false;
		        if(rfEnrollSuccess)
		        {
		        	if(rfReply.contains("AT+RF"))
		        		rfReply=rfReply.replace("AT+RF ", "");
		        	tempString = rfReply;
		        }
	        }catch(Exception e){}
			return tempString;
		}
	}
	
	/**
	 * Blocks up to 4 s for the next line and returns it only if it contains one of the listed
	 * query strings, case-sensitive; "at+vol? 12" is returned while "OK" gives null.
	 */
	public String GetValue(){
		String tempString=null;
		rfEnrollSuccess=false;
		isReceivingValue=true;
		synchronized (rfWait) 
		{
			try{
				rfWait.wait(4000);//timeout waiting for the value reply
				isReceivingValue=false;
		        if(rfEnrollSuccess)
		        {
		        	if(ReceivedMessage.contains("at+gs?")
		        			||ReceivedMessage.contains("at+vol?")
		        			||ReceivedMessage.contains("at+btch?")
		        			||ReceivedMessage.contains("at+sen?")
		        			||ReceivedMessage.contains("AT+GSNT")
		        			)
		        	{	        	
		        		tempString = ReceivedMessage;
		        	}
		        }
			}
			catch(Exception e){
				
			}
			
			return tempString;
		}
		
	}

	/**
	 * Returns the oldest buffered line, or null when the buffer is empty.
	 */
	public String ReadDataFromDevice()
	{
		String tempString = null;
				
		if (!ReadfifoBuffer.isEmpty()){
			tempString = ReadfifoBuffer.remove();
		}
		return (tempString);
	}
	/**
	 * Only queues the command; it is sent from the UsbReadWriteOnRun loop and may be dropped if
	 * more than ten are waiting or the device detaches.
	 */
	public boolean SendDataToDevice(String Command)
	{
		synchronized (WritefifoBuffer) {
			return WritefifoBuffer.add(Command);
		}
	}
	
	/**
	 * Synchronized on the controller, so whole strings from different callers are not interleaved.
	 * Each char is cast to a byte, keeping its low 8 bits, and sent in its own transfer with a 500
	 * ms timeout and a 1 ms pause after it.
	 */
	@SuppressLint("NewApi")
	public synchronized void SendEmergencyMessage(String st)
	{
		int count=0;
    	byte[] SendBuffer=new byte[100];	    	
    	count=0;
    	int len=st.length();
    	while(count<st.length())
    	{
    		char tChar=st.charAt(count);
    		SendBuffer[0]=(byte)tChar;
    		UsbConnection1.bulkTransfer(epOUT1,SendBuffer, 1, 500);
    		try {
    			Thread.sleep(1);
    			}
    			catch(InterruptedException e)
    			{
    				e.printStackTrace();      
    			}
    		count++;
    	}
	        	
	}
	/**
	 * Prefixes "at+rf " and passes the text on only while isInCommingConnection is set. Callers
	 * already add "\r\n", so the line "OK" goes out as "at+rf OK\r\n\r\n".
	 */
	void SendMessageToAndroid(String data)
    {
		
		try{
			String dataToBeSent="at+rf "+data;
			if(dalviLixConnectionListen.isInCommingConnection){
				dalviLixConnectionListen.SendDataToAndroid(dataToBeSent+"\r\n");
			}	
		}catch(Exception e){
			Log.i("SendMessageToAndroid","Caught:"+e);
		}
        }
    
    /**
     * True from the moment a device is matched, even before permission is granted.
     */
    public boolean UsbDeviceStatus() 
    {
    	return UsbConnectionStatus;
    }
    
    
    /**
     * Starts a new transfer thread only if the flag is still set, so a detach between matching and
     * the permission grant starts nothing.
     */
    @TargetApi(12)
	private void UsbReadWriteOnStart(UsbDevice d)
    {
    	if(UsbConnectionStatus)
    	{
    	HAUsbDevice=d;
		new Thread(UsbReadWriteOnRun).start();
		
    	}
    }

    /**
     * Info-level log under one shared tag, with the message wrapped in ">= " and " =<".
     */
    private static void l(Object message) {
    	Log.i("Prisarex_USB", ">= "+ message.toString() + " =<");
    }
    
    /**
     * Error-level counterpart of l, using the same tag and markers.
     */
    private static void e(Object message) {
    	Log.e("Prisarex_USB", ">= "+ message.toString() + " =<");
    }
    
}
