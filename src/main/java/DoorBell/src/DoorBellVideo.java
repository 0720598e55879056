/*
 * Polls a camera URL for still images on a background thread, shows each one in an activity's
 * ImageView by way of the UI thread, and can hand frames to a second thread that appends them to
 * recorded files. The setters have to run before Start, because the fetch thread reads the URL,
 * parent, view ID, camera name and folder as it runs. The two threads share _curImage and meet on
 * the imgSave monitor: the fetch loop notifies it after each frame, and the save loop then wakes,
 * stores the current image and moves to a new file after a set number of frames. Stop sets the
 * flags that both loops check.
 */
package DoorBell.src;

import MideNix.Stream.EBJPGFileManager;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import mitevia.com.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import dalviLix.dalviLixBase.IIpCamera;
import dalviLix.dalviLixBase.DalviLixContainer;

public class DoorBellVideo  {
	Drawable _curImage;
	String _url;
	String cameName;
	String _storeFolderName;
	int _viewID;
	int _framePerSec;
	boolean stopImageFetch;
	Activity _parent;
	IIpCamera.CamMethod camMethodSel;
	
	// Used for saving video
	public boolean saveVideo = true;	// Save video by default
	EBJPGFileManager epgFileMan;
	Object imgSave;
	String saveFileName = null;
	int framesSaved = 0;
	int maxFramsPerFile = 7200;	// Frames per video file 
	int maxFilesToKeep = 10;		// Keep last 10 recorded files
	
	// Used for multi-threading
	SaveImage saveImage;
	Thread saveImageThread;
	FetchImage fetchImage;
	Thread fetchThread;
	int frameCount;
	
	/**
	 * Pause between fetches in milliseconds until SetFramePerSec replaces it.
	 */
	int _milliSecDelay=100;
	
	boolean running = false;
	
	public DoorBellVideo() 
	{		
	}
	
	void SetParent(Activity parent)
	{
		_parent = parent;
	}

	void SetURL(String url)
	{
		_url = url;
	}
	
	void SetFramePerSec(int frames)
	{
		_framePerSec = frames;
		// Integer division result, truncated: 30 frames per second gives 1000/30 = 33 ms between
		// fetches.
		_milliSecDelay = (int) (1000f/(float)_framePerSec);
	}
	
	void SetStoreFolderName(String folderToSave)
	{
		_storeFolderName = folderToSave;
	}
	
	void SetViewId(int Id)
	{
		_viewID = Id;
	}
	
	public void Start()
	{
		// The lock has to exist before either thread starts, since both synchronize on it.
		imgSave = new Object();
		fetchImage = new FetchImage();
		fetchThread = new Thread(fetchImage);
		fetchThread.start();
		if (saveVideo) {
			saveImage = new SaveImage();
			// The folder is copied into the saver here, so a later folder change does not reach
			// RemoveOldFiles.
			saveImage.folderToSave = _storeFolderName;
			saveImageThread = new Thread(saveImage);
			saveImageThread.start();
		}
	}
	
	public void setURL(String url) { SetURL(url); }
	public String getURL() { return _url; }
	public void setFramePerSec(int frames) { SetFramePerSec(frames); }
	public void Stop() {
		stopImageFetch = true;
		// The save thread waits for frames that no longer come; the interrupt ends its wait.
		if (saveImage != null) {
			saveImage.stopSave = true;
			saveImageThread.interrupt();
		}
	}
	public void setViewID(int viewID) { SetViewId(viewID); }
	public void setCameName(String camName) { cameName = camName; }
	public void setFolderToSave(String folderToSave) { SetStoreFolderName(folderToSave); }
	public void setParent(Activity parent) { _parent = parent; }
	public void setCamMethod(IIpCamera.CamMethod camMethod) { camMethodSel = camMethod; }
	public int getFrameCount() { return frameCount; }
	public void resetFrameCount() { frameCount = 0; }
	public boolean IsRunning() { return running; }
	public String getCamName() { return cameName; }
	
	public class FetchImage implements Runnable
	{
		DisplayImage dispImage;
		
		public void SetImage(Drawable curImage)
		{
			_curImage = curImage;
		}
		
		public void run()
		{
			running = true;
			dispImage = new DisplayImage();
			
			stopImageFetch = false;
			// On the first run a new file is opened from the camera name and folder. On a later
			// run with an open manager, it is closed and reopened by its stored file name.
			if (saveVideo)
			{
				if (saveFileName == null) {
					epgFileMan = new EBJPGFileManager(cameName, _storeFolderName, null);
					saveFileName = epgFileMan.getFileName();
				} else if (epgFileMan != null) {
					epgFileMan.Close();
					epgFileMan = new EBJPGFileManager(null, null, saveFileName);
					saveFileName = epgFileMan.getFileName();
				}
			}
			DalviLixContainer sgc = DalviLixContainer.getInstance();
			// Each pass reads one image, posts it for display, counts it, sleeps and then wakes
			// the saver.
			while (!stopImageFetch)
			{			
				Log.i("Log",  "Reading URL");
				ReadURL();
				Log.i("Log",  "Disp image");
				if (sgc.getCurrentLayoutID() == R.layout.video_door_bell) {
					
				}
				// Views may only be changed on the UI thread, so display is posted as a Runnable,
				// and the same DisplayImage is reused for every frame.
				_parent.runOnUiThread(dispImage);
				
				frameCount++;
				try {
					Thread.sleep(_milliSecDelay);
				} catch (InterruptedException e) {
					Log.e("FetchImage", "Interrupted");
				}
				
				// Wake the save thread so it stores the new frame
				if (saveVideo) {
					synchronized (imgSave) {
						imgSave.notify();
					}
				}
				
			}
			
			running = false;
		}
		
