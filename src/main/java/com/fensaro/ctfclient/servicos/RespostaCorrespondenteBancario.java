/*
 * Groups the data of a correspondent-banking payment reply: how the document was entered, its bar
 * code or cmc7 line, due date, amount with surcharge and discount, payment modality, and a
 * CorrespondenteBancario object. Each accessor only stores or returns its field, so values come
 * back exactly as the setters received them. It does not implement Serializable, unlike
 * RespostaPagamentoEletronico.
 */
package com.fensaro.ctfclient.servicos;

import com.fensaro.ctfclient.operacoes.model.CorrespondenteBancario;

import java.math.BigDecimal;
import java.util.Date;

public class RespostaCorrespondenteBancario {
	private int modoEntrada;
	private String codigoBarras;
	private String cmc7;
	private Date dataVencimento;
	/**
	 * valor, valorAcrescimo and valorDesconto are kept apart; no total is computed here, and each
	 * stays null until set.
	 */
	private BigDecimal valor;
	private BigDecimal valorAcrescimo;
	private BigDecimal valorDesconto;
	private int modalidadePagamento;
	private CorrespondenteBancario correspondenteBancario;
	
	public String getCmc7() {
		return cmc7;
	}

	public String getCodigoBarras() {
		return codigoBarras;
	}

	/**
	 * Returns the stored instance itself, so changes made through it show in this reply.
	 */
	public CorrespondenteBancario getCorrespondenteBancario() {
		return correspondenteBancario;
	}

	public Date getDataVencimento() {
		return dataVencimento;
	}

	public int getModalidadePagamento() {
		return modalidadePagamento;
	}

	public int getModoEntrada() {
		return modoEntrada;
	}

	public BigDecimal getValor() {
		return valor;
	}

	public BigDecimal getValorAcrescimo() {
		return valorAcrescimo;
	}

	public BigDecimal getValorDesconto() {
		return valorDesconto;
	}

	public void setCmc7(String cmc7) {
		this.cmc7 = cmc7;
	}

	public void setCodigoBarras(String codigoBarras) {
		this.codigoBarras = codigoBarras;
	}

	public void setCorrespondenteBancario(
			CorrespondenteBancario correspondenteBancario) {
		this.correspondenteBancario = correspondenteBancario;
	}

	public void setDataVencimento(Date dataVencimento) {
		this.dataVencimento = dataVencimento;
	}

	public void setModalidadePagamento(int modalidadePagamento) {
		this.modalidadePagamento = modalidadePagamento;
	}

	public void setModoEntrada(int modoEntrada) {
		this.modoEntrada = modoEntrada;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}

	public void setValorAcrescimo(BigDecimal valorAcrescimo) {
		this.valorAcrescimo = valorAcrescimo;
	}

	public void setValorDesconto(BigDecimal valorDesconto) {
		this.valorDesconto = valorDesconto;
	}

}
