/*
 * Immutable pair set by the constructor. tipo is kept as the raw integer code, and valor keeps
 * whatever scale the caller passed.
 */
package com.fensaro.ctfclient.apitef.model;

import java.math.BigDecimal;

/**
 * Forma de pagamento (tipo) e o valor pago com ela.
 */
public class FormaPagamentoValor {

	private int tipo;
	private BigDecimal valor;

	public FormaPagamentoValor(int tipo, BigDecimal valor) {
		this.tipo = tipo;
		this.valor = valor;
	}

	public int getTipo() {
		return tipo;
	}

	public BigDecimal getValor() {
		return valor;
	}
}
