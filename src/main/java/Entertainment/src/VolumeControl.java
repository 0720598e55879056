/*
 * Shows and stores three volume levels: Music, Speech and Alert. Volume inflates the volume panel
 * into the InnerCtrls container and attaches listeners that copy each slider's value into a field
 * and its label. It then loads the stored values from the AlsaRaAdapter obtained through
 * DalviLixContainer and applies them to the sliders. SaveVolume writes those three fields back,
 * inserting rows when none exist and updating them otherwise, so it relies on Volume having filled
 * the fields in the same instance.
 */
package Entertainment.src;

import AlsaRa.src.AlsaRaAdapter;

import android.app.Activity;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import mitevia.com.HAUI3Activity;
import mitevia.com.R;

import dalviLix.dalviLixBase.DalviLixContainer;

public class VolumeControl
{
	/**
	 * Obtained from the container in Volume and SaveVolume; ReturnVolumeOfEachVolumeType needs it
	 * to be set first.
	 */
	AlsaRaAdapter alsaRaAdapter;
	DalviLixContainer dalviLixContainer;
	/**
	 * These three fields hold the latest slider values; they start at 0 and change only through
	 * the listeners.
	 */
	int musicVolume;
	int speechVolume;
	int alertVolume;
	
	public void Volume() 
    {
        LinearLayout submitScoreLayout = (LinearLayout) HAUI3Activity.parentActivity.findViewById(R.id.InnerCtrls);
        // Clearing the container first leaves the volume panel as its only content.
        submitScoreLayout.removeAllViews();
        View Custview = HAUI3Activity.parentActivity.getLayoutInflater().inflate(R.layout.volume_control_new, null);
        Custview.startAnimation(AnimationUtils.loadAnimation(HAUI3Activity.parentContext, android.R.anim.slide_in_left));            
        submitScoreLayout.addView(Custview);
        
        SeekBar music_pb= (SeekBar)Custview.findViewById(R.id.music_pb);
   		SeekBar speech_pb= (SeekBar)Custview.findViewById(R.id.speech_pb);
   		SeekBar alert_pb= (SeekBar)Custview.findViewById(R.id.alert_pb);
   
   		final TextView alert_vol= (TextView)Custview.findViewById(R.id.alert_vol);
   		final TextView music_vol= (TextView)Custview.findViewById(R.id.music_vol);
   		final TextView speech_vol= (TextView)Custview.findViewById(R.id.speech_vol);
   		

   	   music_pb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
   		   
	    	@Override
	    	public void onStopTrackingTouch(SeekBar arg0) 
	    	{
	    	}
	    	
	    	
	    	@Override
	    	public void onStartTrackingTouch(SeekBar arg0) 
	    	{ 								
	    	}
	    	
	    	@Override
	    	public void onProgressChanged(SeekBar arg0, int arg1,boolean arg2) 
	    	{ 
	    		// This also fires for setProgress calls made in code, so loading the stored values
	    		// below fills this field and its label as well.
	    		musicVolume = arg1;
	    		music_vol.setText(String.valueOf(arg1));	    		
	    	}
    });
   	   
   	speech_pb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
		
		   
	    	@Override
	    	public void onStopTrackingTouch(SeekBar arg0) 
	    	{
	    	}
	    	
	    	
	    	@Override
	    	public void onStartTrackingTouch(SeekBar arg0) 
	    	{ 								
	    	}
	    	
	    	@Override
	    	public void onProgressChanged(SeekBar arg0, int arg1,boolean arg2) 
	    	{ 
	    		speechVolume = arg1;
	    		speech_vol.setText(String.valueOf(arg1));	    		
	    	}
  });
   	   
   	alert_pb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
   		   
	    	@Override
	    	public void onStopTrackingTouch(SeekBar arg0) 
	    	{
	    	}
	    	
	    	
	    	@Override
	    	public void onStartTrackingTouch(SeekBar arg0) 
	    	{ 								
	    	}
	    	
	    	@Override
	    	public void onProgressChanged(SeekBar arg0, int arg1,boolean arg2) 
	    	{ 
	    		alertVolume = arg1;
	    		alert_vol.setText(String.valueOf(arg1));	    		
	    	}
 });
   	
    // The listeners are attached before the stored values are applied, and that order is what
    // copies the stored values into the fields.
    DalviLixContainer.getInstance();
	alsaRaAdapter=DalviLixContainer.getAlsaRaAdapter();
	
 	Cursor volumes=alsaRaAdapter.getVolumes();
 	// Only the row count is needed, so the cursor is closed at once; with no stored rows the
 	// sliders keep their layout defaults.
 	int volumeCount=volumes.getCount();
 	volumes.close();
 	if(volumeCount>0)
 	{
 		music_pb.setProgress(ReturnVolumeOfEachVolumeType("Music"));
 		speech_pb.setProgress(ReturnVolumeOfEachVolumeType("Speech"));
 		alert_pb.setProgress(ReturnVolumeOfEachVolumeType("Alert"));
 	}
        
    }
	
	/**
	 * Reads the Volume column of the first matching row as text and parses it, so a stored "35"
	 * returns 35. No row returns 0, and a non-numeric value throws NumberFormatException. The
	 * cursor is closed before returning.
	 */
	public int ReturnVolumeOfEachVolumeType(String volumeType)
	{
		int volume_mu=0;
		Cursor vol=alsaRaAdapter.getVolumes(volumeType);
		if(vol.getCount()>0)
		{
			vol.moveToFirst();
	 		int vol_index= vol.getColumnIndex("Volume");
	 		volume_mu =Integer.parseInt(vol.getString(vol_index));
	 		
		}
		vol.close();
		return volume_mu;
	}

	public void SaveVolume()
	{
		
		
		LayoutInflater inflater = (LayoutInflater)  HAUI3Activity.parentActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View layout1 = inflater.inflate(R.layout.volume_control_new,null);
	   
		SeekBar bar=(SeekBar)layout1.findViewById(R.id.music_pb);
		SeekBar bar1=(SeekBar)layout1.findViewById(R.id.speech_pb);
		SeekBar bar2=(SeekBar)layout1.findViewById(R.id.alert_pb);
		long muid=0,spid=0,alid=0;
		boolean muup=false,upsp=false,upal=false;
		
		// 0 means failure, 1 means all three inserts succeeded and 2 means all three updates
		// succeeded; the value picks the toast below.
		int save = 0;
			
		DalviLixContainer.getInstance();
			alsaRaAdapter=DalviLixContainer.getAlsaRaAdapter();
			
		 	Cursor volumes=alsaRaAdapter.getVolumes();
		 	int volumeCount=volumes.getCount();
		 	volumes.close();
		 	// An empty table gets three new rows; otherwise the existing rows are updated by type,
		 	// so no duplicate rows are added.
		 	if(volumeCount==0)
		 	{
		 			 muid=alsaRaAdapter.insertVolume("Music",String.valueOf(musicVolume));
		 			 spid=alsaRaAdapter.insertVolume("Speech",String.valueOf(speechVolume));
		 			 alid=alsaRaAdapter.insertVolume("Alert",String.valueOf(alertVolume));
		 			 // The insert message needs every returned id to be positive; any id of zero
		 			 // or less leads to the failure toast.
		 			 if(muid>0 && spid>0 && alid>0)
		 				 save=1;
		 	}
		 	else
		 	{
		 		muup=alsaRaAdapter.updateVolumesTypeValues("Music",String.valueOf(musicVolume));
				 upsp=alsaRaAdapter.updateVolumesTypeValues("Speech",String.valueOf(speechVolume));
				 upal=alsaRaAdapter.updateVolumesTypeValues("Alert",String.valueOf(alertVolume));
				 
				 // The update message needs all three updates to report true; a single false leads
				 // to the failure toast.
				 if(muup && upsp && upal)
					 save=2;
		 	}
		 	
			if(save==1)
			{
				Toast.makeText(HAUI3Activity.parentContext,"Successfully inserted", 100).show();
			}
			else if(save==2)
			{
				Toast.makeText(HAUI3Activity.parentContext,"Successfully updated", 100).show();
			}
			else Toast.makeText(HAUI3Activity.parentContext,"Insertion failed", 100).show();
	}
}
