/*
 * Holds the SQLite table names as string constants in the nested TABLES interface, so other code
 * can share one spelling for each table. Nothing here creates or checks tables; each constant is
 * only a name and must match the table that some schema actually creates.
 */
package AlsaRa.src;

/**
 * Has no members of its own and serves only as the holder of the nested TABLES interface.
 */
public class DBInterface 
{
	/** name of tables */
	public static interface TABLES
	{
		/**
		 * Constants in an interface are implicitly public static final, so the modifiers here only
		 * restate that.
		 */
		public static final String SERVER_DETAILS = "ServerDetails";
		public static final String DEVICE_LIST = "DeviceList";
		public static final String EMAIL_LIST = "EmailList";
		public static final String TELEPHONE_LIST = "TelephoneList";
		/**
		 * Matches the table name in LogDatabase's create statement, which LogDatabaseAdapter also
		 * queries by the literal "LogList".
		 */
		public static final String LOG_LIST = "LogList";
		public static final String SENSOR_LIST = "SensorList";
		public static final String SENSOR_TRIGGER_HISTORY = "SensorTriggerHistory";
		public static final String SENSOR_AUDIO_RECORD = "SensorAudioRecord";
		public static final String ARM_DISARM = "ArmDisarm";
		public static final String VIDEO_DOOR_BELL = "VideoDoorBell";
		public static final String ANDROID_CAMERA = "AndroidCamera";
		public static final String GENERAL_SETTINGS = "GeneralSettings";
		public static final String DEVICE_SERVER_REGISTRATION = "DeviceServerRegistration";
		public static final String SERVER_REGISTRATION = "ServerRegistration";
		public static final String USER_REGISTRATION = "UserRegistration";
		public static final String SCHEDULE_DETAILS = "ScheduleDetails";
		public static final String DEVICE_TIMER_DETAILS = "DeviceTimerDetails";
		public static final String VOLUME_CONTROL = "VolumeControl";
		public static final String SCHEDULE_LIST = "ScheduleList";
		public static final String ACTION_DETAILS = "ActionDetails";
		/**
		 * Unlike the other constants, this value is lower case and does not follow the constant's
		 * name, so look tables up by the string rather than the identifier.
		 */
		public static final String IRDevice = "irdeviceinfo";
		public static final String CAMERA_LIST = "CameraList";
		public static final String TALKING_CLOCK = "TalkingClock";
		public static final String SERVER_SYNCHRONIZATION = "ServerSynchronization";
		public static final String DEVICE_ZONE_LIST = "DeviceZoneList";
		public static final String LICENSE_DETAILS = "LicenseDetails";
		public static final String PASSWORD_SETTINGS = "PasswordSettings";
		public static final String ROOM_SETTING = "RoomSetting";
		public static final String CAMERA_SETTING = "CameraSetting";
		public static final String EGARD_IP_SETTINGS = "eGardIPSettings";
		public static final String PROFILES = "Profiles";
		public static final String PROFILE_SENSOR_LIST = "ProfileSendorList";
		public static final String PROFILE_SENSOR_MAP_LIST = "ProfileSensorMapList";
		public static final String PROFILE_DEACTIVATE_TIME = "ProfileDeactivateTime";
		public static final String PROFILE_ACTION = "ProfileAction";
		public static final String PROFILE_NAMES = "ProfileNames";
		public static final String ACTIVE_PROFILE = "ActiveProfile";
	}
	

}
