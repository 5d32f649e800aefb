/*
 * Captures the load code for DadosBaixaTecnicaManual in the shared context. It returns FILLED when
 * the code is already set. Otherwise it prompts once on the keyboard and stores what was typed,
 * with no retry or validation, and returns USER_CANCEL when VOLTA ends the entry.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.model.DadosBaixaTecnicaManual;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicCapturaCodigoCarga extends MicAbstractBase {

	public static final String FILLED = "FILLED";
	public static final String USER_CANCEL = "USER_CANCEL";

	public static final String SUCESS = "SUCESS";
	
	@Override
	public String execute(final Process processo)throws ExcecaoNaoLocal {

		ControladorPerifericos perifericos = processo.getPerifericos();

		DadosBaixaTecnicaManual baixatecnica = contexto.getBaixaTecnicaManual();

		if (baixatecnica.getCodigoCarga() != null) {
			return FILLED;
		}

		LayoutDisplay display = new LayoutDisplay(inter.getMessage(MessageEnum.CAPCODCAR_TITLE));

		// A single prompt with no loop, so any confirmed entry is accepted as it is.
		EventoTeclado evento = (EventoTeclado) perifericos.capturaDado(display, ConstantesApiAc.CAP_CODIGO_CARGA, 0, 
				  true,1, false);
			
		if ("VOLTA".equals(evento.getTeclaFinalizadora())) {
	
			return USER_CANCEL;
		}

		// Stores only the characters typed in this event, taken as the suffix of the read string.
		int index = evento.getStringLida().length() - evento.getNumCaracteresDigitados();
		baixatecnica.setCodigoCarga(evento.getStringLida().substring(index));

		return SUCESS;
	}

}
