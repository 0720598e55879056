package dalviLix.dalviLixBase;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MjpegInputStreamTest {

	static byte[] jpeg(int width, int height) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", out);
		return out.toByteArray();
	}

	static void part(ByteArrayOutputStream stream, byte[] frame, boolean withLength) throws Exception {
		String header = "--myboundary\r\n" + (withLength ? "Content-Length: " + frame.length + "\r\n" : "")
				+ "Content-Type: image/jpeg\r\n\r\n";
		stream.write(header.getBytes("ISO-8859-1"));
		stream.write(frame);
		stream.write("\r\n".getBytes("ISO-8859-1"));
	}

	/** Frames come out in order, with or without Content-Length in the part header. */
	@Test
	public void readsEachFrameOfAMultipartStream() throws Exception {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		part(stream, jpeg(40, 30), true);
		part(stream, jpeg(20, 10), false);
		MjpegInputStream in = new MjpegInputStream(new ByteArrayInputStream(stream.toByteArray()));

		Bitmap first = in.readMjpegFrame();
		Bitmap second = in.readMjpegFrame();

		assertEquals(40, first.getWidth());
		assertEquals(30, first.getHeight());
		assertEquals(20, second.getWidth());
		assertEquals(10, second.getHeight());
		in.reset();
		in.close();
	}
}
