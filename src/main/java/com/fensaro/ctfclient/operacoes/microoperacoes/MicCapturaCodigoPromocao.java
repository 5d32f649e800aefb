/*
 * Sets the Dotz promotion code in the API input with one keypad prompt, unless a code is already
 * set. "VOLTA" cancels without writing. The typed tail of the read string is stored untrimmed,
 * even when it is empty.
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

public class MicCapturaCodigoPromocao {
		
	/**
	 * These constants are static but not final, so the language allows reassigning them at
	 * runtime.
	 */
	public static String FILLED = "FILLED" ;
	public static String SUCCESS = "SUCCESS" ;
	public static String USER_CANCEL = "USER_CANCEL" ;
	
	public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {
		InternacionalizacaoUtil internacionalizacao = InternacionalizacaoUtil.getInstance();
		
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		
		// Only null triggers the prompt, so an empty code stored by an earlier call counts as
		// filled.
		if (entradaApiTefC.getCodigoPromocaoDotz() != null) {
			return FILLED;			
		}
				
		EventoTeclado teclado = null;
		ControladorPerifericos perifericos; 
		LayoutDisplay layout;
		int posicao;
		
		perifericos = process.getPerifericos();		
		layout = new LayoutDisplay(internacionalizacao.getMessage(MessageEnum.CAPCODPRO_TITLE));
		teclado = (EventoTeclado)perifericos.capturaDado(layout, ConstantesApiAc.CAP_CODIGO_PROMOCAO);
		
		if(teclado.getTeclaFinalizadora().equals("VOLTA")){
			return USER_CANCEL;
		}
		// For example, a read string "PROMO X9" with 2 typed characters gives position 8 - 2 = 6
		// and the code "X9".
		posicao = teclado.getStringLida().length() - teclado.getNumCaracteresDigitados();
		entradaApiTefC.setCodigoPromocaoDotz(teclado.getStringLida().substring(posicao));
		return SUCCESS;
	}

}
