/*
 * Asks for the number of items on the keypad and stores it in the request, unless a positive
 * quantity is already there, in which case it returns FILLED without prompting.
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

public class MicCapturaQuantiaItens {
	
	public static String SUCCESS     = "SUCCESS";
	public static String FILLED      = "FILLED";
	public static String USER_CANCEL = "USER_CANCEL";
	
	public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {
		
		InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		if (entradaApiTefC.getQuantiaItens() > 0) return FILLED;
		
		LayoutDisplay layoutDisplay = new LayoutDisplay(inter.getMessage(MessageEnum.CAPQUAITE_TITLE));
		ControladorPerifericos perifericos = process.getPerifericos();
		EventoTeclado eventoTeclado = (EventoTeclado) perifericos.capturaDado(layoutDisplay, ConstantesApiAc.CAP_QUANTIA_ITENS);
		// Only the VOLTA key cancels; any other finishing key goes on to parse the input.
		if (eventoTeclado.getTeclaFinalizadora().equals("VOLTA")) return USER_CANCEL;
		
		// The read string can be longer than what was typed, so only the last
		// getNumCaracteresDigitados characters are kept: "0012" with 2 typed gives index 2 and
		// "12".
		int i = eventoTeclado.getStringLida().length()-eventoTeclado.getNumCaracteresDigitados();
		final String stringLida = eventoTeclado.getStringLida().substring(i);			
		// Integer.parseInt throws NumberFormatException for an empty or non-digit substring.
		int quantiaItens = Integer.parseInt(stringLida);
		
		entradaApiTefC.setQuantiaItens(quantiaItens);
		
		return SUCCESS;
	}
	
}
