/*
 * Runs a full-screen photo frame. StartPhotoFrame swaps in the photoframe layout, wires the Play,
 * Pause, Exit and file-browse buttons, gathers the images and starts the show. Animate schedules a
 * java.util.Timer whose background ticks post a runnable to mHandler, so AnimateandSlideShow swaps
 * the background image and starts the grow animation on the handler's thread. The shared index
 * field carries the position between ticks and is kept across Pause, so Play resumes where the
 * show stopped. Images come from a folder scan (ImageList, filled by SetImageFiles and
 * AddSubFolderItemsAlso) or from the media store (imgList, filled by DisplayDefaultImages), and
 * isSpecifiedFolder selects which list is used.
 */
package Entertainment.src;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import mitevia.com.HAUI3Activity;
import mitevia.com.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import dalviLix.dalviLixBase.DalviLixContainer;

public class SlideShow 
	{
	 public int step = 1;
	 /**
	  * Position of the image the next tick shows; AnimateandSlideShow advances and wraps it.
	  */
	 public int index = 0;
	 
	 /**
	  * Created in StartPhotoFrame on the calling thread, so StartPhotoFrame must run before
	  * Animate or the timer tick fails on a null handler.
	  */
	 public Handler mHandler;
	 /**
	  * Thumbnail URIs from the media store, read when isSpecifiedFolder is false.
	  */
	 ArrayList<Uri> imgList;
	 Timer timer;
	 TimerTask task;
	 String FolderName;
	 /**
	  * Paths of .jpg and .png files found under the chosen folder, read when isSpecifiedFolder is
	  * true.
	  */
	 ArrayList<String>ImageList;
	 LinearLayout slidingimage;
	 public boolean isSpecifiedFolder;
     Animation animation;
     private ImageButton iExit, iPlay, iPause;
      
     public void StartPhotoFrame(String FolderName) 
     {
         try 
         {
       	  // The content view must be replaced first because every findViewById below looks its
       	  // views up in the photoframe layout.
       	  HAUI3Activity.parentActivity.setContentView(R.layout.photoframe);	            
             mHandler = new Handler();
             iPlay = (ImageButton) HAUI3Activity.parentActivity.findViewById(R.id.play);
             iPause = (ImageButton) HAUI3Activity.parentActivity.findViewById(R.id.pause);
             iExit = (ImageButton) HAUI3Activity.parentActivity.findViewById(R.id.exit);
             slidingimage = (LinearLayout) HAUI3Activity.parentActivity.findViewById(R.id.lnr_display_image);
             Button btnFileBrowse = (Button)HAUI3Activity.parentActivity.findViewById(R.id.btnFileBrowse);
             
             btnFileBrowse.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					DalviLixContainer.getInstance().getFileChoose().ShowFileBrowser(true, 4);
				}
             });

             iPlay.setOnClickListener(new View.OnClickListener() 
             {
                 @Override
                 public void onClick(View arg0) 
                 {
                     try
                     {
                         // Play starts again from the current index rather than zero, because
                         // Animate does not reset it; an empty list only shows a toast.
                         if (isSpecifiedFolder) 
                         {
                             if (ImageList.size() > 0) 
                                 Animate();
                             else 
                                 Toast.makeText(HAUI3Activity.parentContext, "Sorry there is no Images", Toast.LENGTH_SHORT).show();
                         } 
                         else 
                         {
                             if (imgList.size() > 0) 
                                 Animate();                                 
                             else 
                                 Toast.makeText(HAUI3Activity.parentContext, "Sorry there is no Images", Toast.LENGTH_SHORT).show();
                        }
                      } 
                      catch (Exception e) 
                      {
                          Log.i("Play", "Impossible:" + e);
                      }
                   }
              });

              iPause.setOnClickListener(new View.OnClickListener() 
              {
                  public void onClick(View v) 
                  {
                      try 
                      {
                          // Cancelling stops further ticks but keeps index, so Play resumes at the
                          // next image; if the show never started, timer is null and the exception
                          // is logged.
                          timer.cancel();
                          slidingimage.clearAnimation();
                      }
                      catch (Exception e) 
                      {
                          Log.i("Pause", "Impossible:" + e);
                      }
                  }
              });

              iExit.setOnClickListener(new View.OnClickListener() 
              {
                  @Override
                  public void onClick(View v) 
                  {
                      // The null check matters because Exit can be pressed when no show ever
                      // started, for example when the folder held no images.
                      if(timer != null)
                      	timer.cancel();
                      slidingimage.clearAnimation();
                      // Resets the container's layout id and photo frame flag, then puts the main
                      // layout back and shows the arm/disarm controls again.
                      DalviLixContainer.getInstance().setCurrentLayoutID(R.layout.next_version);
                      DalviLixContainer.isPhotoFrameStarted = false;
                      HAUI3Activity.parentActivity.setContentView(R.layout.main);
                      HAUI3Activity.ShowArmDisarmFunction();	
                  }
              });

             // The Play handler and AnimateandSlideShow later read this flag to pick the same list
             // that the branch below fills.
             isSpecifiedFolder = true;
             
             if (isSpecifiedFolder) 
             {
                 ImageList = new ArrayList<String>();
                 // Resetting index here makes each newly chosen folder start from its first image.
                 index = 0;
                 SetImageFiles(FolderName);

                 if (ImageList.size() > 0) 
                     Animate();
                 else 
                     Toast.makeText(HAUI3Activity.parentContext, "Sorry there is no Images found", Toast.LENGTH_SHORT).show();
                 
             } 
             else 
             {
                 imgList = new ArrayList<Uri>();
                 DisplayDefaultImages();
                 
                 if (imgList.size() > 0) 
                     Animate();
                 else
                     Toast.makeText(HAUI3Activity.parentContext, "Sorry there is no Images found", Toast.LENGTH_SHORT).show();
             }
         } 
         catch (Exception e) 
         {
             Log.i("OnCreate", "Caught:" + e);
         }
     }
    
     void Animate() 
     {                    	 
         // Create runnable for posting
         final Runnable mUpdateResults = new Runnable() 
         {
             // Runs on mHandler's thread; any failure while showing a slide cancels the timer,
             // which ends the show instead of failing again on every later tick.
             public void run() 
             {
                 try 
                 {
                     AnimateandSlideShow();
                 } catch (Exception e) 
                 {
                 	if(timer != null)
                 		timer.cancel();
                 }
             }
         };
  
         // The first slide appears half a second after the start; scheduleAtFixedRate then aims to
         // fire each later tick 6 seconds after the previous tick's scheduled time.
         int delay = 500; // delay for 500 msec.

         int period = 6000; // repeat every 6 secs.

         // Stop a running slide show so only one timer is active
         if(timer != null)
         	timer.cancel();

         timer = new Timer();

         timer.scheduleAtFixedRate(new TimerTask() 
         {
             public void run() 
             {
                 // The timer thread only posts here; the views are changed inside the runnable, on
                 // the handler's thread.
                 mHandler.post(mUpdateResults);
             }
         }, delay, period);
     }
     
     /**
      * Stops the ticks without touching index or the view, so a later Animate continues from the
      * same image.
      */
     public void RequestSlideShowStop() 
     {
         if(timer != null)
         	timer.cancel();
     }
 
     void DisplayDefaultImages() 
     {
         ContentResolver cr = HAUI3Activity.parentActivity.getContentResolver();
         String[] columns = {BaseColumns._ID };
         // Only the _ID column is fetched, because each image is referenced through a URI built
         // from its id.
         Cursor ImageCursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, null);

         try
         {
         if (ImageCursor.getCount() > 0) 
         {
             //get the column index
             int columnIndex = ImageCursor.getColumnIndexOrThrow(BaseColumns._ID);

             ImageCursor.moveToFirst();
             //Loop to traverse through all the pictures
             for (int i = 0; i < ImageCursor.getCount(); i++) 
             {
                 int imageID = ImageCursor.getInt(columnIndex);
                 //Setting the URI with the image ID
                 Uri uri = Uri.withAppendedPath(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, "" + imageID);
                 // Adding uri value to the list
                 imgList.add(uri);

                 // The isLast guard keeps the cursor on the last row after the final pass instead
                 // of moving past it; the loop count, not the cursor position, ends the loop.
                 if (!ImageCursor.isLast())
                     ImageCursor.moveToNext();
             }
         }
         }
         finally
         {
             if (ImageCursor != null)
                 ImageCursor.close();
         }
     }
     
     void SetImageFiles(String FolderName) 
     {
         String path = FolderName;

         File f = new File(path);

         // Only the top level is scanned here; a subfolder is followed only when it is named
         // sdcard or extsd, and every other subfolder is ignored.
         File[] files = f.listFiles();

         int totalFilesCount = f.listFiles().length;

         for (int i = 0; i < totalFilesCount; i++) 
         {
             String FileName;
             FileName = files[i].getName();
             if (files[i].isDirectory()) 
             {
                 if (FileName.equals("sdcard") || FileName.equals("extsd")) 
                 {
                     // Add items from the storage folders
                     AddSubFolderItemsAlso(files[i]);
                 }
             } 
             else 
             {
                 try 
                 {
                     // The extension is the text from the last dot, so "trip.2.jpg" yields ".jpg".
                     // A name with no dot gives -1, substring throws, and the catch logs the error
                     // and skips the file. The match is case sensitive, so ".JPG" is not added.
                     int index = FileName.lastIndexOf(".");
                     String extension = FileName.substring(index);

                     if (extension.equals(".jpg") || extension.equals(".png")) 
                     {
                         ImageList.add(files[i].getPath()); // Retrive image file
                     }
                 } 
                 catch (Exception e) 
                 {
                     Log.i("PhotoFrame", "Caught:" + e);
                 }
             }
         }
     }

     /**
      * Recursively adds every .jpg and .png file from all nested subfolders, using the same
      * extension rule as SetImageFiles; it appends to ImageList, so that list must already exist.
      */
     void AddSubFolderItemsAlso(File RootFolder) 
     {
         String FileName = "";
         if (RootFolder.isDirectory()) 
         {
             File[] files = RootFolder.listFiles();

             int totalFilesCount = RootFolder.listFiles().length;

             for (int i = 0; i < totalFilesCount; i++) 
             {
                 FileName = files[i].getName();

                 if (files[i].isDirectory()) 
                 {
                     try 
                     {
                         // An exception inside one subfolder is swallowed, so its sibling folders
                         // and files are still scanned.
                         AddSubFolderItemsAlso(files[i]);
                     } 
                     catch (Exception e) 
                     {

                     }

                 } 
                 else 
                 {
                     try 
                     {
                         int index = FileName.lastIndexOf(".");
                         String extension = FileName.substring(index);

                         if (extension.equals(".jpg") || extension.equals(".png")) 
                         {
                             ImageList.add(files[i].getPath()); // Retrive image file
                         }
                     } 
                     catch (Exception e) 
                     {
                         Log.i("PhotoFrame", "Caught:" + e);
                     }
                 }
             }
         }
     }

     private void AnimateandSlideShow() 
     {
    	 // The view is looked up again on each tick, so it reads whatever layout is current at
    	 // that moment.
    	 slidingimage = (LinearLayout) HAUI3Activity.parentActivity.findViewById(R.id.lnr_display_image);
    	 
    	 int size = 0;
    	 
    	 if (isSpecifiedFolder) 
         {
             Drawable d = Drawable.createFromPath(ImageList.get(index));
             slidingimage.setBackgroundDrawable(d);
             size = ImageList.size();
         }  
         else 
         {
             try 
             {
                 // Decodes the full bitmap from the content URI through the content resolver; a
                 // missing entry only prints the stack trace and leaves the previous background in
                 // place.
                 Bitmap bitmap = BitmapFactory.decodeStream(HAUI3Activity.parentActivity.getContentResolver().openInputStream(imgList.get(index)));
                 Drawable d = new BitmapDrawable(HAUI3Activity.parentActivity.getResources(), bitmap);
                 slidingimage.setBackgroundDrawable(d);                    	
             } 
             catch (FileNotFoundException e) 
             {
                 e.printStackTrace();
             }
         }
    	 
    	 // Wrap rule: with three images, index runs 0, 1, 2, and when it equals size - 1 (here 2)
    	 // it goes back to 0 for the next tick.
    	 if (index == size - 1) 
         {
             index = 0;
         } 
         else
             index ++;

         // The animation is restarted for every slide, so each new background grows in from the
         // middle.
         Animation fadeimage = AnimationUtils.loadAnimation(HAUI3Activity.parentContext, R.anim.grow_from_middle);
         slidingimage.startAnimation(fadeimage);
     }
 }
