package mitevia.com;

import SolnoVex.LogFile;
import SolnoVex.ProcessFrontEndRequest;
import AlsaRa.src.AlsaRaAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import java.util.ArrayList;
import java.util.Date;

public class HAUI3Activity extends Activity implements TextToSpeech.OnInitListener {
	int databaseid = 0;
	boolean isUpdate;
    public static Context parentContext;
    static Activity activity;

    public LinearLayout submitScoreLayout;
    
    //Register Sensor Buttons
    public Button btnRegisterSensor;
    public Button btnSenserDetailsEnter;
    
    //Add Sensor Edit Text
    public EditText edtSensorName;
   //Add Sensor Spinners Text
    public Spinner SpinSensorCategory;
    public Spinner SpinSensorType;
    public Spinner SpinSensorStatus;
    
    //For Sensor Profile
    public ImageButton BSensorProfile;
    public TextView txtSensorProfileName;
    public ImageButton BTelephoneSettings;
	public TableLayout tbCurrentSensorsList;
	public EditText edtTelephoneName;

    RadioGroup rbSensorProfileGroup;
    int sensorprofileID;
	ArrayList<Integer> disabledSensors,enabledSensors;
	 
	@Override
	protected Dialog onCreateDialog(int id) {
	 switch(id) {
	  case 0:
	   // Dialog 0 is a spinner and starts a ProgressThread with it. Dialog 1 is a horizontal bar
	   // and starts no thread.
	   progDialog = new ProgressDialog(this);
	   progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	   progDialog.setMessage("Searching...");
	   progThread = new ProgressThread(handler);
	   progThread.start();
	   return progDialog;
	   
	  case 1:
	   progDialog = new ProgressDialog(this);
	   progDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	   return progDialog;
	  default:
	   return null;
	 }
	}
	AlsaRaAdapter alsaRaAdapter;
	LogFile logfile;
	ProcessFrontEndRequest processFrontEndRequest;
  
	
 
       public void DeleteDatabase(View v)
       {
    	   boolean value = alsaRaAdapter.DeleteDatabase(HAUI3Activity.this);
    	  if(value)
    	   Log.i("Sensor Register","The Database deleted Successfully");
       }
    


