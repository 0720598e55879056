package GalroBex.src;

import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import mitevia.com.HAUI3Activity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStream;
import java.util.ArrayList;

import dalviLix.dalviLixBase.DalviLixContainer;

public class OfflineLicenseList {
	
	static ArrayList<String> TrialLicenseList;
	static ArrayList<String> FullVersionLicenseList;
	static ArrayList<String> DemoLicenseList;
	static ArrayList <String> Alphabets;
			
	static int MAXLICENSELIMIT = 9;
	
	public static String DemoKey = "AEC8 4FH9 7UV6";
	public static String TrialKey = "K6H7 5TW9 QV08";
	
	public static int DEMOTYPE = 1;
	public static int TRIALTYPE = 2;
	public static int FULLVERSIONTYPE = 3;
	
	public static String GenerateMyLicense()
	{
		String AndroidID = getAndroidDeviceID();
		String IntegerRepresentation = Integer.toString(hex2decimal(AndroidID));
		LoadAlphabets();
		int [] keyValues = getAdditionValues(IntegerRepresentation);
		return generateKey(keyValues);
	}
	static String generateKey(int [] value)
	{
		return getFirstRowValue(value)+ " " + getSecondRowValue(value) + " " + getThirdRowValue(value);
	}
	static String getFirstRowValue(int [] values)
	{
		String StartLetter = "C";
		String FirstCellValue = getNextCharacter(StartLetter, values[0]);
		String SecondCellValue = getNextCharacter(FirstCellValue, values[1]);
		String ThirdCellValue = getNextCharacter(SecondCellValue, values[2]);
		String fourthCellValue = getNextCharacter(ThirdCellValue, -2);
		return FirstCellValue+SecondCellValue+ThirdCellValue+fourthCellValue;
	}
	static String getSecondRowValue(int [] values)
	{
		String StartLetter = "G";
		String FirstCellValue = getNextCharacter(StartLetter, values[3]);
		String SecondCellValue = getNextCharacter(FirstCellValue, values[4]);
		String ThirdCellValue = getNextCharacter(SecondCellValue, values[5]);
		String FourthCellValue = getNextCharacter(ThirdCellValue, -3);
		return FirstCellValue + SecondCellValue + ThirdCellValue + FourthCellValue;
	}
	static String getThirdRowValue(int [] values)
	{
		String StartLetter = "M";
		String FirstCellValue = getNextCharacter(StartLetter, values[6]);
		String SecondCellValue = getNextCharacter(FirstCellValue, values[7]);
		String ThirdCellValue = getNextCharacter(SecondCellValue, values[8]);
		String FourthCellValue = getNextCharacter(ThirdCellValue, -3);
		return FirstCellValue + SecondCellValue + ThirdCellValue + FourthCellValue;
	}
	
	static void LoadAlphabets()
	{
		Alphabets = new ArrayList<String>();
		Alphabets.add("A");
		Alphabets.add("B");
		Alphabets.add("C");
		Alphabets.add("D");
		Alphabets.add("E");
		Alphabets.add("F");
		Alphabets.add("G");
		Alphabets.add("H");
		Alphabets.add("I");
		Alphabets.add("J");
		Alphabets.add("K");
		Alphabets.add("L");
		Alphabets.add("M");
		Alphabets.add("N");
		Alphabets.add("O");
		Alphabets.add("P");
		Alphabets.add("Q");
		Alphabets.add("R");
		Alphabets.add("S");
		Alphabets.add("T");
		Alphabets.add("U");
		Alphabets.add("V");
		Alphabets.add("W");
		Alphabets.add("X");
		Alphabets.add("Y");
		Alphabets.add("Z");
	}
	
	public static String getNextCharacter(String CurrrentCharacter, int noOfDigits)
	{
		int crntIndex = Alphabets.indexOf(CurrrentCharacter);
		int NewIndex = crntIndex + noOfDigits;
		if(NewIndex > 25)
			NewIndex = 25;
		String Character = Alphabets.get(NewIndex);
		return Character;
		
	}
	
	
	
	ArrayList<String> GenerateLicenseForDemo()
	{
		ArrayList<String> licenseList = new ArrayList<String>();
		
		return licenseList;
				
	}

	public static String getAndroidDeviceID() 
	{		
		String android_id = Settings.Secure.getString(HAUI3Activity.parentActivity.getContentResolver(),
										     Settings.Secure.ANDROID_ID);
		return android_id;
	} 
	
	public static String getIntegerValue(String value)
	{
		String intValue = Integer.toString(String.valueOf(value).hashCode());
		return intValue;
	}
	
	static int [] getAdditionValues(String value)
	{
		int [] values = new  int[MAXLICENSELIMIT];
		int length = value.length();
		int i;
		for( i=0;i<length;i++)
		{
			if(i == MAXLICENSELIMIT)
				break;
			String code = String.valueOf(value.charAt(i));
			if(!code.equals("-"))
				values [i] = Integer.parseInt(code);
			else
				values [i] = 5;
		}
		if(length < MAXLICENSELIMIT)
		{
			int diff = MAXLICENSELIMIT - length;
			for(i=0;i<diff;i++)
			{
				values[length+i] = 2;
			}
			return values;
		}
		else
			return values;
		
	}
	
	public static  int hex2decimal(String s) {
	    String digits = "0123456789ABCDEF";
	    s = s.toUpperCase();
	    int val = 0;
	    for (int i = 0; i < s.length(); i++) {
	        char c = s.charAt(i);
	        int d = digits.indexOf(c);
	        val = 16*val + d;
	    }
	    return val;
	}
	public static String CopyInstallationDetailsToRoot()
	{
		String CurrentDate = "";
		
			try {
					CurrentDate = CheckIsFileExistAlready();
					if(CurrentDate.equals(""))
					{	
						CurrentDate = DalviLixContainer.getCurrentDate();
						
								 String LicensePath = "dalvilix//dalvilix";
								    File sd = Environment.getExternalStorageDirectory();

								    File file = new File(sd, LicensePath);
								    file.getParentFile().mkdirs();
								    OutputStream myOutput = new FileOutputStream(file);

								    byte[] buffer = CurrentDate.getBytes();
								    int length = buffer.length;
								        myOutput.write(buffer, 0, length);

								  
								    myOutput.flush();
								    myOutput.close();
								   
					}
					
					
			}
			catch (Exception e)
			{
				Log.e("CopyInstallationDetails","Caught:"+e);
				CurrentDate = "";
			}
	    return CurrentDate;
	}
	public static String CheckIsFileExistAlready()
	{
		String Date = "";
		try
		{
			File sd = Environment.getExternalStorageDirectory();
		    if (sd.canWrite()) 
		    {
		        String currentLicensePath = "dalvilix//dalvilix";

		        File currentDB = new File(sd, currentLicensePath);

		        if (currentDB.exists()) 
		        {
		        	
		            BufferedReader br = new BufferedReader(new FileReader(currentDB));
		            try {
		                StringBuilder sb = new StringBuilder();
		                String line = br.readLine();
		                while (line != null) {
		                    sb.append(line);
		                    line = br.readLine();
		                }
		                Date = sb.toString();
		            } finally {
		                br.close();
		            } 
		           
		        }
		        
		    }
		}
		catch(Exception e)
		{
			Log.e("CheckIsFileExistAlready","Caught:"+e);
		}
		return Date;
	}
}
