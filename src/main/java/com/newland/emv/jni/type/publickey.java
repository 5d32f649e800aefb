package com.newland.emv.jni.type;

/** Newland EMV kernel JNI struct: the public key the kernel hands over for an offline PIN. */
public class publickey {
	public byte pk_mod_len;
	public byte[] pk_modulus = new byte[248];
	public byte[] pk_exponent = new byte[3];
}
