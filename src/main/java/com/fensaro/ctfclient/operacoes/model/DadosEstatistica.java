/*
 * Counts card reading and PIN entry events, split into magnetic stripe, chip, fallback and
 * blocked-card cases, in a serializable object. Every counter starts at zero, each add method
 * raises exactly one counter by one, and the matching getter reads it. No method lowers or resets
 * a counter, so starting over takes a new object.
 */
package com.fensaro.ctfclient.operacoes.model;

import java.io.Serializable;

/**
 * Armazena contadores de eventos de leitura de cartão e de senha
 */
public class DadosEstatistica implements Serializable {
	/**
	 * Fixed version of the serialized form; changing it makes counters written with the old value
	 * unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The explicit zero initializers match the int default, so the empty constructor needs no
	 * body.
	 */
	private int qtdeLeituraMagnetico = 0;
	private int qtdeErroLeituraMagnetico = 0;
	private int qtdeLeituraSmart = 0;
	private int qtdeFallbackChipCredito = 0;
	private int qtdeFallbackChipDebito = 0;
	private int qtdeSenhaPinMagnetico = 0;
	private int qtdeErroSenhaPinMagnetico = 0;
	private int qtdeSenhaOfflineChip = 0;
	private int qtdeErroSenhaOfflineChip = 0;
	private int qtdeCartoesBloqErroSenhaChip = 0;
	private int qtdeSenhaOnlineChip = 0;
	private int qtdeErroSenhaOnlineChip = 0;

	public DadosEstatistica() {
	}

	/**
	 * Each add method uses int ++, so a counter at Integer.MAX_VALUE, 2147483647, wraps to
	 * -2147483648 on the next call.
	 */
	public void addCartoesBloqErroSenhaChip() {
		this.qtdeCartoesBloqErroSenhaChip++;
	}

	public void addErroLeituraMagnetico() {
		this.qtdeErroLeituraMagnetico++;
	}

	public void addErroSenhaOfflineChip() {
		this.qtdeErroSenhaOfflineChip++;
	}

	public void addErroSenhaOnlineChip() {
		this.qtdeErroSenhaOnlineChip++;
	}

	public void addErroSenhaPinMagnetico() {
		this.qtdeErroSenhaPinMagnetico++;
	}

	public void addFallbackChipCredito() {
		this.qtdeFallbackChipCredito++;
	}

	public void addFallbackChipDebito() {
		this.qtdeFallbackChipDebito++;
	}

	public void addLeituraMagnetico() {
		this.qtdeLeituraMagnetico++;
	}

	public void addLeituraSmart() {
		this.qtdeLeituraSmart++;
	}

	public void addSenhaOfflineChip() {
		this.qtdeSenhaOfflineChip++;
	}

	public void addSenhaOnlineChip() {
		this.qtdeSenhaOnlineChip++;
	}

	public void addSenhaPinMagnetico() {
		this.qtdeSenhaPinMagnetico++;
	}

	/**
	 * Each getter returns the current count, for example 2 after two calls to
	 * addCartoesBloqErroSenhaChip on a new object.
	 */
	public int getQtdeCartoesBloqErroSenhaChip() {
		return qtdeCartoesBloqErroSenhaChip;
	}

	public int getQtdeErroLeituraMagnetico() {
		return qtdeErroLeituraMagnetico;
	}

	public int getQtdeErroSenhaOfflineChip() {
		return qtdeErroSenhaOfflineChip;
	}

	public int getQtdeErroSenhaOnlineChip() {
		return qtdeErroSenhaOnlineChip;
	}

	public int getQtdeErroSenhaPinMagnetico() {
		return qtdeErroSenhaPinMagnetico;
	}

	public int getQtdeFallbackChipCredito() {
		return qtdeFallbackChipCredito;
	}

	public int getQtdeFallbackChipDebito() {
		return qtdeFallbackChipDebito;
	}

	public int getQtdeLeituraMagnetico() {
		return qtdeLeituraMagnetico;
	}

	public int getQtdeLeituraSmart() {
		return qtdeLeituraSmart;
	}

	public int getQtdeSenhaOfflineChip() {
		return qtdeSenhaOfflineChip;
	}

	public int getQtdeSenhaOnlineChip() {
		return qtdeSenhaOnlineChip;
	}

	public int getQtdeSenhaPinMagnetico() {
		return qtdeSenhaPinMagnetico;
	}

}
