package com.newland.emv.jni.type;

/** Newland EMV kernel JNI struct: one candidate application of the card. */
public class candidate {
	public byte _enable;
	public byte _aid_len;
	public byte[] _aid = new byte[16];
	public byte _preferred_name_len;
	public byte[] _preferred_name = new byte[16];
}
