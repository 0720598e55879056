/*
 * Keeps a TCP link to a box that speaks text commands starting with "at", using one thread that
 * sends queued commands and one that reads lines ending in a CR/LF pair. Callers queue commands
 * with SendDataToDevice. The send thread writes one command each round and waits up to 5 s for any
 * incoming line, which the receive thread signals through responsewait and HEARBEAT_SEND_STATUS.
 * Either thread can call ResetConnection; the next Connect then opens a new socket. RegisterSensor
 * blocks on rfWait until the receive thread hands over an RF reply. StartCommunicateWithDevice
 * must run first because it builds the queues, locks and threads.
 */
package DeviceManager.src;

import IxvoVo.src.DalviLixConnectionListen;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;

import mitevia.com.HAUI3Activity;
import mitevia.com.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;

import dalviLix.dalviLixBase.DalviLixContainer;

public class DalviLixBOX implements DalviLixDeviceManager {

	/**
	 * HEARTBEAT_SEND is set when a command is written, and HEARTBEAT_RECEIVED is set by the
	 * receive thread once a line arrives, which tells the waiting sender that a reply came.
	 */
	public static int HEARTBEAT_SEND = 1;
	public static int HEARTBEAT_NOT_SEND = 2;
	public static int HEARTBEAT_RECEIVED = 3;
	public static int HEARTBEAT_NOT_RECEIVED = 4;

	int HEARBEAT_SEND_STATUS = 0;

	enum CommandSnd {
		// Command List
		None, Ping, Enroll, Hooter, DevCntrl, RcvModRst, BzOn, HkUp, Dtmf, Dial, UnHook
	}

	// Command Method
	public String HEARTBEAT = "at";
	public String BUZZERON = "at+bz";
	public String HOOTERON = "at+ht";
	public String PHONECALL = "atdt";
	public String PHONEDISCONNECT = "ath";
	public String HOMEAUTOMATION = "at+ha";
	/**
	 * Sending any command that contains "at+ipconfig" sets isDeviceIPChanged, and the send thread
	 * then stops both loops after that round.
	 */
	public String IPCHANGE = "at+ipconfig NEWIP OLDIP SUBNETMASK";

	// Reply Command Method
	public String OK = "OK";
	/**
	 * ProcessDataReceivedFromDevice tests these reply markers with contains, in the order OK,
	 * RFDATA, TELEPHONEREPLY, ERROR, WIREDSENSOR, and the first match wins.
	 */
	public String RFDATA = "at+rf";
	public String TELEPHONEREPLY = "at+dtmf";
	public String ERROR = "E3";
	public String WIREDSENSOR = "at+ws";

	CommandSnd commandSend;
	DeviceConnectionManager deviceConnectionManager;
	DeviceConnectionSendThread deviceConnectionSendThread;
	DeviceConnectionReceiveThread deviceConnectionReceiveThread;
	DeviceConnection deviceConnection;
	Thread SendThread;
	Thread ReceiveThread;
	/**
	 * The send thread waits on this after writing, and the receive thread notifies it when the
	 * next line arrives.
	 */
	Object responsewait;
	InputStream inputStream;
	OutputStream outputStream;
	int PORT;
	String IPADDRESS;
	int secondCount = 0;
	BufferedWriter writer;
	/**
	 * RegisterSensor waits on this, and an RF line that arrives while enrolment is on notifies it.
	 */
	Object rfWait;
	boolean stopBroadcastListen;

	Socket socket;
	DalviLixContainer sgContainer;
	DalviLixConnectionListen dalviLixConnectionListen;
	DeviceReceiveDataProcess deviceReceiveDataProcess;
	boolean IsRegisteringSensor;
	boolean rfEnrollSuccess;
	String ReceivedMessage;
	File logFile;
	/**
	 * Set at start and by ResetConnection; whichever thread sees it calls Connect and clears it on
	 * success.
	 */
	boolean restart;
	boolean StopDataRead = false;
	boolean isDeviceIPChanged = false;
	/**
	 * Capped at 20 entries by SendNextDataToDevice, which drops the oldest entries first.
	 */
	private ConcurrentLinkedQueue<String> SendCommandList;
	private ConcurrentLinkedQueue<String> RecvdCommandList;
	private LinkedList<String> ReceivedResponsesList;
	private LinkedList<String> SendHistoryList;

