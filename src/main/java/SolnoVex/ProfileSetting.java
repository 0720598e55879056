/*
 * Builds the profile screens of a home-automation UI and turns each profile's stored actions into
 * "at+ha" text commands sent through the shared DeviceConnectionManager. addProfile lists profiles
 * with edit and delete buttons. profileDetails and loadthisprofiledetails show one profile and its
 * actions, and profileList shows a toggle per profile whose clicks call activate or deactivate.
 * The add, edit, speed, colour and sensor dialogs write through AlsaRaAdapter, and the edit
 * dialogs end by redrawing loadthisprofiledetails. The fields profileid, ActionValue, the
 * spinners, deviceId and the colour send values are state shared between these dialogs and their
 * listeners, so profileid must be set before sensors can be saved, and a colour action is kept as
 * one integer of three zero-padded three-digit channels.
 */
package SolnoVex;

import DeviceManager.src.DeviceConnectionManager;

import AlsaRa.src.AlsaRaAdapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import mitevia.com.HAUI3Activity;
import mitevia.com.R;

import java.util.ArrayList;

import dalviLix.dalviLixBase.DalviLixContainer;

/**
 * Keeps all UI and selection state in fields, so its dialogs are not independent: each new dialog
 * replaces alertDialog or actionDialog, and later button handlers act on whichever one was created
 * last.
 */
public class ProfileSetting {
	/**
	 * profileid is the profile being edited; 0 means none yet, and the list's edit button or
	 * SaveButtoninprofiledetails sets it. ActionValue carries the value chosen in the speed or
	 * colour dialog back to the add-action Set button.
	 */
	long profileid=0; int ActionValue=0;
	/**
	 * Colour dialog state: red, green and blue hold the preview values, the sendAddress fields
	 * hold the values to be packed and stored, and IDRed, IDGreen, IDBlue and LIGHTON are the
	 * device's red address and the three addresses after it.
	 */
	int sendAddressONOFF=0,sendAddreesRed=0,sendAddressBlue=0,sendAddressGreen=0,red=0,green=0,blue=0,IDRed,IDGreen,IDBlue,LIGHTON;
	/**
	 * Spinners and toggle of whichever action dialog was opened last; showDeviceList fills
	 * SpinnerDevice and the Set handlers read both through these fields.
	 */
	Spinner spinnerDeviceZone; Spinner SpinnerDevice;ToggleButton toggleONOFF;	
	Context context; Activity activity; AlsaRaAdapter smartdatabaseadapter;long exist; String profile_name; AlertDialog alertDialog; AlertDialog.Builder builder;
	/**
	 * deviceNames and deviceId are parallel lists rebuilt by showDeviceList, so spinner position i
	 * maps to deviceId.get(i), the device row's _id.
	 */
	ArrayList<String> deviceNames; AlertDialog actionDialog; AlertDialog.Builder actionBuilder; ArrayList<Integer> deviceId;
	DalviLixContainer container; DeviceConnectionManager deviceConnectionManager;
	/**
	 * Room names for the zone spinner, rebuilt from getRoomSetting each time an action dialog
	 * opens.
	 */
	String [] device_zone; Spinner SpinnerDevice1,spinnerDeviceZone1; ToggleButton toggleONOFF1; 
	/**
	 * The 36 preset colour buttons, bound in InitialiseColourDialogValues and then coloured,
	 * tagged and wired by the two methods ShowColourDialog calls after it.
	 */
	Button BColor1,BColor2,BColor3,BColor4,BColor5,BColor6,BColor7,BColor8,BColor9,BColor10,BColor11,BColor12,BColor13,BColor14,BColor15,BColor16;
	Button BColor17,BColor18,BColor19,BColor20,BColor21,BColor22,BColor23,BColor24,BColor25,BColor26,BColor27,BColor28,BColor29,BColor30,BColor31,BColor32;
	Button BColor33,BColor34,BColor35,BColor36;  LinearLayout lnr_colour_selected;
	/**
	 * Sensor ids the user has ticked and left unticked in the sensor dialog; each listed sensor
	 * sits in exactly one of the two lists.
	 */
	ArrayList<Integer> SensorIDList,SensorDisabledIDList;
	
	
	/**
	 * The adapter and connection manager come from the DalviLixContainer singleton, so every
	 * instance shares them.
	 */
	public ProfileSetting(Activity act,Context cxt)
	{
		activity=act;
		context=cxt;
		container = DalviLixContainer.getInstance();
		smartdatabaseadapter = container.getAlsaRaAdapter();
		deviceConnectionManager=container.getDeviceConnectionManager();
	}

	
	/**
	 * Replaces the contents of InnerCtrls with the profile list layout and adds one profilelist
	 * row per profile, each with its own edit and delete buttons. With no profiles the list stays
	 * empty, but the cursor is still closed.
	 */
	public void addProfile(){ 
		
		 LinearLayout submitScoreLayout = (LinearLayout)activity.findViewById(R.id.InnerCtrls);
		 // Clearing first means a redraw, as after a delete, does not stack a second list under
		 // the first.
		 submitScoreLayout.removeAllViews();
		 LayoutInflater inflater = activity.getLayoutInflater();
	     View custView = inflater.inflate(R.layout.profilesetting, null);
	     custView.startAnimation(AnimationUtils.loadAnimation(HAUI3Activity.parentContext,android.R.anim.slide_in_left));
	     submitScoreLayout.addView(custView);
	      
	     // Looked up on the activity, so this lookup only finds the list after the inflated layout
	     // has been added on the lines above.
	     LinearLayout lnr_profilelist = (LinearLayout)activity.findViewById(R.id.lnr_profilelist);
	     Cursor profilenames=smartdatabaseadapter.getProfileNames();
	     if(profilenames.getCount()>0)
	     {
	    	 for(profilenames.moveToFirst();!profilenames.isAfterLast();profilenames.moveToNext())
	    	 {	    		
	    		 LayoutInflater inflater1 = activity.getLayoutInflater();
	    		 View v = inflater1.inflate(R.layout.profilelist, null);
	    		 
	    		 // The id and name are final locals per row, so each button's listener keeps its
	    		 // own profile's values rather than the cursor's current row.
	    		 int profile_index=profilenames.getColumnIndex("ProfileName");
	    		 final String profile=profilenames.getString(profile_index);
	    		 
	    		 int profileidindex=profilenames.getColumnIndex("_id");
	    		 final int profileId=profilenames.getInt(profileidindex);
	    		 
	    		 TextView profileName=(TextView)v.findViewById(R.id.ProfileName);
	        	 profileName.setText(profile);  
	    		 
	        	 ImageButton BDeviceEdit=(ImageButton)v.findViewById(R.id.BDeviceEdit);
	        	 BDeviceEdit.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View arg0) {
						// The shared profileid is set before profileDetails, which reads it to
						// prefill the name. Order matters: profileDetails replaces InnerCtrls, and
						// loadthisprofiledetails looks its container up on the activity
						// afterwards.
						profileid=profileId;
						profileDetails(); 
						loadthisprofiledetails(profileId);
					}
				 });
	        	 
