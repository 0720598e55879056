/*
 * Polls a USB controller once per second and shows the connection state on the main activity.
 * StartUSBServer takes the shared objects from the DalviLixContainer singleton and calls
 * ConnectUSB, which starts a Timer. Each timer tick posts work through handler1, and that work
 * runs DeviceConnection on the UI thread of HAUI3Activity. DeviceConnection reads the USB status,
 * stores it in deviceConnectionManager.deviceConnected, swaps the status icon, and tells a
 * connected Android client when the device is present.
 */
package USB.src;

import DeviceManager.src.DeviceConnectionManager;

import IxvoVo.src.DalviLixConnectionListen;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import mitevia.com.HAUI3Activity;
import mitevia.com.R;

import java.util.Timer;
import java.util.TimerTask;

import dalviLix.dalviLixBase.DalviLixContainer;

public class USBConnectionListener {
	
	public Timer UsbDeviceDetectTimer;
 	int timecnt;
 	
 	DalviLixContainer dalviLixContainer;
 	DeviceConnection deviceConnection;
 	
 	DalviLixConnectionListen dalviLixConnectionListen;
 	DeviceConnectionManager deviceConnectionManager;
 	
 	UsbController usbController;
 	
 	Handler handler1;
 	
 	Activity parentActivity;
	
 	public void StartUSBServer(Activity UsbMainActivity) { 		
 		
 		parentActivity = UsbMainActivity;
 		
 		dalviLixContainer = DalviLixContainer.getInstance();
 		
 		deviceConnection = new DeviceConnection();
 		
 		dalviLixConnectionListen = dalviLixContainer.getDalviLixConnectionListen();
 		deviceConnectionManager = DalviLixContainer.getDeviceConnectionManager();
    	ConnectUSB();
    	
    }// end void
 	
 	
    public void ConnectUSB(){
	    try{
	    	    	
	    	usbController = dalviLixContainer.getUsbController();
	    	
	    	// poll the USB device status once per second
    		UsbDeviceDetectTask UsbDeviceDetectTask1 = new UsbDeviceDetectTask();
            // Cancelling the previous timer before making a new one keeps repeated ConnectUSB
            // calls from stacking up parallel polls.
            if (UsbDeviceDetectTimer != null)
            	UsbDeviceDetectTimer.cancel();
            UsbDeviceDetectTimer = new Timer();
    		timecnt = 0;
 	        UsbDeviceDetectTimer.scheduleAtFixedRate(UsbDeviceDetectTask1, 100, 1000);
 	        // The no-argument Handler binds to the Looper of the thread calling ConnectUSB, and
 	        // the posted runnables run on that thread.
 	        handler1 = new Handler();
	    }
	     catch(Exception e)
	    {
	    	Log.i("ConnectUSB", "Caught:" + e) ;
	    }
    }// end void
    
    
    
    void ShowHandler()
	{
		// The outer post queues a second post, and only that inner runnable hands DeviceConnection
		// to runOnUiThread, because the ImageView may only be changed on the UI thread.
		handler1.post(new Runnable() 
	    {
	        public void run() 
	        {
			handler1.post(new Runnable() 
			{
				public void run() 
			    {
					HAUI3Activity.parentActivity.runOnUiThread(deviceConnection);
					usbController.UsbCmdIsEmpty();
			    }
			});
	         }
	    });
	}// end void
      
    class UsbDeviceDetectTask extends TimerTask 
     {
  	   	@Override
    	public void run()
    	{    		    		
    		ShowHandler(); 
    		timecnt++;
    		// The tick counter wraps, so the 300th tick puts it back to 0.
    		if(timecnt == 300)
    			timecnt = 0;
         } // end run(); 
    } // end class UsbDeviceDetectTask

    
    void SendMessageToAndroid(String Data)
    {	    	
    	// Data is dropped unless the listener reports an incoming connection.
    	if(dalviLixConnectionListen.isInCommingConnection) 
    		dalviLixConnectionListen.SendDataToAndroid(Data+"\r\n");    
    }// end void
    
class DeviceConnection implements Runnable 
   {
       public void run() 
       {
       	try
    	{
            ImageView ImgDeviceConnection = (ImageView)HAUI3Activity. parentActivity.findViewById(R.id.ImgDeviceConnection); 
     	
    		if (usbController.UsbDeviceStatus() == true) 
        	{
        		deviceConnectionManager.deviceConnected = true;
        		ImgDeviceConnection.setImageResource(R.drawable.connect_green);
        		// While connected, every one-second tick sends "OK\r\r" followed by the appended
        		// "\r\n".
        		SendMessageToAndroid("OK"+'\r'+'\r');
        	}// end if
    		else
    		{
    			deviceConnectionManager.deviceConnected = false;
    			ImgDeviceConnection.setImageResource(R.drawable.connect_red);
    		}// end else
    			
    	}// end try
    	catch(Exception e)
    	{
    		Log.i("DeviceConnection", "Caught:" + e) ;
    	}// end catch
       }// end void
   } // end class 
//-------------------------------------------------------------------------------      
}// end class
