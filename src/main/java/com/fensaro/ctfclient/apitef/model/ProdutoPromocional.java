/*
 * Plain mutable holder for one promotional product: EAN code, quantity, product value and
 * discount, with accessors that store and return the fields unchecked.
 */
package com.fensaro.ctfclient.apitef.model;

import java.math.BigDecimal;

/**
 * Produto promocional (codigo EAN, quantidade, valor do produto e desconto).
 */
public class ProdutoPromocional {

	private String codigoEAN;
	private int quantidade;
	/**
	 * BigDecimal keeps money values exact; both values stay null until set, while quantidade
	 * defaults to 0.
	 */
	private BigDecimal valorProduto;
	private BigDecimal valorDesconto;

	public String getCodigoEAN() {
		return codigoEAN;
	}

	public void setCodigoEAN(String codigoEAN) {
		this.codigoEAN = codigoEAN;
	}

	public int getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(int quantidade) {
		this.quantidade = quantidade;
	}

	public BigDecimal getValorProduto() {
		return valorProduto;
	}

	public void setValorProduto(BigDecimal valorProduto) {
		this.valorProduto = valorProduto;
	}

	public BigDecimal getValorDesconto() {
		return valorDesconto;
	}

	public void setValorDesconto(BigDecimal valorDesconto) {
		this.valorDesconto = valorDesconto;
	}
}
