package prisarex.pushnotification;

import RenlaVan.src.ServerRegistration;

import AlsaRa.src.AlsaRaAdapter;

import Sound.src.Player;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

import mitevia.com.HAUI3Activity;
import mitevia.com.R;

public class PushMessagereceiver extends BroadcastReceiver {
	
	AlsaRaAdapter alsaRaAdapter; 
	
	String ns ="notification";
	Notification notification;
	public static NotificationManager mNotificationManager;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		alsaRaAdapter = new AlsaRaAdapter(context);
		alsaRaAdapter.open();
		String Message = intent.getStringExtra(ClassManager.NOTIFICATION_MESSAGE);
		Log.d("PushMessageReceiver", "Received "+ Message);
		int Status = intent.getIntExtra(ClassManager.CONNECTION_STATUS, (int)PushNotificationManager.PUSHSERVER_DISCONNECT);
		if(Message==null)
		{
			showNotification(Status, context);
		}
		else if(Message.equals(""))
		{
			showNotification(Status, context);
		}
		else
		{
			ShowMessageInNewFormat(Status, context, Message);
		}
		alsaRaAdapter.close();
	}

	// Creates Notification in Notification Bar
	public void showNotification(int status, Context ctx){
		int HELLO_ID = 1;
		String ns = Context.NOTIFICATION_SERVICE;
		mNotificationManager = (NotificationManager) ctx.getSystemService(ns);
		int icon =R.drawable.connected;
		if(status == PushNotificationManager.PUSHSERVER_DISCONNECT)
			icon =R.drawable.disconnected;
		else if(status == PushNotificationManager.PUSHESERVER_CONNECTED )
			icon =R.drawable.connected;
		else if(status == PushNotificationManager.PUSHSERVER_CONNECTING)
			icon =R.drawable.reconnecting;
		CharSequence tickerText = "PrisarexPush";
		long when = System.currentTimeMillis();
		notification = new Notification(icon, tickerText, when);
		Context context = ctx;
		CharSequence contentTitle = "PrisarexPushNotification";
		CharSequence contentText = "Running..";
		Intent notificationIntent = new Intent(ctx, HAUI3Activity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, notificationIntent,0);
		notification.setLatestEventInfo(context, contentTitle, contentText,contentIntent);
		notification.flags =Notification.FLAG_ONGOING_EVENT;
		mNotificationManager.notify(HELLO_ID, notification);
	}

	// Creates Notification in Notification Bar
	public void showNotification(int status, Context ctx,String Message){
		if(!Message.contains("HB Recvd"))
		{
			int HELLO_ID = 1;
			String ns = Context.NOTIFICATION_SERVICE;
			mNotificationManager = (NotificationManager) ctx.getSystemService(ns);
			int icon =R.drawable.connected;
			if(status == PushNotificationManager.PUSHSERVER_DISCONNECT)
				icon =R.drawable.disconnected;
			else if(status == PushNotificationManager.PUSHESERVER_CONNECTED )
				icon =R.drawable.connected;
			else if(status == PushNotificationManager.PUSHSERVER_CONNECTING)
				icon =R.drawable.reconnecting;
			CharSequence tickerText = Message;
			long when = System.currentTimeMillis();
			notification = new Notification(icon, tickerText, when);
			Context context = ctx;
			CharSequence contentTitle = "PrisarexPushNotification";
			CharSequence contentText = Message;
			Intent notificationIntent = new Intent(ctx,  HAUI3Activity.class);
			PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, notificationIntent,0);
			notification.setLatestEventInfo(context, contentTitle, contentText,contentIntent);
			notification.flags =Notification.FLAG_ONGOING_EVENT;
			if(!Message.contains("OK"))
			{
				mNotificationManager.notify(HELLO_ID, notification);
				notifyDalviLixOM(ctx, Message);
			}
			if(Message.contains(alsaRaAdapter.getDalviLixName())){
				Player.playMusicInthisLocation(R.raw.push_notification_message);
			}
		}
	}
	
	void SendUnathorizedReply(String message) {
		String Message = "UNATHORIZED-"+message;
		String MessageToServer = "SGN="+alsaRaAdapter.getDalviLixName()+"--SGID="+""+"--SNDName="+""+"--SNDID="+""+"--"+"CMD="+Message;
	}

	void notifyDalviLixOM(Context ctx , String Message)
	{
		Intent in = new Intent("SmsMessage.intent.MAIN").putExtra("get_msg", "EBIRDPUSH:" + Message);
		ctx.sendBroadcast(in);
		Intent DalviLixActivity = new Intent(ctx, HAUI3Activity.class);
		DalviLixActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		DalviLixActivity.putExtra("get_msg", "EBIRDPUSH:" + Message);
		DalviLixActivity.putExtra("commandKey", HAUI3Activity.commandKey);
		ctx.startActivity(DalviLixActivity);
	}

	void ShowMessageInNewFormat(int status, Context ctx,String orgMessage)
	{
		if(!orgMessage.contains("HB Recvd") && !orgMessage.equals("OK"))
		{
			String Message = orgMessage;
			int HELLO_ID = 1;
			String ns = Context.NOTIFICATION_SERVICE;
			mNotificationManager = (NotificationManager) ctx.getSystemService(ns);
			int icon =R.drawable.connected;
			if(status == PushNotificationManager.PUSHSERVER_DISCONNECT)
				icon =R.drawable.disconnected;
			else if(status == PushNotificationManager.PUSHESERVER_CONNECTED )
				icon =R.drawable.connected;
			else if(status == PushNotificationManager.PUSHSERVER_CONNECTING)
				icon =R.drawable.reconnecting;
			CharSequence tickerText = Message;
			long when = System.currentTimeMillis();
			notification = new Notification(icon, tickerText, when);
			Context context = ctx;
			CharSequence contentTitle = "PrisarexPushNotification";
			CharSequence contentText = Message;
			Intent notificationIntent = new Intent(ctx,  HAUI3Activity.class);
			PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, notificationIntent,0);
			notification.setLatestEventInfo(context, contentTitle, contentText,contentIntent);
			notification.flags =Notification.FLAG_ONGOING_EVENT;
			// A command names this DalviLix; before it has a name nothing is a command.
			if(!Message.contains("OK") && !alsaRaAdapter.getDalviLixName().equals("") && Message.contains(alsaRaAdapter.getDalviLixName()))
			{
				if(!isPasswordEnabledForServer())
				{
					mNotificationManager.notify(HELLO_ID, notification);
					Message = getFormattedMessage(Message);
					notifyDalviLixOM(ctx, Message);
					Player.playMusicInthisLocation(R.raw.push_notification_message);
				}
				else
				{
					String password = getAuthenticationData(Message);
					if(isPasswordMatchedWithEncryption(password))
					{
						mNotificationManager.notify(HELLO_ID, notification);
						Message = getFormattedMessage(Message);
						notifyDalviLixOM(ctx, Message);
						Player.playMusicInthisLocation(R.raw.push_notification_message);
					}
					else
					{
						Message = getFormattedMessage(Message);
						SendUnathorizedReply(Message);
					}
				}
			}
			if(Message.contains(alsaRaAdapter.getDalviLixName())){
				Player.playMusicInthisLocation(R.raw.push_notification_message);
			}
			Log.i("PushMessageReceiver", "Data is "+ Message);

			if(orgMessage.contains("UpdClientRegReply") || orgMessage.contains("UpdInstListReply") || orgMessage.contains("UpdSGListReply") || orgMessage.contains("RegInfoReply"))
			{
				try {
					synchronized (ServerRegistration.Registration) {
						Log.i("PushMessageReceiver", "Data is "+ orgMessage);
						ServerRegistration.Reply = orgMessage;
						ServerRegistration.Registration.notify();
					}
				} catch (Exception e) {
					Log.e("PushMessageReceiver", "Caught:"+ e);
				}	

			}
		}
	}
	
	String getAuthenticationData(String Message)
	{
		String[] SplitMessage =Message.split("--");
		for(int i=0;i<SplitMessage.length;i++)
		{
			if(SplitMessage[i].contains("Password"))
			{
				String[] split = SplitMessage[i].split("=");
				if(split.length==2)
					return split[1].toString();
			}
		}
		return "";
	}
	
	String getFormattedMessage(String Message)
	{
		String String1="";
		String String2="";
		String[] SplitMessage =Message.split("--");
		for(int i=0;i<SplitMessage.length;i++)
		{
			if(SplitMessage[i].contains("CMD"))
			{
				String[] split = SplitMessage[i].split("=");
				if(split.length==2)
					String1 = split[1].toString();
			}
		}
		for(int i=0;i<SplitMessage.length;i++)
		{
			if(SplitMessage[i].contains("SNDID"))
			{
				String[] split = SplitMessage[i].split("=");
				if(split.length==2)
					String2 = split[1].toString();
			}
		}
		String1=String2+"--"+String1.replace("-", " ");
		return String1;
	}
	
	public boolean isPasswordMatchedWithEncryption(String Password)
	{
		boolean isPasswordMatched=false;
		Cursor PasswordDetails = alsaRaAdapter.getPasswordSettings();
		if(PasswordDetails.getCount()>0)
		{
			PasswordDetails.moveToFirst();
			String DBPassword = PasswordDetails.getString(2);
			if(DBPassword.equals(Password))
				isPasswordMatched=true;
		}
		PasswordDetails.close();
		return isPasswordMatched;
	}
	
	public boolean isPasswordEnabledForServer()
	{
		String isEnabled="0";
		Cursor speechEnableValue = alsaRaAdapter.getGeneralSettings("ServerPasswordProtection");
		if(speechEnableValue != null && speechEnableValue.getCount() > 0){
			speechEnableValue.moveToFirst();
			int speechEnableValueIndex = speechEnableValue.getColumnIndex("Value");
			isEnabled = speechEnableValue.getString(speechEnableValueIndex);
		}
		if(speechEnableValue != null)
			speechEnableValue.close();
		
		if(isEnabled.equals("0"))
			return false;
		else
			return true;
	}
	
}
