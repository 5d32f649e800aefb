/*
 * Prepares the pinpad for an EMV tag query, but only for chip or contactless EMV cards. For any
 * other card it records CARTAO_COM_CHIP_REQUERIDO and returns ERROR. Otherwise it passes the chip
 * network, the generic-command function and the tag list from the TEF output to
 * setReadTagParameters, then enables the pinpad in mode 4. A pinpad exception returns ERROR
 * without an integration error.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;

public class MicHabilitaConsultaDadosEMV extends MicAbstractBase {
	
	public static final String SUCCESS = "SUCCESS";
	public static final String ERROR = "ERROR";

	@Override
	public String execute(Process process) throws ExcecaoNaoLocal {
		// Verifica se o cartao eh compativel com EMV
		if (contexto.getCartao() != Cartao.CHIP && contexto.getCartao() != Cartao.CONTACTLESS_EMV) {
			// The log line and the integration error tell the caller that either contact chip or
			// contactless EMV is accepted.
			logger.error("A transação atual exige um cartão com Chip, com ou sem contato");
			setIntegrationError(CodigoErroIntegracaoEnum.CARTAO_COM_CHIP_REQUERIDO,
					"CARTAO COM CHIP REQUERIDO");
			return ERROR;
		}

		SaidaApiTefC saidaApiTefC = contexto.getSaidaApiTefC();
		try {
			// The read-tag parameters must be set before habilita(4), because that call starts the
			// pinpad using them.
			PinEMV pinEMV = tryGetPin(process);
			pinEMV.setReadTagParameters(saidaApiTefC.getRedeChip(), saidaApiTefC.getFuncaoGenericCommand(),
					saidaApiTefC.getTagsGenericCommand());

			pinEMV.habilita(4);
		} catch (ExcecaoPerifericos e) {
			logger.error("Erro ao habilitar o pin: {}", e.getMessage());
			return ERROR;
		}

		return SUCCESS;
	}

}
