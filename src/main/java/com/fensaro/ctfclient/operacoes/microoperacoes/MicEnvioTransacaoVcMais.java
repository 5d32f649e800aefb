/*
 * Puts the process key on the shared input as the operation and delegates the send and reply
 * handling to the parent execute. getCodigoTransacao returns the fixed TRANSACTION_CODE whatever
 * the context holds.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;

public class MicEnvioTransacaoVcMais extends MicAbstractTrataRetornoPadrao {

	public static final String TRANSACTION_CODE = "AM";

	@Override
	public String execute(Process process) throws ExcecaoNaoLocal {

		EntradaApiTefC entrada = contexto.getEntradaApiTefC();
		entrada.setOperacao(process.getKey());

		return super.execute(process);
	}
	

	@Override
	protected String getCodigoTransacao(Process process) throws IllegalStateException {
		return MicEnvioTransacaoVcMais.TRANSACTION_CODE;
	}
}
