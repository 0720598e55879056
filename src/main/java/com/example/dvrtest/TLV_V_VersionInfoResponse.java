/*
 * Version response value: a result code and a reserved short.
 */
package com.example.dvrtest;

final class TLV_V_VersionInfoResponse {

	short  result;
	short  reserve;			/* Reserved   */   
	}
