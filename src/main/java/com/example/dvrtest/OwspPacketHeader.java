package com.example.dvrtest;

/**
 * Two signed 32-bit ints; Java has no unsigned int.
 */
final class OwspPacketHeader {
	int packet_length;         /* packet's total length */ 
	int packet_seq;            /* alter every packet     */                
}
