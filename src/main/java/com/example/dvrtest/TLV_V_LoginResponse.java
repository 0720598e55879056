/*
 * Login response value: a result code and a reserved short.
 */
package com.example.dvrtest;

final class TLV_V_LoginResponse {

    short  result;
    short  reserve;			/* Reserved   */  
}
