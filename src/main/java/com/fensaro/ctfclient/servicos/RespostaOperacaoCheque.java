/*
 * Holds the cheque data of an operation, filled only through setters: bank, branch, account, CMC7
 * line, cheque date, document and document type.
 */
package com.fensaro.ctfclient.servicos;

import java.util.Date;

/**
 * Resposta de uma operacao com cheque.
 */
public class RespostaOperacaoCheque {

	private int banco;
	private int agencia;
	/**
	 * The account number is a long, so it can exceed the int range; as a number it keeps no
	 * leading zeros, unlike the String fields.
	 */
	private long contaCorrente;
	private String cmc7;
	private Date dataCheque;
	private String documento;
	private int tipoDocumento;

	public void setBanco(int banco) {
		this.banco = banco;
	}

	public void setAgencia(int agencia) {
		this.agencia = agencia;
	}

	public void setContaCorrente(long contaCorrente) {
		this.contaCorrente = contaCorrente;
	}

	public void setCmc7(String cmc7) {
		this.cmc7 = cmc7;
	}

	public void setDataCheque(Date dataCheque) {
		this.dataCheque = dataCheque;
	}

	public void setDocumento(String documento) {
		this.documento = documento;
	}

	public void setTipoDocumento(int tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}
}
