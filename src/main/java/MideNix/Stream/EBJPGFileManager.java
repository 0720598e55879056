/*
 * Writes camera frames into a single record-style file on external storage, or writes single JPEG
 * files. One constructor opens either a new timestamped file, which starts with a header, or an
 * existing file in append mode. The other constructor always truncates the file at the given path.
 * All Add and SaveAFrame writes go through the shared out stream, and each silently does nothing
 * while that stream is null. Close releases the stream. The header is a "DateStamp" line followed
 * by a timestamp. Each frame record is a "TIME" line, a timestamp, a "FRAM" line, JPEG bytes and a
 * blank line.
 */
package MideNix.Stream;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;

public class EBJPGFileManager 
{
	FileOutputStream out;
	String folderToSave;
	public String fileName;
	String camName;
	
	/**
	 * With a null fileNameToAppend, a new path is generated from camName and folderToSave and a
	 * header is written. Otherwise the given file is opened for append and no header is added. Any
	 * exception is only logged, which can leave out null.
	 */
	public EBJPGFileManager(String cameraName, String folder,String fileNameToAppend)
    {
		try
		{
			camName = cameraName;
			folderToSave = folder;
			
			if(fileNameToAppend == null)
			{
				//creating a new file
				String filename = GetFileName();
				CreateFolder(filename);
				fileName = filename;
				CreateFile(filename);
			}
			else
			{
				//try appending file
				TryAppendFile(fileNameToAppend);
			}
		}
		catch(Exception excp)
		{
			Log.i("EBJPGFileManager", "Caught:"+excp);
		}
    }
	
	/**
	 * If the file can't be opened for append, it falls back to a freshly generated file with a new
	 * header. The result reports whether either stream was opened.
	 */
	boolean TryAppendFile(String fileNameToAppend)
	{
		Boolean success = false;
		try
		{
			 //try appending the data in the file
			 out = new FileOutputStream(fileNameToAppend,true);
			 success = true;
		}
		catch(IOException e)
		{
			 //could not append data to the file
			 //so create a new file
			 Log.i("TryAppendFile", "Caught:"+ e);
			 success = false;
			 
			 if(success == false)
				{
		    	   String filename = GetFileName();
		    	   if(filename != null)
		    	   {
		    		   fileName = filename;
		    	   }
		    	   success = CreateFile(filename);
				}
		}
		return success;
	}
	
    public String getFileName()
    {
        return fileName;   
    }

    /**
     * Unlike the first constructor, this one truncates any existing file at the path and writes a
     * new header; camName and folderToSave stay null.
     */
    public EBJPGFileManager(String fileNameToAppend)
    {
	      try
	      {
	    	  CreateFile(fileNameToAppend);
	    	  fileName = fileNameToAppend;
	      }
	      catch(Exception excp)
		  {
			 Log.i("EBJPGFileManager", "Caught:"+excp);
		  } 
    }
  
   
    /**
     * The parameter shadows the fileName field, so this method does not change the field. Opening
     * without append mode truncates an existing file. The header is written straight away, so
     * every file opened here starts with it.
     */
    public boolean CreateFile(String fileName)
    {
    	boolean ret = false;
    	try
    	{
	    	  out = new FileOutputStream(fileName);
	    	  AddHeader();
	    	  ret = true;
    	}
    	catch(IOException e)
		{
    		 Log.i("CreateFile", "Caught:"+e);
    		 e.printStackTrace();
    		 ret = false;
		}
    	
    	return ret;
    }

    public void Close()
    {
	       try
	       {
	    	   if(out!=null)
	    		   out.close();
	       } 
		  catch(IOException e)
		  {
			 Log.i("Close", "Caught:"+e);
			 e.printStackTrace();
		  }
    }
    
    public String GetTimeStamp()
    {
        // The pattern embeds two CRLF pairs after the milliseconds, so every timestamp written
        // ends with a blank line. java.sql.Date is a java.util.Date, so the formatter accepts it.
        SimpleDateFormat formatter = new SimpleDateFormat("yy/MM/dd HH:mm:ss:SSS\r\n\r\n");
        Date curDate = new Date(System.currentTimeMillis());
        String DateStamp = formatter.format(curDate);
        return DateStamp;
    }
    
    public void AddName(String name)
    {
	       try
	       {
	    	   Log.i("AddName", "The Name:"+name);
	    	   // Each name line is terminated by CRLF, encoded with the platform default charset.
	    	   String dataToWrite = name+"\r\n";
	    	   Log.i("AddName", "The name is going to write to OutPutStream");
	    	   if(out!=null)
	    		   out.write(dataToWrite.getBytes());
	       } 
		  catch(IOException e)
		  {
			 Log.i("AddName", "Caught:"+e);
			 e.printStackTrace();
		  }
    }
    
    public void AddValue(String value)
    {
	       try
	       {
	    	   String dataToWrite = value+"\r\n";
	    	   if(out!=null)
	    		   out.write(dataToWrite.getBytes());
	       } 
		  catch(IOException e)
		  {
			 Log.i("AddValue", "Caught:"+e);
			 e.printStackTrace();
		  }

    }
    
