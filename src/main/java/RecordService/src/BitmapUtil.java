/*
 * Saves camera snapshots as JPEG files on external storage. CollectBitmapFromURL builds a path
 * from the folder, a prefix and a time stamp. SaveBitmapFromURL then fetches the URL content,
 * decodes it to a bitmap and compresses it at quality 90 into that file. Both save methods print
 * any exception and return normally, so callers get no signal that a frame was lost.
 */
package RecordService.src;

import AlsaRa.src.AlsaRaAdapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Date;

class BitmapUtil 
{
	private AlsaRaAdapter smarthomedbAdapter;
	BitmapUtil(Context context)
	{
		smarthomedbAdapter=new AlsaRaAdapter(context);
		smarthomedbAdapter.open();	
	}
	
	public void SaveBitmap(String filePath,Bitmap bmp)
	{
		try 
		{
			FileOutputStream out=new FileOutputStream(filePath);
		    bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
		    out.close();	
		} 
		catch (Exception e) 
		{    
		    e.printStackTrace();   
		} 
	}
	
	public void SaveBitmapFromURL(String filePath,String imageURL)
	{
		InputStream is = null;
		try 
		{
			URL ipCam= new URL(imageURL);
			ipCam.openConnection();
			// getContent is cast straight to InputStream, so any other content type raises
			// ClassCastException, which the catch below absorbs.
			Object curSnapObj = ipCam.getContent();
			is = (InputStream)curSnapObj;
			Drawable d = Drawable.createFromStream(is, "src");
			Bitmap bitmap =((BitmapDrawable)d).getBitmap();
			FileOutputStream out=new FileOutputStream(filePath);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		    out.close();	
		} 
		catch (Exception e) 
		{    
		    e.printStackTrace();   
		} 
		finally
		{
			if (is != null)
			{
				try { is.close(); } catch (Exception e) { e.printStackTrace(); }
			}
		}
	}
	
	public String GetTimeStamp()
	{
		Date time = new Date();
		long l=SystemClock.uptimeMillis();		
		// Date.getYear counts from 1900 and getMonth from 0. The uptime milliseconds at the end
		// give separate names to snapshots taken within the same second.
		String fileStr=time.getYear()+"_"+time.getMonth()+"_"+time.getDate()+"_"+time.getHours()+"_"+time.getMinutes()+"_"+time.getSeconds()+"_"+l;
		return fileStr;
	}
	
	public void CollectBitmapFromURL(String imageURL,String folder,String filePrefix,int framesPerSec, int CamID)
	{
		 File root = Environment.getExternalStorageDirectory(); 
		 String timeStamp1=GetTimeStamp();
	     // FileOutputStream does not create the folder, so it must already exist under external
	     // storage; SaveImage creates the folders before each pass.
	     String fileName=root+"/"+folder+"/"+filePrefix+"_"+timeStamp1+".jpg";
	     Log.i("File to write ",fileName); 	   
		 SaveBitmapFromURL(fileName, imageURL);
	}
	
}
