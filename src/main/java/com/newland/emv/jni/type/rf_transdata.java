package com.newland.emv.jni.type;

/** Newland EMV kernel JNI struct (filled by Java and the kernel library): the data of a contactless transaction. */
public class rf_transdata {
	public long nAmount;
	public long nAmountOther;
	public byte[] usDate = new byte[7];
	public byte[] usAid = new byte[16];
	public byte[] usKernelId = new byte[8];
}
