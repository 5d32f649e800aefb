/*
 * Asks the TEF API for a reprint and returns SUCESS or FAIL. execute shows a request message, sets
 * operation "F7" on the shared input and adds pinpad data. It copies the timeout from the output
 * already in the context, sends the request and stores the new output in the context.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.emv.SaidaGetInfoEMV;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.Date;

public class MicSolicitaReimpressao extends MicAbstractBase {

	/**
	 * Mensagem utilizada para indicar Sucesso
	 */
	public static final String SUCESS=  "SUCESS";
	
	/**
	 * Mensagem de retorno utilizada.
	 */
	public static final String USER_CANCEL = "USER_CANCEL";
	
	/**
	 * Mensagem de retorno utilizada.
	 */
	public static final String FAIL = "FAIL";
	

	/**
	 * Solicita a reimpressao.
	 * @param process
	 * @return
	 */
	@Override
	public String execute (Process process) throws ExcecaoNaoLocal{
		
		
		ControladorPerifericos perifericos = process.getPerifericos();
		
		perifericos.imprimeDisplay(new LayoutDisplay(inter.getMessage(MessageEnum.SOLREI_REQUEST)));
		

		//Descobrindo tipo de pinpad
		EntradaApiTefC entradaApiTef = contexto.getEntradaApiTefC();
		entradaApiTef.setOperacao("F7");
		// The consulted operation is cleared so that a value left by an earlier step is not sent
		// with this request.
		entradaApiTef.setOperacaoConsultada(null);
		
		try {
			// If getInfo throws, the serial number and getInfo return keep whatever the shared
			// input already held, and the pin type becomes "**" instead of "16".
			SaidaGetInfoEMV info = perifericos.getPinpad().getInfo();
			entradaApiTef.setNumeroSeriePin(info.getNumSeriePinpad());
			entradaApiTef.setRetornoGetInfo(info.getRetorno());
			
			entradaApiTef.setTipoPin("16");
		} catch (ExcecaoPerifericos e) {
			logger.warn("Nao foi possivel carregar as informacoes do pin: "+e.getMessage());
			entradaApiTef.setTipoPin("**");	
		}
		
        // The current time is sent as the client date.
        Date timeout = new Date();
        
        // The context must already hold an output from an earlier request, because its timeout is
        // reused here.
        entradaApiTef.setTimeoutCtf(this.contexto.getSaidaApiTefC().getTimeOutCTF());
        entradaApiTef.setDataCliente(timeout);

        // Efetua a solicitacao
        SaidaApiTefC apiCtfSaida = process.getApitef().solicitacao(this.contexto.getIdentApiTefC(), entradaApiTef);
        this.contexto.setSaidaApiTefC(apiCtfSaida);

        // On a nonzero return, the print type, transaction date and NSU on the shared context are
        // reset, so they do not carry into later steps.
        if (apiCtfSaida.getRetorno() != 0){
            this.contexto.setTipoImpressao(0);
            entradaApiTef.setDataTransacao(null);
            entradaApiTef.setNsuCtf(0);
            return FAIL;
        }
        
        // On success, the chip's final data from the response is copied to the shared input.
        entradaApiTef.setDadosFinaisChip(apiCtfSaida.getDadosFinaisChip());
       
		return SUCESS;
	}

}
