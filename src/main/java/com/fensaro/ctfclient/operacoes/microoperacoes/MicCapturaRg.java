/*
 * Captures the RG value into the shared API input and reports the outcome as one of four string
 * codes. It returns NOT_REQUIRED when an output record exists and does not ask for RG, and FILLED
 * when the input already holds one. Otherwise a value flagged by the integration input is copied
 * straight across. Only without that value is the operator prompted through the peripheral
 * controller, repeating until a non-empty value is accepted or the back key cancels.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicCapturaRg {
    
    

	public static final String SUCCESS = "SUCCESS";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String FILLED = "FILLED";
	public static final String NOT_REQUIRED = "NOT_REQUIRED";


	public MicCapturaRg() {
		// Nada a fazer
	}
	
	
	 public String execute(Process processo) throws ExcecaoNaoLocal {
	        InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
	        
	        
	        EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
	        EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
	        SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();
	        EventoTeclado evento;
	        String stringLida;
	        int numCars;

	        // A missing output record counts as requiring the capture, so the prompt still runs
	        // when no output exists yet.
	        if (saida == null || saida.isCapturaRg()) {
	            if (entrada.getRg() == null) {
	                // Se tiver autorizado captura de RG
	                // Pega RG do controlador se disponível
	                if (entradaIntegracao != null && entradaIntegracao.isRgCtrl()) {
	                    entrada.setRg(String.valueOf(entradaIntegracao.getRg()));
	                    return SUCCESS;
	                } else {
	                    ControladorPerifericos controlador = processo.getPerifericos();
	                    // Repete a captura enquanto nada for digitado ou o RG for rejeitado
	                    while (true) {
	                        LayoutDisplay layout = new LayoutDisplay(inter.getMessage(MessageEnum.CAPRG_TITLE));
	                        evento = (EventoTeclado) controlador.capturaDado(layout, ConstantesApiAc.CAP_RG);
	                        if (evento.getTeclaFinalizadora().equals("VOLTA")) {
	                            return USER_CANCEL;
	                        }
	                        // Only the trailing typed characters are kept: with a read string of 8
	                        // characters and 5 typed, posicao is 3 and the substring is the last
	                        // 5.
	                        int posicao = evento.getStringLida().length() - evento.getNumCaracteresDigitados();
	                        stringLida = evento.getStringLida().substring(posicao);
	                        numCars = stringLida.length();
	                        if (numCars > 0) {
	                            try {
	                                // If the setter rejects the value by throwing, the loop
	                                // prompts again instead of failing the operation.
	                                entrada.setRg(stringLida);
	                            } catch (Exception e) {
	                                continue;
	                            }
	                        }
	                        // An empty entry falls through here and re-prompts, so SUCCESS is
	                        // reached only after a non-empty value was stored.
	                        if (numCars != 0) {
	                            return SUCCESS;
	                        }
	                    }
	                }
	            } else {
	                return FILLED;
	            }
	        } else {
	            return NOT_REQUIRED;
	        }

	    }
}
