/*
 * Pairs a return code with the card identifier text the device returned, stored without parsing.
 */
package com.fensaro.ctfclient.tools.devices.emv;

public class SaidaGetCardQualidade {

	private String cardIdentifier;

	private int retorno;

	public SaidaGetCardQualidade(int retorno, String cardIdentifier) {
		super();
		this.retorno = retorno;
		this.cardIdentifier = cardIdentifier;
	}

	/**
	 * The whole response text becomes cardIdentifier; no field is parsed out of it.
	 */
	public SaidaGetCardQualidade(int retorno, char[] msg) {
		super();
		setRespostaDLL(new String(msg));
		this.setRetorno(retorno);
	}

	public SaidaGetCardQualidade() {
		super();
	}

	@Override
	public String toString() {
		return String.format("retorno=%s, cardIdentifier=%s", retorno, cardIdentifier);
	}

	public String getCardIdentifier() {
		return this.cardIdentifier;
	}

	public int getRetorno() {
		return this.retorno;
	}

	/**
	 * Overwrites cardIdentifier with msg as is.
	 */
	public void setRespostaDLL(String msg) {
		this.cardIdentifier = msg;
	}

	public void setRetorno(int retorno) {
		this.retorno = retorno;
	}
}
