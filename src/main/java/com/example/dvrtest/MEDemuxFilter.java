/*
 * Builds outgoing login and channel-request packets, and reads incoming length-prefixed frames
 * from the shared MESourceControl.mQueue. Outgoing packets are a sequence number followed by TLV
 * headers and fields. BigEdition writes the numeric fields low byte first, and htonl then puts the
 * body's length in front of it, high byte first. Notify loops without end: it reads a 4-byte
 * length, waits until the whole frame is queued and passes the payload to doUnpack. The send
 * counter, the last requested channel and the network filter set by SetParam are static, so every
 * instance shares them, and Notify uses the filter when a read fails.
 */
package com.example.dvrtest;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class MEDemuxFilter {

	
	static final String OWSP_HHDIGITAL_P2P_COMPANY_IDENTITY = "F4CD4AC5D08C6D20";
	
	static final String OWSP_RAYSHARP_P2P_COMPANY_IDENTITY = "C820E379BAF5B8EA";

	static final String OWSP_NEWRAYSHARP_P2P_COMPANY_IDENTITY = "B0F33B739DE76D79";
	
	static final String OWSP_HBGK_P2P_COMPANY_IDENTITY = "95F3E43B01FB1C4D";
	
	static final String OWSP_XIONGMAI_P2P_COMPANY_IDENTITY = "12BC932C3BE2C0CF";
	
	static final String OWSP_AEBELL_P2P_COMPANY_IDENTITY = "A83AEEB4C0ABD55B";
	
	static final String OWSP_SZSTREAMING_P2P_COMPANY_IDENTITY = "60B28CC3B6F0125F";
	
	public static final short VERSION_MAJOR = 3;
	public static final short VERSION_MINOR = 8;
		
	/**
	 * Values for a TLV header's type field; for most pairs the answer code is the request code
	 * plus one, as with 0x40 and 0x41.
	 */
	public static final short TLV_T_VERSION_INFO_REQUEST = 0x28;
	public static final short TLV_T_TOTAL_CHANNEL = 0x2B;
	
	public static final short TLV_T_STREAM_FORMAT_INFO1 = (short)0xc7;
	public static final short TLV_T_STREAM_FORMAT_INFO2 = (short)0xc8;	
	public static final short TLV_T_VIDEO_FRAME_INFO = 0x63;
	public static final short TLV_T_VIDEO_IFRAME_DATA = 0x64;
	public static final short TLV_T_VIDEO_PFRAME_DATA = 0x66;
	public static final short TLV_T_VIDEO_FRAME_INFO_EX = 0x65;
	public static final short TLV_T_AUDIO_INFO = 0x61;
	public static final short TLV_T_AUDIO_DATA = 0x62;
	
	public static final short TLV_T_LOGIN_REQUEST = 0x29;
	public static final short TLV_T_CHANNELREQUEST = 0x40;
	public static final short TLV_T_SUSPEND_CHANNEL_REQUEST = 0x42;
	public static final short TLV_T_SUSPEND_CHANNEL_ANSWER = 0x43;
	public static final short TLV_T_KEEP_ALIVE_ANSWER = 0x39;
	
	public static final short TLV_T_DEVICE_SETTING_REQUEST = 0x37;
	public static final short TLV_T_DEVICE_SETTING_ANSWER = 0x38;
	public static final short TLV_T_RECORD_REQUEST = 0x35;
	public static final short TLV_T_RECORD_ANSWER = 0x36;
	
	public static final short TLV_T_CONTROL_REQUEST = 0x33;
	public static final short TLV_T_CONTROL_ANSWER = 0x34;
	
	public static final short TLV_T_SENDDATA_REQUEST = 0x2c;
	public static final short TLV_T_VALIDDATA_REQUEST = 0x44;	
	public static final short TLV_T_VALIDDATA_ANSWER = 0x45;
	
	/**
	 * Response codes: 1 means success and each other value names a separate failure cause.
	 */
	public static final short RESPONSECODE_SUCC = 1;
	public static final short RESPONSECODE_USER_PWD_ERROR = 2;
	public static final short RESPONSECODE_PDA_VERSION_ERROR = 4;

	public static final short RESPONSECODE_TASK_DISPOSE_ERROR = 12;	
	public static final short RESPONSECODE_MAX_USER_ERROR = 5;	
	public static final short RESPONSECODE_DEVICE_OFFLINE = 6;	
	public static final short RESPONSECODE_DEVICE_HAS_EXIST = 7;	
	public static final short RESPONSECODE_DEVICE_OVERLOAD = 8;
	public static final short RESPONSECODE_INVALID_CHANNEL = 9;	
	public static final short RESPONSECODE_PROTOCOL_ERROR = 10;	
	public static final short RESPONSECODE_NOT_START_ENCODE = 11;
	
	
	public static final short TLV_T_ALERT_REQUEST = 0x3c;
	public static final short TLV_T_ALERT_ANSWER = 0x3d;
	public static final short TLV_T_ALERT_SEND_PHOTO = 0x3e;
	public static final short TLV_T_ALERT_SEND_PHOTO_ANSWER = 0x3f;

	public static final short TLV_T_DEVICE_FORCE_EXIT = 0x32;
	public static final short TLV_T_DEVICE_KEEP_ALIVE = 0x31;
	public static final short TLV_T_DEVICE_RESET = 0x3a;
	public static final short TLV_T_DEVICE_RESET_ANSWER = 0x3b;
	
	public static final short TLV_T_DVS_INFO_REQUEST = 0x46;
	public static final short TLV_T_DVS_INFO_ANSWER = 0x47;
	public static final short TLV_T_PHONE_INFO_REQUEST = 0x48;
	public static final short TLV_T_PHONE_INFO_ANSWER = 0x49;

	
	public static final short TLV_T_LOGIN_ANSWER = 0x2A;	
	public static final short TLV_T_TOTAL_CHANNEL_ANSWER = 0x2E;
	public static final short TLV_T_SENDDATA_ANSWER = 0x2D;
	public static final short TLV_T_SUSPENDSENDDATA_REQUEST = 0x2F;
	public static final short TLV_T_SUSPENDSENDDATA_ANSWER = 0x30;	
	public static final short TLV_T_CHANNLE_ANSWER = 0x41;
	
	public static final short TLV_T_VERSIN_INFO_ANSWE = 0x27;
	
	/**
	 * Byte widths of a TLV header's type and length fields.
	 */
	public static final int TLV_T_Len = 2;
	public static final int TLV_L_Len = 2;
	public static int count = 0;
	Thread thread = null;
	static boolean FormatInfoExist = false;
	static boolean IFrameExist = false;
	/**
	 * Channel passed to the most recent call of either packet builder.
	 */
	public static int SChannel = 0;
	/**
	 * Sequence number for outgoing packets, read and then incremented by both packet builders.
	 */
	public static int iSendPacketSeq = 0;
	/**
	 * Static, so a SetParam call on any instance replaces it for all of them; Notify reports
	 * failures through it.
	 */
	static MENetworkFilter mNetworkFilter = null;
	
	/**
	 * Returns the int low byte first: it splits the value high byte first and then reverses the
	 * array, so 0x01020304 becomes {04, 03, 02, 01}.
	 */
	private static byte[] BigEdition(int i){
		byte []btemp = new byte[4];
		btemp[3] = (byte)(i & 0x000000FF);  
		btemp[2] = (byte) ((i & 0x0000FF00) >> 8); 
		btemp[1] = (byte) ((i & 0x00FF0000) >> 16); 
		btemp[0] = (byte) ((i & 0xFF000000) >> 24); 
		
		byte []temp = new byte[4];
		temp[0] = btemp[3];
		temp[1] = btemp[2];
		temp[2] = btemp[1];
		temp[3] = btemp[0];
		return temp;
	}
	
	/**
	 * Two-byte form of the same low-byte-first layout: 0x0028 becomes {28, 00}.
	 */
	private static byte[] BigEdition(short i){
		byte []btemp = new byte[2];
		btemp[1] = (byte)(i & 0x000000FF);  
		btemp[0] = (byte) ((i & 0x0000FF00) >> 8);
		
		byte []temp = new byte[2];
		temp[0] = btemp[1];
		temp[1] = btemp[0];
		return temp;
	}
	
	/**
	 * Treats temp[0] as the least significant byte; Notify fills temp in reverse, so the first
	 * byte taken from the queue ends up as temp[3].
	 */
	private static int ByteArrayToint(byte [] temp) {
		int res = 0;
		
		for(int i=3;i>=0;i--){
			int shift = i * 8 ;
			
			res |= (temp[i] & 0xff)<<shift; 
		}
		return res;
	}
	
	/**
	 * Call this before Notify, because Notify's catch block uses the filter.
	 */
	public void SetParam(MENetworkFilter pNetwork){

		mNetworkFilter = pNetwork;
		
	}

	public static void doUnpack( byte[] data, int length) throws Exception{
	}
	
	/**
	 * Returns only through its catch block, which prints the exception and sets the source state
	 * to -11; waiting for data is a spin on the queue length with no sleep.
	 */
	public static void Notify( ) throws Exception
	{
		try{
		byte temp[] = null;
	      
	    while(true)
	    {
	    	int length = MESourceControl.mQueue.length();
			// Spins until the 4-byte length prefix has been queued.
			while(length < 4) {
				length = MESourceControl.mQueue.length();
			}
	
			temp = new byte[4];
			// Fills from index 3 down, so the prefix is read high byte first: queue bytes 00 00 00
			// 10 give dwSize 16.
			for(int i=3;i>=0;i--)
			{
				temp[i] = MESourceControl.mQueue.dequeue();
			}
				
			int dwSize = ByteArrayToint(temp);
			// The length counts its own four bytes, so a value below 4 cannot describe a frame and
			// ends the loop through the catch block.
			if (dwSize < 4) {
				throw new IOException("Invalid frame length: " + dwSize);
			}
			length = MESourceControl.mQueue.length();
			//	数据不足时回退已读取的长度字段
			if (length < dwSize - 4) {
	
				// The next pass reads this same prefix again; with dwSize 16 it keeps waiting
				// until at least 12 payload bytes are queued.
				MESourceControl.mQueue.front = MESourceControl.mQueue.front - 4;
				continue;
			}
				
			// Payload size without the prefix: 16 becomes 12 bytes to dequeue.
			dwSize = dwSize - 4;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte [] data= MESourceControl.mQueue.dequeue(dwSize);
			out.write(data);
			data = out.toByteArray();
			
			doUnpack(data, dwSize);
			
			length = MESourceControl.mQueue.length();	      
	    } 
		}catch(Exception ex){
			ex.printStackTrace();
			mNetworkFilter.SetSourceState(-11);
		}
	}
	
	/**
	 * Builds one login packet; the loop body runs once, because res is set at its end. Channel is
	 * only stored in SChannel, and the login fields use fixed values.
	 */
	public byte[] do_owsp_requestlogin(int Channel) throws IOException{

		byte[] data = (byte[]) null,res = (byte[]) null;
		
		while(res == null)
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();  
			DataOutputStream outputStream = new DataOutputStream(out);  					
			OwspPacketHeader	stOwspHeader = new OwspPacketHeader();  
			TLV_Header			stTlvHeader = new TLV_Header();  
			TLV_V_VersionInfoRequest	Version = new TLV_V_VersionInfoRequest();
			TLV_V_LoginRequest			Login = new TLV_V_LoginRequest();

			//	填充Owsp包头 
			stOwspHeader.packet_seq = iSendPacketSeq++;  
			// Uses the sequence counter it shares with do_channel_requestlogin, written low byte
			// first.
			outputStream.write(BigEdition(stOwspHeader.packet_seq)); 

			//	填充版本信息请求 
			stTlvHeader.tlv_type =  TLV_T_VERSION_INFO_REQUEST;  
			stTlvHeader.tlv_len = 1 + 1 + 2;  
			Version.versionMajor = 41;  
			Version.versionMinor = 56;  
				
			//	填充登陆请求包  					 
			String User = "admin";
			String Passwd = "12345";

			byte tempb[] = User.getBytes();
			// arraycopy throws IndexOutOfBoundsException if the string's default-charset bytes are
			// longer than the field's array.
			System.arraycopy(tempb,0, Login.userName, 0, tempb.length);
			tempb = Passwd.getBytes();
			System.arraycopy(tempb,0, Login.password, 0, tempb.length);
				
                Login.deviceId = 1;  
                Login.flag = 0;  
                Login.channel = 2;  
				Login.reserve =new byte[2];
				Login.reserve[0] = 0; 
				Login.reserve[1] = 0;

				outputStream.write(BigEdition(stTlvHeader.tlv_type)); 
				outputStream.write(BigEdition(stTlvHeader.tlv_len));
				// The version header has already been written; the same header object is reused
				// for a second header, with type 3 and length 8, that comes before the version and
				// login fields.
				stTlvHeader.tlv_len = 8;
				stTlvHeader.tlv_type = 3;
				outputStream.write(BigEdition(stTlvHeader.tlv_type)); 
				outputStream.write(BigEdition(stTlvHeader.tlv_len));
				outputStream.write(BigEdition(Version.versionMajor));  
				outputStream.write(BigEdition(Version.versionMinor)); 
				// Name and password are written at their full array length, not the string length,
				// so both fields have a fixed width.
				outputStream.write(Login.userName); 
				outputStream.write(Login.password); 
				outputStream.write(BigEdition(Login.deviceId)); 
				// write(int) emits only the low byte of flag and of channel.
				outputStream.write(Login.flag); 
				outputStream.write(Login.channel);  
				outputStream.write(Login.reserve); 
								
				data = out.toByteArray();
				
				// The big-endian prefix counts only the body, not its own four bytes: a 60-byte
				// body gets the prefix 00 00 00 3C.
				byte []temp = htonl(data.length);

				// A new stream puts the prefix ahead of the body that was already built.
				out = new ByteArrayOutputStream();
				outputStream = new DataOutputStream(out);
				outputStream.write(temp);  
				outputStream.write(data);
				SChannel = Channel;
				data = out.toByteArray();
				res = data;
		}
		return res;
	}
	
	/**
	 * Builds one channel-request packet in the same layout as do_owsp_requestlogin; Channel goes
	 * into both SChannel and sourceChannel.
	 */
	public byte[] do_channel_requestlogin(int Channel) throws IOException{
		
		byte[] data = (byte[]) null,res = (byte[])null;
		while(res == null)
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();  
			DataOutputStream outputStream = new DataOutputStream(out);  					
			OwspPacketHeader	stOwspHeader = new OwspPacketHeader();  
			TLV_Header			stTlvHeader = new TLV_Header();  
			TLV_V_ChannelRequest			stChannelRequestInfo = new TLV_V_ChannelRequest();

			//	填充Owsp包头 
			stOwspHeader.packet_seq = iSendPacketSeq++;  
			outputStream.write(BigEdition(stOwspHeader.packet_seq)); 

			//	填充通道请求 
			stTlvHeader.tlv_len = 2 + 2 + 4;
			stTlvHeader.tlv_type =  TLV_T_CHANNELREQUEST;  
		    stChannelRequestInfo.deviceId = 2;
		    // The char cast keeps the low 16 bits, and write below sends only the low 8, so
		    // channel 300 goes out as 44.
		    stChannelRequestInfo.sourceChannel = (char) Channel;  
		    stChannelRequestInfo.destchannel = 0;  					
		    stChannelRequestInfo.reserve[0] = 0;
		    stChannelRequestInfo.reserve[1] = 0;
			
			outputStream.write(BigEdition(stTlvHeader.tlv_type)); 
			outputStream.write(BigEdition(stTlvHeader.tlv_len));

			outputStream.write(BigEdition(stChannelRequestInfo.deviceId));
			outputStream.write(stChannelRequestInfo.sourceChannel);
			outputStream.write(stChannelRequestInfo.destchannel); 
			outputStream.write(stChannelRequestInfo.reserve[0]); 
			outputStream.write(stChannelRequestInfo.reserve[1]);
							
			data = out.toByteArray();
										
			byte []temp = htonl(data.length);

			out = new ByteArrayOutputStream();
			outputStream = new DataOutputStream(out);
			outputStream.write(temp);  
			outputStream.write(data);
			SChannel = Channel;
			data = out.toByteArray();
			res = data;
		}
		return res;
	}

	/**
	 * Writes value high byte first, in network order: 300 becomes {0, 0, 1, 44}.
	 */
	private static byte[] htonl(int value) {
		byte[] ret = new byte[4];
		ret[3] = (byte)(value & 0x000000FF);  
		ret[2] = (byte) ((value & 0x0000FF00) >> 8); 
		ret[1] = (byte) ((value & 0x00FF0000) >> 16); 
		ret[0] = (byte) ((value & 0xFF000000) >> 24); 

		return ret;  
    } 
	
	/**
	 * Reads len bytes from start, low byte first: {0x2C, 0x01} gives 300.
	 */
	private static int decodeInt(byte[] data, int start, int len){ 
        int value= 0; 
        int shift= 0; 
        for (int i= start; i < start+len; i++) { 
            value+= ((int)(data[i]&0xFF)) << (8*shift++); 
        } 
        return value; 
    } 
	
    /**
     * Same low-byte-first read, cut to 16 bits, so {0xFF, 0xFF} gives -1.
     */
    private static short decodeShort(byte[] data, int start, int len){
         int value= 0; 
         int shift= 0; 
         for (int i= start; i < start+len; i++) { 
             value+= ((int)(data[i]&0xFF)) << (8*shift++); 
         } 
         return (short)value;
    }
    
    /**
     * Casts each byte to char; bytes above 0x7F are sign-extended, so 0x80 becomes U+FF80.
     */
    private static char[]  decodeArray(byte[] data, int start, int len){
 		char[] b = new char[len];
 		for (int i = start ; i < start + len ; i++){ 
 				b[i - start] = (char) data[i];
 		}
 		return b; 
    }
    
    /**
     * Uses only data[start] and ignores len; a negative byte is sign-extended as in decodeArray.
     */
    private static char decodeChar(byte[] data,int start, int len){
 		int value = 0;		
 		value = data[start];
 		return (char) value; 
    }
}
