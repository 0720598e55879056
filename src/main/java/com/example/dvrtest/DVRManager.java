/*
 * Drives the DVR camera screens inside the host activity's InnerCtrls container: a four-tile grid
 * paged four channels at a time, a full-screen single-channel view, an RTSP VideoView player, and
 * a settings form. Connection details come from the first row returned by
 * dvrDatabaseAdapter.getDVRInfo, with hard-coded defaults when no row exists. The grid path runs
 * ShowTheDVR(-1), ShowDVR, AddNextPreviousButtonEvents, then StartDVR, which shows a progress
 * dialog and runs DVRReadDataTask; that task's InitialiseDVR reloads the row and starts the viewer
 * chosen by DVRType. StartChannel, MaxChannels, ActiveFullScreenChannel, the connection managers
 * and VideoUrl are fields shared by all the listeners, so each paging handler stops the current
 * connections before starting the next page. The settings path runs DVRSettings, then
 * ShowDVRValues, which records DVRID so that SaveDVRSettings can choose between insert and update.
 */
package com.example.dvrtest;

import SolnoVex.LogFile;

import DVRDatabase.src.DVRDatabaseAdapter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;
import android.widget.VideoView;

import mitevia.com.HAUI3Activity;
import mitevia.com.R;

import dalviLix.dalviLixBase.DalviLixContainer;

/**
 * One instance holds all screen state and reaches the UI only through the static
 * HAUI3Activity.parentActivity and parentContext, which must be set before construction.
 */
public class DVRManager {
	
	/**
	 * Type codes as stored in the DVRType column; the value 1 is also the argument every lookup
	 * passes to getDVRInfo.
	 */
	public static final int RAYSHARPDVR = 1;
	public static final int CPPLUSDVR=2;
	public static final int HIKVISIONDVR=3;
	/**
	 * Values of the RSTPType column; RTSPENABLE equals RAYSHARPDVR, so getDVRInfo(RTSPENABLE) and
	 * getDVRInfo(RAYSHARPDVR) pass the same argument.
	 */
	public static final int RTSPENABLE = 1;
	public static final int RTSPDISABLE = 0;
	/**
	 * Static, so it is shared by every instance; it is overwritten each time a layout is swapped
	 * into InnerCtrls.
	 */
	public static int CurrentLayoutID=0;
	/**
	 * Created only by ShowTheDVR(-1); the grid's touch listener forwards events to it.
	 */
	GestureDetector gesturedetector; 
	/**
	 * Four slots, one per tile: slot i streams channel StartChannel+i, and the whole array is
	 * replaced on each StartRAYSharpDVR.
	 */
	ConnectionManager[] connectionManager;
	/**
	 * The single full-screen connection; DVRFullScreenThread stops the old one before replacing
	 * it.
	 */
	ConnectionManager connctnManagerFullScreen;
	DVRDatabaseAdapter dvrDatabaseAdapter;
	/**
	 * Zero-based first channel of the visible grid page; it moves in steps of 4, e.g. 0, 4, 8.
	 */
	int StartChannel = 0;
	/**
	 * Default connection details, restored by InitialiseDVR and StartFullScreenChannelOnStartUP
	 * before each read so that they apply whenever the table has no row.
	 */
	String DVRName="DemoDVR";
	String IPAddress="203.0.113.10";
	String Port="18004";
	String UserName="admin";
	String Password="YOUR_DVR_PASSWORD";
	/**
	 * Row id of the stored DVR; 0 means no row has been read, which SaveDVRSettings turns into an
	 * insert.
	 */
	long DVRID;
	/**
	 * MaxChannels bounds grid and full-screen paging; Channels and DVRType are refreshed by
	 * InitialiseDVR.
	 */
	int Channels,DVRType,MaxChannels;
	LogFile logFile; 
	ProgressDialog progressDialog;
	/**
	 * RTSP URL template read from the RSTPURL column; every "%c" is replaced by the channel number
	 * before playback.
	 */
	String VideoUrl="";
	/**
	 * One-based channel shown by the RTSP player, kept between 1 and Channel by the Previous and
	 * Next buttons.
	 */
	int crntChannel=1;
	/**
	 * Upper bound for RTSP paging; it stays 4 until ShowRTSPPlayer reads the Channels column, and
	 * method parameters named Channel shadow it.
	 */
	int Channel=4;
	/**
	 * Zero-based channel shown in full screen, kept between 0 and MaxChannels-1 by the full-screen
	 * buttons.
	 */
	int ActiveFullScreenChannel=0;
			
	/**
	 * Opens the adapter once; every later query in this class goes through it.
	 */
	public DVRManager() {
		dvrDatabaseAdapter = new DVRDatabaseAdapter(HAUI3Activity.parentContext);
		dvrDatabaseAdapter.open();
		logFile = DalviLixContainer.getLogFile();
		
	}
	
	/**
	 * -1 opens the grid at channel 0 with a fresh gesture detector; any other value opens that
	 * channel alone, either as a full-screen DVR stream or, when RTSP is enabled, in the RTSP
	 * player.
	 */
	public void ShowTheDVR(int Channel){
		if(Channel==-1){
		gesturedetector = new GestureDetector(new MyGestureListener()); 
		ShowDVR(0);
		}else{
			// The grid layout is inflated first, then StartFullScreenChannelOnStartUP posts a
			// DVRFullScreenThread that replaces it with the full-screen layout.
			if(!isRTSPEnabled()){
				LinearLayout submitScoreLayout = (LinearLayout)HAUI3Activity.parentActivity.findViewById(R.id.InnerCtrls);
				submitScoreLayout.removeAllViews();
				View custView = HAUI3Activity.parentActivity.getLayoutInflater().inflate(R.layout.dvr_cameraview, null);				  
				custView.startAnimation(AnimationUtils.loadAnimation(HAUI3Activity.parentContext,R.anim.fade_in));				        		     
				submitScoreLayout.addView(custView);
				
				CurrentLayoutID=R.layout.dvr_cameraview;
				StartFullScreenChannelOnStartUP(Channel);
			}else{
				ShowVideoDoorBellRTSP(Channel);	
			}
		}
	}
	
