/*
 * Two SM4 PIN block codes; the casts store 0x81 as -127.
 */
package com.brirara.apiservice.extension.aidl.pinpad;

public interface PinBlockFormat {
    byte BLOCK_SM4_FMT1 = (byte) 0x81;
    byte BLOCK_SM4_FMT2 = (byte) 0x82;

}
