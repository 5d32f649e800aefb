package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;

/**
 * Verifica se o plano ja foi definido; somente o plano administradora e permitido.
 * Se o plano nao estiver definido, por padrao sera definido o administradora.
 */
public class MicVerificaPlanoConsultaFinanciamentoCredito extends MicAbstractBase{
	public static final String FILLED = "FILLED";
	public static final String SUCESS = "SUCESS";
	public static final String ERROR_AC = "ERROR_AC";
	private static final String MSG_OPERATION_NOT_ALLOWAD = "OPERACAO NAO PERMITIDA";

	
	@Override
	public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal{
		
		if(contexto.getPlano() != null) {
			if(contexto.getPlano() == Plano.ADMINISTRADORA) {
				return FILLED;
			} else {
				// The integration error is stored in the context, so the caller reads the reason
				// from there rather than from the return value.
				contexto.setErroIntegracao( new CodigoErroIntegracao(CodigoErroIntegracaoEnum.OPERACAO_NAO_PERMITIDA, MSG_OPERATION_NOT_ALLOWAD));
			return ERROR_AC;
			}
			
		}
		
		contexto.setPlano(Plano.ADMINISTRADORA);
		return SUCESS;
	}
}
