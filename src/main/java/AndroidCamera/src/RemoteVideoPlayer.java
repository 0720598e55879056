/*
 * Shows a stream of images received over TCP as live video in the camera ImageView. Connect must
 * succeed first, because the reader thread started by StartVideoPlayServer decodes frames from the
 * stream that Connect opens. RecvNPlay keeps the latest frame in curImage and posts VideoDisplay
 * to the UI thread for each one. The stopPlay and disconVideo flags end that loop, and on failure
 * both the reader and the UI runnable set them or close the stream.
 */
package AndroidCamera.src;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;

import mitevia.com.HAUI3Activity;
import mitevia.com.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.sql.Date;
import java.text.SimpleDateFormat;

import dalviLix.dalviLixBase.DalviLixContainer;

public class RemoteVideoPlayer {
	public String address;
	Socket socket;
	ServerSocket server;
	Socket client;
	boolean disconVideo;
	InputStream is;
	int SERVERPORT = 2014;
	String message = null;
	/**
	 * Written on the thread that calls StopPlaying and read by the reader thread, so it is
	 * volatile.
	 */
	volatile boolean stopPlay = false;
	boolean listenVideo = true;
	MediaPlayer mp;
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
	
	/**
	 * Returns false on an unknown host or a failed connection; a non-numeric port throws
	 * NumberFormatException, which is not caught here.
	 */
	public boolean Connect(String IP,String Port){
		boolean connected=false;
		String hostname=IP;
		   InetAddress ipaddress;
		   try {
			   ipaddress=InetAddress.getByName(hostname);
			   String ip=ipaddress.getHostAddress();
			   int port=Integer.parseInt(Port);
			   socket =new Socket(ip,port);
			   is=socket.getInputStream();
			   connected=true;
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return connected;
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
	 * The interrupt wakes the reader from Thread.sleep, and RecvNPlay's catch block then closes
	 * the stream.
	 */
	public void StopPlaying(){
		stopPlay=true;
		if(playThread!=null)
			playThread.interrupt();
	}
	/**
	 * Big-endian: {0, 0, 1, 2} gives 1*256 + 2 = 258.
	 */
	int byteArrayToInt(byte[] bytes) {
	    return   ((bytes[0] << 24)) + ((bytes[1] & 0xFF) << 16)  + ((bytes[2] & 0xFF) << 8) + (bytes[3] & 0xFF);      
	}
	/**
	 * Frames arrive back to back with no length header, and each is decoded straight from the
	 * stream while bytes are waiting. Idle polls are counted, and reaching the limit closes the
	 * stream and marks the connection lost.
	 */
	void RecvNPlay(){
		int StreamNotReadCount=0;
	try{
			
			while(disconVideo==false && !stopPlay){
				int availablecnt=is.available();
				if(availablecnt>0){
					StreamNotReadCount=0;
					prevImage=curImage;
					// A frame that cannot be decoded yields null, so the previous frame stays on
					// screen.
					curImage = Drawable.createFromStream(is, "src");
					if(curImage==null)
						curImage=prevImage;
					HAUI3Activity.parentActivity.runOnUiThread(videoDisplay);
				}else{
					
					Log.i("RecvNPlay", "The Count is Zero now");
					// A millisecond between polls makes the cut-off about 100 s without data.
					Thread.sleep(1);
					// The count resets whenever data arrives, so only an unbroken idle run
					// disconnects.
					if(++StreamNotReadCount>=100000){
						is.close();
						listenVideo=false;
						disconVideo=true;
						
					}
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
	  * Runs on the UI thread and shows curImage as it is at that moment, so it may skip frames
	  * that were replaced in the meantime; a failure here closes the stream and stops the reader.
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
	 * Saves the current frame, or the previous one if curImage is null, as a JPEG at quality 50. A
	 * frame that is not a BitmapDrawable, or a write error, is only logged.
	 */
	void SaveImage(){
		try{
			
			if(curImage==null)
				curImage=prevImage;
			
				Bitmap bitmap=((BitmapDrawable)curImage).getBitmap();
			
			
			// Names have one-second resolution, so two saves in the same second write to one file.
			String filename=GetTimeStamp();
			if(CreateFolder()){
				File file=new File(Environment.getExternalStorageDirectory().toString()+"//Prisarex//"+filename+".jpg");
				FileOutputStream filecon=new FileOutputStream(file);
				try{
					bitmap.compress(Bitmap.CompressFormat.JPEG,50, filecon);
				}finally{
					filecon.close();
				}
			}
		
		}catch(Exception e){
			Log.i("SaveImage","Caught:"+e);
			DalviLixContainer.getLogFile().appendLog("RemoteVideoPlayer-SaveImage Caught:"+e);
		}
	}
	/**
	 * Turns the frame 90 degrees and then stretches it to 640x480, so a 640x480 frame becomes
	 * 480x640 and is scaled back with its aspect changed; returns null on any failure.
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
	 * mkdir creates only the last level, so a missing parent returns false and SaveImage writes
	 * nothing.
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
