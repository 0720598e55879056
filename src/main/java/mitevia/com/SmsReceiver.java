/*
 * Handles incoming SMS broadcasts by decoding each PDU in the "pdus" extra and logging it. A
 * message is forwarded as "sender:body", both in a "SmsMessage.intent.MAIN" broadcast and in a new
 * HAUI3Activity launch. This happens when the sender is on the allow-list or when the body
 * contains "register" in any letter case. One AlsaRaAdapter is opened per broadcast to supply
 * stored numbers and is closed in finally.
 */
package mitevia.com;

import AlsaRa.src.AlsaRaAdapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

import java.util.ArrayList;

import dalviLix.dalviLixBase.DalviLixContainer;

public class SmsReceiver extends BroadcastReceiver 
{
	AlsaRaAdapter alsaRaAdapter;   
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		try
		{
			alsaRaAdapter= new AlsaRaAdapter(context);
			alsaRaAdapter.open();
			//---get the SMS message passed in---
			Bundle extras = intent.getExtras();  
			if (extras == null)
				return;
		
			//---retrieve the SMS message received---
			Object[] pdus = (Object[]) extras.get("pdus");
			
			for (int i = 0; i < pdus.length; i++) 
			{
				SmsMessage SMessage = SmsMessage.createFromPdu((byte[]) pdus[i]);
				String sender =SMessage.getOriginatingAddress();
				// Every "+91" occurrence is removed for the allow-list check only; the forwarded
				// text keeps the original sender.
				String PhoneNumber=sender.replace("+91", "");
				
				String body = SMessage.getMessageBody().toString();
				DalviLixContainer.getLogFile().appendLog("SmsReceiver Received:"+sender+":"+body);
				
				// Only the Register name is used here; the match ignores case and accepts the word
				// anywhere in the body.
				if(check(PhoneNumber)||body.toLowerCase().contains(CommandList.Register.toString().toLowerCase()))
				{
					
					Intent in  = new Intent("SmsMessage.intent.MAIN").putExtra("get_msg",sender+":"+body);
					context.sendBroadcast(in);
					Intent DalviLixActivity = new Intent(context,HAUI3Activity.class);
					DalviLixActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					DalviLixActivity.putExtra("get_msg",sender+":"+body);
					DalviLixActivity.putExtra("commandKey",HAUI3Activity.commandKey);
					context.startActivity(DalviLixActivity);
				}
			}
		}catch(Exception e)
		{
			// Any exception ends processing of the remaining PDUs in this broadcast.
			Log.e("SMSReceiver", String.valueOf(e.getMessage()));
		}
		finally
		{
			if (alsaRaAdapter != null)
				alsaRaAdapter.close();
		}
		
	}
	private boolean check(String sender) 
    {
        // Builds the allow-list from column 2 of every telephone-list row plus four fixed entries,
        // then requires an exact string match; it relies on onReceive having opened alsaRaAdapter.
        boolean found = false;
        ArrayList<String> number_sender = new ArrayList<String>();
        Cursor TelephoneList =alsaRaAdapter.getTelephoneList();
        if(TelephoneList.getCount()>0)
        {
        	TelephoneList.moveToFirst();
        	for (int i = 0; i < TelephoneList.getCount(); i++) 
        	{
        		number_sender.add(TelephoneList.getString(2)); 
        		if(TelephoneList.isLast())
        			break;
        		TelephoneList.moveToNext();
        	}
        }
        TelephoneList.close();
        number_sender.add("5550100001");
        number_sender.add("5550100002");
        number_sender.add("5550100003");
        number_sender.add("GCM");
        if (number_sender.contains(sender)) 
            found = true;
        
        return found;
    }
	enum CommandList {FullArm,Disarm,PartArm,ON,OFF,RED,BLUE,GREEN,LEDOFF,Register,HealthCheck}
}
