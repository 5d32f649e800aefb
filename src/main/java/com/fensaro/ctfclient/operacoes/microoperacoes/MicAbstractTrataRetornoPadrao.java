/*
 * Default response handling: stores the response in contexto, returns ERROR for a null response or
 * a nonzero return, and otherwise fills the output data and returns SUCCESS.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;

public abstract class MicAbstractTrataRetornoPadrao extends MicAbstractSolicitacaoTEF {

	@Override
	protected String trataRetorno(SaidaApiTefC saidaApiTefC) throws ExcecaoNaoLocal {
		contexto.setSaidaApiTefC(saidaApiTefC);
		if (saidaApiTefC != null) {
			if (saidaApiTefC.getRetorno() != 0) {
				logger.info("Resposta autorizadora: " + saidaApiTefC.getCodigoRespostaAutorizadora());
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
