/*
 * Polls the shared DalviLixUSB from a 100 ms timer and reports its state through a Handler.
 * StartUSBServer must run first, since it sets the container that ConnectUSB reads; each
 * ConnectUSB call cancels any earlier timer before starting a new one.
 */
package DeviceManager.src;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import mitevia.com.HAUI3Activity;

import java.util.Timer;
import java.util.TimerTask;

import dalviLix.dalviLixBase.DalviLixContainer;

/**
 * Logs the connection state of the shared DalviLixUSB every 100 ms.
 */
public class DalviLixUSBConnectionListen {
    DalviLixUSB dalviLixUSB;

    Activity parentActivity;

    Handler handler1;

    Timer tmr1;

    DalviLixContainer  dalviLixContainer;

    public void StartUSBServer(){

        parentActivity = HAUI3Activity.parentActivity;

        dalviLixContainer = DalviLixContainer.getInstance();

        ConnectUSB();
    }

    public void ConnectUSB(){
        try {
            // Get the shared DalviLixUSB object
            dalviLixUSB = dalviLixContainer.getDalviLixUSB();

            UsbDeviceDetectTask u  = new UsbDeviceDetectTask();
            if (tmr1 != null) {
                tmr1.cancel();
            }
            tmr1 = new Timer();
            tmr1.scheduleAtFixedRate(u, 100, 100);
            // Bound to the looper of the thread calling ConnectUSB, so that thread needs one; it
            // is set here, after the timer starts, ahead of the first tick 100 ms later.
            handler1 = new Handler();
        }catch (Exception e) {
            Log.i("ConnectUSB", "Caught:" + e);
        }
    }

    /**
     * Called from the timer thread; the double post runs the check on the handler's thread two
     * queue turns later.
     */
    void ShowHandler() {
        handler1.post(new Runnable() {
            public void run() {
                handler1.post(new Runnable() {
                    public void run() {

                        if(dalviLixUSB.UsbDeviceStatus()) {
                            Log.i("USB", "Connected");
                        }
                        else
                        {
                            Log.i("USB", "Disconnected");
                        }

                        dalviLixUSB.UsbCmdIsEmpty();

                    }
                });
            }
        });
    }


    class UsbDeviceDetectTask extends TimerTask {

        @Override
        public void run() {

            ShowHandler();

        }

    }

}
