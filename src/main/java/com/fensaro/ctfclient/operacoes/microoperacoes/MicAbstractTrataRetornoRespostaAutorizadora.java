/*
 * Stores the response in contexto and maps it. A null response or an unmatched nonzero return
 * gives ERROR. Codes 0ER and 0F5, and 077 with positive confirmation, give their own results. A
 * zero return fills the output data and gives SUCCESS.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;

public abstract class MicAbstractTrataRetornoRespostaAutorizadora extends MicAbstractSolicitacaoTEF {

	@Override
	protected String trataRetorno(SaidaApiTefC saidaApiTefC) throws ExcecaoNaoLocal {
		contexto.setSaidaApiTefC(saidaApiTefC);
		if (saidaApiTefC != null) {
			if (saidaApiTefC.getRetorno() != 0) {
				logger.info("Resposta autorizadora: " + saidaApiTefC.getCodigoRespostaAutorizadora());
				// The codes are tested in order: 0ER first, then 0F5, then 077.
				if(saidaApiTefC.getCodigoRespostaAutorizadora().equals("0ER")) {
					return ERRO_TRANS_JA_EFETUADA;
				}
				if(saidaApiTefC.getCodigoRespostaAutorizadora().equals("0F5")) {
					return ERRO_NAO_AUT_CARTAO;
				}
				if(saidaApiTefC.getCodigoRespostaAutorizadora().equals("077") && saidaApiTefC.isConfirnacaoPositiva()) {
					return CREDITO_REFERIDO;
				}
				return ERROR;
			} else {
				VerifyContentUtil.preencheDadosSaida(saidaApiTefC);
				return SUCCESS;
			}
		} else {
			return ERROR;
		}
	}

}
