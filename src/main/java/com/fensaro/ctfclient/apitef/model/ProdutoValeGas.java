/*
 * Mutable holder for one vale gas product: numeric code, description and value, stored and
 * returned by plain accessors.
 */
package com.fensaro.ctfclient.apitef.model;

import java.math.BigDecimal;

/**
 * Produto vale gas (codigo, descricao e valor).
 */
public class ProdutoValeGas {

	private int codigo;
	private String descricao;
	/**
	 * BigDecimal keeps the value exact; it is null until setValor is called.
	 */
	private BigDecimal valor;

	public int getCodigo() {
		return codigo;
	}

	public void setCodigo(int codigo) {
		this.codigo = codigo;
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
