package SolnoVex;

import android.database.Cursor;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;

import dalviLix.dalviLixBase.DalviLixContainer;

public class LogFile {
	public static boolean isLogEnabled=false;
	BufferedWriter buf;
	BufferedWriter bufExp;
	File logFile;
	File excepLog;
	public LogFile()
	{
		try {
			String LogEnableValue="0";
		
			Cursor LogDetails=DalviLixContainer.getInstance().getAlsaRaAdapter().getGeneralSettings("LogDetails");
			if(LogDetails.getCount()>0){
				LogDetails.moveToFirst();
				LogEnableValue=LogDetails.getString(1);
			}
			LogDetails.close();
			if(LogEnableValue.equals("1"))
				isLogEnabled=true;
			else isLogEnabled=false;
			
			if(isLogEnabled)
			{
			if(createFolder("dalvilix"))
				Log.i("LogFile", "The Folder created");
			else Log.i("LogFile", "The folder can't create");
			logFile = new File(GetFileName());
			if(!logFile.exists())
			{
				try {
					logFile.createNewFile();
				} catch (IOException e) {
					Log.i("LogFile", "The Error:"+e);
					e.printStackTrace();
				}
				
			}
			}
							
			if(createFolder("dalvilix"))
				Log.i("LogFile", "The Folder created");
			else Log.i("LogFile", "The folder can't create");
			
			excepLog=new File(GetExpFileName());
			if(!excepLog.exists())
			{
				try {
					excepLog.createNewFile();
				} catch (IOException e) {
					Log.i("LogFile", "The Error:"+e);
					e.printStackTrace();
				}
			}
			else if(excepLog.length()>100000){
				excepLog.delete();
				try {
					excepLog.createNewFile();
				} catch (IOException e) {
					Log.i("ExpLogFileCreation", "The Error:"+e);
					e.printStackTrace();
				}
				
			}
		} catch (Exception e) {
			Log.e("LogFile", e.getMessage());
		}
	}
	public void appendLog(String text)
	{
		if(isLogEnabled){
		try {
			buf = new BufferedWriter(new FileWriter(logFile, true));

			buf.newLine();
			buf.append(text+"-"+GetTimeStamp());
			buf.close();
			} catch (Exception e) {
				Log.i("appendLog", "Caught:"+e);
				e.printStackTrace();
			}
		}
	}
	public void ExceptionLog(String text,Exception e)
	{
		try {
			buf = new BufferedWriter(new FileWriter(excepLog, true));
		
			buf.newLine();
			buf.append("****************************"+GetTimeStamp()+"***************************************************");
			buf.newLine();
			buf.append(GetTimeStamp()+":->"+text);
			buf.newLine();
			buf.newLine();
			buf.append("\r\n Reason :"+e);
			buf.newLine();
			buf.newLine();
			StackTraceElement[] sts=e.getStackTrace();
			for(StackTraceElement st:sts)
			{
				buf.newLine();
				buf.append("\r\n StackTrace:-> "+st.getMethodName());
				buf.newLine();
			}
			buf.append("****************************END-REPORT***************************************************");
			buf.close();
			} catch (Exception ex) {
				Log.i("appendLog", "Caught:"+ex);
				e.printStackTrace();
			}
	}
	public String GetFileName()
	{
		File root=new File("//mnt//extern_sd");
		if(!root.exists())
			root=new File("//mnt//sdcard");
		String fileName=root.toString()+"//dalvilix//Log.txt";
		Log.i("File to write ", fileName);
		 return fileName;
	}
	public String GetExpFileName()
	{
		File root=new File("//mnt//extern_sd");
		if(!root.exists())
			root=new File("//mnt//sdcard");

		String fileName=root.toString()+"//dalvilix//ExpLog.txt";
		Log.i("File to write ", fileName);
		 return fileName;
	}
	public String GetTimeStamp()
	{
	
		    SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yy HH:mm:ss");
		    Date curDate = new Date(System.currentTimeMillis());
		    String dateStr = formatter.format(curDate);
		    return dateStr;
	}
	public boolean createFolder(String folder)
	{

		File root=new File("//mnt//extern_sd");
		if(!root.exists())
			root=new File("//mnt//sdcard");

		    Log.i("CreateFolder","The folder is:"+ root.toString());
		    File file = new File(root, folder);
		    if (!file.exists() && !file.mkdirs()) 
		        return false;
		    return true;
	}
}
