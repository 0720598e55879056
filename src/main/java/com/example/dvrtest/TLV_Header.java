package com.example.dvrtest;

/**
 * Both fields are signed 16-bit, so values above 32767 read as negative.
 */
final class TLV_Header {

    short tlv_len;             /* Length of value      */        
    short tlv_type;   //TLV_V_type    value of the tag  
}
