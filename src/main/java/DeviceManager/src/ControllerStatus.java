/*
 * Fetches battery, voltage and sensor readings from the connected controller and either shows them
 * on screen or sends them on as one message. ShowControllerStatus opens a progress dialog and
 * starts FetchControllerStatus. That task's background step sends three queries, each followed by
 * GetData before the next is sent, so every reply pairs with its query. Its UI step decodes the
 * sensor reply into per-sensor text and then closes the dialog held in the shared progressDialog
 * field. FecthAndSendControllerStatus runs the same three queries on a plain thread and forwards a
 * compact string through the push notification interface.
 */
package DeviceManager.src;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import mitevia.com.HAUI3Activity;
import mitevia.com.R;

import dalviLix.dalviLixBase.DalviLixContainer;

public class ControllerStatus {
	/**
	 * Set by ShowControllerStatus and dismissed by FetchControllerStatus.onPostExecute, so the
	 * task must only be started after this field is assigned.
	 */
	ProgressDialog progressDialog;
	/**
	 * A sensor bit equal to this character is shown as "Closed"; any other character, not only
	 * SensorOpened, is shown as "Opened".
	 */
	public static final char SensorClosed = '0';
	public static final char SensorOpened ='1';
	/**
	 * Compared with the hooter value after it has gone through HexToBinary and back through
	 * Integer.parseInt.
	 */
	public static final int HooterDisconnected=0;
	public static final int HooterConnected=1;
	public void ShowControllerStatus()
	{
		try
		{

			progressDialog = ProgressDialog.show(HAUI3Activity.parentContext, "DalviLix", "Fetching the controller status", true,true);
			// Overrides the cancelable flag passed to show(), so the dialog can only be closed by
			// onPostExecute.
			progressDialog.setCancelable(false);
			progressDialog.show();

			new FetchControllerStatus().execute(); 
		}
		catch(Exception e)
		{
			Log.e("ShowControllerStatus", "Caught:" + e);
		}
	}

	/**
	 * Parses the text as hex and returns its binary digits with no leading zeros, e.g. "5" gives
	 * "101" and "2A" gives "101010". Callers pad the result to a fixed width themselves. Input
	 * that is not hex throws NumberFormatException.
	 */
	String HexToBinary(String Hex)
	{
		int i = Integer.parseInt(Hex, 16);
		String Bin = Integer.toBinaryString(i);
		return Bin;
	}
	public void FecthAndSendControllerStatus()
	{
		new Thread(new FetchAndSend()).start();
	}

	/**
	 * Runs the three controller queries off the UI thread and forwards the results without
	 * touching any view.
	 */
	class FetchAndSend implements Runnable
	{
		public void run()
		{
			try
			{
				String BatteryStatus = new String();
				String voltageStatus = new String();
				String controllerSensorStatus;
				String controllerBatteryStatus;
				String controllerVoltageStatus;
				String SensorStatus = new String();

				DalviLixContainer.getDeviceConnectionManager().SendMessage("at+btch?\r\n");
				controllerBatteryStatus=DalviLixContainer.getDeviceConnectionManager().GetData();

				DalviLixContainer.getDeviceConnectionManager().SendMessage("at+vol?\r\n");
				controllerVoltageStatus=DalviLixContainer.getDeviceConnectionManager().GetData();

				DalviLixContainer.getDeviceConnectionManager().SendMessage("at+sen?\r\n");
				controllerSensorStatus=DalviLixContainer.getDeviceConnectionManager().GetData();
				Log.i("ShowControllerStatus", "The details fetched " + controllerBatteryStatus + " " + controllerVoltageStatus + " " + controllerSensorStatus);

				// A query whose reply is null leaves its part empty, so the message still carries
				// its tag, e.g. "BTCH-&&VOL-...".
				if(controllerBatteryStatus != null)
					BatteryStatus = controllerBatteryStatus.replace("at+btch? ", "");
				if(controllerVoltageStatus != null)
					voltageStatus= controllerVoltageStatus.replace("at+vol? ", "");

				DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("GuardNextResponseTime");

				if(controllerSensorStatus != null)
					SensorStatus= controllerSensorStatus.replace("at+sen? ", "");

				// Example: battery "80", voltage "12" and a three-token sensor reply "a=7F b=5
				// c=1" give "BTCH-80&&VOL-12&&SEN-a=7F-b=5-c=1" after spaces become dashes.
				String Command = "BTCH-" + BatteryStatus + "&&VOL-" + voltageStatus + "&&SEN-" + SensorStatus;
				Command=Command.replace(" ", "-");

				// Each forwarded message takes the next sequence number from the SMS manager.
				long SeqNo= DalviLixContainer.getSmsManager().getNextSequenceNumber();
				DalviLixContainer.getPushNotificationInterface().SendMessageInNewFormat(Command, SeqNo);

			}
			catch(Exception e)
			{
				Log.e("SendControllerStatus", "Caught:" + e);
			}
		}
	}

