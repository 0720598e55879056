/*
 * A background thread that keeps saving a snapshot from each configured camera into its folder
 * until the shared stop flag is raised. The URLs, folders and stop flag are static, so every
 * instance reads the same values, which RecordServiceActivity sets before starting threads. Each
 * pass makes sure the four folders exist and then calls BitmapUtil for cameras 1 to 4 in order,
 * with no pause between passes.
 */
package RecordService.src;

import AlsaRa.src.AlsaRaAdapter;

import android.content.Context;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.sql.Date;

//The following class extends Thread, saves the images to external storage from a URL in a loop
public class SaveImage extends Thread
{
	/**
	 * Because this flag is static and shared by all instances, requestStop ends every running
	 * capture loop, not just one.
	 */
	private static boolean stop = false;
	boolean run=true;
	BitmapUtil btutility ;
	Context Parent;
	private AlsaRaAdapter smarthomedbAdapter;
	Context cn;
	Date d;
	int CamID1=0;
	int CamID2=0;
	int CamID3=0;
	int CamID4=0;
	static String staticURL1="";
	static String Folder1="";
	static String staticURL2="";
	static String Folder2="";
	static String staticURL3="";
	static String Folder3="";
	static String staticURL4="";
	static String Folder4="";
	
	public SaveImage(Context context)
	{
		btutility = new BitmapUtil(context);
		Parent=context;
	}
	
	@Override 
    public void run() 
	{
		// Any exception in a pass is logged and the loop continues, so only the stop flag ends the
		// thread.
		while(!stop)
    	{
			try
			{
				// Each pass recreates any missing folder before saving.
				readValues();
				if (staticURL1!= "" && Folder1 != "")
					btutility.CollectBitmapFromURL(staticURL1, Folder1, "Test", 10,1);				
				
				if (staticURL2!= "" && Folder2 != "")
					btutility.CollectBitmapFromURL(staticURL2, Folder2, "Test", 10,2);
				
				if (staticURL3!= "" && Folder3 != "")
					btutility.CollectBitmapFromURL(staticURL3, Folder3, "Test", 10,3);
				
				if (staticURL4!= "" && Folder4 != "")
					btutility.CollectBitmapFromURL(staticURL4, Folder4, "Test", 10,4);
			}
			 catch(Exception exp)
         	{
           		// String.valueOf turns a null message into the text "null", so Log.e always
           		// receives a string.
           		String str1=String.valueOf(exp.getMessage());
           		Log.e("Bitmap save error", str1);
         	}
		}
	}
	
	public static void requestStop() 
	{
	       stop = true;
	}
	
	public static void requestStart() 
	{
	       stop = false;
	}
	
	void readValues()
	{
		// The URLs and folders are the camera rows that StartService read.
		createFolder(Folder1);
		createFolder(Folder2);
		createFolder(Folder3);
		createFolder(Folder4);
	}
	String GetTimeStamp()
	{
		java.util.Date time = new java.util.Date();
		long l=SystemClock.uptimeMillis();		
		String fileStr=time.getYear()+"_"+time.getMonth()+"_"+time.getDate()+"_"+time.getHours()+"_"+time.getMinutes()+"_"+time.getSeconds()+"_"+l;
		return fileStr;
	}
	
	public boolean createFolder(String folder)
	{
	    // Folder names are resolved relative to the external storage root, which matches the path
	    // BitmapUtil builds for the files.
	    File file = new File(Environment.getExternalStorageDirectory(), folder);
	    if (!file.exists()) 
	    {
	    	// mkdirs also creates any missing parent folders, so a nested folder name works.
	    	if(!file.mkdirs()) 
	    	{
	    		// readValues ignores this result, so a folder that cannot be made only shows up
	    		// later as failed saves.
	    		return false;
	    	}
		}
		return true;
	}	
}
