/*
 * Unchecked exception carrying a message; callers need not declare or catch it.
 */
package com.newland.pos.sdk.util;

public class JBigConvertException extends RuntimeException {

	public JBigConvertException(String message) {
		super(message);
	}
	
	private static final long serialVersionUID = 1L;

}
