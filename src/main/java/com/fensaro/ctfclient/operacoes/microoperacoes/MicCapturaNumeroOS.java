/*
 * Captures the service order number for a manual technical write-off and stores it on the
 * context's DadosBaixaTecnicaManual. An existing non-null number returns FILLED. Otherwise a
 * single keyboard prompt runs: VOLTA returns USER_CANCEL, and any other ending stores the typed
 * text and returns SUCESS.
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

public class MicCapturaNumeroOS extends MicAbstractBase {
	
	public static final String FILLED = "FILLED";
	public static final String SUCESS = "SUCESS";
	public static final String USER_CANCEL = "USER_CANCEL";

	@Override
	public String execute(Process process) throws ExcecaoNaoLocal {
		
		ControladorPerifericos perifericos = process.getPerifericos();
		DadosBaixaTecnicaManual baixaTecnicaManual = contexto.getBaixaTecnicaManual();
		
		// getBaixaTecnicaManual is dereferenced without a null check, so the context must already
		// hold a write-off record.
		if (baixaTecnicaManual.getNumeroOS() != null)
			return FILLED;
		
		// The prompt is shown once, with no retry loop like the one in the address and cheque
		// captures.
		EventoTeclado eventoTeclado = (EventoTeclado) perifericos
				.capturaDado(
						new LayoutDisplay((inter.getMessage(MessageEnum.CAPNUMOS_TITLE))),
						ConstantesApiAc.CAP_NUMERO_OS, 0, true, 1, true);

		if ("VOLTA".equals(eventoTeclado.getTeclaFinalizadora()))
			return USER_CANCEL;
		
		// Keeps the last typed characters, so "00042" with 2 characters typed stores "42".
		int inicio = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
		baixaTecnicaManual.setNumeroOS(eventoTeclado.getStringLida().substring(inicio));

		return SUCESS;
	}
}
