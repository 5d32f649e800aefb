/*
 * Debug logging helpers: show and showHex take a message or buffer, the debug methods wrap a
 * section in opening and closing markers with one level of tab indentation, and tagTypeToString
 * names a numeric tag type.
 */
package br.com.talrezo.sunmi.ppcomp.hcless;

import com.sunmi.pay.hardware.aidlv2.bean.AidV2;
import com.sunmi.pay.hardware.aidlv2.bean.EmvTermParamV2;

import java.util.Map;

public class HCLESS_Log {

	private static String logTag = "HCLESS-JAVA";
	/**
	 * Indentation prefix holding one tab per open section, shared by all callers.
	 */
	private static StringBuilder logLevel = new StringBuilder();

	/**
	 * '+' adds a tab and '-' removes one; any other character is ignored. Calls must pair up,
	 * because '-' on an empty builder throws StringIndexOutOfBoundsException.
	 */
	static void setLevel(char c) {
		if (c == '+') {
			logLevel.append('\t');
		}
		if (c == '-') {
			logLevel.deleteCharAt(0);
		}
	}

	protected static void debugDataTerm(Map<Integer, String> dataTerm) {
		show("<debugDataTerm>");
		setLevel('+');
		setLevel('-');
		show("</debugDataTerm>");
	}

	protected static void debugEmvTermParam(EmvTermParamV2 termParam) {

		show("<debugEmvTermParam>");
		setLevel('+');

		setLevel('-');
		show("</debugEmvTermParam>");

	}

	protected static void debugAidV2(AidV2 aidV2) {

		show("<debugAidV2>");
		setLevel('+');
		setLevel('-');
		show("</debugAidV2>");

	}

	protected static void show(String message, Object... args) {

	}

	protected static void showHex(String prefix, byte[] buf, int len) {

	}

	/**
	 * Only 1, 3 and 4 have their own names; any other value, such as 0 or 2, falls through to
	 * "HCLESS_TAG_AID".
	 */
	protected static String tagTypeToString(int tagType) {

		switch (tagType) {

			case 1:
				return "HCLESS_TAG_TERMINAL";
			case 3:
				return "HCLESS_TAG_CAPK";
			case 4:
				return "HCLESS_TAG_COMMON";
		}

		return "HCLESS_TAG_AID";

	}

}
