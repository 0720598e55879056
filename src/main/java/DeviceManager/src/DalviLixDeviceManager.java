/*
 * Contract for a device link: start its threads, connect, queue commands, take received lines,
 * dispatch replies and enroll a sensor.
 */
package DeviceManager.src;

public interface DalviLixDeviceManager {
	
	public enum SendCommand{
		Ping,Bzr,Hootr,DeviceCtrl,Dial,Disconnect,Enroll
	}
	
	public void StartCommunicateWithDevice() ;
	public boolean Connect();
	public boolean Disconnect();
	public boolean SendDataToDevice(String command);
	public String ReadDataFromDevice();
	public void ProcessDataReceivedFromDevice(String command);
	public String RegisterSensor();

}
