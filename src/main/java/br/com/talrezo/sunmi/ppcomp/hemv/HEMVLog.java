/*
 * Logging helpers whose output methods have empty bodies, so show and showHex do nothing. Only
 * setLevel keeps state: a tab indent that grows on '+' and shrinks on '-'.
 */
package br.com.talrezo.sunmi.ppcomp.hemv;

public class HEMVLog {

	private static StringBuilder logLevel = new StringBuilder();
	private static String logTag = "HEMV-JAVA";

	protected static void show(String msg, Object... args)
	{
		// logging disabled
	}

	protected static void setLevel(char symbol)
	{
		if(symbol=='+') {
			logLevel.append('\t');
		}
		if(symbol=='-') {
			// Removing from an empty builder throws StringIndexOutOfBoundsException, so each '-'
			// must follow a matching '+'.
			logLevel.deleteCharAt(0);
		}
	}

	protected static void showHex(String desc, byte[] data)
	{
		if(desc==null || data==null) {
			return;
		}
		showHex(desc, data, data.length);
	}

	protected static void showHex(String desc, byte[] data, int len)
	{
		// logging disabled
	}
}
