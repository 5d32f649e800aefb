/*
 * Holds the answer to a digital credit purchase: carrier code, area code and phone number as
 * Strings, plus a layout version number.
 */
package com.fensaro.ctfclient.servicos;

/**
 * Resposta da compra de credito digital (recarga).
 */
public class RespostaCompraCreditoDigital {

	/**
	 * Primitive int, so it reads 0 until setVersaoLayout is called.
	 */
	private int versaoLayout;
	private String codigoOperadora;
	/**
	 * Area code and number stay separate Strings, so leading zeros survive.
	 */
	private String ddd;
	private String telefone;

	public void setVersaoLayout(int versaoLayout) {
		this.versaoLayout = versaoLayout;
	}

	public String getCodigoOperadora() {
		return codigoOperadora;
	}

	public void setCodigoOperadora(String codigoOperadora) {
		this.codigoOperadora = codigoOperadora;
	}

	public String getDdd() {
		return ddd;
	}

	public void setDdd(String ddd) {
		this.ddd = ddd;
	}

	public String getTelefone() {
		return telefone;
	}

	public void setTelefone(String telefone) {
		this.telefone = telefone;
	}
}
