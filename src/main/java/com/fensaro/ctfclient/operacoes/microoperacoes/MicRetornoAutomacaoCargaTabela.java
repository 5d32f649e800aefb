/*
 * Records a table-update failure in the context as integration error ERRO_20 with a fixed text,
 * and always returns SUCESS.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;

public class MicRetornoAutomacaoCargaTabela {

	public static final String SUCESS = "SUCESS";
	
	public String execute(com.fensaro.ctfclient.operacoes.Process processo){
		
		Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(
				CodigoErroIntegracaoEnum.ERRO_20, "ERRO NA ATUALIZACAO DAS TABELAS"));

		return SUCESS;
	}
}
