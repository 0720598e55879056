/*
 * Receives live video through a registration server. RequestVideoFromserver reads the stored
 * registration and, only when it is enabled, connects on a background thread. A successful
 * connection starts ReceiveDataThread, which reads the registration again and sends the login
 * line. It then runs DisplayCamera and RecvNPlay, which decode images from the socket into
 * curImage and post them to the camera ImageView. These steps share the registration fields, the
 * streams from Connect and the disconVideo and stopPlay flags, so they must run in that order.
 */
package AndroidCamera.src;

import AlsaRa.src.AlsaRaAdapter;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import mitevia.com.HAUI3Activity;
import mitevia.com.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.sql.Date;
import java.text.SimpleDateFormat;

import dalviLix.dalviLixBase.DalviLixContainer;

public class VideoReceiveFromServer {
	/**
	 * All but CameraName are filled from the registration row by isServerRegsitrationEnabled;
	 * Connect and SendUserLoginData read them.
	 */
	String IPADDRESS,VIDEORECEIVEPORT,EmailID,Password,CameraName;
	OutputStream os;
	InputStream is;
	ServerSocket server;
	Socket socket;
	boolean disconVideo;
	boolean StopDataRead=false;
	String message = null;
	volatile boolean stopPlay = false;
	boolean listenVideo = true;
	ReceiveDataThread receiveDataThread;
	Thread receiveThread;
	VideoDisplay videoDisplay;
	Thread playThread;
	VideoPlayThread playerThread;
	ImageView CameraView;
	Drawable curImage;
	Drawable prevImage;
	DisplayDefaul displayDefaul;
	Thread videoDisplayThread;
	VideoPlayThread videoPlay;
	Bitmap rotateImage;
	Bitmap frame;
	byte[] buffer;
	DalviLixContainer sgcContainer;
	AlsaRaAdapter alsaRaAdapter; 
	
