/*
 * Watches for one USB serial device identified by a vendor:product string, and once it is found
 * and permitted, runs two threads that exchange text lines with it through shared queues.
 * StartCommunicateWithDevice must run first: it takes the context and activity from HAUI3Activity,
 * starts a timer that scans attached devices every 2 s, registers a detach receiver and creates
 * both queues. When the scan matches the device it sets UsbConnectionStatus and asks for
 * permission on the UI thread, and either the permission receiver or the scan itself then calls
 * StartTheSendReceiveThread. Callers enqueue commands with SendDataToDevice and poll lines with
 * ReadDataFromDevice, and a detach clears the flag so both I/O loops return.
 */
package DeviceManager.src;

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

import mitevia.com.HAUI3Activity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DalviLixUSB  implements DalviLixDeviceManager {


    /**
     * Action of the broadcast wrapped in the PendingIntent for permission requests; mUsbReceiver
     * is registered for this same action, so the two must match.
     */
    protected static final String ACTION_USB_PERMISSION = "ch.serverbox.android.USB";

    /**
     * Target device key in the same form built from each device below: vendor and product IDs as
     * four uppercase hex digits each, joined by a colon. The comparison is exact text, so
     * lowercase hex here would never match.
     */
    private String VID_PID           = "0403:6015";


    /**
     * Set true by either I/O thread once it starts, and set false when that thread sees a detach.
     */
    private volatile boolean UsbSendReceiveStatus = false;
    /**
     * True from the moment the scan task finds the matching device until that device is detached.
     * The scan task skips its search while it is true, and both I/O loops exit once it is false;
     * it is volatile because the timer thread, the receivers and the I/O threads all read or write
     * it.
     */
    private volatile boolean UsbConnectionStatus = false;
    private boolean UsbPermissionStatus = false;

    Context context;
    Activity activity;

    UsbDevice dv;
    UsbManager usbManager;
    PendingIntent pendingIntent;


    /**
     * Commands waiting for the send thread and complete lines left by the receive thread;
     * concurrent queues because callers and I/O threads use them from different threads. Both are
     * null until StartCommunicateWithDevice runs, so the send, read and empty-check methods throw
     * if called earlier.
     */
    private ConcurrentLinkedQueue<String> SendCommandList;
    private ConcurrentLinkedQueue<String> RecvdCommandList;

    HashMap<String,UsbDevice> devlist;
    Iterator<UsbDevice> deviter;


    /**
     * Device handed to the I/O threads; being static, it is shared by every instance of this
     * class.
     */
    public static UsbDevice  HAUsbDevice = null;
    /**
     * When true, both I/O loops leave after their current pass, without the reset of
     * UsbSendReceiveStatus that a detach causes.
     */
    public volatile boolean StopDevice;

    @Override
    public void StartCommunicateWithDevice() {
        try {
            context = HAUI3Activity.parentContext;
            activity = HAUI3Activity.parentActivity;

            UsbDeviceDetectTask u  = new UsbDeviceDetectTask();
            Timer tmr1 = new Timer();
            // First scan after 1 s, then every 2 s, on the timer's background thread.
            tmr1.scheduleAtFixedRate(u, 1*1000, 2*1000);

            UsbSendReceiveStatus = false;
            UsbConnectionStatus = false;

            IntentFilter filter = new IntentFilter();
            filter.addAction("android.hardware.usb.action.USB_DEVICE_ATTACHED");
            filter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");

            // Only detaches are acted on here; attachment is found by the periodic scan instead.
            context.registerReceiver(UsbDeviceDetect, filter);

            SendCommandList = new ConcurrentLinkedQueue<String> ();


            RecvdCommandList = new ConcurrentLinkedQueue<String> ();
        } catch (Exception e) {
            // A failure anywhere in setup is only logged, so a caller cannot tell whether the
            // timer, receiver and queues were all created.
            Log.i("UsbController", "Caught:" + e);
        }
    }

    /**
     * Always reports failure; connecting is driven by the scan task instead.
     */
    @Override
    public boolean Connect() {
        return false;
    }

    @Override
    public boolean Disconnect() {
        return false;
    }

    @Override
    public boolean SendDataToDevice(String command) {

        // Does not block once the queue exists; the command waits until a send thread runs, and is
        // dropped if a detach clears the queue first.
        SendCommandList.add(command);
        return true;
    }

    /**
     * Returns one complete line per call, oldest first, or null when none is waiting, so callers
     * poll repeatedly.
     */
    @Override
    public String ReadDataFromDevice() {

        String commandstring = null;

        if(!RecvdCommandList.isEmpty())
        {
            commandstring =RecvdCommandList.remove();
        }

        return commandstring;
    }

    @Override
    public void ProcessDataReceivedFromDevice(String command) {

    }

    @Override
    public String RegisterSensor() {
        return null;
    }

    public boolean UsbDeviceStatus() {

        return UsbConnectionStatus;
    }

    public boolean UsbCmdIsEmpty() {

        return RecvdCommandList.isEmpty();
    }


    /**
     * Answers the permission request made by the scan task. On a grant it rechecks that the
     * granted device has the target IDs before starting I/O; on a denial it only logs, and
     * UsbConnectionStatus stays true, so the scan does not ask again until a detach.
     */
    private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals( ACTION_USB_PERMISSION )) {
                boolean permission = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
                if(permission){
                    Log.i("USBReceiver", "Permission Granted");

                    UsbDevice dv = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    if (dv != null) {

                        int PID = dv.getProductId();
                        int VID = dv.getVendorId();
                        // Example: vendor 1027 (0x403) and product 24597 (0x6015) format to
                        // "0403:6015", which equals VID_PID.
                        String HAVID_PID  = String.format("%04X:%04X", VID, PID);

                        if (HAVID_PID .equals(VID_PID))
                        {
                            StartTheSendReceiveThread(dv);
                        }
                        else
                        {
                            Log.i("USBReceive", "HA usb Device device not present");
                        }

                     }
                }
                else
                {
                    Log.i("USBReceiver", "Permission not Granted");
                }
            }
        }
    };




    /**
     * Registered for attach and detach actions but acts only on a detach of the target device: it
     * clears the connection flag, which lets the next scan search again and makes both I/O loops
     * return, and drops any unsent commands.
     */
    BroadcastReceiver UsbDeviceDetect = new BroadcastReceiver() {
        String deviceVID_PID;

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {

                        UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);


                        int PID = device.getProductId();
                        int VID = device.getVendorId();


                        String HAVID_PID  = String.format("%04X:%04X", VID, PID);

                        // A detach of any other USB device leaves the state untouched.
                        if (HAVID_PID.equals(VID_PID))
                        {
                            UsbConnectionStatus = false;
                            SendCommandList.clear();
                            Log.i("USBDeviceDetect", "USB Disconnected");

                        }

                    }
                }
    };

    /**
     * Runs on the timer thread. While no target device is connected it lists attached devices, and
     * on the first match sets the flag before anything else so later ticks skip the search, then
     * hands the permission step to the UI thread.
     */
    class UsbDeviceDetectTask extends TimerTask {
        String deviceVID_PID;

        public void run() {
            if(!UsbConnectionStatus) {
                usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);

                devlist = usbManager.getDeviceList();
                deviter = devlist.values().iterator();

                // Rebuilt on each searching tick; it fires the ACTION_USB_PERMISSION broadcast
                // when the permission request is answered.
                pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION), 0);

                while (deviter.hasNext()) {
                    // Stored in the field dv, which the UI-thread runnable reads later; the break
                    // below keeps it pointing at the matched device.
                    dv = deviter.next();

                    int PID = dv.getProductId();
                    int VID = dv.getVendorId();

                    String HAVID_PID = String.format("%04X:%04X", VID, PID);

                    if (HAVID_PID.equals(VID_PID)) {
                        Log.i("DalviLixUSB", "USB connected");
                        UsbConnectionStatus = true;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The permission receiver is registered right before the request
                                // it answers.
                                context.registerReceiver(mUsbReceiver, new IntentFilter(ACTION_USB_PERMISSION));
                                if (!usbManager.hasPermission(dv)) {
                                    usbManager.requestPermission(dv, pendingIntent);
                                } else {
                                    StartTheSendReceiveThread(dv);
                                }
                            }
                        });
                        // Only the first matching device is used.
                        break;
                    }
                }
            }
        }
    }

    /**
     * Publishes the device in HAUsbDevice and starts one send and one receive thread, and does
     * nothing if a detach has already cleared the flag. Each call starts a fresh pair, and the
     * fields keep only the latest pair.
     */
    void StartTheSendReceiveThread(UsbDevice d ) {

        if(UsbConnectionStatus) {

            HAUsbDevice = d;

            deviceConnectionSendThread = new DeviceConnectionSendThread();
            SendThread = new Thread(deviceConnectionSendThread);
            SendThread.start();


            deviceConnectionReceiveThread = new DeviceConnectionReceiveThread();
            ReceiveThread = new Thread(deviceConnectionReceiveThread);
            ReceiveThread.start();
        }

    }

    DeviceConnectionReceiveThread deviceConnectionReceiveThread;
    Thread ReceiveThread;

    DeviceConnectionSendThread deviceConnectionSendThread;
    Thread SendThread;

    /**
     * Opens its own connection, force-claims interface 0, configures the adapter, finds the bulk
     * endpoints, then polls the IN endpoint and splits the byte stream into lines queued on
     * RecvdCommandList.
     */
    class DeviceConnectionReceiveThread implements Runnable {
        public void run() {
            try {
                if (UsbConnectionStatus) {
                    if (HAUsbDevice != null) {

                        UsbSendReceiveStatus = true;

                        UsbManager usbm = (UsbManager) context.getSystemService(Context.USB_SERVICE);
                        UsbDeviceConnection UsbConnection = usbm.openDevice(HAUsbDevice);

                        int PID = HAUsbDevice.getProductId();
                        int VID = HAUsbDevice.getVendorId();

                        String HAVID_PID1 = String.format("%04X:%04X", VID, PID);
                        Log.i("DeviceConnectionReceiveThread", "UsbConnected in " + HAVID_PID1);

                        // When the claim fails the thread simply ends.
                        if (UsbConnection.claimInterface(HAUsbDevice.getInterface(0), true)) {
                            int status = 0;

                            // Reset the adapter, purge its buffers and set the baud rate
                            status = UsbConnection.controlTransfer( 64, 0, 0, 0, null, 0, 0);


                            status = UsbConnection.controlTransfer( 64, 0, 1, 0, null, 0, 0);

                            status = UsbConnection.controlTransfer( 64, 0, 2, 0, null, 0, 0);

                            status = UsbConnection.controlTransfer(64, 3, 16696, 0, null, 0, 0);

                            UsbEndpoint epIN = null;
                            UsbEndpoint epOUT = null;

                            UsbInterface usbIf = HAUsbDevice.getInterface(0);
                            // The last bulk endpoint found for each direction wins; endpoints of
                            // other types are ignored.
                            for (int i = 0; i < usbIf.getEndpointCount(); i++)
                            {
                                if (usbIf.getEndpoint(i).getType() == UsbConstants.USB_ENDPOINT_XFER_BULK)
                                {
                                    if (usbIf.getEndpoint(i).getDirection() == UsbConstants.USB_DIR_IN)
                                    {
                                        epIN = usbIf.getEndpoint(i);
                                    }
                                    else
                                    {
                                        epOUT = usbIf.getEndpoint(i);
                                    }
                                }
                            }

                            byte[] ReceiveBuffer = new byte[100];

                            // Holds a partial line across reads, so a line split over two packets
                            // is still joined.
                            StringBuilder sb = new StringBuilder();
                            while (!StopDevice) {
                                    if (!UsbConnectionStatus) {
                                        UsbSendReceiveStatus = false;
                                        return;
                                    }

                                    int FinRespLenght;
                                    // Waits up to 500 ms; a timeout or error gives a value of at
                                    // most 2 and the packet is skipped, so the flag and StopDevice
                                    // are rechecked about twice a second even when idle.
                                    FinRespLenght = UsbConnection.bulkTransfer(epIN, ReceiveBuffer, 100 , 500);
                                    // The first two bytes of each packet are status bytes, not data
                                    if (FinRespLenght > 2) {
                                        for (int j=2; j<FinRespLenght; j++) {
                                            // CR and LF both end a line and an empty builder is
                                            // not queued, so CR LF yields one line and blank lines
                                            // vanish. Example: payload bytes 'O', 'K', 13, 10
                                            // queue "OK" once. Each byte is cast to a char, so
                                            // only ASCII text passes through unchanged.
                                            boolean delimiter = ReceiveBuffer[j] == 13 || ReceiveBuffer[j] == 10;
                                            if (delimiter) {
                                                if (sb.length() != 0) {
                                                    String s = sb.toString();
                                                    RecvdCommandList.add(s);
                                                    Log.i("ReadUSB", "Received:" + sb);
                                                }
                                                sb.setLength(0);
                                            } else {
                                                sb.append((char)ReceiveBuffer[j]);
                                            }
                                        }
                                    }
                                }
                            }
                    }
                }
            } catch (Exception e) {
                Log.i("DeviceConnectionReceiveThread", "Caught:" + e);
            }
        }
    }

    /**
     * Same setup as the receive thread on a second connection, then drains SendCommandList one
     * command at a time, writing each character as its own one-byte bulk transfer.
     */
    class DeviceConnectionSendThread implements Runnable {
        public void run() {
            try {
                if (UsbConnectionStatus) {
                    if (HAUsbDevice != null) {

                        UsbSendReceiveStatus = true;

                        UsbManager usbm = (UsbManager) context.getSystemService(Context.USB_SERVICE);
                        UsbDeviceConnection UsbConnection = usbm.openDevice(HAUsbDevice);

                        int PID = HAUsbDevice.getProductId();
                        int VID = HAUsbDevice.getVendorId();

                        String HAVID_PID1 = String.format("%04X:%04X", VID, PID);
                        Log.i("DeviceConnectionReceiveThread", "UsbConnected in " + HAVID_PID1);

                        if (UsbConnection.claimInterface(HAUsbDevice.getInterface(0), true)) {
                            int status = 0;

                            // Reset the adapter, purge its buffers and set the baud rate
                            status = UsbConnection.controlTransfer( 64, 0, 0, 0, null, 0, 0);

                            status = UsbConnection.controlTransfer( 64, 0, 1, 0, null, 0, 0);

                            status = UsbConnection.controlTransfer( 64, 0, 2, 0, null, 0, 0);

                            status = UsbConnection.controlTransfer(64, 3, 16696, 0, null, 0, 0);

                            UsbEndpoint epIN = null;
                            UsbEndpoint epOUT = null;

                            UsbInterface usbIf = HAUsbDevice.getInterface(0);
                            for (int i = 0; i < usbIf.getEndpointCount(); i++)
                            {
                                if (usbIf.getEndpoint(i).getType() == UsbConstants.USB_ENDPOINT_XFER_BULK)
                                {
                                    if (usbIf.getEndpoint(i).getDirection() == UsbConstants.USB_DIR_IN)
                                    {
                                        epIN = usbIf.getEndpoint(i);
                                    }
                                    else
                                    {
                                        epOUT = usbIf.getEndpoint(i);
                                    }
                                }
                            }

                            byte[] SendBuffer = new byte[100];


                            StringBuilder sb = new StringBuilder();
                            while (!StopDevice) {
                                // A detach ends this thread, so it takes no commands meant for the
                                // next connection.
                                if (!UsbConnectionStatus) {
                                    UsbSendReceiveStatus = false;
                                    return;
                                }

                                if (SendCommandList.isEmpty() == false) {

                                    String str = SendCommandList.remove();

                                    SendBuffer[1] = 0;
                                    for (int i = 0; i < str.length(); i++)
                                    {
                                        char  tChar = str.charAt(i);
                                        // Each char is narrowed to its low 8 bits, so only
                                        // characters up to 255 go out intact. Example: "ON" is
                                        // sent as two transfers, 'O' then 'N', about 1 ms apart.
                                        SendBuffer[0] = (byte)tChar;

                                        status = UsbConnection.bulkTransfer(epOUT, SendBuffer, 1, 500);

                                        //wait for 1 ms
                                        try {
                                            Thread.sleep(1);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                    try {
                                        // Pause 1.5 s after each whole command, so commands queued
                                        // together reach the device at least 1.5 s apart.
                                        Thread.sleep(1500);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Log.i("DeviceConnectionSendThread", "Caught:" + e);
            }
        }
    }

}
