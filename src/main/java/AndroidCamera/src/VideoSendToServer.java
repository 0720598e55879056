package AndroidCamera.src;

import AlsaRa.src.AlsaRaAdapter;

import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;

import dalviLix.dalviLixBase.DalviLixContainer;

public class VideoSendToServer {

	public Camera camera;
	 Camera.Parameters parameters;
	 Socket socket;
	 String IPADDRESS,VIDEOSENDPORT,CameraName,EmailID,Password;
	 OutputStream os;  
	 InputStream is;  
	 SendDataThread sendDataThread;
	 Thread sendThread;
	 ServerSocket server;
	 AlsaRaAdapter alsaRaAdapter;
	 boolean StopDataRead=false;
	 DalviLixContainer sgcContainer;
	 public void StartVideoSendServer() {
		
	}
	 
	 class SendDataThread implements Runnable
	 {

		@Override
		public void run() {
			if(isServerRegsitrationEnabled())
			{
			
			boolean Connected=false;
			while(!Connected){
					try {Thread.sleep(1000);} catch (InterruptedException e) {}
					Connected=Connect(IPADDRESS,VIDEOSENDPORT);		
				}	
			SendUserLoginData();
			waitUntilAnotherSystemConnected();
			openTheCamera();
			StartSendData();
			}
		}
	 	
	 }
	 public boolean Connect(String IP, String Port){
	    	boolean connected=false;
	    	try {
	    		InetAddress ipaddress = InetAddress.getByName(IP);
	    		String ip = ipaddress.getHostAddress();
	    		int port = Integer.parseInt(Port);
	    		socket = new Socket(ip, port);
	    		os = socket.getOutputStream();  
	    		is = socket.getInputStream();	  
	    		connected=true;
			} catch (UnknownHostException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
	    	return connected;
	    }
	 
	 void SendDataToServer(){}
	 
	 void SendUserLoginData()
	 {
		String LoginCredentials=CameraName+"\r";
		LoginCredentials=LoginCredentials+EmailID+"\r";
		LoginCredentials=LoginCredentials+Password+"\r";
		SendMessage(LoginCredentials);
	 }
	 
	 
	 public boolean SendMessage(String message)
		{
			boolean retval=false;
			try {
				message=message+"\r\n";
				byte[] tosntBytes = message.getBytes("UTF-8");

			os.write(tosntBytes);
			retval=true;

			} catch (IOException e) {
			}catch (Exception e)
			{

			}
			return retval;
		}
	 void waitUntilAnotherSystemConnected()
	 {
		 while(true)
		 {
		try {
			 if(ReadData().equals("START"))
				  break;
		} catch (Exception e) {
			
		}
		 }
	 }
	 String ReadData()
		{
			byte [] dataFromDev=new byte[200];
			int pointer=0;
			String recvdCommand;
			try{
			byte CR=0x00,LF=0;

			// read until a CR/LF or LF/CR pair ends the message
			while(true)
			{ 
				if(StopDataRead)
				{
				return null;
				}
			CR=LF;
			int readByte=is.read();
			if(readByte==-1)
			{
				return null;
			}
			LF=(byte)readByte;
			if(pointer>=dataFromDev.length)
			{
				return null;
			}
			dataFromDev[pointer]=LF;
			pointer++;
			   if((CR==0x0D && LF==0x0A )||(CR==0x0A && LF==0x0D)){
				   Log.i("ReadDataFromDeviceToQueue","Process in coming message");
			   break;
					 }
			}
			recvdCommand = new String(dataFromDev);
			recvdCommand=recvdCommand.trim();
			Log.i("ReadDataFromDeviceToQueue",recvdCommand);
			return recvdCommand;  
			}
			catch (Exception e2) {
				return null;
			}
			
		}
	 boolean isServerRegsitrationEnabled()
	 {
	    boolean isServerRegistrationEnabled;
	    	
			try{
			isServerRegistrationEnabled=false;
			Cursor ServerRegistrationCursor=alsaRaAdapter.getServerRegistration();
			if(ServerRegistrationCursor.getCount()>0){
				ServerRegistrationCursor.moveToFirst();
				EmailID=ServerRegistrationCursor.getString(1);
				Password=ServerRegistrationCursor.getString(2);
				IPADDRESS=ServerRegistrationCursor.getString(3);
				VIDEOSENDPORT=ServerRegistrationCursor.getString(4);
				int ServerRegistrationStatus=ServerRegistrationCursor.getInt(6);
					
				if(ServerRegistrationStatus==0)
					isServerRegistrationEnabled=true;
				else 
					isServerRegistrationEnabled=false;
				
			}
			ServerRegistrationCursor.close();

			}catch(Exception e){
				alsaRaAdapter.CreateServerRegistration();
				isServerRegistrationEnabled=isServerRegsitrationEnabled();
				
			}
			return isServerRegistrationEnabled;
	 }
	 void openTheCamera()
	 {
		    camera = sgcContainer.getCamera();
	        parameters = sgcContainer.getParameters();

	 }
	 void CloseThecamera()
	 {
		 camera.release();
	 }
	 public void StartSendData()
	 {
			camera.startPreview();
			try{
			camera.setPreviewCallback(new Camera.PreviewCallback() {
			    public void onPreviewFrame(byte[] data, Camera cam) { //You get callbacks here with frame data               
			        
			    	ByteArrayOutputStream jpeg_stream = new ByteArrayOutputStream();
			        Camera.Size size = parameters.getPreviewSize();
		            YuvImage image = new YuvImage(data, parameters.getPreviewFormat(), size.width, size.height, null);
		            int quality = 50; //set quality
		            image.compressToJpeg(new Rect(0, 0, image.getWidth(), image.getHeight()), quality, jpeg_stream); //this line decreases the image quality   
		            byte[] imgBuf = jpeg_stream.toByteArray();
		          try{
		        	  if(os==null)
		        		  return;
		          }catch(Exception e)
		          {
		        	  os=null;
		        	  return;
		          }
		            
		          try {
		          		os.write(imgBuf);
		          } catch (Exception e) {
		              try {
		            	  os.close();
		            	  os=null; 
		              } catch (Exception e1) { }

		              try {
		            	  socket.close(); 
		              } catch (Exception e1) { }

		              try {
		            	 camera.stopPreview(); 
		              } catch (Exception e1) { }
		          } 
		            
		        }
			});
			}catch(Exception e)
			{
				e.printStackTrace();
			}
	 }
}