	@Override
	public void StartCommunicateWithDevice() {

		// Neither thread reference is ever cleared, so the threads start once per instance and
		// later calls only log.
		if (SendThread != null && ReceiveThread != null)
			Log.i("StartCommunicateWithDevice","Already the Thread started in Background");
		else {
			Log.i("StartCommunicateWithDevice",
					"The Thread is starting for the first time");
			String fileName = Environment.getExternalStorageDirectory()
					+ "//DalviLix.txt";
			logFile = new File(fileName);

			if (!logFile.exists()) {
				try {
					logFile.createNewFile();
				} catch (IOException e) {
					Log.i("LogFile", "The Error:" + e);
				}
			}
			restart = true;
			// This static flag must be false before the threads start, or both loops exit at once.
			DeviceConnectionManager.StopDevice = false;
			isDeviceIPChanged = false;
			// The queues and locks are built before the threads start because both threads use
			// them in their first round.
			SendCommandList = new ConcurrentLinkedQueue<String>();
			RecvdCommandList = new ConcurrentLinkedQueue<String>();
			SendHistoryList = new LinkedList<String>();
			ReceivedResponsesList = new LinkedList<String>();
			rfWait = new Object();
			responsewait = new Object();
			HEARBEAT_SEND_STATUS = HEARTBEAT_NOT_SEND;
			sgContainer = DalviLixContainer.getInstance();
			deviceReceiveDataProcess = sgContainer
					.getDeviceReceiveDataProcess();
			deviceConnectionManager = DalviLixContainer
					.getDeviceConnectionManager();
			deviceConnection = new DeviceConnection();
			deviceConnectionSendThread = new DeviceConnectionSendThread();
			deviceConnectionReceiveThread = new DeviceConnectionReceiveThread();
			SendThread = new Thread(deviceConnectionSendThread);
			ReceiveThread = new Thread(deviceConnectionReceiveThread);
			SendThread.start();
			ReceiveThread.start();
			dalviLixConnectionListen = sgContainer
					.getDalviLixConnectionListen();
		}

	}

	/**
	 * For the Wi-Fi broadcast type, Connect takes the address from the broadcast sender and
	 * replaces the port only if it parses.
	 */
	public void SetIPAddressAndPort(String IPAddress, int Port) {
		IPADDRESS = IPAddress;
		PORT = Port;
	}

	@Override
	public synchronized boolean Connect() {
		boolean connected = true;
		try {
			// Opens a socket only when a stream is missing; after ResetConnection nulls them, the
			// next call reconnects, and otherwise it returns true without doing anything. The
			// method is synchronized, so the two threads cannot open sockets at the same time.
			if (inputStream == null || outputStream == null) {

				socket = new Socket();
				String ip = "";
				// Device type 4: address and port come from the box's UDP broadcast
				if (DalviLixContainer.getDeviceConnectionManager().DeviceType == DeviceConnectionManager.SMARTGARDWIFI) {

					String[] ConnectionDetails = DalviLixWifiScanner
							.StartUDPListener();
					Log.i("DalviLixBOX", "The Connection details are "
							+ ConnectionDetails[0]);
					DalviLixWifiScanner
							.CheckMacAddress(ConnectionDetails[0]);
					// If the listener returns null, the log line above throws and the outer catch
					// returns false. A port that fails to parse leaves PORT unchanged.
					try {
						ip = ConnectionDetails[0].toString();
						PORT = Integer.parseInt(ConnectionDetails[1].toString());

					} catch (Exception e) {

					}
				} else {

					InetAddress ipaddress = InetAddress.getByName(IPADDRESS);
					ip = ipaddress.getHostAddress();

				}

				SocketAddress socketAddress = new InetSocketAddress(ip, PORT);
				// Gives up after 10 s; the catch then returns false and leaves restart set, so the
				// calling thread tries again in its next round.
				socket.connect(socketAddress, 10000);

				inputStream = socket.getInputStream();
				outputStream = socket.getOutputStream();

			}
		} catch (Exception e) {
			deviceConnectionManager.deviceConnected = false;
			connected = false;
		}

		return connected;

	}

	@Override
	public boolean Disconnect() {
		// Does nothing; the socket is closed only in ResetConnection.
		return false;
	}

	@Override
	public boolean SendDataToDevice(String command) {
		// Only queues the command for the send thread; add on this unbounded queue returns true.
		return SendCommandList.add(command);
	}

