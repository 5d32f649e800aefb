/*
 * Sets the PIN code in the shared API input and returns FILLED if one is already present.
 * Otherwise the keypad prompt repeats until a non-empty entry is made or "VOLTA" cancels. The
 * typed tail of the read string is stored without trimming.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicCapturaCodigoPin {
	
	public static final String FILLED = "FILLED" ;
	public static final String SUCCESS = "SUCCESS" ;
	public static final String USER_CANCEL = "USER_CANCEL" ;
	
	
	public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {
		InternacionalizacaoUtil internacionalizacao = InternacionalizacaoUtil.getInstance();
		
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		
		if (entradaApiTefC.getCodigoPin() != null) {
			return FILLED;
		}
		
		int posicao;
		String codigo = null;
		EventoTeclado teclado;
		// Zero forces the first prompt, and zero typed characters keep the loop running.
		int capturaComSucesso = 0;
		
		ControladorPerifericos perifericos = process.getPerifericos();
		
		// repeat while nothing has been typed
		while (capturaComSucesso == 0) {			
			teclado = (EventoTeclado) perifericos.capturaDado(new LayoutDisplay(internacionalizacao.getMessage(MessageEnum.CAPCODIGO_PIN_TITLE)), 
					ConstantesApiAc.CAP_CODIGO_PIN);
			// A cancel returns before anything is written, so the PIN stays null.
			if (teclado.getTeclaFinalizadora().equals("VOLTA")) {
				return USER_CANCEL;
			}
			// Any positive count ends the loop after this pass, so the code assigned below is the
			// one that is stored.
			capturaComSucesso = teclado.getNumCaracteresDigitados();
			// For example, a read string "ABC123" with 3 typed characters gives position 3 and the
			// code "123".
			posicao = teclado.getStringLida().length() - teclado.getNumCaracteresDigitados();
			codigo = teclado.getStringLida().substring(posicao);
		}
		
		entradaApiTefC.setCodigoPin(codigo);		
		return SUCCESS;
	}
}