	/**
	 * Plays one RTSP channel with paging hidden; it passes the progressDialog field from the
	 * latest StartDVR, and PlayVideo wraps every dismiss in a try, so a missing dialog only skips
	 * the dismiss.
	 */
	void ShowVideoDoorBellRTSP(int Channel){
		LinearLayout submitScoreLayout = (LinearLayout)HAUI3Activity.parentActivity.findViewById(R.id.InnerCtrls);
		submitScoreLayout.removeAllViews();
		View custView = HAUI3Activity.parentActivity.getLayoutInflater().inflate(R.layout.rtsp_player, null);
        
		        custView.startAnimation(AnimationUtils.loadAnimation(HAUI3Activity.parentContext,R.anim.fade_in));
		        submitScoreLayout.addView(custView);

			  VideoView rtsp_player = (VideoView)HAUI3Activity.parentActivity.findViewById(R.id.rtsp_player);
			Button btnDVRPrevious = (Button)HAUI3Activity.parentActivity.findViewById(R.id.btnDVRPrevious);
			Button btnDVRNext = (Button)HAUI3Activity.parentActivity.findViewById(R.id.btnDVRNext);
			// INVISIBLE keeps the buttons' space in the layout while hiding them.
			btnDVRPrevious.setVisibility(VideoView.INVISIBLE);
			btnDVRNext.setVisibility(VideoView.INVISIBLE);

			// Only the first row is read; with no row VideoUrl keeps its previous value, initially
			// empty. For example, a template ending in "cam%c" with Channel 3 plays a URL ending
			// in "cam3".
			Cursor dvrDetails = dvrDatabaseAdapter.getDVRInfo(RTSPENABLE);
			if(dvrDetails.getCount()>0){
				dvrDetails.moveToFirst();
				VideoUrl = dvrDetails.getString(dvrDetails.getColumnIndex("RSTPURL"));			
			}
			dvrDetails.close();
			  
			String videourl=VideoUrl.replace("%c",Integer.toString(Channel));
			PlayVideo(rtsp_player,videourl,progressDialog);			  
		}

	
	/**
	 * Opens the grid at the given page start, or the RTSP player with its own paging when RTSP is
	 * enabled.
	 */
	void ShowDVR(int Channel){
		
		if(!isRTSPEnabled()){
		LinearLayout submitScoreLayout = (LinearLayout)HAUI3Activity.parentActivity.findViewById(R.id.InnerCtrls);
		submitScoreLayout.removeAllViews();
		View custView = HAUI3Activity.parentActivity.getLayoutInflater().inflate(R.layout.dvr_cameraview, null);				  
		custView.startAnimation(AnimationUtils.loadAnimation(HAUI3Activity.parentContext,R.anim.fade_in));				        		     
		submitScoreLayout.addView(custView);
		CurrentLayoutID=R.layout.dvr_cameraview;
		// Listeners are bound before StartDVR so that paging works as soon as the grid is visible.
		AddNextPreviousButtonEvents();
		StartDVR(Channel);
		}else{
			ShowRTSPPlayer();
		}
	}
	
	/**
	 * Binds grid paging. MaxChannels is 4 when no row exists, the stored Channels value when one
	 * does, and 16 if reading the row throws.
	 */
	void AddNextPreviousButtonEvents(){
		Button btnDVRPrevious = (Button)HAUI3Activity.parentActivity.findViewById(R.id.btnDVRPrevious);
		Button btnDVRNext = (Button)HAUI3Activity.parentActivity.findViewById(R.id.btnDVRNext);
		MaxChannels=4;
		try{
			Cursor DVRDetails = dvrDatabaseAdapter.getDVRInfo(RAYSHARPDVR);
			if(DVRDetails.getCount()>0){
				DVRDetails.moveToFirst();
				MaxChannels = DVRDetails.getInt(DVRDetails.getColumnIndex("Channels"));
			}
			DVRDetails.close();
		} catch (Exception e) {
			  MaxChannels=16;
		}
		
		btnDVRPrevious.setOnClickListener(new View.OnClickListener() {
			  @Override
			  public void onClick(View v) {
				  // A previous page exists only from StartChannel 4 upward, e.g. 8 goes to 4 and 4
				  // goes to 0; at 0 only the toast appears.
				  if(StartChannel>=4){
					  ImageView Channel1 =(ImageView) HAUI3Activity.parentActivity.findViewById(R.id.Channel1);
					  ImageView Channel2 =(ImageView) HAUI3Activity.parentActivity.findViewById(R.id.Channel2);
					  ImageView Channel3 =(ImageView) HAUI3Activity.parentActivity.findViewById(R.id.Channel3);
					  ImageView Channel4 =(ImageView) HAUI3Activity.parentActivity.findViewById(R.id.Channel4);
					  // Tiles are reset to the blank image so that the old page's pictures are not
					  // left in place while the next page loads.
					  Channel1.setImageResource(R.drawable.channel_none_background);
					  Channel2.setImageResource(R.drawable.channel_none_background);
					  Channel3.setImageResource(R.drawable.channel_none_background);
					  Channel4.setImageResource(R.drawable.channel_none_background);
					  // The four grid connections are stopped before StartDVR replaces them with
					  // new ones.
					  StopDVR();
					  Log.i("PreviousClick","StartChannel Value:"+StartChannel);
					  StartDVR(StartChannel-4);
				  }else{
						Toast.makeText(HAUI3Activity.parentContext,"No more camera available",Toast.LENGTH_SHORT).show();
				  }
			  }
			});
		btnDVRNext.setOnClickListener(new View.OnClickListener() {
			  @Override
			  public void onClick(View v) {
				  
				  // With MaxChannels 16, StartChannel 12 gives 16 >= 16 and is refused, while
				  // StartChannel 8 moves to 12.
				  if((StartChannel+4)>=MaxChannels){
					  Toast.makeText(HAUI3Activity.parentContext,"Max size reached",Toast.LENGTH_SHORT).show();
				  }else{
					  ImageView Channel1 =(ImageView) HAUI3Activity.parentActivity.findViewById(R.id.Channel1);
					  ImageView Channel2 =(ImageView) HAUI3Activity.parentActivity.findViewById(R.id.Channel2);
					  ImageView Channel3 =(ImageView) HAUI3Activity.parentActivity.findViewById(R.id.Channel3);
					  ImageView Channel4 =(ImageView) HAUI3Activity.parentActivity.findViewById(R.id.Channel4);
					  Channel1.setImageResource(R.drawable.channel_none_background);
					  Channel2.setImageResource(R.drawable.channel_none_background);
					  Channel3.setImageResource(R.drawable.channel_none_background);
					  Channel4.setImageResource(R.drawable.channel_none_background);
					  StopDVR();
					    Log.i("NextClick","StartChannel Value:"+StartChannel);
					    StartDVR(StartChannel+4);
				  }
			  }
			});		
	}
	