	@Override
	public String ReadDataFromDevice() {
		// Returns null instead of throwing when nothing is queued.
		return (!RecvdCommandList.isEmpty()) ? RecvdCommandList.remove() : null;
	}

	@Override
	public String RegisterSensor() {

		// The flags are set before the wait so that an RF line arriving meanwhile counts as an
		// enrolment. If that line lands before wait starts, the notify is missed, but
		// rfEnrollSuccess is already true, so the ID still returns after the full 10 s.
		rfEnrollSuccess = false;
		IsRegisteringSensor = true;
		String response = null;

		synchronized (rfWait) {

			try {

				rfWait.wait(10000);
				// After a timeout the next line is a trigger again, not an enrolment.
				IsRegisteringSensor = false;

				if (rfEnrollSuccess)
					response = ReceivedMessage;

			} catch (Exception e) {

			}
		}

		return response;
	}

	@Override
	public void ProcessDataReceivedFromDevice(String command) {
		// contains matches anywhere in the line, so an RF line that also holds "OK" takes the OK
		// branch. Example: "at+rf 12AB" takes the RF branch and stores "12AB".
		if (command.contains(OK)) {

			deviceConnectionManager.processOKmessage();

		} else if (command.contains(RFDATA)) {
			ReceivedMessage = ProcessRFCommRecv(command);
			if (IsRegisteringSensor) {
				synchronized (rfWait) {
					rfEnrollSuccess = true;
					rfWait.notify();
					IsRegisteringSensor = false;
				}

			} else {
				deviceConnectionManager.ProcessRFCommRecv(command);
			}

		} else if (command.contains(TELEPHONEREPLY)) {

		} else if (command.contains(ERROR)) {
			deviceConnectionManager.processERRORmessage();

		} else if (command.contains(WIREDSENSOR)) {

			deviceConnectionManager.processWiredSensorReceive(command);
		}
		// Every line, whatever its branch, is passed on to the Android side.
		SendDataToAndroid(command);

	}

	void CheckTheResponse(String Message) {
		ReceivedResponsesList.add(Message);

	}

	void SendTheAcknowledgement(String message) {

		// Drops the first six characters: "at+rf 12AB" becomes "12AB", and "at+a 12AB\r\n" is
		// queued. A message shorter than six characters throws.
		String Data = message.substring(6);
		SendDataToDevice("at+a " + Data + "\r\n");

		Log.i("SendTheAcknowledgement", "Send:at+a " + Data + "\r\n");

	}

	void SendDataToAndroid(String Message) {
		try {
			// The line is forwarded only while the listener has an incoming connection; failures
			// are logged, not thrown.
			if (dalviLixConnectionListen.isInCommingConnection)
				dalviLixConnectionListen.SendDataToAndroid(Message + "\r\n");
		} catch (Exception e) {
			Log.i("SendDataToAndroid", "Caught:" + e);
		}
	}

	boolean SendNextDataToDevice() {

		// secondCount counts send rounds that find the queue empty. On the tenth, "at \r\n" is
		// queued and sent in this same call. The count is not reset when commands are waiting, so
		// idle rounds add up across sends.
		if (SendCommandList.isEmpty()) {

			secondCount++;
			if (secondCount == 10) {

				SendDataToDevice(HEARTBEAT + " \r\n");

				secondCount = 0;

			}
		}

		// Example: with 23 entries queued, the three oldest are removed before sending.
		int count = SendCommandList.size();
		if (count > 20) {
			while (count > 20) {
				SendCommandList.remove();
				count = SendCommandList.size();
			}
		}

		return SendDataFromQueueToDevice();
	}

	void KeepTheDataOnHistory(String Command) {

		// Acknowledgements are not recorded. For "at+ha 1 on" only "at+ha" is stored, and remove()
		// drops the head so only the last 20 remain.
		if (!Command.contains("at+a")) {
			try {

				String DataSend = Command.split(" ")[0];
				SendHistoryList.add(DataSend);
				if (SendHistoryList.size() > 20)
					SendHistoryList.remove();
			} catch (Exception e) {
				Log.i("SendDataFromQueueToDevice", "Caught:" + e);
			}

		}
	}

