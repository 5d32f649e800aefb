/*
 * execute delegates to the superclass, and the getCodigoTransacao override supplies the fixed
 * operation code GX.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;

/**
 * Microoperação responsável por enviar uma solicitação de pré autorização
 * adicional
 * 
 */
public class MicSolicitacaoPreAutorizacaoAdicional extends MicAbstractTrataRetornoRespostaAutorizadora {

	public static final String CREDITO_REFERIDO = "CREDITO_REFERIDO";
	public static final String ERROR_TRANS_JA_EFETUADA = "ERROR_TRANS_JA_EFETUADA";

	public MicSolicitacaoPreAutorizacaoAdicional() {
		super();
	}

	@Override
	public String execute(Process processo) throws ExcecaoNaoLocal {
		return super.execute(processo);

	}

	/**
	 * Ignores both the process and the context's operation type.
	 */
	@Override
	protected String getCodigoTransacao(Process processo) throws IllegalStateException {
		return "GX";
	}

}
