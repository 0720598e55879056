/*
 * Channel request value: device id, source and destination channel, reserved.
 */
package com.example.dvrtest;

final class TLV_V_ChannelRequest {
 
    int deviceId;
	char sourceChannel;  
	char destchannel; 
	char[] reserve = new char[2];           /* Reserved  */        
}
