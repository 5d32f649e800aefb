/*
 * Nothing here assigns valor, so getValor returns null unless something else sets it.
 */
package com.fensaro.ctfclient.operacoes.model;

import java.math.BigDecimal;

/**
 * Parcela informada pela automacao na entrada da transacao.
 */
public class Parcela {

	private BigDecimal valor;

	public BigDecimal getValor() {
		return valor;
	}
}
