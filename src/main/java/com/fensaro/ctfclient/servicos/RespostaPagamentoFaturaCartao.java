/*
 * Holds the reply to a card-bill payment: entry mode, original, surcharge, discount and due
 * amounts, minimum payment, bar code or cmc7 line, document number, due date, payment modality and
 * a CorrespondenteBancario. Accessors only store and return fields, and the class is not
 * Serializable.
 */
package com.fensaro.ctfclient.servicos;

import com.fensaro.ctfclient.operacoes.model.CorrespondenteBancario;

import java.math.BigDecimal;
import java.util.Date;

public class RespostaPagamentoFaturaCartao {
	private int modoEntrada;
	private BigDecimal valorOriginal;
	private BigDecimal valorAcrescimo;
	private BigDecimal valorDesconto;
	/**
	 * valorDevido is stored as given, not computed from valorOriginal, valorAcrescimo and
	 * valorDesconto; for example, an original of 100.00 with a surcharge of 5.00 still leaves
	 * valorDevido null unless it is set.
	 */
	private BigDecimal valorDevido;
	private String codigoBarras;
	private String cmc7;
	/**
	 * This is the only field with a starting value: a new instance reports "0" instead of null,
	 * while setNumeroDocumento(null) replaces it with null.
	 */
	private String numeroDocumento = "0";
	/**
	 * Stays null until set; nothing checks it against valorDevido.
	 */
	private BigDecimal pagamentoMinimo;
	private Date dataVencimento;
	private int modalidadePagamento;

	private CorrespondenteBancario correspondenteBancario;

	public String getCmc7() {
		return cmc7;
	}

	public String getCodigoBarras() {
		return codigoBarras;
	}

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

	public String getNumeroDocumento() {
		return numeroDocumento;
	}

	public BigDecimal getPagamentoMinimo() {
		return pagamentoMinimo;
	}

	public BigDecimal getValorAcrescimo() {
		return valorAcrescimo;
	}

	public BigDecimal getValorDesconto() {
		return valorDesconto;
	}

	public BigDecimal getValorDevido() {
		return valorDevido;
	}

	public BigDecimal getValorOriginal() {
		return valorOriginal;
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

	public void setNumeroDocumento(String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}

	public void setPagamentoMinimo(BigDecimal pagamentoMinimo) {
		this.pagamentoMinimo = pagamentoMinimo;
	}

	public void setValorAcrescimo(BigDecimal valorAcrescimo) {
		this.valorAcrescimo = valorAcrescimo;
	}

	public void setValorDesconto(BigDecimal valorDesconto) {
		this.valorDesconto = valorDesconto;
	}

	public void setValorDevido(BigDecimal valorDevido) {
		this.valorDevido = valorDevido;
	}

	public void setValorOriginal(BigDecimal valorOriginal) {
		this.valorOriginal = valorOriginal;
	}

}
