/*
 * Holds one camera's connection settings in static fields shared across the process.
 * RotationManager reads IPAddress, Port, UserName and Password to build its request URLs, so
 * SetIPCameraConnectionDetails must run before any rotation.
 */
package IPCamera.src;

public class IPCameraManager {
 
 public static  String IPCameraURL;
 public static  String UserName;
 public static  String Password;
 public static  String IPAddress;
 public static  int Port;
 
 public static void SetIPCameraConnectionDetails(String ipaddress,int port,String username,String password) {
  
	 Port=port;
	 IPAddress=ipaddress;
	 UserName=username;
	 Password=password;
	 
 }

 
 public static void SetIPCamURL(String url) {
	 
	 IPCameraURL=url;
 }
 
 
  
}
