/*
 * Scans the local Wi-Fi subnet for controllers and lets the user pick one to store. A background
 * thread derives the phone's address from the Wi-Fi connection info and tries hosts .1 to .254 on
 * port 6000. For each host it connects, sends "at \r\n" and accepts the host when the first
 * line-terminated reply contains "OK". Connect, SendTestData and ReadTestReply share the socket
 * and stream fields, so they must run in that order on one thread. The found addresses are listed
 * on the UI thread, and tapping one writes it to the settings database and offers to exit the app.
 */
package DeviceManager.src;

import AlsaRa.src.AlsaRaAdapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import mitevia.com.HAUI3Activity;
import mitevia.com.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.ArrayList;

import dalviLix.dalviLixBase.DalviLixContainer;

public class DeviceScanner {
    /**
     * Filled only by the scanning thread, and read by DisplayData after the scan loop ends.
     */
    ArrayList<String> IPAddress;
    DalviLixContainer sgcContainer;
    AlsaRaAdapter alsaRaAdapter;
    ProgressDialog progressDialog;

    Socket socket;
    InputStream inputStream ;
    OutputStream outputStream;

    /**
     * Used both as the probe port and as the port stored with the chosen address.
     */
    int PORT = 6000;

    boolean StopDataRead = false;

    boolean isScanned = false;

    public void CheckTheAvailableDalviLixDevices() {
        // A scan only starts while this flag is false.
        if (!isScanned) {
            sgcContainer = DalviLixContainer.getInstance();
            alsaRaAdapter = DalviLixContainer.getAlsaRaAdapter();

            progressDialog = new ProgressDialog(HAUI3Activity.parentContext);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMax(256);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait as the DalviLix is checking for available DalviLix Devices. This may take upto 10 minutes");
            progressDialog.show();

            IPAddress = new ArrayList<String>();

            new Thread() {
                public void run() {
                    try {
                        String myIPAddress = getDeviceIPAddress();

                        //String format IP
                        String[] splited = myIPAddress.replace('.', ' ').split(" ");

                        // Throws if the last part of the address is not a number
                        Integer.parseInt(splited[3].toString());

                        // Skips .0 and .255, the network and broadcast addresses of a /24 subnet.
                        // Each host can take up to 5 s to connect plus up to 5 s for the read.
                        for (int i = 1; i < 255; i++) {
                            String IP = splited[0] + "." + splited[1] + "." + splited[2] + "." + i;

                            if (isDalviLixDevice(IP))
                                IPAddress.add(IP);

                            progressDialog.setProgress(i);
                        }

                        // The result list is built by this background thread, so it is handed to
                        // the UI thread with runOnUiThread.
                        progressDialog.dismiss();

                        DisplayData displayData = new DisplayData();
                        HAUI3Activity.parentActivity.runOnUiThread(displayData);
                    } catch (Exception e) {
                        Log.e("DeviceScanner", "Caught:" + e);
                        progressDialog.dismiss();
                    }
                }

            }.start();
        }
    }

    String getDeviceIPAddress() {
        String IPAddress = null;

        try {
            WifiManager myWifiManager = (WifiManager) HAUI3Activity.parentActivity.getSystemService(Context.WIFI_SERVICE);
            WifiInfo myWifiInfo = myWifiManager.getConnectionInfo();

            // Treated as unsigned so that no part of the address comes out negative
            long myIp = myWifiInfo.getIpAddress() & 0xFFFFFFFFL;


            long intMyIp3 = myIp / 0x1000000;
            long intMyIp3mod = myIp % 0x1000000;

            long intMyIp2 = intMyIp3mod / 0x10000;
            long intMyIp2mod = intMyIp3mod % 0x10000;

            long intMyIp1 = intMyIp2mod / 0x100;
            long intMyIp0 = intMyIp2mod % 0x100;

            IPAddress = String.valueOf(intMyIp0) + "." + String.valueOf(intMyIp1) + "." + String.valueOf(intMyIp2) + "." + String.valueOf(intMyIp3);
        } catch (Exception e) {
        }

        // The result is null if the Wi-Fi service or connection info could not be read.
        return IPAddress;
    }