	public void RegisteredSensorSelect(String _id)
	{
		Log.i("Sensor Register","The Registered Sensor Function is entered");
		 LinearLayout submitScoreLayout = (LinearLayout) findViewById(R.id.InnerCtrls);
		    // Clearing InnerCtrls before inflating leaves only one panel at a time. The
		    // findViewById calls must come after addView, or they would not find the new panel's
		    // views.
		    submitScoreLayout.removeAllViews();
		    LayoutInflater inflater = getLayoutInflater();
	        submitScoreLayout.addView(inflater.inflate(R.layout.sensordetails, null));
	    TableLayout tbSensorDetails = (TableLayout)findViewById(R.id.tableLayoutSensorDetails);

	    ArrayAdapter<CharSequence> sensorcategory = ArrayAdapter.createFromResource(this, R.array.sensor_category, android.R.layout.simple_spinner_item);
        sensorcategory.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SpinSensorCategory = (Spinner)findViewById(R.id.SpinnerSensorCategory);
        SpinSensorCategory.setAdapter(sensorcategory);

	    ArrayAdapter<CharSequence> sensortype = ArrayAdapter.createFromResource(this, R.array.sensor_type, android.R.layout.simple_spinner_item);
        sensortype.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SpinSensorType = (Spinner)findViewById(R.id.SpinnerSensorType);
       SpinSensorType.setAdapter(sensortype);
       
       ArrayAdapter<CharSequence> sensorstatus = ArrayAdapter.createFromResource(this, R.array.sensor_status, android.R.layout.simple_spinner_item);
       sensorstatus.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
       // The status spinner is not in the sensordetails layout. It is built here and added as an
       // extra row of the details table.
       SpinSensorStatus = new Spinner(this);
       SpinSensorStatus.setAdapter(sensorstatus);
       TextView txtStatus = new TextView(this);
       txtStatus.setText("Status");
       TableRow tabStatus = new TableRow(this);
       tabStatus.addView(txtStatus);
       tabStatus.addView(SpinSensorStatus);
       tbSensorDetails.addView(tabStatus);
       
       Cursor sensordetails = alsaRaAdapter.getSensorDetails(_id);
      
       // With no matching row the panel stays with empty fields, and isUpdate and databaseid keep
       // their earlier values.
       if(sensordetails.getCount()>0)
       {
    	   sensordetails.moveToFirst();
    	   int sensorIDIndex = sensordetails.getColumnIndex("SensorID");
    	   int sensorNameIndex = sensordetails.getColumnIndex("SensorName");
    	   int sensorCategoryIndex = sensordetails.getColumnIndex("SensorCategory");
    	   int sensorTypeIndex = sensordetails.getColumnIndex("SensorType");
    	   int dalviLixIDIndexd = sensordetails.getColumnIndex("DalviLixID");
    	   int statusIndex = sensordetails.getColumnIndex("Status");
    	   int _idInt = sensordetails.getColumnIndex("_id");
    	  
    	   String sensorID = sensordetails.getString(sensorIDIndex);
    	   String sensorName = sensordetails.getString(sensorNameIndex);
    	   String sensorCategory = sensordetails.getString(sensorCategoryIndex);
    	   // Stored category, type and status are numeric strings used as zero-based spinner
    	   // positions. Their order must match the sensor_category, sensor_type and sensor_status
    	   // arrays. A non-numeric value throws here, and this method has no catch.
    	   int sensorCategoryInt = Integer.parseInt(sensorCategory);
    	   String sensorType = sensordetails.getString(sensorTypeIndex);
    	   int sensorTypeInt = Integer.parseInt(sensorType);
    	   String dalviLixID = sensordetails.getString(dalviLixIDIndexd);
    	   String status = sensordetails.getString(statusIndex);
    	   int statusInt = Integer.parseInt(status);
    	   sensordetails.close();
    	   Log.i("Sensor Register","The Status="+status);
        	 SpinSensorCategory.setSelection(sensorCategoryInt);
        	 SpinSensorType.setSelection(sensorTypeInt);
             SpinSensorStatus.setSelection(statusInt);
             edtSensorName = (EditText)findViewById(R.id.edtSensorName);
             edtSensorName.setText(sensorName);
             // These fields record that the form now edits an existing row, identified by its _id.
             isUpdate=true;
             databaseid = Integer.parseInt(_id);
             btnRegisterSensor = (Button)findViewById(R.id.btnRegisterSensor);
             btnRegisterSensor.setEnabled(true);
             btnSenserDetailsEnter = (Button)findViewById(R.id.btnSenserDetailsEnter);
            
    	   
       }
       
	}
	
	 public void SensorAddfun(View v)
	 {
		 LinearLayout submitScoreLayout = (LinearLayout) findViewById(R.id.InnerCtrls);
		    submitScoreLayout.removeAllViews();
	        submitScoreLayout.addView(getLayoutInflater().inflate(R.layout.sensordetails, null));
	       edtSensorName = (EditText)findViewById(R.id.edtSensorName);
	       // Tapping the name field shows the soft keyboard and gives the field focus.
	       edtSensorName.setOnClickListener(new View.OnClickListener() {
	    	       @Override
	    	       public void onClick(View arg0) {
	    	    	   Log.i("OnTouch", "Entered the touch function for Sensor Add function");
	    	    	   InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	    	    	      imm.showSoftInput(arg0, InputMethodManager.SHOW_IMPLICIT);
	    	    	      arg0.requestFocus();
	    	    	      Log.i("OnTouch", "Entered the touch function for Sensor Add function");
	    	       }
	    	   });
	       processFrontEndRequest.processSensorAddFunction();
	      }
	 
	 public void SensorRegisterfun(View v)
	 {
		 // Exceptions from the request processor are only logged, so a failure leaves the current
		 // panel as it is.
		 try{
		 processFrontEndRequest.processSensorRegisterFunction();
	 }catch(Exception e)
	 {
		 Log.e("SensorRegister","Caught:"+e);
	 }
	 }

	 public void SensorEditfun(View v)
	 {
	 }

	 public void RegisterSensor(View v)
	 {
		 try{
		 processFrontEndRequest.processRegisterSensorFunction();
	 }catch(Exception e)
	 {
		 logfile.appendLog("RegisterSensor-Caught:"+e);
	 }
	 }
	