	/**
	 * Returns true without writing when the queue is empty. The command leaves the queue before it
	 * is written, so a failed write is not retried. With no open stream, the write throws and the
	 * method returns false.
	 */
	boolean SendDataFromQueueToDevice() {
		boolean success = true;

		try {
			if (!SendCommandList.isEmpty()) {

				String Command = SendCommandList.remove();
				// Set before writing so the receive thread knows a reply is awaited.
				HEARBEAT_SEND_STATUS = HEARTBEAT_SEND;

				if (Command.contains("at+ipconfig"))
					isDeviceIPChanged = true;

				Log.i("SendDataFromQueueToDevice", "Send:" + Command);
				DalviLixContainer
						.getAlsaRaAdapter()
						.insertLogList(Integer.toString(21), "Send:" + Command);
				byte[] toSendBytes = Command.getBytes("UTF-8");

				for (int index = 0; index < toSendBytes.length; index++) {
					outputStream.write(toSendBytes[index]);
				}

				synchronized (responsewait) {

					try {
						Log.i("SendPushNotificationThread",
								"Waiting for reply");
						// Any incoming line ends the wait, whether or not it answers this command.
						// If it arrived before the wait began, the status is already RECEIVED and
						// the check still passes after 5 s.
						responsewait.wait(5000);

						if (HEARBEAT_SEND_STATUS == HEARTBEAT_RECEIVED) {
							success = true;
						} else {
							success = false;
						}

					} catch (Exception e) {
						success = false;
					}

				}
			}

		} catch (IOException e) {
			success = false;
		} catch (Exception e) {

			success = false;
		}

		return success;

	}

	/**
	 * Reads one byte at a time until a CR LF or LF CR pair. Bytes past the first 200 are read but
	 * not kept. trim strips the line ending and the zero bytes in unused buffer slots. Returns
	 * null when stopped, at end of stream, or on any error, including a null stream.
	 */
	String ReadDataFromDeviceToQueue() {

		String recvdCommand = null;
		byte[] dataFromDev = new byte[200];
		try {
			// Starting at zero keeps the first byte from forming a pair with a leftover value.
			byte data = 0x0000;
			byte tempData;
			int pointer = 0;
			do {
				if (StopDataRead)
					return null;

				tempData = data;
				int value = inputStream.read();
				if (value == -1)
					return null;
				data = (byte) value;

				if (pointer < dataFromDev.length) {
					dataFromDev[pointer] = data;
					pointer++;
				}

			} while (!(tempData == 0x000D && data == 0x000A)
					&& !(tempData == 0x000A && data == 0x000D));

			Log.i("ReadDataFromDeviceToQueue", "Process in coming message");

			recvdCommand = new String(dataFromDev);

			recvdCommand = recvdCommand.trim();
			Log.i("ReadDataFromDeviceToQueue", recvdCommand);
		} catch (Exception e) {

			return null;

		}
		return recvdCommand;
	}

	String ProcessRFCommRecv(String recvdCommand) {

		// Needs a space in the line: for "at+rf 12AB", substring gives " 12AB" and trim gives
		// "12AB".
		int indexSpace = recvdCommand.indexOf(' ');
		String sensorID = recvdCommand.substring(indexSpace);
		return sensorID.trim();

	}

	/**
	 * Nulling the streams makes the next Connect open a new socket, and closing the socket ends a
	 * blocked read in the other thread.
	 */
	void ResetConnection() {
		restart = true;
		deviceConnectionManager.deviceConnected = false;
		inputStream = null;
		outputStream = null;
		try {
			socket.close();
		} catch (IOException e) {

		}

		WriteDisconnectToLog();
	}

	/**
	 * Posted to the UI thread to show a green or red icon according to deviceConnected.
	 */
	class DeviceConnection implements Runnable {

		@Override
		public void run() {
			try {

				ImageView ImgDeviceConnection = (ImageView) DalviLixContainer.parent
						.findViewById(R.id.ImgDeviceConnection);
				if (deviceConnectionManager.deviceConnected)
					ImgDeviceConnection.setImageResource(R.drawable.connect_green);
				else
					ImgDeviceConnection.setImageResource(R.drawable.connect_red);

			} catch (Exception e) {
				Log.i("DeviceConnection", "Caught:" + e);
			}

		}

	}

	class DeviceConnectionReceiveThread implements Runnable {

