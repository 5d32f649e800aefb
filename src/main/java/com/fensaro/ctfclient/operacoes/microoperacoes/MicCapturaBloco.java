/*
 * Fills the block field of the shared TEF input from the first source that applies: a value
 * already present, the integration input, or keyboard capture on the peripherals. Each path
 * returns one of the outcome strings below, and the caller uses that string to pick the next step.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import org.apache.commons.lang3.StringUtils;

public class MicCapturaBloco {

	public static final String SUCESS = "SUCESS";
	public static final String FILLED = "FILLED";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String SUCCESS_BLANK = "SUCCESS_BLANK";

	public String execute(Process process) throws ExcecaoNaoLocal {
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();

		// An existing block, even an empty one, ends the step at once, so a repeated call never
		// prompts again.
		if (entradaApiTefC.getBloco() != null) {
			return FILLED;
		}

		if (Contexto.getContexto().getEntradaIntegracao() != null) {
			if (Contexto.getContexto().getEntradaIntegracao().isBlocoCtrl()) {
				entradaApiTefC.setBloco(Contexto.getContexto().getEntradaIntegracao().getBloco());
				return SUCESS;
			}
			// A multi-terminal integration without a controlled block gets an empty block instead
			// of a prompt. The block flag is tested first, so it wins when both flags are set.
			if(Contexto.getContexto().getEntradaIntegracao().isMultiTerminal()) {
				entradaApiTefC.setBloco(StringUtils.EMPTY);
				return SUCCESS_BLANK;
			}
		}

		ControladorPerifericos perifericos = process.getPerifericos();
		LayoutDisplay layout = new LayoutDisplay(inter.getMessage(MessageEnum.CAPBLO_TITLE));
		EventoTeclado teclado = (EventoTeclado)perifericos.capturaDado(layout, ConstantesApiAc.CAP_BLOCO_ENDERENCO);

		if (teclado.getTeclaFinalizadora().equals("VOLTA")) {
			return USER_CANCEL;
		} else {
			// Keeps only the characters typed in this capture: with a 10-character read string and
			// 4 typed, inicio is 6 and the last 4 characters are stored.
			int inicio = teclado.getStringLida().length()  - teclado.getNumCaracteresDigitados();
			entradaApiTefC.setBloco(teclado.getStringLida().substring(inicio));
			return SUCESS;

		}
	}
}
