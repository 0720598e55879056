/*
 * Registers a client account, an installation and a named DalviLix device with a remote push
 * server, and keeps a local copy of those details. It also stores related settings. UI methods
 * copy form or dialog fields into shared instance fields, then start one of several AsyncTask
 * subclasses. Their doInBackground sends comma-separated commands by starting
 * PushNotificationService with an Intent, and most of them block in
 * ControlServerClientRegistrationMessages until the reply arrives through the static Reply and
 * Registration fields. Several onPostExecute methods look for a known reply phrase in the shared
 * ServerUpdationStatus, write the details locally through alsaRaAdapter, show a toast and may open
 * the next dialog in the chain: login, client details, installation, device name, then an offer to
 * restart. Two separate paths use plain HTTP POSTs, one to add the device and one to fetch an
 * existing user's details.
 */
package RenlaVan.src;

import GalroBex.src.OfflineLicenseList;

import AlsaRa.src.AlsaRaAdapter;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import prisarex.URLEncode.src.URLEncodeDecode;
import prisarex.pushnotification.ClassManager;
import prisarex.pushnotification.PushNotificationService;

import mitevia.com.GCMAPIAccess;
import mitevia.com.HAUI3Activity;
import mitevia.com.R;
import mitevia.com.DalviLixService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import dalviLix.dalviLixBase.DalviLixContainer;

