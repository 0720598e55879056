/*
 * Runs a timed profile: it marks the profile active and sends "at+ha" commands for each of its
 * device actions through the DeviceConnectionManager. A worker thread keeps the profile active for
 * DelayTime minutes, then sends the opposite commands and marks it inactive. StartAutoProfile
 * stores its values in fields that the worker reads while it runs. Raising RepeatCountOfProfile
 * above 1 restarts the countdown, and deactivation is skipped while executingProfiles still holds
 * the profile id.
 */
package DeviceManager.src;

import SolnoVex.ProfileSetting;

import AlsaRa.src.AlsaRaAdapter;

import android.database.Cursor;

import dalviLix.dalviLixBase.DalviLixContainer;

public class ProfileActivateDeactivate {
	 
	  public int ProfileID = 0;
	  public int DelayTime = 0;
	  /**
	   * Read by the worker once per second; any value above 1 triggers a fresh activate and a new
	   * countdown, after which the worker sets it back to 1.
	   */
	  public int RepeatCountOfProfile = 0;
	 
	  Thread ProfileThread;
	  ProfileActivateDeactivateThread profileActivateDeactivateThread;
	  
	  DalviLixContainer sgContainer = DalviLixContainer.getInstance();
	  AlsaRaAdapter alsaRaAdapter = DalviLixContainer.getAlsaRaAdapter();
	  DeviceConnectionManager  deviceConnectionManager = DalviLixContainer.getDeviceConnectionManager();
	  
	  /**
	   * Each call starts its own thread but writes this object's shared fields, so overlapping
	   * calls on one instance read the same ProfileID and counter.
	   */
	  void StartAutoProfile(int ProfileID,int DelayTime)
	  {
          
		  this.ProfileID = ProfileID;		  
		  this.DelayTime = DelayTime;
		  
		  this.RepeatCountOfProfile = 1;
		  
		  profileActivateDeactivateThread = new ProfileActivateDeactivateThread ();
		    ProfileThread = new Thread(profileActivateDeactivateThread);

		    ProfileThread.start();
		      
	  }
	  
	  class ProfileActivateDeactivateThread implements Runnable {

		  long ActualTime;
		  
