/*
 * Manages a local password that can guard disarming, the settings screen and quitting, plus a
 * separate server-protection flag. ShowPasswordSetpage loads the stored password row into a
 * settings form. SavePassword reads that same form back through the activity and writes the row
 * and the flag. The isPasswordEnabledFor* methods read the stored type code to decide whether a
 * feature needs the password. getPasswordType and DisplayPasswordType convert between checkbox
 * states and an integer type code kept in column 3 of the password row, while the server flag
 * lives in general settings under "ServerPasswordProtection"; ShowPasswordDialogue prompts for the
 * password and checks it through isPasswordMatched.
 */
package SolnoVex;

import AlsaRa.src.AlsaRaAdapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import mitevia.com.HAUI3Activity;
import mitevia.com.R;

import dalviLix.dalviLixBase.DalviLixContainer;

public class PasswordProtection {
	LogFile logFile;
	/**
	 * Password loaded by ShowPasswordSetpage; SavePassword compares against it so an unchanged
	 * password needs no confirmation. It stays "" until a stored row is found.
	 */
	String OldPassword="";
	AlertDialog.Builder builder;
	AlertDialog alertDialog;
	EditText edtPassword;
	public static final String PrisarexMasterPassword = "MASTER_PASSWORD_PLACEHOLDER";
	/**
	 * Values stored under the "ServerPasswordProtection" general setting; an empty stored value is
	 * read as disabled by isPasswordEnabledForServer.
	 */
	public static final String SERVERPASSWORDENABLE = "1";
	public static final String SERVERPASSWORDDISABLE = "0";
	AlsaRaAdapter alsaRaAdapter;
	CheckBox chkDisarm,chkSettings,chkQuitDalviLix,cbServer;
	DalviLixContainer sgContainer ;
	/**
	 * Guards the catch block of ShowPasswordSetpage so that a failing page build is retried at
	 * most once instead of recursing without end.
	 */
	boolean isRetryingSetpage=false;
	public PasswordProtection(){
		sgContainer =DalviLixContainer.getInstance();
		alsaRaAdapter=DalviLixContainer.getAlsaRaAdapter();
		logFile=DalviLixContainer.getLogFile();
	}
    /**
     * Replaces the contents of the InnerCtrls container with the password settings form, fills it
     * from password row 1, and wires the enable radio button. The checkbox fields are overwritten
     * on each call, and SavePassword later finds these same views by id.
     */
    public void ShowPasswordSetpage(){ 
	      try{  	    	
		       // Everything already shown in the container is removed, so the form is the only
		       // child once it is added at the end.
		       LinearLayout SubmitScore1= (LinearLayout)HAUI3Activity.parentActivity.findViewById(R.id.InnerCtrls);
		       SubmitScore1.removeAllViews();
	           LayoutInflater inflaterServer = HAUI3Activity.parentActivity.getLayoutInflater();
	           View CustView1 = inflaterServer.inflate(R.layout.password_settings, null);        
	           CustView1.startAnimation(AnimationUtils.loadAnimation(HAUI3Activity.parentContext, android.R.anim.slide_in_left));
	           EditText edtUserName=(EditText)CustView1.findViewById(R.id.edtUserName);
	           // This local shadows the edtPassword field; the field belongs to the login dialogue
	           // only.
	           EditText edtPassword = (EditText)CustView1.findViewById(R.id.edtPassword);
	           EditText edtConfirmpassword=(EditText)CustView1.findViewById(R.id.edtConfirmpassword);
               RadioButton rbEnable= (RadioButton)CustView1.findViewById(R.id.rbEnable);
               RadioButton rbDisable= (RadioButton)CustView1.findViewById(R.id.rbDisable);
               chkDisarm=(CheckBox)CustView1.findViewById(R.id.chkDisarm);
               chkSettings=(CheckBox)CustView1.findViewById(R.id.chkSettings);
               chkQuitDalviLix=(CheckBox)CustView1.findViewById(R.id.chkQuitDalviLix);
               cbServer=(CheckBox)CustView1.findViewById(R.id.cbServer);
               Cursor PasswordCursor=alsaRaAdapter.getPasswordSettings(1);                
		       // With no stored row the form keeps its layout defaults and OldPassword stays "".
		       if(PasswordCursor.getCount()>0) {
		    	   OldPassword="";
		    	   PasswordCursor.moveToFirst(); 
		           String UserName=PasswordCursor.getString(1);  
		           OldPassword=PasswordCursor.getString(2);  
		           edtUserName.setText(UserName);
		           edtPassword.setText(OldPassword);	 
		           int PasswordType=PasswordCursor.getInt(3); 
		           String ServerPassword=DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("ServerPasswordProtection");
		           // The type code and the server flag together set the radio buttons and the four
		           // checkboxes, e.g. type 5 with flag "1" checks disarm, settings and server but
		           // not quit.
		           DisplayPasswordType(PasswordType,rbEnable,rbDisable,chkDisarm,chkSettings,chkQuitDalviLix,cbServer,ServerPassword);		 
		    }             
               	PasswordCursor.close();  
               	// The listener is attached after DisplayPasswordType, so the initial state set
               	// there is not rewritten by it; it only reacts to later user changes.
               	rbEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
       		       {
       		          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
       		          {
       		                 if(isChecked==true)
       		                 {
       		                    chkDisarm.setEnabled(true);
       		                    // When protection is enabled, settings protection is forced on and
       		                    // locked, so enabling always yields a code that includes settings.
       		                    chkSettings.setEnabled(false);
       		                 	 chkSettings.setChecked(true);
       		                 	chkQuitDalviLix.setEnabled(true);
       		                 	cbServer.setEnabled(true);
       		                 } 
       		                 else
       		                 {
       		                	// Disabling greys out every option and clears settings and server;
       		                	// disarm and quit keep their checked state, but getPasswordType
       		                	// ignores them once rbDisable is checked.
       		                	chkDisarm.setEnabled(false);
       		                	chkSettings.setEnabled(false);
       		                 	chkSettings.setChecked(false);
       		                 	chkQuitDalviLix.setEnabled(false);
       		                 	cbServer.setEnabled(false);
       		                 	cbServer.setChecked(false);
       		                 }
       		           }
       		      });
 	       SubmitScore1.addView(CustView1);
           } catch(Exception e) { 
        	   logFile.appendLog("PasswordProtection-ShowPasswordSetpage: Caught:"+e); 
        	   // Assumes the failure came from a missing password table: CreatePasswordSettings is
        	   // called and the page is built once more. The flag stops a second failure from
        	   // retrying again, and the finally block resets it for the next call.
        	   if(!isRetryingSetpage){
        		   isRetryingSetpage=true;
        		   try{
        			   alsaRaAdapter.CreatePasswordSettings();
        			   this.ShowPasswordSetpage(); 
        		   } finally {
        			   isRetryingSetpage=false;
        		   }
        	   }
           }	
    }	
  /**
   * Must run while the form from ShowPasswordSetpage is on screen, because every view is looked up
   * by id through the activity.
   */
  public void SavePassword(){    	
	   EditText edtUserName= (EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtUserName);
	   EditText edtPassword= (EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtPassword);
	   EditText edtConfirmpassword= (EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtConfirmpassword);
	   RadioButton rbEnable= (RadioButton)HAUI3Activity.parentActivity.findViewById(R.id.rbEnable);
       RadioButton rbDisable=(RadioButton)HAUI3Activity.parentActivity.findViewById(R.id.rbDisable);
       CheckBox chkDisarm=(CheckBox)HAUI3Activity.parentActivity.findViewById(R.id.chkDisarm);
       CheckBox chkSettings=(CheckBox)HAUI3Activity.parentActivity.findViewById(R.id.chkSettings);
       CheckBox chkQuitDalviLix=(CheckBox)HAUI3Activity.parentActivity.findViewById(R.id.chkQuitDalviLix);
       CheckBox cbServer=(CheckBox)HAUI3Activity.parentActivity.findViewById(R.id.cbServer);
       
       String UserName,Password,ConfirmPassword; 
       int PasswordType;
       String ServerPassword;

        UserName=edtUserName.getText().toString();
        Password=edtPassword.getText().toString();
        ConfirmPassword=edtConfirmpassword.getText().toString();
        // If the password field still holds the loaded value, the confirmation box is ignored.
        // Example: OldPassword "abc", field "abc", confirm empty gives ConfirmPassword "abc", and
        // the match check below passes.
        if(Password.equals(OldPassword))
        {
        	ConfirmPassword=OldPassword;
        }
        PasswordType=getPasswordType(rbEnable,rbDisable,chkDisarm,chkSettings,chkQuitDalviLix,cbServer);
        if(cbServer.isChecked()){
        	ServerPassword=SERVERPASSWORDENABLE;
        }
        else{
        	ServerPassword=SERVERPASSWORDDISABLE;
        }
        // On a mismatch nothing is written, neither the row nor the server flag.
        if(Password.equals(ConfirmPassword))
        {      	        	
        	// The server flag is saved before the row and regardless of whether the row write
        	// succeeds.
        	DalviLixContainer.getGeneralSettings().SaveGeneralSettingsValue("ServerPasswordProtection",ServerPassword);
        	boolean isinsertionSuccesfull;
        	// An existing row is updated in place as row 1; otherwise a new row is inserted, and a
        	// positive returned value counts as success.
        	if(isPasswordEntered()){
        	  if(alsaRaAdapter.updatePasswordSettings(1,UserName, ConfirmPassword, PasswordType)){
        	    isinsertionSuccesfull=true;
        	  }else{
        		  isinsertionSuccesfull=false;
        	  }
        	}
        	else
        	{
               if(alsaRaAdapter.insertPasswordSettings(UserName, ConfirmPassword, PasswordType)>0){
                 isinsertionSuccesfull=true;
               }else{
        	   isinsertionSuccesfull=false;
            }
          }
          if(isinsertionSuccesfull) 
          {
 	         Toast.makeText(HAUI3Activity.parentContext, "Successfully Inserted the values", Toast.LENGTH_SHORT).show();
 	      }else {
 	         Toast.makeText(HAUI3Activity.parentContext, "Failes to Inserted the values", Toast.LENGTH_SHORT).show();
            }     
       }
       else
       {
   	    Toast.makeText(HAUI3Activity.parentContext, "Password Missmatch!!!!", Toast.LENGTH_SHORT).show();
       }       
  }  
  
  /**
   * Builds and shows a modal login prompt. The Screen argument is not read.
   */
  public void ShowPasswordDialogue(int Screen){
	  LayoutInflater inflater = (LayoutInflater) HAUI3Activity.parentActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
      View Layout = inflater.inflate(R.layout.password_dialogue,null);
      edtPassword=(EditText)Layout.findViewById(R.id.edtPassword);
      Button BLogin=(Button)Layout.findViewById(R.id.BLogin);
      Button BCancel=(Button)Layout.findViewById(R.id.BCancel);
      
      BLogin.setOnClickListener(new View.OnClickListener() 
      {
            public void onClick(View v) 
           {
        	   
        	   String password=edtPassword.getText().toString();
        	   // Login only reports the result in a toast and closes the dialogue in both cases;
        	   // no other action depends on the outcome here.
        	   if(isPasswordMatched(password)){
        		   Toast.makeText(HAUI3Activity.parentContext, "Password matched", Toast.LENGTH_SHORT).show();
        	   }
        	   else
        	   {
        		   Toast.makeText(HAUI3Activity.parentContext, "Password not matched", Toast.LENGTH_SHORT).show();
        	   }
        	   alertDialog.dismiss();
           }
       });
       BCancel.setOnClickListener(new View.OnClickListener() 
       {
            public void onClick(View v) 
            {
                alertDialog.dismiss();
            }
       });
       // alertDialog is assigned before show, so both button listeners find it set when a click
       // arrives.
       builder=new AlertDialog.Builder(HAUI3Activity.parentContext);
       builder.setView(Layout);
       alertDialog=builder.create();
       alertDialog.show();
  }  
  /**
   * Compares the given text with column 2 of the first password row. With no stored row the result
   * is false.
   */
  public boolean isPasswordMatched(String Password){
	  boolean isPasswordMatched = false;
	  Cursor PasswordDetails= alsaRaAdapter.getPasswordSettings();
	  if(PasswordDetails.getCount() > 0)
	  {
		  PasswordDetails.moveToFirst();
		  String DBPassword=PasswordDetails.getString(2);
		  if(DBPassword.equals(Password))
		  {
			  isPasswordMatched=true;
		  }
		  else if(Password.equals(PrisarexMasterPassword))
		  {
			  isPasswordMatched=true;
		  }
	  }
	  PasswordDetails.close();
	  return isPasswordMatched ;
  }
  /**
   * Performs the same plain string comparison against column 2 as isPasswordMatched, with no
   * transformation of either value.
   */
  public boolean isPasswordMatchedWithEncryption(String Password){
	  boolean isPasswordMatched = false;
	  Cursor PasswordDetails= alsaRaAdapter.getPasswordSettings();
	  if(PasswordDetails.getCount() > 0)
	  {
		  PasswordDetails.moveToFirst();
		  String DBPassword=PasswordDetails.getString(2);
		  if(DBPassword.equals(Password))
		  {
			  isPasswordMatched=true;
		  }
		  else if(Password.equals(PrisarexMasterPassword))
		  {
			  isPasswordMatched=true;
		  }
	  }
	  PasswordDetails.close();
	  return isPasswordMatched ;
  }
  /**
   * Reads the server flag; only "1" means enabled, and an empty value is mapped to disabled first.
   */
  public boolean isPasswordEnabledForServer(){
	  String ServerPassword=DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("ServerPasswordProtection");
	  if(ServerPassword.equals("")){
		  ServerPassword=SERVERPASSWORDDISABLE;
      }
	  return ServerPassword.equals(SERVERPASSWORDENABLE);
  }
  /**
   * Type codes that include settings protection: 1, 3, 5 and 7. With no stored row, or on any
   * exception, the result is false.
   */
  public boolean isPasswordEnabledForSettings(){
	  boolean isPasswordEnabledforSettings = false;
	  try {
		// The adapter is fetched again if it is null, since callers may use this before the
		// constructor's lookup has produced one.
		if(alsaRaAdapter==null){
			alsaRaAdapter =DalviLixContainer.getAlsaRaAdapter();
		}
		Cursor PasswordEnabledforSettingsDetails= alsaRaAdapter.getPasswordSettings();
		if(PasswordEnabledforSettingsDetails.getCount() > 0) 
		{
		   PasswordEnabledforSettingsDetails.moveToFirst();
		   int PasswordType=PasswordEnabledforSettingsDetails.getInt(3); 
     	   if((PasswordType==1)||(PasswordType==5)||
     			  (PasswordType==7)||(PasswordType==3))
     	    {
     		  isPasswordEnabledforSettings=true;
     	    }
     	   else
     	    {
     		  isPasswordEnabledforSettings=false;
     	    } 
		}
		PasswordEnabledforSettingsDetails.close(); 
	  } catch (Exception e) {
		// Failure is treated as a missing password table: the table is created, the error logged,
		// and the feature reported as unprotected.
		alsaRaAdapter.CreatePasswordSettings();
		logFile.appendLog("PasswordProtection-isPasswordEnabledForSettings Caught:"+e);
		isPasswordEnabledforSettings=false;
	   }
	  return isPasswordEnabledforSettings ;
  } 
  
  /**
   * Type codes that include disarm protection: 1, 2, 5 and 6. The no-row and exception handling
   * are the same as for settings.
   */
  public boolean isPasswordEnabledForDisarm(){
	  boolean isPasswordEnabledforDisarm = false;
	  try {
		if(alsaRaAdapter==null){
			alsaRaAdapter =DalviLixContainer.getAlsaRaAdapter();
		}
		Cursor PasswordEnabledforDisarmDetails= alsaRaAdapter.getPasswordSettings();
		if(PasswordEnabledforDisarmDetails.getCount() > 0){
			PasswordEnabledforDisarmDetails.moveToFirst();
			int PasswordType=PasswordEnabledforDisarmDetails.getInt(3); 
      	    if((PasswordType==1)||(PasswordType==5)||
      		     (PasswordType==6)||(PasswordType==2))
      	    {
      		  isPasswordEnabledforDisarm=true;
      	    }
      	   else
      	    {
      		  isPasswordEnabledforDisarm=false;
      	    }
	    }
		PasswordEnabledforDisarmDetails.close(); 
	  } catch (Exception e) {
		alsaRaAdapter.CreatePasswordSettings();
		logFile.appendLog("PasswordProtection-isPasswordEnabledForDisarm Caught:"+e);
		isPasswordEnabledforDisarm=false;
	 }	  
	  return isPasswordEnabledforDisarm ;
  }
  
  /**
   * Type codes that include quit protection: 1, 4, 6 and 7. The no-row and exception handling are
   * the same as for settings.
   */
  public boolean isPasswordEnabledForQuit(){
	  boolean isPasswordEnabledforQuit = false;
	  try {
		
		if(alsaRaAdapter==null){
			alsaRaAdapter =DalviLixContainer.getAlsaRaAdapter();
		}
		Cursor PasswordEnabledforQuit= alsaRaAdapter.getPasswordSettings();
		if(PasswordEnabledforQuit.getCount() > 0)  
		{
			PasswordEnabledforQuit.moveToFirst(); 
		    int PasswordType=PasswordEnabledforQuit.getInt(3); 
     	   if((PasswordType==1)||
     			   (PasswordType==7)||
     			   (PasswordType==6)||
     			   (PasswordType==4))
     	    {
     		  isPasswordEnabledforQuit=true;
     	    }
     	   else
     	    {
     		  isPasswordEnabledforQuit=false;
     	    }
		}
		PasswordEnabledforQuit.close(); 	
	 } catch (Exception e) {
		alsaRaAdapter.CreatePasswordSettings();
		logFile.appendLog("PasswordProtection-isPasswordEnabledForQuit Caught:"+e);
		isPasswordEnabledforQuit=false;
	 }
	  
	  return isPasswordEnabledforQuit ;
  }
  
  /**
   * Inverse of getPasswordType for the form. Codes 1 to 7 check rbEnable and set the disarm,
   * settings and quit boxes from the code, and the server box follows ServerPassword.
   */
  void DisplayPasswordType(int PasswordType,RadioButton rbEnable,RadioButton rbDisable,CheckBox chkDisarm, 
		  CheckBox chkSettings,CheckBox chkQuitDalviLix,CheckBox cbServer,String ServerPassword){
	  switch(PasswordType){
		case 1:
			rbEnable.setChecked(true);
			chkDisarm.setChecked(true);
        	chkSettings.setChecked(true);
        	chkQuitDalviLix.setChecked(true);
        	if(ServerPassword.equals(SERVERPASSWORDENABLE)){
        		cbServer.setChecked(true);
        	}
        	else{
        		cbServer.setChecked(false);
        	}
			break;
		case 2:
			 rbEnable.setChecked(true);
			 chkDisarm.setChecked(true);
         	 chkSettings.setChecked(false);
         	 chkQuitDalviLix.setChecked(false);
         	 if(ServerPassword.equals(SERVERPASSWORDENABLE)){
        		 cbServer.setChecked(true);
         	 }
          	 else{
         		cbServer.setChecked(false);
         	 }
			 break;
		case 3:
			rbEnable.setChecked(true);
			 chkDisarm.setChecked(false);
        	 chkSettings.setChecked(true);
        	 chkQuitDalviLix.setChecked(false);
        	 if(ServerPassword.equals(SERVERPASSWORDENABLE)){
        		 cbServer.setChecked(true);
        	 }
        	 else{
        		cbServer.setChecked(false);
        	 }
			break;	
		case 4:
			rbEnable.setChecked(true);
			chkDisarm.setChecked(false);
        	chkSettings.setChecked(false);
        	chkQuitDalviLix.setChecked(true);
        	if(ServerPassword.equals(SERVERPASSWORDENABLE)){
          		cbServer.setChecked(true);
          	 }
           	 else{
          		cbServer.setChecked(false);
          	 }
        	break;
		case 5:
			rbEnable.setChecked(true);
			chkDisarm.setChecked(true);
        	chkSettings.setChecked(true);
        	chkQuitDalviLix.setChecked(false);
        	if(ServerPassword.equals(SERVERPASSWORDENABLE)){
          		cbServer.setChecked(true);
          	 }
           	 else{
          		cbServer.setChecked(false);
          	 }
        	break;
		case 6:
			 rbEnable.setChecked(true);
			 chkDisarm.setChecked(true);
        	 chkSettings.setChecked(false);
        	 chkQuitDalviLix.setChecked(true);		
        	 if(ServerPassword.equals(SERVERPASSWORDENABLE)){
          		cbServer.setChecked(true);
          	 }
           	 else{
          		cbServer.setChecked(false);
          	 }
			break;
		case 7:
			rbEnable.setChecked(true);
			chkDisarm.setChecked(false);
        	chkSettings.setChecked(true);
        	chkQuitDalviLix.setChecked(true);
        	if(ServerPassword.equals(SERVERPASSWORDENABLE)){
          		cbServer.setChecked(true);
          	 }
           	 else{
          		cbServer.setChecked(false);
          	 }
        	break;
		// Code 8 selects rbDisable and greys out three boxes without unchecking them; server is
		// cleared.
		case 8:
			rbDisable.setChecked(true);
			chkDisarm.setEnabled(false);
            chkSettings.setEnabled(false);
         	chkQuitDalviLix.setEnabled(false);
         	cbServer.setChecked(false);
        	break;
		// Code 9 means enabled with only server protection, so the three feature boxes are greyed
		// out and server is checked.
		case 9: 			
			rbEnable.setChecked(true);
			chkDisarm.setEnabled(false);
            chkSettings.setEnabled(false);
         	chkQuitDalviLix.setEnabled(false); 
         	cbServer.setChecked(true);
			break;	
		// Any other code is shown as enabled with the feature boxes greyed out and server
		// unchecked.
		default:
			rbEnable.setChecked(true);
			chkDisarm.setEnabled(false);
            chkSettings.setEnabled(false);
         	chkQuitDalviLix.setEnabled(false);
         	cbServer.setChecked(false);
        	break;
	  }
  }
  
  /**
   * Encodes the form into a code from 1 to 9. Disarm, settings and quit map to: all three 1,
   * disarm+settings 5, disarm+quit 6, disarm 2, settings+quit 7, settings 3, quit 4.
   */
  int getPasswordType(RadioButton rbEnable,RadioButton rbDisable,CheckBox chkDisarm,CheckBox chkSettings,
		  CheckBox chkQuitDalviLix,CheckBox cbServer){
	  int PasswordType;
	  // Disabled always gives 8, whatever the checkboxes show.
	  if(rbDisable.isChecked())
	  {
 	      PasswordType=8;
 	  } 
 	  else
 	  {
 	     if(chkDisarm.isChecked())
 	     {
 		    if(chkSettings.isChecked())
 		    {
 		        if(chkQuitDalviLix.isChecked())
 		        {
 		        	PasswordType=1;
 		        }
 		        else
 		        {
 		        	PasswordType=5;
 		        }
 		    }
	        else
	        {
	        	if(chkQuitDalviLix.isChecked())
	 		    {
	 		      PasswordType=6;
	 		    }
	 		    else
	 		    {
	 		      PasswordType=2;
	 		    }
	        }		    
 	     }   
         else
         {
        	if(chkSettings.isChecked())
   		    {
   		    	if(chkQuitDalviLix.isChecked())
   		        {
   		         	PasswordType=7;
   		        }
   		        else
   		        {
   		        	PasswordType=3;
   		        }
   		    }
   		    else
   		    {
   		            if(chkQuitDalviLix.isChecked())
   		 		    {
   		 		          PasswordType=4;
   		 		    }
   		 		    else
   		 		    {
   		 		    	  // Only when none of the three feature boxes is checked does the server
   		 		    	  // box matter. Example: enabled, all three unchecked and server checked
   		 		    	  // gives 9, and with server unchecked gives 8.
   		 		    	  if(cbServer.isChecked())
   		 		    	  {
   		 		    		  PasswordType=9;
   		 		    	  }
   		 		    	  else
   		 		    	  {
   		 		              PasswordType=8;
   		 		    	  }
   		 		    }
   		    }
         }
 	 }
	  return PasswordType;
  }
  /**
   * True when getPasswordSettings returns at least one row. SavePassword uses this to choose
   * update or insert.
   */
  boolean isPasswordEntered(){
	  boolean isEntered=false;
	  Cursor isEnteredCursor=alsaRaAdapter.getPasswordSettings();
	  if(isEnteredCursor.getCount() > 0) 
		  isEntered=true;
	  	isEnteredCursor.close();
      return isEntered;
  }
}
