/*
 * Checked exception with an optional message; callers must catch or declare it.
 */
package com.newland.pos.sdk.util;

public class ISO8583Exception extends Exception {
	private static final long serialVersionUID = 1L;

	public ISO8583Exception() {
		super();
	}
	
	public ISO8583Exception(String message) {
		super(message);
	}

}
