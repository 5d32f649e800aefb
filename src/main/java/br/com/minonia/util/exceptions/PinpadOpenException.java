/*
 * Peripheral exception that keeps the integer result of a failed pinpad open, so callers can
 * branch on it.
 */
package br.com.minonia.util.exceptions;

import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;

public class PinpadOpenException extends ExcecaoPerifericos 
{
	private int openResult;
	
	public PinpadOpenException(String message, String causa, int openResult) {
		// The generic-error text is built from the code, for example "result = 3".
		super(message, causa, "result = "+openResult);
		this.openResult = openResult;
	}
	
	public int getOpenResult()
	{
		return this.openResult;
	}	

}
