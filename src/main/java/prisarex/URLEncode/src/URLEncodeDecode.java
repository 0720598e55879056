package prisarex.URLEncode.src;

public class URLEncodeDecode{
	
	public static String EncodeToURLStyle(String dataStr){
		String encoded = "";
		char[] datastr = dataStr.toCharArray();
		for(int i=0;i<dataStr.length();i++)
		{
			if(datastr[i] ==' ')
				encoded = encoded + '+';
			else if(datastr[i] =='!' || datastr[i] =='#' || datastr[i] =='$' || datastr[i] =='%' || datastr[i] =='&' || datastr[i] =='(' || datastr[i] ==')' 
				|| datastr[i] =='*' || datastr[i] ==',' || datastr[i] =='.' || datastr[i] =='/' || datastr[i] =='=' || datastr[i] =='^' || datastr[i] =='+')
			{
				int code = datastr[i];
				encoded = encoded + "%" +  Integer.toString(code);
			}
			else 
				encoded = encoded + datastr[i];	
		}
		return encoded;
	}
	
	public static String DecodeURLStyleToStr(String dataSTR){
	String converted = "";
	 	char[] datastr = dataSTR.toCharArray();
	 	for(int i=0;i<dataSTR.length();i++)
	 	{
	 		if(datastr[i] =='+')
	 			converted = converted + ' ';
	 		else if(datastr[i] =='%')
	 		{
	 			String digits = ""; 
	 		//Gather 2 digit decimal value after % & convert to char
	 		 	char c;
	 			digits = digits + datastr[i+1];
            digits = digits + datastr[i+2];
            int value = Integer.parseInt(digits);
            c= (char) value;
            converted = converted + c;
            i=i+2;
	  		 	
	 		}
	 		else
	 			converted = converted + datastr[i];
	 	}
	 return converted;
	}
	 
}
