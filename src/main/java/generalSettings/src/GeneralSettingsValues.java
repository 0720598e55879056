/*
 * Fixed key strings that callers pass as Name to GeneralSettings, plus the two strings stored as
 * Value for on/off settings. Rows are matched by the exact key text, so renaming a constant is
 * harmless, but editing its string value would leave rows saved under the old text unread.
 */
package generalSettings.src;

/**
 * static values assigned to each general settings Name. 
 *
 */
public class GeneralSettingsValues 
{
	public static final String GUARDMONITORINGINTERVAL = "GuardMonitoringInterval";
	public static final String ONDISARM = "OnDisArm";
	public static final String PIRTIMEOUT = "PirTimeOut";
	public static final String BUZZERTIME = "BuzzerTime";
	public static final String AUTOSTART ="AutoStart";
	public static final String MASTERCONTROLTIME ="MasterControlTime";
	public static final String CURTAINOFFTIME ="CurtainOffTime";
	public static final String GUARDHOOTERALERT ="GuardHooterAlert";
	public static final String SENSORWATCHTYPE = "SensorWatchType";
	public static final String SENSORWATCHPERIOD = "SensorWatchPeriod";
	public static final String ALERTWINDOW = "AlertWindow";
	public static final String HOOTERATTEMPTCOUNT ="HooterAttemptCount";
	public static final String HOOTERDELAYTIME ="HooterDelayTime";
	/**
	 * The stored key text differs from the constant's name; lookups must go through the constant,
	 * not a string built from its name.
	 */
	public static final String SMARTGARDSEQUENCENUMBER = "DalviLixSequenceNumber";
	public static final String SMSALERT = "SMSAlert";
	public static final String CALLALERT = "CallAlert";
	public static final String EMAILALERT = "EmailAlert";
	/**
	 * The mapping runs opposite to the common 1-means-on habit: "1" disables and "0" enables.
	 * Compare stored values against these constants rather than parsing them as numbers.
	 */
	public static final String DISABLEVALUE = "1";
	public static final String ENABLEVALUE = "0";
	public static final String SPEECHENABLE = "SpeechEnable";
	public static final String WARNINGTONEENABLE = "WarningToneEnable";
	/**
	 * The key text here ("GuardNextResponseTime") does not match the constant's name, so searching
	 * stored rows for the constant name finds nothing.
	 */
	public static final String GUARDNEXTSENSORTIME = "GuardNextResponseTime";
	public static final String ANDROIDWARNINGTIME = "AndroidWarningTime";
	public static final String HOOTERTIME = "HooterTime";
	/**
	 * The key text is matched exactly as written, so changing its spelling would orphan rows
	 * already saved under it.
	 */
	public static final String ALERTTEXT = "AlerText";
	public static final String GUARDMONITORINGSTATUS = "GuardMonitoringStatus";
	public static final String SERVERCONNECTION = "ServerConnection";
	public static final String SMSGENERALNOTIFICATION = "SMSGeneralNotification";
	public static final String POWERNOTIFICATION = "PowerNotification";
	public static final String SMSPOWERNOTIFICATION  = "SMSPowerNotification";
	public static final String SMSARMDISARM  = "SMSArmDisarm";
	public static final String LOGDETAILS ="LogDetails";
	public static final String PIRSENSITIVITYMODE  = "PirSensitivityMode";
	public static final String PIRTRIGGERCOUNT  = "PirTriggerCount";
	public static final String SMSALERTTYPE = "SMSAlertType";
	/**
	 * Constant name and key text are spelled differently; only the key text
	 * ("ConnectionSpeechEnable") reaches storage.
	 */
	public static final String CONNECTIONSPEACHENABLE = "ConnectionSpeechEnable";
	public static final String DEVELOPERNOTIFICATIONTYPE  = "DeveloperNotificationType";
	public static final String DEVELOPERCONTACT =  "DeveloperContact";
	/**
	 * The key text differs entirely from the constant name, so code and stored data must be
	 * searched under different words.
	 */
	public static final String  EBIRDPUSHENABLE  = "PrisarexPushEnable";
	public static final String  ALERTDELAYTIME  = "AlertDelayTime";
	public static final String  SMSUSBCONNECTION  = "SMSUsbConnection";
	public static final String  CMSESCAPETIME  = "CmsEscapeTime";
	public static final String  CMSHBDELAYTIME  = "CmsHbDelayTime";
	public static final String  PHONEATTEMPTTIME  = "PhoneAttemptTime";
	public static final String  PHONEDURATIONTIME  = "PhoneDurationTime";
	public static final String  CMSDISARMALERTONNIGHT  = "CmsDisarmAlertOnNight";
	public static final String  SERVERPASSWORDPROTECTION  = "ServerPasswordProtection";
	
}
