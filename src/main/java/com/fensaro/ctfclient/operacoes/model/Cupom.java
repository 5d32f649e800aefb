/*
 * Stores the caller's line array by reference, without copying it.
 */
package com.fensaro.ctfclient.operacoes.model;

/**
 * Comprovante lido dos arquivos de cupom gerados pela biblioteca TEF, uma linha por posicao.
 */
public class Cupom {

	private final String[] linhas;

	public Cupom(String[] linhas) {
		this.linhas = linhas;
	}
}
