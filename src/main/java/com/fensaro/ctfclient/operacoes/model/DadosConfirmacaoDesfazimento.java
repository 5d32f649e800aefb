/*
 * Carries the data of a confirmation or an undo of a transaction in a serializable object. This
 * covers chip final data, times, NSU, amount and POS TEF details. Three constructors build on each
 * other: the nine-argument one sets the base fields, the twelve-argument one adds NSU, amount and
 * expiration date, and the fifteen-argument one adds the POS TEF fields. Fields the chosen
 * constructor does not cover keep Java defaults of 0, false or null. The class defines no equals
 * or hashCode, so comparison is by identity.
 */
package com.fensaro.ctfclient.operacoes.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Dados referentes a uma confirmacao ou desfazimento de uma transacao
 */
public class DadosConfirmacaoDesfazimento implements Serializable {
	/**
	 * Fixed version of the serialized form; changing it makes data written with the old value fail
	 * to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Códigos e dados complementares/finais de EMV
	 */
	private String dadosFinaisChip;

	/**
	 * Data e hora no PDV
	 */
	private Date dataCliente;

	/**
	 * Resultado da execução do Issuer Script
	 */
	private String issuerScriptResult;

	/**
	 * Número de série do PIN-pad usado na transação
	 */
	private String numeroSeriePin;

	/**
	 * Número interno da transação
	 */
	private int numeroTransacao;

	/**
	 * Operação comercial
	 */
	private String operacao;

	/**
	 * Tempo máximo de espera
	 */
	private int timeout;

	/**
	 * Data e hora de execução da transação
	 */
	private Date timestamp;

	/**
	 * Indica se a transação foi aprovada ou negada
	 */
	private String tipoResposta;

	/**
	 * NSU da transacao
	 */
	private int nsu;

	/**
	 * Valor da transacao
	 */
	private BigDecimal valorTransacao;

	/**
	 * APP Expiration Date da transação com EMV
	 */
	private String applicationExpirationDate;
	
	/**
	 * Indica se o PinPad com POS TEF é remoto
	 */
	private boolean pinpadPOSTefRemoto;
	
	/**
	 * Modo de integração com o POS TEF
	 */
	private int modoIntegracaoPOSTef;
	
	/**
	 * Terminal original
	 */
	private String terminalOriginal;
	
	
	/**
	 * Leaves all fields at defaults, and since pinpadPOSTefRemoto, modoIntegracaoPOSTef and
	 * terminalOriginal have no setters, an object built here keeps false, 0 and null for them.
	 */
	public DadosConfirmacaoDesfazimento() {
		
	}

	public DadosConfirmacaoDesfazimento(String dadosFinaisChip, Date dataCliente, String issuerScriptResult,
			String numeroSeriePin, int numeroTransacao, String operacao, int timeout, Date timestamp, String tipoResposta) {
		this.dadosFinaisChip = dadosFinaisChip;
		this.dataCliente = dataCliente;
		this.issuerScriptResult = issuerScriptResult;
		this.numeroSeriePin = numeroSeriePin;
		this.numeroTransacao = numeroTransacao;
		this.operacao = operacao;
		this.timeout = timeout;
		this.timestamp = timestamp;
		this.tipoResposta = tipoResposta;
	}

	public DadosConfirmacaoDesfazimento(String dadosFinaisChip, Date dataCliente, String issuerScriptResult,
			String numeroSeriePin, int numeroTransacao, String operacao, int timeout, Date timestamp,
			String tipoResposta, int nsu, BigDecimal valorTransacao, String applicationExpirationDate) {
		// Delegates the first nine values to the base constructor before setting the three new
		// fields; for example passing 123 as nsu and null as applicationExpirationDate gives
		// getNsu() 123 and getApplicationExpirationDate() null.
		this(dadosFinaisChip, dataCliente, issuerScriptResult, numeroSeriePin, numeroTransacao, operacao, timeout,
				timestamp, tipoResposta);
		this.nsu = nsu;
		this.valorTransacao = valorTransacao;
		this.applicationExpirationDate = applicationExpirationDate;
	}

	public DadosConfirmacaoDesfazimento(String dadosFinaisChip, Date dataCliente, String issuerScriptResult,
			String numeroSeriePin, int numeroTransacao, String operacao, int timeout,
			Date timestamp, String tipoResposta, int nsu, BigDecimal valorTransacao,
			String applicationExpirationDate, boolean pinpadPOSTefRemoto, int modoIntegracaoPOSTef, String terminalOriginal) {
		// Chains to the twelve-argument constructor, which in turn chains to the nine-argument
		// one, so all fifteen fields are set in one call; this is the only path that assigns the
		// three POS TEF fields.
		this(dadosFinaisChip, dataCliente, issuerScriptResult, numeroSeriePin, numeroTransacao, operacao, timeout,
				timestamp, tipoResposta, nsu, valorTransacao, applicationExpirationDate);
		this.pinpadPOSTefRemoto = pinpadPOSTefRemoto;
		this.modoIntegracaoPOSTef = modoIntegracaoPOSTef;
		this.terminalOriginal = terminalOriginal;
	}

	public String getApplicationExpirationDate() {
		return applicationExpirationDate;
	}

	public String getDadosFinaisChip() {
		return dadosFinaisChip;
	}

	/**
	 * Returns the same Date object that was stored, so changing it through the returned reference
	 * changes this object too.
	 */
	public Date getDataCliente() {
		return dataCliente;
	}

	public String getIssuerScriptResult() {
		return issuerScriptResult;
	}

	public int getModoIntegracaoPOSTef() {
		return modoIntegracaoPOSTef;
	}

	/**
	 * Stays 0 unless set by the twelve- or fifteen-argument constructor or by setNsu.
	 */
	public int getNsu() {
		return nsu;
	}

	public String getNumeroSeriePin() {
		return numeroSeriePin;
	}

	public int getNumeroTransacao() {
		return numeroTransacao;
	}

	public String getOperacao() {
		return operacao;
	}
	
	public String getTerminalOriginal() {
		return terminalOriginal;
	}

	public int getTimeout() {
		return timeout;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public String getTipoResposta() {
		return tipoResposta;
	}

	/**
	 * Null when the nine-argument or no-argument constructor was used and setValorTransacao was
	 * never called.
	 */
	public BigDecimal getValorTransacao() {
		return valorTransacao;
	}

	public boolean isPinpadPOSTefRemoto() {
		return pinpadPOSTefRemoto;
	}

	public void setApplicationExpirationDate(String applicationExpirationDate) {
		this.applicationExpirationDate = applicationExpirationDate;
	}

	public void setDadosFinaisChip(String dadosFinaisChip) {
		this.dadosFinaisChip = dadosFinaisChip;
	}

	public void setDataCliente(Date dataCliente) {
		this.dataCliente = dataCliente;
	}

	public void setIssuerScriptResult(String issuerScriptResult) {
		this.issuerScriptResult = issuerScriptResult;
	}

	public void setNsu(int nsu) {
		this.nsu = nsu;
	}

	public void setNumeroSeriePin(String numeroSeriePin) {
		this.numeroSeriePin = numeroSeriePin;
	}
	public void setNumeroTransacao(int numeroTransacao) {
		this.numeroTransacao = numeroTransacao;
	}
	public void setOperacao(String operacao) {
		this.operacao = operacao;
	}
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}
	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}

	public void setTipoResposta(String tipoResposta) {
		this.tipoResposta = tipoResposta;
	}

	public void setValorTransacao(BigDecimal valorTransacao) {
		this.valorTransacao = valorTransacao;
	}
}