	        	 ImageButton BDeviceDelete=(ImageButton)v.findViewById(R.id.BDeviceDelete);
	        	 BDeviceDelete.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						//Delete From Profilenames
						smartdatabaseadapter.deleteProfileNames(profileId);
						//Delete From Profile Action
						boolean Isdelete=smartdatabaseadapter.deleteProfileActionOfSelectedProfiles(profileId);
						//Delete From Profile Sensor Map
						smartdatabaseadapter.deleteProfileSensorMapListofSelected(profileId);
						//Delete From Profile Deactivate Time
						smartdatabaseadapter.deleteProfileDeactivateTimeofSelectedProfileID(profileId);
						// Redraws the list from the database, so the deleted row disappears;
						// addProfile clears InnerCtrls itself.
						addProfile();
						if(Isdelete){
							Toast.makeText(context, "Successfully deleted", 200).show();
						}
					}
				});
	        	 
	        	 lnr_profilelist.addView(v); 
	    	 }	    	 
	     }
	     // Closed on every path, including when the count was 0.
	     profilenames.close();
	}
	
	/**
	 * Shows the profile detail form in InnerCtrls. When profileid is above 0 the name field is
	 * filled from the stored row; for a new profile (profileid 0) the field is left as the layout
	 * defines it.
	 */
	public void profileDetails()
	{
		LinearLayout submitScoreLayout = (LinearLayout)activity.findViewById(R.id.InnerCtrls);
		submitScoreLayout.removeAllViews();
		LayoutInflater inflater1 = activity.getLayoutInflater();
	   	View custView2 = inflater1.inflate(R.layout.profile_details, null);
		submitScoreLayout.addView(custView2);	 
		
		// for edit the profile name
		if(profileid>0){
			// Found through the activity, which works because the form was added to InnerCtrls
			// just above.
			EditText profilename=(EditText)activity.findViewById(R.id.profilename); 
			
			// With no matching row the name field is left untouched, and the cursor is still
			// closed.
			Cursor currentprofilename=smartdatabaseadapter.getProfileNames(profileid);
			if(currentprofilename.getCount()>0){
				
				currentprofilename.moveToFirst();
				
				int profilenameindex=currentprofilename.getColumnIndex("ProfileName");
				String profile=currentprofilename.getString(profilenameindex);	
				
				profilename.setText(profile);
			}
			currentprofilename.close();
		}
		 
	}
	
	/**
	 * Shows every profile as a named toggle, three to a TableRow in profileonebyone. Example with
	 * five profiles: the first row is added when columncount reaches 3, the second, holding two,
	 * because the fifth profile is the cursor's last row. With six profiles both rows are added by
	 * the count check and no empty row follows.
	 */
	public void profileList()
	{
		LinearLayout submitScoreLayout = (LinearLayout)activity.findViewById(R.id.InnerCtrls);
		submitScoreLayout.removeAllViews();
		LayoutInflater inflater = activity.getLayoutInflater();
		 View custView = inflater.inflate(R.layout.profiles, null);
		 custView.startAnimation(AnimationUtils.loadAnimation(HAUI3Activity.parentContext,R.anim.fade_in));
		 submitScoreLayout.addView(custView);
		
		 TableLayout profileonebyone=(TableLayout)activity.findViewById(R.id.profileonebyone);
		 
		 Cursor profilenames=smartdatabaseadapter.getProfileNames();
	     if(profilenames.getCount()>0)
	     {
	    	int columncount=0;
	    	// The row is filled before it is added to the table; a fresh row replaces it after
	    	// each full one.
	    	TableRow row = new TableRow(context);	    	
	    	profilenames.moveToFirst(); 
	    	int profileindex=profilenames.getColumnIndex("ProfileName");
	    	int profilestatus=profilenames.getColumnIndex("Status");
	    	// Column indexes are read once, before the loop, since they do not change between
	    	// rows.
	    	int idindex=profilenames.getColumnIndex("_id");
	    	while(!profilenames.isAfterLast())
    		 {   
	    		
	    		columncount++;
	    		// Final so the toggle's listener captures this profile's id rather than a later
	    		// row's.
	    		final int id=profilenames.getInt(idindex);
	    		View profilelayout = inflater.inflate(R.layout.togglebuttonprofile, null);
	    		
	    		final String profilename=profilenames.getString(profileindex); 
	    		TextView ProfileName=(TextView)profilelayout.findViewById(R.id.ProfileName); 
	    		final ToggleButton ActDeact=(ToggleButton)profilelayout.findViewById(R.id.activateDeToggle);
	    		int statusindex=profilenames.getInt(profilestatus); 
	    		// Status 1 shows the toggle on; any other stored value shows it off.
	    		if(statusindex==1){
	    			ActDeact.setChecked(true);
	    		}else{
	    		    ActDeact.setChecked(false);
	    		};
	    		ActDeact.setOnClickListener(new OnClickListener()
            	{
            		@Override
            		public void onClick(View arg0) {
            			
            			// A ToggleButton flips its state before onClick runs, so checked here
            			// means the user has just switched the profile on.
            			if(ActDeact.isChecked()){//Switched on
            				
            				activate(id);
            			}
            			else{//Switched off

                      		deactivate(id);
            			}
            		}
            	});
	    		ProfileName.setText(profilename);  
	    		
	    		
	    		row.addView(profilelayout);
	    		// three profiles per table row
	    		if(columncount==3){	    			
	    			columncount=0;
	    			profileonebyone.addView(row);  
	    			row = new TableRow(context);	    			
	    		} 
	    		
	    		else if(profilenames.isLast()){
	    			profileonebyone.addView(row);
	    		}
	    		// Moving at the end of the body keeps isLast accurate for the check above.
	    		profilenames.moveToNext();
	    		
    		 }
	     }
	     profilenames.close();
 	}
	
	
	
	/**
	 * Marks the profile active (Status 1), then for each stored action looks up its device and
	 * sends commands. Colour lights (DeviceCategory 5) get four messages, devices of DeviceType 5
	 * or 6 are reached through their IR bridge, and every other device gets "at+ha <address>
	 * <action>". Example: a plain device at address 12 with stored action 1 sends "at+ha 12 1"
	 * followed by CR LF.
	 */
	public void activate(final int profileid)
	{
		String IRBridgeAddress = null;
		int IRBridgeID = 0;
		int IRAddressID = 0;
		
		// Status is written before any command, so it is saved even when the profile has no action
		// rows.
		smartdatabaseadapter.updateProfileNames(profileid, 1);
		
		//Select * from Profile Action where ProfileID= profileid
		Cursor profile =smartdatabaseadapter.getProfileActionSelectedprofile(profileid);
		if(profile.getCount()>0)
		{
			profile.moveToFirst();
			int deviceindex=profile.getColumnIndex("DeviceID"); 
			int action=profile.getColumnIndex("Action");
			while(!profile.isAfterLast()){
				int actionstatus=0;
				actionstatus=profile.getInt(action);  
				int deviceid=profile.getInt(deviceindex);
				// The device row's DeviceID column holds the address that goes into the command,
				// not the numeric row id used for the lookup.
				Cursor deviceAddress=smartdatabaseadapter.getDeviceList(deviceid);
				
				int deviceaddressindex=deviceAddress.getColumnIndex("DeviceID");
				int deviceTypeindex=deviceAddress.getColumnIndex("DeviceType");
				deviceAddress.moveToFirst();
				
				// An action whose device row is gone gives an empty cursor and sends nothing.
				if(deviceAddress.getCount()>0)
				{
					int devicetype = deviceAddress.getInt(deviceTypeindex);
					String commandtosend="at+ha";					
					String deviceaddress=deviceAddress.getString(deviceaddressindex);		
					int DeviceCategoryIndex = deviceAddress.getColumnIndex("DeviceCategory");
					int DeviceCategory = deviceAddress.getInt(DeviceCategoryIndex);
					
					if (DeviceCategory == 5) {
						// colour light: red, green and blue channels sit at consecutive addresses
						String ColourValues[]=getColourValue(actionstatus);
						
						String Red = ColourValues[0];
						String Blue = ColourValues[2];
						String Green = ColourValues[1];
						// parseInt needs the stored address to be decimal digits; otherwise the
						// NumberFormatException leaves activate with the remaining actions unsent.
						int IDRed = Integer.parseInt(deviceaddress);
						int IDBlue = (IDRed +2);
						int IDGreen = IDRed +1;
						int RANDOM = IDRed +3;
						String Message1 = "at+ha "+ RANDOM +" 0"+ "\r\n";
						String Message2 = "at+ha "+ IDRed +" "+ Red+ "\r\n";
						String Message3 = "at+ha "+ IDBlue + " "+ Blue+ "\r\n";
						String Message4 = "at+ha "+ IDGreen +" "+ Green+ "\r\n";
						deviceConnectionManager.SendMessage(Message1);
						deviceConnectionManager.SendMessage(Message2);
						deviceConnectionManager.SendMessage(Message3);
						deviceConnectionManager.SendMessage(Message4);
					}
					
					else if (devicetype != 5 && devicetype != 6) {
						
                    	// The stored action is appended as a plain number, e.g. "at+ha 12 0" for
                    	// off.
                    	commandtosend=commandtosend+" "+deviceaddress;
						
						if(actionstatus==1){
							commandtosend=commandtosend+" "+actionstatus;
	    				}
	    				else{
	    					commandtosend=commandtosend+" "+actionstatus;	    					
	    				}
						commandtosend=commandtosend+"\r\n";
						deviceConnectionManager.SendMessage(commandtosend);
						
					} else {
						// IR device: the command goes through its IR bridge
						IRBridgeAddress = null;
						IRBridgeID = 0;
						IRAddressID = 0;
						Cursor IRdeviceInfoCursor = smartdatabaseadapter.getIRDeviceInfo(deviceid);
						if (IRdeviceInfoCursor != null&& IRdeviceInfoCursor.getCount() > 0) {
							IRdeviceInfoCursor.moveToFirst();
							// With several IR rows the loop keeps the last row's bridge and code;
							// one message is sent after it.
							for (int i = 0; i < IRdeviceInfoCursor.getCount(); i++) {
								int IRBridgeIDIndex = IRdeviceInfoCursor
										.getColumnIndex("IRBridgeID");
								int IRAddressIDIndex = IRdeviceInfoCursor.getColumnIndex("IRAddressID");
								IRBridgeID = IRdeviceInfoCursor.getInt(IRBridgeIDIndex);
								// An IR fan's code is stored as its name, which irCode turns into the box's code.
								String IRCode = ProcessFrontEndRequest.irCode(IRdeviceInfoCursor.getString(IRAddressIDIndex));
								// A code that is not all digits, or is empty, becomes 0.
								IRAddressID = IRCode.matches("[0-9]+") ? Integer.parseInt(IRCode) : 0;
								IRdeviceInfoCursor.moveToNext();
								Log.v("sending message",IRAddressID +""+ IRBridgeID);
							}
						}
						if (IRdeviceInfoCursor != null) {
							IRdeviceInfoCursor.close();
						}
						// The bridge row's DeviceID column gives the address the IR command is
						// sent to; with no bridge row IRBridgeAddress stays null.
						Cursor IRBridgeAddresscusor = smartdatabaseadapter.getIRBridgeAddress(IRBridgeID);
						if (IRBridgeAddresscusor != null&& IRBridgeAddresscusor.getCount() > 0) {
							IRBridgeAddresscusor.moveToFirst();
							int IRAddressIndex = IRBridgeAddresscusor.getColumnIndex("DeviceID");
							IRBridgeAddress = IRBridgeAddresscusor.getString(IRAddressIndex);
						}
						if (IRBridgeAddresscusor != null) {
							IRBridgeAddresscusor.close();
						}
						

						deviceConnectionManager.SendMessage("at+ha " +IRBridgeAddress +" "+IRAddressID
								+ "\r\n");
						
					}
					
					deviceAddress.moveToNext();				
				}
				// Each device cursor is closed before the next action is read.
				deviceAddress.close();
				profile.moveToNext();
			}
		}
		profile.close();
	}
	

	
	/**
	 * Marks the profile inactive (Status 0) and, for each stored action, sends one command to the
	 * device's own address, then switches off the extra channels of colour lights. Example: a
	 * device at 12 stored with action 1 gets "at+ha 12 00", and one stored with 0 gets "at+ha 12
	 * 01".
	 */
	public void deactivate(int profileid)
	{
		//Mandatory for deactivate you have update the ProfileNames
		smartdatabaseadapter.updateProfileNames(profileid, 0);
		//Select * from ProfileAction where ProfileID= profileid
		Cursor profile =smartdatabaseadapter.getProfileActionSelectedprofile(profileid);
		if(profile.getCount()>0)
		{
			profile.moveToFirst();
			int deviceindex=profile.getColumnIndex("DeviceID"); 
			int action=profile.getColumnIndex("Action");
			while(!profile.isAfterLast()){
				int actionstatus=0;
				actionstatus=profile.getInt(action);  
				int deviceid=profile.getInt(deviceindex);
				// Unlike activate, no device-type branch is made here, so IR devices also get
				// their command at their own device address.
				Cursor deviceAddress=smartdatabaseadapter.getDeviceList(deviceid);
				
				int deviceaddressindex=deviceAddress.getColumnIndex("DeviceID");
				 
				if(deviceAddress.getCount()>0)
				{
					String commandtosend="at+ha";
					 
					deviceAddress.moveToFirst();
					String deviceaddress=deviceAddress.getString(deviceaddressindex);		
					
					// send the inverse of the stored action
					commandtosend=commandtosend+" "+deviceaddress;
					// Only a stored 0 maps to on ("01"). Any other stored action, including colour
					// and speed values, sends "00". A colour light's green and blue channels go off
					// as well.
					if(actionstatus==0)
						commandtosend=commandtosend+" 01"; 
					else commandtosend=commandtosend+" 00"; 
					commandtosend=commandtosend+"\r\n";
					deviceConnectionManager.SendMessage(commandtosend);
					// DeviceCategory is read while the cursor is still open; colourChannelsOff
					// parses the same address, so it must be numeric.
					if(deviceAddress.getInt(deviceAddress.getColumnIndex("DeviceCategory"))==5)
						colourChannelsOff(deviceConnectionManager, deviceaddress);
				}
				deviceAddress.close();
				profile.moveToNext();
			}
		}
		profile.close();
	}
	
	
	/**
	 * Inserts with Status 0, so a new profile starts inactive; the returned row id is not kept.
	 */
	public void insertprofilenameintoDB(String profilename)
	{
		smartdatabaseadapter.insertProfileNames(profilename, 0);
	}
	
	/**
	 * Builds the action dialog from dialog_homeautomation_actions with the room spinner filled
	 * from getRoomSetting; choosing a room loads its devices into SpinnerDevice through
	 * showDeviceList.
	 */
	public void showHomeAutomationDialog()
	{
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_homeautomation_actions,null);
		spinnerDeviceZone=(Spinner)layout.findViewById(R.id.spinnerDeviceZone);
		SpinnerDevice = (Spinner)layout.findViewById(R.id.SpinnerDevice);	
		toggleONOFF=(ToggleButton)layout.findViewById(R.id.toggleONOFF);
		
		ArrayList<String> arr = new ArrayList<String>();
		// Each room's RoomName is collected in cursor order, which becomes the spinner's order.
		Cursor home_auto_image = smartdatabaseadapter.getRoomSetting();
		String roomnames;
		if(home_auto_image.getCount()>0)
		{
			home_auto_image.moveToFirst();
			
			home_auto_image.getColumnIndex("RoomPath");
			int nameindex=home_auto_image.getColumnIndex("RoomName");
			
			while(!home_auto_image.isAfterLast()){
				roomnames=home_auto_image.getString(nameindex);
				arr.add(roomnames);	
				home_auto_image.moveToNext();
			}
		}
		home_auto_image.close();
		// device_zone is rebuilt on every call, and is empty when no rooms exist.
		device_zone=new String [arr.size()];
		for(int i=0;i<arr.size();i++){
			device_zone[i]=arr.get(i);
		}
		
		ArrayAdapter<String> deviceZone = new ArrayAdapter<String>(context,  android.R.layout.simple_spinner_item, device_zone);
		deviceZone.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Setting the adapter makes the spinner select position 0 when rooms exist, which fires
		// onItemSelected and loads the first room's devices without a user action.
		spinnerDeviceZone.setAdapter(deviceZone);
		spinnerDeviceZone.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
						// The room id is looked up by the displayed name, not by the spinner
						// position.
						long l = smartdatabaseadapter.getRoomId(String.valueOf(spinnerDeviceZone.getItemAtPosition(position)));
						Log.i("ShowHomeAutomation", "The ID is:" + l);
						showDeviceList(l); // load the devices of the selected zone
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}

				});
		
		Button BScheduleCancel = (Button) layout.findViewById(R.id.BDeviceEdit);
		BScheduleCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});

		Button BScheduleActionSet = (Button) layout.findViewById(R.id.BSendFeedBack);
		BScheduleActionSet.setOnClickListener(new OnClickListener() {
			
					public void onClick(View v) {
		    }
		});

		// The dialog is kept in alertDialog, replacing any earlier one, so DismissDialog closes
		// this one from now on.
		builder = new AlertDialog.Builder(context);

		builder.setView(layout);
		alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Opens the add-action dialog. The user picks a room, then a device, and sets the toggle; for
	 * colour lights and categories 14 and 15, switching the toggle on opens a second dialog whose
	 * value is left in ActionValue. Set stores the action for profileid, first saving the profile
	 * from the name field when profileid is still 0, and then redraws the action list.
	 */
	public void addButton()
	{
		//when the addaction of profile is clicked and after clicking and we are getting a dialogue
		
		ArrayList<String> arr = new ArrayList<String>();
		// Cleared so a value chosen in an earlier dialog is not stored with this action.
		ActionValue=0;
		
		Cursor home_auto_image = smartdatabaseadapter.getRoomSetting();
		String roomnames;
		if(home_auto_image.getCount()>0)
		{
			home_auto_image.moveToFirst();
			
			home_auto_image.getColumnIndex("RoomPath");
			int nameindex=home_auto_image.getColumnIndex("RoomName");
			
			while(!home_auto_image.isAfterLast()){
				roomnames=home_auto_image.getString(nameindex);
				arr.add(roomnames);	
				home_auto_image.moveToNext();
			}
		}
		home_auto_image.close(); 
		// Same rule as in showHomeAutomationDialog: with no rooms the array is empty.
		device_zone=new String [arr.size()];
		for(int i=0;i<arr.size();i++){
			device_zone[i]=arr.get(i);
		}
		
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_profile_homeautomation, null);
		// The shared spinner and toggle fields now point at this dialog's views, which
		// showDeviceList and the Set handler read.
		spinnerDeviceZone=(Spinner)layout.findViewById(R.id.spinnerDeviceZoneincopy);
		
		SpinnerDevice = (Spinner)layout.findViewById(R.id.SpinnerDeviceincopy);	
		toggleONOFF=(ToggleButton)layout.findViewById(R.id.toggleONOFFincopy);
		
		ArrayAdapter<String> deviceZone = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, device_zone);
		deviceZone.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerDeviceZone.setAdapter(deviceZone);
		
		 spinnerDeviceZone.setOnItemSelectedListener(new OnItemSelectedListener() {
                  @Override
                  public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                	  long l= smartdatabaseadapter.getRoomId(String.valueOf(spinnerDeviceZone.getItemAtPosition(position)));
                	  Log.i("ShowHomeAutomation", "The ID is:"+l);
                	  showDeviceList(l); // load the devices of the selected zone
                  }

                  @Override
                  public void onNothingSelected(AdapterView<?> arg0) {
                  }

          });
		
		 
		 toggleONOFF.setOnCheckedChangeListener(new OnCheckedChangeListener() {
	           
	            @Override
	            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
	            	
	                // A room without devices has nothing selected and no dialog to show.
	                if(isChecked && SpinnerDevice.getSelectedItemPosition()>=0){ 
	                    // ArrayAdapter's item id is the position, so it indexes deviceId, which
	                    // showDeviceList built in the same order as the names.
	                    int deviceid=(int) SpinnerDevice.getSelectedItemId();
							int deviceid_DB = deviceId.get(deviceid);
							int category=smartdatabaseadapter.getDeviceListDeviceCategory(deviceid_DB);
							// Category 5 opens the colour picker with ActionID 0, so its Set
							// button only leaves the packed colour in ActionValue and updates no
							// row; 14 and 15 open the speed slider. Other categories open nothing,
							// and switching off opens nothing.
							switch (category) {
							case 5:
								
								ShowColourDialog(deviceid_DB, 0, 0);
								break;
							case 14:
								ShowIntensityControllDialogue();
								break;
							case 15:
								ShowIntensityControllDialogue();
								break;
							}
				
	                }
	            }});
		 
		
		// Cancel closes through DismissDialog, that is whatever alertDialog holds, which is this
		// dialog unless another was opened since.
		Button BScheduleCancel = (Button) layout.findViewById(R.id.BFeedbackcancel);
		BScheduleCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DismissDialog();
			}
		});

		Button BScheduleActionSet = (Button) layout.findViewById(R.id.BSendFeedBack);
		BScheduleActionSet.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) { 
				
			// Without a selected device (no rooms or an empty room) nothing is saved and the
			// dialog stays open.
			if(SpinnerDevice.getSelectedItemPosition()<0){
				Toast.makeText(context, "Choose a device", Toast.LENGTH_SHORT).show();
				return;
			}
			int deviceid=(int) SpinnerDevice.getSelectedItemId();
			int deviceid_DB = deviceId.get(deviceid);	
			boolean ToggleStatus = toggleONOFF.isChecked();
			int actionstatus = 0;
			// Toggle on: categories 5, 14 and 15 store ActionValue from the sub-dialog, e.g. 40
			// from the slider or 240016000 from the colour picker; any other device stores 1.
			// Toggle off stores 0 whatever the category.
			if(ToggleStatus){
				int category=smartdatabaseadapter.getDeviceListDeviceCategory(deviceid_DB);
				if(category==5 || category==14 || category==15){
					actionstatus=ActionValue;
				}else{
					actionstatus = 1;
				}
			}
			

			// With no profile yet, the name field is saved first; if that save is refused,
			// profileid stays 0, the action is not stored and the dialog still closes.
			if(profileid==0){
				SaveButtoninprofiledetails();
				if(profileid>0)
				 processScheduleHomeAutomationActionSet(profileid,deviceid_DB,actionstatus);
				  }else{
					  processScheduleHomeAutomationActionSet(profileid,deviceid_DB,actionstatus);
				  }
			alertDialog.dismiss();
			// Redraws with the shared profileid, which SaveButtoninprofiledetails may just have
			// set.
			loadthisprofiledetails((int) profileid); 
		}
			
		});

		builder = new AlertDialog.Builder(context);
		builder.setView(layout);
		alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Slider dialog used while adding an action: ActionValue follows the slider and is left set on
	 * OK for addButton's Set button to store, while Cancel resets it to 0. Nothing is written to
	 * the database here.
	 */
	void ShowIntensityControllDialogue()
	{
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_speed_regulator, null);
		
		SeekBar seekSpeedControll=(SeekBar)layout.findViewById(R.id.seekSpeedControll);
		Button btnSpeedOK=(Button)layout.findViewById(R.id.btnSpeedOK),btnSpeedCancel=(Button)layout.findViewById(R.id.btnSpeedCancel);
		// The slider runs 0 to 80, so a speed stored through this dialog never exceeds 80.
		seekSpeedControll.setMax(80);
		seekSpeedControll.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
				ActionValue=progress;
			}
		});
		btnSpeedOK.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				actionDialog.dismiss();
			}
		});
		btnSpeedCancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActionValue=0;
				actionDialog.dismiss();
			}
		});
		// The dialog goes into actionDialog, not alertDialog, so the add-action dialog underneath
		// stays reachable through alertDialog.
		actionBuilder = new AlertDialog.Builder(context);
		actionBuilder.setView(layout);
		actionDialog = actionBuilder.create();
		actionDialog.show();

	}
	
	/**
	 * Only clears the showthisprofiledetails container; no rows are added.
	 */
	public void showprofiles()
	{
		LinearLayout submitScoreLayout = (LinearLayout)activity.findViewById(R.id.showthisprofiledetails);
		 submitScoreLayout.removeAllViews();
		 
	}
	/**
	 * Rebuilds the action list in showthisprofiledetails from the profile's ProfileAction rows,
	 * one thisprofiledetails view per action whose device still exists. Each view shows the device
	 * name, its room name and On or Off, and carries edit and delete buttons bound to that
	 * action's _id. The parameter shadows the field, so the delete handler names
	 * ProfileSetting.this.profileid to redraw with the field.
	 */
	public void loadthisprofiledetails(final int  profileid)
	{
		
		LinearLayout submitScoreLayout = (LinearLayout)activity.findViewById(R.id.showthisprofiledetails);
		 
		 submitScoreLayout.removeAllViews();
		
		 Cursor profileaction=smartdatabaseadapter.getProfileActionSelectedprofile(profileid);
		 if(profileaction.getCount()>0)
		 {
			 profileaction.moveToFirst();
			 // The loop runs getCount times and moves only when not on the last row, so it never
			 // steps past the end and each pass reads the current row.
			 for(int i=0;i<profileaction.getCount();i++)
			 {
				 final int idindex=profileaction.getColumnIndex("_id");
				 int deviceidindex=profileaction.getColumnIndex("DeviceID"); 
				 int actionindex=profileaction.getColumnIndex("Action"); 
				 final int id=profileaction.getInt(idindex);
				 final int deviceId=profileaction.getInt(deviceidindex);
				 final int action=profileaction.getInt(actionindex);
				 // The category is captured once per row; the edit handler uses it to choose the
				 // dialog.
				 final int deviceCategory=smartdatabaseadapter.getDeviceListDeviceCategory(deviceId); 
				   
					Cursor devicename=smartdatabaseadapter.getDeviceList(deviceId);
					 if(devicename.getCount()>0)
					 {
						 LayoutInflater inflater = activity.getLayoutInflater(); 
						 View custview = inflater.inflate(R.layout.thisprofiledetails, null);
						 
						 devicename.moveToFirst();
						 int devicenameindex=devicename.getColumnIndex("DeviceName");
						 int devicezoneIndex=devicename.getColumnIndex("DeviceZone");
						 int deviceZone = devicename.getInt(devicezoneIndex);
						 String Device=devicename.getString(devicenameindex);
						 	
						 TextView device_nm= (TextView) custview.findViewById(R.id.DeviceName);
						 device_nm.setText(Device);
						 
						 TextView zone_nm= (TextView) custview.findViewById(R.id.deviceZone);
						 // DeviceZone holds a room id, which getRoomName turns into the displayed
						 // text.
						 zone_nm.setText(smartdatabaseadapter.getRoomName(deviceZone));
						 
						 TextView action_nm= (TextView) custview.findViewById(R.id.deviceAction);
						 // Only 0 shows Off; any other value, including speeds and packed colours,
						 // shows On.
						 if(action==0)
							 action_nm.setText("Off");
						 else
							 action_nm.setText("On");
						 
						 
						
						 EditText text=(EditText)activity.findViewById(R.id.profilename);
						 ImageButton editProfiledetails=(ImageButton) custview.findViewById(R.id.BProfileDetailsEdit); 
						 editProfiledetails.setOnClickListener(new OnClickListener(){

							@Override
							public void onClick(View arg0) {
								// The editor is chosen by category: 14 and 15 the speed slider, 5
								// the colour picker with this row's id so its Set updates the row,
								// any other the on/off toggle.
								if(deviceCategory==5 || deviceCategory==14 || deviceCategory==15){
									
									if(deviceCategory==14 || deviceCategory==15)
									{
										ShowEditSpeedControllDialogue(id,action);
									}
									else if(deviceCategory==5)
									{
										ShowColourDialog(deviceId, id, action);
									}
								}
								else{
									editprofileDialog(id,action);
									
								}
							}
						 });
						 ImageButton deleteImg=(ImageButton) custview.findViewById(R.id.BProfileDetailsDelete); 
						 deleteImg.setOnClickListener(new OnClickListener(){

							@Override
							public void onClick(View v) {
								deleteprofiledetail(id);
								loadthisprofiledetails((int) ProfileSetting.this.profileid); 
								
							}
							 
						 });
						 
						 // Actions whose device row is missing get no view, but the loop still
						 // moves on to the next action.
						 submitScoreLayout.addView(custview);  
					 }
					 devicename.close();
					 
					 if(!profileaction.isLast())
					 profileaction.moveToNext();
			 }
		 }
		 profileaction.close();
	}
	
	/**
	 * Edits the stored value of action row actionid through the same 0 to 80 slider; Cancel only
	 * closes, leaving the row as it was. Example: a row stored at 30 opens at 30, and moving to 55
	 * then pressing OK stores 55.
	 */
	void ShowEditSpeedControllDialogue(final int actionid,final int Value)
	{
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_speed_regulator, null);
		
		SeekBar seekSpeedControll=(SeekBar)layout.findViewById(R.id.seekSpeedControll);
		Button btnSpeedOK=(Button)layout.findViewById(R.id.btnSpeedOK),btnSpeedCancel=(Button)layout.findViewById(R.id.btnSpeedCancel);
		seekSpeedControll.setMax(80);
		// ActionValue starts at the stored value and follows the slider. OK writes ActionValue
		// and then clears it.
		seekSpeedControll.setProgress(Value);
		ActionValue=Value;
		seekSpeedControll.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
				ActionValue=progress;
			}
		});
		btnSpeedOK.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Written before ActionValue is cleared, so the row gets the slider's value, and
				// the redraw afterwards shows it.
				smartdatabaseadapter.updateProfileAction(actionid, ActionValue);
				ActionValue=0;
				actionDialog.dismiss();
				loadthisprofiledetails((int) profileid); 
				actionDialog.dismiss();
			}
		});
		btnSpeedCancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActionValue=0;
				actionDialog.dismiss();
			}
		});
		actionBuilder = new AlertDialog.Builder(context);
		actionBuilder.setView(layout);
		actionDialog = actionBuilder.create();
		actionDialog.show();

	}

	/**
	 * Deletes one ProfileAction row by its _id; callers redraw the list themselves.
	 */
	void deleteprofiledetail(int id)
	{
		smartdatabaseadapter.deleteProfileAction(id);
	}
	
	
	/**
	 * On/off editor for one stored action: the toggle starts on for any nonzero value, and Set
	 * writes 1 or 0 to row actionid and redraws. A speed or colour value edited here would be
	 * replaced by 1 or 0.
	 */
	void editprofileDialog(final int actionid,int action)
	{
		
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_profileactionedit, null);
		 
		// The shared field is reassigned to this dialog's toggle, which the Set handler reads
		// through it.
		toggleONOFF=(ToggleButton)layout.findViewById(R.id.toggleONOFF);
		
		if(action==0){
			toggleONOFF.setChecked(false);
		}else{
			toggleONOFF.setChecked(true);
		}
		
		Button BScheduleCancel = (Button) layout.findViewById(R.id.BFeedbackcancel);
		BScheduleCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DismissDialog();
			}
		});

		Button BScheduleActionSet = (Button) layout.findViewById(R.id.BSendFeedBack);
		BScheduleActionSet.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
			boolean ToggleStatus = toggleONOFF.isChecked();
			int actionstatus=0;
			if(ToggleStatus){
				actionstatus=1;
			}else{
				actionstatus=0;
			} 
			smartdatabaseadapter.updateProfileAction(actionid, actionstatus);
			alertDialog.dismiss(); 
 			loadthisprofiledetails((int) profileid); 
		}
		});

		builder = new AlertDialog.Builder(context);
		builder.setView(layout);
		alertDialog = builder.create();
		alertDialog.show();
	
		
	}
	/**
	 * Opens the sensor dialog for the current profileid: one row per sensor, ticked when the
	 * profile already maps it, plus a deactivate time field. Set passes the typed time to
	 * SaveSensorList and closes; Cancel discards the edits, which live only in SensorIDList and
	 * SensorDisabledIDList.
	 */
	public void ShowSensorListDialog()
	{
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(R.layout.dialog_sensor_list, null);
		LinearLayout lnr_layout_sensor_list=(LinearLayout) layout.findViewById(R.id.lnr_layout_sensor_list);;
		lnr_layout_sensor_list.removeAllViews();
		// The lists are new for each dialog, and ShowSensorList fills them on the next lines, so
		// they must exist before it runs.
		SensorIDList=new ArrayList<Integer>();
		SensorDisabledIDList=new ArrayList<Integer>();
		ShowSensorList(lnr_layout_sensor_list);
		ShowProfileDeactivateTime(layout);
		Button BSensorSet=(Button)layout.findViewById(R.id.BSensorSet),BSensorCancel=(Button)layout.findViewById(R.id.BSensorCancel);
		BSensorSet.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				EditText edtProfileDeaTime=(EditText)layout.findViewById(R.id.edtProfileDeaTime);
				String Time=edtProfileDeaTime.getText().toString();
				SaveSensorList(Time);
				alertDialog.dismiss();
			}
		});
		BSensorCancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				alertDialog.dismiss();
			}
		});
		
		builder = new AlertDialog.Builder(context);
		builder.setView(layout);
		alertDialog = builder.create();
		alertDialog.show();

		
	}
	
	/**
	 * Prefills the time field from column 2 of the profile's deactivate-time row; positions, not
	 * names, are used, so the adapter's column order must stay as it is.
	 */
	void ShowProfileDeactivateTime(View layout)
	{
		EditText edtProfileDeaTime=(EditText)layout.findViewById(R.id.edtProfileDeaTime);
		Cursor ProfileDeactivate=smartdatabaseadapter.getProfileDeactivateTime((int) profileid);
		if(ProfileDeactivate.getCount()>0)
		{
			ProfileDeactivate.moveToFirst();
			edtProfileDeaTime.setText(ProfileDeactivate.getString(2));
		}
		ProfileDeactivate.close();
	}
	/**
	 * Writes the dialog's choices: each ticked sensor's mapping is updated if it exists or
	 * inserted, each unticked sensor's mapping is deleted, and the deactivate time row is inserted
	 * or updated. Nothing is saved while profileid is 0; a toast asks for the profile first.
	 */
	void SaveSensorList(final String Time)
	{
		if(profileid>0)
		{
			for(int i=0;i<SensorIDList.size();i++)
			{
				int _id = 0;
				Cursor isSensorExist = smartdatabaseadapter.getProfileSensorMapList((int) profileid,SensorIDList.get(i));
				if (isSensorExist.getCount() > 0) {
					isSensorExist.moveToFirst();
					// Column 0 of the map row is used as its id; _id stays 0 when nothing matches,
					// which selects insert below.
					_id = isSensorExist.getInt(0);
				}
				isSensorExist.close();
				if (_id > 0) {
					smartdatabaseadapter.updateProfileSensorMapList(_id,(int) profileid, SensorIDList.get(i));
				} else {
					smartdatabaseadapter.insertProfileSensorMapList((int) profileid, SensorIDList.get(i));
				}
			}
			for(int i=0;i<SensorDisabledIDList.size();i++)
			{
				int _id = 0;
				Cursor isSensorExist = smartdatabaseadapter.getProfileSensorMapList((int) profileid,SensorDisabledIDList.get(i));
				if (isSensorExist.getCount() > 0) {
					isSensorExist.moveToFirst();
					_id = isSensorExist.getInt(0);
				}
				isSensorExist.close();
				// Unticked sensors that were never mapped find no row and need no change.
				if (_id > 0) {
					smartdatabaseadapter.deleteProfileSensorMapList(_id);
				}
			}
			int ProfileDeactivateID=0;
			Cursor ProfileDeactivate=smartdatabaseadapter.getProfileDeactivateTime((int) profileid);
			if(ProfileDeactivate.getCount()>0)
			{
				ProfileDeactivate.moveToFirst();
				// Same rule for the time row: a found id in column 0 means update, 0 means insert.
				ProfileDeactivateID=ProfileDeactivate.getInt(0);
			}
			ProfileDeactivate.close();
			// The time is stored as the raw text typed, with no parsing or range check.
			if(ProfileDeactivateID==0)
				smartdatabaseadapter.insertProfileDeactivateTime((int) profileid, Time);
			else
				smartdatabaseadapter.updateProfileDeactivateTime(ProfileDeactivateID,(int) profileid, Time);
		}
		else
		{
			Toast.makeText(HAUI3Activity.parentContext, "Please create the Profile First", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Adds one sensor_enable_disable row per getSensorList row, using column 0 as the id and
	 * column 2 as the name, and puts each id in SensorIDList or SensorDisabledIDList by whether a
	 * mapping exists for the current profileid.
	 */
	void ShowSensorList(LinearLayout lnr_layout_sensor_list)
	{
		Cursor sensorListCursor = smartdatabaseadapter.getSensorList();
		if (sensorListCursor.getCount() > 0) {
			sensorListCursor.moveToFirst();
			for (int i = 0; i < sensorListCursor.getCount(); i++) {
				int _id = sensorListCursor.getInt(0);
				final Integer ID=_id;
				String SensorName=sensorListCursor.getString(2);
				LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate(R.layout.sensor_enable_disable, null);
				
				TextView txtSensorName=(TextView)layout.findViewById(R.id.txtSensorName);
				final CheckBox checkSensorSelect=(CheckBox)layout.findViewById(R.id.checkSensorSelect);
				// Looked up for the shared profileid, so with profileid 0 every sensor starts
				// unticked, unless the adapter stores mappings for profile 0.
				Cursor ProfileSensorMap = smartdatabaseadapter.getProfileSensorMapList((int) profileid,_id);
				if(ProfileSensorMap.getCount()>0)
				{
					ProfileSensorMap.moveToFirst();
					checkSensorSelect.setChecked(true);
					SensorIDList.add(ID);
				}
				else
				{
					SensorDisabledIDList.add(ID);
				}
				ProfileSensorMap.close();
				RelativeLayout RelativeLayoutSensorSelect=(RelativeLayout)layout.findViewById(R.id.RelativeLayoutSensorSelect);
				// The whole row is the click target; each click flips the checkbox by hand and
				// moves ID between the lists, and the contains checks keep each id in a list at
				// most once.
				RelativeLayoutSensorSelect.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(checkSensorSelect.isChecked())
						{
							if(SensorIDList.contains(ID))
							{
								// ID is an Integer, so remove(ID) removes that object rather than
								// the element at index ID.
								SensorIDList.remove(ID);
							}
							if(!SensorDisabledIDList.contains(ID))
							{
								SensorDisabledIDList.add(ID);
							}
							checkSensorSelect.setChecked(false);
						}
						else
						{
							if(!SensorIDList.contains(ID))
							{
								SensorIDList.add(ID);
							}
							if(SensorDisabledIDList.contains(ID))
							{
								SensorDisabledIDList.remove(ID);
							}
							checkSensorSelect.setChecked(true);
						}
					}
				});

				txtSensorName.setText(SensorName);
				lnr_layout_sensor_list.addView(layout);
				// Moves only when not on the last row, so the getCount-bounded loop never steps
				// past the end.
				if (!sensorListCursor.isLast())
					sensorListCursor.moveToNext();
			}
		}
		sensorListCursor.close();
	}
		
	
	    
	
	/**
	 * Saves the name typed in profilename: renames the current profile when profileid is above 0,
	 * otherwise inserts a new inactive profile and keeps its id in profileid.
	 * IsprofilenameAlreadyExist must return true for the save to go ahead; false shows the
	 * name-taken toast and changes nothing.
	 */
	public void SaveButtoninprofiledetails()
	{
		EditText profile=(EditText)activity.findViewById(R.id.profilename);
		String profilename=profile.getText().toString();
		if(smartdatabaseadapter.IsprofilenameAlreadyExist(profilename,profileid))
		{
			if(profileid>0)
			{
				smartdatabaseadapter.updateProfileNamesinName(profileid, profilename);
			}
			else
			{
				// profileid takes whatever insertProfileNames returns; only a value above 0 counts
				// as success below.
				profileid=smartdatabaseadapter.insertProfileNames(profilename,0);
			}
			if(profileid>0)
			{
				// profile_name holds the id in text form, e.g. "7", not the name.
				profile_name = String.valueOf(profileid);
				Toast.makeText(context, "Successfully inserted the value", 100).show();
			}
		}
		else
		{
			Toast.makeText(context, "change your profile name\n Your profile name already exist", 100).show();
		}
				
		
	}
	/**
	 * Closes whichever dialog alertDialog last pointed to; it is not tied to one dialog.
	 */
	public void DismissDialog(){
		alertDialog.dismiss();
	}
	
	/**
	 * Inserts one action row and reports by toast, treating a returned id above 0 as saved; the
	 * result is also kept in the field exist.
	 */
	public void processScheduleHomeAutomationActionSet(long profileid,int DeviceID,int action) 
	{

		exist = smartdatabaseadapter.insertProfileAction(profileid, DeviceID, action);
		
		if(exist>0) 
		{
			Toast.makeText(context, "Your action saved successfully", 100).show();
		}else
		Toast.makeText(context, "Your action not saved", 100).show();

	}
	
	/**
	 * Fills SpinnerDevice with the devices of room zone and rebuilds deviceNames and deviceId in
	 * the same order, so spinner position i is device deviceId.get(i). The long room id is
	 * narrowed to int. An empty room gives an empty spinner with no selection, which the
	 * add-action handlers check for.
	 */
	void showDeviceList(long zone) {
		int DZone = (int) zone;
		Log.i("showdeviceList", "The function entered, Zone:" + zone);
		Cursor deviceListCursor = smartdatabaseadapter.getDeviceListofDeviceZone(DZone);
		deviceNames = new ArrayList<String>();
		deviceId = new ArrayList<Integer>();
		Log.i("showdeviceList", "The CursorCount:" + deviceListCursor.getCount());
		if (deviceListCursor != null && deviceListCursor.getCount() > 0) {
			deviceListCursor.moveToFirst();
			for (int i = 0; i < deviceListCursor.getCount(); i++) {
				int _idIndex = deviceListCursor.getColumnIndex("_id");
				int deviceNameIndex = deviceListCursor.getColumnIndex("DeviceName");
				deviceNames.add(deviceListCursor.getString(deviceNameIndex));
				deviceId.add(deviceListCursor.getInt(_idIndex));
				if (!deviceListCursor.isLast())
					deviceListCursor.moveToNext();
			}
		}
		deviceListCursor.close();
		// Converted to an array for the ArrayAdapter; the lists stay as the lookup table for
		// positions.
		String[] deviceNameArray = deviceNames.toArray(new String[deviceNames.size()]);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, deviceNameArray);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// Replacing the adapter drops the previous room's devices from the spinner.
		SpinnerDevice.setAdapter(adapter);
	}
	
	/**
	 * Cuts src into pieces of len characters, the last one shorter when the length does not divide
	 * evenly; len must be positive. Example: split("24001600", 3) gives "240", "016" and "00".
	 */
	public static String[] split(String src, int len) {
		// The array size is the rounded-up quotient, e.g. 8 characters in pieces of 3 need 3
		// slots.
		String[] result = new String[(int)Math.ceil((double)src.length()/(double)len)];
		for (int i=0; i<result.length; i++)
		result[i] = src.substring(i*len, Math.min(src.length(), (i+1)*len));
		return result;
		}
	
	/**
	 * Opens the colour picker for device DeviceID with ActionValue preset to actionValue, the
	 * packed colour to show. getDeviceID turns the row id into the device address, which the
	 * helpers parse for channel addresses. ActionID above 0 makes Set update that stored action; 0
	 * leaves the packed colour in ActionValue for addButton's Set.
	 */
	void ShowColourDialog(final int DeviceID,final int ActionID,final int actionValue)
	{
		ActionValue = actionValue;
		LayoutInflater inflater = (LayoutInflater)HAUI3Activity.parentActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialogue_colour_choose_profile, null);
		
		String DeviceAddress = smartdatabaseadapter.getDeviceID(DeviceID);
		// Order matters: InitialiseColourDialogValues binds the 36 buttons and the preview that
		// the next two calls colour, tag and give click handlers.
		InitialiseColourDialogValues(layout,DeviceAddress,ActionID);
		SetBackgroundColourForButtons();
		SetAllColorClickFunction(DeviceAddress);
		
		actionBuilder = new AlertDialog.Builder(HAUI3Activity.parentContext);
		actionBuilder.setView(layout);
		actionDialog = actionBuilder.create();
		// The window attributes are changed before show so the dialog appears with
		// PauseDialogAnimation.
		actionDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
		actionDialog.show();
	}

        
        /**
         * Binds the dialog's views, decodes ActionValue into red, green and blue, sets the sliders
         * and preview from them, and wires the sliders and Set button. Channel addresses follow
         * the red address: DeviceID 20 gives green 21, blue 22 and LIGHTON 23.
         */
        void InitialiseColourDialogValues(View ParentView,final String DeviceID,final int ActionID)
    	{
    		IDRed = Integer.parseInt(DeviceID);
    		IDBlue = (IDRed +2);
    		IDGreen = IDRed +1;
    		LIGHTON = IDRed +3;
  
    		BColor1=(Button)ParentView.findViewById(R.id.BColor1); BColor2=(Button)ParentView.findViewById(R.id.BColor2);
    		BColor3=(Button)ParentView.findViewById(R.id.BColor3);BColor4=(Button)ParentView.findViewById(R.id.BColor4);
    		BColor5=(Button)ParentView.findViewById(R.id.BColor5);BColor6=(Button)ParentView.findViewById(R.id.BColor6);
    		BColor7=(Button)ParentView.findViewById(R.id.BColor7); BColor8=(Button)ParentView.findViewById(R.id.BColor8);
    		BColor9=(Button)ParentView.findViewById(R.id.BColor9);BColor10=(Button)ParentView.findViewById(R.id.BColor10);
    		BColor11=(Button)ParentView.findViewById(R.id.BColor11);BColor12=(Button)ParentView.findViewById(R.id.BColor12);
    		BColor13=(Button)ParentView.findViewById(R.id.BColor13);BColor14=(Button)ParentView.findViewById(R.id.BColor14);
    		BColor15=(Button)ParentView.findViewById(R.id.BColor15);BColor16=(Button)ParentView.findViewById(R.id.BColor16);
    		BColor17=(Button)ParentView.findViewById(R.id.BColor17);BColor18=(Button)ParentView.findViewById(R.id.BColor18);
    		BColor19=(Button)ParentView.findViewById(R.id.BColor19);BColor20=(Button)ParentView.findViewById(R.id.BColor20);
    		BColor21=(Button)ParentView.findViewById(R.id.BColor21);BColor22=(Button)ParentView.findViewById(R.id.BColor22);
    		BColor23=(Button)ParentView.findViewById(R.id.BColor23);BColor24=(Button)ParentView.findViewById(R.id.BColor24);
    		BColor25=(Button)ParentView.findViewById(R.id.BColor25);BColor26=(Button)ParentView.findViewById(R.id.BColor26);
    		BColor27=(Button)ParentView.findViewById(R.id.BColor27);BColor28=(Button)ParentView.findViewById(R.id.BColor28);
    		BColor29=(Button)ParentView.findViewById(R.id.BColor29);BColor30=(Button)ParentView.findViewById(R.id.BColor30);
    		BColor31=(Button)ParentView.findViewById(R.id.BColor31);BColor32=(Button)ParentView.findViewById(R.id.BColor32);
    		BColor33=(Button)ParentView.findViewById(R.id.BColor33);BColor34=(Button)ParentView.findViewById(R.id.BColor34);
    		BColor35=(Button)ParentView.findViewById(R.id.BColor35);BColor36=(Button)ParentView.findViewById(R.id.BColor36);

    		SeekBar seekBarRed=(SeekBar)ParentView.findViewById(R.id.seekBarRed), seekBarGreen=(SeekBar)ParentView.findViewById(R.id.seekBarGreen);
    		SeekBar seekBarBlue=(SeekBar)ParentView.findViewById(R.id.seekBarBlue);
    		lnr_colour_selected=(LinearLayout)ParentView.findViewById(R.id.lnr_colour_selected);
    		Button BSetColour=(Button)ParentView.findViewById(R.id.BSetColour);

    		// Each slider has 16 steps, 0 to 15; a step is scaled by 17 for the preview and by 16
    		// for storage.
    		seekBarRed.setMax(15);seekBarGreen.setMax(15);seekBarBlue.setMax(15);
    		
    		// decode the stored action value into red, green and blue parts
    		String prevActionValue=Integer.toString(ActionValue);
    		int length=prevActionValue.length();
    		String[] ColourValues=new String[3];
    		// A packed value is three 3-digit channels, but as an int it loses leading zeros, so
    		// the digit count tells how many were dropped. Nine digits split evenly, e.g.
    		// 240016000 into 240, 016, 000.
    		if(length==9)
    		{
    			ColourValues=split(prevActionValue,3);
    		}
    		else if(length==8)
    		{
    			// Eight digits mean red had one leading zero, e.g. 48016240 gives "48", "016",
    			// "240".
    			ColourValues[0]=prevActionValue.substring(0, 2);
    			String[] newValues=split(prevActionValue.substring(2), 3);
    			ColourValues[1]=newValues[0];
    			ColourValues[2]=newValues[1];
    		}
    		else if(length==7)
    		{
    			// Seven digits mean red was one digit, e.g. 1016240 gives "1", "016", "240".
    			ColourValues[0]=prevActionValue.substring(0, 1);
    			String[] newValues=split(prevActionValue.substring(1), 3);
    			ColourValues[1]=newValues[0];
    			ColourValues[2]=newValues[1];
    			
    		}
    		else if(length==6)
    		{
    			// Six digits mean red was 0, e.g. 192064 gives green 192 and blue 064.
    			ColourValues[0]="0";
    			String[] newValues=split(prevActionValue, 3);
    			ColourValues[1]=newValues[0];
    			ColourValues[2]=newValues[1];
    		}
    		else if(length==5)
    		{
    			// Five digits: red 0 and green two digits, e.g. 16000 gives green "16" and blue
    			// "000".
    			ColourValues[0]="0";
    			ColourValues[1]=prevActionValue.substring(0, 2);
    			String[] newValues=split(prevActionValue.substring(2), 3);
    			ColourValues[2]=newValues[0];
    		}
    		else if(length==4)
    		{
    			ColourValues[0]="0";
    			ColourValues[1]=prevActionValue.substring(0, 1);
    			String[] newValues=split(prevActionValue.substring(1), 3);
    			ColourValues[2]=newValues[0];
    		}
    		else if(length==3||length==2||length==1)
    		{
    			// Three digits or fewer are all blue, so 0, the value a new action passes in,
    			// decodes as 0, 0, 0.
    			ColourValues[0]="0";
    			ColourValues[1]="0";
    			ColourValues[2]=prevActionValue;
    		}
    		red=Integer.parseInt(ColourValues[0]);
			green=Integer.parseInt(ColourValues[1]);
			blue=Integer.parseInt(ColourValues[2]);
			// The send values start as the decoded ones, so pressing Set without changes stores
			// the same colour again.
			sendAddreesRed=red; sendAddressGreen=green; sendAddressBlue=blue;
    		
    		// Progress is value/16, the inverse of the storage scale: stored 240 gives step 15.
    		seekBarRed.setProgress(red/16);
    		seekBarGreen.setProgress(green/16);
    		seekBarBlue.setProgress(blue/16);
    		
    		// The preview shows the stored numbers as they are, e.g. 240 rather than the 255 a
    		// slider step of 15 would show.
    		DisplayColour(red,green,blue);

    		
    		seekBarRed.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

    			@Override
    			public void onStopTrackingTouch(SeekBar seekBar) {
    			
    			}

    			@Override
    			public void onStartTrackingTouch(SeekBar seekBar) {
    				
    			}

    			@Override
    			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) { 
    				sendAddressONOFF = 1;
    				// Example: step 15 previews red 255 (15*17), then red becomes 240 (255/17*16),
    				// the value stored; other sliders' previews then use 240 for red.
    				red=progress*17;
    				DisplayColour(red,green,blue);
    				red=red/17;red=red*16;
    				sendAddreesRed = red;
    			}
    		});


    		seekBarGreen.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

    			@Override
    			public void onStopTrackingTouch(SeekBar seekBar) {
    				
    			}

    			@Override
    			public void onStartTrackingTouch(SeekBar seekBar) {
    				
    			}

    			@Override
    			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
    				sendAddressONOFF = 1;
    				green=progress*17;
    				// Same scaling as red: step 7 previews green 119 and stores 112.
    				DisplayColour(red,green,blue);green=green/17;green=green*16;
    				sendAddressGreen = green;

    				}
    		});

    		seekBarBlue.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

    			@Override
    			public void onStopTrackingTouch(SeekBar seekBar) {
    				
    			}

    			@Override
    			public void onStartTrackingTouch(SeekBar seekBar) {
    				
    			}

    			@Override
    			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
    				sendAddressONOFF = 1;
    				// Same scaling as red: step 1 previews blue 17 and stores 16.
    				blue=progress*17;
    				DisplayColour(red,green,blue);
    				blue=blue/17;blue=blue*16;
    				sendAddressBlue = blue;

    				}
    		});

    		BSetColour.setOnClickListener(new OnClickListener(){

    			@Override
    			public void onClick(View v) {
    				try{
    					int deviceid = Integer.parseInt(DeviceID);
    					int RandomAddress = deviceid + 3;
    					
    					String s = "at+ha " + RandomAddress + " 0" +"\r\n";//Random Address  
    					// the colour is stored as one number: three zero-padded digits per channel
    					String concatenatedAddress=""+fillWithZeroes(sendAddreesRed, 3)+""+fillWithZeroes(sendAddressGreen, 3)+""+fillWithZeroes(sendAddressBlue,3);
    					ActionValue =Integer.parseInt(concatenatedAddress);
    					// With an existing action the value is written and cleared; otherwise it
    					// is left in ActionValue for the add dialog's Set button.
    					if(ActionID>0){ 
    						// updating the ProfileAction table
    						smartdatabaseadapter.updateProfileAction(ActionID, ActionValue);
    						ActionValue=0;
    						actionDialog.dismiss();
    						loadthisprofiledetails((int) profileid); 
    					}
    						 	
    					actionDialog.dismiss();
    					sendAddreesRed = 0;
    					sendAddressBlue = 0;
    					sendAddressGreen = 0;
    					actionDialog.dismiss();

    				} catch (Exception e) {
    					Log.i("InitialiseColourDialogValues", "Caught:" + e);
    					DalviLixContainer.getLogFile()
    							.appendLog(
    							"ProcessFrontEndRequest-InitialColourDialogValues Caught:"
    							+ e);
    				}

    			}

    		});



    	}
        /**
         * Builds the format "%0<size>d" and pads value with leading zeros to at least size digits.
         * Example: fillWithZeroes(16, 3) gives "016"; a value with more digits than size is not
         * cut.
         */
        public static String fillWithZeroes(int value, int size) 
        {
            String format = String.format("%%0%dd", size);
            String result = String.format(format, value);
            return result;
        }

    	/**
    	 * Gives the 36 buttons fixed colours and tags each with the same colour as "r,g,b" text,
    	 * which ColourButtonClickFunction parses; each button's background and tag must be kept in
    	 * step by hand.
    	 */
    	void SetBackgroundColourForButtons()
    	{
    		
    		final int Black=Color.argb(255,  0,  0,  0);
    		final int White=Color.argb(255,  255,  255,  255);		
    		final int Red=Color.argb(255,  255,  0,  0);
    		final int Green=Color.argb(255, 0, 255, 0);
    		final int Blue=Color.argb(255, 0, 0, 255);
    		final int Secondary1=Color.argb(255, 255, 0, 255);
    		final int Secondary2=Color.argb(255, 255, 255, 0);
    		final int Secondary3=Color.argb(255, 0, 255, 255);
    		final int Secondary4=Color.argb(255, 255, 125, 0);
    		final int Secondary5=Color.argb(255, 134, 125, 0);
    		final int Secondary6=Color.argb(255, 70, 140, 0);
    		final int Secondary7=Color.argb(255, 40, 70, 0);
    		final int Secondary8=Color.argb(255, 10, 240, 0);
    		final int Secondary9=Color.argb(255, 45, 230, 0);
    		final int Secondary10=Color.argb(255, 67, 67, 0);
    		final int Secondary11=Color.argb(255, 150, 150, 0);
    		final int Secondary12=Color.argb(255, 134, 4, 0);
    		final int Secondary13=Color.argb(255, 12, 12, 0);
    		final int Secondary14=Color.argb(255, 144, 0, 144);
    		final int Secondary15=Color.argb(255, 120, 0, 250);
    		final int Secondary16=Color.argb(255, 60, 0, 240);
    		final int Secondary17=Color.argb(255, 30, 0, 210);
    		final int Secondary18=Color.argb(255, 10, 0, 180);
    		final int Secondary19=Color.argb(255, 4, 0, 160);
    		final int Secondary20=Color.argb(255, 45, 0, 108);
    		final int Secondary21=Color.argb(255, 0, 25, 255);
    		final int Secondary22=Color.argb(255, 0, 40, 250);
    		final int Secondary23=Color.argb(255, 0, 70, 230);
    		final int Secondary24=Color.argb(255, 0, 100, 200);
    		final int Secondary25=Color.argb(255, 0, 130, 170);
    		final int Secondary26=Color.argb(255, 0, 150, 150);
    		final int Secondary27=Color.argb(255, 0, 180, 110);
    		final int Secondary28=Color.argb(255, 0, 250, 80);
    		final int Secondary29=Color.argb(255, 0, 250, 40);
    		final int Secondary30=Color.argb(255, 0, 255, 30);
    		final int Secondary31=Color.argb(255, 125, 125, 125);

    	BColor1.setBackgroundColor(Black); BColor2.setBackgroundColor(Red); BColor3.setBackgroundColor(Blue);
    	BColor4.setBackgroundColor(Green); BColor5.setBackgroundColor(White); BColor6.setBackgroundColor(Secondary1);
    	BColor7.setBackgroundColor(Secondary2); BColor8.setBackgroundColor(Secondary3); BColor9.setBackgroundColor(Secondary4);
    	BColor10.setBackgroundColor(Secondary5); BColor11.setBackgroundColor(Secondary6); BColor12.setBackgroundColor(Secondary7);
    	BColor13.setBackgroundColor(Secondary8); BColor14.setBackgroundColor(Secondary9); BColor15.setBackgroundColor(Secondary10);
    	BColor16.setBackgroundColor(Secondary11); BColor17.setBackgroundColor(Secondary12); BColor18.setBackgroundColor(Secondary13);
    	BColor19.setBackgroundColor(Secondary14); BColor20.setBackgroundColor(Secondary15); BColor21.setBackgroundColor(Secondary16);
    	BColor22.setBackgroundColor(Secondary17); BColor23.setBackgroundColor(Secondary18); BColor24.setBackgroundColor(Secondary19);
    	BColor25.setBackgroundColor(Secondary20); BColor26.setBackgroundColor(Secondary21); BColor27.setBackgroundColor(Secondary22);
    	BColor28.setBackgroundColor(Secondary23); BColor29.setBackgroundColor(Secondary24); BColor30.setBackgroundColor(Secondary25);
    	BColor31.setBackgroundColor(Secondary26); BColor32.setBackgroundColor(Secondary27); BColor33.setBackgroundColor(Secondary28);
    	BColor34.setBackgroundColor(Secondary29); BColor35.setBackgroundColor(Secondary30); BColor36.setBackgroundColor(Secondary31);

    	// Tags are plain decimal triples with no spaces, the form the click handler's split(",")
    	// and parseInt expect.
    	BColor1.setTag("0,0,0");  BColor2.setTag("255,0,0");  BColor3.setTag("0,0,255");
    	BColor4.setTag("0,255,0") ; BColor5.setTag("255,255,255") ;  BColor6.setTag("255,0,255") ;
    	BColor7.setTag("255,255,0"); BColor8.setTag("0,255,255") ;  BColor9.setTag("255,125,0"); 
    	BColor10.setTag("134,125,0") ; BColor11.setTag("70,140,0");
    	BColor12.setTag("40,70,0") ; BColor13.setTag("10,240,0") ; BColor14.setTag("45,230,0");
    	BColor15.setTag("67,67,0");
    	BColor16.setTag("150,150,0");  BColor17.setTag("134,4,0") ; BColor18.setTag("12,12,0") ;
    	BColor19.setTag("144,0,144") ; BColor20.setTag("120,0,250") ;  BColor21.setTag("60,0,240") ;
    	BColor22.setTag("30,0,210") ; BColor23.setTag("10,0,180") ; BColor24.setTag("4,0,160");
    	BColor25.setTag("45,0,108") ;  BColor26.setTag("0,25,255") ;  BColor27.setTag("0,40,250");
    	BColor28.setTag("0,70,230"); BColor29.setTag("0,100,200"); BColor30.setTag("0,130,170");
    	BColor31.setTag("0,150,150") ;  BColor32.setTag("0,180,110") ;  BColor33.setTag("0,250,80");
    	BColor34.setTag("0,250,40") ; BColor35.setTag("0,255,30") ; BColor36.setTag("125,125,125");
    	}
    		
    	/**
    	 * Gives each of the 36 buttons the same click handler for DeviceAddress; the buttons must
    	 * have been bound by InitialiseColourDialogValues first.
    	 */
    	void SetAllColorClickFunction(final String DeviceAddress)
    		{
    			ColourButtonClickFunction(BColor1,DeviceAddress);
    			ColourButtonClickFunction(BColor2,DeviceAddress);
    			ColourButtonClickFunction(BColor3,DeviceAddress);
    			ColourButtonClickFunction(BColor4,DeviceAddress);
    			ColourButtonClickFunction(BColor5,DeviceAddress);
    			ColourButtonClickFunction(BColor6,DeviceAddress);
    			ColourButtonClickFunction(BColor7,DeviceAddress);
    			ColourButtonClickFunction(BColor8,DeviceAddress);
    			ColourButtonClickFunction(BColor9,DeviceAddress);
    			ColourButtonClickFunction(BColor10,DeviceAddress);
    			ColourButtonClickFunction(BColor11,DeviceAddress);
    			ColourButtonClickFunction(BColor12,DeviceAddress);
    			ColourButtonClickFunction(BColor13,DeviceAddress);
    			ColourButtonClickFunction(BColor14,DeviceAddress);
    			ColourButtonClickFunction(BColor15,DeviceAddress);
    			ColourButtonClickFunction(BColor16,DeviceAddress);
    			ColourButtonClickFunction(BColor17,DeviceAddress);
    			ColourButtonClickFunction(BColor18,DeviceAddress);
    			ColourButtonClickFunction(BColor19,DeviceAddress);
    			ColourButtonClickFunction(BColor20,DeviceAddress);
    			ColourButtonClickFunction(BColor21,DeviceAddress);
    			ColourButtonClickFunction(BColor22,DeviceAddress);
    			ColourButtonClickFunction(BColor23,DeviceAddress);
    			ColourButtonClickFunction(BColor24,DeviceAddress);
    			ColourButtonClickFunction(BColor25,DeviceAddress);
    			ColourButtonClickFunction(BColor26,DeviceAddress);
    			ColourButtonClickFunction(BColor27,DeviceAddress);
    			ColourButtonClickFunction(BColor28,DeviceAddress);
    			ColourButtonClickFunction(BColor29,DeviceAddress);
    			ColourButtonClickFunction(BColor30,DeviceAddress);
    			ColourButtonClickFunction(BColor31,DeviceAddress);
    			ColourButtonClickFunction(BColor32,DeviceAddress);
    			ColourButtonClickFunction(BColor33,DeviceAddress);
    			ColourButtonClickFunction(BColor34,DeviceAddress);
    			ColourButtonClickFunction(BColor35,DeviceAddress);
    			ColourButtonClickFunction(BColor36,DeviceAddress);

    		}
    		/**
    		 * On click, parses the button's "r,g,b" tag, previews it and stores each channel as
    		 * (value/17)*16, the slider's scale. Example: tag "255,125,0" stores 240, 112 and 0.
    		 * Nothing is sent to the device here; exceptions are shown in a long toast.
    		 */
    		void ColourButtonClickFunction(final Button button,final String DeviceID)
    		{
    			button.setOnClickListener(new OnClickListener(){
    				@Override
    				public void onClick(View v) {
    					try{
    						int IDRed = Integer.parseInt(DeviceID);
    			    		int IDBlue = (IDRed +2);
    			    		int IDGreen = IDRed +1;
    			    		int RANDOM = IDRed +3;
    					// Button is clicked
    				String[] Color = v.getTag().toString().split( "," );
    				String Red = Color[0];
    				String Green = Color[1];
    				String Blue = Color[2];
    				int red = Integer.parseInt(Red);
    				int green = Integer.parseInt(Green);
    				int blue = Integer.parseInt(Blue);
    				DisplayColour(red,green,blue);
    				// Integer division floors, so 125/17 is 7 and becomes 112; values under 17
    				// store 0.
    				red=red/17; green=green/17; blue=blue/17; red=red*16; green=green*16; blue=blue*16;
    				sendAddressONOFF = 1;
    				sendAddreesRed = red;
    				sendAddressBlue = blue;
    				sendAddressGreen = green;  
    				} 
    				catch (Exception e) {
    					Toast.makeText(HAUI3Activity.parentContext,"Caught:" + e, Toast.LENGTH_LONG).show();
    					}
    				}
    			});
    		}
    		/**
    		 * Paints lnr_colour_selected opaque with the given channels;
    		 * InitialiseColourDialogValues must have bound it first.
    		 */
    		void DisplayColour(int Red,int Green,int Blue)
    		{
    			int Colour = Color.argb(255, Red,Green,Blue);
    			lnr_colour_selected.setBackgroundColor(Colour);	
    		}

    		/**
    		 * Joins the decimal forms of the ints with no separator, e.g. (1, 20, 3) gives "1203".
    		 */
    		public static String concatenateDigits (int... digits)
    		{
    		    StringBuilder sb = new StringBuilder(digits.length);
    		    for (int digit : digits)
    		        sb.append(digit);
    		    return sb.toString();
    		}
    		/**
    		 * Switches off a colour light's green and blue channels, the two addresses after its red
    		 * one, which activating its profile set.
    		 */
    		public static void colourChannelsOff(DeviceConnectionManager deviceConnectionManager, String redAddress)
    		{
    			// Example: red address 20 sends "at+ha 21 00" and "at+ha 22 00"; the red address
    			// itself is left to the caller.
    			int IDRed=Integer.parseInt(redAddress);
    			deviceConnectionManager.SendMessage("at+ha "+(IDRed+1)+" 00\r\n");
    			deviceConnectionManager.SendMessage("at+ha "+(IDRed+2)+" 00\r\n");
    		}
    		/**
    		 * Static form of the decoding in InitialiseColourDialogValues, used by activate:
    		 * returns red, green and blue strings with their digits as stored. Example: 240016000
    		 * gives "240", "016", "000", and 7 gives "0", "0", "7".
    		 */
    		public static String[] getColourValue(int ActionValue)
    		{
    			String ColourValues[]=new String[3];
				String prevActionValue=Integer.toString(ActionValue);
	    		int length=prevActionValue.length();	    		
	    		if(length==9)
	    		{
	    			// For nine digits split returns its own three-element array, which replaces
	    			// the one allocated above.
	    			ColourValues=split(prevActionValue,3);
	    		}
	    		else if(length==8)
	    		{
	    			ColourValues[0]=prevActionValue.substring(0, 2);
	    			String[] newValues=split(prevActionValue.substring(2), 3);
	    			ColourValues[1]=newValues[0];
	    			ColourValues[2]=newValues[1];
	    		}
	    		else if(length==7)
	    		{
	    			ColourValues[0]=prevActionValue.substring(0, 1);
	    			String[] newValues=split(prevActionValue.substring(1), 3);
	    			ColourValues[1]=newValues[0];
	    			ColourValues[2]=newValues[1];
	    			
	    		}
	    		else if(length==6)
	    		{
	    			// Six digits mean red was 0, e.g. 160240 gives green "160" and blue "240".
	    			ColourValues[0]="0";
	    			String[] newValues=split(prevActionValue, 3);
	    			ColourValues[1]=newValues[0];
	    			ColourValues[2]=newValues[1];
	    		}
	    		else if(length==5)
	    		{
	    			ColourValues[0]="0";
	    			ColourValues[1]=prevActionValue.substring(0, 2);
	    			String[] newValues=split(prevActionValue.substring(2), 3);
	    			ColourValues[2]=newValues[0];
	    		}
	    		else if(length==4)
	    		{
	    			ColourValues[0]="0";
	    			ColourValues[1]=prevActionValue.substring(0, 1);
	    			String[] newValues=split(prevActionValue.substring(1), 3);
	    			ColourValues[2]=newValues[0];
	    		}
	    		else if(length==3||length==2||length==1)
	    		{
	    			ColourValues[0]="0";
	    			ColourValues[1]="0";
	    			ColourValues[2]=prevActionValue;
	    		}
			    // The strings keep any zeros split left, so activate sends a channel as "016"
			    // rather than "16".
			    return ColourValues;
    		}
    		
    		
}
