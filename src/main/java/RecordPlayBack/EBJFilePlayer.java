/*
 * Plays back a recorded file of CR LF delimited name and value blocks, showing image frames in an
 * ImageView and moving a seek bar and a time label. Play opens the file, reads the header pair,
 * sets up the seek bar and starts RecvThread, which calls ReadAFrame until stopPlay is set and
 * hands each bitmap to the UI thread through PlayDisplay. ReadABlock cuts the stream at CR LF, and
 * ReadAValue pairs a name block with a value block. The shared count bytesReaded serves as the
 * seek bar position, in thousands of bytes, and as the resume point. Pause, seek and resume stop
 * the reader thread, reopen the file and skip ahead to bytesReaded.
 */
package RecordPlayBack;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import mitevia.com.R;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.Date;

public class EBJFilePlayer {
	boolean isWaitStop;
	Activity parentActivity;
	File fileName = null;
	int ViewID = 0;
	byte CR=13;
	byte LF=10;
	byte curByte=0;
	byte prevByte=0;
	int skippedBytes = 0;
	/**
	 * Counts the file bytes consumed so far; RePlay uses it as the offset to skip to.
	 */
	long bytesReaded = 0;
	long frameTimeGap;
	boolean frameReaded = false;
	File[] files;
	Object isframeCompleted;
	/**
	 * Static, so one flag covers every player instance; the reader thread checks it before each
	 * frame.
	 */
	static boolean stopPlay;
	ImageView imgPlayView;
	TextView textRecordedTime;
	ProgressBar playerProgress;
	TextView txtImagePlayedTime;
	TextView txtPlayerTotalTime;
	BufferedInputStream fstream;
	String valueName;
	String CurTime;
	byte[] value;
	Thread recThread;
	RecvThread recv;
	Bitmap frame;
	String PrevTime;
	SeekBar seekBarPlayer;
	Chronometer PlayElapsedTime;
	String header;
	String headerName;
	PlayDisplay playDisplay;
	public boolean setActivity(Activity activity){
		this.parentActivity = activity;
		return true;
	}
	
	public boolean setFileName(File fname){
		this.fileName = fname;
		return true;
		
	}
	/**
	 * Integer division: a file of 1,000,036 bytes gives 1,000,000 / 27,999 = 35.
	 */
	long getTheFrameCount(long fileSize){
		long itemp1 = fileSize-36; // Total Header bytes
		int itemp2 = 25 + 27974;   // date + Each Frame

		long average = itemp1/itemp2;
		Log.i("getTheFrameCount","The averageFrameSize:" + average);
		return average;
		
		
	}
	
	public String GeneratePath(String Folder)
	{
		  File RootpathName = new File(Environment.getExternalStorageDirectory().toString());
		  String file_name = RootpathName+"/"+Folder;
		  Log.i("File to write ",file_name);
		  return file_name;
		
	}
	public void setFolder(String FolderName){
		 String FolderPath = GeneratePath(FolderName);
		 File FolderNameTemp = new File(FolderPath);
		 // Takes the first entry returned by listFiles, whose order the File API does not specify.
		 files = FolderNameTemp.listFiles();
		 int fileCount = files.length;
		 setFileName(files[0]);
	}
	/**
	 * Needs setActivity and setFileName or setFolder first. openFile and ReadHeader must run
	 * before the thread starts, so the stream is already past the header.
	 */
	public boolean Play(){
		
		this.isframeCompleted = new Object();
		bytesReaded =0;
		stopPlay = false;
		imgPlayView = (ImageView)parentActivity.findViewById(R.id.imgPlayer);
		textRecordedTime = (TextView)parentActivity.findViewById(R.id.textRecordedTime);
		PlayElapsedTime = (Chronometer)parentActivity.findViewById(R.id.PlayElapsedTime);
		PlayElapsedTime.setBase(SystemClock.elapsedRealtime());
		PlayElapsedTime.start();
		playDisplay = new PlayDisplay();
		openFile();
		ReadHeader();	
		manageTheSeekBar();
		
		
		recv = new RecvThread();
		recThread = new Thread(recv);
		
		
		recThread.start();
		
		
		return true;
		
	}
	public boolean RePlay(){
		Log.i("RePlay","The bytes readed:" + bytesReaded);
		
		// The buffered stream cannot seek back, so it is reopened from the start, the header is
		// reread, and then the stream is skipped on until byte bytesReaded of the file; skip moves at
		// most what is buffered, so it is asked again until the whole count is skipped.
		try {
			// The reader thread must be finished before the stream is closed, because it reads
			// fstream.
			waitForReader();
			this.fstream.close();
			// The cast applies before the division: bytesReaded of 54,321 sets progress 54.
			seekBarPlayer.setProgress((int)bytesReaded/1000);
			this.openFile();
			// The target is saved because ReadHeader adds the header bytes to bytesReaded.
			// Clearing it first keeps the count equal to the file position, so MoveTo(54) with a
			// 36-byte header skips 53,964 more bytes.
			long target = bytesReaded;
			bytesReaded = 0;
			this.ReadHeader();
			for (long moved; bytesReaded < target && (moved = fstream.skip(target - bytesReaded)) > 0; bytesReaded += moved)
				;
			
			// The skip can land inside a record, so FindBlock resyncs to the next TIME marker and
			// the stream is put back to the start of that marker.
			if (FindBlock())
				fstream.reset();
			
			stopPlay = false;
			recv = new RecvThread();
			recThread = new Thread(recv);
			recThread.start();
		} catch (IOException e) {
			Log.i("Replay","Caught:"+e);
		}
		
		return true;
	}
	
