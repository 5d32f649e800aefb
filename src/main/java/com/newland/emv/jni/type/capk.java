package com.newland.emv.jni.type;

/** Newland EMV kernel JNI struct (filled by Java and the kernel library): one certification authority public key. */
public class capk {
	public byte _index;
	public byte _pk_algorithm;
	public byte _hash_algorithm;
	public byte _disable;
	public byte pk_mod_len;
	public byte[] _rid = new byte[5];
	public byte[] pk_modulus = new byte[248];
	public byte[] pk_exponent = new byte[3];
	public byte[] _expired_date = new byte[4];
	public byte[] _hashvalue = new byte[20];
}
