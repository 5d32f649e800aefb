/*
 * Plain mutable holder built with the default constructor: each value is written through its
 * setter, and number, value, total and rate are read back through getters.
 */
package com.fensaro.ctfclient.operacoes.model;

import java.math.BigDecimal;

/**
 * Parcela de um plano de financiamento devolvida pela consulta de financiamento de credito.
 */
public class TaxaJuroParcela {

	/**
	 * Both int fields start at 0 and the BigDecimal fields start at null until their setters are
	 * called.
	 */
	private int numero;

	private BigDecimal valor;

	private BigDecimal valorTotal;

	private BigDecimal taxaJuros;

	private int codigoPlano;

	public int getNumero() {
		return numero;
	}

	public BigDecimal getValor() {
		return valor;
	}

	public BigDecimal getValorTotal() {
		return valorTotal;
	}

	public BigDecimal getTaxaJuros() {
		return taxaJuros;
	}

	public void setNumero(int numero) {
		this.numero = numero;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}

	public void setValorTotal(BigDecimal valorTotal) {
		this.valorTotal = valorTotal;
	}

	public void setTaxaJuros(BigDecimal taxaJuros) {
		this.taxaJuros = taxaJuros;
	}

	public void setCodigoPlano(int codigoPlano) {
		this.codigoPlano = codigoPlano;
	}
}
