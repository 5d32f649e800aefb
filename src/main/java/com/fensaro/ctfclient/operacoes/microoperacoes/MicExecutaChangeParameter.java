/*
 * Sends the change-parameter tags from the previous reply to the pinpad, prefixed with their
 * length in bytes. It returns UNECESSARY when the reply holds no tags and SUCCESS when the pinpad
 * call completes. The numeric result of that call is only logged and does not affect the return
 * value. ExcecaoPerifericos yields ERROR.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.model.PerifericoEventHandler;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.util.StringUtil;

/**
 * Executa a instrucao Change Parameter.
 */
public class MicExecutaChangeParameter extends MicAbstractBase {

	public static final String SUCCESS = "SUCCESS";
	
	public static final String ERROR = "ERROR";
	
	public static final String UNECESSARY = "UNECESSARY";
	
	@Override
	public String execute(Process process) throws ExcecaoNaoLocal {
		
		SaidaApiTefC saida = contexto.getSaidaApiTefC();
	
		if (saida.getTagsChangeParameter() == null) {
			// unnecessary
			return UNECESSARY;
		}
		else {			
			ControladorPerifericos perifericos = process.getPerifericos();
			// Peripheral event handling is switched on before the pinpad call and is not switched
			// off in this method.
			PerifericoEventHandler.setActive(true);
		
			// tamanho das tags em bytes, prefixado ao parametro
			String tamString = String.valueOf(saida.getTagsChangeParameter().length() / 2);
			tamString = StringUtil.completaString(tamString, 2, '0', StringUtil.COMPLETAR_ESQUERDA);
			
			try {
				int changeParamResult = perifericos.getPinpad().changeParameter(tamString + saida.getTagsChangeParameter());
				
				logger.debug("changeParamResult = " + changeParamResult);
				return SUCCESS;
				
			}catch (ExcecaoPerifericos e) {
				logger.error("Erro ao tentar mudar parametro do pin: " + e.getMessage());
				return ERROR;
			}
		}
	}
}
