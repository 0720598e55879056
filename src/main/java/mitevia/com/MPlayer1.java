/*
 * Activity that scans a folder tree for audio files, builds a playlist and plays it through one
 * shared static MediaPlayer. At start-up it reads intent extras, scans the folder from the
 * "Folder" extra and loads the playlist, which starts the first track. The next and previous
 * buttons, the completion listener and refresh all use the same sequence: pause, release, clear
 * the cache directory, then mP to open a new player and playTrack to start it. count1 and count3
 * hold the play/pause state that playTrack and pause share, and current_pos indexes the playing
 * entry of tracks. FileBrowse opens a folder picker whose result reloads the playlist.
 */
package mitevia.com;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import dalviLix.dalviLixBase.DalviLixContainer;

/**
 * Plays audio files found under a folder. Every exit path stops playback, clears
 * DalviLixContainer.isMusicPlayerStarted and returns TRACK_SELECT with the extra "MusicPlayer"
 * set to "OK".
 */
public class MPlayer1 extends Activity {

	private TextView duration, total_duration;
	private SeekBar seekBar;
	private ImageButton iPlay,iExit;
	private ImageButton iPause;
	private ImageButton iNext, iPrev;
	private ImageButton iRefresh, iSelect;
	private TextView track_view, track_detail;
	/**
	 * Shared by static reference; mP always assigns a fresh instance, so a reference taken earlier
	 * points at a released player after a track change.
	 */
	public static MediaPlayer mediaPlayer;
	private String location, next_track;
	private List<File> tracks, temp_tracks;
	private String directory;
	/**
	 * count3 is 0 while stopped or paused and 1 once playTrack has started playback; each
	 * effective playTrack or pause call flips it and bumps count1, whose parity sets the play
	 * button's selected state.
	 */
	int count = 2, count1 = 2, count3 = 0, current_pos; // Pause-Play flags
	/**
	 * Non-zero once a playlist track has been loaded, which tells the next and previous handlers
	 * that a player exists and must be paused and released first.
	 */
	private int clickCounter = 0;
	/**
	 * Zero until the first refresh, which then forces a full rescan before the change check.
	 */
	private int refresh_counter = 0;
	private static final File File = null;
	private static final String TAG = null;
	private static final String LOG_START = null;
	/**
	 * Used both as the request code for the folder picker and as the result code this activity
	 * returns.
	 */
	public static final int TRACK_SELECT = 1;
	private final Handler handler = new Handler();
	Context parentContext;
	AudioManager audioManager;
	String FolderName;
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.musicplayer);
		// Must run first: it reads the "key1" and "key2" extras into location and directory and
		// creates the first player through mP.
		initViews();
		Log.i("Directory", "Value:"+directory);


		if (directory != null) {
			File dir = new File(directory);
			Log.i("Dir", "Value:"+dir);
			// This list is replaced by the folder scan at the end of onCreate.
			tracks = searchFromDirectory("mp3", "mp4", "m4a", dir);
			Log.i("Match", "Value:"+tracks);
		}

		// Only a "key1" extra starts a track here; otherwise playback begins when the playlist
		// loads below.
		if (location != null) {
			mP();
			playTrack();
		}
				
		parentContext = this;			
		 audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		 int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		    int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		 iExit =(ImageButton)findViewById(R.id.exit);
			iExit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try
					{
						
						if ( mediaPlayer != null)
						{
							try
							{
								if (mediaPlayer.isPlaying())
									mediaPlayer.stop();
								mediaPlayer.release();
								mediaPlayer.reset();
							}
							catch(Exception eee)
							{
							}
						}
						DalviLixContainer.isMusicPlayerStarted = false;
						Intent in = new Intent();
						DalviLixContainer.getInstance().setCurrentLayoutID(R.layout.next_version);
						in.putExtra("MusicPlayer","OK");
						setResult(TRACK_SELECT,in); 
						finish();
					}
					catch(Exception call_failed){}
					
				}
			});
			
			// FolderName must be set before the scan; without a "Folder" extra it falls back to
			// the fixed default path.
			ReadFolderName();
			tracks = searchMusicForFolder(FolderName,"mp3", "aac", "m4a");
			LoadPlayListIntoThePlayerAndPlayTheAudio();
	}
   void ReadFolderName()
   {
	   FolderName =  getIntent().getStringExtra("Folder");
	   if(FolderName == null)
	   {
		   FolderName ="//mnt//sdcard//Music";
	   }
	   
   }
	void playTrack() {
		Log.i("From Onclick", "value:"+location);
		// The body runs at most once per call: it needs count3 == 0 and sets it to 1, so a second
		// call while playing does nothing until pause resets count3.
		while (count3 == 0) {
			buttonClickPlay();

			// With count1 starting at 2, the first start selects the button (2 is even) and leaves
			// count1 at 3, so the following pause deselects it.
			if (count1 % 2 == 0)
				iPlay.setSelected(true);
			else
				iPlay.setSelected(false);
			count1++;
			count3 = 1;
		}

	}

	private void initViews() {

		iRefresh = (ImageButton) findViewById(R.id.refresh1);
		iRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refresh();
			}
		});
		iPlay = (ImageButton) findViewById(R.id.play);
		iPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				
				// location is null when no "key1" extra arrived and no playlist track has been
				// loaded.
				if(location != null)
					playTrack();
				else
					Toast.makeText(getApplicationContext(), "No tracks are selected!", Toast.LENGTH_LONG).show();
			}
		});
		iPause = (ImageButton) findViewById(R.id.pause);
		iPause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pause();
			}
		});
		Intent i = getIntent();
		location = i.getStringExtra("key");
		i = getIntent();
		location = i.getStringExtra("key1");
		i = getIntent();
		directory = i.getStringExtra("key2");
		// mP releases this player at once and creates its own, opening location.
		mediaPlayer = new MediaPlayer();
		mP();
	}

	public void startPlayProgressUpdater() {

		try {
			// Progress and the seekBar max are both in milliseconds, so the bar follows
			// getCurrentPosition directly.
			seekBar.setProgress(mediaPlayer.getCurrentPosition());
			if (mediaPlayer.isPlaying()) {
				// Re-posts itself every 1000 ms on the UI handler while playback continues, so one
				// call keeps the bar moving until the track stops.
				Runnable notification = new Runnable() {
					public void run() {
						startPlayProgressUpdater();
					}
				};
				handler.postDelayed(notification, 1000);
			} else {
				// Once playback has stopped the bar goes back to 0; any exception ends the updates
				// silently.
				mediaPlayer.pause();
				seekBar.setProgress(0);
			}

		} catch (Exception e1) {

		}

	}

	private void seekChange(View v) {

		// Seeking is applied only while playing; touches on a paused track do not move the player.
		if (mediaPlayer.isPlaying()) {
			SeekBar sb = (SeekBar) v;
			mediaPlayer.seekTo(sb.getProgress());
		}
	}

	private void buttonClickPlay() {
		Log.i("ButtonClickPlay", "entered"+location);
		try {
			mediaPlayer.start();
			startPlayProgressUpdater();
		} catch (IllegalStateException e) {

			// Reached when mP could not prepare the player; playTrack still sets count3 to 1
			// afterwards.
			mediaPlayer.pause();

		}
	}

	private void buttonClickPause() {
		mediaPlayer.pause();
	}

	/**
	 * Returns a list that is empty when nothing matches, and lets exceptions propagate instead of
	 * returning null.
	 */
	public static List<File> searchFromDirectory(String match1, String match2, String match3,
			File srcDir) {

		List<File> matches = new ArrayList<File>();
		findMatch(matches, srcDir, match1, match2, match3);
		return matches;
	}

	/**
	 * Returns null instead of an empty list when the scan throws, e.g. on a null FolderPath;
	 * LoadPlayListIntoThePlayerAndPlayTheAudio then fails on tracks.size() and shows its error
	 * toast.
	 */
	public static List<File> searchMusicForFolder(String FolderPath,String match1,String match2,String match3)
	{
		  List<File> matches=null;
		   try
		   {
			  matches = new ArrayList<File>();
				Log.i("SearchfullSDCard","First Line");
				File f = new File(FolderPath);
				findMatch(matches,f,match1,match2,match3);
				Log.i("SearchfullSDCard","The matches:"+matches);
		   }
		   catch(Exception xxx)
		   {
			   Log.i("SearchfullSDCard","Caught:"+xxx);
			   matches = null;
		   }
			return matches;
	}
	/**
	 * Same as searchMusicForFolder with the fixed root "/sdcard/"; refresh treats its null result
	 * as no new tracks.
	 */
	public static List<File> searchFullSDCard(String match1, String match2, String match3)
	{
		  List<File> matches=null;
		   try
		   {
			  matches = new ArrayList<File>();
				Log.i("SearchfullSDCard","First Line");
				File f = new File("/sdcard/");
				findMatch(matches,f,match1,match2,match3);
				Log.i("SearchfullSDCard","The matches:"+matches);
		   }
		   catch(Exception xxx)
		   {
			   Log.i("SearchfullSDCard","Caught:"+xxx);
			   matches = null;
		   }
			return matches;
	}
	private static void findMatch(List<File> matches, File curDir,
			String match1,String match2,String match3) {

		// listFiles returns null for a non-directory or an unreadable one, which ends that branch
		// of the depth-first walk.
		File[] files = curDir.listFiles();

		if (files == null)
			return;

		// Subdirectories are searched recursively at the point they are met, so a folder's matches
		// land between those of its neighbours.
		for (File f : files) {
			if (f.isDirectory()) {
				findMatch(matches, f, match1,match2,match3);
			} else if (f.getName().toLowerCase().endsWith("." +
					match1.toLowerCase()) || f.getName().toLowerCase().endsWith("." +
							match2.toLowerCase()) || f.getName().toLowerCase().endsWith("." +
									match3.toLowerCase())) {
				// Matching is case-insensitive on the suffix after a dot, so "Song.MP3" matches
				// "mp3".
				matches.add(f);

			} else {
				// Fallback compares the text after the last dot of the full path exactly, with
				// case.
				String[] filenameArray = f.getAbsolutePath().toString()
						.split("\\.");
				String extension = filenameArray[filenameArray.length - 1];
				if (extension.equals(match1))
				{
					matches.add(f);
				}
				else if (extension.equals(match2)) 
				{
					matches.add(f);
				}
				else if (extension.equals(match3)) 
				{
					matches.add(f);
				}
			}
		}
	}

	void LoadPlayListIntoThePlayerAndPlayTheAudio()
	{
		// temp_tracks keeps the list last loaded, which refresh compares against a fresh scan.
		temp_tracks = tracks;

		try {
			for (int i = 0; i < tracks.size(); i++) {

				String temp2 = tracks.get(i).toString();
				String temp1 = splitter(tracks.get(i).toString());
				stringLimitter(temp1);

				// Only the first entry is loaded and started here; later tracks play through the
				// next button and the completion listener.
				if (i == 0) {

					location = temp2;

					// Gives 0 here: temp2 comes from entry 0, and getIndex also returns 0 when
					// nothing matches.
					current_pos = getIndex(tracks, temp2);
					if (mediaPlayer != null) {
						// pause must come first: it resets count3 to 0, without which playTrack
						// would not start the new player.
						pause();
						mediaPlayer.release();
						clearApplicationCache();
					}

					mP();
					playTrack();
					track_detail = (TextView)findViewById(R.id.track_detail);
					track_detail.setText(stringLimitter(splitter(temp2)));

					// When a track ends the play button is deselected and iNext is clicked, so the
					// playlist advances on its own and wraps after the last track.
					mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mp) {
							iPlay.setSelected(false);
							iNext.performClick();

						}
					});

					Log.i("temp2", "Value:"+temp2);
					clickCounter++;
				}

			}
		} catch (Exception call_failed) {
			// Any failure, including a null tracks list, is reported as a toast; the next and
			// previous handlers below are still installed.
			Toast.makeText(this, "(Display catch)Caught:" + call_failed,
					Toast.LENGTH_LONG).show();

			Log.i("DisplayTracks", "Caught:"+call_failed);
		}

		// Each call installs new next and previous listeners, replacing those from an earlier
		// load.
		iNext = (ImageButton)findViewById(R.id.next);

		iNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Advances while a later entry exists; current_pos and clickCounter change after
				// the try even if loading failed, so a failing track is passed over on the next
				// click.
				if (tracks != null && current_pos < tracks.size() - 1) {
					
					try {
						location = tracks.get(current_pos + 1).toString();
						Log.i("location", "Next:"+location);
						Log.i("tracks", "tracks:"+tracks);
						if (clickCounter != 0) {
							pause();
							mediaPlayer.release();
							clearApplicationCache();
						}

						mP();
						playTrack();
						track_detail = (TextView)findViewById(R.id.track_detail);
						track_detail.setText(stringLimitter(splitter(location)));

						mediaPlayer
								.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

									@Override
									public void onCompletion(
											MediaPlayer mp) {
										
										iPlay.setSelected(false);
										iNext.performClick();

									}
								});
					} catch (Exception xyz) {
						Log.i("Next", "Value:"+xyz);
					}
					Log.i("location(NEXT)", "Value:"+next_track);
					clickCounter++;
					current_pos++;
				}
				else if(current_pos == tracks.size()-1)
				{
					// At the last entry current_pos becomes -1 and the click repeats, loading
					// entry 0: with 3 tracks, position 2 goes to -1, the re-click loads
					// tracks.get(0) and leaves current_pos at 0.
					current_pos = -1;
					iNext.performClick();
				}
			}
		});

		iPrev = (ImageButton)findViewById(R.id.prev);
		iPrev.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Moves back only from positions above 0; unlike next, there is no wrap from the
				// first track to the last.
				if (tracks != null && current_pos < tracks.size() && current_pos > 0) {
					try {

						location = tracks.get(current_pos - 1).toString();
						Log.i("location", "Next:"+location);
						Log.i("tracks", "tracks:"+tracks);
						if (clickCounter != 0) {
							pause();
							mediaPlayer.release();
							clearApplicationCache();
						}

						mP();
						playTrack();
						track_detail = (TextView)findViewById(R.id.track_detail);
						track_detail.setText(stringLimitter(splitter(location)));
						mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

							@Override
							public void onCompletion(MediaPlayer mp) {
								iPlay.setSelected(false);
								iNext.performClick();
							}
						});
						} 
					catch (Exception xyz) 
					{
						Log.i("Next", "Value:"+xyz);
					}
					Log.i("location", "Value:"+next_track);
					clickCounter++;
					current_pos--;
				}
			}
		});

	}

	String splitter(String file) {
		String[] filenameArray = file.split("/");

		// Keeps the text after the last "/": "/sdcard/Music/a.mp3" gives "a.mp3".
		String name = filenameArray[filenameArray.length - 1];

		return name;
	}

	String stringLimitter(String temp) {
		int length = temp.length();
		// Names longer than 35 characters become their first 35 plus "...", 38 in all; shorter
		// ones pass unchanged.
		if (length > 35)
			return temp.substring(0, 35) + "...";
		else
			return temp;
	}

	/**
	 * Releases the current player, then builds and prepares a new one for location, so callers
	 * must set location first; a failure in opening or preparing is only logged.
	 */
	void mP() {
		if (mediaPlayer != null)
			mediaPlayer.release();
		mediaPlayer = new MediaPlayer();
		try {
			// The path is resolved through getDatabasePath; MediaPlayer lets the caller close its
			// descriptor once setDataSource returns, so the stream is closed straight away.
			FileInputStream fis = new FileInputStream(getDatabasePath(location));
			try {
				mediaPlayer.setDataSource(fis.getFD());
			} finally {
				fis.close();
			}
			mediaPlayer.prepare();
			// whole minutes, integer division
			long dur= mediaPlayer.getDuration();
			// E.g. 245000 ms gives 245 s, then 4 min, shown as "4.0" by Float.toString.
			dur=(dur/1000);
			dur=dur/60;
			
			TextView total_duration=(TextView)findViewById(R.id.total_duration);
			
			total_duration.setText(Float.toString(dur));
			Log.i("Mediaplayer obj created", "Value:");
		} catch (Exception e) {

			Log.i("Mediaplayer obj created", "Value:"+e);
		}

		seekBar = (SeekBar) findViewById(R.id.progress);
		// Set for every new player so the bar's millisecond range matches the current track.
		seekBar.setMax(mediaPlayer.getDuration());

		// Returning false lets the SeekBar handle the touch itself as well.
		seekBar.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				seekChange(v);

				return false;
			}
		});

	}

	void pause() {

		// Runs only when count3 is 1, so it does nothing when already paused; afterwards count3 is
		// 0 and playTrack can start again.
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

		// The first refresh rescans the whole card and loads that list before the check below, so
		// that check then normally finds no change and shows the toast.
		if (refresh_counter == 0) {

			Log.i("Enter counter 0", "0");
			tracks = searchFullSDCard("mp3", "aac", "m4a");

			LoadPlayListIntoThePlayerAndPlayTheAudio();

		}
		List<File> found = searchFullSDCard("mp3", "aac", "m4a");
		// List.equals compares entries in order, so the same files in a different order also count
		// as a change.
		if (found != null && !found.equals(temp_tracks)) {
			Log.i("reduntant check", "check: "+temp_tracks);

			tracks = found;
			LoadPlayListIntoThePlayerAndPlayTheAudio();
		} 
		else {
			Toast.makeText(this,"No further new tracks found!",Toast.LENGTH_LONG).show();
			Log.i("No further new tracks found!", "");
		}
		refresh_counter++;
	}

	private void clearApplicationCache() { // clear the cache when a song is released
		// Only the contents are removed; the cache directory itself is never pushed on the stack.
		File dir = getCacheDir();

		// if we got a handle to it, then lets start the real work
		if (dir != null && dir.isDirectory()) {

			try {

				// we keep our files in a stack like structure
				ArrayList<File> stack = new ArrayList<File>();

				File[] children = dir.listFiles();

				for (File child : children) {
					stack.add(child);
				}

				// while the stack is not empty keep deleting files in LIFO order
				while (stack.size() > 0) {
					// extensive logging. just to keep track.
					Log.v(TAG, LOG_START + "Clearing the stack - "
							+ stack.size());
					// peek
					File f = stack.get((stack.size() - 1));
					if (f.isDirectory() == true) {
						// deleting only succeeds for an empty folder
						boolean empty = f.delete();
						// A folder stays on the stack beneath its pushed children and is tried
						// again once they are gone.
						if (empty != true) {

							// folder not empty: push its contents on the stack
							File[] temp = f.listFiles();
							if (temp.length != 0) {
								for (File tmp : temp) {
									stack.add(tmp);
								}

							}
						}
						// folder deleted, remove it from the stack
						else {
							stack.remove(stack.size() - 1);
						}

					} else {
						// a single file: delete it right away
						f.delete();
						// remove the file from stack.
						stack.remove(stack.size() - 1);
					}
				}
			} catch (Exception e) {
				Log.e(TAG, LOG_START + "Failed to clean the cache");
			}
		}
	}

	/**
	 * Returns a 0-based position, or 0 when no entry matches.
	 */
	int getIndex(List<File> track, String current_file) {
		for (int i = 0; i < track.size(); i++)
			if (track.get(i).toString() == current_file)
				return i;
		return 0;
	}

	public void FileBrowse(View v)
	{
	      // The picker's result arrives in onActivityResult under request code TRACK_SELECT.
	      Intent i = new Intent(this, AndroidExplorer.class);
	      startActivityForResult(i, TRACK_SELECT);

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
	  // Any resultCode is accepted; a null data Intent throws inside the try and leaves the
	  // current playlist as it was.
	  if (requestCode == TRACK_SELECT) {
		          try
		          {
		           
		            FolderName = data.getStringExtra("Location");
		            
		            tracks = searchMusicForFolder(FolderName,"mp3", "aac", "m4a");
		            LoadPlayListIntoThePlayerAndPlayTheAudio();
		          }
		          catch(Exception xxx)
		          {
		          }
		        }
	}
	@Override
	public void onBackPressed() 
	{
		try 
		{

			

			// Same shutdown as the exit button, so leaving by back gives the caller the same
			// result.
			if ( mediaPlayer != null)
			{
				try
				{
					if (mediaPlayer.isPlaying())
						mediaPlayer.stop();
					mediaPlayer.release();
					mediaPlayer.reset();
				}
				catch(Exception eee)
				{
				}
			}
			DalviLixContainer.isMusicPlayerStarted = false;
			DalviLixContainer.getInstance().setCurrentLayoutID(R.layout.next_version);
			Intent in = new Intent();
			in.putExtra("MusicPlayer","OK");
			setResult(TRACK_SELECT,in); 
			finish();
		    
		} 
		catch (Exception e) 
		{
			Log.i("MusicPlayer", "Caught:"+e);
		}
	}
}
