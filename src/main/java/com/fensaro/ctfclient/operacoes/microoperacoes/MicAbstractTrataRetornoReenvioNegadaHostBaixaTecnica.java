/*
 * Follows the reenvio handling flow, except that only code 0F5 gets its own result. On a zero
 * return, persisteBaixaTecnica is also called when flagBaixaTecnica is '1' or '2'.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorBaixaTecnica;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;

public abstract class MicAbstractTrataRetornoReenvioNegadaHostBaixaTecnica extends MicAbstractSolicitacaoTEF {

	@Override
	protected String trataRetorno(SaidaApiTefC saidaApiTefC) throws ExcecaoNaoLocal {
		// While the earlier response is flagged reenvioNegadaHost, the new one is neither stored
		// nor checked, and SUCCESS is returned.
		if (!contexto.getSaidaApiTefC().isReenvioNegadaHost()) {
			contexto.setSaidaApiTefC(saidaApiTefC);
			
			if (saidaApiTefC.getRetorno() != 0) {
				logger.info("Resposta autorizadora: " + saidaApiTefC.getCodigoRespostaAutorizadora());
				if(saidaApiTefC.getCodigoRespostaAutorizadora().equals("0F5")) {
					return ERRO_NAO_AUT_CARTAO;
				}
				return ERROR;
			} else {
				VerifyContentUtil.preencheDadosSaida(saidaApiTefC);
				if(saidaApiTefC.getFlagBaixaTecnica() == '1' || saidaApiTefC.getFlagBaixaTecnica() == '2') {
					ControladorBaixaTecnica.getInstance().persisteBaixaTecnica();
				}
			}
		}
		return SUCCESS;

	}

}
