/*
 * Builds and runs a music player screen on the shared parent activity. StartMusicPlayer loads the
 * layout, wires the buttons, sets the music stream volume from the adapter and scans a folder for
 * audio files. It then hands the list to LoadPlayListIntoThePlayerAndPlayTheAudio, which prepares
 * and starts the first track and wires Next and Prev. mP swaps the static MediaPlayer for a fresh
 * one prepared from location. playTrack and pause alternate through count3, and a Handler loop
 * moves the seek bar each second while a track plays.
 */
package Entertainment.src;

import AlsaRa.src.AlsaRaAdapter;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import mitevia.com.AndroidExplorer;
import mitevia.com.HAUI3Activity;
import mitevia.com.R;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import dalviLix.dalviLixBase.DalviLixContainer;

public class MusicPlayer {

	private static final File NO_FILE = null;

	private static final String TAG = null;

	private static final String LOG_START = null;

	/**
	 * Static and shared by every instance. mP replaces it with a new player whenever a track is
	 * loaded.
	 */
	public static MediaPlayer mediaPlayer;

	private String directory;

	String FolderName;

	public static final int TRACK_SELECT = 1;

	private TextView total_duration, duration, track_view, track_detail;

	AudioManager audioManager;

	private String location;

	private List<File> tracks;

	private List<File> temp_tracks;

	private SeekBar seekBar;

	/**
	 * count1's parity picks the Play button's selected state, and count3 is 0 when play may run
	 * and 1 when pause may run. current_pos is the index in tracks of the loaded track.
	 */
	int count = 2, count1 = 2, count3 = 0, current_pos;

	private String next_track;

	private ImageButton iPlay, iPause, iExit, iNext, iPrev, iRefresh,iSelect;

	/**
	 * Counts tracks loaded so far. Once it is non-zero, a player already exists and is paused and
	 * released before the next track is prepared.
	 */
	private int clickCounter = 0;

	private int refresh_counter = 0;

	private final Handler handler = new Handler();
	
	DalviLixContainer sgc;
	AlsaRaAdapter alsaRaAdapter;
	
	

