/*
 * Keeps the earlier response when it is flagged reenvioNegadaHost and returns SUCCESS without
 * reading the new one. Otherwise it stores the new response and maps a nonzero return by
 * authoriser code: 0ER, 077 with positive confirmation, and 0F5 get their own results, and
 * anything else gives ERROR.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;

public abstract class MicAbstractTrataRetornoReenvioNegadaHost extends MicAbstractSolicitacaoTEF {

	@Override
	protected String trataRetorno(SaidaApiTefC saidaApiTefC) throws ExcecaoNaoLocal {
		// Expects contexto to already hold a response, as it is read here without a null check.
		if (!contexto.getSaidaApiTefC().isReenvioNegadaHost()) {
			contexto.setSaidaApiTefC(saidaApiTefC);
			
			if (saidaApiTefC.getRetorno() != 0) {
				logger.info("Resposta autorizadora: " + saidaApiTefC.getCodigoRespostaAutorizadora());
				if(saidaApiTefC.getCodigoRespostaAutorizadora().equals("0ER")) {
					return ERRO_TRANS_JA_EFETUADA;
				}
				if(saidaApiTefC.getCodigoRespostaAutorizadora().equals("077") && saidaApiTefC.isConfirnacaoPositiva()) {
					return CREDITO_REFERIDO;
				}
				if(saidaApiTefC.getCodigoRespostaAutorizadora().equals("0F5")) {
					return ERRO_NAO_AUT_CARTAO;
				}
				return ERROR;
			} else {
				VerifyContentUtil.preencheDadosSaida(saidaApiTefC);
			}
		}
		return SUCCESS;

	}

}
