/*
 * Integer command codes for an IP camera: motor moves and their stops, audio modes, IO output
 * levels and patrol commands. Each move code is followed by its stop code (up 0 then 1, left 4
 * then 5). RotationManager relies on this pairing by sending a code and then that code plus one.
 */
package IPCamera.src;

public class CameraValues {
	 
	//Values of IPcam motor and audio-------------
	public static final int CAMERAUP=0x00;
	public static final int CAMERASTOPUP=0x01;
	public static final int CAMERADOWN=0x02;
	public static final int CAMERASTOPDOWND=0x03;
	public static final int CAMERALEFT=0x04;
	public static final int CAMERASTOPLEFT=0x05;
	public static final int CAMERARIGHT=0x06;
	public static final int CAMERASTOPRIGHT=0x07;
	/**
	 * The audio codes reuse 0 to 2, which overlap the motor codes, so a value alone does not show
	 * which group it belongs to.
	 */
	public static final int CAMERANOSOUND=0x00;
	public static final int CAMERAAUDIO=0x01;
	public static final int CAMERASPEAK=0x02;
	
	//------------------------------
	
	// IP Camera IO output values-----------
	
	public static final int CAMERAIOOUTPUTHIGH=0x5E;
	public static final int CAMERAIOOUTPUTLOW=0x5F;
	
	//-------------------------------
	//Values of camera patrol--------------
	
	public static final int CAMERACENTER=25;
	public static final int CAMERAVERTICALPATROL=26;
	public static final int STOPVERTICALPATROL=27;
	public static final int HORIZONTALPATROL=28;
	public static final int STOPHORIZONTALPATROL=29;
	

}
