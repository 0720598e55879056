/*
 * Login request value: device id, flag, channel, 32-byte user name, 16-byte password.
 */
package com.example.dvrtest;

final class TLV_V_LoginRequest {

    int deviceId;
    byte flag;
    byte channel;
    byte[] userName = new byte[32];
    byte[] password = new byte[16];
    byte[] reserve = new byte[2];           /* reserved  */        
}