	ProgressDialog progDialog;
	ProgressThread progThread;
	private class ProgressThread extends Thread {
   
	  // Class constants defining state of the thread
	  final static int DONE = 0;
	  final static int RUNNING = 1;
	   
	  Handler mHandler;

	  // Constructor with an argument that specifies Handler on main thread
	  ProgressThread(Handler h) {
	   mHandler = h;
	  }

	  // Sets total to the maximum and keeps running until the state is changed
	  // through setState().
	  public void run() {
	   mState = RUNNING;   
	   total = maxBarValue;
	   while (mState == RUNNING) {
	   }
	  }

	  /*
	   * sets the current state for the thread,
	   * used to stop the thread
	   */
	  public void setState(int state) {
	   mState = state;
	  }

	  

	  int mState;
	  int total;
	  int delay = 40;
	  int maxBarValue = 200;
	 }

	final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
	    
		}
	};
	public void ProfileSettingsfun(View v)
	{
		try{
		
		// Other settings buttons lose their highlight first, so only the one set next stays
		// selected.
		SettingsSelectionRemove();
		BSensorProfile.setSelected(true);
		LinearLayout submitScoreLayout = (LinearLayout) findViewById(R.id.InnerCtrls);
	    submitScoreLayout.removeAllViews();
	    LayoutInflater inflater = getLayoutInflater();
	    View custView = inflater.inflate(R.layout.sensorprofile, null);
	    // The animation starts before the view is added, so the panel slides in as it appears.
	    Animation slide = AnimationUtils.loadAnimation(parentContext, android.R.anim.slide_in_left);
	    custView.startAnimation(slide);
        submitScoreLayout.addView(custView);
        rbSensorProfileGroup = (RadioGroup) findViewById(R.id.rbgrpProfile);
		Cursor profiles = alsaRaAdapter.getProfiles();
		int ActiveProfileIDInt=0;
		Cursor ActiveProfile = null;
		ActiveProfile = alsaRaAdapter.getActiveProfile();
		// With no active-profile row, ActiveProfileIDInt stays 0 and no button is pre-checked
		// unless a profile's _id is 0.
		if(ActiveProfile.getCount()>0)
		{
			ActiveProfile.moveToFirst();
            int ActiveProfileIDIndex = ActiveProfile.getColumnIndex("ProfileID");
       	    String ActiveProfileID = ActiveProfile.getString(ActiveProfileIDIndex);
       	    ActiveProfileIDInt = Integer.parseInt(ActiveProfileID);
		}
		Log.i("Profile Settings","The Profiles fetched:"+profiles.getCount());
		if(profiles.getCount()>0)
		{
			profiles.moveToFirst();
			for(int i=0;i<profiles.getCount();i++)
			{
				int ProfileNameIndex = profiles.getColumnIndex("ProfileName");
				int ProfileIDIndex = profiles.getColumnIndex("_id");
			    String ProfileName = profiles.getString(ProfileNameIndex);
			    String ProfileID = profiles.getString(ProfileIDIndex);
			    Log.i("Profile Settings","Profile Name:"+ProfileName);
			    int ProfielIDInt = Integer.parseInt(ProfileID);
			    RadioButton rb = new RadioButton(this);
			    rb.setText(ProfileName);
			    // Each radio button's id is the profile _id. ProfileConfigure and ProfileActivate
			    // read getCheckedRadioButtonId() back as the profile ID.
			    rb.setId(ProfielIDInt);
			    if(ActiveProfileIDInt==ProfielIDInt)
			    	rb.setChecked(true);
			    rbSensorProfileGroup.addView(rb);
			    // Advancing only when not on the last row keeps the cursor valid for all
			    // getCount() passes.
			    if(!profiles.isLast())
			    	profiles.moveToNext();
				
			}
		}
		profiles.close();
		}catch(Exception e)
		{
			logfile.appendLog("ProfileSettingsfun-Caught:"+e);
		}
	}

	public void ProfileConfigure(View v)
	{
		try{
		Log.i("Profile Settings","First Line Entered");
		sensorprofileID = rbSensorProfileGroup.getCheckedRadioButtonId();
		LinearLayout submitScoreLayout = (LinearLayout) findViewById(R.id.InnerCtrls);
        submitScoreLayout.removeAllViews();
        LayoutInflater inflater = getLayoutInflater();
        submitScoreLayout.addView(inflater.inflate(R.layout.sensorprofileconfigure, null));
       Log.i("Profile Settings","The Page is loaded");
       txtSensorProfileName = (TextView)findViewById(R.id.txtSensorProfileName);
       tbCurrentSensorsList = (TableLayout)findViewById(R.id.tbCurrentSensorsList);
       Log.i("Profile Settings","The table layouts are intialised successfully");
       Cursor getProfileName = null;
       getProfileName = alsaRaAdapter.getProfileDetals(sensorprofileID);
       Log.i("Profile Settings","getProfile Details function returned Count:"+getProfileName.getCount());
       if(getProfileName.getCount()>0)
       {
    	   getProfileName.moveToFirst();
    	   int ProfileNameIndex = getProfileName.getColumnIndex("ProfileName");
    	   String ProfileName = getProfileName.getString(ProfileNameIndex);
    	   txtSensorProfileName.setText(ProfileName);
    	   Log.i("Profile Settings","The Profile Name is:"+ProfileName);
       }
       getProfileName.close();
       // New lists are made on each configure, so entries from an earlier profile never carry
       // over. The clear() calls below run on lists that are already empty.
       disabledSensors = new ArrayList<Integer>();
       enabledSensors = new ArrayList<Integer>();
       Log.i("Profile Sensor", "The Array List Reached");
       if(enabledSensors!=null)
       enabledSensors.clear();
       if(disabledSensors!=null)
       disabledSensors.clear();
       Log.i("Profile Sensor", "The Array List Passed");
       Cursor sensorListDetails = null;
       
       sensorListDetails = alsaRaAdapter.getSensorListExceptRemote();
       if(sensorListDetails.getCount()>0)
       {
    	   Log.i("Profile Sensor", "The sensorDetails getCount Entered");
    	   sensorListDetails.moveToFirst();
    	   for(int i=0;i<sensorListDetails.getCount();i++)
    	   {
    		   Log.i("Profile Sensor", "The for loop sensorListDetail started");
    		   int _idIndex = sensorListDetails.getColumnIndex("_id");
    		   int SensorNameIndex = sensorListDetails.getColumnIndex("SensorName");
    		   String _idString = sensorListDetails.getString(_idIndex);
    		   String sensorName = sensorListDetails.getString(SensorNameIndex);
    		   Log.i("Profile Sensor", "The Values get from Cursor");
    		   TableRow tr = new TableRow(this);
    		   CheckBox chkSensorName = new CheckBox(this);
    		   chkSensorName.setText(sensorName);
    		   Log.i("Profile Sensor", "The disabledSensorList adding is entered");
    		    // Every sensor starts in disabledSensors and is moved to enabledSensors only when
    		    // the profile's list contains its _id.
    		    disabledSensors.add(Integer.parseInt(_idString));
    		    Log.i("Profile Sensor", "The disabledSensorList adding is passed");
    		    // The profile's sensor list is queried again for each sensor row and closed before
    		    // the next one.
    		    Cursor profileSensorListDetails = alsaRaAdapter.getProfileSensorListDetails(sensorprofileID);
    		   if(profileSensorListDetails.getCount()>0)
    		   {
    			   Log.i("Profile Sensor", "The profile SensorListDetails if entered");
    			   profileSensorListDetails.moveToFirst();
    			   for(int j=0;j<profileSensorListDetails.getCount();j++)
    			   {
    				   Log.i("Profile Sensor", "The profileSensorListDetails for loop entered");
    				   int _idIndexProfileSensorList = profileSensorListDetails.getColumnIndex("SensorID");
    				   int _idProfileSensorList = profileSensorListDetails.getInt(_idIndexProfileSensorList);
    				   if(_idProfileSensorList==Integer.parseInt(_idString))
    				   {
    					   chkSensorName.setChecked(true);
    					   // indexOf takes the boxed Integer and looks it up by value, while
    					   // remove(int) removes by position. If the same SensorID is listed twice
    					   // for the profile, the second indexOf returns -1, remove(-1) throws and
    					   // the catch below takes over.
    					   int index = disabledSensors.indexOf(Integer.parseInt(_idString));
    					   disabledSensors.remove(index);
    					   enabledSensors.add(Integer.parseInt(_idString));
    				   }
    				  
    				   if(!profileSensorListDetails.isLast())
    			    	profileSensorListDetails.moveToNext();
    			   }
    		   }
    		   Log.i("Profile Sensor", "The profileSensorListDetails is closed");
    		   profileSensorListDetails.close();
    		   
    		   // The check box id is the sensor _id with "3000" put in front, e.g. _id "7" gives
    		   // 30007. An _id of more than six digits overflows int, parseInt throws, and the
    		   // catch below ends the whole listing.
    		   int sensorID = Integer.parseInt("3000"+_idString);
    		   Log.i("Sensor Profile","The Sensor Names in Profile Configure:"+chkSensorName.getText());
    		   chkSensorName.setId(sensorID);
    		   chkSensorName.setOnCheckedChangeListener(dynamicCheckListener);
    		   
    		   tr.addView(chkSensorName);
    		   tbCurrentSensorsList.addView(tr);
    		   
    		   // Advancing only when not on the last row means the loop reads each row exactly
    		   // once over getCount() passes.
    		   if(!sensorListDetails.isLast())
    		   {
    			   sensorListDetails.moveToNext();
    		   }
    	   }
       }
       sensorListDetails.close();
		}catch(Exception e)
		{
			logfile.appendLog("ProfileConfigure-Caught:"+e);
		}
	}
	public void ProfileActivate(View v)
	{
		
		// getCheckedRadioButtonId() returns -1 when nothing is checked, so this test skips
		// activation then. It also skips a profile whose _id is 0.
		if(rbSensorProfileGroup.getCheckedRadioButtonId()>0)
		{
		 int profileID = rbSensorProfileGroup.getCheckedRadioButtonId();
		 Log.i("Profile Settings","The Radio Button ID is:"+profileID);
	    Date date = new Date();
        // The activation time is stored as a locale-formatted string, not a number.
        String currenttime = date.toLocaleString();
      Cursor checkIsEntryThere = null;
      checkIsEntryThere=alsaRaAdapter.getActiveProfile();
		// Update is used when the active-profile query returns any row, and insert is used
		// otherwise.
		if(checkIsEntryThere.getCount()>0){
       boolean updateStatus = alsaRaAdapter.updateActiveProfile(profileID, currenttime);
       if(updateStatus){
            Toast  toast = Toast.makeText(HAUI3Activity.this, "Profile is successfully activated", Toast.LENGTH_SHORT);
           toast.show();
       }
       Log.i("Profile Settings","The profile is Successfully updated");
		}
        else
        {
        long status =alsaRaAdapter.insertActiveProfile(profileID, currenttime);
        if(status>0)
        {
        	Toast toast = Toast.makeText(this,"Profile is successfully activated",Toast.LENGTH_SHORT);
        	toast.show();
        	Log.i("Profile Settings","The Profile is successfully Activated");
        }
        }
		// Profiles 1 and 2 write the same log entry. Other profile IDs write none.
		if(profileID==1)
		alsaRaAdapter.insertLogList(Integer.toString(8), "DalviLix PartArmed");
     else if(profileID==2)
     alsaRaAdapter.insertLogList(Integer.toString(8), "DalviLix PartArmed");
		}
		else
		{
			Log.i("Profile Settings", "The ID is not present");
		}
	}
	
	/**
	 * This depends on ProfileConfigure having run first. Before that enabledSensors is null, and
	 * the NullPointerException ends in the catch.
	 */
	public void AddSensorConfigurefun(View v)
	{
try{
		boolean enter = true;
		int size = enabledSensors.size();
		// This is the checked radio id taken in ProfileConfigure, or -1 if none was checked.
		int profileID = sensorprofileID;
		for(int i=0;i<enabledSensors.size();i++)
		{
			boolean ensured = true;
			int sensorID = enabledSensors.get(i);
			 // An enabled sensor is inserted only when it is not already in the profile, so
			 // running this twice adds no duplicate rows.
			 boolean checkexist = alsaRaAdapter.checkSensorExistinProfile(profileID,sensorID);
			 if(checkexist==false)
			 {
				 if(ensured)
				 {
					 long enterid = alsaRaAdapter.insertProfileSensorList(sensorID, 1, 1, profileID);
				      if(enterid>0)
				      {
				    	  Log.i("Profile Sensor", "The Sensor is entered succesfully in the ProfileSensorList table");
				      }
				      else
				    	  enter=false;
					 
				 }
			 }
		}
		size = disabledSensors.size();
		for(int i=0;i<disabledSensors.size();i++)
		{
			int removed;
			boolean idensured = true;
			int sensorID = disabledSensors.get(i);
			// A disabled sensor is deleted only when it is present. Any delete count other than 1
			// marks the whole run as failed.
			boolean checkexist = alsaRaAdapter.checkSensorExistinProfile(profileID, sensorID);
			if(checkexist==true)
			{
				if(idensured)
				{
					removed = alsaRaAdapter.deleteProfileSensorList(profileID, sensorID);
					if(removed==1)
					{
						Log.i("Profile Sensor","The SensorID is successfully removed from the database");
					}
					else
						enter=false;
				}
			}
		}
		// The success toast and log entry appear only if every insert returned an id above 0 and
		// every delete removed exactly one row.
		if(enter)
		{
		Toast toast = Toast.makeText(activity, "The Profile is configured successfully", Toast.LENGTH_SHORT);
		toast.show();
		alsaRaAdapter.insertLogList(Integer.toString(0), "Profile successfully configured");
		}
		else
		{
			Toast toast = Toast.makeText(activity, "Failed to Configure the Profile", Toast.LENGTH_SHORT);
	       toast.show();
		}
      // The lists are emptied afterwards, so pressing the button again without reconfiguring
      // changes nothing.
      enabledSensors.clear();
      disabledSensors.clear();
		}catch(Exception e)
		{
			logfile.appendLog("Profile Sensor-Caught:"+e);
			Log.i("Profile Sensor","Caught:"+e);
		}
	}
	
	public void ShowTelephoneDetailsFun(View v)
	{
		try{
		LinearLayout submitScoreLayout = (LinearLayout) findViewById(R.id.InnerCtrls);
	    submitScoreLayout.removeAllViews();
	    View custView = getLayoutInflater().inflate(R.layout.telephonesettings2, null);
	    Animation slide = AnimationUtils.loadAnimation(parentContext, android.R.anim.slide_in_left);
	    custView.startAnimation(slide);
	    submitScoreLayout.addView(custView);
	    SettingsSelectionRemove();
	    BTelephoneSettings.setSelected(true);
	    processFrontEndRequest.processShowTelephoneDetailsFunction();
		}catch(Exception e)
		{
			logfile.appendLog("ShowTelephoneDetailsFun-Caught:"+e);
		}
	}
	public void TelephoneConfigureFun(View v)
	{
		try{
			Log.i("TelephoneConfigureFun","The Telephone Configure function is entered");
			LinearLayout submitScoreLayout = (LinearLayout) findViewById(R.id.InnerCtrls);
		    submitScoreLayout.removeAllViews();
		    submitScoreLayout.addView(getLayoutInflater().inflate(R.layout.telephonesettings, null));
		    edtTelephoneName = (EditText)findViewById(R.id.edtTelephoneName);
		    edtTelephoneName.requestFocus();
		    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	    	// SHOW_FORCED opens the keyboard for the telephone name field without a tap.
	    	imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		    processFrontEndRequest.processTelephoneConfigure();
		}catch(Exception e)
		{
			Log.i("TelephoneConfigure","Caught:"+e);
			logfile.appendLog("TelephoneConfigure-Caught:"+e);
		}
	}
	public void TelephoneAddFun(View v)
	{
		try{
		edtTelephoneName = (EditText)findViewById(R.id.edtTelephoneName);
	    edtTelephoneName.requestFocus();
	    
	    Log.i("OnTouch", "The edtTelephone Name is get focus");
	    
	    processFrontEndRequest.processTelephoneAddFunction();
		}catch(Exception e)
		{
			logfile.appendLog("TelephoneConfigure-Caught:"+e);
			Log.i("TelephoneConfigure","Caught:"+e);
		}
	}

	
}
