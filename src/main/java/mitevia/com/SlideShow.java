/*
 * Full-screen slideshow that fades through a list of images, one every eight seconds. With a
 * "Folder" intent extra, it collects .jpg and .png paths from that directory into ImageList, plus
 * whole trees of any "sdcard" or "extsd" subfolders. Without the extra, it fills imgList with
 * content URIs for every image in the MediaStore external collection, and isSpecifiedFolder
 * records which list is in use. A java.util.Timer posts to mHandler so that AnimateandSlideShow
 * runs on the UI thread and moves index round the list. Exit and Back both reset
 * DalviLixContainer's layout and photo-frame flag, then finish with result code 1.
 */
package mitevia.com;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import dalviLix.dalviLixBase.DalviLixContainer;

public class SlideShow extends Activity  {
	
	ArrayList<String> ImageList;
	/**
	 * MediaStore content URIs, filled only when no Folder extra is given.
	 */
	ArrayList<Uri> imgList;
	public Handler mHandler;
	private ImageButton iPlay,iExit,iPause;
	TimerTask task;
	Timer timer;
	public int a=1;
	/**
	 * Position of the next image to show; AnimateandSlideShow advances it and wraps it to 0 after
	 * the last image.
	 */
	public int index=0;
	LinearLayout slidingimage;
	Animation animation;
	String FolderName;
	/**
	 * Chooses between ImageList and imgList in every later step.
	 */
	public boolean isSpecifiedFolder;
	Context parentContext;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try
		{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.photoframe);
			parentContext=this;
			mHandler =new Handler();
			iPlay=(ImageButton)findViewById(R.id.play);
			iPause=(ImageButton)findViewById(R.id.pause);
			iExit=(ImageButton)findViewById(R.id.exit);
			slidingimage=(LinearLayout)findViewById(R.id.lnr_display_image);
			iPlay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					try
					{
						// Restarts slides only when the active list has images; Animate cancels
						// any running timer first, so repeated presses don't stack timers.
						if(isSpecifiedFolder)
						{
							if(ImageList.size()>0)
							Animate();
							else
							{
								Toast.makeText(parentContext, "Sorry there is no Images", Toast.LENGTH_SHORT).show();
							}
						}
						else
						{
							if(imgList.size()>0)
							Animate();
							else
							{
								Toast.makeText(parentContext, "Sorry there is no Images", Toast.LENGTH_SHORT).show();
							}
						}
						
					}catch(Exception e)
					{
						Log.i("Play", "Impossible:"+e);
					}
				}



			});
			iPause.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try
					{
						
						// Stops future slides but keeps index, so Play resumes with the next
						// image; if no timer exists yet, the exception is caught and logged.
						timer.cancel();
						slidingimage.clearAnimation();
					}catch(Exception e)
					{
						Log.i("Pause", "Impossible:"+e);
					}
				}



			});
			iExit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// onBackPressed repeats these steps, so both ways out leave the container in
					// the same state.
					DalviLixContainer.getInstance().setCurrentLayoutID(R.layout.next_version);
					DalviLixContainer.isPhotoFrameStarted=false;
					Intent in = new Intent();
					in.putExtra("SlideShow", "OK");
					// Result code 1 with SlideShow=OK is sent back to the caller.
					setResult(1, in);
					finish();
				}
			});
	
			isSpecifiedFolder=ReadFolderName();
			if(isSpecifiedFolder)
			{
				ImageList=new ArrayList<String>();
				SetImageFiles(FolderName);
				if(ImageList.size()>0)
				Animate();
				else
				{
					Toast.makeText(parentContext, "Sorry there is no Images found", Toast.LENGTH_SHORT).show();
				}
			}
			else
			{
				imgList=new ArrayList<Uri>();
				DisplayDefaultImages();
				if(imgList.size()>0)
				Animate();
				else
				{
					Toast.makeText(parentContext, "Sorry there is no Images found", Toast.LENGTH_SHORT).show();
				}
			}
		}catch(Exception e)
		{
			Log.i("OnCreate", "Caught:"+e);
		}
		
	
		
	}
	boolean ReadFolderName()
	{
		// Null when the extra is absent; any non-null value counts as a specified folder.
		FolderName=getIntent().getStringExtra("Folder");
		if(FolderName!=null)
			return true;
		else
			return false;
	}
	void Animate()
	{
		Runnable mUpdateResults = new Runnable() {
			public void run() {
				AnimateandSlideShow();
			}
		};

		// The first slide appears 500 ms after the call, then one every 8000 ms; at a fixed rate,
		// runs that fall behind are caught up.
		int delay = 500; // delay for half a second.

		int period = 8000; // repeat every 8 sec.

		if(timer!=null)
			timer.cancel();
		// A cancelled Timer cannot be scheduled again, so a new one is created each time.
		timer = new Timer();

		timer.scheduleAtFixedRate(new TimerTask() {

			public void run() {

				// TimerTask runs on the Timer's own thread, and views may only be changed on the
				// UI thread, so the update is posted to mHandler, which was created on the UI
				// thread in onCreate.
				mHandler.post(mUpdateResults);

			}

		}, delay, period);
	
	}
	void DisplayDefaultImages()
	{
		
		  ContentResolver cr = parentContext.getContentResolver();
		  String [] proj={MediaStore.Images.Media._ID};
		  // Only _ID is fetched; each ID is appended to the collection URI to form a per-image
		  // URI, so ID 42 gives .../images/media/42.
		  Cursor ImageCursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, null,null,null);
		  if (ImageCursor.getCount() > 0) 
		  {
			  int columnIndex = ImageCursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
			  ImageCursor.moveToFirst();
		
			  // Runs at most getCount times and also stops on isLast, so the cursor never moves
			  // past the final row.
			  for (int i = 0; i < ImageCursor.getCount(); i++) 
		      {
				  int imageID = ImageCursor.getInt(columnIndex);
		                
				  Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						  "" +  imageID);
                  imgList.add(uri);
                  if(ImageCursor.isLast())
                	  break;
                  ImageCursor.moveToNext();
              }
		  }
		  ImageCursor.close();
	}
	void SetImageFiles(String FolderName)
	{ 
		// Scans only the top level for image files; the only subfolders searched are those named
		// exactly sdcard or extsd, and those are searched recursively.
		String path=FolderName;
		File f = new File(path);
		File[] files = f.listFiles();        
		int totalFilesCount = f.listFiles().length; 
		String FileName=null;
		String extension=null;  
		for (int i=0;i<totalFilesCount;i++)
		{
			FileName=files[i].getName();
			if(files[i].isDirectory())
			{
				//It is a directory
				if(FileName.equals("sdcard"))
				{

					AddSubFolderItemsAlso(files[i]);
				}
				else if(FileName.equals("extsd"))
				{
					AddSubFolderItemsAlso(files[i]);
					
				}
			}
			else
			{
				//it is a file
				try
				{
					// The extension runs from the last dot and is compared case-sensitively, so
					// photo.JPG is skipped; with no dot, lastIndexOf gives -1, substring throws,
					// and the file is logged and skipped.
					int index=FileName.lastIndexOf(".");
					extension=FileName.substring(index);
					if(extension.equals(".jpg")||extension.equals(".png"))
					{
						
						
		    			ImageList.add(files[i].getPath());
					}
					
					
				}catch(Exception e)
				{
					Log.i("PhotoFrame", "Caught:"+e);
				}
			}
		}   
	
	}
	void AddSubFolderItemsAlso(File RootFolder)
	{
		
		// Depth-first walk that adds every .jpg or .png path under RootFolder.
		if(RootFolder.isDirectory())
		{
			File[] files = RootFolder.listFiles();        
			int totalFilesCount = RootFolder.listFiles().length;
			String extension=null;
			String FileName=null;
			for (int i=0;i<totalFilesCount;i++)
			{
				FileName=files[i].getName();
				if(files[i].isDirectory())
				{
					try
					{
						// An exception inside one subdirectory is swallowed, so its siblings are
						// still scanned.
						AddSubFolderItemsAlso(files[i]);
					}catch(Exception e)
					{
						
					}
				}
				else
				{
					//it is a file
					try
					{
						int index=FileName.lastIndexOf(".");
						extension=FileName.substring(index);
						if(extension.equals(".jpg")||extension.equals(".png"))
						{
							
				    			ImageList.add(files[i].getPath());
						}
						
						
					}catch(Exception e)
					{
						Log.i("PhotoFrame", "Caught:"+e);
					}
				}
			}    
		}
	}
	private void AnimateandSlideShow()
	{
		
		slidingimage=(LinearLayout)findViewById(R.id.lnr_display_image);
		Drawable d=null;
		
		int size=0;
		if(isSpecifiedFolder)
		{
			 // Folder images are decoded straight from their file paths.
			 d=Drawable.createFromPath((String)ImageList.get(index));
			 slidingimage.setBackgroundDrawable(d);
			 size=ImageList.size();
		}
		else
		{
			size=imgList.size();
			try {
				// MediaStore images are read through the content resolver; the stream closes in
				// finally even if decoding throws.
				InputStream is = getContentResolver().openInputStream(imgList.get(index));
				Bitmap bitmap;
				try {
					bitmap = BitmapFactory.decodeStream(is);
				} finally {
					is.close();
				}
				d=new BitmapDrawable(getResources(), bitmap);
				 slidingimage.setBackgroundDrawable(d);
				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		// Wraps after the last image: with 3 images, index goes 0, 1, 2, 0. It still advances when
		// an image fails to load, so that image is skipped.
		if(index==size-1)
		{
			index=0;
		}
		else
		{
			index+=1;
		}
		
		Animation fadeimage = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		slidingimage.startAnimation(fadeimage);
		  
	}
	 @Override
	 protected void onDestroy() {
		 // Cancelling the timer stops it from posting slides after the activity is gone.
		 if(timer!=null)
			 timer.cancel();
		 super.onDestroy();
	 }
	 @Override
	 public void onBackPressed() {
	        
		 // Mirrors the Exit button instead of calling super, so Back also returns result 1.
		 DalviLixContainer.isPhotoFrameStarted=false;
		 DalviLixContainer.getInstance().setCurrentLayoutID(R.layout.next_version);
		 Intent in = new Intent();
			in.putExtra("SlideShow", "OK");
			setResult(1, in);
			finish();
	    }
}
