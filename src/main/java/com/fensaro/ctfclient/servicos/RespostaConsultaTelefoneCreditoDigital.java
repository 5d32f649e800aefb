/*
 * Holds the phone number found for digital credit: area code and number as Strings, plus a layout
 * version that stays 0 until set.
 */
package com.fensaro.ctfclient.servicos;

/**
 * Resposta da consulta de telefone do credito digital.
 */
public class RespostaConsultaTelefoneCreditoDigital {

	private int versaoLayout;
	private String ddd;
	private String telefone;

	public void setVersaoLayout(int versaoLayout) {
		this.versaoLayout = versaoLayout;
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
