/*
 * Streams the device camera as a sequence of JPEG images to one TCP client. StartVideoSendServer
 * starts a thread that blocks in Listen until a client connects. It then takes the camera and its
 * parameters from the shared container and starts the preview. Each preview frame is compressed to
 * JPEG and, while the client stream is open, written to it. A failed write closes the stream,
 * stops the preview and starts listening again.
 */
package AndroidCamera.src;

import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.util.Log;

import mitevia.com.HAUI3Activity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import dalviLix.dalviLixBase.DalviLixContainer;

public class VideoDispatch {
	OutputStream os;
	ServerSocket server;
	Socket client;
	Socket socket;
	boolean StopVideoSend;
	public static String ConnectedIPAddress;
	int SERVERVIDEOSENDPORT=2014;
	ListenSendVideoThread listenSendVideoThread;
	Thread ListenVideoThread;
	DisplayCameraAccessed displayCameraAccessed;
	boolean LostConnection;
	public Camera camera;
	Camera.Parameters parameters ;
	DalviLixContainer sgContainer=DalviLixContainer.getInstance();
	/**
	 * Accepts one client and then closes the listening socket, so a later restart can bind the
	 * same port again.
	 */
	boolean Listen(int Port){
		boolean result=false;
		try {
				server=new ServerSocket(Port);
				client=server.accept();
				os=client.getOutputStream();
				// InetAddress.toString gives the host name and the address separated by a slash.
				ConnectedIPAddress=client.getInetAddress().toString();
				server.close();
				result=true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		return result;
			
		}
	public void StartVideoSendServer(){
		// True while waiting for a client; cleared once one connects.
		LostConnection=true;
		displayCameraAccessed=new DisplayCameraAccessed();
		listenSendVideoThread=new ListenSendVideoThread();
		ListenVideoThread=new Thread(listenSendVideoThread);
		ListenVideoThread.start();
	}
	class ListenSendVideoThread implements Runnable{
		public void run() {
			HAUI3Activity.parentActivity.runOnUiThread(displayCameraAccessed);
			//Listen the client for Video communication
			if(Listen(SERVERVIDEOSENDPORT)){
				// The camera is taken only after a client connects, and StartSendData needs it
				// set.
				openTheCamera();
				LostConnection=false;
				HAUI3Activity.parentActivity.runOnUiThread(displayCameraAccessed);
				StartSendData();
				
				
			}
		}
		
	}
	class DisplayCameraAccessed implements Runnable{

		@Override
		public void run() {
			
		}
		
	}
	void openTheCamera(){
		camera=sgContainer.getCamera();		 
		parameters=sgContainer.getParameters();
	}
	void CloseThecamera(){
		try{
			camera.release();
			camera=null;
		}catch(Exception e){
			Log.i("CloseTheCamera", "Caught:"+e);
		}
		
	}
	public void StartSendData(){
		camera.startPreview();
		try{
			camera.setPreviewCallback(new Camera.PreviewCallback(){

				// Frames go out back to back with no length or delimiter, so the reader must find
				// where each JPEG ends. The preview size and format come from the stored
				// parameters, which must match the camera's actual settings.
				@Override
				public void onPreviewFrame(byte[] data, Camera arg1) {
					ByteArrayOutputStream ous=new ByteArrayOutputStream();
					
					Camera.Size size = parameters.getPreviewSize();
					
					YuvImage image = new YuvImage(data,parameters.getPreviewFormat(), size.width, size.height,null);
					// Compresses the whole frame at JPEG quality 50.
					image.compressToJpeg(new Rect(0,0,image.getWidth(),image.getHeight()), 50, ous);
					byte[] imgBuf=ous.toByteArray();
					try{	
						if(os!=null){
							try{
								os.write(imgBuf);
							}catch(Exception e){
								try{
									os.close();
									os=null;
								}catch(Exception ke){			
								}
								try{
									socket.close();
								}catch(Exception se){			
								}
								try{
									//Stop the camera preview and wait for another connection
									camera.stopPreview();
								}catch(Exception ce){
								}
								// With the preview stopped, no frames are sent until a new client
								// connects and StartSendData starts the preview again.
								StartVideoSendServer();
							}
						}
					}catch(Exception oe){
						os=null;
					}
				}
				
			});
		}catch(Exception ce){
			ce.printStackTrace();
		}
	}
}
