/*
 * Runs a communication test query by giving the inherited query-sending flow of
 * MicAbstractEnvioConsulta fixed operation and transaction codes through its two overridden
 * getters, then publishes the query output as the TEF API output.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;

/**
 * Descrição da Classe MicTesteComunicacao: Executa a consulta de teste de
 * comunicação
 */
public class MicTesteComunicacao extends MicAbstractEnvioConsulta {
	private static final String CODIGO_OPERACAO = "5N";
	private static final String CODIGO_TRANSACAO = "00";

	/*
	 * (non-Javadoc)
	 *
	 * @see com.fensaro.ctfclient.operacoes.MicroOperacao#execute(com.fensaro.ctfclient.
	 * operacoes.Process)
	 */
	@Override
	public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {
		String retorno = super.execute(process);
		// This runs after super.execute so the output the query step stored in the context becomes
		// the API output; the base call's status is returned unchanged.
		this.contexto.setSaidaApiTefC(this.contexto.getSaidaConsulta());
		return retorno;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.fensaro.ctfclient.operacoes.microoperacoes.MicAbstractEnvioConsulta#
	 * getCodigoTransacao(com.fensaro.ctfclient.operacoes.Process)
	 */
	@Override
	protected String getCodigoTransacao(com.fensaro.ctfclient.operacoes.Process process) {
		// The process argument is ignored, so every call yields the same code.
		return CODIGO_TRANSACAO;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.fensaro.ctfclient.operacoes.microoperacoes.MicAbstractEnvioConsulta#getOperacao
	 * ()
	 */
	@Override
	protected String getOperacao() {
		return CODIGO_OPERACAO;
	}
}
