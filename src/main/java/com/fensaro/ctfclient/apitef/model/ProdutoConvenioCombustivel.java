/*
 * Mutable node of a product tree: produtosDependentes holds children of the same type, so a
 * product and its dependents can nest to any depth. Every reference starts null and every flag
 * false, and nothing here checks or links the fields.
 */
package com.fensaro.ctfclient.apitef.model;

import java.math.BigDecimal;
import java.util.List;

/**
 * Produto ou servico ("S") do convenio combustivel, com os produtos que dependem dele.
 */
public class ProdutoConvenioCombustivel {

	private String codigo;
	private String descricao;
	/**
	 * Kept as text; the class gives no meaning to any value.
	 */
	private String tipo;
	/**
	 * An int, so it is 0 when never set.
	 */
	private int quantidadeRepeticoes;
	private boolean itemFinalizador;
	/**
	 * The capture flags and the quantidade and valorUnitario values are separate fields; setting a
	 * flag fills in nothing.
	 */
	private boolean capturaQuantidade;
	private boolean capturaValorUnitario;
	/**
	 * Null until set, so a leaf and an unset list look the same, and a walk over the children must
	 * check for null.
	 */
	private List<ProdutoConvenioCombustivel> produtosDependentes;
	/**
	 * BigDecimal, so a fractional quantity is kept exactly.
	 */
	private BigDecimal quantidade;
	private BigDecimal valorUnitario;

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

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public int getQuantidadeRepeticoes() {
		return quantidadeRepeticoes;
	}

	public void setQuantidadeRepeticoes(int quantidadeRepeticoes) {
		this.quantidadeRepeticoes = quantidadeRepeticoes;
	}

	public boolean isItemFinalizador() {
		return itemFinalizador;
	}

	public void setItemFinalizador(boolean itemFinalizador) {
		this.itemFinalizador = itemFinalizador;
	}

	public boolean isCapturaQuantidade() {
		return capturaQuantidade;
	}

	public void setCapturaQuantidade(boolean capturaQuantidade) {
		this.capturaQuantidade = capturaQuantidade;
	}

	public boolean isCapturaValorUnitario() {
		return capturaValorUnitario;
	}

	public void setCapturaValorUnitario(boolean capturaValorUnitario) {
		this.capturaValorUnitario = capturaValorUnitario;
	}

	public List<ProdutoConvenioCombustivel> getProdutosDependentes() {
		return produtosDependentes;
	}

	public void setProdutosDependentes(List<ProdutoConvenioCombustivel> produtosDependentes) {
		this.produtosDependentes = produtosDependentes;
	}

	public BigDecimal getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}

	public BigDecimal getValorUnitario() {
		return valorUnitario;
	}

	public void setValorUnitario(BigDecimal valorUnitario) {
		this.valorUnitario = valorUnitario;
	}
}
