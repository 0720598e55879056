/*
 * Builds the binary request packets that ConnectionManager writes after connecting. Each packet is
 * a 4-byte big-endian length from htonl, then a body starting with a packet sequence number, then
 * TLV headers and values. Multi-byte body fields go through BigEdition, which emits little-endian
 * bytes. The sequence counter and the last-channel field are static, so they are shared by all
 * helper instances and advance once per packet built.
 */
package com.example.dvrtest;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class LoginHelper{
public final static int TLV_L_Len = 2;

/**
 * Static, so whichever manager last called SetParam is the one held by all helpers.
 */
static ConnectionManager connetionManager = null;
public static int count = 0;
public static int SChannel = 1; //保存发送时通道

	static
	{
		// Static initializers run in textual order after the field initializer, so SChannel starts
		// at 0, not 1.
		SChannel = 0;
	}
	Thread thread  = null;
	
	/**
	 * Assembles big-endian bytes and then reverses them, so the result is little-endian:
	 * 0x12345678 gives 78 56 34 12.
	 */
	private static byte[] BigEdition(int n)
	{
		byte[] b = new byte[4];
		b[3] = (byte) (n & 0xff);
		b[2] = (byte) ((n & 0xff00) >> 8);
		b[1] = (byte) ((n & 0xff0000) >> 16);
		b[0] = (byte) (((n & 0xff000000)) >> 24);
		byte[] c = new byte[4];
		c[0]= b[3];
		c[1]= b[2];
		c[2]= b[1];
		c[3]= b[0];		
		return c;
	}

	/**
	 * Two-byte little-endian form: 64 gives 0x40, 0x00.
	 */
	private static byte[] BigEdition(short n)
	{
		byte[] b = new byte[2];
		b[1] = (byte) (n & 0xff);
		b[0] = (byte) ((n & 0xff00) >> 8);
		byte[] c = new byte[2];
		c[0]= b[1];
		c[1]= b[0];
		return c;
	}

	/**
	 * True big-endian order, used only for the length prefix: 28 gives 00 00 00 1C.
	 */
	private static byte[] htonl(int n)
	{
		byte[] b = new byte[4];
		b[3] = (byte) (n & 0xff);
		b[2] = (byte) ((n & 0xff00) >> 8);
		b[1] = (byte) ((n & 0xff0000) >> 16);
		b[0] = (byte) (((n & 0xff000000)) >> 24);
		return b;
	}
		
	public void SetParam(ConnectionManager _connetionManager){
		this.connetionManager = _connetionManager;
		
	}

	/**
	 * Shared by both builders; each packet takes the current value and increments it.
	 */
	public static int iSendPacketSeq = 0; 
	/**
	 * Builds a channel request: sequence, a TLV header of type 64 and length 8, then the channel
	 * fields. The loop body runs once unless a write throws, which propagates to the caller.
	 */
	public byte[] do_channel_requestlogin(int channel) throws IOException{
		if(channel == SChannel);

		byte[] buffer = null;
		ByteArrayOutputStream bas = null;
		while(buffer == null)
		{
			bas = new ByteArrayOutputStream();
			DataOutputStream ds = new DataOutputStream(bas);
			TLV_Header mTLVHeader = new TLV_Header();
			TLV_V_ChannelRequest mOwspChannelRequest = new TLV_V_ChannelRequest(); 
			OwspPacketHeader mOwspPacketHeader = new OwspPacketHeader();
			
			mOwspPacketHeader.packet_seq = iSendPacketSeq;
			iSendPacketSeq ++;
			ds.write(LoginHelper.BigEdition(mOwspPacketHeader.packet_seq));
			mTLVHeader.tlv_len = 8;
			mTLVHeader.tlv_type = 64;
			mOwspChannelRequest.deviceId = 2;	
			mOwspChannelRequest.sourceChannel = (char) channel;
			mOwspChannelRequest.destchannel = 0;
			mOwspChannelRequest.reserve[0] = 0;
			mOwspChannelRequest.reserve[1] = 0;
			ds.write(LoginHelper.BigEdition(mTLVHeader.tlv_type));
			ds.write(LoginHelper.BigEdition(mTLVHeader.tlv_len));
			ds.write( LoginHelper.BigEdition(mOwspChannelRequest.deviceId));
			// DataOutputStream.write(int) sends only the low byte, so the channel goes out as one
			// byte: 13 becomes 0x0D.
			ds.write(mOwspChannelRequest.sourceChannel);
			ds.write( mOwspChannelRequest.destchannel);
			ds.write(mOwspChannelRequest.reserve[0]);
			ds.write(mOwspChannelRequest.reserve[1]);			
			byte[] mMessageBody = bas.toByteArray();
			// MESSAGE BODY：
			int nLengthofPacket = mMessageBody.length;
			// The prefix covers only the body, not its own 4 bytes, and is measured from what was
			// written, so it always matches the body.
			byte[] mLengthofPacket = LoginHelper.htonl(nLengthofPacket);
			ByteArrayOutputStream bas1 = new ByteArrayOutputStream();
			DataOutputStream ds1 = new DataOutputStream(bas1);
			ds1.write(mLengthofPacket);
			ds1.write(mMessageBody);			
		
			// Records the channel of the packet most recently built.
			SChannel = channel;	
			buffer = bas1.toByteArray();
		}
		
		return buffer;		
	}
	
	/**
	 * Builds the login packet sent by SendLoginReq with the channel, user name and password given.
	 * A null name or password throws NullPointerException, which SendLoginReq turns into state -9.
	 */
	public byte[] Login(byte channel, String UserName, String Password) throws IOException
	{   	
		byte[] buffer = null;
		ByteArrayOutputStream bas = null;
		while (buffer == null)
		{
			bas = new ByteArrayOutputStream();
			DataOutputStream ds = new DataOutputStream(bas);
			TLV_Header mTLVHeader = new TLV_Header();
			TLV_V_LoginRequest mTLVLoginRequist = new TLV_V_LoginRequest();	
			
			OwspPacketHeader mOwspPacketHeader = new OwspPacketHeader();
			TLV_V_VersionInfoRequest mTLVVersionInfoRequest = new TLV_V_VersionInfoRequest();
		
			mOwspPacketHeader.packet_seq = iSendPacketSeq;
			iSendPacketSeq ++;

			ds.write(LoginHelper.BigEdition(mOwspPacketHeader.packet_seq));
			mTLVHeader.tlv_len = 4;
			mTLVHeader.tlv_type = 40;
			mTLVVersionInfoRequest.versionMajor = 41;
			mTLVVersionInfoRequest.versionMinor = 56;

			String user = UserName;
			String pass = Password;
			byte[] temp = user.getBytes();
			// Copies the platform-encoded bytes into the fixed-size field; a longer name makes
			// arraycopy throw, and unused trailing bytes keep what TLV_V_LoginRequest initialised
			// them to.
			System.arraycopy(temp, 0, mTLVLoginRequist.userName, 0, temp.length);
			temp = pass.getBytes();
			System.arraycopy(temp, 0, mTLVLoginRequist.password, 0, temp.length);

			
			mTLVLoginRequist.deviceId = 1;
			mTLVLoginRequist.flag = 0;
			mTLVLoginRequist.channel = channel;
			mTLVLoginRequist.reserve = new byte[2];
			mTLVLoginRequist.reserve[0] = 0;
			mTLVLoginRequist.reserve[1] = 0;

			// Both TLV headers are written back to back, first type 40 length 4 and then type 3
			// length 8, before any value; the version values and then the login fields follow.
			ds.write( LoginHelper.BigEdition(mTLVHeader.tlv_type));
			ds.write( LoginHelper.BigEdition(mTLVHeader.tlv_len));
			
			mTLVHeader.tlv_len = 8;
			mTLVHeader.tlv_type = 3;
		
			ds.write(LoginHelper.BigEdition(mTLVHeader.tlv_type));
			ds.write(LoginHelper.BigEdition(mTLVHeader.tlv_len));
			ds.write( LoginHelper.BigEdition(mTLVVersionInfoRequest.versionMajor));
			ds.write( LoginHelper.BigEdition(mTLVVersionInfoRequest.versionMinor));

			ds.write( mTLVLoginRequist.userName);
			ds.write( mTLVLoginRequist.password);
			ds.write( LoginHelper.BigEdition(mTLVLoginRequist.deviceId));
			ds.write( mTLVLoginRequist.flag);				
			// Written as one byte, the channel passed in by the caller.
			ds.write(mTLVLoginRequist.channel);
			ds.write( mTLVLoginRequist.reserve);
		
			int nLengthofPacket = 0;
			byte[] mMessageBody = bas.toByteArray(); 
			nLengthofPacket = mMessageBody.length;

			byte[] mLengthofPacket = LoginHelper.htonl(nLengthofPacket);
			ByteArrayOutputStream bas1 = new ByteArrayOutputStream();
			DataOutputStream ds1 = new DataOutputStream(bas1);
			ds1.write(mLengthofPacket);
			ds1.write(mMessageBody);

			// Like the channel request, records the channel of the latest packet.
			SChannel = channel;
			buffer = bas1.toByteArray();
		}

		return buffer;

	} 	
}
