/*
 * Fills in the original terminal number on the API input before later steps run. If the input
 * already holds a number, the method returns FILLED; if the response does not ask for one, it
 * returns NOT_REQUIRED. Otherwise it prompts on the keypad until a non-blank value is typed or the
 * user presses back. The typed value is stored on the shared input object, where later
 * micro-operations read it from the context.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicCapturaNumeroTerminalOriginal extends MicAbstractBase {

	public static final String FILLED = "FILLED";

	public static final String NOT_REQUIRED = "NOT_REQUIRED";
	
	public static final String SUCCESS = "SUCCESS";

	public static final String USER_CANCEL = "USER_CANCEL";
	
	@Override
	public String execute(Process operacao) throws ExcecaoNaoLocal {
		
		EntradaApiTefC entrada = this.contexto.getEntradaApiTefC();
		SaidaApiTefC saida = this.contexto.getSaidaApiTefC();
		
		if(!StringUtil.isEmpty(entrada.getNumeroTerminalOriginal())){
			return FILLED;
		}
		
		if(!saida.isCapturaNumeroTerminalOriginal()){
			return NOT_REQUIRED;
		}
		
			// Starts as null, but the loop always runs at least once, so a value has been assigned
			// by the time it is stored.
			String numeroTerminalOuriginalDigitado = null;
			boolean continuarLoop = true;
			while (continuarLoop) {
				EventoTeclado eventoTeclado = (EventoTeclado) operacao.getPerifericos().capturaDado(new LayoutDisplay(inter.getMessage(MessageEnum.CAPNUMTERORI_TITLE)), ConstantesApiAc.CAP_NUM_TERMINAL_ORIGINAL);

				// A "VOLTA" finishing key returns at once and leaves the input's terminal number
				// untouched.
				if (eventoTeclado.getTeclaFinalizadora().equals("VOLTA")) {
					return USER_CANCEL;
				}
				
				// Only the characters the user actually typed are kept, counted from the end of
				// the read string. With a 10-character read string and 4 keys typed, substring(6)
				// keeps the last four, and trim then drops padding spaces.
				String stringDigitada =	eventoTeclado.getStringLida().substring(eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados()).trim();
				numeroTerminalOuriginalDigitado = stringDigitada;
					
				// captures again while nothing was typed
				continuarLoop = numeroTerminalOuriginalDigitado.length() == 0;
			}
			entrada.setNumeroTerminalOriginal(numeroTerminalOuriginalDigitado);
			logger.debug(String.format("Entrada valida de numero de terminal original = %s", numeroTerminalOuriginalDigitado));
			
			return SUCCESS;
	}
}
