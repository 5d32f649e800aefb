/*
 * Immutable pair of a CodigoErroIntegracaoEnum value and its text: both fields are final, set only
 * in the constructor, with no null checks.
 */
package com.fensaro.ctfclient.operacoes.model;

import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;

/**
 * Erro de integracao registrado no contexto: o codigo e a descricao devolvida a automacao.
 */
public class CodigoErroIntegracao {

	private final CodigoErroIntegracaoEnum codigo;
	private final String descricao;

	public CodigoErroIntegracao(CodigoErroIntegracaoEnum codigo, String descricao) {
		this.codigo = codigo;
		this.descricao = descricao;
	}

	public CodigoErroIntegracaoEnum getCodigo() {
		return codigo;
	}

	public String getDescricao() {
		return descricao;
	}

	@Override
	public String toString() {
		// Null fields print as "null" through string concatenation instead of failing.
		return "CodigoErroIntegracao{codigo=" + codigo + ", descricao=" + descricao + "}";
	}
}
