/*
 * Queries pending items for the integration's reference date: it copies that date into the shared
 * request, then runs the parent's query flow with operation 5Q and a null transaction code.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;

public class MicConsultaPendencias extends MicAbstractEnvioConsulta {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String execute(Process processObj) throws ExcecaoNaoLocal {
		contexto.getEntradaApiTefC().setDataTransacao(entradaIntegracao.getDataReferencia());
		return super.execute(processObj);
	}

	@Override
	protected String getCodigoTransacao(Process processObj) {
		return null;
	}

	@Override
	protected String getOperacao() {
		return "5Q";
	}
}
