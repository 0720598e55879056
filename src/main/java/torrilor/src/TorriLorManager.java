/*
 * Broadcasts a message stamped with the current time and a sequence number, as an intent carrying
 * the text in its "get_msg" extra.
 */
package torrilor.src;

import android.content.Intent;
import android.util.Log;

import mitevia.com.HAUI3Activity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TorriLorManager 
{

	

	 public void SendLocalServerData(String Message,long SeqNo)
	 {
		 try
		 {
		 SimpleDateFormat formatter = new SimpleDateFormat ("dd/MM/yy HH-mm"); 
         Date curDate = new Date(System.currentTimeMillis() ); 
         String  time = formatter.format(curDate);

		 // For example, Message "Door" with SeqNo 7 gives "Door-on <dd/MM/yy HH-mm>_7".
		 String s=Message+"-on "+time+"_"+SeqNo;		
		 Intent in = new Intent("prisarex.pushnotification.LocalData").putExtra("get_msg", s);
		 HAUI3Activity.parentActivity.sendBroadcast(in);
		 
		 
		 
		 }
		 catch (Exception e)
		 {
			 // Any exception from formatting or sending is logged and not passed on to the caller.
			 Log.e("TorriLorManager", "Caught:"+e);
		 }
	 }
}
