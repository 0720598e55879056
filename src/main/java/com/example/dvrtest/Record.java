/*
 * Holds one saved connection entry as strings: address, port, display name, user name and
 * password, with a getter and setter for each.
 */
package com.example.dvrtest;

public class Record {	
	public String Address  ;
	/**
	 * Kept as text, so any numeric use must parse it first.
	 */
	public String Port  ;
	public String ShowName ;
	public String UserName  ;
	public String Password  ;    
	public Record(int id, String address, String port, String showname,
			String username, String password) {
		Address = address;
		Port = port;
		ShowName = showname;
		UserName = username;
		Password = password;
	}
	public Record(){
		
	} 
	
	
	public String getAd()
	{    
		return Address ; 
	};
	public String getPt()
	{  
		return Port ; 
	};
	public String getSn()
	{ 
		return ShowName ; 
	};
	public String getUn()
	{   
		return UserName ; 
	};
	public String getPw()
	{  
		return Password ; 
	};
	public void setAd(String addr )
	{   
		Address = addr ;
	};
	
	public void setPt(String port )
	{ 
		Port = port ;
	};
	public void setSn(String name )
	{    
		ShowName = name ;
	};
	public void setPw(String pass )
	{    
		Password = pass ;
	};
	public void SetUn(String n)
	{
		UserName = n;
	}
}
