/*
 * Immutable pair: both values are fixed by the constructor and there are no setters.
 */
package com.fensaro.ctfclient.apitef.model;

/**
 * Servico do Fuel Control devolvido pelo CTF (codigo e descricao).
 */
public class DadosServicosFuelControl {

	private String codigo;
	private String descricao;

	public DadosServicosFuelControl(String codigo, String descricao) {
		this.codigo = codigo;
		this.descricao = descricao;
	}

	public String getCodigo() {
		return codigo;
	}

	public String getDescricao() {
		return descricao;
	}
}