		/**
		 * Fetches the URL's content as a stream and decodes it into a Drawable. On any exception
		 * the previous image stays in _curImage.
		 */
		public void ReadURL ()
		{
			try
			{
				URL ipCam = new URL(_url);
				
				ipCam.openConnection();
				
				Object curSnapObj = ipCam.getContent();
				InputStream is = (InputStream) curSnapObj;
				Drawable d = Drawable.createFromStream(is,  "src");
				is.close();
				_curImage = d;
			}
			catch (Exception e)
			{
				Log.e("ReadURL",  "Exception on read");
			}
		}
		
		/**
		 * Copies the raw bytes at the URL to a fixed file in the external storage root in 4 KB
		 * chunks, until read returns -1.
		 */
		void WriteToFile()
		{
			try 
			{
				
			    File root = android.os.Environment.getExternalStorageDirectory();               

			    URL ipCam = new URL(_url);
				
				ipCam.openConnection();
				
				Object curSnapObj = ipCam.getContent();
				InputStream is = (InputStream) curSnapObj;
				
			    String rootFolder = root.getPath();
			    rootFolder += "/gpxfile.gpg";
			    FileOutputStream fos = new FileOutputStream(rootFolder);
			    byte[] data = new byte[4*1024];
			    int readLen = 1;
			    while (readLen != -1)
			    {
			    	readLen = is.read(data);
			    	if (readLen > 0)
			    		fos.write(data, 0, readLen);
			    }
			    
			    fos.close();
			} 
			catch (Exception e) 
			{
			}
		}
		
		
		public class DisplayImage implements Runnable
		{
			
			void DispImage()
			{
				try
				{
					// The view is looked up on every frame, so a changed _viewID takes effect on
					// the next display.
					ImageView urlImgView = (ImageView) _parent.findViewById(_viewID);
					urlImgView.setImageDrawable(_curImage);
				} 
				catch (Exception e)
				{
					Log.e("DispImage",  "Exception on display");
				}
			}
			
			@Override
			public void run()
			{
				DispImage();
			}
		}
	}
	
	public class SaveImage implements Runnable
	{
		public boolean stopSave = false;
		public String folderToSave;
		
		public void run()
		{
			while (!stopSave)
			{
				synchronized(imgSave) {
					try
			        {
			              // Blocks until the fetch loop notifies after a frame, or until Stop
			              // interrupts.
			              imgSave.wait();
			              if (saveVideo) 
			              {
			            	  // There is nothing to store until the first fetch succeeds.
			            	  if (_curImage == null) {
			            		  imgSave.notify();
			            		  continue;
			            	  }
			            	  Bitmap bitmap = ((BitmapDrawable)_curImage).getBitmap();
			            	  
			            	  epgFileMan.SaveAFrame(bitmap);
			            	  framesSaved++;
			            	  // Start a new file once the current one is full
			            	  if ((framesSaved > maxFramsPerFile) && (epgFileMan != null)) {
			            		  epgFileMan.Close();
			            		  epgFileMan = new EBJPGFileManager(cameName, _storeFolderName, null);
			          			  saveFileName = epgFileMan.getFileName();
			          			  framesSaved = 0;
			          			  // The check runs only when a file rolls over, so the folder is
			          			  // trimmed at most once for each new file.
			          			  RemoveOldFiles();
			            	  }
			              }
			              imgSave.notify();
			        }
			        catch(InterruptedException e)
			        {
			              e.printStackTrace();
			              imgSave.notify();
			        }                           
				}
			}
			// The file being written is closed when saving stops.
			if (epgFileMan != null)
				epgFileMan.Close();
		}
		
		/**
		 * Lists the save folder under external storage. When it holds at least maxFilesToKeep
		 * entries, the single entry with the earliest modification time is deleted: with 10 files
		 * present, one is removed and 9 are left. Any exception is ignored.
		 */
		void RemoveOldFiles()
		{
			try
			{
				File root = android.os.Environment.getExternalStorageDirectory();
				
				String folder = root + "/" + folderToSave;
				File dir = new File(folder);
				File[] files = dir.listFiles();
				
				// Delete the oldest file when the limit is reached
				if (files.length >= maxFilesToKeep)
				{
					// Starts from the first entry, and a later entry replaces it only when it is
					// strictly older.
					long timeOfMod = files[0].lastModified();
					int indexOfLeastTime = 0;
					for (int i=0; i<files.length; i++)
					{				
						long timeOfMod2 = files[i].lastModified();
						if (timeOfMod2 < timeOfMod)
						{
							timeOfMod = timeOfMod2;
							indexOfLeastTime = i;
						}
					}
					files[indexOfLeastTime].delete();
				}
			} 
			catch (Exception e)
			{
			}		
		}
	}
	
}
