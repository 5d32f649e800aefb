package com.fensaro.ctfclient.tools.devices.generic;

import com.fensaro.ctfclient.tools.services.exceptions.ExcecaoLocal;

/**
 * Exce??o customizada - retornada nos erros de comunica??o com Porta Serial
 * 
 * 
 */

public class ExcecaoPortaSerial extends ExcecaoLocal {
	private static final long serialVersionUID = 1L;

	/**
	 * Used for serial port communication errors.
	 */
	public ExcecaoPortaSerial(String msg) {
		super(msg);
	}
	
	public ExcecaoPortaSerial(String msg, Throwable thr) {
		super(msg, thr);
	}
}