public class ServerRegistration
	{
		/**
		 * First word of each push command. It selects the family (client, registration fetch,
		 * installation, DalviLix), so the numeric command codes below can repeat across families.
		 */
		public static final String CLIENTREGISTRATIONMESSAGE = "UpdClientReg";
		public static final String FETCHREGISTRATIONINFO = "getreginfo";
		public static final String INSTALLATIONREGISTRATIONMESSAGE = "updinstlist";
		public static final String SMARTGARDREGISTRATIONMESSAGE = "updSGlist";
		/**
		 * Command codes sent as the second comma field after the device ID: 1 checks existence, 2
		 * creates and 3 updates, and the client family also has 4 for a password change. The same
		 * number means a different action under each verb.
		 */
		public static final int    CHECKCLIENTEXISTCOMMAND = 1;
		public static final int    CREATECLIENTCOMMAND = 2;
		public static final int    UPDATECLIENTCOMMAND = 3;
		public static final int    UPDATECLIENTPASSWORD = 4;
		public static final int    CHECKINSTALLATIONEXISTCOMMAND = 1;
		public static final int    CREATEINSTALLATIONCOMMAND = 2;
		public static final int    UPDATEINSTALLATIONCOMMAND = 3;
		public static final int    CHECKSMARTGARDEXISTCOMMAND = 1;
		public static final int    CREATESMARTGARDCOMMAND = 2;
		public static final int    UPDATESMARTGARDCOMMAND = 3;
		/**
		 * Reply phrases matched with contains() against ServerUpdationStatus, so a reply only has
		 * to include the phrase. For example, "UpdClientRegReply success,..." still counts as
		 * success.
		 */
		public static final String CLIENTREGISTRATIONREPLYSUCCESS = "UpdClientRegReply success";
		public static final String CLIENTREGISTRATIONREPLYFAIL = "UpdClientRegReply fail";
		public static final String FETCHREGISTRATIONREPLYSUCCESS = "RegInfoReply success";
		public static final String INSTALLATIONREPLYSUCESS = "UpdInstListReply success";
		public static final String INSTALLATIONREPLYFAIL = "UpdInstListReply fail";
		public static final String SMARTGARDREPLAYSUCCESS = "UpdSGListReply success";
		public static final String SMARTGARDREPLAYFAIL= "UpdSGListReply fail";
		

		/**
		 * Working copy of the registration data, shared by UI methods and background tasks. It is
		 * filled from dialogs, edit screens, the local user row or a server reply, and read when
		 * the push commands are built.
		 */
		String FirstName = "";
		String LastName = "";
		String Address = "";
		String State = "";
		String Country = "";
		String EmailID = "";
		String AlternateEmailID = "";
		String Password = "";
		String DalviLixName = "";
		String ClientName = "";
		String City = "";
		String Zip = "";
		String InStallationName = "";
		/**
		 * Values taken as the server's current record before an edit. Update commands send them
		 * next to the new values to identify the record being changed.
		 */
		String InstallationNameOld = "";
		String PasswordOld = "";
		String ClientNameOld = "";
		String DalviLixNameOld = "";
		/**
		 * Set true whenever an existing local user row is found and updated.
		 */
		boolean isUpdate = false;
		/**
		 * One progress dialog shared by every task. Each save method replaces it before starting a
		 * task, and the task dismisses whichever dialog is current at that moment.
		 */
		ProgressDialog progressDialog;
		/**
		 * Raw HTTP response of the device POST, shown in the DeviceRegistration toast.
		 */
		String DeviceRegisterStatus;
		String UserRegisterresult;
		/**
		 * Raw HTTP response of the user-details POST, ending with the newline that
		 * convertStreamToString appends.
		 */
		String GetUserDetailsStatus;
		/**
		 * Last reply or exception text seen by a background task. onPostExecute reads it after
		 * doInBackground has finished, and an empty string means no reply arrived.
		 */
		String ServerUpdationStatus = "";
		/**
		 * Credentials typed on the use-existing-registration screen and posted by
		 * GetAllUserDetails. PASS is also the password later stored locally.
		 */
		String EMAIL;
		String PASS;
		
		
		
		/**
		 * Status text used in place of an empty reply once the wait in
		 * ControlServerClientRegistrationMessages has run out.
		 */
		public static final String PUSHSERVERREPLYNULL = "Unable to connect to the server";
		/**
		 * Lock object that ControlServerClientRegistrationMessages waits on, replaced by a new
		 * object on every wait. It is static, so it is shared with whatever code delivers replies.
		 */
		public static Object  Registration;
		/**
		 * Reply text for the current wait. It is reset to "" before each wait, so "" afterwards
		 * means nothing arrived.
		 */
		public static String Reply;
		
		
		/**
		 * Host used to build both HTTP endpoint URLs in this class.
		 */
		public static String ServerAddress =  "192.168.1.125";
		
		
		/**
		 * Shared container and its database adapter, looked up once when the object is built.
		 * Every local read and write in this class goes through alsaRaAdapter.
		 */
		DalviLixContainer sgContainer = DalviLixContainer.getInstance();
		AlsaRaAdapter alsaRaAdapter = DalviLixContainer.getAlsaRaAdapter();
		
		///AsyncTasks
		
		class ServerRegistrationTask extends AsyncTask<Object, Object, Object>
		{
			/**
			 * Sends the full register command. Any exception is caught and ignored, and true is
			 * always returned.
			 */
			@Override
			protected Object  doInBackground(Object... params)
				{
					try
						{
							// The command is only handed to the push service here. No reply is
							// awaited, so doInBackground ends as soon as the service has been
							// started.
							RegisterTheUserOnThePushServer();
							progressDialog.dismiss();
						}
					catch(Exception e)
						{
							
						}
					return true;

				}

			@Override
			protected void onPostExecute(Object result)
				{
					// onPostExecute runs on the UI thread, which is why toasts and dialogs are
					// shown from these methods and not from doInBackground.
					Toast.makeText(HAUI3Activity.parentContext, "Server Register Status:Success", Toast.LENGTH_SHORT).show();	
				}
		}	
		/**
		 * Runs ClientRegistrationManager off the UI thread. isInitialReg marks the dialog chain,
		 * where a success moves on to the installation dialog.
		 */
		class ClientRegistrationTask extends AsyncTask<Object, Object, Object>
		{
			boolean isInitialReg = false;
			
			public ClientRegistrationTask(boolean isinitialreg)
				{
					isInitialReg = isinitialreg;
				}
			
			@Override
			protected Object  doInBackground(Object... params)
				{
					try
						{
							ClientRegistrationManager();
							progressDialog.dismiss();
						}
					catch(Exception e)
						{
							// The dialog is dismissed in the catch as well, so a failed send does
							// not leave the blocking progress dialog on screen. The exception text
							// becomes the toast.
							progressDialog.dismiss();
							ServerUpdationStatus = e.toString();
						}
					return true;

				}

			@Override
			protected void onPostExecute(Object result)
				{
					// Details are written locally only when the server reply contains the success
					// phrase.
					if(ServerUpdationStatus.contains(CLIENTREGISTRATIONREPLYSUCCESS))
						{
							RegisterClientDetailsLocally();	
						}
					Toast.makeText(HAUI3Activity.parentContext, ServerUpdationStatus, Toast.LENGTH_SHORT).show();
					// Only the dialog chain continues to the installation dialog. Edits made from
					// the settings screen stop after the toast.
					if(isInitialReg)
						{
							if(ServerUpdationStatus.contains(CLIENTREGISTRATIONREPLYSUCCESS))
								{
									ShowInstallationRegistrationDialogue();	
								}
						}
					
				}
		}
		/**
		 * Login step of the dialog chain. It checks whether the client exists, creates it if not,
		 * or otherwise fetches its stored details unless a new registration was requested.
		 */
		class ClientLoginTask extends AsyncTask<Object, Object, Object>
		{
			boolean isNewRegistration = false;
			
			
			public ClientLoginTask(boolean isnewReg)
				{
					isNewRegistration = isnewReg;
				}
			
			@Override
			protected Object  doInBackground(Object... params)
				{
					try
						{
							// CheckClientExist sends PasswordOld, which
							// LoginClientRegistrationValuesInDialogue has just set to the typed
							// password.
							CheckClientExist();
							ServerUpdationStatus = ControlServerClientRegistrationMessages();
							// A reply containing the fail phrase leads to the short create command
							// (email, password and name only). The reply to that command then
							// replaces the status.
							if(ServerUpdationStatus.contains(CLIENTREGISTRATIONREPLYFAIL))
								{
									RegisterTheClientOnThePushServerFirstTime();
									ServerUpdationStatus = ControlServerClientRegistrationMessages();
	
								}
							else
								{
									// For an existing client with the new-registration box
									// unchecked, the stored profile is requested. The status then
									// holds the fetch reply instead of the check reply.
									if(!isNewRegistration)
										{
											FetchRegInfo();
											ServerUpdationStatus = ControlServerClientRegistrationMessages();
										}
								}
							progressDialog.dismiss();
						}
					catch(Exception e)
						{
							progressDialog.dismiss();
							ServerUpdationStatus = e.toString();
						}
					return true;

				}

			@Override
			protected void onPostExecute(Object result)
				{
					
					// An empty status here means the 15 second wait ended without a reply.
					if(!ServerUpdationStatus.equals(""))
						{
							// A successful create and a successful check both contain this phrase.
							// In either case the login dialog is closed and the typed email,
							// password and name are saved locally.
							if(ServerUpdationStatus.contains(CLIENTREGISTRATIONREPLYSUCCESS))
								{
									RegisterClientDetailsLocally();	
									alertDialog.dismiss();
								}
							
							
								
							Toast.makeText(HAUI3Activity.parentContext, ServerUpdationStatus, Toast.LENGTH_SHORT).show();
							// For a new registration, success opens the full details dialog,
							// prefilled with the fields gathered so far.
							if(isNewRegistration)
								{
								if(ServerUpdationStatus.contains(CLIENTREGISTRATIONREPLYSUCCESS))
									{
										ShowClientRegistrationDialogueWithValues();
									}
								}
							else
								{
									// For an existing client, the fetch reply carries the profile
									// as comma-separated fields. They are parsed into the shared
									// fields before the prefilled dialog opens.
									if(ServerUpdationStatus.contains(FETCHREGISTRATIONREPLYSUCCESS))
										{
											alertDialog.dismiss();
											ProcessRegistrationDetails(ServerUpdationStatus);
											ShowClientRegistrationDialogueWithValues();	
										}
									
									
								}
						}
					else
						{
							Toast.makeText(HAUI3Activity.parentContext, "Unable to get reply from server. Please try again", Toast.LENGTH_SHORT).show();
						}
				}
		}
		/**
		 * Same pattern as ClientRegistrationTask for the installation step. With isInitialReg
		 * true, a success opens the DalviLix name dialog.
		 */
		class InstallationRegistration extends AsyncTask<Object, Object, Object>
		{
			boolean isInitialReg = false;
			
			public InstallationRegistration(boolean isinitreg)
				{
					isInitialReg = isinitreg;
				}
			@Override
			protected Object  doInBackground(Object... params)
				{
					try
						{
							InstallationRegistrationManager();
							progressDialog.dismiss();
						}
					catch(Exception e)
						{
							progressDialog.dismiss();
							ServerUpdationStatus = e.toString();
						}
					return true;

				}

			@Override
			protected void onPostExecute(Object result)
				{
					// The installation name is stored locally only after the reply contains the
					// success phrase.
					if(ServerUpdationStatus.contains(INSTALLATIONREPLYSUCESS))
						{
							RegisterInstallationDetailsLocally();
						}
					Toast.makeText(HAUI3Activity.parentContext, ServerUpdationStatus, Toast.LENGTH_SHORT).show();
					if(isInitialReg)
						{
							if(ServerUpdationStatus.contains(INSTALLATIONREPLYSUCESS))
								{
									ShowDalviLixRegistrationDialogue();	
								}
						}
					
					
				}
		}
		/**
		 * Last step of the chain: registers the device name and, on success, stores it locally and
		 * offers a restart.
		 */
		class DalviLixRegistration extends AsyncTask<Object, Object, Object>
		{
			@Override
			protected Object  doInBackground(Object... params)
				{
					try
						{
							DalviLixRegistrationManager();
							progressDialog.dismiss();
						}
					catch(Exception e)
						{
							progressDialog.dismiss();
							ServerUpdationStatus = e.toString();
						}
					return true;

				}

			@Override
			protected void onPostExecute(Object result)
				{
					if(ServerUpdationStatus.contains(SMARTGARDREPLAYSUCCESS))
						{
							// Besides writing the local row, InsertDeviceRegistration sends an
							// UpdateDev push command through SaveDalviLixName.
							InsertDeviceRegistration(DalviLixName);
						}
					Toast.makeText(HAUI3Activity.parentContext, ServerUpdationStatus, Toast.LENGTH_SHORT).show();
					if(ServerUpdationStatus.contains(SMARTGARDREPLAYSUCCESS))
						{
							// Action code 8 makes DoTheOKAction call RestartTheApplication when
							// the user answers Yes.
							ShowDialog("You need to Restart the DalviLix to take this action effect. Can we restart DalviLix",8,0,0);
						}
					
					
				}
		}
		/**
		 * Posts the device details over HTTP. Unlike the push-based tasks, the result comes back
		 * directly in DeviceRegisterStatus.
		 */
		class DeviceRegistration extends AsyncTask<Object, Object, Object>
		{
			@Override
			protected Object  doInBackground(Object... params)
				{
					try
						{
							RegisterDeviceIntheServer(DalviLixName);
							progressDialog.dismiss();
						}
					catch(Exception e)
						{
							
						}
					return true;

				}

			@Override
			protected void onPostExecute(Object result)
				{
					Toast.makeText(HAUI3Activity.parentContext, "Device Register Status:"+DeviceRegisterStatus, Toast.LENGTH_SHORT).show();
					
				}
		}	
		/**
		 * Fetches an existing user's details with an HTTP POST built from EMAIL and PASS.
		 */
		class GetUserDeatail extends AsyncTask<Object, Object, Object>
		{
			@Override
			protected Object  doInBackground(Object... params)
				{
					try
						{
							GetAllUserDetails();
						}
					catch(Exception e)
						{
							
						}
					return true;

				}

			@Override
			protected void onPostExecute(Object result)
				{
					// Dismissed here on the UI thread because this task's background part does not
					// dismiss the dialog itself.
					progressDialog.dismiss();
					// trim removes the trailing newline that convertStreamToString appends after
					// every line, which lets the exact-match check below succeed.
					String ResponseMesssage = GetUserDetailsStatus.trim();
					// Only this exact text is treated as a rejection. Any other response is parsed
					// as the ampersand-separated profile.
					if(ResponseMesssage.equals("Invalid Username or Password"))
						{
							Toast.makeText(HAUI3Activity.parentContext, "Invalid Username or Password", Toast.LENGTH_SHORT).show();
						}
					else
						{
							ProcessToGetDetailsOfUserFromServer(ResponseMesssage);
						}
					
					
				}
		}
		
		
		

		
		/**
		 * Builds the settings list. It shows the registration ID from GCMAPIAccess and adds three
		 * entries whose clicks open the client, installation and DalviLix edit screens.
		 */
		public void ShowRegistrationFullOptions()
			{
				 EditText edtRegID = (EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtRegID);
				 edtRegID.setText(GCMAPIAccess.RegID);

				LinearLayout submitScoreLayout1=(LinearLayout)HAUI3Activity.parentActivity.findViewById(R.id.lnr_server_settings_list);
				// The list is cleared first so that calling this again does not duplicate the
				// entries.
				submitScoreLayout1.removeAllViews();
				
				
				ShowClientRegistrationScreen(submitScoreLayout1);
				ShowInstallationRegistrationScreen(submitScoreLayout1);
				ShowDalviLixRegistrationScreen(submitScoreLayout1);
			}
		
		///Dialogs
		
		
		AlertDialog.Builder builder;
		/**
		 * The most recently shown registration dialog. Every Save and Skip listener, and
		 * ClientLoginTask, dismiss this field, so they always act on whichever dialog was created
		 * last.
		 */
		AlertDialog alertDialog;
		/**
		 * Login dialog at the start of the chain. It closes only through Skip or after a
		 * successful login in ClientLoginTask.
		 */
		public void ShowClientLoginDialogue()
			{
				
				LayoutInflater inflater = (LayoutInflater) HAUI3Activity.parentActivity.getSystemService(HAUI3Activity.parentActivity.LAYOUT_INFLATER_SERVICE);
				final View layout = inflater.inflate(R.layout.dialog_client_first_registration, null);
				Button BUserRegistrationSave  = (Button)layout.findViewById(R.id.BUserRegistrationSave);
				Button btnSkip  = (Button)layout.findViewById(R.id.btnSkip);
				
				
				BUserRegistrationSave.setOnClickListener
				(
						new OnClickListener()
						{
							
							@Override
							public void onClick(View v)
								{
									
									// The dialog stays open while the login task runs.
									// ClientLoginTask dismisses it once a reply contains a success
									// phrase.
									LoginClientRegistrationValuesInDialogue(layout);
								}
						}
				);
				btnSkip.setOnClickListener
				(
						new OnClickListener()
						{
							
							@Override
							public void onClick(View v)
								{
									alertDialog.dismiss();
								}
						}
				);
				
				
				
				builder = new AlertDialog.Builder(HAUI3Activity.parentContext);
				builder.setView(layout);
				
				alertDialog = builder.create();
				alertDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation; // set animation
				// With cancelable off, the Back key does not close the dialog, so the user leaves
				// only through its buttons.
				alertDialog.setCancelable(false);
				alertDialog.show();
				
				
				 
				
			}
		
		/**
		 * Same client form as ShowClientRegistrationDialogue, but prefilled from the shared fields
		 * that ClientLoginTask or ProcessRegistrationDetails have just set.
		 */
		public void ShowClientRegistrationDialogueWithValues()
			{
				LayoutInflater inflater = (LayoutInflater) HAUI3Activity.parentActivity.getSystemService(HAUI3Activity.parentActivity.LAYOUT_INFLATER_SERVICE);
				final View layout = inflater.inflate(R.layout.dialog_client_registration, null);
				EditText edtFirstName = (EditText)layout.findViewById(R.id.edtFirstName);				
				EditText edtLastName = (EditText)layout.findViewById(R.id.edtLastName);				
				EditText edtAddress = (EditText)layout.findViewById(R.id.edtAddress);				
				EditText edtState = (EditText)layout.findViewById(R.id.edtState);				
				EditText edtCountry = (EditText)layout.findViewById(R.id.edtCountry);				
				EditText edtEmailID = (EditText)layout.findViewById(R.id.edtEmailID);				
				
				EditText edtPassword = (EditText)layout.findViewById(R.id.edtPassword);				
				EditText edtConfirmPassword = (EditText)layout.findViewById(R.id.edtConfirmPassword);				
				EditText edtClientName = (EditText)layout.findViewById(R.id.edtClientName);				
				EditText edtCity = (EditText)layout.findViewById(R.id.edtCity);				
				EditText edtZip= (EditText)layout.findViewById(R.id.edtZip);
				
				edtFirstName.setText(FirstName);
				edtLastName.setText(LastName);
				edtAddress.setText(Address);
				edtCity.setText(City);
				edtState.setText(State);
				edtCountry.setText(Country);
				edtZip.setText(Zip);
				edtEmailID.setText(EmailID);
				edtPassword.setText(Password);
				// The confirm field gets the same password, so saving without edits passes the
				// match check.
				edtConfirmPassword.setText(Password);
				edtClientName.setText(ClientName);
				
				
				Button BUserRegistrationSave  = (Button)layout.findViewById(R.id.BUserRegistrationSave);
				Button btnSkip  = (Button)layout.findViewById(R.id.btnSkip);
	 
				
				
				BUserRegistrationSave.setOnClickListener
				(
						new OnClickListener()
						{
							
							@Override
							public void onClick(View v)
								{
									// Save starts ClientRegistrationTask(true), and the dialog
									// closes at once, before any reply arrives.
									SaveClientRegistrationValuesInDialogue(layout);
									alertDialog.dismiss();
								}
						}
				);
				btnSkip.setOnClickListener
				(
						new OnClickListener()
						{
							
							@Override
							public void onClick(View v)
								{
									alertDialog.dismiss();
								}
						}
				);
				
				
				
				builder = new AlertDialog.Builder(HAUI3Activity.parentContext);
				builder.setView(layout);
				
				alertDialog = builder.create();
				alertDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation; // set animation
				alertDialog.setCancelable(false);
				alertDialog.show();

		
			}
		
		/**
		 * Empty version of the client details dialog. Saving starts the same chain as the
		 * prefilled version.
		 */
		public void ShowClientRegistrationDialogue()
			{
				LayoutInflater inflater = (LayoutInflater) HAUI3Activity.parentActivity.getSystemService(HAUI3Activity.parentActivity.LAYOUT_INFLATER_SERVICE);
				final View layout = inflater.inflate(R.layout.dialog_client_registration, null);
				Button BUserRegistrationSave  = (Button)layout.findViewById(R.id.BUserRegistrationSave);
				Button btnSkip  = (Button)layout.findViewById(R.id.btnSkip);
				
				
				BUserRegistrationSave.setOnClickListener
				(
						new OnClickListener()
						{
							
							@Override
							public void onClick(View v)
								{
									SaveClientRegistrationValuesInDialogue(layout);
									alertDialog.dismiss();
								}
						}
				);
				btnSkip.setOnClickListener
				(
						new OnClickListener()
						{
							
							@Override
							public void onClick(View v)
								{
									alertDialog.dismiss();
								}
						}
				);
				
				
				
				builder = new AlertDialog.Builder(HAUI3Activity.parentContext);
				builder.setView(layout);
				
				alertDialog = builder.create();
				alertDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation; // set animation
				alertDialog.setCancelable(false);
				alertDialog.show();

				
			}
		
		/**
		 * Installation-name dialog of the chain. Saving starts InstallationRegistration(true).
		 */
		public void ShowInstallationRegistrationDialogue()
			{
				LayoutInflater inflater = (LayoutInflater) HAUI3Activity.parentActivity.getSystemService(HAUI3Activity.parentActivity.LAYOUT_INFLATER_SERVICE);
				final View layout = inflater.inflate(R.layout.dialog_installationchoose, null);
				Button BUserRegistrationSave  = (Button)layout.findViewById(R.id.BUserRegistrationSave);
				Button btnSkip  = (Button)layout.findViewById(R.id.btnSkip);
				
				
				BUserRegistrationSave.setOnClickListener
				(
						new OnClickListener()
						{
							
							@Override
							public void onClick(View v)
								{
									SaveInstallationRegistrationValuesInDialogue(layout);
									alertDialog.dismiss();
								}
						}
				);
				btnSkip.setOnClickListener
				(
						new OnClickListener()
						{
							
							@Override
							public void onClick(View v)
								{
									alertDialog.dismiss();
								}
						}
				);
				
				
				
				builder = new AlertDialog.Builder(HAUI3Activity.parentContext);
				builder.setView(layout);
				
				alertDialog = builder.create();
				alertDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation; // set animation
				alertDialog.setCancelable(false);
				alertDialog.show();

				
				
			}
		
		/**
		 * DalviLix-name dialog of the chain. Saving starts DalviLixRegistration.
		 */
		public void ShowDalviLixRegistrationDialogue()
			{
				LayoutInflater inflater = (LayoutInflater) HAUI3Activity.parentActivity.getSystemService(HAUI3Activity.parentActivity.LAYOUT_INFLATER_SERVICE);
				final View layout = inflater.inflate(R.layout.dialog_smartagard_register, null);
				Button BUserRegistrationSave  = (Button)layout.findViewById(R.id.BUserRegistrationSave);
				Button btnSkip  = (Button)layout.findViewById(R.id.btnSkip);
				
				
				BUserRegistrationSave.setOnClickListener
				(
						new OnClickListener()
						{
							
							@Override
							public void onClick(View v)
								{
									SaveDalviLixRegistrationValuesInDialog(layout);
									alertDialog.dismiss();
								}
						}
				);
				btnSkip.setOnClickListener
				(
						new OnClickListener()
						{
							
							@Override
							public void onClick(View v)
								{
									alertDialog.dismiss();
								}
						}
				);
				
								
				builder = new AlertDialog.Builder(HAUI3Activity.parentContext);
				builder.setView(layout);
				
				alertDialog = builder.create();
				alertDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation; // set animation
				alertDialog.setCancelable(false);
				alertDialog.show();
								
				
				
				
			}
		
		
		
		/**
		 * Adds a list entry that opens the sign-in screen for an existing account.
		 */
		void ShowRegiterExistingUser(LinearLayout parentView)
		{
			View CustView = ((LayoutInflater) HAUI3Activity.parentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.server_control_list, null);
			TextView txtData1_Value = (TextView)CustView.findViewById(R.id.txtData1_Value);
			LinearLayout lnr_action_select = (LinearLayout)CustView.findViewById(R.id.lnr_action_select);
			
			txtData1_Value.setText("Use Existing Registration");
			
			lnr_action_select.setOnClickListener
			(
					new OnClickListener()
					{
						
						@Override
						public void onClick(View v)
							{
								ShowUseExistingRegistrationScreen();
							}
					}
			);
				
			
			
			parentView.addView(CustView);
			
		}
		
		/**
		 * Adds the "User Registration" list entry, which opens the full user form.
		 */
		void ShowUserRegistrationScreen(LinearLayout parentView)
			{
				View CustView = ((LayoutInflater) HAUI3Activity.parentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.server_control_list, null);
				TextView txtData1_Value = (TextView)CustView.findViewById(R.id.txtData1_Value);
				LinearLayout lnr_action_select = (LinearLayout)CustView.findViewById(R.id.lnr_action_select);
				
				txtData1_Value.setText("User Registration");
				
				lnr_action_select.setOnClickListener
				(
						new OnClickListener()
						{
							
							@Override
							public void onClick(View v)
								{
									ShowEditUserRegistrationScreen();
								}
						}
				);
					
				
				
				parentView.addView(CustView);
				
			}
		/**
		 * Replaces the contents of the InnerCtrls container with the full user form, wires its
		 * save button and prefills the form from the local database.
		 */
		void ShowEditUserRegistrationScreen()
			{
				LinearLayout submitScoreLayout=(LinearLayout)HAUI3Activity.parentActivity.findViewById(R.id.InnerCtrls);
				submitScoreLayout.removeAllViews();
				
				
				View custView = HAUI3Activity.parentActivity.getLayoutInflater().inflate(R.layout.user_registration, null);
				custView.startAnimation(AnimationUtils.loadAnimation(HAUI3Activity.parentContext, android.R.anim.slide_in_left));
				submitScoreLayout.addView(custView);
				

				// Looked up through the activity rather than custView. This works because custView
				// has just been added to the activity's layout.
				Button BUserRegistrationSave  = (Button)HAUI3Activity.parentActivity.findViewById(R.id.BUserRegistrationSave);
				BUserRegistrationSave.setOnClickListener
				(
						new OnClickListener()
						{
							
							@Override
							public void onClick(View v)
								{
									SaveUserRegistrationValues();
								}
						}
				);
				// Prefilled only after the view is attached, because
				// ShowPreviousUserRegistrationValues finds its fields through the activity.
				ShowPreviousUserRegistrationValues();
				
			}
		/**
		 * Adds the list entry that opens the client edit screen.
		 */
		void ShowClientRegistrationScreen(LinearLayout parentView)
		{
			View CustView = ((LayoutInflater) HAUI3Activity.parentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.server_control_list, null);
			TextView txtData1_Value = (TextView)CustView.findViewById(R.id.txtData1_Value);
			LinearLayout lnr_action_select = (LinearLayout)CustView.findViewById(R.id.lnr_action_select);
			
			txtData1_Value.setText("Client Registration");
			
			lnr_action_select.setOnClickListener
			(
					new OnClickListener()
					{
						
						@Override
						public void onClick(View v)
							{
								ShowEditClientRegistrationScreen();
							}
					}
			);
				
			
			
			parentView.addView(CustView);
			
		}
		/**
		 * Adds the list entry that opens the installation edit screen.
		 */
		void ShowInstallationRegistrationScreen(LinearLayout parentView)
		{
			View CustView = ((LayoutInflater) HAUI3Activity.parentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.server_control_list, null);
			TextView txtData1_Value = (TextView)CustView.findViewById(R.id.txtData1_Value);
			LinearLayout lnr_action_select = (LinearLayout)CustView.findViewById(R.id.lnr_action_select);
			
			txtData1_Value.setText("Installation Registration");
			
			lnr_action_select.setOnClickListener
			(
					new OnClickListener()
					{
						
						@Override
						public void onClick(View v)
							{
								ShowEditInstallationRegistrationScreen();
							}
					}
			);
				
			
			
			parentView.addView(CustView);
			
		}
		/**
		 * Adds the list entry that opens the DalviLix edit screen.
		 */
		void ShowDalviLixRegistrationScreen(LinearLayout parentView)
		{
			View CustView = ((LayoutInflater) HAUI3Activity.parentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.server_control_list, null);
			TextView txtData1_Value = (TextView)CustView.findViewById(R.id.txtData1_Value);
			LinearLayout lnr_action_select = (LinearLayout)CustView.findViewById(R.id.lnr_action_select);
			
			txtData1_Value.setText("DalviLix Registration");
			
			lnr_action_select.setOnClickListener
			(
					new OnClickListener()
					{
						
						@Override
						public void onClick(View v)
							{
								ShowEditDalvilixRegistrationScreen();
							}
					}
			);
				
			
			
			parentView.addView(CustView);
			
		}
		/**
		 * Client edit screen, using the same layout swap as the user screen. Saving runs
		 * ClientRegistrationTask(false), so no follow-up dialog opens.
		 */
		void ShowEditClientRegistrationScreen()
			{
				LinearLayout submitScoreLayout=(LinearLayout)HAUI3Activity.parentActivity.findViewById(R.id.InnerCtrls);
				submitScoreLayout.removeAllViews();
				
				
				View custView = HAUI3Activity.parentActivity.getLayoutInflater().inflate(R.layout.client_registration, null);
				custView.startAnimation(AnimationUtils.loadAnimation(HAUI3Activity.parentContext, android.R.anim.slide_in_left));
				submitScoreLayout.addView(custView);
				

				Button BUserRegistrationSave  = (Button)HAUI3Activity.parentActivity.findViewById(R.id.BUserRegistrationSave);
				BUserRegistrationSave.setOnClickListener
				(
						new OnClickListener()
						{
							
							@Override
							public void onClick(View v)
								{
									SaveClientRegistrationValues();
								}
						}
				);
				ShowPreviousClientRegistrationValues();
				
			}
		/**
		 * Installation edit screen. Saving runs InstallationRegistration(false).
		 */
		void ShowEditInstallationRegistrationScreen()
			{
				LinearLayout submitScoreLayout=(LinearLayout)HAUI3Activity.parentActivity.findViewById(R.id.InnerCtrls);
				submitScoreLayout.removeAllViews();
				
				
				View custView = HAUI3Activity.parentActivity.getLayoutInflater().inflate(R.layout.installation_screen, null);
				custView.startAnimation(AnimationUtils.loadAnimation(HAUI3Activity.parentContext, android.R.anim.slide_in_left));
				submitScoreLayout.addView(custView);
				

				Button BUserRegistrationSave  = (Button)HAUI3Activity.parentActivity.findViewById(R.id.BUserRegistrationSave);
				BUserRegistrationSave.setOnClickListener
				(
						new OnClickListener()
						{
							
							@Override
							public void onClick(View v)
								{
									SaveInstallationRegistrationValues();
								}
						}
				);
				ShowPreviousInstallationRegistrationValues();
				
			}
		/**
		 * DalviLix edit screen. Saving runs DalviLixRegistration, which on success also asks about
		 * a restart.
		 */
		void ShowEditDalvilixRegistrationScreen()
			{
				LinearLayout submitScoreLayout=(LinearLayout)HAUI3Activity.parentActivity.findViewById(R.id.InnerCtrls);
				submitScoreLayout.removeAllViews();
				
				
				View custView = HAUI3Activity.parentActivity.getLayoutInflater().inflate(R.layout.device_registration, null);
				custView.startAnimation(AnimationUtils.loadAnimation(HAUI3Activity.parentContext, android.R.anim.slide_in_left));
				submitScoreLayout.addView(custView);
				

				Button BUserRegistrationSave  = (Button)HAUI3Activity.parentActivity.findViewById(R.id.BUserRegistrationSave);
				BUserRegistrationSave.setOnClickListener
				(
						new OnClickListener()
						{
							
							@Override
							public void onClick(View v)
								{
									SaveDalviLixRegistrationValues();
								}
						}
				);
				ShowPreviousDeviceRegistrationValues();
				
			}
		/**
		 * Sign-in screen for an existing account. Its button posts the typed email and password to
		 * the server.
		 */
		void ShowUseExistingRegistrationScreen()
			{
				LinearLayout submitScoreLayout=(LinearLayout)HAUI3Activity.parentActivity.findViewById(R.id.InnerCtrls);
				submitScoreLayout.removeAllViews();
				
				
				View custView = HAUI3Activity.parentActivity.getLayoutInflater().inflate(R.layout.use_existing_registration, null);
				custView.startAnimation(AnimationUtils.loadAnimation(HAUI3Activity.parentContext, android.R.anim.slide_in_left));
				submitScoreLayout.addView(custView);
				

				Button BUseExistingRegistrationSave  = (Button)HAUI3Activity.parentActivity.findViewById(R.id.BUseExistingRegistrationSave);
				BUseExistingRegistrationSave.setOnClickListener
				(
						new OnClickListener()
						{
							
							@Override
							public void onClick(View v)
								{
									GetUserDetailsFromServer();
								}
						}
				);
				
				
			}
		/**
		 * Copies the credentials into EMAIL and PASS before the task starts, because
		 * GetAllUserDetails runs off the UI thread and reads only these fields.
		 */
		void GetUserDetailsFromServer()
			{
				EditText edtEmailID = (EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtEmailID);
				EditText edtPassword = (EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtPassword);
				
				EMAIL = edtEmailID.getText().toString();
				PASS = edtPassword.getText().toString();
				
				 progressDialog = ProgressDialog.show(HAUI3Activity.parentContext, "DalviLix", "Please wait while DalviLix is checking....", true, true);
				 progressDialog.setCancelable(false);
				 progressDialog.show();
				 
				 new GetUserDeatail().execute();
			}
		
		/**
		 * Fills the user form from local row 1. The outer catch covers a failure before or during
		 * the query, such as a missing table: it creates the table and runs again. The inner catch
		 * covers a failure while reading columns, such as a column that getColumnIndex does not
		 * find: it calls AlterUserRegistration and does not retry.
		 */
		void ShowPreviousUserRegistrationValues()
			{
				try
					{
						EditText edtFirstName = (EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtFirstName);
						EditText edtLastName = (EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtLastName);
						EditText edtAddress = (EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtAddress);
						EditText edtState = (EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtState);
						EditText edtCountry = (EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtCountry);
						EditText edtEmailID = (EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtEmailID);
						EditText edtAlternateEmailID = (EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtAlternateEmailID);
						EditText edtPassword = (EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtPassword);
						EditText edtConfirmPassword = (EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtConfirmPassword);
						EditText edtClientName = (EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtClientName);
						EditText edtCity = (EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtCity);
						EditText edtZip= (EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtZip);
						EditText edtInstallationName= (EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtInstallationName);
						
						
						// Row ID 1 is the only user row this class reads or writes.
						Cursor UserRegistration = alsaRaAdapter.getUserRegistration(1);
						try
							{
							// With no row, the fields keep whatever the layout already shows.
							if(UserRegistration.getCount()>0)
								{
								UserRegistration.moveToFirst();
								edtEmailID.setText(UserRegistration.getString(UserRegistration.getColumnIndex("UserID")));
								edtAlternateEmailID.setText(UserRegistration.getString(UserRegistration.getColumnIndex("AlternateEmail")));
								edtFirstName.setText(UserRegistration.getString(UserRegistration.getColumnIndex("FName")));
								edtLastName.setText(UserRegistration.getString(UserRegistration.getColumnIndex("LName")));
								edtAddress.setText(UserRegistration.getString(UserRegistration.getColumnIndex("Address")));
								edtState.setText(UserRegistration.getString(UserRegistration.getColumnIndex("State")));
								edtCountry.setText(UserRegistration.getString(UserRegistration.getColumnIndex("Country")));
								edtClientName.setText(UserRegistration.getString(UserRegistration.getColumnIndex("ClientName")));
								edtCity.setText(UserRegistration.getString(UserRegistration.getColumnIndex("City")));
								edtZip.setText(UserRegistration.getString(UserRegistration.getColumnIndex("Zip")));
								edtInstallationName.setText(UserRegistration.getString(UserRegistration.getColumnIndex("InstallationName")));
								
								}
							UserRegistration.close();
							}
						catch(Exception e)
							{
								alsaRaAdapter.AlterUserRegistration();
							}
						// Also fills the DalviLix name field, which is part of the user form.
						ShowPreviousDeviceRegistrationValues();
					}
				catch(Exception e)
					{
						alsaRaAdapter.CreateUserRegistration();
						ShowPreviousUserRegistrationValues();
					}
			}
		/**
		 * Client-form version of the prefill: the same columns minus alternate email and
		 * installation name. After creating a missing table, it fills the form through
		 * ShowPreviousUserRegistrationValues.
		 */
		void ShowPreviousClientRegistrationValues()
			{
				try
				{
					EditText edtFirstName = (EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtFirstName);
					EditText edtLastName = (EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtLastName);
					EditText edtAddress = (EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtAddress);
					EditText edtState = (EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtState);
					EditText edtCountry = (EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtCountry);
					EditText edtEmailID = (EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtEmailID);
					EditText edtPassword = (EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtPassword);
					EditText edtConfirmPassword = (EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtConfirmPassword);
					EditText edtClientName = (EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtClientName);
					EditText edtCity = (EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtCity);
					EditText edtZip= (EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtZip);
					
					
					Cursor UserRegistration = alsaRaAdapter.getUserRegistration(1);
					try
						{
						if(UserRegistration.getCount()>0)
							{
								UserRegistration.moveToFirst();
								edtEmailID.setText(UserRegistration.getString(UserRegistration.getColumnIndex("UserID")));
								edtFirstName.setText(UserRegistration.getString(UserRegistration.getColumnIndex("FName")));
								edtLastName.setText(UserRegistration.getString(UserRegistration.getColumnIndex("LName")));
								edtAddress.setText(UserRegistration.getString(UserRegistration.getColumnIndex("Address")));
								edtState.setText(UserRegistration.getString(UserRegistration.getColumnIndex("State")));
								edtCountry.setText(UserRegistration.getString(UserRegistration.getColumnIndex("Country")));
								edtClientName.setText(UserRegistration.getString(UserRegistration.getColumnIndex("ClientName")));
								edtCity.setText(UserRegistration.getString(UserRegistration.getColumnIndex("City")));
								edtZip.setText(UserRegistration.getString(UserRegistration.getColumnIndex("Zip")));
								
							}
						UserRegistration.close();
						}
						catch(Exception e)
							{
								alsaRaAdapter.AlterUserRegistration();
							}
				}
				catch(Exception e)
					{
						alsaRaAdapter.CreateUserRegistration();
						ShowPreviousUserRegistrationValues();
					}	
			}
		/**
		 * Prefills only the installation name. It uses the same create-and-retry handling on query
		 * failure and alter-on-read-failure handling as the other prefills.
		 */
		void ShowPreviousInstallationRegistrationValues()
			{
				try
					{
						EditText edtInstallationName= (EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtInstallationName);
						Cursor UserRegistration = alsaRaAdapter.getUserRegistration(1);
						try
							{
							if(UserRegistration.getCount()>0)
								{
								UserRegistration.moveToFirst();
								edtInstallationName.setText(UserRegistration.getString(UserRegistration.getColumnIndex("InstallationName")));
								}
							UserRegistration.close();
							}
						catch(Exception e)
							{
								alsaRaAdapter.AlterUserRegistration();
							}
					}
				catch(Exception e)
					{
						alsaRaAdapter.CreateUserRegistration();
						ShowPreviousInstallationRegistrationValues();
					}
			}
		/**
		 * Reads the DalviLix name from the form into the shared field and stores it through
		 * InsertDeviceRegistration, which also sends the UpdateDev command.
		 */
		void ShowPreviousDalvilixRegistrationValues()
			{
				EditText edtDalviLixName = (EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtDalviLixName);
				DalviLixName = edtDalviLixName.getText().toString();
				InsertDeviceRegistration(DalviLixName);
			}
		/**
		 * Fills the DalviLix name from column 1 of device row 1. If the query fails, the table is
		 * created and the method runs again.
		 */
		void ShowPreviousDeviceRegistrationValues()
			{
				try
				{
					EditText edtDalviLixName = (EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtDalviLixName);
					
					Cursor DeviceRegistration = alsaRaAdapter.getDeviceServerRegistration(1);
					if(DeviceRegistration.getCount()>0)
						{
							DeviceRegistration.moveToFirst();
							edtDalviLixName.setText(DeviceRegistration.getString(1));
						}
					DeviceRegistration.close();
				}
				catch(Exception e)
					{
						alsaRaAdapter.CreateDeviceServerRegistration();
						ShowPreviousDeviceRegistrationValues();
					}
				
				
			}
		
		/**
		 * Validates and saves the full user form. Ten fields must be non-empty (client name, city,
		 * zip and installation name may be blank), and the two passwords must match. The user row
		 * is written locally first, then the device name, and the register command is sent only if
		 * the device-name write succeeds.
		 */
		void SaveUserRegistrationValues()
			{
				EditText edtFirstName = (EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtFirstName);
				EditText edtLastName = (EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtLastName);
				EditText edtAddress = (EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtAddress);
				EditText edtState = (EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtState);
				EditText edtCountry = (EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtCountry);
				EditText edtEmailID = (EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtEmailID);
				EditText edtAlternateEmailID = (EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtAlternateEmailID);
				EditText edtPassword = (EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtPassword);
				EditText edtConfirmPassword = (EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtConfirmPassword);
				EditText edtDalviLixName = (EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtDalviLixName);
				EditText edtClientName = (EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtClientName);
				EditText edtCity = (EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtCity);
				EditText edtZip= (EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtZip);
				EditText edtInstallationName= (EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtInstallationName);
				
				FirstName = edtFirstName.getText().toString();
				LastName = edtLastName.getText().toString();
				Address = edtAddress.getText().toString();
				State = edtState.getText().toString();
				Country = edtCountry.getText().toString();
				EmailID = edtEmailID.getText().toString();
				AlternateEmailID = edtAlternateEmailID.getText().toString();
				Password = edtPassword.getText().toString();
				DalviLixName = edtDalviLixName.getText().toString();
				String ConfirmPassword = edtConfirmPassword.getText().toString();
				
				ClientName = edtClientName.getText().toString();
				City = edtCity.getText().toString();
				Zip = edtZip.getText().toString();
				InStallationName= edtInstallationName.getText().toString();
				
				boolean isRegistered = false;
				
				// Any blank checked field gives the fill-all toast. For example, an empty
				// alternate email stops the save even when everything else is filled.
				if(!FirstName.equals("") && !LastName.equals("") && !Address.equals("") && !State.equals("") && !Country.equals("") && !EmailID.equals("") && !AlternateEmailID.equals("") && !Password.equals("") && !ConfirmPassword.equals("") && !DalviLixName.equals(""))
					{
						if(Password.equals(ConfirmPassword))
							{
								isUpdate = false;
								
								Cursor isUserRegistrationExist = alsaRaAdapter.getUserRegistration(1);
								
								// Row 1 is updated when it exists and inserted otherwise. The
								// cursor is closed in both branches before writing.
								if(isUserRegistrationExist.getCount()>0)
									{
										isUpdate = true;
										isUserRegistrationExist.close();
										alsaRaAdapter.updateUserRegistration(1, EmailID, Password, AlternateEmailID, FirstName, LastName, Address, State, Country,ClientName,City,Zip,InStallationName);
										
									
									}
								else
									{
										isUserRegistrationExist.close();
										if(alsaRaAdapter.insertUserRegistration(EmailID, Password, AlternateEmailID, FirstName, LastName, Address, State, Country,ClientName,City,Zip,InStallationName)>0)
											{
												
											}
										
									}
								// The push-server register command is sent only when the local
								// device-name write reports success. Otherwise the failure toast
								// is shown.
								isRegistered = InsertDeviceRegistration(DalviLixName);
								
								if(isRegistered)
									{
									    progressDialog = ProgressDialog.show(HAUI3Activity.parentContext, "DalviLix", "Please wait while we are registering....", true, true);
										 progressDialog.setCancelable(false);
										 progressDialog.show();
										new ServerRegistrationTask().execute();
																	
										
									}
								else
									{
										
										Toast.makeText(HAUI3Activity.parentContext, "Failed to register" , Toast.LENGTH_SHORT).show();
									}
							}
						else
							{
								Toast.makeText(HAUI3Activity.parentContext, "Password mismatches" , Toast.LENGTH_SHORT).show();
							}
					}
				else
					{
						Toast.makeText(HAUI3Activity.parentContext, "Please fill the whole values" , Toast.LENGTH_SHORT).show();
					}
				
			}
		
		/**
		 * Reads the login dialog. Email, password and client name must be non-empty and the email
		 * must pass isValidEmail, and both checks show the same toast on failure.
		 */
		void LoginClientRegistrationValuesInDialogue(View custView)
			{
				EditText edtEmailID = (EditText)custView.findViewById(R.id.edtEmailID);
				EditText edtPassword = (EditText)custView.findViewById(R.id.edtPassword);
				EditText edtClientName = (EditText)custView.findViewById(R.id.edtClientName);
				CheckBox cbNewRegistration = (CheckBox)custView.findViewById(R.id.cbNewRegistration);
				
				EmailID = edtEmailID.getText().toString();
				Password = edtPassword.getText().toString();
				// PasswordOld is set to the typed password because CheckClientExist sends
				// PasswordOld, not Password.
				PasswordOld =Password;
				ClientName = edtClientName.getText().toString();
				
				// When the box is checked, ClientLoginTask skips fetching the details of an
				// existing client.
				boolean isNewRegistration = cbNewRegistration.isChecked();
				
				
				if(!EmailID.equals("") && !Password.equals("") && !ClientName.equals(""))
					{
						if(DalviLixContainer.isValidEmail(EmailID))
							{
								isUpdate = false;
								
								progressDialog = ProgressDialog.show(HAUI3Activity.parentContext, "DalviLix", "Please wait while we are registering....", true, true);
								 progressDialog.setCancelable(false);
								 progressDialog.show();
									new ClientLoginTask(isNewRegistration).execute();	
								
							}
						else
							{
							Toast.makeText(HAUI3Activity.parentContext, "Please check Emailid, Client name and Password...", Toast.LENGTH_SHORT).show();
							}
					}
				else
					{
						Toast.makeText(HAUI3Activity.parentContext, "Please check Emailid, Client name and Password...", Toast.LENGTH_SHORT).show();
					}
			}
		/**
		 * Reads the full client dialog into the shared fields. Email, password, confirmation and
		 * client name are required, the email must pass isValidEmail and the passwords must match.
		 * Only then is ClientRegistrationTask(true) started.
		 */
		void SaveClientRegistrationValuesInDialogue(View custView)
			{
				EditText edtFirstName = (EditText)custView.findViewById(R.id.edtFirstName);
				EditText edtLastName = (EditText)custView.findViewById(R.id.edtLastName);
				EditText edtAddress = (EditText)custView.findViewById(R.id.edtAddress);
				EditText edtState = (EditText)custView.findViewById(R.id.edtState);
				EditText edtCountry = (EditText)custView.findViewById(R.id.edtCountry);
				EditText edtEmailID = (EditText)custView.findViewById(R.id.edtEmailID);
				EditText edtPassword = (EditText)custView.findViewById(R.id.edtPassword);
				EditText edtConfirmPassword = (EditText)custView.findViewById(R.id.edtConfirmPassword);
				EditText edtClientName = (EditText)custView.findViewById(R.id.edtClientName);
				EditText edtCity = (EditText)custView.findViewById(R.id.edtCity);
				EditText edtZip= (EditText)custView.findViewById(R.id.edtZip);
				
				FirstName = edtFirstName.getText().toString();
				LastName = edtLastName.getText().toString();
				Address = edtAddress.getText().toString();
				State = edtState.getText().toString();
				Country = edtCountry.getText().toString();
				EmailID = edtEmailID.getText().toString();
				Password = edtPassword.getText().toString();
				String ConfirmPassword = edtConfirmPassword.getText().toString();
				
				ClientName = edtClientName.getText().toString();
				City = edtCity.getText().toString();
				Zip = edtZip.getText().toString();
				
				if(!EmailID.equals("") && !Password.equals("") && !ConfirmPassword.equals("") && !ClientName.equals(""))
					{
						if(DalviLixContainer.isValidEmail(EmailID))
							{
								if(Password.equals(ConfirmPassword))
									{
										isUpdate = false;
										
										progressDialog = ProgressDialog.show(HAUI3Activity.parentContext, "DalviLix", "Please wait while we are registering....", true, true);
										 progressDialog.setCancelable(false);
										 progressDialog.show();
											new ClientRegistrationTask(true).execute();
											
									}
								else
									{
									Toast.makeText(HAUI3Activity.parentContext, "Password mismatches", Toast.LENGTH_SHORT).show();
									}
							}
						else
							{
							Toast.makeText(HAUI3Activity.parentContext, "Please check Emailid, Client name and Password", Toast.LENGTH_SHORT).show();
							}
					}
				else
					{
						Toast.makeText(HAUI3Activity.parentContext, "Please check Emailid, Client name and Password", Toast.LENGTH_SHORT).show();
					}
			}
		/**
		 * Screen version of the dialog save. It reads from the activity's views and starts
		 * ClientRegistrationTask(false), so no installation dialog follows.
		 */
		void SaveClientRegistrationValues()
			{
				EditText edtFirstName = (EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtFirstName);
				EditText edtLastName = (EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtLastName);
				EditText edtAddress = (EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtAddress);
				EditText edtState = (EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtState);
				EditText edtCountry = (EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtCountry);
				EditText edtEmailID = (EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtEmailID);
				EditText edtPassword = (EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtPassword);
				EditText edtConfirmPassword = (EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtConfirmPassword);
				EditText edtClientName = (EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtClientName);
				EditText edtCity = (EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtCity);
				EditText edtZip= (EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtZip);
				
				FirstName = edtFirstName.getText().toString();
				LastName = edtLastName.getText().toString();
				Address = edtAddress.getText().toString();
				State = edtState.getText().toString();
				Country = edtCountry.getText().toString();
				EmailID = edtEmailID.getText().toString();
				Password = edtPassword.getText().toString();
				String ConfirmPassword = edtConfirmPassword.getText().toString();
				
				ClientName = edtClientName.getText().toString();
				City = edtCity.getText().toString();
				Zip = edtZip.getText().toString();
				
				
				if(!EmailID.equals("") && !Password.equals("") && !ConfirmPassword.equals("") && !ClientName.equals(""))
					{
						if(DalviLixContainer.isValidEmail(EmailID))
							{
								if(Password.equals(ConfirmPassword))
									{
										isUpdate = false;
										
										progressDialog = ProgressDialog.show(HAUI3Activity.parentContext, "DalviLix", "Please wait while we are registering....", true, true);
										 progressDialog.setCancelable(false);
										 progressDialog.show();
											new ClientRegistrationTask(false).execute();	
											
									}
								else
									{
									Toast.makeText(HAUI3Activity.parentContext, "Password mismatches", Toast.LENGTH_SHORT).show();
									}
							}
						else
							{
							Toast.makeText(HAUI3Activity.parentContext, "Please check Emailid, Client name and Password", Toast.LENGTH_SHORT).show();
							}
					}
				else
					{
						Toast.makeText(HAUI3Activity.parentContext, "Please check Emailid, Client name and Password", Toast.LENGTH_SHORT).show();
					}
			}
		/**
		 * The typed installation name is sent without validation, so an empty name is sent as it
		 * is.
		 */
		void SaveInstallationRegistrationValues()
			{
				EditText edtInstallationName= (EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtInstallationName);
				InStallationName= edtInstallationName.getText().toString();
				progressDialog = ProgressDialog.show(HAUI3Activity.parentContext, "DalviLix", "Please wait while we are registering....", true, true);
				 progressDialog.setCancelable(false);
				 progressDialog.show();
				new InstallationRegistration(false).execute();
				

			}
		
		/**
		 * Dialog version of the installation save. Passing true continues the chain to the
		 * DalviLix dialog.
		 */
		void SaveInstallationRegistrationValuesInDialogue(View custView)
			{
				EditText edtInstallationName= (EditText)custView.findViewById(R.id.edtInstallationName);
				InStallationName= edtInstallationName.getText().toString();
				progressDialog = ProgressDialog.show(HAUI3Activity.parentContext, "DalviLix", "Please wait while we are registering....", true, true);
				 progressDialog.setCancelable(false);
				 progressDialog.show();
				new InstallationRegistration(true).execute();
				

			}
		
		/**
		 * Stores the typed name in DalviLixName, the field the background task reads when building
		 * its commands.
		 */
		void SaveDalviLixRegistrationValues()
			{
				EditText edtDalviLixName = (EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtDalviLixName);
						
				DalviLixName = edtDalviLixName.getText().toString();
				progressDialog = ProgressDialog.show(HAUI3Activity.parentContext, "DalviLix", "Please wait while we are registering....", true, true);
				 progressDialog.setCancelable(false);
				 progressDialog.show();
				new DalviLixRegistration().execute();
				

			}
		
		/**
		 * Dialog version of the DalviLix save. It starts the same task, so a success also leads to
		 * the restart prompt.
		 */
		void SaveDalviLixRegistrationValuesInDialog(View custView)
			{
				EditText edtDalviLixName = (EditText)custView.findViewById(R.id.edtDalviLixName);
						
				DalviLixName = edtDalviLixName.getText().toString();
				progressDialog = ProgressDialog.show(HAUI3Activity.parentContext, "DalviLix", "Please wait while we are registering....", true, true);
				 progressDialog.setCancelable(false);
				 progressDialog.show();
				new DalviLixRegistration().execute();
			}

		/**
		 * Writes the device name into device row 1, updating it if present and inserting it
		 * otherwise. It returns true when the update reports success or the insert returns a
		 * positive row ID. The parameter shadows the field of the same name.
		 */
		boolean InsertDeviceRegistration(String DalviLixName)
			{
				boolean isLocallyUpdated = false;
				Cursor isDeviceRegistrationExist =  alsaRaAdapter.getDeviceServerRegistration(1);
				if(isDeviceRegistrationExist.getCount()>0)
					{
						isDeviceRegistrationExist.close();
						if(alsaRaAdapter.updateDeviceServerRegistration(1, DalviLixName))
							{
								isLocallyUpdated = true;
							}
					}
				else
					{
						if(alsaRaAdapter.insertDeviceServerRegistration(DalviLixName)<=0)
							{
								
							}
						else
							{
							isLocallyUpdated = true;
							}
					}
				// Runs whether or not the local write succeeded, so the IP-settings row and the
				// UpdateDev command follow every call.
				SaveDalviLixName(DalviLixName);
				return isLocallyUpdated;
				
			}
		
		
		void RegisterUserIntheServer(boolean isUpdate, String FirstName, String LastName, String Address, String State, String Country, String EmailID,
				String AlternateEmailID, String Password)
			{
				
			}
		
		/**
		 * Adds a "Device Registration" entry that opens ShowEditDeviceRegistrationScreen.
		 */
		void ShowDeviceRegistrationScreen(LinearLayout parentView)
			{
				View CustView = ((LayoutInflater) HAUI3Activity.parentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.server_control_list, null);
				TextView txtData1_Value = (TextView)CustView.findViewById(R.id.txtData1_Value);
				LinearLayout lnr_action_select = (LinearLayout)CustView.findViewById(R.id.lnr_action_select);
				
				txtData1_Value.setText("Device Registration");
				
				lnr_action_select.setOnClickListener
				(
						new OnClickListener()
						{
							
							@Override
							public void onClick(View v)
								{
									ShowEditDeviceRegistrationScreen();
								}
						}
				);
					
				
				
				parentView.addView(CustView);
				
			}
		/**
		 * Device edit screen. Its save writes the name locally first and then posts it over HTTP,
		 * instead of using the push server.
		 */
		void ShowEditDeviceRegistrationScreen()
			{
				LinearLayout submitScoreLayout=(LinearLayout)HAUI3Activity.parentActivity.findViewById(R.id.InnerCtrls);
				submitScoreLayout.removeAllViews();
				
				
				View custView = HAUI3Activity.parentActivity.getLayoutInflater().inflate(R.layout.device_registration, null);
				custView.startAnimation(AnimationUtils.loadAnimation(HAUI3Activity.parentContext, android.R.anim.slide_in_left));
				submitScoreLayout.addView(custView);
				

				EditText edtDalviLixName = (EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtDalviLixName);
				
				Button BUserRegistrationSave  = (Button)HAUI3Activity.parentActivity.findViewById(R.id.BUserRegistrationSave);
				BUserRegistrationSave.setOnClickListener
				(
						new OnClickListener()
						{
							
							@Override
							public void onClick(View v)
								{
									SaveDeviceRegistration();
								}
						}
				);
				ShowPreviousDeviceRegistrationValues();
				
			}
		
		/**
		 * The HTTP post starts only when the local write succeeds. When the write fails, nothing
		 * is shown.
		 */
		void SaveDeviceRegistration()
			{
				EditText edtDalviLixName = (EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtDalviLixName);
				
				DalviLixName = edtDalviLixName.getText().toString();
				
				if(InsertDeviceRegistration(DalviLixName))
					{
						 progressDialog = ProgressDialog.show(HAUI3Activity.parentContext, "DalviLix", "Please wait while we are registering....", true, true);
						 progressDialog.setCancelable(false);
						 progressDialog.show();
						new DeviceRegistration().execute();												
					}
				
				
			}

		
		/**
		 * Posts the device name and other fields as a form body to AddDalviLix.ashx and stores the
		 * response in DeviceRegisterStatus. The other fields are the email from user row 1,
		 * registration and update dates, two status values, the registration ID and a phone
		 * number. Any exception is only logged.
		 */
		void RegisterDeviceIntheServer(String DalviLixName)
			{
				try
					{
						String SGEmail="";
						String Email = "";
						// Dates are formatted as month-day-year with dashes, and DOU gets the same
						// value as DOR.
						SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy");
						Date curDate = new Date(System.currentTimeMillis() );
						String DOR = formatter.format(curDate);
						
						String DOU = DOR;
						String Status = "Online";
						String OnlineStatus = "Online";
						
						TelephonyManager tMgr =(TelephonyManager)HAUI3Activity.parentActivity.getSystemService(Context.TELEPHONY_SERVICE);
						String PhoneNumber = tMgr.getLine1Number();	
						PhoneNumber = "5555550100";
						
						
						Cursor UserRegistration = alsaRaAdapter.getUserRegistration(1);
						
						if(UserRegistration.getCount()>0)
							{
								UserRegistration.moveToFirst();
								
								// Column index 1 of user row 1 is read as the email, so SGEmail
								// and Email carry the same value. Both stay "" when there is no
								// row.
								SGEmail = UserRegistration.getString(1);
								Email = SGEmail;
							}
						UserRegistration.close();
						
						String Param0 = "SGName";
						String Param1 = "SGEmail";
						String Param2 = "DOR";
						String Param3 = "DOU";
						String Param4 = "Email";
						String Param5 = "Status";
						String Param6 = "OnlineStatus";
						String Param7 = "GCMRegID";
						String Param8 = "PhoneNumber";
						
						URL u = new URL("http://" + ServerAddress + "/DalviLix/DalviLixAPI/AddDalviLix.ashx");
						HttpURLConnection conn = (HttpURLConnection) u.openConnection();
	
						conn.setRequestMethod("POST");
						conn.setDoOutput(true);
						conn.setDoInput(true);
	
						conn.connect();
	
						OutputStream out = conn.getOutputStream();

						
						// Values are joined into the body as they are, without the URLEncoder step
						// used in GetAllUserDetails. The body ends with a CR LF pair.
						String post =  Param0 + "=" + DalviLixName + "&" + Param1 + "=" + SGEmail + "&" + Param2 + "=" + DOR + "&"
										+ Param3 + "=" + DOU + "&" + Param4
										+ "=" + Email +   "&" +Param5 + "=" + Status + "&" +Param6 + "=" + OnlineStatus + "&" + Param7 + "=" + GCMAPIAccess.RegID + "&" + Param8 + "=" + PhoneNumber + "\r\n";
					
						
	
						// The body is encoded as UTF-8. Calling getInputStream after the output is
						// closed sends the request and waits for the response.
						byte[] bytes = post.getBytes("UTF8");
						// write
						out.write(bytes);
						out.flush();
						out.close();
						
						
						
	
						// read response
						InputStream in = conn.getInputStream();
	
						// convertStreamToString closes the stream itself when it finishes reading.
						DeviceRegisterStatus = convertStreamToString(in);
						
	
						in.close();
	
						conn.disconnect();
					}
				catch (Exception e)
					{
						Log.e("SendServer", "Caught:" + e);				
					}
				
			}
		
		/**
		 * Adds the "Camera Registration" entry, which opens the server settings screen.
		 */
		void ShowCameraRegistrationScreen(LinearLayout parentView)
			{
				View CustView = ((LayoutInflater) HAUI3Activity.parentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.server_control_list, null);
				TextView txtData1_Value = (TextView)CustView.findViewById(R.id.txtData1_Value);
				LinearLayout lnr_action_select = (LinearLayout)CustView.findViewById(R.id.lnr_action_select);
				
				txtData1_Value.setText("Camera Registration");
				
				lnr_action_select.setOnClickListener
				(
						new OnClickListener()
						{
							
							@Override
							public void onClick(View v)
								{
									ShowCameraRegisterServerFunction();
								}
						}
				);
					
				
				
				parentView.addView(CustView);
				
			}
		
		/**
		 * Swaps in the server settings layout and fills it from the stored server registration.
		 */
		void ShowCameraRegisterServerFunction()
			{
				LinearLayout submitScoreLayout=(LinearLayout)HAUI3Activity.parentActivity.findViewById(R.id.InnerCtrls);
				submitScoreLayout.removeAllViews();
				
				
				View custView = HAUI3Activity.parentActivity.getLayoutInflater().inflate(R.layout.server_settings, null);
				custView.startAnimation(AnimationUtils.loadAnimation(HAUI3Activity.parentContext, android.R.anim.slide_in_left));
				submitScoreLayout.addView(custView);
			
				ProcessShowCameraServerRegistrationFunction();
			}

		/**
		 * Adds the "Password Change" entry.
		 */
		void ShowPasswordChangeScreen(LinearLayout parentView)
			{
				View CustView = ((LayoutInflater) HAUI3Activity.parentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.server_control_list, null);
				TextView txtData1_Value = (TextView)CustView.findViewById(R.id.txtData1_Value);
				LinearLayout lnr_action_select = (LinearLayout)CustView.findViewById(R.id.lnr_action_select);
				
				txtData1_Value.setText("Password Change");
				
				
				lnr_action_select.setOnClickListener
				(
						new OnClickListener()
						{
							
							@Override
							public void onClick(View v)
								{
									ShowChangePasswordScreen();
								}
						}
				);
					
				
				
				parentView.addView(CustView);
				
			}
		/**
		 * Shows the password change layout in the InnerCtrls container.
		 */
		void ShowChangePasswordScreen()
			{
				LinearLayout submitScoreLayout=(LinearLayout)HAUI3Activity.parentActivity.findViewById(R.id.InnerCtrls);
				submitScoreLayout.removeAllViews();
				
				
				View custView = HAUI3Activity.parentActivity.getLayoutInflater().inflate(R.layout.registration_passwordchange, null);
				custView.startAnimation(AnimationUtils.loadAnimation(HAUI3Activity.parentContext, android.R.anim.slide_in_left));
				submitScoreLayout.addView(custView);
				
				
				Button BChangePassword  = (Button)HAUI3Activity.parentActivity.findViewById(R.id.BChangePassword);
				BChangePassword.setOnClickListener
				(
						new OnClickListener()
						{
							
							@Override
							public void onClick(View v)
								{
								}
						}
				);
				
				
			}

		
		
		/**
		 * Fills the server settings form from the first row of getServerRegistration. Columns 1 to
		 * 5 hold email, password, server IP, send port and receive port, and column 6 holds the
		 * connection status. Status 0 checks Enabled and any other value checks Disabled; with no
		 * row, the fields are set empty and Enabled is checked.
		 */
		public void ProcessShowCameraServerRegistrationFunction()
			{

			
			try
			{
					EditText edtEmailID =(EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtEmailID);
					EditText edtServerPassword =(EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtServerPassword);
					EditText edtServerIP =(EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtServerIP);
					EditText edtSendPort =(EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtSendPort);
					EditText edtReceivePort =(EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtReceivePort);
					RadioButton rbEnabled = (RadioButton)HAUI3Activity.parentActivity.findViewById(R.id.rbEnabled);
					RadioButton rbDisabled = (RadioButton)HAUI3Activity.parentActivity.findViewById(R.id.rbDisabled);
					
					String EmailID = "";
					String Password = "";
					String ServerIP = "";
					String SendPort = "";
					String ReceivePort = "";
					int ServerConnectionStatus = 0;
					
					
					Cursor ServerRegistrationCurosr = alsaRaAdapter.getServerRegistration();
					if(ServerRegistrationCurosr.getCount()>0)
						{
							ServerRegistrationCurosr.moveToFirst();
							EmailID = ServerRegistrationCurosr.getString(1);
							Password = ServerRegistrationCurosr.getString(2);
							ServerIP = ServerRegistrationCurosr.getString(3);
							SendPort = ServerRegistrationCurosr.getString(4);
							ReceivePort = ServerRegistrationCurosr.getString(5);
							ServerConnectionStatus = ServerRegistrationCurosr.getInt(6);
						}
					
					ServerRegistrationCurosr.close();
					
					edtEmailID.setText(EmailID);
					edtServerPassword.setText(Password);
					edtServerIP.setText(ServerIP);
					edtSendPort.setText(SendPort);
					edtReceivePort.setText(ReceivePort);
					
					if(ServerConnectionStatus==0)
						{
							rbEnabled.setChecked(true);
						}
					else
						{
							
						rbDisabled.setChecked(true);
						}
			}
			catch(Exception e)
				{
					// If reading fails, the table is created and the current form contents are
					// saved through ProcessSaveCameraServerRegistration.
					alsaRaAdapter.CreateServerRegistration();
					ProcessSaveCameraServerRegistration();
				}
				
				

				
			}
		

		/**
		 * Saves the server settings form into server row 1, updating it if present and inserting
		 * it otherwise, and toasts the outcome. Enabled is stored as status 0 and Disabled as 1. A
		 * failure creates the table and repeats the save.
		 */
		public void ProcessSaveCameraServerRegistration()
			{
			try
				{
					
					EditText edtEmailID =(EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtEmailID);
					EditText edtServerPassword =(EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtServerPassword);
					EditText edtServerIP =(EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtServerIP);
					EditText edtSendPort =(EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtSendPort);
					EditText edtReceivePort =(EditText)HAUI3Activity.parentActivity.findViewById(R.id.edtReceivePort);
					RadioButton rbEnabled = (RadioButton)HAUI3Activity.parentActivity.findViewById(R.id.rbEnabled);
					RadioButton rbDisabled = (RadioButton)HAUI3Activity.parentActivity.findViewById(R.id.rbDisabled);
					
					String EmailID = edtEmailID.getText().toString();
					String ServerPassword = edtServerPassword.getText().toString();
					String ServerIP = edtServerIP.getText().toString();
					String SendPort = edtSendPort.getText().toString();
					String ReceivePort = edtReceivePort.getText().toString();
					int ServerConnectionStatus = 0;
					
					if(rbEnabled.isChecked())
						{
							ServerConnectionStatus = 0; 
						}
					else
						{
					ServerConnectionStatus = 1;
						}
					boolean isInsertionSuccessfull = false;
					
					// Existence is checked with getServerRegistration(1), while the prefill reads
					// with the no-argument form.
					Cursor isServerRegistationExist = alsaRaAdapter.getServerRegistration(1);
					if(isServerRegistationExist.getCount()>0)
						{
							isServerRegistationExist.close();
							isInsertionSuccessfull = alsaRaAdapter.updateServerRegistration(1, EmailID, ServerPassword, ServerIP, SendPort, ReceivePort, ServerConnectionStatus);
						}
					else
						{
							isServerRegistationExist.close();
							if(alsaRaAdapter.insertServerRegistration(EmailID, ServerPassword, ServerIP, SendPort, ReceivePort, ServerConnectionStatus)>0)
								{
								isInsertionSuccessfull = true;
								}
							else
								{
								isInsertionSuccessfull = false;
								}
						}
					if(isInsertionSuccessfull)
						{
							Toast.makeText(HAUI3Activity.parentContext, "Successfully registered the server", Toast.LENGTH_SHORT).show();
						}
					else
						{
						Toast.makeText(HAUI3Activity.parentContext, "Failed to register the server", Toast.LENGTH_SHORT).show();
						}

				
				}
			catch(Exception e)
				{
					alsaRaAdapter.CreateServerRegistration();
					ProcessSaveCameraServerRegistration();
				}
			

				
			}
		
		
		
		/**
		 * Reads the stream line by line into one string, adding "\n" after every line. So "OK"
		 * becomes "OK\n" and an empty body becomes "". The stream is closed in finally, and on a
		 * read error the text read so far is returned.
		 */
		public static String convertStreamToString(InputStream is)
			{
				BufferedReader reader = new BufferedReader(new InputStreamReader(is));

				StringBuilder sb = new StringBuilder();
				String line = null;
				try
					{
						while ((line = reader.readLine()) != null)
							{
								sb.append(line + "\n");

							}
					}
				catch (IOException e)
					{
						e.printStackTrace();

					}
				finally
					{
						try
							{
								is.close();
							}
						catch (IOException e)
							{
								e.printStackTrace();
							}
					}
				return sb.toString();
			}
		
		/**
		 * Parses a comma-separated registration reply into the shared profile fields. Index 1 is
		 * the client name and 3 to 9 are first name, last name, address, city, state, country and
		 * zip; indices 0 and 2 are skipped. For example, "RegInfoReply success,Acme,x,Ann,Lee,Main
		 * St,Town,CA,US,90210" sets ClientName to Acme and Zip to 90210. A shorter reply stops at
		 * the first missing index and keeps the fields already set.
		 */
		void ProcessRegistrationDetails(String reply)
			{
				
				String[] Details = reply.split(",");
				
				try
					{
						ClientName = Details[1].toString();
						FirstName = Details[3].toString();
						LastName = Details[4].toString();
						Address = Details[5].toString();
						City = Details[6].toString();
						State = Details[7].toString();
						Country = Details[8].toString();
						Zip = Details[9].toString();
						
						
					}
				catch (Exception e)
					{
						Log.e("ProcessRegistrationDetails", "Caught:" + e);
					}
				
			}
		
		/**
		 * Sends the client details for the edit path. It picks the old name and password that
		 * identify the record, then checks existence. It then creates the client, or sends a
		 * details update followed by a password update; ServerUpdationStatus ends as the last
		 * reply received.
		 */
		void ClientRegistrationManager()
			{
				String [] ClientDetails = getPreviousClientNameAndpassword();
				
				// Old values come from the local row, falling back to the current input when a
				// stored value is blank or null. For example, stored name "Home" and typed name
				// "Office" give ClientNameOld "Home", while no stored name gives "Office".
				if(ClientDetails[0]!=null && ClientDetails[1]!=null)
					{
						if(ClientDetails[0].equals(""))
							{
								ClientNameOld = ClientName;
							}
						else
							{
								ClientNameOld = ClientDetails[0];
							}
						if(ClientDetails[1].equals(""))
							{
								PasswordOld = Password;
							}
						else
							{
								PasswordOld = ClientDetails[1];
							}
						
					}
				else
					{
						ClientNameOld = ClientName;
						PasswordOld = Password;
					}
				CheckClientExist();
				ServerUpdationStatus = ControlServerClientRegistrationMessages();
				// The fail phrase on the check leads to the full create command. Otherwise both
				// updates are sent, each waiting for its own reply.
				if(ServerUpdationStatus.contains(CLIENTREGISTRATIONREPLYFAIL))
					{
						RegisterTheClientOnThePushServer();
						ServerUpdationStatus = ControlServerClientRegistrationMessages();
					}
				else
				{
				updateClientRegistration();
				ServerUpdationStatus = ControlServerClientRegistrationMessages();
				
				updateClientRegistrationPassword();
				ServerUpdationStatus = ControlServerClientRegistrationMessages();
				
				}
				// An empty final reply is replaced with PUSHSERVERREPLYNULL so that the toast has
				// text.
				if(ServerUpdationStatus=="")
					{
						ServerUpdationStatus = PUSHSERVERREPLYNULL;
					}
			}
		
		/**
		 * Returns the client name and password from user row 1, both "" when there is no row.
		 * getString can still put null into a slot when the column holds null, which
		 * ClientRegistrationManager checks for.
		 */
		String [] getPreviousClientNameAndpassword()
			{
				String [] ClientDetails = new String[2];
				ClientDetails[0] = "";
				ClientDetails[1] = "";
				
				Cursor serverRegistrationDetails = alsaRaAdapter.getUserRegistration(1);
				if(serverRegistrationDetails.getCount()>0)
					{
						serverRegistrationDetails.moveToFirst();
						
						ClientDetails[0] = serverRegistrationDetails.getString(serverRegistrationDetails.getColumnIndex("ClientName"));
						ClientDetails[1] =serverRegistrationDetails.getString(serverRegistrationDetails.getColumnIndex("Password"));
					}
				serverRegistrationDetails.close();
				return ClientDetails;
			}
		// Waits up to 15 seconds for the push service to store a reply in Reply and notify Registration.
		String ControlServerClientRegistrationMessages()
			{
				// Reply is reset to "" before the wait. Either "" or null afterwards comes back as
				// "", which callers treat as no reply.
				Registration= new Object();
				Reply = "";
				synchronized (Registration)
				{
					try
						{
							// wait releases the lock while blocking and returns on a notify or
							// after 15000 ms, whichever comes first. A timeout cannot be told
							// apart from an empty reply.
							Registration.wait(15000);
							if (Reply == null)
								{
									return "";
								}
							return Reply;
						}
					catch (Exception e)
						{
							// An interrupted wait is also reported as no reply.
							return "";
						}
				}
			}
		/**
		 * Full register command: "Register " followed by the device ID, client name, email,
		 * password, installation name, DalviLix name, first name, last name, address, city, state,
		 * country and zip, all comma-separated. The device ID and the email are the only values
		 * not passed through EncodeToURLStyle.
		 */
		void RegisterTheUserOnThePushServer()
			{
				String PushCommand = "Register "+OfflineLicenseList.getAndroidDeviceID()+","+URLEncodeDecode.EncodeToURLStyle(ClientName)+","+EmailID+","+URLEncodeDecode.EncodeToURLStyle(Password) + "," + URLEncodeDecode.EncodeToURLStyle(InStallationName)+"," + URLEncodeDecode.EncodeToURLStyle(DalviLixName)+ "," + URLEncodeDecode.EncodeToURLStyle(FirstName) + "," + URLEncodeDecode.EncodeToURLStyle(LastName) + "," + URLEncodeDecode.EncodeToURLStyle(Address) + "," + URLEncodeDecode.EncodeToURLStyle(City) + "," + URLEncodeDecode.EncodeToURLStyle(State) + "," + URLEncodeDecode.EncodeToURLStyle(Country) + "," + URLEncodeDecode.EncodeToURLStyle(Zip);
				Intent intent = new Intent(HAUI3Activity.parentContext, PushNotificationService.class);
				intent.putExtra(ClassManager.NOTIFICATION_MESSAGE, PushCommand);
				// startService hands the command to PushNotificationService, and nothing here
				// waits for a reply.
				HAUI3Activity.parentContext.startService(intent);
			}
		
		/**
		 * Full create command: verb, device ID, code 2, email, encoded password and encoded client
		 * name. Then come the raw password and client name, followed by the encoded profile
		 * fields.
		 */
		void RegisterTheClientOnThePushServer()
			{
				String PushCommand = CLIENTREGISTRATIONMESSAGE+" "+OfflineLicenseList.getAndroidDeviceID()+","+CREATECLIENTCOMMAND+","+EmailID+","+URLEncodeDecode.EncodeToURLStyle(Password)+","+URLEncodeDecode.EncodeToURLStyle(ClientName) + "," + Password + "," + ClientName + "," + URLEncodeDecode.EncodeToURLStyle(FirstName) + "," + URLEncodeDecode.EncodeToURLStyle(LastName) + "," + URLEncodeDecode.EncodeToURLStyle(Address) + "," + URLEncodeDecode.EncodeToURLStyle(City) + "," + URLEncodeDecode.EncodeToURLStyle(State) + "," + URLEncodeDecode.EncodeToURLStyle(Country) + "," + URLEncodeDecode.EncodeToURLStyle(Zip);
				Intent intent = new Intent(HAUI3Activity.parentContext, PushNotificationService.class);
				intent.putExtra(ClassManager.NOTIFICATION_MESSAGE, PushCommand);
				HAUI3Activity.parentContext.startService(intent);
			}
		
		/**
		 * Short create command with only email, password and client name. The login path uses it
		 * before the rest of the profile is known.
		 */
		void RegisterTheClientOnThePushServerFirstTime()
			{
				String PushCommand = CLIENTREGISTRATIONMESSAGE+" "+OfflineLicenseList.getAndroidDeviceID()+","+CREATECLIENTCOMMAND+","+EmailID+","+URLEncodeDecode.EncodeToURLStyle(Password)+","+URLEncodeDecode.EncodeToURLStyle(ClientName);
				Intent intent = new Intent(HAUI3Activity.parentContext, PushNotificationService.class);
				intent.putExtra(ClassManager.NOTIFICATION_MESSAGE, PushCommand);
				HAUI3Activity.parentContext.startService(intent);
			}
		
		/**
		 * Writes the client details into user row 1, updating it if it exists and inserting a new
		 * row otherwise. The alternate email and installation name are not passed in these calls.
		 */
		void RegisterClientDetailsLocally()
			{
				Cursor isUserRegistrationExist = alsaRaAdapter.getUserRegistration(1);
				
				if(isUserRegistrationExist.getCount()>0)
					{
						isUpdate = true;
						isUserRegistrationExist.close();
						alsaRaAdapter.updateUserRegistrationClientReg(1, EmailID, Password, FirstName, LastName, Address, State, Country, ClientName, City, Zip);
						
					
					}
				else
					{
						isUserRegistrationExist.close();
						alsaRaAdapter.insertUserRegistrationClientReg(EmailID, Password, FirstName, LastName, Address, State, Country, ClientName, City, Zip);
						
					}
			}
		/**
		 * Writes the installation name into user row 1 in the same update-or-insert way.
		 */
		void RegisterInstallationDetailsLocally()
			{
				Cursor isUserRegistrationExist = alsaRaAdapter.getUserRegistration(1);
				
				if(isUserRegistrationExist.getCount()>0)
					{
						isUpdate = true;
						isUserRegistrationExist.close();
						alsaRaAdapter.updateUserRegistrationInstallationReg(1, InStallationName);
						
					
					}
				else
					{
						isUserRegistrationExist.close();
						alsaRaAdapter.insertUserRegistrationInstallationReg(InStallationName);
						
					}
			}
		/**
		 * Existence check identified by email, PasswordOld and the current client name. The
		 * success or fail phrase in the reply decides between update and create.
		 */
		void CheckClientExist()
			{
				String PushCommand = CLIENTREGISTRATIONMESSAGE+" "+OfflineLicenseList.getAndroidDeviceID()+","+CHECKCLIENTEXISTCOMMAND+","+EmailID+","+URLEncodeDecode.EncodeToURLStyle(PasswordOld)+","+URLEncodeDecode.EncodeToURLStyle(ClientName);
				Intent intent = new Intent(HAUI3Activity.parentContext, PushNotificationService.class);
				intent.putExtra(ClassManager.NOTIFICATION_MESSAGE, PushCommand);
				HAUI3Activity.parentContext.startService(intent);
			}
		/**
		 * Requests the stored details by email and password. Unlike the other commands, it carries
		 * no device ID.
		 */
		void FetchRegInfo()
			{
				String PushCommand = FETCHREGISTRATIONINFO+" "+EmailID+","+URLEncodeDecode.EncodeToURLStyle(Password);
				Intent intent = new Intent(HAUI3Activity.parentContext, PushNotificationService.class);
				intent.putExtra(ClassManager.NOTIFICATION_MESSAGE, PushCommand);
				HAUI3Activity.parentContext.startService(intent);
			}
		/**
		 * Update command. It carries the encoded old password and old client name to find the
		 * record, then the new password and client name unencoded, then the encoded profile
		 * fields.
		 */
		void updateClientRegistration()
			{
				String PushCommand = CLIENTREGISTRATIONMESSAGE+" "+OfflineLicenseList.getAndroidDeviceID()+","+UPDATECLIENTCOMMAND+","+EmailID+","+URLEncodeDecode.EncodeToURLStyle(PasswordOld)+","+URLEncodeDecode.EncodeToURLStyle(ClientNameOld)+","+Password+","+ClientName + "," + URLEncodeDecode.EncodeToURLStyle(FirstName) + "," + URLEncodeDecode.EncodeToURLStyle(LastName) + "," + URLEncodeDecode.EncodeToURLStyle(Address) + "," + URLEncodeDecode.EncodeToURLStyle(City) + "," + URLEncodeDecode.EncodeToURLStyle(State) + "," + URLEncodeDecode.EncodeToURLStyle(Country) + "," + URLEncodeDecode.EncodeToURLStyle(Zip);
				Intent intent = new Intent(HAUI3Activity.parentContext, PushNotificationService.class);
				intent.putExtra(ClassManager.NOTIFICATION_MESSAGE, PushCommand);
				HAUI3Activity.parentContext.startService(intent);
			}
		/**
		 * Password-change command with code 4. It sends the old password and old name to identify
		 * the record, then the new password.
		 */
		void updateClientRegistrationPassword()
			{
				String PushCommand = CLIENTREGISTRATIONMESSAGE+" "+OfflineLicenseList.getAndroidDeviceID()+","+UPDATECLIENTPASSWORD+","+EmailID+","+URLEncodeDecode.EncodeToURLStyle(PasswordOld)+","+URLEncodeDecode.EncodeToURLStyle(ClientNameOld)+","+Password;
				Intent intent = new Intent(HAUI3Activity.parentContext, PushNotificationService.class);
				intent.putExtra(ClassManager.NOTIFICATION_MESSAGE, PushCommand);
				HAUI3Activity.parentContext.startService(intent);
			}
		
		/**
		 * Installation step. It loads the profile and the stored installation name from user row 1
		 * while keeping the typed InStallationName. It then checks, creates or updates the
		 * installation on the push server.
		 */
		void InstallationRegistrationManager()
			{
				
				
				
				Cursor UserRegistration = alsaRaAdapter.getUserRegistration(1);
				
				if(UserRegistration.getCount()>0)
					{
						UserRegistration.moveToFirst();
						
						EmailID = UserRegistration.getString(UserRegistration.getColumnIndex("UserID"));
						FirstName = UserRegistration.getString(UserRegistration.getColumnIndex("FName"));
						LastName = UserRegistration.getString(UserRegistration.getColumnIndex("LName"));
						Address = UserRegistration.getString(UserRegistration.getColumnIndex("Address"));
						State = UserRegistration.getString(UserRegistration.getColumnIndex("State"));
						Country = UserRegistration.getString(UserRegistration.getColumnIndex("Country"));
						ClientName = UserRegistration.getString(UserRegistration.getColumnIndex("ClientName"));
						City = UserRegistration.getString(UserRegistration.getColumnIndex("City"));
						Zip = UserRegistration.getString(UserRegistration.getColumnIndex("Zip"));
						Password = UserRegistration.getString(UserRegistration.getColumnIndex("Password"));
						InstallationNameOld = UserRegistration.getString(UserRegistration.getColumnIndex("InstallationName"));
						
						
						
						
						
					}
				UserRegistration.close();
				// With no row, the fields keep their earlier values (initially ""). So this branch
				// is skipped only when the stored email or password is null.
				if(EmailID!=null && Password!=null)
					{
						CheckInstallationExist();
						ServerUpdationStatus = ControlServerClientRegistrationMessages();
						if(ServerUpdationStatus.contains(INSTALLATIONREPLYFAIL))
							{
								RegisterTheInstallationOnThePushServer();
								ServerUpdationStatus = ControlServerClientRegistrationMessages();
							}
						else
						{
							// The update is sent only when the local row held an installation
							// name. A null name leaves the check reply as the status.
							if(InstallationNameOld!=null)
								{
									updateInstallationRegistration();
									ServerUpdationStatus = ControlServerClientRegistrationMessages();
									
								}
								
						}
					}
				else
					{
						ServerUpdationStatus = "Please register first";
					}
				if(ServerUpdationStatus=="")
					{
						ServerUpdationStatus = PUSHSERVERREPLYNULL;
					}
			}
		/**
		 * Create command: the encoded installation name, then the same name unencoded, then the
		 * encoded profile fields.
		 */
		void RegisterTheInstallationOnThePushServer()
			{
				String PushCommand = INSTALLATIONREGISTRATIONMESSAGE+" "+OfflineLicenseList.getAndroidDeviceID()+","+CREATEINSTALLATIONCOMMAND+","+EmailID+","+URLEncodeDecode.EncodeToURLStyle(Password)+","+URLEncodeDecode.EncodeToURLStyle(InStallationName) + "," + InStallationName + "," + URLEncodeDecode.EncodeToURLStyle(FirstName) + "," + URLEncodeDecode.EncodeToURLStyle(LastName) + "," + URLEncodeDecode.EncodeToURLStyle(Address) + "," + URLEncodeDecode.EncodeToURLStyle(City) + "," + URLEncodeDecode.EncodeToURLStyle(State) + "," + URLEncodeDecode.EncodeToURLStyle(Country) + "," + URLEncodeDecode.EncodeToURLStyle(Zip);
				Intent intent = new Intent(HAUI3Activity.parentContext, PushNotificationService.class);
				intent.putExtra(ClassManager.NOTIFICATION_MESSAGE, PushCommand);
				HAUI3Activity.parentContext.startService(intent);
			}
		/**
		 * Existence check by email, password and installation name.
		 */
		void CheckInstallationExist()
			{
				String PushCommand = INSTALLATIONREGISTRATIONMESSAGE+" "+OfflineLicenseList.getAndroidDeviceID()+","+CHECKINSTALLATIONEXISTCOMMAND+","+EmailID+","+URLEncodeDecode.EncodeToURLStyle(Password)+","+URLEncodeDecode.EncodeToURLStyle(InStallationName);
				Intent intent = new Intent(HAUI3Activity.parentContext, PushNotificationService.class);
				intent.putExtra(ClassManager.NOTIFICATION_MESSAGE, PushCommand);
				HAUI3Activity.parentContext.startService(intent);
			}
		/**
		 * Same field layout as the create command, with code 3.
		 */
		void updateInstallationRegistration()
			{
				String PushCommand = INSTALLATIONREGISTRATIONMESSAGE+" "+OfflineLicenseList.getAndroidDeviceID()+","+UPDATEINSTALLATIONCOMMAND+","+EmailID+","+URLEncodeDecode.EncodeToURLStyle(Password)+","+URLEncodeDecode.EncodeToURLStyle(InStallationName) + "," + InStallationName + "," + URLEncodeDecode.EncodeToURLStyle(FirstName) + "," + URLEncodeDecode.EncodeToURLStyle(LastName) + "," + URLEncodeDecode.EncodeToURLStyle(Address) + "," + URLEncodeDecode.EncodeToURLStyle(City) + "," + URLEncodeDecode.EncodeToURLStyle(State) + "," + URLEncodeDecode.EncodeToURLStyle(Country) + "," + URLEncodeDecode.EncodeToURLStyle(Zip);
				Intent intent = new Intent(HAUI3Activity.parentContext, PushNotificationService.class);
				intent.putExtra(ClassManager.NOTIFICATION_MESSAGE, PushCommand);
				HAUI3Activity.parentContext.startService(intent);
			}
		
		/**
		 * DalviLix step. It loads the profile, including the stored installation name, from user
		 * row 1 and reads the previously stored device name. It then checks, creates or renames
		 * the device on the push server.
		 */
		void DalviLixRegistrationManager()
		{
			
			
			
			Cursor UserRegistration = alsaRaAdapter.getUserRegistration(1);
			
			if(UserRegistration.getCount()>0)
				{
					UserRegistration.moveToFirst();
					
					EmailID = UserRegistration.getString(UserRegistration.getColumnIndex("UserID"));
					FirstName = UserRegistration.getString(UserRegistration.getColumnIndex("FName"));
					LastName = UserRegistration.getString(UserRegistration.getColumnIndex("LName"));
					Address = UserRegistration.getString(UserRegistration.getColumnIndex("Address"));
					State = UserRegistration.getString(UserRegistration.getColumnIndex("State"));
					Country = UserRegistration.getString(UserRegistration.getColumnIndex("Country"));
					ClientName = UserRegistration.getString(UserRegistration.getColumnIndex("ClientName"));
					City = UserRegistration.getString(UserRegistration.getColumnIndex("City"));
					Zip = UserRegistration.getString(UserRegistration.getColumnIndex("Zip"));
					Password = UserRegistration.getString(UserRegistration.getColumnIndex("Password"));
					InStallationName = UserRegistration.getString(UserRegistration.getColumnIndex("InstallationName"));
					
				}
			UserRegistration.close();
			
			
			// The old name is read before any local write, so the rename command can carry it.
			DalviLixNameOld = alsaRaAdapter.getDalviLixName();
			
			if(EmailID!=null && Password!=null)
			{
				CheckDalviLixExist();
				ServerUpdationStatus = ControlServerClientRegistrationMessages();
				if(ServerUpdationStatus.contains(SMARTGARDREPLAYFAIL))
					{
						RegisterTheDalviLixOnThePushServer();
						ServerUpdationStatus = ControlServerClientRegistrationMessages();
					}
				else
					{
						// A rename is sent only when an old name is stored and non-empty.
						// Otherwise the check reply stays as the status.
						if(DalviLixNameOld!=null && !DalviLixNameOld.equals(""))
							{
								updateDalviLixRegistration();
								ServerUpdationStatus = ControlServerClientRegistrationMessages();
							}
					}
			}
			else
				{
				ServerUpdationStatus="Please register first";
				}
			if(ServerUpdationStatus=="")
			{
				ServerUpdationStatus = PUSHSERVERREPLYNULL;
			}
		}
		/**
		 * Create command: email, encoded password and encoded installation name, then the device
		 * name unencoded.
		 */
		void RegisterTheDalviLixOnThePushServer()
			{
				String PushCommand = SMARTGARDREGISTRATIONMESSAGE+" "+OfflineLicenseList.getAndroidDeviceID()+","+CREATESMARTGARDCOMMAND+","+EmailID+","+URLEncodeDecode.EncodeToURLStyle(Password)+","+URLEncodeDecode.EncodeToURLStyle(InStallationName) + "," + DalviLixName;
				Intent intent = new Intent(HAUI3Activity.parentContext, PushNotificationService.class);
				intent.putExtra(ClassManager.NOTIFICATION_MESSAGE, PushCommand);
				HAUI3Activity.parentContext.startService(intent);
				
			}
		void CheckDalviLixExist()
			{
				String PushCommand = SMARTGARDREGISTRATIONMESSAGE+" "+OfflineLicenseList.getAndroidDeviceID()+","+CHECKSMARTGARDEXISTCOMMAND+","+EmailID+","+URLEncodeDecode.EncodeToURLStyle(Password)+","+URLEncodeDecode.EncodeToURLStyle(InStallationName)+"," + DalviLixName;
				Intent intent = new Intent(HAUI3Activity.parentContext, PushNotificationService.class);
				intent.putExtra(ClassManager.NOTIFICATION_MESSAGE, PushCommand);
				HAUI3Activity.parentContext.startService(intent);
				
			}
		void updateDalviLixRegistration()
			{
				// Rename command carrying both the old and the new device name.
				String PushCommand = SMARTGARDREGISTRATIONMESSAGE+" "+OfflineLicenseList.getAndroidDeviceID()+","+UPDATESMARTGARDCOMMAND+","+EmailID+","+URLEncodeDecode.EncodeToURLStyle(Password)+","+URLEncodeDecode.EncodeToURLStyle(InStallationName) + "," + DalviLixNameOld+","+DalviLixName;
				Intent intent = new Intent(HAUI3Activity.parentContext, PushNotificationService.class);
				intent.putExtra(ClassManager.NOTIFICATION_MESSAGE, PushCommand);
				HAUI3Activity.parentContext.startService(intent);
			}
		
		
		/**
		 * POSTs EMAIL and PASS as UTF-8 URL-encoded form fields to GetRegisteredUserValues.ashx
		 * and stores the whole response in GetUserDetailsStatus. A failure is only logged and
		 * leaves the previous value in place.
		 */
		void GetAllUserDetails()
		{
			try
				{
					URL u = new URL("http://" + ServerAddress + "/DalviLix/DalviLixAPI/GetRegisteredUserValues.ashx");
					HttpURLConnection conn = (HttpURLConnection) u.openConnection();

					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setDoInput(true);

					conn.connect();

					OutputStream out = conn.getOutputStream();

					
					String post = "EMAIL=" + URLEncoder.encode(EMAIL, "UTF-8") + "&PASS=" + URLEncoder.encode(PASS, "UTF-8");
				
					byte[] bytes = post.getBytes("UTF8");
					// write
					out.write(bytes);
					out.flush();
					out.close();
					

					// read response
					InputStream in = conn.getInputStream();

					GetUserDetailsStatus = convertStreamToString(in);
					

					in.close();

					conn.disconnect();
				}
			catch (Exception e)
				{
					Log.e("SendServer", "Caught:" + e);					
				}	
			
		}
		/**
		 * Parses the ampersand-separated key=value response by position: 0 first name, 1 last
		 * name, 2 street 1, 3 street 2, 4 city, 5 state, 6 country, 7 password, 8 email, 9
		 * alternate email, 10 status. Keys are ignored, and each field is read in its own try, so
		 * a missing or malformed pair leaves that value "". The result is written into user row 1
		 * and the user edit screen is reopened.
		 */
		void ProcessToGetDetailsOfUserFromServer(String ReceivedData)
			{
				try
				{
					String [] SplitedData = ReceivedData.split("&");
					
					String FirstName = "";
					String LastName ="";
					String Street1 ="";
					String Street2 = "";
					String City = "";
					String State = "";
					String Country = "";
					String EMAIL = "";
					String ALTEmail ="";
					String Password = "";
					
					try
					{
						// Takes the text after the first '=' up to the next one. "FName=Ann" gives
						// "Ann", while "FName=" leaves "" because split drops the trailing empty
						// string and index 1 then throws.
						FirstName = SplitedData[0].split("=")[1].toString();
					}
					catch(Exception e)
					{
						
					}
					try
					{
						LastName = SplitedData[1].split("=")[1].toString();
					}
					catch(Exception e)
					{
						
					}
					try
					{
						Street1 = SplitedData[2].split("=")[1].toString();
					}
					catch(Exception e)
					{
						
					}
					try
					{
						Street2 = SplitedData[3].split("=")[1].toString();
					}
					catch(Exception e)
					{
						
					}
					try
					{
						City = SplitedData[4].split("=")[1].toString();
					}
					catch(Exception e)
					{
						
					}
					try
					{
						State = SplitedData[5].split("=")[1].toString();
					}
					catch(Exception e)
					{
						
					}
					try
					{
						Country = SplitedData[6].split("=")[1].toString();
					}
					catch(Exception e)
					{
						
					}
					try
					{
						Password = SplitedData[7].split("=")[1].toString();
					}
					catch(Exception e)
					{
						
					}
					try
					{
						EMAIL = SplitedData[8].split("=")[1].toString();
					}
					catch(Exception e)
					{
						
					}
					try
					{
						ALTEmail = SplitedData[9].split("=")[1].toString();
					}
					catch(Exception e)
					{
						
					}
					try
					{
						String status = SplitedData[10].split("=")[1].toString();
					}
					catch(Exception e)
					{
						
					}
					
                    // These locals shadow the fields of the same names, so this parse does not
                    // change the shared profile fields.
                    Cursor isAlreadyRegisteredLocally = alsaRaAdapter.getUserRegistration(1);
                    
                    
                    if(isAlreadyRegisteredLocally.getCount()>0)
	                    {
		                    isAlreadyRegisteredLocally.close();   	              
		                    // The stored password is PASS, the one typed on the sign-in screen,
		                    // and the address column gets street 1. Client name, city, zip and
		                    // installation name are written as "".
		                    alsaRaAdapter.updateUserRegistration(1,EMAIL, PASS , ALTEmail, FirstName, LastName, Street1, State, Country, "", "", "", "");
		                    
	                    }
                    
					
					else
	                    {
		                    isAlreadyRegisteredLocally.close();
		                    alsaRaAdapter.insertUserRegistration(EMAIL, PASS , ALTEmail, FirstName, LastName, Street1, State, Country, "", "", "", "");
	                    }
					
					// Reopening the user screen prefills it from the row just written.
					ShowEditUserRegistrationScreen();
					
			} 	
			catch (Exception e)
				{
					Log.e("ProcessToGetDetailsOfUserFromServer", "Caught:" + e);
				}
				
			}
		/**
		 * Records the device name in IP settings row 1, updating it or inserting it if absent. It
		 * then sends an UpdateDev push command with the device ID, stored user ID and password,
		 * old name and new name. The old name is read before the write, so on a rename it holds
		 * the previous value.
		 */
		void SaveDalviLixName(String DalviLixName)
		{
			
			String OldSmartGardname = alsaRaAdapter.getDalviLixName();
			String NewDalviLixName = DalviLixName;

			Cursor checkisEntryThere = alsaRaAdapter.geteGardIPSettings();
			if (checkisEntryThere.getCount() > 0)
				{
					checkisEntryThere.close();
					alsaRaAdapter.updateeGardIPSettingslDeviceName(1,DalviLixName);

				}
			else
				{
					checkisEntryThere.close();
					alsaRaAdapter.inserteGardIPSettingsDeviceName(DalviLixName);
				}
			
			// With no user row, both slots stay null and appear in the command as the text "null".
			String [] sessionNameAndPassword = getSessionNameAndPassword();
			
			String updateDeviceName = "UpdateDev " + OfflineLicenseList.getAndroidDeviceID() + "," +sessionNameAndPassword[0]+","+sessionNameAndPassword[1]+"," + OldSmartGardname+"," + NewDalviLixName;
			Intent intent = new Intent(HAUI3Activity.parentContext, PushNotificationService.class);
			intent.putExtra(ClassManager.NOTIFICATION_MESSAGE, updateDeviceName);
			HAUI3Activity.parentContext.startService(intent);
		}
		/**
		 * Returns the user ID and password from user row 1, or two nulls when there is no row.
		 */
		public String[] getSessionNameAndPassword()
			{
				String userDetails[] = new String[2];
				Cursor UserNameDetails = alsaRaAdapter.getUserRegistration(1);
				if (UserNameDetails.getCount() > 0)
					{
						UserNameDetails.moveToFirst();
						userDetails[0] = UserNameDetails.getString(UserNameDetails.getColumnIndex("UserID"));
						userDetails[1] = UserNameDetails.getString(UserNameDetails.getColumnIndex("Password"));
					}
				UserNameDetails.close();

				return userDetails;
			}
		
		/**
		 * Yes/No dialog that appends a question mark to the message. Yes passes Action, Id and
		 * ScheduleID to DoTheOKAction.
		 */
		public void ShowDialog(String Message, final int Action, final int Id,final int ScheduleID)
			{

				AlertDialog dialog = new AlertDialog.Builder(HAUI3Activity.parentActivity).create();
				dialog.setTitle("Message");
				dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation; // set animation
				dialog.setMessage(Message + "?");
				dialog.setButton("Yes", new DialogInterface.OnClickListener()
					{

						public void onClick(DialogInterface dialog, int whichButton)
							{

								
								DoTheOKAction(Action, Id,ScheduleID);
								dialog.dismiss();
							}
					});
				dialog.setButton2("No", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
							{
								dialog.dismiss();
							}
					});

				dialog.show();
			}

		/**
		 * Only action 8 (restart) is handled, and every other code does nothing.
		 */
		public void DoTheOKAction(int Action, int Id, int ScheduleID)
			{

				switch (Action)
					{				
						
						case 8:
							RestartTheApplication();
							break;
						default:
							break;
					}

			}
		/**
		 * Stops the background service and finishes the activity. It then schedules the main
		 * activity to launch 2000 ms later with an RTC_WAKEUP alarm and ends the process with
		 * System.exit(0). The alarm has to be set before exit, since nothing runs afterwards.
		 */
		void RestartTheApplication()
		{
			try
				{
					HAUI3Activity.parentActivity.stopService(new Intent(HAUI3Activity.parentContext, DalviLixService.class));
					HAUI3Activity.parentActivity.finish();
					// The flags argument comes from a freshly built Intent with no flags set, so
					// it is 0.
					PendingIntent myIntent = PendingIntent.getActivity(HAUI3Activity.parentContext, 0, new Intent(HAUI3Activity.parentContext, HAUI3Activity.class), new Intent(HAUI3Activity.parentContext,
							HAUI3Activity.class).getFlags());
					AlarmManager alarmManager = (AlarmManager) HAUI3Activity.parentActivity.getSystemService(Context.ALARM_SERVICE);
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(System.currentTimeMillis());
					// Current wall-clock time plus 2000 ms: if now is T ms, the activity is
					// launched at T + 2000.
					alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + 2000, myIntent);
					System.exit(0);
				}
			catch (Exception ex)
				{
				}
		}
	}
