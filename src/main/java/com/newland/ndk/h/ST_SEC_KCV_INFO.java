package com.newland.ndk.h;

/** Newland NDK struct: the key check value of a loaded key. */
public class ST_SEC_KCV_INFO {
	public int nCheckMode;
	public int nLen;
	public byte[] sCheckBuf = new byte[128];
}
