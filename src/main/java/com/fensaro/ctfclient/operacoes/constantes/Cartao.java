/*
 * Card entry kinds, each pairing a ModoEntrada with a display description.
 */
package com.fensaro.ctfclient.operacoes.constantes;

import com.fensaro.ctfclient.info.constantes.ModoEntrada;

public enum Cartao {

	DIGITADO(ModoEntrada.DIGITADO, "Digitado"),
	MAGNETICO(ModoEntrada.MAGNETICO, "Magnético"),
	CHIP(ModoEntrada.CHIP, "Chip"),
	CONTACTLESS_EMV(ModoEntrada.CONTACTLESS_EMV, "Contactless EMV"), 
	CONTACTLESS_TARJA(ModoEntrada.CONTACTLESS_TARJA, "Contacless simulando tarja"), 
	/**
	 * Has no ModoEntrada, so getModoEntrada returns null for this value alone.
	 */
	CONTACTLESS_BOTH(null, "Contactless ambos"),
	NAO_ESPECIFICADO(ModoEntrada.NAO_ESPECIFICADO, "Não especificado");
	
	private ModoEntrada modoEntrada;
	private String descricao;

	private Cartao(ModoEntrada modoEntrada, String descricao) {
		this.modoEntrada = modoEntrada;
		this.descricao = descricao;
	}

	public String getDescricao() {
		return descricao;
	}

	public ModoEntrada getModoEntrada() {
		return modoEntrada;
	}
	
}
