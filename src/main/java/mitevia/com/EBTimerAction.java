/*
 * Loads an image from a URL and shows it in an ImageView of a parent activity. Callers set the
 * parent, URL and view id, call ReadURL off the UI thread to decode the image into _curImage, then
 * post the object to the UI thread. There, run puts that drawable on the view. WriteToFile instead
 * copies the raw content to a file under external storage.
 */
package mitevia.com;

import MessageBox.src.EBMessageBox;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

	public class EBTimerAction implements Runnable
	{
		Drawable _curImage;
		Activity _parent;
		String _url;
		int _viewID;
		public void SetParent(Activity parent)
		{
			_parent = parent;
		}
		void SetURL(String url)
		{
			_url = url;
		}
		void SetViewId(int Id)
		{
			_viewID = Id;
		}
		public void SetImage(Drawable curImage)
		{
			_curImage = curImage;
		}
		@Override
		public void run() 
		{
			DispImage();
		}
		void DispImage()
		{
			ImageView urlImgView = (ImageView)_parent.findViewById(_viewID);
			urlImgView.setImageDrawable(_curImage);
		}
		public InputStream ReadURL()
		{
			InputStream is;
			try
			{
				URL ipCam  = new URL(_url);
				ipCam.openConnection();
				Object curSnapObj = ipCam.getContent();
				is = (InputStream)curSnapObj;
				// The stream is closed right after decoding, so on success the returned stream is
				// already closed; on failure null is returned and _curImage keeps its prior value.
				Drawable d = Drawable.createFromStream(is, "src");
				is.close();
				_curImage = d;
			}
			catch(Exception exp)
			{
				// Both messages are shown on the parent, so SetParent must be called before
				// ReadURL.
				EBMessageBox.ShowMessage("mem err", _parent);
				EBMessageBox.ShowMessage(exp.getMessage(), _parent);
				is = null;
			}
			return is;
		}
		void WriteToFile()
		{
			try
			{
				File root = Environment.getExternalStorageDirectory();
				URL ipCam  = new URL(_url);
				ipCam.openConnection();
				Object curSnapObj = ipCam.getContent();
				InputStream is = (InputStream)curSnapObj;
				String rootFolder = root.getPath();
				rootFolder+="/gpxfile.gpg";
				FileOutputStream fos =  new FileOutputStream(new File(rootFolder) );
				byte[] data = new byte[4096];
				// Starts at 1 so the loop runs once; it ends only when read returns -1 at end of
				// stream.
				int readLen = 1;
				while(readLen != -1)
				{
					readLen = is.read(data);
					// A read may return 0 bytes, which writes nothing but keeps looping.
					if(readLen > 0)
						fos.write(data, 0, readLen);
				}
				fos.close();
			}
			catch(Exception exp)
			{
			}
		}		
		
	}
