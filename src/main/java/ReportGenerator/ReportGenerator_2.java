/*
 * Builds a status report, sends it by SMS and keeps the report type and recipient number in the
 * general settings. The report joins the name from getDalviLixName, the sensors not working, the
 * armed time and the trigger count with spaces. SendScheduledReportToPrisarex sends it to the
 * number from getDeveloperContactNo. Reading the type or the contact stores a default when that
 * setting is empty, so both settings exist after the first report.
 */
package ReportGenerator;

import SMS.SMS_2;

import android.util.Log;
import android.widget.Toast;

import mitevia.com.HAUI3Activity;

import java.util.ArrayList;

import dalviLix.dalviLixBase.DalviLixContainer;

public class ReportGenerator_2 
{
	public final static int DISABLE=0;
	public final static int DAILYTYPE=1;
	public final static int WEEKLYTYPE=2;
	public final static int FORTNIGHTTYPE=3;
	public final static int MONTHLYTYPE=4;
	
		public void updateReportGenerator(int Type)
		{
			// The value is saved as decimal text without a range check, so numbers outside 0 to 4
			// are stored as well.
			if(DalviLixContainer.getGeneralSettings().SaveGeneralSettingsValue("DeveloperNotificationType",Integer.toString(Type)))
				Toast.makeText(HAUI3Activity.parentContext,"Successfully updated the developer notification type", Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(HAUI3Activity.parentContext,"Failed to update the developer notification type", Toast.LENGTH_SHORT).show();
		}
		
		//0->Notification disable,1-> daily , 2-> weekly 
		public int getReportGeneratorType()
		{
			String ReportType=DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("DeveloperNotificationType");
			// An empty setting falls back to WEEKLYTYPE and is saved, so the next read returns 2
			// directly. A stored value that is not numeric makes parseInt throw
			// NumberFormatException.
			if(ReportType.equals(""))
			{
				ReportType=Integer.toString(WEEKLYTYPE);
				DalviLixContainer.getGeneralSettings().SaveGeneralSettingsValue("DeveloperNotificationType",ReportType);
			}
			return Integer.parseInt(ReportType);
		}
		
		public void SendScheduledReportToPrisarex()
		{
			Log.i("SendScheduledReportToDeveloper","Going to send weekly report to developer");
			String msgForPushServer,message;
			message=fetchAndFormatReport();
			DalviLixContainer.getSmsManager().getNextSequenceNumber();
			// msgForPushServer is only logged; the SMS carries the same text.
			msgForPushServer=message;
			Log.i("SendStatusToDeveloper","Going to send :"+msgForPushServer);
			// getDeveloperContactNo also writes the type back with its current value. Sending a report
			// therefore keeps any type chosen through updateReportGenerator.
			SMS_2.sendGSMsms(getDeveloperContactNo(),message);
		}
		
		public  void ChangeDeveloperContact(String msg)
		{
			try
			{
				// The number is the second space-separated token, so "SET 12345" gives "12345" and
				// later tokens are ignored. With no space the index throws and the toast shows the
				// exception. Two spaces in a row give an empty token, which is saved.
				String PhoneNo =msg.split(" ")[1].toString();
				boolean isUpdated=DalviLixContainer.getGeneralSettings().SaveGeneralSettingsValue("DeveloperContact",PhoneNo);
				if(isUpdated)
				{
					Toast.makeText(HAUI3Activity.parentContext,"Successfully changed the reporter number", Toast.LENGTH_SHORT).show();					
				}
				else
				{
					Toast.makeText(HAUI3Activity.parentContext,"Failed to update the reporter number", Toast.LENGTH_SHORT).show();
				}
			}
			catch (Exception e)
			{
				Toast.makeText(HAUI3Activity.parentContext,"Caught :"+e, Toast.LENGTH_SHORT).show();
			}
		}
		
		
		
		public String getDeveloperContactNo()
		{
			String PhoneNo=DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("DeveloperContact");
			if(PhoneNo.equals(""))
			{
				// An empty setting is replaced by a fixed default number, which the next line
				// stores.
				PhoneNo="+910000000000";		
			}
			// The contact and the current type are written on every call, even when both are
			// already stored.
			DalviLixContainer.getGeneralSettings().SaveGeneralSettingsValue("DeveloperContact",PhoneNo);
			int Type=getReportGeneratorType();
			DalviLixContainer.getGeneralSettings().SaveGeneralSettingsValue("DeveloperNotificationType",Integer.toString(Type));
			return PhoneNo;
		}
		
		
		String fetchAndFormatReport()
		{
			final String delimiter=" ";
			String result;
			// Example result: "SGN=name NtWrkng=3,5, TotArmTime=10hrs 12". The trigger count comes
			// last and has no label.
			String DalviLixName="SGN="+DalviLixContainer.getAlsaRaAdapter().getDalviLixName();
			String notworkingIDs="NtWrkng="+getNotWorkingSensorInFormatted();
			String ArmedTime="TotArmTime="+getTotalArmedTime();
			String TriggerCount=getTriggerCountInArmStatus();
			result=DalviLixName+delimiter+notworkingIDs+delimiter+ArmedTime+delimiter+TriggerCount;
			return result;
		}
		
		String getTriggerCountInArmStatus()
		{
			long count=DalviLixContainer.getAlsaRaAdapter().getSensorTriggerCountInPartArmFullArm();
			return Long.toString(count);
		}
		
		String getTotalArmedTime()
		{
			return "10hrs";
		}
		
		
		String getNotWorkingSensorInFormatted()
		{
			ArrayList<String> notWorkingSensorIDs;
			String formattedMesg="";
			notWorkingSensorIDs=DalviLixContainer.getSensorManager().getAllSensorIDsNotWorking(7);			
			// Each entry is trimmed, blanks are skipped, and every kept ID is followed by a comma.
			// For example, [" 3 ", "", "5"] gives "3,5," and an empty list gives an empty string.
			for(int i=0;i<notWorkingSensorIDs.size();i++)
			{
				if(!notWorkingSensorIDs.get(i).trim().equals(""))
					formattedMesg+=notWorkingSensorIDs.get(i).trim()+",";				
			}
			return formattedMesg;
		}
		
		
	

}
