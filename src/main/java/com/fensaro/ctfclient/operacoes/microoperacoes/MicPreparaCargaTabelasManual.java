/*
 * Handles a manual table-load request: it logs the need, calls solicitarCargaTabelas with argument
 * 0 on the CMOSPinPad instance and returns SUCCESS.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.model.CMOSPinPad;

public class MicPreparaCargaTabelasManual extends MicAbstractBase {

	public static final String SUCCESS = "SUCCESS";

	@Override
	public String execute(Process processo) throws ExcecaoNaoLocal {
		logger.info("NECESSITA REALIZAR CARGA DE TABELA - Solicitação manual de carga de tabelas");
    	// No result from this call is checked, so the micro-operation reports SUCCESS either way.
    	CMOSPinPad.getInstance().solicitarCargaTabelas(0);
		return SUCCESS;
	}

}
