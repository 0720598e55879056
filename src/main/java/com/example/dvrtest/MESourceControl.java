/*
 * Implements MEISourceControl by forwarding each call to one MENetworkFilter created in
 * Source_Init, so Source_Init must run before any other method. It also owns two static queues
 * shared process-wide, which Source_Stop clears after stopping the network filter.
 */
package com.example.dvrtest;

public class MESourceControl implements MEISourceControl {

	public static ArrayQueue mQueue      = new ArrayQueue(512 * 256);
	/**
	 * Holds at most 199 frames, since MEPacketQueue keeps one slot free.
	 */
	public static MEPacketQueue mPacket  = new MEPacketQueue(200);

	public static int videoFormatWidth    ; 
	public static int videoFormatHeight   ;  
	
	private MENetworkFilter mNetworkFilter;
	public final static int  LoginRequest     =    1;
	public final static int  ChannelRequest   =    2;
	@Override
	public int GetSourceState()
	{  		
		int iSate = mNetworkFilter.GetSourceState();
		return iSate ;
	}
	@Override
	public void SetCurChanel( int iChannelId) 
	{
		mNetworkFilter.SetCurChanel(iChannelId);
	}
	@Override
	public void SetPtz( int iActionId) 
	{
		mNetworkFilter.SetPtz((byte) iActionId);
	}
	@Override
	public int Source_GetChanelnum() 
	{
	 int channelnum = mNetworkFilter.GetChanelnum();
		return channelnum ;
	}
	@Override
	public void Source_GetCurrentVideoFrame() 
	{

	}

	@Override
	public boolean Source_Init() {

		 mNetworkFilter = new MENetworkFilter();
		return true;
	}

	@Override
	public boolean Source_Start() {
        return mNetworkFilter.Network_Start();
	}

	@Override
	public void Source_Stop() 
	{
		mNetworkFilter.Network_Stop();
		mPacket.clear();
		mQueue.clear();
	}
}