	/**
	 * Binds paging for the full-screen layout, which reuses the same button ids; MaxChannels comes
	 * from the last AddNextPreviousButtonEvents or StartFullScreenChannelOnStartUP.
	 */
	void AddNextPreviousButtonEventsForFullScreen(){
		Button btnDVRPrevious = (Button)HAUI3Activity.parentActivity.findViewById(R.id.btnDVRPrevious);
		Button btnDVRNext = (Button)HAUI3Activity.parentActivity.findViewById(R.id.btnDVRNext);
		
		btnDVRPrevious.setOnClickListener(new View.OnClickListener() {
			  @Override
			  public void onClick(View v) {
				  // The index is decremented first and the change is undone below if it drops
				  // under 0. Full-screen paging stays within 0..MaxChannels-1.
				  ActiveFullScreenChannel--;
				  if(ActiveFullScreenChannel>-1){
						  Log.i("PreviousClick","StartChannel Value:"+StartChannel);
						  StartFullScreenChannelOnStartUP(ActiveFullScreenChannel);
				  }else{
					  ActiveFullScreenChannel++;
					   	Toast.makeText(HAUI3Activity.parentContext,"Max size reached",Toast.LENGTH_SHORT).show();
				  }
			  }
			});
		btnDVRNext.setOnClickListener(new View.OnClickListener() {
			  @Override
			  public void onClick(View v) {
				  // The last channel is the stored channel count less one.
				  ActiveFullScreenChannel++;
				  // With MaxChannels 4 and channel 3 showing, the index becomes 4, exceeds 3 and
				  // is set back.
				  if(ActiveFullScreenChannel>MaxChannels-1){
					  ActiveFullScreenChannel--;
					  Toast.makeText(HAUI3Activity.parentContext,"Max size reached",Toast.LENGTH_SHORT).show();
				  }else{
					  StartFullScreenChannelOnStartUP(ActiveFullScreenChannel);
				  }
			  }
			});		
	}
	
	/**
	 * Runs InitialiseDVR off the UI thread and then dismisses the dialog; any exception is
	 * swallowed, which skips the dismiss, and the dialog was created cancelable, so the user can
	 * still close it.
	 */
	class DVRReadDataTask extends AsyncTask {

		@Override
		protected void onPostExecute(Object result) {
		}

		@Override
		protected Object doInBackground(Object... params) {
			try{
				InitialiseDVR();
				progressDialog.dismiss();
			}catch(Exception e){
				
			}
			// The result is ignored because onPostExecute does nothing.
			return true;
		}
	}
	
	/**
	 * StartChannel must be set before the task runs, because StartRAYSharpDVR reads it to choose
	 * the four channels.
	 */
	void StartDVR(int StartIndex){
		
		StartChannel=StartIndex;
		Log.i("StartDVR","The StartChannel Value:"+StartChannel);
		// The last argument makes the dialog cancelable; the show() that follows calls it on a
		// dialog that this call has already displayed.
		progressDialog =ProgressDialog.show(HAUI3Activity.parentContext, "DemoDVR",
                "Loading....", true,
    			true);
		progressDialog.show();
		   // A new task is created on every call because an AsyncTask instance can be executed
		   // only once.
		   DVRReadDataTask readData = new DVRReadDataTask();
		   readData.execute();
		   
	}
	
