/*
 * Serializable holder of one string, bit62, stored and returned exactly as given.
 */
package com.fensaro.ctfclient.servicos;

import java.io.Serializable;

public class RespostaTransacoesSAA implements Serializable{
	private static final long serialVersionUID = 1L;
	private String bit62;

	public String getBit62() {
		return bit62;
	}

	public void setBit62(String bit62) {
		this.bit62 = bit62;
	}

}