		@Override
		public void run() {
			// DelayTime is in minutes and each pass sleeps one second: 5 minutes gives 300, and
			// cnt runs 0..300, about 301 seconds.
			ActualTime = DelayTime* 60;		
			activate(ProfileID);
			
			Integer profileid = ProfileID;
			
			// Keep the profile active for DelayTime minutes; a repeat request restarts the countdown
			for(long cnt = 0;cnt <=  ActualTime; cnt++)
			{
				
				int Repeatcnt = RepeatCountOfProfile;				
				
				if(Repeatcnt > 1)
				{
					
					// The for-update then moves cnt to 1, so a repeat starts a full new window
					// from now.
					cnt = 0;
					activate(ProfileID);
					RepeatCountOfProfile = 1;
					
				}
				
				try{
					
					
				Thread.sleep(1000);
				}
				
				catch (InterruptedException e) {
					
					e.printStackTrace();
				}
			}
			
			// Passing the boxed Integer selects remove(Object); if executingProfiles is a List, an
			// int would be taken as an index.
			DeviceConnectionManager.executingProfiles.remove(profileid);
			
			// Another run of the same profile may still hold an entry, so the devices are switched
			// back only when none remains.
			if(!(DeviceConnectionManager.executingProfiles.contains(ProfileID)))				
			{
				
				deactivate(ProfileID);
			}
			
			
		}
		
	  }
	  
	
	
	
	public  void activate(int profileid)
	{
			alsaRaAdapter.updateProfileNames(profileid ,1);
			// Each row names a device and the value to send; a row whose device is not in the
			// device list sends nothing.
			Cursor c1=alsaRaAdapter.getProfileActionSelectedprofile(profileid);
			int deviceindex,action,deviceid,actionstatus;
			
			
			if(c1.getCount() > 0)
			{
				
			c1.moveToFirst();
			deviceindex = c1.getColumnIndex("DeviceID");
			action = c1.getColumnIndex("Action");
			
			while(!c1.isAfterLast())
			{
				actionstatus = c1.getInt(action);
				deviceid =  c1.getInt(deviceindex);
				
				Cursor c=alsaRaAdapter.getDeviceList(deviceid);
				int deceviceindex = c.getColumnIndex("DeviceID");
				c.moveToFirst();
				
					if(c.getCount()>0)
					{
						
						String sendMessage = "";
						sendMessage = "at+ha";
						String deviceaddress=c.getString(deceviceindex);
						int DeviceCategory=c.getInt(c.getColumnIndex("DeviceCategory"));
						
						if(DeviceCategory != 5)
						{
							// For address 12 and action 1 the message is "at+ha 12 1\r\n".
							sendMessage +=" "+deviceaddress;
		
							if(actionstatus == 1)
							{
								sendMessage +=" "+actionstatus;
							}
							else
							{
								sendMessage +=" "+actionstatus;
							}
							
							sendMessage +="\r\n";	
							
							deviceConnectionManager.SendMessage(sendMessage);
							
						}
						else
						{
							// Colour device: red, green and blue channels sit at consecutive addresses
							String colourValues[] = ProfileSetting.getColourValue(actionstatus);
							// The stored address must parse as a decimal int or activate ends with
							// NumberFormatException. With red at 40, the sends are 43 with 0, then
							// 40 red, 42 blue and 41 green, in that order.
							int IDRed = Integer.parseInt(deviceaddress);
							int IDBlue = (IDRed +2);
							int IDGreen = (IDRed +1);
							
							int RANDOM = (IDRed +3);
							String Message1 = "at+ha ";
							String ID01	= Message1 + RANDOM + " 0" + "\r\n";
							
							String Message2 = "at+ha "; 
							String Message3 = Message2 +IDRed +" "+ colourValues[0] + "\r\n";
							
							String Message4 = "at+ha "; 
							String Message5 = Message4 +IDBlue +" "+ colourValues[2] + "\r\n";
							
							String Message6 = "at+ha "; 
							String Message7 = Message6 +IDGreen +" "+ colourValues[1] + "\r\n";

							deviceConnectionManager.SendMessage(ID01);
							deviceConnectionManager.SendMessage(Message3);
							deviceConnectionManager.SendMessage(Message5);
							deviceConnectionManager.SendMessage(Message7);							
											
															
						}						
						
						c.moveToNext();						
					}
					c.close();
					c1.moveToNext();
			}
			c1.close();
		}
		
	}

	public void deactivate(int profileid)
	{
		alsaRaAdapter.updateProfileNames(profileid ,0);
		Cursor c1=alsaRaAdapter.getProfileActionSelectedprofile(profileid);
		int deceviceindex, action, deviceid, actionstatus;
		if(c1.getCount() > 0)
		{
			c1.moveToFirst();
			deceviceindex = c1.getColumnIndex("DeviceID");
			action = c1.getColumnIndex("Action");
			
			while(!c1.isAfterLast())
			{
				 actionstatus = c1.getInt(action);
				 deviceid =  c1.getInt(deceviceindex);
				
				Cursor c=alsaRaAdapter.getDeviceList(deviceid);
				int deviceindex = c.getColumnIndex("DeviceID");
				
				if(c.getCount() > 0)
				{
					String sendMessage = "";
					sendMessage = "at+ha";
					c.moveToFirst();
					String deviceaddress=c.getString(deviceindex);

					sendMessage +=" "+deviceaddress;
					
					// Send the inverse of the profile's action
					if(actionstatus == 0)
					{
						// For address 12, action 0 sends "at+ha 12 01\r\n"; any other action, 1
						// included, sends 00.
						sendMessage +=" 01";
					}
					else
					{
						sendMessage +=" 00";
					}
					
					sendMessage +="\r\n";	

										
					deviceConnectionManager.SendMessage(sendMessage);	
					// A colour device's green and blue channels, set by activate, go off too
					if(c.getInt(c.getColumnIndex("DeviceCategory")) == 5)
						ProfileSetting.colourChannelsOff(deviceConnectionManager, deviceaddress);
				}
				
				c.close();
				c1.moveToNext();
			}
			
			c1.close();
	 }
		
	}
	
	
}