    /**
     * The raw bytes are written unchanged and followed by one CRLF. A timestamp from GetTimeStamp
     * therefore ends with three CRLF pairs.
     */
    public void AddValue(byte[] value)
    {
	       try
	       {
	    	   if(out!=null)
	    		   out.write(value);
	    	   String dataToWrite ="\r\n";
	    	   if(out!=null)
	    		   out.write(dataToWrite.getBytes());
	       } 
		  catch(IOException e)
		  {
			 Log.i("AddValue", "Caught:"+e);
			 e.printStackTrace();
		  }
    }
    
    /**
     * Writes "DateStamp\r\n" and then the timestamp, its own two CRLF pairs and one more CRLF from
     * AddValue.
     */
    public void AddHeader()
    {
    	try
    	{
    		AddName("DateStamp");
    		String timeStamp = GetTimeStamp();
    		AddValue(timeStamp);
    	}
    	catch(Exception excp)
    	{
    		Log.i("AddHeader", "Caught:"+excp);
    	}
    }
    
    /**
     * The JPEG bytes, at quality 50, carry no length prefix; a reader has to find the "\r\n\r\n"
     * that follows them some other way. Write failures are only logged, and the method returns
     * true in every case.
     */
    public boolean SaveAFrame(Bitmap frame)
    {
	       try
	       {	
	    	   String strTimeStamp = GetTimeStamp();
	    	   Log.i("SaveAFrame", "The TimeStamp:"+strTimeStamp);
	    	   byte[] timeStamp = strTimeStamp.getBytes();
	    	   Log.i("SaveAFrame", "The AddName is going to called");
	    	   AddName("TIME");
	    	   Log.i("SaveAFrame", "The AddValue is going to called");
	    	   AddValue(timeStamp);
	    	   Log.i("SaveAFrame", "The AddName is going to called");
	    	   AddName("FRAM");
	    	   Log.i("SaveAFrame", "The frame is going to compress");
	    	   if(out!=null)
	    		   frame.compress(Bitmap.CompressFormat.JPEG, 50, out);
	    	   
	    	   String dataToWrite ="\r\n\r\n";
	    	   Log.i("SaveAFrame", "The \r\n is going to write");
	    	   if(out!=null)
	    		   out.write(dataToWrite.getBytes());
	       }
		  catch(IOException e)
		  {
			 e.printStackTrace();
			 Log.i("SaveAFrame", "Caught:"+e);
		  }

		return true;
    }
    
	/**
	 * Uses a local stream, not the out field, to write one standalone JPEG to a newly generated
	 * path with the same naming scheme. The shared record file is not touched.
	 */
	public boolean SaveFrame(Bitmap frameBmp)
	{
		boolean success = false;
		try 
		{
			String filename = GetFileName();
			java.io.FileOutputStream out = new java.io.FileOutputStream(filename);
			frameBmp.compress(Bitmap.CompressFormat.JPEG, 50, out);
			out.close();
			success = true;
		} catch (FileNotFoundException e) 
		{
			Log.i("SaveFrame", "Caught:" + e);
		} catch (IOException e) 
		{
			Log.i("SaveFrame", "Caught:" + e);
		}
		return success;
	}
	
	/**
	 * The deprecated Date getters give the year minus 1900 and a zero-based month. The
	 * milliseconds since boot, from uptimeMillis, are appended to keep names unique within the
	 * same second.
	 */
	public String GetFileTimeStamp()
	{
		java.util.Date curDate = new java.util.Date();
		long second = SystemClock.uptimeMillis();
		String fileName = (new StringBuilder(String.valueOf(curDate.getYear())))
						.append("_").append(curDate.getMonth()).append("_").append(curDate.getDate()).append("_")
						.append(curDate.getHours()).append("_").append(curDate.getMinutes()).append("_")
						.append(curDate.getSeconds()).append("_").append(second).toString();
        return fileName;
	}
	
	/**
	 * The filename argument is ignored and overwritten. The folder created is external storage
	 * root plus folderToSave.
	 */
	public void CreateFolder(String filename)
	{
		try
		{
			File mnt_ext_sdRoot;
			File FolderRoot = new File(Environment.getExternalStorageDirectory().toString());
			if(!FolderRoot.exists())
			{
				mnt_ext_sdRoot =new File("//mnt//extsd");
				if(!mnt_ext_sdRoot.exists())
				{
					FolderRoot = new File(Environment.getExternalStorageDirectory().toString());
				}
			}

			//combine folder path with filepath from the SD card location
			filename = Environment.getExternalStorageDirectory().toString()+"/"+folderToSave; 
			//create the folder the files are saved in
			File filePlacePath = new File(filename);
			// mkdir creates only the last path level, and its false result, for example when the
			// folder already exists, is ignored.
			filePlacePath.mkdir();
		}
		catch(Exception exp)
		{
			Log.i("CreateFolder", "Caught:"+exp);
		}
	}
	
	/**
	 * Builds root/folderToSave/camName_timestamp.epg. It returns null only if building the path
	 * throws.
	 */
	String GetFileName()
	{
		String name = null;
		try
		{
			Environment.getExternalStorageDirectory();
			String timeStamp = GetFileTimeStamp(); 
			
			String filename = Environment.getExternalStorageDirectory().toString()+
							"/"+folderToSave+"/"+camName+"_"+timeStamp+".epg";
			Log.i("File to write ",filename);
			name = filename;	
		}
		catch(Exception e)
		{
			Log.i("GetFileName", "Caught:"+e);
		}
		
		return name;
	}
}
