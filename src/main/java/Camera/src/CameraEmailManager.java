/*
 * Sends alert mails with camera stills attached, on a background thread. FetchAndSendAllImages
 * pulls the database adapter and both camera fetchers from DalviLixContainer into fields, then
 * starts a FetchAllImage runnable. Each of its rounds gathers IP camera and DVR images, reads the
 * recipients with getUserList, hands both to SendEmails and then waits. The caller returns as soon
 * as the thread starts.
 */
package Camera.src;

import Mail.src.Mail_2;

import AlsaRa.src.AlsaRaAdapter;

import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;

import dalviLix.dalviLixBase.DalviLixContainer;

public class CameraEmailManager {
	
	/**
	 * These fields are set by FetchAndSendAllImages and read later by the worker thread and by
	 * getUserList, so they must be filled before either of those runs.
	 */
	AlsaRaAdapter alsaRaAdapter;
	IPCamAlert ipCamAlert;
	DVRCamAlert dvrCamAlert;
	

	public void FetchAndSendAllImages(String AlertMessage,int RepeatConunt,int DelayInMinutes){
		 alsaRaAdapter = 
		    		DalviLixContainer.getAlsaRaAdapter();
		 
		 ipCamAlert = DalviLixContainer.getIpCamAlert();
		 dvrCamAlert = DalviLixContainer.getDvrCamAlert();
		 
		 FetchAllImage fetchImage = new FetchAllImage(AlertMessage, RepeatConunt, DelayInMinutes);
		 
		 // Each call starts a new thread, so two calls run their rounds side by side.
		 Thread eMailThread = new Thread(fetchImage) ;
		 
		 eMailThread.start();
		 
		 
	}
	
	   ArrayList<String> getUserList(){
		   ArrayList<String> mailids  = new ArrayList<String>();
		   // Recipients are the rows that getEmailList(1) returns, one Mailid per row; with no
		   // rows the list comes back empty and the cursor is still closed.
		   Cursor EmailList = alsaRaAdapter.getEmailList(1);
		   if(EmailList .getCount() > 0){
		     	  EmailList.moveToFirst();
		      	  for(int i = 0;i < EmailList.getCount(); i++){
		      		  mailids.add(EmailList.getString(EmailList.getColumnIndex("Mailid")));
		      		  if(!EmailList.isLast())
		      			  EmailList.moveToNext();
		      	  }
		      	  
		      	 
		      	 EmailList.close();
		      	 return mailids;
		        }
		   EmailList.close();
		   return mailids;
	   }
	   
	   /**
	    * Builds one mail to all recipients from the account that EmailManager holds, with the
	    * alert as the subject and every image path in images attached.
	    */
	   void SendEmails(ArrayList<String> images,ArrayList<String> mailids,String AlertMessage){
		   
		   String FromMailID = DalviLixContainer.getEmailManager().getEmailID();
		   String FromPassword = DalviLixContainer.getEmailManager().getPassword();

		   String[] UserList = new String[mailids.size()];
		   for(int i = 0 ; i< mailids.size();i++){
			   UserList[i] = mailids.get(i);
		   }
		   
		   String Subject =  AlertMessage;
		   String AlertDetails = "Dear DalviLix user, "+
			         AlertMessage+" Please check the images from your camera!!!";   
			
			   
			   Mail_2 m = new Mail_2(FromMailID, FromPassword);
	           
	           m.setBody("Email body.");
	           
	           // Array of To-users
	           m.SetSenderSubjectAndBody(UserList, FromMailID, Subject, AlertDetails);
	           // Send mail
	       	   try {
	       		   
	       		  // An exception from attaching or sending is logged and the round ends without a
	       		  // retry; the next round sends a new mail.
	       		  for(int i = 0 ; i< images.size();i++){
						   m.addAttachment(images.get(i));
				   }
	           if(m.send()) {
				Log.i("SendCrashReportToDeveloperThroughMail", "Mail send successfully");
	           } else {
				Log.i("SendCrashReportToDeveloperThroughMail", "Mail not send");
	           }
	       	   } catch(Exception e) {
	           Log.e("MailApp", "Could not send email", e);
	           }
           
	   }
	   
	class FetchAllImage implements Runnable{

			   String AlertMessage;
			   int RepeatCount;
			   int DelayInMinutes;
			   
			 public  FetchAllImage(String msg,int repeatcnt,int delayinmints) {
				AlertMessage = msg;
				RepeatCount = repeatcnt;
				DelayInMinutes = delayinmints;
			}

			@Override
			public void run() {
				
				
				 int cnt =0;
				  // Runs RepeatCount rounds, and a sleep follows each one, including the last.
				  // With RepeatCount 3 and DelayInMinutes 2, mails go out at about 0, 2 and 4
				  // minutes plus fetch time, and the thread ends two minutes after the third mail;
				  // a count of 0 or less sends nothing.
				  while(RepeatCount > cnt ){
					   
					   ArrayList<String> imagesList = new ArrayList<String>();
					   ArrayList<String> dvrImage = new ArrayList<String>();
					   
					   imagesList = ipCamAlert.FetchAllIPCameraImages();
					   
					   dvrImage = dvrCamAlert.FetchAllChannelImagesFromDVR();
					   
					   // A DVR channel that gave no still is left out rather than dropping the mail.
					   for(int i = 0; i< dvrImage.size();i++){
						   if(!dvrImage.get(i).equals(""))
						   imagesList.add(dvrImage.get(i));
					   }
					 
					   ArrayList<String> mailids = getUserList();
					      SendEmails(imagesList,mailids,AlertMessage);
					      
					      cnt++;
					   try {
						   // Minutes become milliseconds in int arithmetic, so 2 gives 120000. An
						   // interrupt or any other exception from sleep is ignored, and the next
						   // round starts at once.
						   Thread.sleep((DelayInMinutes*60*1000));
					   } catch(Exception e) {}
			   }
				  

				
			}
		   
	   }
}
