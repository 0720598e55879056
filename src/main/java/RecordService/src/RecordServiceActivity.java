/*
 * Lets the user start and stop background capture for up to four cameras. StartService copies each
 * camera's stored URL and folder into static fields of SaveImage, then starts a capture thread for
 * that slot if none is running. StopService raises the shared stop flag and interrupts the live
 * threads. The database adapter is opened in onCreate and closed in onDestroy.
 */
package RecordService.src;

import MessageBox.src.EBMessageBox;

import AlsaRa.src.AlsaRaAdapter;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

public class RecordServiceActivity extends Activity
{
    /** Called when the activity is first created. */
	private AlsaRaAdapter smarthomedbAdapter;
	SaveImage saveImage1 ;
	SaveImage saveImage2 ;
	SaveImage saveImage3 ;
	SaveImage saveImage4;
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);      
        smarthomedbAdapter=new AlsaRaAdapter(this);
       	smarthomedbAdapter.open();
       	// Unstarted instances are made here so that StopService and the isAlive checks in
       	// StartService always have an object to test, even before the first start.
       	saveImage1 = new SaveImage(this);
       	saveImage2 = new SaveImage(this);
       	saveImage3 = new SaveImage(this);
       	saveImage4 = new SaveImage(this);
    }   
    
    
    //starting the service
    public void StartService(View v)   
    {
    	// The stop flag is cleared before the isAlive checks. A thread still finishing its last
    	// pass after a stop therefore keeps looping instead of being replaced.
    	SaveImage.requestStart();
    	Cursor c1=smarthomedbAdapter.readCameraIP(1);
		if (c1.getCount()>0)
		{
			// Only the first row of the cursor is used; any further rows are ignored.
			c1.moveToFirst();
			int CamName_Index =   c1.getColumnIndex("CamName");
			int staticURL_Index = c1.getColumnIndex("StaticURL");
			int Folder_Index = c1.getColumnIndex("Folder");
			String staticURL=c1.getString(staticURL_Index);
			String Folder = c1.getString(Folder_Index);
			// The static fields are shared, so threads already running pick up the new URL and
			// folder on their next pass, and every running instance walks all four cameras.
			SaveImage.staticURL1 = staticURL;
			SaveImage.Folder1 = Folder;
			
			// A Thread can be started only once, so a fresh instance is started whenever the
			// previous one is not running.
			if (!saveImage1.isAlive())
			{
				saveImage1 = new SaveImage(this);
				saveImage1.start();
			}
		}
		else
		{
			// Only a missing camera 1 row is reported to the user; empty results for cameras 2 to
			// 4 are passed over without a message.
			EBMessageBox.ShowMessage("There is no content in database", this);
		}
		c1.close();
		
		Cursor c2=smarthomedbAdapter.readCameraIP(2);
		if (c2.getCount()>0)
		{
			c2.moveToFirst();
			int CamName_Index =   c2.getColumnIndex("CamName");
			int staticURL_Index = c2.getColumnIndex("StaticURL");
			int Folder_Index = c2.getColumnIndex("Folder");
			String staticURL=c2.getString(staticURL_Index);
			String Folder = c2.getString(Folder_Index);
			SaveImage.staticURL2 = staticURL;
			SaveImage.Folder2 = Folder;
			if (!saveImage2.isAlive())
			{
				saveImage2 = new SaveImage(this);
				saveImage2.start();
			}
		}
		c2.close();
		
		Cursor c3=smarthomedbAdapter.readCameraIP(3);
		if (c3.getCount()>0)
		{
			c3.moveToFirst();
			int CamName_Index =   c3.getColumnIndex("CamName");
			int staticURL_Index = c3.getColumnIndex("StaticURL");
			int Folder_Index = c3.getColumnIndex("Folder");
			String staticURL=c3.getString(staticURL_Index);
			String Folder = c3.getString(Folder_Index);
			SaveImage.staticURL3 = staticURL;
			SaveImage.Folder3 = Folder;
			if (!saveImage3.isAlive())
			{
				saveImage3 = new SaveImage(this);
				saveImage3.start();
			}
		}
		c3.close();
		
		Cursor c4=smarthomedbAdapter.readCameraIP(4);
		if (c4.getCount()>0)
		{
			c4.moveToFirst();
			int CamName_Index =   c4.getColumnIndex("CamName");
			int staticURL_Index = c4.getColumnIndex("StaticURL");
			int Folder_Index = c4.getColumnIndex("Folder");
			String staticURL=c4.getString(staticURL_Index);
			String Folder = c4.getString(Folder_Index);
			SaveImage.staticURL4 = staticURL;
			SaveImage.Folder4 = Folder;
			if (!saveImage4.isAlive())
			{
				saveImage4 = new SaveImage(this);
				saveImage4.start();
			}
		}
		c4.close();
    }
    
    public void StopService(View v)
    {
		// The message appears before the flag is set. Each thread ends only after finishing its
		// current pass, because run checks the flag only at the top of the loop.
		EBMessageBox.ShowMessage("Successfully service stopped", this);
		SaveImage.requestStop();
		if (saveImage1.isAlive())
		{			
			// Interrupting does not by itself end the loop, since run catches exceptions and keeps
			// going; the stop flag is what ends it.
			saveImage1.interrupt();
		}
		if (saveImage2.isAlive())
		{			
			saveImage2.interrupt();
		}
		if (saveImage3.isAlive())
		{			
			saveImage3.interrupt();
		}
		if (saveImage4.isAlive())
		{			
			saveImage4.interrupt();
		}
    }
    
    @Override
    protected void onDestroy()
    {
		// This closes only the activity's own adapter. Each SaveImage builds a BitmapUtil that
		// opens a separate adapter, and this call does not close those.
		smarthomedbAdapter.close();
		super.onDestroy();
		
	}
}
