/*
 * Captures an occurrence code into the manual technical write-off data held by the inherited
 * context. It prompts once on the keypad, unless a code is already present. The message helper and
 * the context come from MicAbstractBase.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.model.DadosBaixaTecnicaManual;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;


public class MicCapturaCodigoOcorrencia extends MicAbstractBase {
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String FILLED = "FILLED";
	public static final String SUCESS = "SUCESS";


	@Override
	public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {
		EventoTeclado teclado;
		ControladorPerifericos perifericos = process.getPerifericos();
		DadosBaixaTecnicaManual dadosBaixaManual = contexto.getBaixaTecnicaManual();
		// Any non-null code, even an empty string, counts as already filled.
		if (dadosBaixaManual.getCodigoOcorrencia() != null) {
			return FILLED;
		}
		int posicao;

		teclado = (EventoTeclado) perifericos.capturaDado(new LayoutDisplay(inter.getMessage(MessageEnum.CAPCODOCO_TITLE)), ConstantesApiAc.CAP_CODIGO_OCORRENCIA, 0, true, 1, false);
		// Cancelling leaves the occurrence code null, so the next call prompts again.
		if ("VOLTA".equals(teclado.getTeclaFinalizadora())) {
			return USER_CANCEL;
		} else {
			posicao = teclado.getStringLida().length() - teclado.getNumCaracteresDigitados();
			// Only the typed tail of the read string is stored, and it is not trimmed; with zero
			// typed characters an empty string is stored.
			dadosBaixaManual.setCodigoOcorrencia(teclado.getStringLida().substring(posicao));
		}
		// Callers match on this class's constant, whose value is "SUCESS".
		return SUCESS;
	}

}