	/**
	 * The background step only talks to the device; all view updates happen in onPostExecute on
	 * the UI thread.
	 */
	class FetchControllerStatus extends AsyncTask
	{
		String controllerSensorStatus;
		String controllerBatteryStatus;
		String controllerVoltageStatus;
		String BatteryStatus;
		String voltageStatus;
		String NextResponseTime;
		String sensorStatus;
		protected Object doInBackground(Object... params) 
		{


			try
			{
				// Every field starts out empty, so a null reply or an exception partway through
				// leaves only the later values empty.
				controllerBatteryStatus="";			
				controllerVoltageStatus="";
				controllerSensorStatus="";

				BatteryStatus="";
				voltageStatus="";
				NextResponseTime="";				
				sensorStatus="";

				DalviLixContainer.getDeviceConnectionManager().SendMessage("at+btch?\r\n");
				controllerBatteryStatus=DalviLixContainer.getDeviceConnectionManager().GetData();

				DalviLixContainer.getDeviceConnectionManager().SendMessage("at+vol?\r\n");
				controllerVoltageStatus=DalviLixContainer.getDeviceConnectionManager().GetData();

				DalviLixContainer.getDeviceConnectionManager().SendMessage("at+sen?\r\n");
				controllerSensorStatus=DalviLixContainer.getDeviceConnectionManager().GetData();
				Log.i("ShowControllerStatus", "The details fetched " + controllerBatteryStatus + " " + controllerVoltageStatus + " " + controllerSensorStatus);

				if(controllerBatteryStatus != null)
					BatteryStatus= controllerBatteryStatus.replace("at+btch? ", "");
				if(controllerVoltageStatus != null)
					voltageStatus = controllerVoltageStatus.replace("at+vol? ", "");
				NextResponseTime = DalviLixContainer.getGeneralSettings().getGeneralSettingsValue("GuardNextResponseTime");
				if(controllerSensorStatus != null)
					sensorStatus = controllerSensorStatus.replace("at+sen? ", "");

			}
			catch(Exception e)
			{
				Log.e("FetchControllerStatus", "Caught:" + e);
			}
			// The result is not read by onPostExecute, which works from the fields instead.
			return true;
		}