	/**
	 * Runs on the AsyncTask thread, so the 100 ms pauses between connection starts block only that
	 * thread, not the UI.
	 */
	void StartRAYSharpDVR(){
		connectionManager = new ConnectionManager[4];
		connectionManager[0] = new ConnectionManager();
		// Grid connections pass false as the last SetDVRDetails argument, while the full-screen
		// connection passes true.
		connectionManager[0].SetDVRDetails(IPAddress,Port,UserName,Password,false);
		connectionManager[0].Start(StartChannel);
		try{
			Thread.sleep(100);
		}catch(InterruptedException ie){
			ie.printStackTrace();
		}
		
		connectionManager[1] = new ConnectionManager();
		connectionManager[1].SetDVRDetails(IPAddress,Port,UserName,Password,false);
		connectionManager[1].Start(StartChannel+1);
		try{
			Thread.sleep(100);
		}catch(InterruptedException ie){
			ie.printStackTrace();
		}
		
		connectionManager[2] = new ConnectionManager();
		connectionManager[2].SetDVRDetails(IPAddress,Port,UserName,Password,false);
		connectionManager[2].Start(StartChannel+2);
		try{
			Thread.sleep(100);
		}catch(InterruptedException ie){
			ie.printStackTrace();
		}
		
		connectionManager[3] = new ConnectionManager();
		connectionManager[3].SetDVRDetails(IPAddress,Port,UserName,Password,false);
		// With StartChannel 4 the tiles stream channels 4, 5, 6 and 7.
		connectionManager[3].Start(StartChannel+3);
		
		LinearLayout lnr_dvr_view = (LinearLayout)HAUI3Activity.parentActivity.findViewById(R.id.lnr_dvr_view);
		 ImageView Channel1 =(ImageView) HAUI3Activity.parentActivity.findViewById(R.id.Channel1);
		 ImageView Channel2 =(ImageView) HAUI3Activity.parentActivity.findViewById(R.id.Channel2);
		 ImageView Channel3 =(ImageView) HAUI3Activity.parentActivity.findViewById(R.id.Channel3);
		 ImageView Channel4 =(ImageView) HAUI3Activity.parentActivity.findViewById(R.id.Channel4);
		 
		 // Touches on the grid container are fed to gesturedetector, which ShowTheDVR(-1) creates;
		 // returning true consumes every touch.
		 lnr_dvr_view.setOnTouchListener(new View.OnTouchListener() {  
		        @Override  
		        public boolean onTouch(View view, MotionEvent event) {  
		        	
		        	gesturedetector.onTouchEvent(event);
		            return true;  
		        }  
		    });  
		
		 // Each tile stops the grid and opens its own channel full screen; StartChannel is read
		 // when the tile is clicked, so the offset follows the current page.
		 Channel1.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					   StopDVR();
					   HAUI3Activity.parentActivity.runOnUiThread(new DVRFullScreenThread(StartChannel,IPAddress,Port,UserName,Password));
				}
		}); 
		
		 Channel2.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					StopDVR();
					HAUI3Activity.parentActivity.runOnUiThread(new DVRFullScreenThread(StartChannel+1,IPAddress,Port,UserName,Password));
				}
		}); 
		
		 Channel3.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					StopDVR();
					HAUI3Activity.parentActivity.runOnUiThread(new DVRFullScreenThread(StartChannel+2,IPAddress,Port,UserName,Password));
				}
		}); 
		
		 Channel4.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					StopDVR();
					HAUI3Activity.parentActivity.runOnUiThread(new DVRFullScreenThread(StartChannel+3,IPAddress,Port,UserName,Password));
				}
		}); 
	}
	
	
	
	/**
	 * Hands over to another installed app by package name; when that package is not installed,
	 * getLaunchIntentForPackage returns null and nothing happens.
	 */
	void StartCPPlusDVR(){
		Intent appStartIntent = HAUI3Activity.parentActivity.getPackageManager().getLaunchIntentForPackage("com.mm.android.direct.gdmssphoneLite");
        if (null != appStartIntent)
        {
            HAUI3Activity.parentActivity.startActivity(appStartIntent);
        }	            
	}
	
	/**
	 * Same handover as StartCPPlusDVR, using a different package; it does nothing when the package
	 * is absent.
	 */
	void StartHIKVisionDVR(){
		Intent appStartIntent = HAUI3Activity.parentActivity.getPackageManager().getLaunchIntentForPackage("com.mcu.iVMSHD");
        if (null != appStartIntent)
        {
            HAUI3Activity.parentActivity.startActivity(appStartIntent);
        }
	}
	
	/**
	 * Stops any running grid connections, reloads connection details, then starts the viewer for
	 * DVRType.
	 */
	void InitialiseDVR(){
		try{
		// On the first run connectionManager is still null; the resulting exception is caught and
		// logged, so loading continues.
		connectionManager[0].Stop();
		connectionManager[1].Stop();
		connectionManager[2].Stop();
		connectionManager[3].Stop();
		}catch(Exception e){
			Log.e("InitialiseDVR","Caught:"+e);
		}
		
		DVRName="DemoDVR";
		IPAddress="203.0.113.10";
		Port="18004";
		UserName="admin";
		Password="YOUR_DVR_PASSWORD";
		
		Cursor DVRDetails = dvrDatabaseAdapter.getDVRInfo(RAYSHARPDVR);
		if(DVRDetails.getCount()>0){
			DVRDetails.moveToFirst();
			DVRID = DVRDetails.getLong(DVRDetails.getColumnIndex("_id"));
			DVRName = DVRDetails.getString(DVRDetails.getColumnIndex("DVRName"));
			IPAddress = DVRDetails.getString(DVRDetails.getColumnIndex("IPAddress"));
			Port = DVRDetails.getString(DVRDetails.getColumnIndex("Port"));
			UserName = DVRDetails.getString(DVRDetails.getColumnIndex("UserName"));
			Password = DVRDetails.getString(DVRDetails.getColumnIndex("Password"));
			// DVRType is set to 1 before the optional column reads, so a table lacking those
			// columns still opens the grid viewer.
			DVRType=1;
			try{
				Channels = DVRDetails.getInt(DVRDetails.getColumnIndex("Channels"));
				DVRType = DVRDetails.getInt(DVRDetails.getColumnIndex("DVRType"));
			}catch(Exception e){
				// When Channels or DVRType cannot be read, CreateDVRTable is called and the
				// details already read are kept.
				dvrDatabaseAdapter.CreateDVRTable();
			}
		}
		DVRDetails.close();	
		// With no row, DVRType keeps its previous value, which starts at 0 and matches no branch,
		// so no viewer starts.
		if(DVRType==1){
			StartRAYSharpDVR();
		}else if(DVRType==2){
			StartCPPlusDVR();
		}else if(DVRType==3){
			StartHIKVisionDVR();
		}
	}
	
	public void StartCamera1(View v){
		
	}
	
	/**
	 * A Runnable posted with runOnUiThread, not a thread of its own; it copies the connection
	 * details at construction, so it uses the values current when the tap happened.
	 */
	class DVRFullScreenThread implements Runnable{
		
		public int ChannelSelected;
		String IPAddress;
		String Port;
		String UserName;
		String Password;
		
		public DVRFullScreenThread(int Channel,String ipaddress,String port,String username,String password){
			ChannelSelected=Channel;
			IPAddress = ipaddress;
			Port = port;
			UserName = username;
			Password = password;
		}
		
		  @Override
		  public void run()
		  {
				LinearLayout submitScoreLayout = (LinearLayout)HAUI3Activity.parentActivity.findViewById(R.id.InnerCtrls);
				submitScoreLayout.removeAllViews();
				View custView = HAUI3Activity.parentActivity.getLayoutInflater().inflate(R.layout.dvr_fullscreen, null);				  
				custView.startAnimation(AnimationUtils.loadAnimation(HAUI3Activity.parentContext,R.anim.fade_in));				        		     
				submitScoreLayout.addView(custView);
				// The full-screen buttons are bound first, then ActiveFullScreenChannel is set so
				// that paging continues from the chosen channel.
				AddNextPreviousButtonEventsForFullScreen();
				ActiveFullScreenChannel=ChannelSelected;
				CurrentLayoutID=R.layout.camera_view;
				// On the first full-screen view connctnManagerFullScreen is null; the exception
				// from Stop is swallowed and a new manager is created anyway.
				try{
					connctnManagerFullScreen.Stop();
				}catch(Exception e){
					
				}
				connctnManagerFullScreen = new ConnectionManager();
				connctnManagerFullScreen.SetDVRDetails(IPAddress,Port,UserName,Password,true);
				connctnManagerFullScreen.Start(ChannelSelected);
		  }
	}
	
	public void StartCamera2(View v){
		
	}
	
	public void StartCamera3(View v){
		
	}
	
	public void StartCamera4(View v){
		
	}
	
	/**
	 * Requires StartRAYSharpDVR to have filled all four slots; InitialiseDVR wraps the same four
	 * calls in a try for the case where they are still null.
	 */
	void StopDVR(){
		connectionManager[0].Stop();
		connectionManager[1].Stop();
		connectionManager[2].Stop();
		connectionManager[3].Stop();	
	}

	/**
	 * Fills the settings form from the first stored row. DVRID is reset to 0 first, so an empty
	 * table makes the next save an insert; an unknown DVRType or RSTPType leaves the radios or the
	 * checkbox as they were.
	 */
	void ShowDVRValues(){
		EditText edtAddress =(EditText) HAUI3Activity.parentActivity.findViewById(R.id.edtAddress);
		EditText edtPort =(EditText) HAUI3Activity.parentActivity.findViewById(R.id.edtPort);
		EditText edtDVRName =(EditText) HAUI3Activity.parentActivity.findViewById(R.id.edtDVRName);
		EditText edtUserid =(EditText) HAUI3Activity.parentActivity.findViewById(R.id.edtUserid);
		EditText edtPassword =(EditText) HAUI3Activity.parentActivity.findViewById(R.id.edtPassword);	
		RadioButton rbRaySharp=(RadioButton) HAUI3Activity.parentActivity.findViewById(R.id.rbRaySharp);
		RadioButton rbCPPlus=(RadioButton) HAUI3Activity.parentActivity.findViewById(R.id.rbCPPlus);
		RadioButton rbHikVision=(RadioButton) HAUI3Activity.parentActivity.findViewById(R.id.rbHikVision);
		
		CheckBox cbRTSPSupport =(CheckBox) HAUI3Activity.parentActivity.findViewById(R.id.cbRTSPSupport);
		EditText edtRTSPURL =(EditText) HAUI3Activity.parentActivity.findViewById(R.id.edtRTSPURL);	
		EditText edtChannels =(EditText) HAUI3Activity.parentActivity.findViewById(R.id.edtChannels);
		
		DVRID=0;		
		Cursor DVRDetails = dvrDatabaseAdapter.getDVRInfo(RAYSHARPDVR);
		if(DVRDetails.getCount()>0){
			DVRDetails.moveToFirst();
			DVRID = DVRDetails.getLong(DVRDetails.getColumnIndex("_id"));
			edtDVRName.setText(DVRDetails.getString(DVRDetails.getColumnIndex("DVRName")));
			edtAddress.setText(DVRDetails.getString(DVRDetails.getColumnIndex("IPAddress")));
			edtPort.setText(DVRDetails.getString(DVRDetails.getColumnIndex("Port")));
			edtUserid.setText(DVRDetails.getString(DVRDetails.getColumnIndex("UserName")));
			edtPassword.setText(DVRDetails.getString(DVRDetails.getColumnIndex("Password")));	
			
			try{
				// Channels is read as a string because it goes straight into an EditText.
				String Channel = DVRDetails.getString(DVRDetails.getColumnIndex("Channels"));
				int DVRType = DVRDetails.getInt(DVRDetails.getColumnIndex("DVRType"));
				int RSTPTYPE = DVRDetails.getInt(DVRDetails.getColumnIndex("RSTPType"));
				String RSTPURL = DVRDetails.getString(DVRDetails.getColumnIndex("RSTPURL"));
				if(DVRType==RAYSHARPDVR){
					rbRaySharp.setChecked(true);
				}else if(DVRType==CPPLUSDVR){
					rbCPPlus.setChecked(true);
				}else if(DVRType==HIKVISIONDVR){
					rbHikVision.setChecked(true);
				}
				
				if(RSTPTYPE==RTSPENABLE){
					cbRTSPSupport.setChecked(true);
				}else if(RSTPTYPE==RTSPDISABLE){
					cbRTSPSupport.setChecked(false);
				}
				
				edtRTSPURL.setText(RSTPURL);			
				edtChannels.setText(Channel);
			}catch(Exception e){
				dvrDatabaseAdapter.CreateDVRTable();
			}
		}
		DVRDetails.close();		
	}
	
	/**
	 * Saves the form. An empty channel count only shows a toast; a non-numeric count makes
	 * parseInt throw, which leads to the outer catch, its toast and CreateDVRTable.
	 */
	public void SaveDVRSettings(){
		try{
		EditText edtAddress =(EditText) HAUI3Activity.parentActivity.findViewById(R.id.edtAddress);
		EditText edtPort =(EditText) HAUI3Activity.parentActivity.findViewById(R.id.edtPort);
		EditText edtDVRName =(EditText) HAUI3Activity.parentActivity.findViewById(R.id.edtDVRName);
		EditText edtUserid =(EditText) HAUI3Activity.parentActivity.findViewById(R.id.edtUserid);
		EditText edtPassword =(EditText) HAUI3Activity.parentActivity.findViewById(R.id.edtPassword);	
		RadioButton rbRaySharp=(RadioButton) HAUI3Activity.parentActivity.findViewById(R.id.rbRaySharp);
		RadioButton rbCPPlus=(RadioButton) HAUI3Activity.parentActivity.findViewById(R.id.rbCPPlus);
		RadioButton rbHikVision=(RadioButton) HAUI3Activity.parentActivity.findViewById(R.id.rbHikVision);
		
		CheckBox cbRTSPSupport =(CheckBox) HAUI3Activity.parentActivity.findViewById(R.id.cbRTSPSupport);
		EditText edtRTSPURL =(EditText) HAUI3Activity.parentActivity.findViewById(R.id.edtRTSPURL);	
		EditText edtChannels =(EditText) HAUI3Activity.parentActivity.findViewById(R.id.edtChannels);
		
		String IPAddress = edtAddress.getText().toString();
		String Port = edtPort.getText().toString();
		String DVRName = edtDVRName.getText().toString();
		String UserID = edtUserid.getText().toString();
		String Password = edtPassword.getText().toString();
		String channels = edtChannels.getText().toString();
		if(!channels.equals("")){
			int Channels = Integer.parseInt(channels);
		
			// RSTPTYPE becomes 1 or 0, matching RTSPENABLE and RTSPDISABLE.
			int RSTPTYPE=0;
			if(cbRTSPSupport.isChecked()){
				RSTPTYPE=1;
			}else{
				RSTPTYPE=0;
			}
			
			String RSTPURL = edtRTSPURL.getText().toString();
			// When no radio is checked, the type stays 1.
			int DVRType=RAYSHARPDVR;
			
			if(rbRaySharp.isChecked()){
				DVRType=RAYSHARPDVR;
			}else if(rbCPPlus.isChecked()){
				DVRType=CPPLUSDVR;
			}else if(rbHikVision.isChecked()){
				DVRType=HIKVISIONDVR;
			}
			
			// An insert counts as successful when the adapter returns an id above 0; an update
			// counts as successful when it returns true; otherwise no toast appears.
			if(DVRID==0){
				if(dvrDatabaseAdapter.insertDVRInfo(DVRName, IPAddress, Port, UserID, Password,Channels,DVRType,RSTPTYPE,RSTPURL)>0){
					Toast.makeText(HAUI3Activity.parentContext,"successfully Inserted" ,Toast.LENGTH_SHORT).show();
				}
			}else{
				if(dvrDatabaseAdapter.updateDVRInfo(DVRID, DVRName, IPAddress, Port, UserID, Password,Channels,DVRType,RSTPTYPE,RSTPURL)){
					Toast.makeText(HAUI3Activity.parentContext,"Successfully updated" ,Toast.LENGTH_SHORT).show();
				}
			}
		}else{
			Toast.makeText(HAUI3Activity.parentContext,"Please give the channel count first" ,Toast.LENGTH_SHORT).show();
		}
		}catch(Exception e){
			Toast.makeText(HAUI3Activity.parentContext,"Unable to save the DVR settings" ,Toast.LENGTH_SHORT).show();
			dvrDatabaseAdapter.CreateDVRTable();
		}
		
	}

    public void ShowCameraView(){
		LinearLayout submitScoreLayout = (LinearLayout)HAUI3Activity.parentActivity.findViewById(R.id.InnerCtrls);
		submitScoreLayout.removeAllViews();
		// The grid as ShowTheDVR opens it: swipes, Previous and Next, or RTSP when the DVR asks for it.
		ShowTheDVR(-1);
    }
    
	/**
	 * Loads connection details and MaxChannels the same way the grid does, then opens the given
	 * zero-based channel full screen.
	 */
	void StartFullScreenChannelOnStartUP(int Channel){
		ActiveFullScreenChannel=Channel;
		DVRName="DemoDVR";
		IPAddress="203.0.113.10";
		Port="18004";
		UserName="admin";
		Password="YOUR_DVR_PASSWORD";
		
		MaxChannels=4;
		Cursor DVRDetails = dvrDatabaseAdapter.getDVRInfo(RAYSHARPDVR);
		if(DVRDetails.getCount()>0){
			DVRDetails.moveToFirst();
			// These columns are read by position 0 to 5 rather than by name, so this depends on
			// getDVRInfo returning _id, DVRName, IPAddress, Port, UserName and Password in that
			// order.
			DVRID = DVRDetails.getLong(0);
			DVRName = DVRDetails.getString(1);
			IPAddress = DVRDetails.getString(2);
			Port = DVRDetails.getString(3);
			UserName = DVRDetails.getString(4);
			Password = DVRDetails.getString(5);
			try{
				MaxChannels = DVRDetails.getInt(DVRDetails.getColumnIndex("Channels"));
			}catch(Exception e){
				MaxChannels=16;
			}
		}
		DVRDetails.close();	
		// When called on the UI thread, runOnUiThread runs the Runnable at once, before this
		// method returns.
		HAUI3Activity.parentActivity.runOnUiThread(new DVRFullScreenThread(Channel,IPAddress,Port,UserName,Password));
	}
	
	class DVRConnectionThread implements Runnable{
		int StartChannel;
		public DVRConnectionThread(int Channel){
			StartChannel=Channel;
		}
		  @Override
		  public void run()
		  {

		  }
	}
	
	/**
	 * Opens the RTSP player at channel 1 with its own paging. The button listeners read VideoUrl
	 * and Channel when clicked, so they see the values loaded further down in this method.
	 */
	void ShowRTSPPlayer(){
		LinearLayout submitScoreLayout = (LinearLayout)HAUI3Activity.parentActivity.findViewById(R.id.InnerCtrls);
		submitScoreLayout.removeAllViews();
		View custView = HAUI3Activity.parentActivity.getLayoutInflater().inflate(R.layout.rtsp_player, null);
        
		        custView.startAnimation(AnimationUtils.loadAnimation(HAUI3Activity.parentContext,R.anim.fade_in));
		        submitScoreLayout.addView(custView);

			  final VideoView rtsp_player = (VideoView)HAUI3Activity.parentActivity.findViewById(R.id.rtsp_player);
			Button btnDVRPrevious = (Button)HAUI3Activity.parentActivity.findViewById(R.id.btnDVRPrevious);
			Button btnDVRNext = (Button)HAUI3Activity.parentActivity.findViewById(R.id.btnDVRNext);
			  btnDVRPrevious.setOnClickListener(new View.OnClickListener() 
			  {
			      @Override
			      public void onClick(View arg0) 
			      {
			            // Previous stops at channel 1; with Channel 4, Next walks 1, 2, 3, 4 and
			            // then stops.
			            if (crntChannel>1){
			            crntChannel--;
			              // The current stream is stopped before the URL for the new channel is
			              // built and played.
			              rtsp_player.stopPlayback();
			            String videourl=VideoUrl.replace("%c",Integer.toString(crntChannel));
			              final ProgressDialog progressDialog = ProgressDialog.show(HAUI3Activity.parentContext, "", "Buffering video...", true);
			              VideoView rtsp_player1 = (VideoView)HAUI3Activity.parentActivity.findViewById(R.id.rtsp_player);
						  PlayVideo(rtsp_player1,videourl,progressDialog);
			          }
			      }
			  });
			  
			  btnDVRNext.setOnClickListener(new View.OnClickListener() 
			  {
			      @Override
			      public void onClick(View v) 
			      {
			            if (crntChannel<Channel)
			            {
			            crntChannel=crntChannel+1;
			              rtsp_player.stopPlayback();
			            String videourl=VideoUrl.replace("%c",Integer.toString(crntChannel));
			                final ProgressDialog progressDialog = ProgressDialog.show(HAUI3Activity.parentContext, "", "Buffering video...", true);
			                progressDialog.setCancelable(false);
			                VideoView rtsp_player1 = (VideoView)HAUI3Activity.parentActivity.findViewById(R.id.rtsp_player);
			                PlayVideo(rtsp_player1,videourl,progressDialog);
			            }
			      }
			  });
			  // With no row, VideoUrl and Channel keep their earlier values.
			  Cursor dvrDetails = dvrDatabaseAdapter.getDVRInfo(RTSPENABLE);
				if(dvrDetails.getCount()>0){
					dvrDetails.moveToFirst();
					VideoUrl = dvrDetails.getString(dvrDetails.getColumnIndex("RSTPURL"));
					Channel = dvrDetails.getInt(dvrDetails.getColumnIndex("Channels"));
				}
				dvrDetails.close();
				  // Every opening of the player restarts at channel 1.
				  crntChannel=1;
				  String videourl=VideoUrl.replace("%c",Integer.toString(crntChannel));
				  final ProgressDialog progressDialog = ProgressDialog.show(HAUI3Activity.parentContext, "", "Buffering video...", true);
				  progressDialog.setCancelable(true);
				  PlayVideo(rtsp_player,videourl,progressDialog);
	}
	
	/**
	 * Points the VideoView at the URL with no media controls and starts it; the prepared and error
	 * listeners dismiss the buffering dialog, and each dismiss is wrapped in a try so a null or
	 * closed dialog is ignored.
	 */
	private void PlayVideo(final VideoView videoView,String videourl,final ProgressDialog progressDialog)
	{
		try{
		Uri video=Uri.parse(videourl);
		videoView.setVideoURI(video);
		videoView.setMediaController(null);
		videoView.start();
			videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() 
			{
			      @Override
			      public void onPrepared(MediaPlayer mp) 
			      {
			    	  try{
			    		  progressDialog.dismiss();
			    	  }catch(Exception e){
			    		  
			    	  }
			          // Playback is started again once the media is prepared.
			          videoView.start();        
			      }
			});
			videoView.setOnErrorListener(new MediaPlayer.OnErrorListener()
			{
			      @Override
			      public boolean onError(MediaPlayer mp, int what, int extra)
			      {
			    	  try{
			    		  progressDialog.dismiss();
			    	  }catch(Exception ed){
			    	  }
			          // Returning false lets VideoView show its own error message to the user.
			          return false;
			      }
			});
		}catch (Exception e) {
			  try{
				  progressDialog.dismiss();
			  }catch(Exception ed){
				  
			  }
			  System.out.println("Video Play Error :"+e.toString());
		}
	}
	
	/**
	 * True only when a row exists, its RSTPType is 1 and its RSTPURL is non-empty; any exception,
	 * such as a missing column or a null URL, is logged and gives false. The finally block closes
	 * the cursor in both cases.
	 */
	boolean isRTSPEnabled(){
		boolean isRSTPEnabled=false;
		try{
		Cursor dvrDetails = dvrDatabaseAdapter.getDVRInfo(RAYSHARPDVR);
		try{
		if(dvrDetails.getCount()>0){
			dvrDetails.moveToFirst();
			int RSTPType = dvrDetails.getInt(dvrDetails.getColumnIndex("RSTPType"));
			String RSTPUrl = dvrDetails.getString(dvrDetails.getColumnIndex("RSTPURL"));
			if(RSTPType==RTSPENABLE&& !RSTPUrl.equals("")){
				isRSTPEnabled=true;
			}else{
				isRSTPEnabled=false;
			}
		}
		}finally{
		dvrDetails.close();
		}
		}catch(Exception e){
			Log.e("isRTSPEnabled","Caught:"+e);
			
		}
		return isRSTPEnabled;
	}
	
    /**
     * Turns horizontal flings on the grid into page changes; all three thresholds are 75 in
     * MotionEvent units: pixels for distances and pixels per second for velocity.
     */
    class MyGestureListener extends GestureDetector.SimpleOnGestureListener{ 
    private static final int SWIPE_MIN_DISTANCE = 75; 
    private static final int SWIPE_MAX_OFF_PATH = 75; 
    private static final int SWIPE_THRESHOLD_VELOCITY = 75; 
            @Override 
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) { 
                    boolean result = false; 
                    // diffY is start minus end while diffX is end minus start, so a positive diffX
                    // is a rightward fling.
                    float diffY = e1.getY() - e2.getY(); 
                    float diffX = e2.getX() - e1.getX(); 
                
                    if (Math.abs(diffY) < SWIPE_MAX_OFF_PATH 
                            && Math.abs(velocityX) >= SWIPE_THRESHOLD_VELOCITY 
                            && Math.abs(diffX) >= SWIPE_MIN_DISTANCE) { 
          
                            if ( diffX > 0 ) {  // left to Right Swipe 
                                    // A rightward fling goes to the previous page only from
                                    // StartChannel 4 upward; at page 0 it is still consumed, with
                                    // no toast.
                                    if(StartChannel>=4){
                                    	ImageView Channel1 =(ImageView) HAUI3Activity.parentActivity.findViewById(R.id.Channel1);
                   					  ImageView Channel2 =(ImageView) HAUI3Activity.parentActivity.findViewById(R.id.Channel2);
                   					  ImageView Channel3 =(ImageView) HAUI3Activity.parentActivity.findViewById(R.id.Channel3);
                   					  ImageView Channel4 =(ImageView) HAUI3Activity.parentActivity.findViewById(R.id.Channel4);
                   					  Channel1.setImageResource(R.drawable.channel_none_background);
                   					  Channel2.setImageResource(R.drawable.channel_none_background);
                   					  Channel3.setImageResource(R.drawable.channel_none_background);
                   					  Channel4.setImageResource(R.drawable.channel_none_background);
                   					  StopDVR();
                   					  StartDVR(StartChannel-4);
                                    }
                            } else {                //  rightToleft 
                            	 // A leftward fling uses the same bound as the Next button, e.g.
                            	 // with MaxChannels 8 it moves from 0 to 4 and then stops.
                            	 if((StartChannel+4)<MaxChannels){
                            	 ImageView Channel1 =(ImageView) HAUI3Activity.parentActivity.findViewById(R.id.Channel1);
				  ImageView Channel2 =(ImageView) HAUI3Activity.parentActivity.findViewById(R.id.Channel2);
				  ImageView Channel3 =(ImageView) HAUI3Activity.parentActivity.findViewById(R.id.Channel3);
				  ImageView Channel4 =(ImageView) HAUI3Activity.parentActivity.findViewById(R.id.Channel4);
				  Channel1.setImageResource(R.drawable.channel_none_background);
				  Channel2.setImageResource(R.drawable.channel_none_background);
				  Channel3.setImageResource(R.drawable.channel_none_background);
				  Channel4.setImageResource(R.drawable.channel_none_background);
				  StopDVR();
                   					  StartDVR(StartChannel+4);
                            	 }
                            }    
                            result = true; 
                    } else if (Math.abs(diffX) < SWIPE_MAX_OFF_PATH && 
                     Math.abs(velocityY) >= SWIPE_THRESHOLD_VELOCITY 
                     && Math.abs(diffY) >= SWIPE_MIN_DISTANCE ) { 
                            // vertical swipes are consumed without action
                            result = true; 
                    } 
                    return result; 
            } 
    }
    
    /**
     * The settings layout must be added to InnerCtrls before ShowDVRValues runs, because that
     * method finds the form fields through the activity.
     */
    public void DVRSettings(){
		LinearLayout submitScoreLayout = (LinearLayout)HAUI3Activity.parentActivity.findViewById(R.id.InnerCtrls);
		submitScoreLayout.removeAllViews();
		View custView = HAUI3Activity.parentActivity.getLayoutInflater().inflate(R.layout.dvr_camera_settings, null);				  
		custView.startAnimation(AnimationUtils.loadAnimation(HAUI3Activity.parentContext,R.anim.fade_in));				        		     
		submitScoreLayout.addView(custView);
		CurrentLayoutID=R.layout.camera_settings;
		ShowDVRValues();
    }
}
