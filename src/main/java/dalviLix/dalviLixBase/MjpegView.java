/*
 * A SurfaceView that decodes an MJPEG stream on its own thread and draws each frame to its
 * surface, with a watchdog thread that rebuilds the drawing thread when frames stop arriving. The
 * drawing loop runs while mRun is set, reopens the stream whenever initStream is set or no stream
 * exists, and draws only after surfaceCreated marks the surface ready. Each drawn frame zeroes
 * watchTimer. The watchdog adds one to it each second and, after more than ten seconds without a
 * draw, stops and joins the thread and reinitialises the view with a fresh stream. surfaceChanged
 * supplies the size used for layout, and surfaceDestroyed stops the thread and joins it.
 */
package dalviLix.dalviLixBase;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class MjpegView extends SurfaceView implements SurfaceHolder.Callback {

	public static final int POSITION_UPPER_LEFT = 9;
	public static final int POSITION_UPPER_RIGHT = 3;
	public static final int POSITION_LOWER_LEFT = 12;
	public static final int POSITION_LOWER_RIGHT = 6;

	/**
	 * Used only in equality checks inside destRect to pick how a frame is scaled.
	 */
	public static final int SIZE_STANDARD = 1;
	public static final int SIZE_BEST_FIT = 4;
	public static final int SIZE_FULLSCREEN = 8;

	private MjpegViewThread thread;
	private WatchDog watchDogThread;
	
	private MjpegInputStream mIn = null;
	private boolean showFps = false;
	public volatile boolean mRun = false;
	private volatile boolean surfaceDone = false;
	private Paint overlayPaint;
	private int overlayTextColor;
	private int overlayBackgroundColor;
	private int ovlPos;
	private int dispWidth;
	private int dispHeight;
	private int displayMode;
    private String _url;
    /**
     * Seconds counted by the watchdog since the last drawn frame; the draw thread sets it back to
     * zero.
     */
    volatile int  watchTimer = 0;
    public volatile boolean watchOn = true;
    
    Context _parent;
	
	public class MjpegViewThread extends Thread {
		private SurfaceHolder mSurfaceHolder;
		private String _url;
		
		
		private int frameCounter = 0;
		private long start;
		private Bitmap ovl;
		private String fps = "";
		/**
		 * Set after a null frame or an IOException so that the next pass reopens the stream.
		 */
		boolean   initStream = false;
		
		
		public MjpegViewThread(SurfaceHolder surfaceHolder, String url, Context context) { 
			mSurfaceHolder = surfaceHolder;
			_url =  url;
		}
		
		void setUrl(String url) {
			_url = url;
		}
		
		/**
		 * Example for an 800x480 surface. STANDARD with a 640x360 bitmap centres it at native
		 * size: (80,60,720,420). BEST_FIT with a 400x300 bitmap (aspect 1.333) first tries width
		 * 800, giving height 600, which exceeds 480, so it uses height 480 and width 640:
		 * (80,0,720,480). Any other mode gets null.
		 */
		private Rect destRect(int bmw, int bmh) {
			int tempx;
	    	int tempy;
			if (displayMode == MjpegView.SIZE_STANDARD) {
				tempx = (dispWidth / 2) - (bmw / 2);
				tempy = (dispHeight / 2) - (bmh / 2);
				return new Rect(tempx, tempy, bmw + tempx, bmh + tempy);
			}
			if (displayMode == MjpegView.SIZE_BEST_FIT) {
				float bmasp = (float) bmw / (float) bmh;
				bmw = dispWidth;
				bmh = (int) (dispWidth / bmasp);
				if (bmh > dispHeight) {
					bmh = dispHeight;
					bmw = (int) (dispHeight * bmasp);
				}
				tempx = (dispWidth / 2) - (bmw / 2);
				tempy = (dispHeight / 2) - (bmh / 2);
				return new Rect(tempx, tempy, bmw + tempx, bmh + tempy);
			}
			if (displayMode == MjpegView.SIZE_FULLSCREEN)
				return new Rect(0, 0, dispWidth, dispHeight);
			return null;
		}
		
		public void setSurfaceSize(int width, int height) {
			// Written under the holder lock, which the draw thread also holds while it computes
			// destRect and draws, so a size change never lands in the middle of a frame.
			synchronized(mSurfaceHolder) {
				dispWidth = width;
				dispHeight = height;
			}
		}
		
		/**
		 * Makes a bitmap the size of the text bounds and fills it with the background colour.
		 * Drawing the text at x = -b.left puts its left edge at 0, and the baseline is the bounds
		 * height minus the descent.
		 */
		private  Bitmap makeFpsOverlay(Paint p) {
			Rect b = new Rect();
			p.getTextBounds(fps, 0, fps.length(), b);
			Bitmap bm = Bitmap.createBitmap(b.width(), b.height(), Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bm);
    		p.setColor(overlayBackgroundColor);
    		c.drawRect(0, 0, b.width(), b.height(), p);
    		p.setColor(overlayTextColor);
    		c.drawText(fps, -b.left, b.bottom - b.top - p.descent(), p);
			return bm;
		}
		
		@Override
		public void run() {
			start = System.currentTimeMillis();
			PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.DST_OVER);
			Bitmap bm;
	    	Rect destRect;
			Canvas c = null;
			Paint  p = new Paint();
			
			watchTimer = 0;
			while (mRun) {
				
				// Old stream is reset and closed, then reopened; a view started without a stream (its
				// camera did not answer) opens one here. On any exception initStream stays true, and a
				// stream that did not open stays null, so the next pass retries.
				if (initStream || mIn == null) {
		    		// re init the stream
		    		
			    	   try
			    	   {
		    			// The previous stream is reset and closed before the URL is read again, so
		    			// the retry does not leave the old connection open.
		    			if (mIn != null) {
		    				mIn.reset();
		    				mIn.close();
		    			}
			    		Log.i("Stream", "Initializing");
			    		mIn = MjpegInputStream.read(_url);
			    		initStream = false;
			    	   }
			    	   catch (Exception e) {
			    		   Log.e("Exception", "Failed re create stream for URL");
			    	   }
				}
				// Until surfaceCreated sets surfaceDone, passes go round without drawing, though
				// the stream can still be opened.
				if(surfaceDone) {
					try {
						// lockCanvas returns null when no surface is available, and the finally
						// block then clears mRun, which ends this thread.
						c = mSurfaceHolder.lockCanvas();
						synchronized (mSurfaceHolder) {
							try {
	
								
								 bm = mIn.readMjpegFrame();
								
								
								 
								if (bm != null) {
									 destRect = destRect(bm.getWidth(),bm.getHeight());
									// The black fill clears the areas the centred STANDARD or
									// BEST_FIT rectangle does not cover.
									c.drawColor(Color.BLACK);
									c.drawBitmap(bm, null, destRect, p);
									// watched timer reset as display has happened
									Log.i("BMP", "Draw bmp");
									watchTimer = 0;
									
								}
								else {
									// stream has to be re initialized
									initStream = true;
								
								}
							} catch (IOException e) {
								initStream = true;
								String excpt =  e.getMessage();
								Log.e ("Exception in run thread", excpt);
							}
						} 
					   }
					   catch (Exception e) {
						Log.i("MJEGView", "Caught:" + e);
					   }
					   finally 
					   {  
						// A locked canvas is always posted back, even when the read failed, so the
						// surface is not left locked.
						try {	
							if (c != null)
								mSurfaceHolder.unlockCanvasAndPost(c);
							else
								mRun = false;
						}
						catch (Exception e) {
							Log.i("MJEGView", "Caught:" + e);
						}
					}
				}   
			}
		}
	}

	
	
	public  class WatchDog extends Thread 
	{
		@Override
		public void run() { 
			
			try
			{ 
				
				while (watchOn ) {
				
					// restart the view when no frame was drawn for more than 10 ticks of a second
					watchTimer = watchTimer +  1 ;
					// A restart fires on the eleventh tick without a draw. The new thread zeroes
					// watchTimer only if setSource starts it, that is, when the stream opened;
					// otherwise the count keeps climbing and the restart repeats every tick.
					if ( watchTimer > 10 )
					{
						mRun = false;
						// The stream is closed so that a read in progress can end, letting join
						// return once the loop sees mRun false.
						try { if (mIn != null) mIn.close(); } catch (Exception e) { Log.i("WatchDog", "Caught:" + e); }
						thread.join();
						init(_parent);
						setSource(MjpegInputStream.read(_url));
						setDisplayMode(MjpegView.SIZE_FULLSCREEN);
						showFps(true);	
						Log.w("watch dog", "Restarted the view");
					}
					
					Log.w("WatchDog", "Timer watch " + watchTimer);
					
					sleep(1000);
				}
			}
			catch (Exception e) {
				Log.i("WatchDog", "Caught:" + e);
				e.printStackTrace();
			}
		}
	}
		
	
	/**
	 * Flags are set first, and these are what end both loops. On Android, Thread.stop throws
	 * UnsupportedOperationException, which the catch logs, so the calls after it do not run.
	 */
	public void requestStop() {
		
		try {
			
			mRun = false;
			watchOn = false;
			synchronized (thread) { thread.notify(); }
			thread.interrupt();
			watchDogThread.interrupt();
			thread.stop();
			
			watchDogThread.interrupt();
			watchDogThread.stop();
			watchDogThread.interrupt();    
		}
		catch ( Exception e) {
			Log.i("requestStop", "Caught:" + e);
		}
	}
	
	/**
	 * A finished Thread cannot be started again, so a dead drawing thread is replaced before
	 * startPlayback. If the thread is still alive, only the flags change.
	 */
	public void requestStart () {
		
		try {
		mRun = true;
		watchOn = true;
		if (!thread.isAlive()) {
			thread = new MjpegViewThread(getHolder(), _url, _parent);
			startPlayback(true);
		}
		if (!watchDogThread.isAlive())
			StartWathDog();
		}
		catch ( Exception e) {
				Log.i("requestStart", "Caught:" + e);
		}
	}
	
	
 	public void  StartWathDog ()
 	{	
 		try {
 			
 			watchDogThread = new WatchDog();
 			watchDogThread.start();
 			
 		}
 		catch (Exception e) { Log.i("StartWatchDog", "Caught:" + e); }
 	}
	
	/**
	 * getWidth and getHeight return 0 before layout, so the real size arrives later through
	 * surfaceChanged. _url may still be null here; startPlayback passes the current URL to the
	 * thread.
	 */
	private void init(Context context) {
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		thread = new MjpegViewThread(holder, _url, context);
		setFocusable(true);
		overlayPaint = new Paint();
		overlayPaint.setTextAlign(Paint.Align.LEFT);
		overlayPaint.setTextSize(12);
		overlayPaint.setTypeface(Typeface.DEFAULT);
		overlayTextColor = Color.WHITE;
		overlayBackgroundColor = Color.BLACK;
		ovlPos = MjpegView.POSITION_LOWER_RIGHT;
		displayMode = MjpegView.SIZE_STANDARD;
		dispWidth = getWidth();
		dispHeight = getHeight();
		
	}

	public MjpegView(Context context, AttributeSet attrs) { 
		super(context, attrs); 
		init(context);
		_parent = context;
	}


	public void setUrl (String url)
	{
		_url = url;
	}

	
	/**
	 * With noChk true the thread starts even without a stream, since its loop opens one; with
	 * false it starts only when setSource supplied a stream.
	 */
	public void  startPlayback(Boolean noChk) { 
		Log.i("STARTING..", "Starting mpeg viewer");
		thread.setUrl(_url);
		
		if (noChk)
		{
			mRun = true;
			thread.start();
		}
		else if(mIn != null) { 
			mRun = true; 
			thread.start(); 
		} 
	}
	
	/**
	 * Joins again after each interrupt, so this returns only once the draw thread has ended;
	 * called from surfaceDestroyed, it holds that callback until the current pass finishes.
	 */
	public void stopPlayback() { 
		mRun = false;
		boolean retry = true;
		while(retry) {
			try {
				thread.join();
				retry = false;
			} catch (InterruptedException e) {}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int f, int w, int h) {
		thread.setSurfaceSize(w, h);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceDone = false;
		stopPlayback();
	}
	
	public MjpegView(Context context) { 
		super(context); 
		init(context);
		_parent = context;
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) { 
		surfaceDone = true;
	}
	
	public void showFps(boolean b) {
		showFps = b;
	}
	
	/**
	 * Starting the thread uses the check in startPlayback, so a null source leaves the thread not
	 * started.
	 */
	public void setSource(MjpegInputStream source) { 
		mIn = source;
		startPlayback(false);
	}
	
	public void Start() {

		startPlayback(true);
		
	}
	
	public void setOverlayPaint(Paint p) {
		overlayPaint = p;
	}
	
	public void setOverlayTextColor(int c) {
		overlayTextColor = c;
	}
	
	public void setOverlayBackgroundColor(int c) {
		overlayBackgroundColor = c;
	}
	
	public void setOverlayPosition(int p) {
		ovlPos = p;
	}
	
	public void setDisplayMode(int mode) {
		displayMode = mode;
	}
}
