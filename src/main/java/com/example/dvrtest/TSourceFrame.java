/*
 * One source frame: kind, length, PTS, a reserved field and data bytes.
 */
package com.example.dvrtest;

public final class TSourceFrame {
	 public byte Framekind;
	 public  int iLen;
	 public  int iPTS;
	 public  char iReserved;
	 public  byte[] iData = null;	
}
