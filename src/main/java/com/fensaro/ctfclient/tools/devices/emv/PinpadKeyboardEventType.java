/*
 * Maps the two-character codes reported for pinpad key presses to named keys; getEnumByCode finds
 * the constant whose code equals a given string.
 */
package com.fensaro.ctfclient.tools.devices.emv;

public enum PinpadKeyboardEventType {

	 OK_ENTER        ("00")
	,KEYBOARD_UP     ("02")
	,KEYBOARD_DOWN   ("03")
	,KEYBOARD_F1     ("04")
	,KEYBOARD_F2     ("05")
	,KEYBOARD_F3     ("06")
	,KEYBOARD_F4     ("07")
	,KEYBOARD_CLEAR  ("08")
	,KEYBOARD_CANCEL ("13");
	
	private String event;
	
	PinpadKeyboardEventType(String event) {
		this.event = event;
	}

	public static PinpadKeyboardEventType getEnumByCode(String code)
	{
		if ((code == null || code.isEmpty()))
		{
			return null;
		}

		for (PinpadKeyboardEventType type : values())
		{
			// The scan uses exact string comparison. Null, empty or unmatched codes give null, so
			// callers must handle a missing key.
			if (type.getKey().equals(code))
			{
				return type;
			}
		}

		return null;
	}

	public String getKey()
	{
		return event;
	}

}
