/*
 * Version request value carrying major and minor version numbers.
 */
package com.example.dvrtest;

final class TLV_V_VersionInfoRequest {

	short versionMajor;
    short versionMinor;
    
}
