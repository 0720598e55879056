/*
 * Plays two preloaded clips, an alert and a bell, through a SoundPool on the alarm stream. The
 * constructor sends the activity's volume keys to the alarm stream, creates the pool and starts
 * loading both clips asynchronously. Each play method scales a volume value from
 * DalviLixContainer's adapter by the alarm stream's maximum and plays only once the loaded flag is
 * set. The alert's stream ID is kept so stopSound can stop it.
 */
package Sound.src;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import mitevia.com.R;

import dalviLix.dalviLixBase.DalviLixContainer;

public class PlaySound 
{
	private SoundPool soundPool;
	private int soundID;
	private int streamID;
	private int DoorBellSoundID;
	Context parentContext;
	Activity parentActivity;
	
	/**
	 * Set by the load listener on the first completed load, whatever its status, so the other clip
	 * may still be loading when playing begins.
	 */
	boolean loaded = false;

	  public PlaySound(Context context,Activity activity) 
	  { 
		  parentContext = context;
		  parentActivity = activity;
		  // Hardware volume keys control the alarm stream.
		  parentActivity.setVolumeControlStream(AudioManager.STREAM_ALARM);

		  // Up to 10 streams can play at once on the alarm stream; the last argument is the
		  // sample-rate converter quality.
		  soundPool = new SoundPool(10, AudioManager.STREAM_ALARM, 0); 
		  
		  soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() 
		  {
			  public void onLoadComplete(SoundPool soundPool, int sampleId,int status) 
			  {
				  loaded = true; 
			  }
		  });
		  
		  // load returns sample IDs at once; the clips become playable only after the
		  // load-complete callback.
		  soundID = soundPool.load(parentContext, R.raw.alert_2_seconds, 1); 
		  DoorBellSoundID = soundPool.load(parentContext, R.raw.bell, 1);
	  }

	  public void makeSound() 
	  {
		  Log.i("makeSound", "The sound is going to make");
		  AudioManager audioManager = (AudioManager) parentActivity.getSystemService(Context.AUDIO_SERVICE);
		  DalviLixContainer sz = DalviLixContainer.getInstance();
		  float actualVolume = sz.getAlsaRaAdapter().ReturnVolumeOfEachVolumeType("Alert");
		  float maxVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
		  maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
		  
		  // Scales the adapter's "Alert" value against the stream maximum. For example, 3 with a
		  // maximum of 7 gives about 0.43 for both channels.
		  float volume = actualVolume/maxVolume;
		  if (loaded) 
		  { 
			  // Priority 1, no looping (0) and normal rate (1.0); the returned stream ID is kept
			  // for stopSound.
			  streamID = soundPool.play(soundID,volume, volume, 1, 0, 1.0f); 
			  Log.i("makeSound", "Played sound");
		  } 
	  }
	  
	  /**
	   * Stops only the most recent alert stream; bell streams are not tracked.
	   */
	  public void stopSound()
	  {	  
		  soundPool.stop(streamID);
	  }
	  
	  /**
	   * Uses the same "Alert" volume scaling as makeSound. The bell's stream ID is discarded, so
	   * stopSound can't stop it.
	   */
	  public void MakeBellSound()
	  {
		  		Log.i("makeSound", "The sound is going to make");
		        AudioManager audioManager = (AudioManager) parentActivity.getSystemService(Context.AUDIO_SERVICE);
		        DalviLixContainer sz = DalviLixContainer.getInstance();
		        float actualVolume = sz.getAlsaRaAdapter().ReturnVolumeOfEachVolumeType("Alert");
		        float maxVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
		        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
		 
		        float volume = actualVolume/maxVolume;
		        if (loaded) 
		        { 
		        	   soundPool.play(DoorBellSoundID,volume, volume, 1, 0, 1.0f); 
		        	   Log.i("makeSound", "Played sound");
		        } 
	  }
	}
