/*
 * Holds the reply to an electronic payment: entry mode, due and accounting dates, cedente name,
 * payment amount with surcharge and discount, bar code or cmc7 line, concessionaire number,
 * authentication, a filler string, and payment form and modality codes. It is a Serializable bean
 * whose accessors only pass references in and out, so each field keeps whatever the caller last
 * set, with null for objects and 0 for ints until then.
 */
package com.fensaro.ctfclient.servicos;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class RespostaPagamentoEletronico implements Serializable{

	/**
	 * Set explicitly so the serial UID does not depend on the field list, as a computed default
	 * would.
	 */
	private static final long serialVersionUID = 1L;
	private int    modoEntrada;
	private Date   dataVencimento;
	private String nomeCedente;
	/**
	 * valorPagamento, valorAcrescimo and valorDesconto are independent; nothing here derives one
	 * from the others.
	 */
	private BigDecimal valorPagamento;
	private BigDecimal valorAcrescimo;
	private BigDecimal valorDesconto;
	/**
	 * Named codigoBarra here, while RespostaCorrespondenteBancario and
	 * RespostaPagamentoFaturaCartao use codigoBarras, so code that maps between these replies must
	 * match each getter name exactly.
	 */
	private String codigoBarra;
	private String cmc7;
	private String numeroConcessionaria;
	private Date   dataContabil;
	private String autenticacao;
	private String filler;
	private int    formaPagamento;
	private int    modalidadePagamento;
	
	public String getAutenticacao() {
		return autenticacao;
	}
	public String getCmc7() {
		return cmc7;
	}
	public String getCodigoBarra() {
		return codigoBarra;
	}
	public Date getDataContabil() {
		return dataContabil;
	}
	public Date getDataVencimento() {
		return dataVencimento;
	}
	public String getFiller() {
		return filler;
	}
	public int getFormaPagamento() {
		return formaPagamento;
	}
	public int getModalidadePagamento() {
		return modalidadePagamento;
	}
	public int getModoEntrada() {
		return modoEntrada;
	}
	public String getNomeCedente() {
		return nomeCedente;
	}
	public String getNumeroConcessionaria() {
		return numeroConcessionaria;
	}
	public BigDecimal getValorAcrescimo() {
		return valorAcrescimo;
	}
	public BigDecimal getValorDesconto() {
		return valorDesconto;
	}
	public BigDecimal getValorPagamento() {
		return valorPagamento;
	}
	public void setAutenticacao(String autenticacao) {
		this.autenticacao = autenticacao;
	}
	public void setCmc7(String cmc7) {
		this.cmc7 = cmc7;
	}
	public void setCodigoBarra(String codigoBarra) {
		this.codigoBarra = codigoBarra;
	}
	public void setDataContabil(Date dataContabil) {
		this.dataContabil = dataContabil;
	}
	public void setDataVencimento(Date dataVencimento) {
		this.dataVencimento = dataVencimento;
	}
	public void setFiller(String filler) {
		this.filler = filler;
	}
	public void setFormaPagamento(int formaPagamento) {
		this.formaPagamento = formaPagamento;
	}
	public void setModalidadePagamento(int modalidadePagamento) {
		this.modalidadePagamento = modalidadePagamento;
	}
	public void setModoEntrada(int modoEntrada) {
		this.modoEntrada = modoEntrada;
	}
	public void setNomeCedente(String nomeCedente) {
		this.nomeCedente = nomeCedente;
	}
	public void setNumeroConcessionaria(String numeroConcessionaria) {
		this.numeroConcessionaria = numeroConcessionaria;
	}
	public void setValorAcrescimo(BigDecimal valorAcrescimo) {
		this.valorAcrescimo = valorAcrescimo;
	}
	public void setValorDesconto(BigDecimal valorDesconto) {
		this.valorDesconto = valorDesconto;
	}
	public void setValorPagamento(BigDecimal valorPagamento) {
		this.valorPagamento = valorPagamento;
	}
	
}
