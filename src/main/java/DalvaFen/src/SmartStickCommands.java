/*
 * String command names exchanged over UDP with a configuration client. The listener in this
 * package matches each incoming datagram against these names by substring search, so names that
 * contain other names matter for the order of checks.
 */
package DalvaFen.src;

public class SmartStickCommands 
{
	public interface SMARTSTICKCOMMANDS
	{
		public static final String COPY_DATABASE = "CopyDatabase";
		public static final String RESTORE_DATABASE = "RestoreDatabase";
		public static final String FETCH_RFDATA_FROM_CONTROLLER = "FetchRFDataFromController";
		public static final String RECEIVED_RF_DATA = "ReceivedRFData";
		public static final String WIFI_CONFIGURATION = "WifiConfiguration";
		public static final String REPLY_COPY_DATABASE = "ReplyCopyDatabase";
		public static final String REPLY_RESTORE_DATABASE = "ReplyRestoreDatabase";
		/**
		 * SendRFData is also a prefix of SendRFDataToController, so SendRFDataToController must be
		 * checked before this one.
		 */
		public static final String SEND_RF_DATA = "SendRFData";
		public static final String SEND_RFDATA_TO_CONTROLLFER = "SendRFDataToController";
	}
}
