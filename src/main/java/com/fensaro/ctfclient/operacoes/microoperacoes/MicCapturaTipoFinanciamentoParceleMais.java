/*
 * Always sets the ParceleMais plan in the context and returns SUCCESS, with no prompt and no check
 * for a plan already present.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.constantes.Plano;

public class MicCapturaTipoFinanciamentoParceleMais extends MicAbstractBase {

	public static final String SUCCESS = "SUCCESS";

	@Override
	public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {
		contexto.setPlano(Plano.PARCELEMAIS);
		return SUCCESS;
	}
}
