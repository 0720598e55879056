/*
 * Manages the app's license record (id 1 in the adapter) and the dialogs built around it.
 * ShowLicenseStatusScreen reads that record into three TextViews, and creates a trial record first
 * when none exists. ShowLicenseRequestDialogue collects an email and device ID and mails them off
 * the UI thread through SendLicenseRequestMail and SendMail. The update and expired dialogs take a
 * three-part key and compare it with OfflineLicenseList.GenerateMyLicense(). CheckLicenseType
 * copies the record's type and expiry into static fields, which CheckTheExpireDateOfLicense then
 * parses, so CheckLicenseType must run first. All three dialog methods share the builder and
 * alertDialog fields, so opening one replaces any dialog already shown.
 */
package GalroBex.src;

import Mail.src.Mail_2;

import AlsaRa.src.AlsaRaAdapter;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import mitevia.com.HAUI3Activity;
import mitevia.com.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import dalviLix.dalviLixBase.DalviLixContainer;

public class LicenseManager {
	/**
	 * Both are fetched once, when the manager is built; alsaRaAdapter serves every license read
	 * and write in this class.
	 */
	DalviLixContainer sgc=DalviLixContainer.getInstance();
	AlsaRaAdapter alsaRaAdapter = DalviLixContainer.getAlsaRaAdapter();

	/**
	 * Shared by all three dialog methods. Each one dismisses the dialog held here before creating
	 * its own, and the button listeners close whichever dialog this field holds at click time.
	 */
	AlertDialog.Builder builder;
	AlertDialog alertDialog;


	/**
	 * Filled by CheckLicenseType from column 4 of record 1; it is compared against
	 * OfflineLicenseList's DEMOTYPE, TRIALTYPE and FULLVERSIONTYPE.
	 */
	public static int ACTIVELICENSETYPE=0;
	/**
	 * Expiry text from column 3 of record 1, later parsed by CheckTheExpireDateOfLicense with the
	 * pattern dd/MM/yyyy HH-mm.
	 */
	public static String LICENSEEXPIREDATE="";
	/**
	 * Set to true when CheckTheExpireDateOfLicense finds the expiry in the past; nothing in this
	 * class sets it back to false.
	 */
	public static boolean  INVALIDATESMARTGARD=false;

	/**
	 * Fills the status views from record 1: column 1 holds the key, column 3 the expiry text and
	 * column 4 the type. A type matching none of the three known constants leaves txtLicenseType
	 * as it was. The views are looked up on the activity, so the license_details layout must
	 * already be showing.
	 */
	public void ShowLicenseStatusScreen() {
		TextView txtLicenseType = (TextView) HAUI3Activity.parentActivity.findViewById(R.id.txtLicenseType);
		TextView txtLicenseExpireDate = (TextView) HAUI3Activity.parentActivity.findViewById(R.id.txtLicenseExpireDate);
		TextView txtLicenseKey = (TextView) HAUI3Activity.parentActivity.findViewById(R.id.txtLicenseKey);

		Cursor licenseDetails=alsaRaAdapter.getLicenseDetails(1L);

		// With no record, the else branch inserts a trial record and calls this method again, so
		// the second pass re-queries and displays the new record.
		if(licenseDetails.getCount()>0) {
			licenseDetails.moveToFirst();
			String LicenseKey = licenseDetails.getString(1);
			String DateOfExpiring = licenseDetails.getString(3);
			int Type = licenseDetails.getInt(4);
			// The cursor is closed on both branches before any further adapter call.
			licenseDetails.close();

			txtLicenseKey.setText(LicenseKey);
			txtLicenseExpireDate.setText(DateOfExpiring);

			if(Type==OfflineLicenseList.DEMOTYPE) {
				txtLicenseType.setText("Demo");
			}
			else if(Type==OfflineLicenseList.TRIALTYPE) {

				txtLicenseType.setText("Trial Version");
			}
			else if(Type==OfflineLicenseList.FULLVERSIONTYPE) {

				txtLicenseType.setText("Full Version");
			}
		}
		else {
			licenseDetails.close();
			alsaRaAdapter.insertDateOfInstallingDateOfExpiring(OfflineLicenseList.TRIALTYPE);
			ShowLicenseStatusScreen();

		}
	}

