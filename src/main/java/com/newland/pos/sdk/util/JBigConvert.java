/*
 * Passes source and destination paths to a native routine; the static block loads the jbigconvert
 * library before any call runs.
 */
package com.newland.pos.sdk.util;

public class JBigConvert {

	// 将图片转为jbig格式
	public static void convertToJBIG(String src, String dst) {
		convert(src, dst);
	}

	static  {
		System.loadLibrary("jbigconvert");
	}
	
	static native void convert(String src, String dst);

}
