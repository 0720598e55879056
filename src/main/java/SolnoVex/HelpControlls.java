package SolnoVex;

import Mail.src.Mail_2;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import mitevia.com.HAUI3Activity;
import mitevia.com.R;

import dalviLix.dalviLixBase.DalviLixContainer;

public class HelpControlls {

	public void ShowUserFeedbackDialogue(){
		LayoutInflater factory = (LayoutInflater) HAUI3Activity.parentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
			final View textEntryView = factory.inflate(R.layout.feedback_dialogue, null);
				
			final EditText edtUsername=(EditText) textEntryView.findViewById(R.id.edtUsername);

			final EditText edtComments=(EditText) textEntryView.findViewById(R.id.edtComments);
			Button BSendFeedBack=(Button) textEntryView.findViewById(R.id.BSendFeedBack);
			Button BSendFeedbackCancel=(Button) textEntryView.findViewById(R.id.BFeedbackcancel);
			 
			BSendFeedBack.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					try{	
						 
						String UserName=edtUsername.getText().toString();
						String Comments=edtComments.getText().toString();
						alertDialog.dismiss();
						new SendFeedBackMail(UserName,Comments).execute();
					}catch (Exception e) {
						Log.i("ShowPasswordDialogue", "Caught:"+e);
					}
				}
			});
			BSendFeedbackCancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					alertDialog.dismiss();
				}
			});
			 
		builder = new AlertDialog.Builder(HAUI3Activity.parentContext);
		builder.setView(textEntryView);
		alertDialog=builder.create();
		alertDialog.setCancelable(false);
		alertDialog.show();
		
	}
	 AlertDialog alertDialog;
	AlertDialog.Builder builder;
	class SendFeedBackMail extends AsyncTask<Void,Void,Void>{

		private ProgressDialog progDialog;
		String Username,Comment;
		public SendFeedBackMail(String username,String comment){
			Username=username;
			Comment=comment;
		}
		public void createDialog() {
			progDialog = new ProgressDialog(HAUI3Activity.parentContext);
			progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progDialog.setTitle("Sending Mail");
			progDialog.setMessage("Please wait....");
			progDialog.show();

		}
		boolean isSendMail;
		public void dismiss() {

			if (progDialog != null && progDialog.isShowing()) {
				progDialog.dismiss();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			isSendMail=SendMail(Username,Comment);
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
			if(isSendMail)
				Toast.makeText(HAUI3Activity.parentContext, "Email Send successfully", Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(HAUI3Activity.parentContext, "Failed to send Email", Toast.LENGTH_SHORT).show();
		}

	}

	
	boolean SendMail(String Username,String Comments){
		boolean sent=true;
		  Mail_2 m = new Mail_2("sender@mail.example", "PASSWORD_PLACEHOLDER");

	      String[] toArr = {"feedback@mail.example"}; 
	      m.setBody("Email body.");

	      m.SetSenderSubjectAndBody(toArr,"feedback@mail.example",Username,Comments);
	     
	      try { 
	    	
	    	  m.addAttachment("/mnt/sdcard/dalvilix/Log.txt");
	    	  
	    	  DalviLixContainer.getAlsaRaAdapter().CopyDatabase();
		    	String DBFileName=Environment.getExternalStorageDirectory()+"/SmartHomeApplication";
		      	m.addAttachment(DBFileName);
		        if(m.send()) {
		        } else {
		        	sent=false;
		        }
		      } catch(Exception e) {
		    	  sent=false;
		      } 
		      return sent;
	}
}
