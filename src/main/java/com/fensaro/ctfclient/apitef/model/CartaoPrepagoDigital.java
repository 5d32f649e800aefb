/*
 * Plain mutable holder. Every field starts null, and the setters store what they receive without
 * checking the EAN text or the scale of the value.
 */
package com.fensaro.ctfclient.apitef.model;

import java.math.BigDecimal;

/**
 * Cartao pre-pago digital oferecido pelo CTF (codigo EAN, descricao e valor).
 */
public class CartaoPrepagoDigital {

	private String codigoEAN;
	private String descricao;
	private BigDecimal valor;

	public String getCodigoEAN() {
		return codigoEAN;
	}

	public void setCodigoEAN(String codigoEAN) {
		this.codigoEAN = codigoEAN;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}
}