	public void StartVideoReceiveThread(){
		sgcContainer=DalviLixContainer.getInstance();
		alsaRaAdapter=DalviLixContainer.getAlsaRaAdapter();
		stopPlay=false;
		disconVideo=false;
		receiveDataThread=new ReceiveDataThread();
		receiveThread=new Thread(receiveDataThread);
		receiveThread.start();
	}
	public boolean Connect(String IP,String Port){
		boolean connected=false;
		   try {
			   InetAddress ipaddress=InetAddress.getByName(IP);
			   String ip=ipaddress.getHostAddress();
			   int port=Integer.parseInt(Port);
			   socket =new Socket(ip,port);
			   os=socket.getOutputStream();
			   // RecvNPlay casts is back to PushbackInputStream to return a probe byte, so the
			   // stream must be built here; the default pushback room of one byte is enough.
			   is=new PushbackInputStream(socket.getInputStream());
			   connected=true;
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return connected;
	}
	class ReceiveDataThread implements Runnable{

		@Override
		public void run() {
			// Reloads the registration fields on this thread before they are used.
			isServerRegsitrationEnabled();
			SendUserLoginData();
			DisplayCamera();
			
		}
		
	}
	void SendDataToServer(){
		
	}
	void SendUserLoginData(){
		// The server receives the name, email and password, each ended by CR, then the CRLF added
		// by SendMessage. A failed send sets disconVideo, so RecvNPlay exits at once and clears
		// the view.
		String Message=(CameraName+"\r"+EmailID+"\r"+Password+"\r");
		if(!SendMessage(Message))
			disconVideo=true;
	}
	public boolean SendMessage(String message){
		boolean sent=false;
		try{
			StringBuilder messageSend=new StringBuilder(String.valueOf(message)) ;
			messageSend.append("\r\n");
			byte[] toSendBytes=messageSend.toString().getBytes("UTF-8");
			os.write(toSendBytes);
			sent=true;
		}
		catch (IOException err) {
			Log.e("SendMessage","Caught:"+err);
			
		}catch(Exception e){
			
		}
		return sent;
	}
	/**
	 * Blocks until a line reading START arrives; a null from ReadData throws on equals, which is
	 * caught, so the loop keeps reading.
	 */
	void waitUntilAnotherSystemConnected(){
		while(true){
			try{
				String recvdCommand=ReadData();
				if(recvdCommand.equals("START"))
					break;
			}catch(Exception e){
				
			}
		}
	}
	/**
	 * Reads one line into a 200-byte buffer. For START CR LF, seven bytes are stored; trim strips
	 * the line ending and the unused zero bytes, leaving START. A longer line overflows the buffer
	 * and returns null, as does setting StopDataRead.
	 */
	String ReadData(){
		byte dataFromDev[]=new byte[200];
		String s;
		byte ch1,ch2;
		int pointer=0;
		try{
			ch1=0;
			ch2=0;
			while((ch1!=0x0d)||(ch2!=0x0A)){ 
				
				if((ch1==0x0a)&&(ch2==0x0d))
					break;
				if(StopDataRead)
					return null;
				ch1=ch2;
				//Read bytes until a CR LF or LF CR pair arrives
				ch2=(byte)is.read();
				// An end-of-stream -1 is stored as a byte and does not stop the loop; only the
				// overflow does.
				dataFromDev[pointer]=ch2;
				pointer++;

			}
			Log.i("ReadDataFromDeviceToQueue","Process in coming message");
			String recvdCommand=new String(dataFromDev);
			recvdCommand=recvdCommand.trim();
			s=recvdCommand;
			Log.i("ReadDataFromDeviceToQueue",recvdCommand);
		}catch(Exception e){
	s=null;
		}
		return s;
	}
	
	public void RequestVideoFromserver(){
		// The server's address comes from ServerRegistration before connecting, off the UI thread.
		alsaRaAdapter=DalviLixContainer.getAlsaRaAdapter();
		if(!isServerRegsitrationEnabled()){
			Toast.makeText(HAUI3Activity.parentContext, "Register with the server first", Toast.LENGTH_SHORT).show();
			return;
		}
		new Thread(new Runnable(){
			public void run(){
		 // trycount rises before each attempt and the loop breaks once it passes 10, so there are
		 // up to 11 attempts with no pause between them.
		 int trycount=0;
		boolean Connected=false;
		while(Connected==false){
			trycount++;
			Connected=Connect(IPADDRESS,VIDEORECEIVEPORT);
			if(trycount>10)
				break;
		}
		// The failure toast is posted to the UI thread because this code runs on the background
		// thread.
		if(Connected){
			StartVideoReceiveThread();
		}else{
			HAUI3Activity.parentActivity.runOnUiThread(new Runnable(){
				public void run(){
			Toast.makeText(HAUI3Activity.parentContext, "Sorry the Server takes too much time to respond", Toast.LENGTH_SHORT).show();
				}
			});
		}
			}
		}).start();
	}
	/**
	 * videoDisplay must exist before RecvNPlay, which posts it after every frame.
	 */
	void DisplayCamera(){
		videoDisplay=new VideoDisplay();
		displayDefaul=new DisplayDefaul();
		CameraView=(ImageView)HAUI3Activity.parentActivity.findViewById(R.id.ImgCameraView);
		RecvNPlay();
	}
	/**
	 * Reads the first registration row: columns 1, 2, 3 and 5 give the email, password, address
	 * and port, and a value of 0 in column 6 means enabled. With no rows it returns false and
	 * leaves the fields unchanged.
	 */
	boolean isServerRegsitrationEnabled(){
		boolean isServerRegistrationEnabled;
		try{
			isServerRegistrationEnabled=false;
			Cursor ServerRegistrationCursor=alsaRaAdapter.getServerRegistration();
			if(ServerRegistrationCursor.getCount()>0){
				ServerRegistrationCursor.moveToFirst();
				EmailID=ServerRegistrationCursor.getString(1);  
				Password=ServerRegistrationCursor.getString(2);
				IPADDRESS=ServerRegistrationCursor.getString(3);
				VIDEORECEIVEPORT=ServerRegistrationCursor.getString(5);
				int ServerRegistrationStatus=ServerRegistrationCursor.getInt(6);
				if(ServerRegistrationStatus==0)
					isServerRegistrationEnabled=true;
				else
					isServerRegistrationEnabled=false;
				
				}
			ServerRegistrationCursor.close();
		}catch(Exception e){
			//Either cursor is null or IsServerCursor Database does not exist
			alsaRaAdapter.CreateServerRegistration();
			// Once the table is created, the check runs again.
			isServerRegistrationEnabled=isServerRegsitrationEnabled();
		}
		return isServerRegistrationEnabled;
	}
	public void StartVideoPlayServer(){
		videoDisplay=new VideoDisplay();
		displayDefaul=new DisplayDefaul();
		CameraView=(ImageView)HAUI3Activity.parentActivity.findViewById(R.id.ImgCameraView);
		stopPlay=false;
		playerThread=new VideoPlayThread();
		playThread=new Thread(playerThread);
		playThread.start();
		
	}
	/**
	 * RecvNPlay checks stopPlay only at the top of its loop, after any read in progress returns.
	 */
	public void StopPlaying(){
		stopPlay=true;
		if(playThread!=null)
			playThread.interrupt();
	}
	int byteArrayToInt(byte[] bytes) {
	    return   ((bytes[0] << 24)) + ((bytes[1] & 0xFF) << 16)  + ((bytes[2] & 0xFF) << 8) + (bytes[3] & 0xFF);      
	}
	/**
	 * When no bytes are waiting, it blocks on a one-byte read. A result of -1 means the server
	 * closed the stream and ends the loop; any other byte is pushed back so the decoder sees the
	 * frame from its first byte.
	 */
	void RecvNPlay(){
		
		int StreamNotReadCount=0;
	try{
			
			while(disconVideo==false&&!stopPlay){
				int availablecnt=is.available();
				if(availablecnt>0){
					StreamNotReadCount=0;
					prevImage=curImage;
					curImage = Drawable.createFromStream(is, "src");
					if(curImage==null)
						curImage=prevImage;
					HAUI3Activity.parentActivity.runOnUiThread(videoDisplay);
				}else{
					
					Log.i("RecvNPlay", "The Count is Zero now");
					StreamNotReadCount++;
					int next=is.read();
					if(next<0)
						break;
					((PushbackInputStream)is).unread(next);
				}
			}
			
			curImage=null;
			HAUI3Activity.parentActivity.runOnUiThread(videoDisplay);
				
		}catch(Exception e){
		try {
			is.close();
			listenVideo=false;
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	}
	 /**
	  * Runs on the UI thread; a failure while showing the frame closes the stream and sets
	  * disconVideo so the reader loop stops.
	  */
	 class VideoDisplay implements Runnable{

		@Override
		public void run() {
			
			try{
			 CameraView=(ImageView)HAUI3Activity.parentActivity.findViewById(R.id.ImgCameraView);
			 CameraView.setImageDrawable(curImage);
			}catch(Exception e){
				Log.i("VideoDisplay","Caught:"+e);
				try {
					is.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				disconVideo=true;
				listenVideo=false;
			}
		}
		 
	 }
	 class VideoPlayThread implements Runnable{
		int repeat=0;
		@Override
		public void run() {
		
			try{
				disconVideo=false;
				RecvNPlay();
				
			}catch(Exception e){
				try {
					is.close();
					
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				Log.i("videoPlayThread","Caught:"+e);
				
			}
			
	}
	 }
	 class DisplayDefaul implements Runnable{

		@Override
		public void run() {
			
		}
		 
	 }
	 class DisplayNormalScreen implements Runnable{

		@Override
		public void run() {
			
		}
		 
	 }
	/**
	 * Saves the shown frame, or the previous one if there is none, as a quality-50 JPEG named by
	 * the second-resolution timestamp; any failure is only logged.
	 */
	void SaveImage(){
		try{
			
			if(curImage==null)
				curImage=prevImage;
			
				Bitmap bitmap=((BitmapDrawable)curImage).getBitmap();
			
			
			String filename=GetTimeStamp();
			if(CreateFolder()){
				File file=new File(Environment.getExternalStorageDirectory().toString()+"//Prisarex//"+filename+".jpg");
				FileOutputStream filecon=new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.JPEG,50, filecon);
				filecon.close();
			}
		
		}catch(Exception e){
			Log.i("SaveImage","Caught:"+e);
		}
	}
	/**
	 * Turns the frame 90 degrees, then stretches it to 640x480; returns null on any failure.
	 */
	Bitmap RotateImage(){
		Bitmap bitmap=null;
		try{
			Bitmap source=((BitmapDrawable)curImage).getBitmap();
		Matrix mat = new Matrix();
		mat.postRotate(90);
		Bitmap  bMapRotate = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), mat, true);
		bitmap=Bitmap.createScaledBitmap(bMapRotate, 640, 480, true);
		}catch(Exception e){
			
		}
		return bitmap;
	}
	/**
	 * Returns true when the folder exists or when mkdir creates its last level.
	 */
	public boolean CreateFolder(){
		File root=new File(Environment.getExternalStorageDirectory().toString()+"//Prisarex");
		 if(!root.exists()){
	        	return root.mkdir(); //directory is created;
	       }else
	    	   return true;
	}
	public String GetTimeStamp(){
	    String timestam;
		SimpleDateFormat formatter = new SimpleDateFormat("yy-MM-dd-HH-mm-ss");
	    Date curDate = new Date(System.currentTimeMillis());
	    timestam=formatter.format(curDate);
		return timestam;
	}

}
