package mitevia.com;

import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbManager;

/**
 * The stand-in box on the USB port, for the host: an FTDI adapter (0403:6015) whose serial bytes
 * go to and come from the stand-in box program over TCP. Its IN transfers start with the two
 * modem-status bytes an FTDI chip sends. Register it with @Config(shadows = {UsbBox.class,
 * UsbBox.Permission.class}).
 */
@Implements(UsbDeviceConnection.class)
public class UsbBox {

	static Socket box;
	static UsbDevice device;
	/** The box this connection was opened to. */
	Socket link;

	/** The user plugs the box in: it shows in the device list and Android announces it. */
	public static void attach(Context context, int port) throws Exception {
		box = new Socket("127.0.0.1", port);
		UsbInterface serial = new UsbInterface(0, 0, "serial", UsbConstants.USB_CLASS_VENDOR_SPEC, 0, 0);
		serial.setEndpoints(new UsbEndpoint[] { new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
				new UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0) });
		UsbConfiguration configuration = new UsbConfiguration(1, "box", 0, 50);
		configuration.setInterfaces(new UsbInterface[] { serial });
		device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x0403, 0x6015, 0, 0, 0, "FTDI", "DalviLix box", "1.0",
				new UsbConfiguration[] { configuration }, "DLX0001", false, false, false, false, false).build(new IUsbSerialReader.Stub() {
					@Override
					public String getSerial(String packageName) {
						return "DLX0001";
					}
				});
		shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, false);
		context.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, device));
	}

	/** The user pulls the box out. */
	public static void detach(Context context) throws Exception {
		if (device == null)
			return;
		shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE)).removeUsbDevice(device);
		context.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, device));
		box.close();
		device = null;
	}

	@Implementation
	protected boolean claimInterface(UsbInterface intf, boolean force) {
		return true;
	}

	@Implementation
	protected int controlTransfer(int requestType, int request, int value, int index, byte[] buffer, int length, int timeout) {
		return 0;
	}

	@Implementation
	protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
		if (link == null)
			link = box;
		try {
			if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
				OutputStream out = link.getOutputStream();
				out.write(buffer, 0, length);
				out.flush();
				return length;
			}
			link.setSoTimeout(timeout);
			InputStream in = link.getInputStream();
			int read = in.read(buffer, 2, Math.min(length - 2, 62));
			if (read < 0)
				return -1;
			buffer[0] = 0x01;
			buffer[1] = 0x60;
			return read + 2;
		} catch (SocketTimeoutException e) {
			return 0;
		} catch (Exception e) {
			return -1;
		}
	}

	/** The permission question: the user answers yes. */
	@Implements(UsbManager.class)
	public static class Permission extends ShadowUsbManager {
		@Implementation
		protected void requestPermission(UsbDevice asked, PendingIntent answer) {
			addOrUpdateUsbDevice(asked, true);
			try {
				answer.send(org.robolectric.RuntimeEnvironment.getApplication(), 0, new Intent()
						.putExtra(UsbManager.EXTRA_DEVICE, asked).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
			} catch (PendingIntent.CanceledException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
