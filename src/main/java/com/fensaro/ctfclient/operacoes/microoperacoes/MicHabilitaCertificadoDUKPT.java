/*
 * Enables the pinpad in mode 4 with a generic command built from the main PIN-encryption record.
 * The command is "02007K1", then the master-key index and the DUKPT slot, each completed to two
 * characters with '0' on the COMPLETAR_ESQUERDA side, then "1". When both values fit in two
 * digits, the command is therefore 7 + 2 + 2 + 1 = 12 characters.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.model.PerifericoEventHandler;
import com.fensaro.ctfclient.operacoes.model.RegistroCriptografia;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.util.StringUtil;

public class MicHabilitaCertificadoDUKPT extends MicAbstractBase {
	
	public static final String ERROR = "ERROR";
	public static final String SUCCESS = "SUCCESS";

	@Override
	public String execute(Process process) throws ExcecaoNaoLocal {

		ControladorPerifericos controladorPerifericos = process.getPerifericos();

		RegistroCriptografia criptografia = ControladorCriptografia.getTabelaCriptografia().getCriptografiaSenhaPrincipal();
		StringBuilder genericCommand = new StringBuilder("02007K1");
		
		genericCommand.append(StringUtil.completaString(
				String.valueOf(criptografia.getIndiceMasterKey()), 2, '0', StringUtil.COMPLETAR_ESQUERDA))
				.append(StringUtil.completaString(
						String.valueOf(criptografia.getSlotDUKPT()), 2, '0', StringUtil.COMPLETAR_ESQUERDA))
				.append("1");

		PinEMV pinEMV = null;
		try {
			pinEMV = controladorPerifericos.getPinpad();
			pinEMV.setBufferGenericCommand(genericCommand.toString());
			// The event handler is switched on before habilita(4) and is left on even if enabling
			// then fails.
			PerifericoEventHandler.setActive(true);
			pinEMV.habilita(4);
		} catch (ExcecaoPerifericos e) {
			logger.error("Nao foi possivel habilitar o pin: " + e.getMessage());
			// A failure returns ERROR without recording an integration error in the context.
			return ERROR;
		}
		return SUCCESS;
	}

}
