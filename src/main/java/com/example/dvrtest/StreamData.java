/*
 * Process-wide static settings: current address, port, credentials and display name, the
 * application Context, file paths for configuration and history XML, and an in-memory list of
 * history Records shared by all callers.
 */
package com.example.dvrtest;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class StreamData { 
	 
	public static String ADDRESS= "";
	public static String PORT = "";
	
	public static Context mContext= null; 

	public static String ConfigXmlname = "//data//data//com.ASee//ConfigXml.xml"; 
	public static String RecordXmlname = "//data//data//com.ASee//History.xml";
	public static final String STR_STATUS_READY = "Ready";
	public static  List<Record> myHistoryRecList = new ArrayList<Record>();
	
	
	public static String STR_URL = "";
    public static String USERID ="";
    
    public static String PASSWORD = "";
    
    public static String SHOWNAME ="";
}
