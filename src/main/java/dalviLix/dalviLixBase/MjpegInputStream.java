package dalviLix.dalviLixBase;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.net.URL;

/**
 * Reads the JPEG frames of a camera's multipart stream (multipart/x-mixed-replace): each part's
 * header gives Content-Length; without it the frame runs from FFD8 to FFD9.
 */
public class MjpegInputStream extends DataInputStream {

	static final int TIMEOUT = 5000;
	static final int HEADER_MAX_LENGTH = 1000;

	/** Opens the stream at this URL, or null when the camera does not answer. */
	public static MjpegInputStream read(String url) {
		try {
			URLConnection connection = new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			return new MjpegInputStream(connection.getInputStream());
		} catch (Exception e) {
			Log.e("MjpegInputStream", "Caught:" + e);
			return null;
		}
	}

	public MjpegInputStream(InputStream in) {
		super(new BufferedInputStream(in));
	}

	/** The next frame; null when it can't be decoded. */
	public Bitmap readMjpegFrame() throws IOException {
		ByteArrayOutputStream header = new ByteArrayOutputStream();
		int previous = -1, b;
		while ((b = readUnsignedByte()) != 0xD8 || previous != 0xFF) {
			if (header.size() > HEADER_MAX_LENGTH)
				throw new IOException("No frame start");
			header.write(b);
			previous = b;
		}
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		frame.write(0xFF);
		frame.write(0xD8);
		int length = contentLength(header.toString("ISO-8859-1"));
		if (length > 2) {
			byte[] rest = new byte[length - 2];
			readFully(rest);
			frame.write(rest);
		} else {
			previous = -1;
			while ((b = readUnsignedByte()) != 0xD9 || previous != 0xFF) {
				frame.write(b);
				previous = b;
			}
			frame.write(b);
		}
		byte[] jpeg = frame.toByteArray();
		return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
	}

	static int contentLength(String header) {
		for (String line : header.split("\r?\n")) {
			if (line.toLowerCase().startsWith("content-length:"))
				return Integer.parseInt(line.substring(line.indexOf(':') + 1).trim());
		}
		return -1;
	}

	/** Nothing marks this stream, so there is nothing to go back to; the callers reset before close. */
	@Override
	public synchronized void reset() throws IOException {
	}
}
