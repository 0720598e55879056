package mitevia.com;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.OutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * The host's camera part for Robolectric: Android turns a camera preview frame (NV21) into a JPEG
 * in native code, which Robolectric leaves out. This does it from the frame's brightness (a grey
 * picture). Register it with @Config(shadows = CameraHost.class); the frames themselves come from
 * ShadowCamera.invokePreviewCallback.
 */
@Implements(YuvImage.class)
public class CameraHost {

	@RealObject
	YuvImage image;

	@Implementation
	protected boolean compressToJpeg(Rect rectangle, int quality, OutputStream stream) {
		int width = image.getWidth(), height = image.getHeight();
		byte[] yuv = image.getYuvData();
		int[] pixels = new int[width * height];
		for (int i = 0; i < pixels.length; i++) {
			int y = yuv[i] & 0xFF;
			pixels[i] = 0xFF000000 | y << 16 | y << 8 | y;
		}
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, quality, stream);
	}
}
