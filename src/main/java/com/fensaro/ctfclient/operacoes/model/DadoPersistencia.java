package com.fensaro.ctfclient.operacoes.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Representa um dado que sera persistido no computador
 * 
 * @param <T> tipo do dado persistido
 */
public class DadoPersistencia<T> implements Serializable {

	/** serialVersionUID The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/** Dado persistido */
	private T dado;

	/** Data da ultima atualizacao */
	private Date ultimaAtualizacao;

	/**
	 * The no-argument constructor leaves both the data and the update date null.
	 */
	public DadoPersistencia() {
	}

	/**
	 * Pairs a value with the moment it was last updated, so that readers can judge how old the
	 * value is.
	 */
	public DadoPersistencia(T dado, Date ultimaAtualizacao) {
		this.dado = dado;
		this.ultimaAtualizacao = ultimaAtualizacao;
	}

	public T getDado() {
		return dado;
	}

	public Date getUltimaAtualizacao() {
		return ultimaAtualizacao;
	}

	public void setDado(T dado) {
		this.dado = dado;
	}

	public void setUltimaAtualizacao(Date ultimaAtualizacao) {
		this.ultimaAtualizacao = ultimaAtualizacao;
	}

}
