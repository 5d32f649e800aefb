/*
 * Wraps a single string of credit-sale simulation data, set and read without change.
 */
package com.fensaro.ctfclient.servicos;

public class RespostaSimulacaoCrediario{

	private String dadosSimulacao;
	public String getDadosSimulacao() {
		return dadosSimulacao;
	}
	public void setDadosSimulacao(String dadosSimulacao) {
		this.dadosSimulacao = dadosSimulacao;
	}
}