    /**
     * Opens and closes its own socket for each probe, so the shared socket fields only describe
     * the host currently being probed.
     */
    public boolean isDalviLixDevice(String IPAddress) {
        boolean isDalviLixDevice = false;

        if (Connect(IPAddress)) {
            SendTestData();

            String reply = ReadTestReply();
            if (reply != null && reply.contains("OK"))
                isDalviLixDevice = true;

            inputStream = null;
            outputStream = null;

            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return isDalviLixDevice;
    }

    /**
     * Waits up to 5 s to connect, and sets a 5 s read timeout so that ReadTestReply cannot block
     * forever on a silent host.
     */
    boolean Connect(String IPADDRESS) {
        boolean connected = false;

        try {
            socket = new Socket();
            InetAddress ipaddress = InetAddress.getByName(IPADDRESS);
            String ip = ipaddress.getHostAddress();
            SocketAddress socketAddress = new InetSocketAddress(ip, PORT);
            socket.connect(socketAddress, 5000);
            socket.setSoTimeout(5000);
            inputStream = socket.getInputStream();
            outputStream = socket.getOutputStream();
            connected = true;
        } catch (Exception ex) {
        }

        return connected;
    }

    boolean SendTestData() {
        boolean sent = false;

        try {
            String Command = "at \r\n";
            Log.i("SendDataFromQueueToDevice", "Send:" + Command);
            byte[] toSendBytes = Command.getBytes("UTF-8");

            // The command is written byte by byte with no flush. On IOException the socket is
            // closed and the streams are nulled, so a later read fails and returns null.
            for (int i = 0; i < toSendBytes.length; i++)
                outputStream.write(toSendBytes[i]);

            return true;
        } catch (IOException e) {
            inputStream = null;
            outputStream = null;
            try {
                socket.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        } catch (Exception ex) {
        }

        return sent;
    }

    String ReadTestReply() {
        int pointer = 0;
        byte[] dataFromDev = new byte[200];
        byte byteCR = 0;
        byte byteLF = 0;

        String recvdCommand = new String();

        String trim = null;

        try {
            // Keeps the last two bytes and stops at CR LF or LF CR. Over 200 bytes, end of stream
            // (-1 cast to byte) or a timeout all end in the catch, and the result is null.
            while (!StopDataRead) {
                byteCR = byteLF;
                byteLF = (byte) inputStream.read();
                dataFromDev[pointer] = byteLF;
                pointer++;
                if ((byteCR == 13 && byteLF == 10) ||
                        (byteCR == 10 && byteLF == 13)) {
                    Log.i("ReadDataFromDeviceToQueue", "Process in coming message");

                    // Builds the string from the whole 200-byte buffer. trim() then removes the
                    // unused zero bytes and the line ending, since both are at or below a space.
                    recvdCommand = new String(dataFromDev);
                    trim = recvdCommand.trim();
                    Log.i("ReadDataFromDeviceToQueue", trim);
                    break;
                }
            }
        } catch (Exception ex) {
        }

        return trim;
    }

    void insertTheIPToDatabase(String IPAddress) {
        // If any IP settings row exists, row id 1 is overwritten, so only one controller address
        // is kept. Otherwise a new row is inserted.
        Cursor isDeviceExist = alsaRaAdapter.geteGardIPSettings();

        if (isDeviceExist.getCount() > 0) {
            isDeviceExist.close();
            alsaRaAdapter.updateeGardIPSettingsl(1, "DalviLix", IPAddress, PORT);
        } else {
            isDeviceExist.close();
            alsaRaAdapter.inserteGardIPSettings("DalviLix", IPAddress, PORT);
        }

        // Sets the "eGardType" general setting to "1", updating the first matching row by its _id,
        // or inserting it when absent. Each cursor is closed before its write.
        Cursor isTypeEntered = alsaRaAdapter.getGeneralSettings("eGardType");

        if (isTypeEntered.getCount() > 0) {
            isTypeEntered.moveToFirst();

            int _idIndex = isTypeEntered.getColumnIndex("_id");
            int _id = isTypeEntered.getInt(_idIndex);

            isTypeEntered.close();


            alsaRaAdapter.updateGeneralSettings("eGardType", "1", _id);
        } else {
            isTypeEntered.close();
            alsaRaAdapter.insertGeneralSettings("eGardType", "1");
        }
        ShowRestartDialog();
    }

    void ShowRestartDialog() {
        AlertDialog myDialog = new AlertDialog.Builder(HAUI3Activity.parentActivity).create();
        myDialog.setTitle("Message");
        myDialog.setMessage("You need to restart the DalviLix to take this action effect. Can close the DalviLix now???");
        // "Yes" ends the whole process with System.exit(0); "No" only closes the dialog.
        myDialog.setButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                System.exit(0);
            }
        });
        myDialog.setButton2("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        myDialog.show();
    }

    /**
     * Must run on the UI thread because it rebuilds the device list view. It is posted from the
     * scan thread once the scan is done.
     */
    class DisplayData implements Runnable {
        public void run() {
            try {
                LinearLayout lnr_device_list = (LinearLayout) HAUI3Activity.parentActivity.findViewById(R.id.lnr_device_list);
                lnr_device_list.removeAllViews();

                for (int i = 0; i < IPAddress.size(); i++) {
                    View custView = HAUI3Activity.parentActivity.getLayoutInflater().inflate(R.layout.dalvilix_device_details, null);
                    TextView txtDeviceIP = (TextView) custView.findViewById(R.id.txtDeviceIP);
                    Button BConnect = (Button) custView.findViewById(R.id.BConnect);

                    // Copied into a final local so that each row's click listener stores its own
                    // address, not the loop index.
                    final String ipAddress = IPAddress.get(i);
                    txtDeviceIP.setText(ipAddress);

                    BConnect.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            insertTheIPToDatabase(ipAddress);
                        }
                    });

                    lnr_device_list.addView(custView);
                }
            } catch (Exception e) {
                Log.e("DeviceScanner-DisplayData", "Caught:" + e);
            }
        }
    }
}
