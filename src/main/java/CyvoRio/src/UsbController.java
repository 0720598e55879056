/*
 * Finds an attached USB device whose vendor and product IDs match VID_PID, gets permission for it,
 * and runs a background thread that exchanges text lines with it. The constructor registers
 * mUsbReceiver and scans once per process, guarded by the static temp flag. A matching device
 * either gets a permission request, whose granted broadcast starts the thread, or starts the
 * thread at once if permission is already held. The thread fills ReadfifoBuffer with received
 * lines and sends strings from WritefifoBuffer, and callers on other threads reach these queues
 * through UsbCmdRead and UsbCmdWrite. The static volatile status flags are shared with the
 * receiver, and a detach clears them to end the transfer loop.
 */
package CyvoRio.src;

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
import android.os.Build;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public class UsbController {

	public static final String ACTION_USB_PERMISSION = "com.example.androidusb.USB_PERMISSION";
	/**
	 * Static, so only the first UsbController in the process registers the receiver and scans
	 * here; later instances scan only when an attach intent launched the activity.
	 */
	static boolean temp = false;
	/**
	 * Set when a matching device is found and cleared on detach; the transfer loop keeps running
	 * only while it is true.
	 */
	private static volatile boolean SGUsbDeviceStatus = false;
	/**
	 * True only while the transfer loop is running, and this is what UsbDeviceStatus reports.
	 */
	private static volatile boolean SGUsbConnectionStatus = false;
	/**
	 * Compared with the IDs formatted as four uppercase hex digits each, so any letters here must
	 * be uppercase.
	 */
	private String VID_PID = "0403:6015"; // dalviLix
	private UsbDevice Usbdevice,UsbdeviceTemp;
	private UsbManager mUsbManager;
	private HashMap<String, UsbDevice> deviceList;
	private Iterator<UsbDevice> deviceIterator;
	private PendingIntent mPermissionIntent;
	/**
	 * The read queue holds complete received lines and the write queue holds strings waiting to be
	 * sent; each is locked on itself because the transfer thread and callers touch them at once.
	 */
	private LinkedList<String> ReadfifoBuffer, WritefifoBuffer;
	private Activity activity;
	private IntentFilter filter;
	private Context context;
	int bebug;
	private boolean UsbControllerStarted = false;

	public UsbController(Activity mactivity) {
		this.context = mactivity.getApplicationContext();
		this.activity = mactivity;

		ReadfifoBuffer = new LinkedList<String>();
		WritefifoBuffer = new LinkedList<String>();

		if (!temp) {
			temp = true;
			filter = new IntentFilter();
			filter.addAction("permission");
			filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
			filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);

			// The same receiver is registered twice, once for the attach, detach and "permission"
			// actions and once for ACTION_USB_PERMISSION.
			context.registerReceiver(mUsbReceiver, filter);
			context.registerReceiver(mUsbReceiver, new IntentFilter(
					ACTION_USB_PERMISSION));

			SGUsbDeviceStatus = false;
			SGUsbConnectionStatus = false;

			UsbControllerStarted = true;
			UsbDetected();
		}

		Intent intent = activity.getIntent();
		String action = intent.getAction();

		// UsbControllerStarted is per instance, so an instance that skipped the first-time branch
		// still scans when the activity was started by a device attach.
		if (!UsbControllerStarted && UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
			UsbDetected();
		}
	}

	public boolean UsbCmdIsEmpty() {
		synchronized (ReadfifoBuffer) {
			return ReadfifoBuffer.isEmpty();
		}
	}

	public String UsbCmdRead() {
		synchronized (ReadfifoBuffer) {
			// Returns null instead of throwing when no line is waiting.
			return !ReadfifoBuffer.isEmpty() ? ReadfifoBuffer.remove() : null;
		}
	}

	public void UsbCmdWrite(String data) {
		synchronized (WritefifoBuffer) {
			WritefifoBuffer.add(data);
		}
	}

	public boolean UsbDeviceStatus() {
		return SGUsbConnectionStatus;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	void UsbDetected() {
		mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
		deviceList = mUsbManager.getDeviceList();
		deviceIterator = deviceList.values().iterator();

		// The user's answer comes back to mUsbReceiver as an ACTION_USB_PERMISSION broadcast
		// carrying the device.
		mPermissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(
				ACTION_USB_PERMISSION), 0);
		while (deviceIterator.hasNext()) {
			Usbdevice = deviceIterator.next();

			// For example, vendor 0x1A and product 0x2B format as "001A:002B", which must equal
			// VID_PID exactly.
			if (Usbdevice != null && String.format("%04X:%04X",
					Usbdevice.getVendorId(), Usbdevice.getProductId()).equals(VID_PID)) {
				SGUsbDeviceStatus = true;
				log("----Usb DalviLix device detected----");
				// After a grant, the permission broadcast below starts the transfer thread, not
				// this scan.
				if (!mUsbManager.hasPermission(Usbdevice)) {
					log("Usb device Permission requested");
					mUsbManager.requestPermission(Usbdevice,
							mPermissionIntent);
				} else {
					log("Usb device has old Permission");
	
					UsbReadWriteOnStart(Usbdevice);
				}
			}
		}
	}

	/**
	 * Starts the thread only after a match has set SGUsbDeviceStatus; the device reaches the
	 * thread through the UsbdeviceTemp field, which the thread reads when it starts.
	 */
	private void UsbReadWriteOnStart(UsbDevice UsbDevice) {
		if (SGUsbDeviceStatus) 
		{
			UsbdeviceTemp = UsbDevice;
			
				new Thread(UsbReadWriteTask).start();	
		}
	}

	
	private Runnable UsbReadWriteTask = new Runnable() {

		@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
		@Override
		public void run() {
			try {
				if (SGUsbDeviceStatus) {
					UsbEndpoint epIN = null;
					UsbEndpoint epOUT = null;
					UsbDevice SgUsbdevice	= UsbdeviceTemp;
					
					if (SgUsbdevice != null) {

						UsbManager usbm = (UsbManager) context
								.getSystemService(Context.USB_SERVICE);
						UsbDeviceConnection UsbConnection = usbm
								.openDevice(SgUsbdevice);
						try {
						String device = String.format("%04X:%04X",
								SgUsbdevice.getVendorId(),
								SgUsbdevice.getProductId());
						log("UsbConnected in " + device);

						// Claims interface 0 with force set to true; if the claim fails, the loop
						// is skipped and the finally block still releases and closes the
						// connection.
						if (UsbConnection.claimInterface(
								SgUsbdevice.getInterface(0), true)) {
							// 0x40 is the standard bmRequestType for a host-to-device vendor
							// request sent to the device; the four requests run in order before
							// any bulk transfer.
							UsbConnection.controlTransfer(
									0x40, 0, 0, 0, null, 0, 0); // reset
							UsbConnection.controlTransfer(
									0x40, 0, 1, 0, null, 0, 0); // clear
																	// Rx
							UsbConnection.controlTransfer(
									0x40, 0, 2, 0, null, 0, 0); // clear
																	// Tx
							UsbConnection.controlTransfer(
									0x40, 0x03, 0x4138, 0,
									null, 0, 0); // baud rate

							UsbInterface usbInterface = SgUsbdevice
									.getInterface(0);

							// Keeps the last bulk IN and the last bulk OUT endpoint of interface
							// 0; any other endpoint type is ignored.
							for (int i = 0; i < usbInterface
									.getEndpointCount(); i++) {
								if (usbInterface.getEndpoint(i).getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
									if (usbInterface.getEndpoint(i)
											.getDirection() == UsbConstants.USB_DIR_IN)
										epIN = usbInterface
												.getEndpoint(i);
									else
										epOUT = usbInterface
												.getEndpoint(i);
								}
							}

							// new usb connection loop, runs while the device is attached
							byte[] ReceiveBuffer = new byte[100];
							byte[] SendBuffer = new byte[100];
							StringBuilder stringBuilder = new StringBuilder();

							SGUsbConnectionStatus = true;
							log("SGUsb New Connection started");
							// Each pass does one read with a 500 ms timeout, then sends at most
							// one queued string; the loop ends only after a detach clears
							// SGUsbDeviceStatus.
							while (SGUsbDeviceStatus) {
								// READ STRING
								int readLen = UsbConnection
										.bulkTransfer(epIN,
												ReceiveBuffer, 100,
												500);
								// The first two bytes of every read are never added to a line, so
								// a read of two bytes or fewer adds nothing.
								if (readLen > 2)
									for (int i = 2; i < readLen; i++) {
										// CR or LF ends a line and empty lines are not queued: the
										// bytes "OK\r\n" after the two skipped ones queue "OK"
										// once, because the LF finds the builder empty. A line may
										// span several reads, since stringBuilder survives between
										// passes.
										boolean crFlag = ReceiveBuffer[i] == 13;
										boolean lfFlag = ReceiveBuffer[i] == 10;
										if (crFlag | lfFlag) {
											if (stringBuilder.length() != 0)
												synchronized (ReadfifoBuffer) {
													ReadfifoBuffer
															.add(stringBuilder
																	.toString());
												}

											log("data ="
													+ stringBuilder
															.toString());
											stringBuilder.setLength(0);
										} else {
											// Casting a byte to char sign-extends, so byte values
											// above 127 become chars in the 0xFF80 to 0xFFFF
											// range.
											stringBuilder
													.append((char) ReceiveBuffer[i]);
										}
									}

								// WRITE STRING
								String str;
								synchronized (WritefifoBuffer) {
									str = WritefifoBuffer.poll();
								}
								if (str != null) {

									char tempChar;

									SendBuffer[1] = 0;
									// Each char is sent as its own one-byte bulk transfer, keeping
									// only the low 8 bits, with a 1 ms pause. The 1.5 s wait
									// afterwards holds off the next read, so a 10-char string
									// stalls the loop for at least about 1.51 s.
									for (int count = 0; count < str
											.length(); count++) {
										tempChar = str.charAt(count); // get
																	// the
																	// char
										SendBuffer[0] = (byte) tempChar;
										UsbConnection
												.bulkTransfer(epOUT,
														SendBuffer, 1,
														500);
										try {
											Thread.sleep(1);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
									try {
										Thread.sleep(1500);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}

								}

							}
							SGUsbConnectionStatus = false;
							log("Running SGUsbConnection Stoped");
						}
						} finally {
							// Runs on every exit from the try, including a failed claim or an
							// exception in the loop.
							UsbConnection.releaseInterface(SgUsbdevice.getInterface(0));
							UsbConnection.close();
						}
					}
				}
			} catch (Exception e) {
				// Any exception ends this thread and starts a fresh scan, which may start a new
				// transfer thread.
				log("Usb read  Write error");
				UsbDetected();
			}

		}
	};

	private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			log("BroadcastReceiver = " + action);
			// Only a granted permission with a device attached to the intent starts the transfer
			// thread; a denial is only logged.
			if (ACTION_USB_PERMISSION.equals(action)) {
				synchronized (this) {
					UsbDevice device = intent
							.getParcelableExtra(UsbManager.EXTRA_DEVICE);

					if (intent.getBooleanExtra(
							UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
						if (device != null) {
							log("EXTRA_PERMISSION_GRANTED");
							UsbReadWriteOnStart(device);
						}
					} else {
						log("EXTRA_PERMISSION_ NOT GRANTED");
					}
				}
			}

			// Any detach clears both flags, whichever device was removed, so the running loop
			// stops after its current read and write step.
			if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
				SGUsbDeviceStatus = false;
				SGUsbConnectionStatus = false;
			}
		}
	};

	private static void log(Object s) {
		Log.d("Prisarex_USB", ">= " + s.toString() + " =<");
	}

	private static void logError(Object s) {
		Log.e("Prisarex_USB", ">= " + s.toString() + " =<");
	}
}