	boolean isUserTouched =false;
	int fastForward = 0;
	
	public void manageTheSeekBar(){
		
		isUserTouched =false;
		seekBarPlayer = (SeekBar)parentActivity.findViewById(R.id.seekBarPlayer);
		long filesize = this.fileName.length();
		Log.i("manageTheSeekBar","The File Size:"+filesize);
		// The seek bar works in thousands of bytes, so a 2,500,000-byte file gives a maximum of
		// 2500.
		int compressedsize = (int)(filesize/1000);
		int frameCount = (int) this.getTheFrameCount(filesize);
		
		seekBarPlayer.setMax(compressedsize);
		seekBarPlayer.setProgress(0);
		
		seekBarPlayer.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Pauses as soon as a drag starts; the flag set here lets the next progress change
				// seek exactly once.
				try {
					isUserTouched =true;
					requestPause();
				} catch (Exception e) {
				 Log.e("EBJFilePlayer","Caught:"+e);
				}
				
				
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				Log.i("SeekBarChangeListener","The Progress:"+progress);
				Log.i("SeekBarChangeListener","The user:"+fromUser);
				if(isUserTouched){
					isUserTouched = false;
					// Clearing the flag first means later progress changes in the same drag,
					// including those from PlayDisplay, do not seek again.
					MoveTo(progress);
				}
				
			}
			
		});
	}
	
	/**
	 * At end of file, ReadABlock calls this from the reader thread itself; the loop sees the flag
	 * on its next check and closes the stream.
	 */
	public boolean requestStopPlay(){
		
		boolean status = true;
		
		try {
			stopPlay = true;
			Thread.currentThread().interrupt();
			
			seekBarPlayer.setProgress(0);
			PlayElapsedTime.setBase(SystemClock.elapsedRealtime());
			PlayElapsedTime.stop();
			
		} catch (Exception e) {
			Log.i("requestStopPlay","Caught:"+e);
			status = false;
		}
		return status;
		
	}
	
	/**
	 * Blocks the caller until the reader thread has finished its current frame and exited.
	 */
	public boolean requestPause(){
		stopPlay = true;
		waitForReader();
		Thread.currentThread().interrupt();
		
		return true;
		
	}
	/**
	 * Keeps joining until the thread is dead, even if interrupted; a swallowed interrupt is
	 * restored afterwards so callers can still see it.
	 */
	private void waitForReader(){
		stopPlay = true;
		boolean interrupted = false;
		while (recThread != null && recThread.isAlive()){
			try {
				recThread.join();
			} catch (InterruptedException e) {
				interrupted = true;
			}
		}
		if (interrupted)
			Thread.currentThread().interrupt();
	}
	public boolean requestResumePlay(){
		boolean status = true;

		try {
			RePlay();
		} catch (Exception e) {
			Log.i("requestResumePlay","Caught:"+e);
			status = false;
		}
		return status;
	}
	
	public boolean FastForward(){
		
		fastForward = 1;
		
		return true;
		
	}
	/**
	 * Converts seek bar units back to a byte offset: progress 54 becomes 54,000.
	 */
	public boolean MoveTo(int progress){
		boolean status = false;
		
		progress = progress * 1000;
		
		try {
			this.bytesReaded = progress;
			Log.i("MoveTo","The Progress:"+bytesReaded);
			isUserTouched = false;
		RePlay();
		status = true;
		} catch (Exception e) {
			Log.i("MoveTo","Caught:"+e);
		}
		
		return status;
		
		
	}
	void CalculateTime(){
		
		
	}
	 /**
	  * Moves through the stream one byte at a time looking for the bytes of "TIME". On a match,
	  * the mark still sits at the marker's first byte, so the caller's reset returns there. At end
	  * of file it returns false.
	  */
	 public boolean FindBlock(){
		 byte[] block = new byte[4];
		 String signature = "TIME";
		 byte[] sig = signature.getBytes();
		 int readNumBytes = 0;
		
		  while (readNumBytes != -1){
			try {
				fstream.mark(4);
				Log.i("FindBlock","The readNumBytes!=-1");
				readNumBytes = fstream.read(block,0,4);
				
				if (!Arrays.equals(block,sig) || readNumBytes == -1)
				{
					 fstream.reset();
					 fstream.skip(1);
				}
				else
				{
					 Log.i("FindBlock","The arrays are equal");
					return true;
				 }
			} catch (IOException e) {
				e.printStackTrace();
				Log.i("FindBlock","Caught:"+e);
				break;
			}
			
		} 
		  
		return false;
	 }
	/**
	 * On a missing file, fstream keeps whatever stream it held before, and false is returned.
	 */
	boolean openFile(){
		try {
			this.fstream = new BufferedInputStream(new FileInputStream(this.fileName));
			return true;
		} catch (FileNotFoundException e) {
		Log.i("RecvThread", "Caught:"+e);
		}
		return false;
	}
	
	 /**
	  * A null block at end of file makes the String constructor throw, so the header read then
	  * returns false.
	  */
	 boolean ReadHeader(){
		 try {
			byte[] HeaderName = ReadABlock(false);
		

			headerName = new String(HeaderName);
		
			Log.i("ReadHeader","The HeaderName size:"+ HeaderName.length);
			byte[] headerValue = ReadABlock(true);
			header = new String(headerValue);
			Log.i("ReadHeader","The HeaderValue size:" + headerValue.length);
			
		} catch (Exception e) {
				return false;
		}
		 return true;
	 }
	 
	 /**
	  * Reads byte by byte until CR LF and returns the bytes including that pair; a block that is
	  * only CR LF is dropped and reading goes on. prevByte and curByte are fields, so the pair
	  * check carries over between calls. A value also needs a second CR LF right after:
	  * "xyz\r\n\r\n" returns all 7 bytes. If the next two bytes are not CR LF, everything read so
	  * far is discarded and reading restarts without them. An exception inside the loop is logged
	  * and reading goes on.
	  */
	 public  byte[] ReadABlock(boolean valueRead){
		 byte[] readBytes = new byte[2500000];
			byte[] send2Process = null;
			skippedBytes = 0;
			boolean blockRecvTurn = false;
			int i = 0;
			while (!blockRecvTurn)
			{
				try 
				{
					prevByte = curByte;
					 
					int input = this.fstream.read(); 
					
					if (input != -1){
						curByte = (byte)input;
						this.bytesReaded++;
						
					}
					else {
					 // End of file stops playback, and the null result makes ReadAValue and
					 // ReadHeader fail.
					 requestStopPlay();
					 return null;
					}
				 	readBytes[i++] = curByte;
					
				 	skippedBytes++;
					 if (prevByte == CR && curByte == LF)
					 {
						 if (skippedBytes ==2)
						 {
							 blockRecvTurn = false;
							 skippedBytes = 0;
							 i=0;
							 readBytes = new byte[2500000];
							 continue;
						 }
						if (valueRead)
						 {
							 prevByte = (byte)this.fstream.read();
							 curByte = (byte)this.fstream.read();
							 readBytes[i++] = prevByte;
							 readBytes[i++] = curByte;
							 this.bytesReaded += 2;
							 skippedBytes+=2;
							 if (!(prevByte == CR && curByte == LF)){
								 blockRecvTurn = false;
								 skippedBytes = 0;
								 i=0;
								 readBytes = new byte[2500000];
								 continue;
								 
							 }
						 }
						 send2Process = new byte[i];
						 byte[] send = new byte[i];
						 
							//Copy the array.
							for (int j = 0; j < i; j++) {
						    	send[j] = readBytes[j];
							}
						
						blockRecvTurn = true;
						
						skippedBytes = 0;
						 
						return send;
					 }
				}catch (Exception e) {
					Log.i("ReadABlock","Caught:"+e);
				}
			}
			return null;
	 }
	 /**
	  * Clears both fields first, so a failed read leaves them null and returns false.
	  */
	 boolean ReadAValue(){
		 valueName = null;
		 value = null;
		 	byte[] ValName,Val;
			try 
			{
				ValName = ReadABlock(false);
				Log.i("ReadAValue","The ValueName Size:"+ValName.length);
				valueName = new String(ValName);
				Log.i("ReadAValue","The ValueName is:"+valueName);
				Val = ReadABlock(true);
				value = Val;
				Log.i("ReadAValue","The valu size is:"+Val.length);
				Log.i("ReadAValue","The value is:"+new String(Val));
				return true;
			} catch (Exception e) {
			}
		return false;
	 }
	 
	/**
	 * Runs on the UI thread through runOnUiThread and reads frame, CurTime and bytesReaded, which
	 * the reader thread sets just before.
	 */
	class PlayDisplay implements Runnable{

		@Override
		public void run() {
			try {
				
				imgPlayView = (ImageView)parentActivity.findViewById(R.id.imgPlayer);
				imgPlayView.setImageBitmap(frame);
				textRecordedTime.setText(CurTime);	
				
				progressStatus = (int)bytesReaded/1000;
				mHandler.post(new Runnable() {
                   public void run() {
                	   seekBarPlayer.
                	   		setProgress(progressStatus);
                   }
               });
				
			} catch (Exception e) {
				stopPlay =true;
				Log.i("PlayDisplay","Caught:"+e);
			}
		
		
		}
	}
	 /**
	  * Handler() binds to the Looper of the thread that builds the player, so the player must be
	  * created on a thread with a Looper, such as the UI thread.
	  */
	 private Handler mHandler = new Handler();
	 int progressStatus;

	class RecvThread implements Runnable{

		@Override
		public void run() {
			// The loop closes the stream itself when stopped, which is why RePlay and Play open it
			// again before starting a new reader.
			CurTime = null;
			Log.i("RecvThread","The Header value is:"+header);
				while (true)
				{
					if (stopPlay)
					{
						try {
							fstream.close();
						} catch (IOException e) {
							Log.i("RecvThread","Caught:"+e);
						}
						break;
					}
					
					try {
						frameReaded = false;
						frame = ReadAFrame();
						frameReaded = true;
						Log.i("RecvThread","The Frame is created");
						
						if (frame != null)
						{
							parentActivity.runOnUiThread(playDisplay);
						}
					} catch (Exception e) {
						Log.i("RecvThread","Caught:"+e);
					}	
			 }
		}
		
		/**
		 * Reads name and value pairs, returning a decoded bitmap at the first name containing
		 * "FRAM" or null once stopPlay is set. A null valueName makes contains throw; the
		 * exception is caught and the loop reads the next pair.
		 */
		public Bitmap ReadAFrame(){
			
			do {
				try {
					ReadAValue();// reads value name and value
					if (valueName.contains("DateStamp") ){
						String Date1 = value.toString();
						Log.i("ReadAFrame","The Date Stamp is:"+Date1);
						
					}
					
					if (valueName.contains("FRAM")){
						int sizebyte = value.length;
						Log.i("ReadAFrame","The Size of Frame is:"+sizebyte);
						Log.i("ReadAFrame","The Value Name is FRAM, Entered the if loop");
						ByteArrayInputStream bt = new ByteArrayInputStream(value);
						Log.i("ReadAFrame","The ByteArrayInputStream is created");
						BufferedInputStream bin = new BufferedInputStream(bt);
						Log.i("ReadAFrame","The BufferedInputStream is created");
						Bitmap bitmap = BitmapFactory.decodeStream(bin);
						Log.i("ReadAFrame","The BitMap is created");
						return bitmap;
					}
					// Parses the stamp as yy/MM/dd HH:mm:ss; parse ignores the trailing CR LF
					// bytes. Two stamps 3 seconds apart give a frameTimeGap of 3000 ms. On the
					// first TIME, LastTime is null, so the gap is 0. CurTime is then replaced by a
					// locale string for display.
					if (valueName.contains("TIME")){
						String LastTime = PrevTime;
						CurTime = new String(value);
						if (CurTime != null)
						{
							PrevTime = CurTime;
						}
						Date CurrentDate =new Date();
						if (PrevTime != null)
						{
							java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat("yy/MM/dd HH:mm:ss");
							CurrentDate = formatter.parse(CurTime);
							CurTime = CurrentDate.toLocaleString();
							Date PreviousDate = formatter.parse(LastTime != null ? LastTime : PrevTime);
							long curtime=CurrentDate.getTime();
							long prevTime=PreviousDate.getTime();
							frameTimeGap = (curtime - prevTime);
							Log.i("ReadAFrame","The Time Gap is:"+frameTimeGap);
							
						}	
					}
					
				} catch (Exception e) {
					Log.i("ReadAFrame","Caught:"+ e);
				}
			}while (valueName != "FRAM" && !stopPlay);
			Log.i("ReadFrame","The Null is going to send");
			return null;
			
		}


	}
	
}
