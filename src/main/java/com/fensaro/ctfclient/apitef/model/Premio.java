/*
 * Plain mutable holder. codigo and descricao start null and quantidade starts at 0, so an unset
 * quantity cannot be told apart from zero.
 */
package com.fensaro.ctfclient.apitef.model;

/**
 * Premio disponivel para resgate (codigo, descricao e quantidade).
 */
public class Premio {

	private String codigo;
	private String descricao;
	private int quantidade;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public int getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(int quantidade) {
		this.quantidade = quantidade;
	}
}
