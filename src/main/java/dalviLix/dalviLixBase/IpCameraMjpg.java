/*
 * Pulls MJPEG frames from a camera URL on a background thread, keeps the latest decoded bitmap in
 * a shared field, and hands it to the UI thread for display and to savers for still images and
 * video frames. Start creates the display runnable and the grab thread and starts that thread at
 * once. The grab loop connects, retrying about once a second, then reads frames, posts DispFrame
 * to the parent activity while the container reports the camera layout, and saves frames when the
 * flags are set. Stop raises the volatile stopRequest flag that every loop polls, and resume
 * clears it. The URL, parent, view ID, name and folder must be set before Start, because the
 * threads read these fields.
 */
package dalviLix.dalviLixBase;

import MideNix.Stream.EBJPGFileManager;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;
import android.widget.ImageView;

import mitevia.com.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.IllegalBlockingModeException;
import java.util.Date;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class IpCameraMjpg implements IIpCamera {

	private static final String TAG = "CamThread";

	public String url;
	public int    viewID;
	public boolean saveImage;
	public String camName;
	public boolean saveVideo=false;
	public String folderToSave;
	public Activity parent;
	CamMethod   camMethod;
	
	
	/**
	 * Read by both loops and set by Stop and by the grab thread on fatal errors; the grab thread
	 * also clears it when it begins running.
	 */
	volatile boolean stopRequest = false;
	boolean running = false;
	Thread frameGrapThread;

	private MjpegInputStream mIn = null;
	
	Object lockObject;
	Lock lockFrame;
	
	/**
	 * Written only by the grab thread and read by DispFrame on the UI thread and by ProcessFrame;
	 * oldFrame takes the same reference after each read.
	 */
	Bitmap	frame, oldFrame;
	DispFrame dispFrame;
	int frameCount;
	int framePerSec = 1 ;// frame rate 
	
	@Override
	public void Start() {
		
		lockObject = new Object();
		lockFrame = new ReentrantLock();
		frameReady = new Object();
	
		dispFrame = new DispFrame();
		grabStream = new GrabFrameStream();
		frameGrapThread = new Thread(grabStream);
		frameGrapThread.start();
		
		processFrame = new ProcessFrame();
		processFrameThread = new Thread (processFrame);
	
		frameCount = 0;
		running    = true;
		sgc = DalviLixContainer.getInstance();
		
	}
	
	@Override
	public boolean IsRunning() {
		// Reports false as soon as a stop is requested, even while the grab thread is still
		// finishing its current read.
		if (stopRequest)
			return false;
		else
			return running;
	}
	
	int ReadFrameCount() {
		return frameCount;
	}
	
	void ResetFrameCount() {
		frameCount = 0;
	}
	
	void ResetStream() {
	
	}
	
	/**
	 * Only sets the two fields; a grab thread that has already left its loop is not restarted
	 * here.
	 */
	public void resume(boolean save) {
		
		stopRequest = false;
		saveVideo   = save;
	}
	
	@Override
	public boolean Stop() {
	
		boolean retVal = true;
		
		try
		{	stopRequest = true;
			saveVideo = false;
		
			synchronized (frameGrapThread) {
				frameGrapThread.notify();
			}
			synchronized (processFrameThread) {
				processFrameThread.notify();
			}
		}
		
		catch ( Exception e) {
		
			// Also reached when Start was never called and the thread fields are still null, so
			// the method returns false.
			Log.i("Stop", "Caught:" + e);
			retVal = false;
		}
		
		return retVal;
	}

	Object frameReady;
	ProcessFrame processFrame;
	
	Thread processFrameThread;	
	
	
	@Override
	public void setURL(String url) {
	 this.url = url;
	}

	@Override
	public String getURL() {
		return this.url;
	}

	@Override
	public void setFramePerSec(int frames) {
		this.framePerSec = frames;
	}

	@Override
	public void setViewID(int ID) {

		this.viewID = ID;
	}

	@Override
	public void setCameName(String Name) {
		this.camName = Name;
	}

	@Override
	public void setFolderToSave(String folder) {
		this.folderToSave = folder;
	}

	@Override
	public void setParent(Activity parentV) {
		this.parent = parentV;
	}

	@Override
	public void setCamMethod(CamMethod method) {
		camMethod = method;
	}

	
	class DispFrame implements Runnable {
		
		@Override
		public void run() 
		{	
			{
				// Runs on the UI thread, posted by the grab loop, so setting the bitmap on the
				// view is allowed here; the view is looked up by ID on every frame.
				final ImageView urlImgView = (ImageView) parent.findViewById(viewID);
			// An alert recording's camera has no view on the grid.
			if ( frame != null && urlImgView != null)
				urlImgView.setImageBitmap(frame);	
			}
		}
	}
	
	class ProcessFrame implements Runnable {
		
		@Override
		public void run() 
		{
			SaveImage saveImg = new SaveImage();
			
			// Saves about once per second instead of once per received frame; videoImg is the
			// manager the grab thread creates.
			while(!stopRequest) {
				// write to video file
				try {
					
					Thread.sleep(1000);//  waits for a second 
				} 
				catch (InterruptedException e) {
					e.printStackTrace();
				}

				if (saveVideo)
					videoImg.SaveAFrame ( frame ) ;

				if (saveImage)
					saveImg.SaveFrame(frame);

				}
		}
	}
	
	
	
	GrabFrameStream grabStream;
	EBJPGFileManager  videoImg;
	DalviLixContainer sgc;
	
	class GrabFrameStream implements Runnable {
	
		boolean connected = false;
		String  videoFileName;
		//---------------------------------------------------------------------------
		boolean Connect ()
		{
		  // The old stream is reset and closed before a new one is opened, so a reconnect holds
		  // one connection; the result is true only when read returned a non-null stream.
		  boolean retVal = false;
		  
		  if ( mIn != null) 
		  {
			  Log.e ("Con", "reseting old stream..");
			  try {
				  mIn.reset();
			} catch (IOException e1) {
				
				Log.e("Con", "Exception IOException on stream reset");
				e1.printStackTrace();
			}
	
			  try {
				  Log.i("Con", "Closing stream");
				  mIn.close();
			} catch (IOException e1) {
				e1.printStackTrace();
				Log.e("Con", "Exception IOException on stream close");
			}
		  }
		  
		  Log.i("Con", "Initializing stream..");

		  mIn = MjpegInputStream.read (url);
		 
		  if  ( mIn != null) 
			  retVal = true;
		  else {
			   Log.e ("Con" , "Connect failed to create stream");
			   retVal = false;
		   }
		  
		  return retVal;
		}
		//---------------------------------------------------------------------------
		@Override
		public void run() {
			
			SaveImage saveImg = new SaveImage();
			
			// The video manager is made once, when the thread starts, so turning saveVideo on
			// later through resume creates none, and the null check in the loop then skips video
			// saving.
			if ( saveVideo) {// create a video manager to save the video frame
				videoImg = new  EBJPGFileManager(camName, folderToSave, videoFileName);
			}
			else
				videoImg = null;
			
			// Clearing the flag here means a Stop issued before this line is overridden.
			stopRequest = false;
			Log.w(TAG, "Starting the thread..." + camName );
		
			while ( ! stopRequest ) {
			try 
			{
				// connected is false at first and after a null frame, so each such pass calls
				// Connect; a failed attempt waits 1000 ms, giving about one try per second.
				if ( ! connected ) 
				{
					Log.w(TAG, "Connecting..." + camName);
					if ( Connect() == true ) 
						
					{
						Log.w(TAG, "Connected.." + camName);
						connected  = true;
					}
					else 
					{ 
						Log.e(TAG, "Connect failed." + camName);
						// Waits before the next try instead of spinning while the camera is down.
						try { Thread.sleep(1000); } catch (InterruptedException e) { }
					}
				}
				
				if ( connected && mIn != null )
				{	
					// The first frame is only stored. If that read returns null, frame stays null
					// and the next pass takes this branch again.
					if ( frame == null ) 
					{	
						frame   = mIn.readMjpegFrame();
						
						Log.i(TAG, "Frame collected" + camName );
						frameCount++;
						// first frame is only collected, not shown or saved
						continue;
					}
					else
					{
					
						Bitmap	frameBmp   = mIn.readMjpegFrame();
						
						Log.i(TAG, "Frame collected" + camName );
						frameCount++;

						// A null read keeps the previous bitmap and marks the link down, so the
						// next pass calls Connect, which closes the old stream; this pass still
						// posts and saves the previous frame.
						if ( frameBmp != null ) {
							frame = frameBmp;
						}
						else // cannot read frame
						{ 
							connected = false;	
						}
						
						oldFrame = frame;
						Log.i(TAG, "Switching thread for display" + camName);
						
						// Frames are still read and saved while another layout is shown; only the
						// display step is skipped.
						if ( sgc.getCurrentLayoutID() == R.layout.camera )
						  parent.runOnUiThread(dispFrame);
					}
					
					if (saveImage)
						saveImg.SaveFrame(frame);
					
					if ( saveVideo && videoImg != null)
						videoImg.SaveAFrame(frame);
					
				}
			}
			catch (IOException e) {
				// IOException, IllegalBlockingModeException and ThreadDeath all end the loop and
				// close the video file; unlike a null frame, they cause no reconnect.
				e.printStackTrace();
				Log.e(TAG, "IOException.." + camName );
				connected = false;
				running = false;
				// Kill the thread
				stopRequest = true;
				if (videoImg != null) {
					videoImg.Close();
					videoImg = null;
				}
			}
			
			catch (IllegalBlockingModeException e1) {
					Log.e(TAG, "IllegalBlockingModeException.." + camName );
					connected = false;
					running = false;
					//Kill the thread
					stopRequest = true;
					if (videoImg != null) {
						videoImg.Close();
						videoImg = null;
					}
			}
			catch (java.lang.ThreadDeath e) {
				Log.e(TAG, "ThreadDeath.." + camName );
				connected = false;
				running = false;
				// Kill the thread
				stopRequest = true;
				if (videoImg != null) {
					videoImg.Close();
					videoImg = null;
				}
			}
			
			}
			// Runs once the loop exits for any reason; mIn is set to null so a later Connect does
			// not reset a closed stream.
			running = false;
			if (videoImg != null) {
				videoImg.Close();
				videoImg = null;
			}
			if (mIn != null) {
				try {
					mIn.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				mIn = null;
			}
		}
	} 
	
	
	class SaveImage {
	
		//---------------------------------------------------------------------------
		public boolean SaveFrame(Bitmap frameBmp)
		{
			// Writes a JPEG at quality 90 and returns false when the file cannot be opened or
			// written, with no exception passed to the caller.
			boolean	result = false;
			
			try {
				String fileName = GetFileName();
				FileOutputStream out = new FileOutputStream(fileName);
				
				frameBmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
				
				out.close();
				result = true;
				}
				catch (FileNotFoundException e) {
				} 
				catch (IOException e) {
				}
			
			
			return result;
		}
		//---------------------------------------------------------------------------
		public String GetTimeStamp () {
			
			String timeStampStr;
			Date time = new Date();
			long after = SystemClock.uptimeMillis();
			// getYear counts years since 1900 and getMonth runs 0 to 11, with no zero padding.
			// Appending uptime milliseconds keeps two saves in the same second apart when at least
			// one millisecond passes between them.
			timeStampStr = String.valueOf (time.getYear()) + "_" + time.getMonth()+ "_" + time.getDate() + "_" +
			time.getHours()+ "_"  +time.getMinutes()+ "_"  +time.getSeconds()  + "_" + after;
			
			return timeStampStr;
		}
		
		public String GetFileName() 
		{
			File root = android.os.Environment.getExternalStorageDirectory();               

			String timeStamp1 = GetTimeStamp() ;
	        // Path is external storage root, then folderToSave, then camName_timestamp.jpg; the
	        // folder must already exist for the write to succeed.
	        String fileName = root + File.separator + folderToSave + File.separator +camName + "_" + timeStamp1 + ".jpg" ; 	
	        Log.i("File to write ",	 fileName );
	        return fileName;
		}
		
		public boolean createFolder(String folderName) {
			   // mkdirs also creates missing parents; an existing folder returns true without any
			   // change.
			   File folder = new File(Environment.getExternalStorageDirectory(),
			            folderName);
			    boolean success = true;
			    if (!folder.exists()) {
			        success = folder.mkdirs();
			    }
			    return success;
			}
		
	}

	@Override
	public int getFrameCount() {
		// Counts every read in the grab loop, including the first and any null reads.
		return this.frameCount;
	}
	@Override
	public void resetFrameCount() {
		this.frameCount=0;
	}
	@Override
	public String getCamName() {
		return null;
	}
}