	public void ShowLicenseRequestDialogue() {

		try {
			// On the first call alertDialog is still null and the exception is swallowed, so this
			// only closes a dialog an earlier call left open.
			alertDialog.dismiss();
		} catch (Exception e) {


		}

		LayoutInflater inflater=(LayoutInflater)
				HAUI3Activity.parentActivity.getSystemService(HAUI3Activity.parentContext.LAYOUT_INFLATER_SERVICE);
		final View layout=inflater.inflate(R.layout.license_request_dialogue,null);

		final EditText edtEmailID =(EditText)layout.findViewById(R.id.edtEmailID);
		final EditText edtDeviceID =(EditText)layout.findViewById(R.id.edtDeviceID);
		// The device ID field is prefilled but stays editable, so the value mailed is whatever the
		// user leaves in it.
		edtDeviceID.setText(OfflineLicenseList.getAndroidDeviceID());
		Button BSendLicenseRequest=(Button)layout.findViewById(R.id.BSendLicenseRequest);
		Button BLicenseRequestcancel=(Button)layout.findViewById(R.id.BLicenseRequestcancel);


		BSendLicenseRequest.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				try {

					String UserName=edtEmailID.getText().toString();
					String DeviceID=edtDeviceID.getText().toString();

					// The request dialog closes before the mail task starts; the task then shows
					// its own progress spinner.
					alertDialog.dismiss();

					// AsyncTask keeps SendMail's network send off the UI thread.
					new SendLicenseRequestMail(UserName,DeviceID).execute();

				} catch (Exception e) {
					Log.i("ShowPasswordDialogue", "Caught:"+e);
				}

			}
		});


		BLicenseRequestcancel.setOnClickListener(new View.OnClickListener() {


			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});

		builder=new AlertDialog.Builder(HAUI3Activity.parentContext);
		builder.setView(layout);
		alertDialog = builder.create();
		// Not cancelable: the back key and taps outside the dialog do not close it, only the two
		// buttons do.
		alertDialog.setCancelable(false);
		alertDialog.show();



	}



	public void ShowLicenseUpdateDialogue() {

		try {
			alertDialog.dismiss();
		} catch (Exception e) {


		}

		LayoutInflater inflater=(LayoutInflater)
				HAUI3Activity.parentActivity.getSystemService(HAUI3Activity.parentActivity.LAYOUT_INFLATER_SERVICE);
		final View layout=inflater.inflate(R.layout.license_update_dialogue,null);

		final EditText edtLicenseKey1 =(EditText)layout.findViewById(R.id.edtLicenseKey1);
		final EditText edtLicenseKey2 =(EditText)layout.findViewById(R.id.edtLicenseKey2);
		final EditText edtLicenseKey3 =(EditText)layout.findViewById(R.id.edtLicenseKey3);


		Button BUpdateLicense=(Button)layout.findViewById(R.id.BUpdateLicense);
		Button BLicenseUpdateCancel=(Button)layout.findViewById(R.id.BLicenseUpdateCancel);


		BUpdateLicense.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				try {

					// The three fields are joined with single spaces, so "AB", "CD" and "EF"
					// become "AB CD EF". The result must equal GenerateMyLicense() character for
					// character, case included.
					String License=edtLicenseKey1.getText().toString()+" "+
							edtLicenseKey2.getText().toString()+" "+edtLicenseKey3.getText().toString();

					String SystemLicense=OfflineLicenseList.GenerateMyLicense();
					if(SystemLicense.equals(License)) {

						alertDialog.dismiss();
						// Stores the accepted key in record 1 and marks it as the full version
						// type.
						alsaRaAdapter.updateLicenseDetails(1, License, "", "", OfflineLicenseList.FULLVERSIONTYPE);

						// Replaces the content of InnerCtrls with license_details, so the status
						// views exist when ShowLicenseStatusScreen looks them up below.
						LinearLayout submitScoreLayout = (LinearLayout)HAUI3Activity.parentActivity.findViewById(R.id.InnerCtrls);
						submitScoreLayout.removeAllViews();

						LayoutInflater inflater = HAUI3Activity.parentActivity.getLayoutInflater();
						View custView = inflater.inflate(R.layout.license_details, null);
						sgc.setCurrentLayoutID(R.layout.dalvilix_settings);
						custView.startAnimation(AnimationUtils.loadAnimation(HAUI3Activity.parentContext, android.R.anim.slide_in_left));
						submitScoreLayout.addView(custView);

						// Refreshes the static type and expiry fields before the status screen is
						// redrawn from the updated record.
						CheckLicenseType();
						ShowLicenseStatusScreen();
						Toast.makeText(HAUI3Activity.parentContext,
								"License updated succesfully",
								Toast.LENGTH_SHORT).show();


					}else {

						Toast.makeText(HAUI3Activity.parentContext,
								"Invalid License",
								Toast.LENGTH_SHORT).show();

					}

				} catch (Exception e) {

					Log.i("ShowPasswordDialogue", "Caught:"+e);
				}



			}
		});


		BLicenseUpdateCancel.setOnClickListener(new View.OnClickListener() {


			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});



		builder=new AlertDialog.Builder(HAUI3Activity.parentContext);
		builder.setView(layout);
		alertDialog = builder.create();
		alertDialog.setCancelable(false);
		alertDialog.show();

	}

	/**
	 * Runs SendMail on a background thread. A spinner stays up from onPreExecute to onPostExecute,
	 * and both of those run on the UI thread.
	 */
	class SendLicenseRequestMail extends AsyncTask<Void, Void, Void> {

		String Username;
		String DeviceID;

		private ProgressDialog progDialog;
		/**
		 * Written in doInBackground and read in onPostExecute, which AsyncTask calls after the
		 * background step finishes.
		 */
		boolean isSendMail;
		public SendLicenseRequestMail(String username,String deviceid) {
			Username=username;
			DeviceID=deviceid;
		}

		public void createDialog() {
			progDialog = new ProgressDialog(HAUI3Activity.parentContext);
			progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progDialog.setTitle("Sending License Request");
			progDialog.setMessage("Please wait....");
			progDialog.show();
		}

		/**
		 * Covers a dialog that was never created or has already closed.
		 */
		public void dismiss() {
			if (progDialog != null && progDialog.isShowing()) {
				progDialog.dismiss();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			isSendMail=SendMail(Username,DeviceID);

			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			createDialog();

		}


		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dismiss();

			if(isSendMail) {
				Toast.makeText(HAUI3Activity.parentContext,
						"License requested. New License will be sent to your mailid",
						Toast.LENGTH_SHORT).show();
			}
			else {
				Toast.makeText(HAUI3Activity.parentContext,
						"Failed to send license request.",
						Toast.LENGTH_SHORT).show();
			}
		}


	}
	/**
	 * Sends the user name and device ID using the credentials held by the container's email
	 * manager. Returns true only when send() returns true; it returns false when send() returns
	 * false or throws.
	 */
	boolean SendMail(String Username,String DeviceID) {
		boolean isSendMail=true;


		Mail_2 m = new Mail_2(DalviLixContainer.getEmailManager().getEmailID(), DalviLixContainer.getEmailManager().getPassword());

		String[] toArr = {"license.desk@mailhost.example"};
		m.setBody("Email body.");
		m.SetSenderSubjectAndBody(toArr,"license.desk@mailhost.example",Username,DeviceID);


		try { 
			if(m.send()) {

			} else {
				isSendMail=false;
			}
		} catch(Exception e) {

			isSendMail=false;
		}
		return isSendMail;
	}

	/**
	 * Copies the type (column 4) and expiry text (column 3) of record 1 into the static fields.
	 * With no record, the fields keep their previous values.
	 */
	void CheckLicenseType(){

		Cursor licenseDetails=alsaRaAdapter.getLicenseDetails(1L);
		if(licenseDetails.getCount()>0) {
			licenseDetails.moveToFirst();
			ACTIVELICENSETYPE = licenseDetails.getInt(4);
			LICENSEEXPIREDATE = licenseDetails.getString(3);

		}
		licenseDetails.close();
	}

	/**
	 * Returns true only when the parsed expiry lies before the current time. If LICENSEEXPIREDATE
	 * does not match the pattern, for example because CheckLicenseType has not run yet, parse
	 * throws, the error is logged and the method returns false.
	 */
	public boolean CheckTheExpireDateOfLicense(){
		boolean isExpired=false;
		try{


			// Hours and minutes are split by a hyphen, not a colon, so the stored expiry text must
			// use the same form.
			SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH-mm");
			Date expirDate = formatter.parse(LICENSEEXPIREDATE);
			Date curDate=new Date(System.currentTimeMillis());

			if(expirDate.before(curDate)){
				INVALIDATESMARTGARD=true;
				isExpired=true;

			}
			else{
				isExpired=false;
			}

		}catch(Exception e){
			Log.e("CheckTheExpireDateOfLicense", "Caught:"+e);
		}
		return isExpired;
	}

	class DisplayLicenseExpiredScreen implements Runnable
	{

		public DisplayLicenseExpiredScreen(){


		}

		public void run(){
		}

	}


	/**
	 * Shows a non-cancelable dialog that closes only after a valid key is entered. Its cancel
	 * button just shows "Invalid License" and leaves the dialog open. The dialog also displays
	 * this device's ID next to the key fields.
	 */
	public void ShowLicenseExpiredScreen() {

		try {
			alertDialog.dismiss();
		} catch (Exception e) {


		}

		LayoutInflater inflater=(LayoutInflater)
				HAUI3Activity.parentActivity.getSystemService(HAUI3Activity.parentActivity.LAYOUT_INFLATER_SERVICE);
		final View layout=inflater.inflate(R.layout.license_expired_dialogue,null);

		final EditText edtLicenseKey1 =(EditText)layout.findViewById(R.id.edtLicenseKey1);
		final EditText edtLicenseKey2 =(EditText)layout.findViewById(R.id.edtLicenseKey2);
		final EditText edtLicenseKey3 =(EditText)layout.findViewById(R.id.edtLicenseKey3);
		final EditText edtDeviceID =(EditText)layout.findViewById(R.id.edtDeviceID);
		edtDeviceID.setText(OfflineLicenseList.getAndroidDeviceID());


		Button BUpdateLicense=(Button)layout.findViewById(R.id.BUpdateLicense);
		Button BLicenseUpdateCancel=(Button)layout.findViewById(R.id.BLicenseUpdateCancel);


		BUpdateLicense.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				try {

					String License=edtLicenseKey1.getText().toString()+" "+
							edtLicenseKey2.getText().toString()+" "+edtLicenseKey3.getText().toString();

					String SystemLicense=OfflineLicenseList.GenerateMyLicense();
					// Same check as in ShowLicenseUpdateDialogue: the three fields joined by
					// single spaces must equal GenerateMyLicense().
					if(SystemLicense.equals(License)) {

						alertDialog.dismiss();
						alsaRaAdapter.updateLicenseDetails(1, License, "", "", OfflineLicenseList.FULLVERSIONTYPE);


						Toast.makeText(HAUI3Activity.parentContext,
								"License updated succesfully",
								Toast.LENGTH_SHORT).show();

						// Rebuilds the activity's current intent, with the same flags, as a
						// PendingIntent so the activity can be launched again after the process
						// ends.
						PendingIntent myIntent = PendingIntent.getActivity(HAUI3Activity.parentActivity.getBaseContext(), 0, new Intent(HAUI3Activity.parentActivity.getIntent()), HAUI3Activity.parentActivity.getIntent().getFlags());

						AlarmManager alarmManager = (AlarmManager) HAUI3Activity.parentActivity.getSystemService(HAUI3Activity.parentActivity.ALARM_SERVICE);
						Calendar calendar = Calendar.getInstance();
						calendar.setTimeInMillis(System.currentTimeMillis());

						//set the timer interval as 2 second
						alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + 2000, myIntent);
						// Ends the process right after the alarm is set; when the alarm fires, the
						// activity starts fresh and reads the full-version record.
						System.exit(0);


					}else {

						Toast.makeText(HAUI3Activity.parentContext,
								"Invalid License",
								Toast.LENGTH_SHORT).show();

					}


				} catch (Exception e) {

					Log.i("ShowPasswordDialogue", "Caught:"+e);
				}



			}
		});


		BLicenseUpdateCancel.setOnClickListener(new View.OnClickListener() {


			public void onClick(View v) {
				Toast.makeText(HAUI3Activity.parentContext,
						"Invalid License",
						Toast.LENGTH_SHORT).show();
			}
		});



		builder=new AlertDialog.Builder(HAUI3Activity.parentContext);
		builder.setView(layout);
		alertDialog = builder.create();
		alertDialog.setCancelable(false);
		alertDialog.show();

	}

}
