/*
 * Prompts for the depositor's document on a domestic transfer and stores the typed text in
 * EntradaApiTefC. It returns USERCANCEL on VOLTA and SUCCESS otherwise, with no length or format
 * check on the document.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicCapturaDepositanteTransferenciaDomestica {

	public static final String SUCCESS = "SUCCESS";
    public static final String ERROR = "ERROR";
    public static final String USERCANCEL = "USERCANCEL";
    public static final String UNECESSARY = "UNECESSARY";
    
    public String execute(Process process) throws ExcecaoNaoLocal {
    	
    	InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
    	
		ControladorPerifericos perifericos = process.getPerifericos();
		
		// Uses the capture overload that takes only the display layout and the field constant.
		EventoTeclado retorno = (EventoTeclado)perifericos.capturaDado(
				new LayoutDisplay(inter.getMessage(MessageEnum.CAPDEPOSITANTE_TRANSFERENCIA_DOMESTICA_TITLE)), 
				ConstantesApiAc.CAP_DOCUMENTO_DEPOSITANTE);

		if(retorno.getTeclaFinalizadora().equals("VOLTA")){
			return USERCANCEL;		
		}
		
		// o documento digitado fica no final da string lida
		int inicio = retorno.getStringLida().length() - retorno.getNumCaracteresDigitados();
		// The typed text is taken from the end of the buffer, unlike the date captures, which read
		// from the start. For example, a 20-character read string with 11 characters typed gives a
		// start of 9, so the substring keeps the last 11 characters.
		String documentoDepositante = retorno.getStringLida().substring(inicio);
		
		Contexto.getContexto().getEntradaApiTefC().setDocumentoDepositante(documentoDepositante);
		return SUCCESS;
    }
}
