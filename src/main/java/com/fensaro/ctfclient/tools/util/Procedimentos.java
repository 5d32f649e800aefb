/*
 * Static helpers: equality checks overloaded per primitive type and for objects, a pause that
 * ignores interruption, and copying an Enumeration into a fixed-size array.
 */
package com.fensaro.ctfclient.tools.util;

import java.util.Enumeration;

@Deprecated
public abstract class Procedimentos {

	public static boolean compara(byte ou, byte ae) {
		return ou==ae;
	}
	
	public static boolean compara(char ou, char ae) {
		return ou==ae;
	}

	public static boolean compara(double ou, double ae) {
		return ou==ae;
	}

	public static boolean compara(int ou, int ae) {
		return ou==ae;
	}

	public static boolean compara(long ou, long ae) {
		return ou==ae;
	}

	public static boolean compara(short ou, short ae) {
		return ou==ae;
	}

	public static boolean compara(boolean ou, boolean ae) {
		return ou==ae;
	}

	/**
	 * Two nulls count as equal; a null first argument with a non-null second gives false;
	 * otherwise ou.equals(ae) decides.
	 */
	public static boolean compara(Object ou, Object ae) {
		if (ou == null && ae == null) {
			return true;
		}
		if (ou != null && ou.equals(ae)) {
			return true;
		}
		return false;
	}

	/**
	 * An interrupt ends the pause early and is not reported to the caller.
	 */
	public static final void delay(int ms) {
	    try {
	    	   Thread.sleep(ms);
	    } catch (InterruptedException e) {
	      // interrupcao ignorada
	    }
	}

	/**
	 * Fills at most size slots: with size 3 and two elements the result is [a, b, null]; elements
	 * beyond size stay unread.
	 */
	public static final Object[] toArray(Enumeration<Object> en, int size) {
		Object[] array = new Object[size];
		for (int i=0; en.hasMoreElements() && i<size; i++)
			array[i] = en.nextElement();
		return array;
	}

	public static boolean compara(CSIBigDecimal ou, CSIBigDecimal ae) {
		return ou.equals(ae);
	}

}