		@Override 
		protected void onPostExecute(Object result) 
		{
			try
			{

				TextView txtControllerBatteryStatus=(TextView)HAUI3Activity.parentActivity.findViewById(R.id.txtControllerBatteryStatus);
				TextView txtControllerVoltage=(TextView)HAUI3Activity.parentActivity.findViewById(R.id.txtControllerVoltage);
				TextView txtMonitorresponseTime=(TextView)HAUI3Activity.parentActivity.findViewById(R.id.txtMonitorresponseTime);
				
				TextView txtHooterStatus=(TextView)HAUI3Activity.parentActivity.findViewById(R.id.txtHooterStatus);
				
				TextView txtWired1=(TextView)HAUI3Activity.parentActivity.findViewById(R.id.txtWired1);
				TextView txtWired2=(TextView)HAUI3Activity.parentActivity.findViewById(R.id.txtWired2);
				TextView txtWired3=(TextView)HAUI3Activity.parentActivity.findViewById(R.id.txtWired3);
				
				TextView txtWired4=(TextView)HAUI3Activity.parentActivity.findViewById(R.id.txtWired4);
				TextView txtWired5=(TextView)HAUI3Activity.parentActivity.findViewById(R.id.txtWired5);
				TextView txtWired6=(TextView)HAUI3Activity.parentActivity.findViewById(R.id.txtWired6);
				TextView txtwired7=(TextView)HAUI3Activity.parentActivity.findViewById(R.id.txtWired7);
				
				TextView txtIntWired1=(TextView)HAUI3Activity.parentActivity.findViewById(R.id.txtIntWired1);
				TextView txtIntWired2=(TextView)HAUI3Activity.parentActivity.findViewById(R.id.txtIntWired2);
				TextView txtIntWired3=(TextView)HAUI3Activity.parentActivity.findViewById(R.id.txtIntWired3);
	

				sensorStatus=sensorStatus.replace("at+sen? ", "");
				
				// The sensor reply is expected to hold three space-separated "name=hex" tokens:
				// wired sensors, further wired sensors, then the hooter. With any other count,
				// only battery, voltage and response time are shown.
				String[] splitDetails=sensorStatus.split(" ");
				
				if(splitDetails.length==3)
				{
					String WiredSens=splitDetails[0].split("=")[1].toString();
					String InterWiredSens=splitDetails[1].split("=")[1].toString();
					String Hooter=splitDetails[2].split("=")[1].toString();
					
					String WiredSensorBinary=HexToBinary(WiredSens);
					String InterWiredSensorBinary=HexToBinary(InterWiredSens);
					String HooterBinary=HexToBinary(Hooter);
					
					// The hooter counts as connected only when its binary text parses back to 1.
					// Hex "1" gives binary "1" and then 1, so it is connected. Hex "2" gives "10"
					// and then ten, so it is disconnected.
					if(Integer.parseInt(HooterBinary)==HooterConnected)
					{
						txtHooterStatus.setText("Connected");
					}
					else
					{
						txtHooterStatus.setText("Disconncted");
					}
					
					// Left-pads to three bits so that charAt(0..2) exist. For example, hex "3"
					// gives "11", which becomes "011", so the first of these sensors reads '0'.
					if(InterWiredSensorBinary.length() == 1)
					{
						InterWiredSensorBinary="00" +InterWiredSensorBinary;
					}
					else if(InterWiredSensorBinary.length() == 2)
					{
						InterWiredSensorBinary="0" + InterWiredSensorBinary;
					}
					
					// Left-pads to seven bits, one per wired sensor, with the first character as
					// sensor 1. For example, hex "2A" gives "101010", which becomes "0101010", so
					// sensor 1 is Closed and sensor 2 is Opened. Longer values are not padded, and
					// only their first seven characters are read.
					if(WiredSensorBinary.length() == 6)
					{
						WiredSensorBinary="0" + WiredSensorBinary;
					}
					else if(WiredSensorBinary.length() == 5)
					{
						WiredSensorBinary="00" + WiredSensorBinary;
					}
					else if(WiredSensorBinary.length() == 4)
					{
						WiredSensorBinary="000" + WiredSensorBinary;
					}
					else if(WiredSensorBinary.length() == 3)
					{
						WiredSensorBinary="0000" + WiredSensorBinary;
					}
					else if(WiredSensorBinary.length() == 2)
					{
						WiredSensorBinary="00000" + WiredSensorBinary;
					}
					else if(WiredSensorBinary.length() == 1)
					{
						WiredSensorBinary="000000" + WiredSensorBinary;
					}

					
					
					
					char wired1=WiredSensorBinary.charAt(0);
					char wired2=WiredSensorBinary.charAt(1);
					char wired3=WiredSensorBinary.charAt(2);
					
					char wired4=WiredSensorBinary.charAt(3);
					char wired5=WiredSensorBinary.charAt(4);
					char wired6=WiredSensorBinary.charAt(5);
					char wired7=WiredSensorBinary.charAt(6);
					
					char IntWired1=InterWiredSensorBinary.charAt(0);
					char IntWired2=InterWiredSensorBinary.charAt(1);
					char IntWired3=InterWiredSensorBinary.charAt(2);
					
									
					
					if(wired1 == ControllerStatus.SensorClosed)
					{
					  txtWired1.setText("Closed");	
					}
					else
					{
						txtWired1.setText("Opened");	
					}
					
					if(wired2 == ControllerStatus.SensorClosed)
					{
					  txtWired2.setText("Closed");	
					}
					else
					{
						txtWired2.setText("Opened");	
					}
					
					if(wired3 == ControllerStatus.SensorClosed)
					{
					  txtWired3.setText("Closed");	
					}
					else
					{
						txtWired3.setText("Opened");	
					}
					
					if(wired4 == ControllerStatus.SensorClosed)
					{
					  txtWired4.setText("Closed");	
					}
					else
					{
						txtWired4.setText("Opened");	
					}
					
					if(wired5 == ControllerStatus.SensorClosed)
					{
					  txtWired5.setText("Closed");	
					}
					else
					{
						txtWired5.setText("Opened");	
					}
					
					if(wired6 == ControllerStatus.SensorClosed)
					{
					  txtWired6.setText("Closed");	
					}
					else
					{
						txtWired6.setText("Opened");	
					}
					
					if(wired7 == ControllerStatus.SensorClosed)
					{
					  txtwired7.setText("Closed");	
					}
					else
					{
						txtwired7.setText("Opened");	
					}
					
					if(IntWired1 == ControllerStatus.SensorClosed)
					{
					  txtIntWired1.setText("Closed");	
					}
					else
					{
						txtIntWired1.setText("Opened");	
					}
					
					if(IntWired2 == ControllerStatus.SensorClosed)
					{
					  txtIntWired2.setText("Closed");	
					}
					else
					{
						txtIntWired2.setText("Opened");	
					}
					
					if(IntWired3 == ControllerStatus.SensorClosed)
					{
					  txtIntWired3.setText("Closed");	
					}
					else
					{
						txtIntWired3.setText("Opened");	
					}
					
				
					
					
					Log.i("ShowControllerStatus", "Fetch all bibary status");
				}

															
				// Runs whether or not the sensor block was decoded.
				txtControllerBatteryStatus.setText(BatteryStatus+"%");				
				txtControllerVoltage.setText(voltageStatus+"v");				
				txtMonitorresponseTime.setText(NextResponseTime+" seconds");

			}			
			catch(Exception e)
			{
				// A decoding failure, such as a token without '=', or non-hex text, ends up here
				// and shows a toast instead of partial sensor values.
				Log.e("FetchControllerStatus","Caught :"+e);
				Toast.makeText(HAUI3Activity.parentContext, "It is only available on Bank security", Toast.LENGTH_SHORT).show();
			}

			// Placed after the catch, so the dialog closes whether or not decoding succeeded.
			progressDialog.dismiss();
		}
	}
}