	/**
	 * Steps run in order: layout, views, volume, button wiring, then the folder scan and playlist
	 * load. A failure anywhere, such as a missing view, is only logged and skips the remaining
	 * steps.
	 */
	public void StartMusicPlayer(String FolderName) {
		
		try {
			
			HAUI3Activity.parentActivity.setContentView(R.layout.musicplayer);
			
			initViews();

			Log.i("Directory", "Value:" + directory);
			
			if (directory != null) {
				
				File dir = new File(directory);

				Log.i("Dir", "Value:" + dir);
				
				tracks = searchFromDirectory("mp3", "mp4", "m4a", dir);
				
				Log.i("Match", "Value:" + tracks);
				
			}
			
			if (location != null) {

				mP();

				playTrack();

			}



			audioManager = (AudioManager) HAUI3Activity.parentActivity
					.getSystemService(Context.AUDIO_SERVICE);
			int maxVolume = audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			int currentVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			
			DalviLixContainer.getInstance();
			alsaRaAdapter = DalviLixContainer.getAlsaRaAdapter();
			
			// Music volume comes from the adapter's stored level for the "Music" type, not from
			// the device's current level. The flag 0 sets it without showing the system volume UI.
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, alsaRaAdapter.ReturnVolumeOfEachVolumeType("Music"), 0);
					
			
			iExit = (ImageButton) HAUI3Activity.parentActivity
					.findViewById(R.id.exit);

			Button btnFileBrowse;
			btnFileBrowse= (Button) HAUI3Activity.parentActivity.findViewById(R.id.btnFileBrowse);
			btnFileBrowse.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {					
					
					DalviLixContainer sgc=DalviLixContainer.getInstance();
					sgc.getFileChoose().ShowFileBrowser(true, 5);					
					
				}
				
			});

			// Exit ends playback whether or not a track is playing. It then always restores the
			// main layout and calls ShowArmDisarmFunction, and errors are swallowed so the screen
			// still closes.
			iExit.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					
					try
					
					{
					
						if(mediaPlayer!=null && !mediaPlayer.isPlaying())
						{
							mediaPlayer.release();
						}
						else if(mediaPlayer!=null)
						{
							 
						if (mediaPlayer.isPlaying())
						{
							
							 try
					            {
								
					            	mediaPlayer.stop(); mediaPlayer.release(); mediaPlayer.reset();
					            	HAUI3Activity.parentActivity.setContentView(R.layout.main);	
					           
					            } catch (Exception er) {  }
							
						}
						}
						
						HAUI3Activity.parentActivity.setContentView(R.layout.main);		
						
						HAUI3Activity.ShowArmDisarmFunction();
						
					} catch (Exception e) {  }

				}
			});
			
			// If the scan fails, searchMusicForFolder returns null. The loop in
			// LoadPlayListIntoThePlayerAndPlayTheAudio then throws, its catch shows a toast, and
			// Next and Prev are still wired.
			this.FolderName = FolderName;
			
			tracks = searchMusicForFolder(FolderName,"mp3", "aac", "m4a");		
			
			LoadPlayListIntoThePlayerAndPlayTheAudio();
	
			
	
		} catch (Exception ex) {
			Log.i("MusicPlayer", "Caught:" + ex);			
		}		

	}
		
	/**
	 * Only acts when a player exists and is playing. If isPlaying throws, for example on a
	 * released player, the error is logged and nothing is stopped.
	 */
	public void RequestMediaPlayerStop()
	{
		
		try {
			
			if (mediaPlayer == null)
			{
				return;
			}
          
            if (!mediaPlayer.isPlaying())
            {
            	return;
            }
            
        } catch (Exception ie) 
        	{
        		 Log.i("MediaPlayer", "Caught:" + ie);
        		 return;
        		}
         
					
		//To stop the media player if it is playing at that time she closes the window		
		
		try
		{
			mediaPlayer.stop(); mediaPlayer.reset();
			mediaPlayer.release();
			HAUI3Activity.parentActivity.setContentView(R.layout.main);
		} catch (Exception in){  }
		
		
		
	}
		
	/**
	 * The while runs at most once: it starts playback and sets count3 to 1, so further Play
	 * presses do nothing until pause sets count3 back to 0. With count1 starting at 2, the first
	 * play marks the button selected and makes count1 3.
	 */
	void playTrack() {

		Log.i("From Onclick", "value:" + location);

		// Base for start and pause

		while (count3 == 0) {

			buttonClickPlay();

			if (count1 % 2 == 0) {
				iPlay.setSelected(true);

			} else {
				iPlay.setSelected(false);
			}

			count1++;
			count3 = 1;
		}
	}

	/**
	 * Must run after the musicplayer layout is set, because every findViewById here looks in that
	 * layout.
	 */
	private void initViews()

	{
		iRefresh = (ImageButton) HAUI3Activity.parentActivity
				.findViewById(R.id.refresh1);

		iRefresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				refresh();

			}
		});

		iPlay = (ImageButton) HAUI3Activity.parentActivity
				.findViewById(R.id.play);

		iPlay.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				if (location != null)

				{
					playTrack();

				} else

					Toast.makeText(HAUI3Activity.parentContext,
							"No tracks are selected!", Toast.LENGTH_LONG)
							.show();

			}

		});

		iPause = (ImageButton) HAUI3Activity.parentActivity
				.findViewById(R.id.pause);

		iPause.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				pause();
			}
		});

		mediaPlayer = new MediaPlayer();

		// Without a track there is nothing to prepare yet.
		if (location != null)
			mP();

	}

	/**
	 * The seek bar's maximum is the duration in milliseconds, so the position maps straight onto
	 * it. While playing it reposts itself every 1000 ms. Otherwise it pauses and resets the bar to
	 * 0, which ends the loop, and an exception ends it too.
	 */
	public void startPlayProgressUpdater() {

		try {
			seekBar.setProgress(mediaPlayer.getCurrentPosition());

			if (mediaPlayer.isPlaying()) {
				Runnable notification = new Runnable() {
					public void run() {
						startPlayProgressUpdater();
					}
				};
				handler.postDelayed(notification, 1000);
			} else {
				mediaPlayer.pause();

				seekBar.setProgress(0);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Seeks only while playing, so dragging a paused track does not move playback.
	 */
	private void seekChange(View v) {
		if (mediaPlayer.isPlaying()) {
			SeekBar sb = (SeekBar) v;
			mediaPlayer.seekTo(sb.getProgress());
		}
	}

	private void buttonClickPlay() {

		Log.i("ButtonClickPlay", "entered" + location);

		try {
			// start throws IllegalStateException when the player was never prepared, for example
			// when prepare failed in mP.
			mediaPlayer.start();
			startPlayProgressUpdater();

		} catch (IllegalStateException e) {
			mediaPlayer.pause();
		}

	}

	private void buttonClickPause() {

		mediaPlayer.pause();

	}

	/**
	 * Always returns a list, which is empty when nothing matches, in depth-first order.
	 */
	public static List<File> searchFromDirectory(String match1, String match2,
			String match3, File dir) {

		List<File> matches = new ArrayList<File>();
		// Recursively loop through
		findMatch(matches, dir, match1, match2, match3);
		return matches;
	}
	
	/**
	 * Returns null instead of a list when the scan throws, for example when FolderPath is null.
	 */
	public static List<File> searchMusicForFolder(String FolderPath,String match1, String match2,
			String match3) {
		
		List<File> matches = null;
		File dir;
		try {
			matches = new ArrayList<File>();
			Log.i("SearchfullSDCard", "First Line");
			dir = new File(FolderPath);
			findMatch(matches, dir, match1, match2, match3);
			Log.i("SearchfullSDCard", "The matches:" + matches);

		} catch (Exception e) {

			matches = null;
			Log.i("SearchfullSDCard", "Caught:" + e);
		}
		return matches;

	}

	public static List<File> searchFullSDCard(String match1, String match2,
			String match3) {

		List<File> matches = null;
		File dir;
		try {
			matches = new ArrayList<File>();
			Log.i("SearchfullSDCard", "First Line");
			dir = new File("/sdcard/");
			findMatch(matches, dir, match1, match2, match3);
			Log.i("SearchfullSDCard", "The matches:" + matches);

		} catch (Exception e) {

			matches = null;
			Log.i("SearchfullSDCard", "Caught:" + e);
		}
		return matches;

	}

	private static void findMatch(List<File> matches, File curDir,
			String match1, String match2, String match3) {

		// listFiles gives null for a path that is not a readable directory, so such a path adds
		// nothing.
		File[] files = curDir.listFiles();

		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					findMatch(matches, f, match1, match2, match3);
				} else {
					// Names match case-insensitively by their ending after a dot, so "mp3" accepts
					// "song.MP3". Names that fail are checked again by
					// the text after the last dot, compared exactly and with case.
					if (f.getName().toLowerCase().endsWith("." + match1.toLowerCase())
							|| f.getName().toLowerCase()
									.endsWith("." + match2.toLowerCase())
							|| f.getName().toLowerCase()
									.endsWith("." + match3.toLowerCase())) {

						matches.add(f);
					}

					else {

						String[] filenameArray = f.getAbsolutePath()
								.toString().split("\\.");

						String extension = filenameArray[filenameArray.length - 1];

						if (extension.equals(match1)
								|| extension.equals(match2)
								|| extension.equals(match3)) {
							matches.add(f);
						}
					}
				}
			}
		}// in case the SD card is not mounted -- IF-statement for good practice
	}

	/**
	 * Only index 0 loads and plays, so the first scanned file is the starting track. For it
	 * getIndex yields 0, so current_pos starts at 0.
	 */
	void LoadPlayListIntoThePlayerAndPlayTheAudio() {

		// Keeps the list that was loaded. refresh compares its contents with a fresh scan.
		temp_tracks = tracks;

		try {

			for (int i = 0; i < tracks.size(); i++) {
				String temp2 = tracks.get(i).toString();
				String temp1 = splitter(tracks.get(i).toString());
				stringLimitter(temp1);

				if (i == 0) {				

					location = temp2;
					current_pos = getIndex(tracks, temp2);

					
					
					if (clickCounter != 0) {
						pause();
						mediaPlayer.release();					
						clearApplicationCache();
					}

					mP();
					playTrack();

					track_detail = (TextView) HAUI3Activity.parentActivity
							.findViewById(R.id.track_detail);
					track_detail.setText(stringLimitter(splitter(temp2)));

					// The listener belongs to the player mP has just made, so it is set again
					// after every load. When a track ends, it marks Play as unselected and clicks
					// Next, which continues through the list and wraps round.
					mediaPlayer
							.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
								@Override
								public void onCompletion(MediaPlayer mp) {
									iPlay.setSelected(false);
									iNext.performClick();
								}
							});

					Log.i("temp2", "Value:" + temp2);

					clickCounter++;
				}
			}

		}

		catch (Exception ex) {
			Toast.makeText(HAUI3Activity.parentContext,
					"(Display catch)Caught:" + ex, Toast.LENGTH_LONG).show();
			Log.i("DisplayTracks", "Caught:" + ex);
		}

		iNext = (ImageButton) HAUI3Activity.parentActivity
				.findViewById(R.id.next);

		iNext.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// From the last track Next goes round to the first.
				if (tracks != null && current_pos == tracks.size() - 1)
					current_pos = -1;
				// Example with 3 tracks: at current_pos 2 the wrap sets it to -1, index 0 is
				// played and current_pos becomes 0. current_pos and clickCounter still advance if
				// loading throws.
				if ((tracks != null) && (current_pos < tracks.size())) {

					try {

						location = tracks.get(current_pos + 1).toString();
						Log.i("location", "Next:" + location);
						Log.i("tracks", "tracks:" + tracks);
					
						// pause only acts when count3 is 1, so a paused track is not paused again.
						// It leaves count3 at 0, so playTrack below starts the new track.
						if (clickCounter != 0) {

							pause();
							mediaPlayer.release();					
							clearApplicationCache();
						}

						mP();
						playTrack();

						track_detail = (TextView) HAUI3Activity.parentActivity
								.findViewById(R.id.track_detail);
						track_detail.setText(stringLimitter(splitter(location)));

						mediaPlayer
								.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
									@Override
									public void onCompletion(MediaPlayer mp) {
										iPlay.setSelected(false);
										iNext.performClick();
									}
								});

									} catch (Exception ex) {
						Log.i("Next", "Value:" + ex);
					}

					Log.i("location(NEXT)", "Value:" + next_track);
					clickCounter++;
					current_pos++;
				}


			}
		});

		iPrev = (ImageButton) HAUI3Activity.parentActivity
				.findViewById(R.id.prev);

		iPrev.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Prev does nothing at index 0; unlike Next, it does not wrap to the last track.
				if ((tracks != null) && (current_pos < tracks.size())
						&& (current_pos > 0)) {
					try {

						location = tracks.get(current_pos - 1).toString();
						Log.i("location", "Next:" + location);
						Log.i("tracks", "tracks:" + tracks);

						if (clickCounter != 0) {
							pause();
							mediaPlayer.release();
							clearApplicationCache();
						}

						mP();
						playTrack();

						track_detail = (TextView) HAUI3Activity.parentActivity
								.findViewById(R.id.track_detail);
						track_detail.setText(stringLimitter(splitter(location)));

						mediaPlayer
								.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
									@Override
									public void onCompletion(MediaPlayer mp) {
										iPlay.setSelected(false);
										iNext.performClick();
									}
								});
					} catch (Exception ex) {
						Log.i("Next", "Value:" + ex);
					}

					Log.i("location", "Value:" + next_track);
					clickCounter++;
					current_pos--;
				}

			}
		});

	}

	/**
	 * Returns the text after the last "/". For example, "/sdcard/Music/a.mp3" gives "a.mp3".
	 */
	String splitter(String file) {

		String track = file;

		String[] filenameArray = track.split("/");

		String name = filenameArray[filenameArray.length - 1];

		return name;

	}

	/**
	 * Names longer than 35 characters keep 35 and gain "...", giving 38 in all. A name of exactly
	 * 35 is returned unchanged.
	 */
	String stringLimitter(String temp) {

		int length = temp.length();

		if (length > 35)

		{
			return temp.substring(0, 35) + "...";
		}

		else
			return temp;
	}

	/**
	 * Any earlier player is released first. The stream is closed straight after setDataSource,
	 * because MediaPlayer lets the caller close the descriptor once that call returns. prepare is
	 * synchronous, so the duration is known before the UI is updated.
	 */
	void mP() {
		if (mediaPlayer != null)
			mediaPlayer.release();

		mediaPlayer = new MediaPlayer();

		try {

			FileInputStream fis = new FileInputStream(
					HAUI3Activity.parentActivity.getDatabasePath(location));

			try {
				mediaPlayer.setDataSource(fis.getFD());
			} finally {
				fis.close();
			}

			mediaPlayer.prepare();

			// Integer division happens before the float conversion. For example, 200000 ms gives
			// 200 s, then 3, so the label shows "3.0".
			float minutes = mediaPlayer.getDuration() / 1000 / 60;

			TextView total_duration = (TextView) HAUI3Activity.parentActivity
					.findViewById(R.id.total_duration);

			total_duration.setText(Float.toString(minutes));			
			
			Log.i("Mediaplayer obj created", "Value:");

		} catch (Exception ey) {
			Log.i("Mediaplayer obj created", "Value:" + ey);
		}

		seekBar = (SeekBar) HAUI3Activity.parentActivity
				.findViewById(R.id.progress);

		seekBar.setMax(mediaPlayer.getDuration());

		// Seekbar onPlayProgressUpdater init
		seekBar.setOnTouchListener(new View.OnTouchListener() {

			// Returning false leaves the touch for the SeekBar's own handling.
			public boolean onTouch(View v, MotionEvent event) {
				seekChange(v);
				return false;
			}
		});

	}

	/**
	 * Mirrors playTrack: it runs only when count3 is 1, flips the button state by count1's parity
	 * and sets count3 back to 0.
	 */
	void pause() {

		while (count3 == 1) {

			buttonClickPause();

			if (count1 % 2 == 0) {
				iPlay.setSelected(true);

			} else {
				iPlay.setSelected(false);
			}

			count1++;
			count3 = 0;
		}
	}

	void refresh() {

		// The first refresh always rescans the whole card. Later ones rescan it and reload only
		// when the files found differ from the list last loaded.
		List<File> found;
		if (refresh_counter == 0) {
			Log.i("Enter counter 0", "0");
			tracks = MusicPlayer.searchFullSDCard("mp3", "aac", "m4a");
			LoadPlayListIntoThePlayerAndPlayTheAudio();
		}
		else if ((found = MusicPlayer.searchFullSDCard("mp3", "aac", "m4a")) != null
				&& !found.equals(temp_tracks)) {
			Log.i("reduntant check", "check: " + temp_tracks);
			tracks = found;
			LoadPlayListIntoThePlayerAndPlayTheAudio();
		}

		else {

			Toast.makeText(HAUI3Activity.parentContext,
					"No further new tracks found!", Toast.LENGTH_LONG).show();
			Log.i("No further new tracks found!", "");

		}

		refresh_counter++;
	}

	/**
	 * Works as a stack instead of recursion. Deleting a non-empty directory fails, so its children
	 * are pushed and handled first. Once the directory is empty, the delete succeeds and it is
	 * popped. Files are popped whether or not their delete succeeds.
	 */
	private void clearApplicationCache() {
		File dir = HAUI3Activity.parentActivity.getCacheDir();
		if (dir == null)
			return;
		if (dir.isDirectory()) {
			try {
				ArrayList<File> stack = new ArrayList<File>();
				File[] children = dir.listFiles();
				for (File child : children) {
					stack.add(child);
				}

				while (stack.size() > 0) {
					Log.v(TAG, LOG_START + "Clearing the stack - "
							+ stack.size());
					File f = stack.get(stack.size() - 1);
					if (f.isDirectory()) {
						boolean empty = f.delete();
						if (!empty) {
							File[] files = f.listFiles();
							if (files.length != 0)
								for (File tmp : files)
									stack.add(tmp);
						} else {
							stack.remove(stack.size() - 1);
						}
					} else {
						f.delete();
						stack.remove(stack.size() - 1);
					}
				}
			} catch (Exception e) {
				Log.e(TAG, LOG_START + "Failed to clean the cache");
			}
		}
	}

	/**
	 * Compares strings with ==, which tests identity, not content. It returns 0 when nothing
	 * matches, so 0 also stands for "not found".
	 */
	int getIndex(List<File> track, String current_file) {

		for (int i = 0; i < track.size(); i++) {

			if (track.get(i).toString() == current_file)

			{

				return i;

			}
		}

		return 0;
	}
	
	/**
	 * The explorer's result comes back through onActivityResult under request code TRACK_SELECT.
	 */
	public void FileBrowse(View view){

		Intent FileBrowse = new Intent(HAUI3Activity.parentContext,
				AndroidExplorer.class);
		HAUI3Activity.parentActivity.startActivityForResult(FileBrowse, TRACK_SELECT);

	}
	
    /**
     * Other request codes are ignored. For TRACK_SELECT, the folder in the "Location" extra is
     * scanned and loaded, and any failure, such as null data, is swallowed.
     */
    protected void onActivityResult(int requestCode, int resultCode,Intent data ){
    	
    	switch(requestCode){
    	
    	case(TRACK_SELECT):
    	{

    		try
    		{
    			FolderName=data.getStringExtra("Location");
    		
    			tracks = searchMusicForFolder(FolderName,"mp3", "aac", "m4a");

    		
    			LoadPlayListIntoThePlayerAndPlayTheAudio();
    		} catch (Exception x){}
    		
    		break;
    	}
    	
    	
    	}
    	
    }

}
