/*
 * Takes one picture from each IP camera in the camera table and saves it as an image file.
 * FetchAllIPCameraImages walks the rows of getCameraList and passes each jpgURL, with the row's
 * index, to FetchCameraImage. That method downloads a Bitmap with FetchBitmap and stores it
 * through DalviLixContainer.saveImage, and the list keeps the non-empty saved paths.
 */
package Camera.src;

import AlsaRa.src.AlsaRaAdapter;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import dalviLix.dalviLixBase.DalviLixContainer;

public class IPCamAlert {
	
	AlsaRaAdapter alsaRaAdapter;
	
	public IPCamAlert(){
		alsaRaAdapter = 
				DalviLixContainer.getAlsaRaAdapter();
	}

	public ArrayList<String> FetchAllIPCameraImages() {
		ArrayList<String> SavedImages = new ArrayList<String>();
		Cursor cameraDetails = alsaRaAdapter.getCameraList();
		if(cameraDetails.getCount() > 0){
	       	  cameraDetails.moveToFirst();
	       	  // The row index i, not a column value, numbers the camera, so the first row is saved
	       	  // under 100 and the third under 102.
	       	  for(int i = 0; i<cameraDetails.getCount(); i++){
	       		  String imgURL = cameraDetails.getString(cameraDetails.getColumnIndex("jpgURL"));

	       		  	String SavedImage = FetchCameraImage(imgURL, i);

	       		  	// A camera whose save gave an empty string is left out of the result.
	       		  	if(!SavedImage.equals("")){
	       		  		SavedImages.add(SavedImage);
	       		  	}
	       		  
	       		  	
	       		  if(!cameraDetails.isLast())
	       			  cameraDetails.moveToNext();
	       	  }
	       	  
	       	  
	       	 
	         }
		cameraDetails.close();
		
		return SavedImages;
	}
	
	public String FetchCameraImage(String url, int camera){

			
       	  // get picture and store it
       	  Bitmap bm = FetchBitmap(url);
		  // Each IP camera's picture has its own code from 100, apart from the DVR's channels.
		  String filelocation = DalviLixContainer.saveImage(bm,100 + camera);
		  
		
		return filelocation;
	}
	
    /**
     * Returns null on any failure: a malformed URL, a connect that takes more than 2 seconds,
     * content that is not an InputStream or does not decode to a BitmapDrawable, or running out of
     * memory while decoding. Once the stream is opened, it is closed in every case.
     */
    Bitmap FetchBitmap(String url){
      	  Object	curSnapObj = null;
      	  InputStream is = null; 
      	  Bitmap cameraImage = null;
      	  URL ipCam = null;
    	try {
  		      ipCam = new URL(url); 
  		      
           URLConnection connection = ipCam.openConnection();
           connection.setConnectTimeout(2000);
           
  		     
           curSnapObj = connection.getContent();
           is = (InputStream) curSnapObj;
           
           try{
    		  Drawable	d = Drawable.createFromStream(is, "src");
    		  cameraImage = ((BitmapDrawable)d).getBitmap();
           }catch(OutOfMemoryError e){
        	   	Log.e("ReadURL","Out of memory Error" );
           }
  		                
  		    } catch (Exception e) {
  		        Log.e("ReadURL","Exception on read" );
  		    } finally {
  		        if (is != null) {
  		            try { is.close(); } catch (Exception e) { }
  		        }
  		    }
    	
    	return cameraImage;
    }
	
}