		@Override
		public void run() {

			while (!DeviceConnectionManager.StopDevice) {

				if (restart) {
					if (Connect()) {
						restart = false;
						deviceConnectionManager.deviceConnected = true;
					}

				}

				String Response = ReadDataFromDeviceToQueue();

				if (Response != null) {

					// The check and the notify run under responsewait, so the notify reaches a
					// sender that is already waiting.
					if (HEARBEAT_SEND_STATUS == HEARTBEAT_SEND) {
						synchronized (responsewait) {
							HEARBEAT_SEND_STATUS = HEARTBEAT_RECEIVED;
							responsewait.notify();

						}

					}
					// Any line at all marks the device as connected.
					deviceConnectionManager.deviceConnected = true;

					ProcessDataReceivedFromDevice(Response);

				} else {

					ResetConnection();
					// A box that refuses at once is tried again a second later, not in a busy loop.
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
					}

				}

				DalviLixContainer.parent.runOnUiThread(deviceConnection);
			}

		}

	}

	class DeviceConnectionSendThread implements Runnable {
		@Override
		public synchronized void run() {

			try {
				while (!DeviceConnectionManager.StopDevice) {

					// If Connect fails, restart stays set; a round with an empty queue then still
					// succeeds, and a round with a queued command fails at the write.
					if (restart) {
						if (Connect())
							restart = false;
					}
					boolean sendSuccess = SendNextDataToDevice();

					// A write error or no line within 5 s resets the connection for both threads.
					if (!sendSuccess) {
						ResetConnection();
						DalviLixContainer.parent
								.runOnUiThread(deviceConnection);
					}

					// Stops both loops through the static flag, and StartCommunicateWithDevice
					// will not start them again because the thread references are still set.
					if (isDeviceIPChanged)
						DeviceConnectionManager.StopDevice = true;
					
					int compRemainindcount = SendCommandList.size();

					// About 650 ms per idle round, plus the reply wait when something is sent.
					Thread.sleep(650);

				}

			} catch (Exception e) {
				// Any exception, an interrupt included, ends the send loop while the receive loop
				// keeps running.
				Log.i("DeviceConnectionSendThread", "Caught:" + e);
			}

		}

	}

	void WriteDisconnectToLog() {

		try {
			// Opens the log file in append mode and closes it on every call, adding one line each
			// time the connection is reset.
			writer = new BufferedWriter(new FileWriter(logFile, true));
			writer.newLine();
			writer.append("DalviLixDisconneced on:"
					+ DalviLixContainer.getCurrentDate());
			writer.close();

		} catch (Exception e) {
			Log.e("WriteDisconnectToLog", "Caught:" + e);
		}

	}

	void EnableWifi() {
		WifiManager wm = (WifiManager) HAUI3Activity.parentActivity
				.getSystemService(Context.WIFI_SERVICE);
		wm.setWifiEnabled(true);
	}

	/**
	 * Binds UDP port 55555 and reads with a 300 ms timeout. After 100 timeouts, about 30 s, it
	 * returns null, and it also returns null if binding fails or the stop flag is set. On the
	 * first datagram it returns the sender's host and port; the payload is only logged.
	 */
	public String[] StartUDPListener() {
		stopBroadcastListen = false;
		String result[] = null;
		DatagramSocket dsocket=null;
		try {
			
			dsocket = new DatagramSocket(55555);
			dsocket.setReuseAddress(true);
		} catch (SocketException e) {
			return result;
		}
		byte[] buffer = new byte[2048];
		DatagramPacket packet = new DatagramPacket(buffer, buffer.length);

		try {
			dsocket.setSoTimeout(300);
		} catch (SocketException e1) {

			e1.printStackTrace();
		}

		int countofWait = 0;
		while (true) {

			if (stopBroadcastListen) {

				dsocket.close();
				result = null;
				break;

			}

			try {
				dsocket.receive(packet);
			} catch (SocketTimeoutException e) {

				countofWait++;
				if (countofWait == 100) {
					dsocket.close();
					result = null;
					break;
				}
				continue;
			} catch (IOException e) {

			}

			String msg = new String(buffer, 0, packet.getLength());
			Log.i("DalviLixWifiScanner", "Received " + msg);
			InetSocketAddress sender = (InetSocketAddress) packet
					.getSocketAddress();
			// getHostName can return a name found by reverse lookup instead of the dotted address.
			String IPAddress = sender.getHostName();
			int Port = sender.getPort();
			stopBroadcastListen = true;
			result = new String[2];
			result[0] = IPAddress;
			result[1] = Integer.toString(Port);
			dsocket.close();
			dsocket=null;
			break;

		}

		return result;

	}

}
