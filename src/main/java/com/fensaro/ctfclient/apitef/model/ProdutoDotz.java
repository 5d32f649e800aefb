/*
 * Immutable triple fixed by the constructor, with no setters. The price and the point count are
 * BigDecimal, so fractional values keep their exact scale.
 */
package com.fensaro.ctfclient.apitef.model;

import java.math.BigDecimal;

/**
 * Produto Dotz: codigo, valor e quantidade de pontos.
 */
public class ProdutoDotz {

	private String codigo;
	private BigDecimal valor;
	private BigDecimal quantidadePontos;

	public ProdutoDotz(String codigo, BigDecimal valor, BigDecimal quantidadePontos) {
		this.codigo = codigo;
		this.valor = valor;
		this.quantidadePontos = quantidadePontos;
	}

	public String getCodigo() {
		return codigo;
	}

	public BigDecimal getValor() {
		return valor;
	}

	public BigDecimal getQuantidadePontos() {
		return quantidadePontos;
	}
}
