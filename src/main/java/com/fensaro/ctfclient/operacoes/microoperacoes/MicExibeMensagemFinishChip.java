/*
 * Shows the finish-chip message from the context on the operator display, passing
 * ControladorConfCTFClient.TIME_OUT_DELAY to the layout. A null or blank message shows nothing,
 * and both paths return SUCESS.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;

public class MicExibeMensagemFinishChip extends MicAbstractBase {

	public static final String SUCESS = "SUCESS";

	@Override
	public String execute(Process process) throws ExcecaoNaoLocal {

		ControladorPerifericos displayManager = process.getPerifericos();

		if (contexto.getFinishChipMessage() == null || contexto.getFinishChipMessage().trim().isEmpty()) {
			return SUCESS;
		}

		logger.debug("FinishChipMessage: " + contexto.getFinishChipMessage());
		LayoutDisplay display = new LayoutDisplay(contexto.getFinishChipMessage(),
				ControladorConfCTFClient.TIME_OUT_DELAY);

		displayManager.imprimeDisplay(display);

		return SUCESS;
	}
}
