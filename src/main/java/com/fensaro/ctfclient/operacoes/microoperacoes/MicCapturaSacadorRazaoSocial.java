/*
 * Captures the sacador's razão social into the API input with a single prompt. It returns FILLED
 * when a value is already present, NOT_REQUIRED when the output record does not ask for it,
 * USER_CANCEL on the back key, and SUCCESS after storing. The already-filled check comes before
 * the requirement flag, so a preset value is reported as FILLED even when capture is not
 * requested.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicCapturaSacadorRazaoSocial {

    public static final String SUCCESS = "SUCCESS";
    public static final String USER_CANCEL = "USER_CANCEL";	
	public static final String FILLED = "FILLED";
	public static final String NOT_REQUIRED = "NOT_REQUIRED";
    
    public String execute(Process processo) throws ExcecaoNaoLocal {
        InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

        EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
        SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();
        if(entrada.getSacadorRazaoSocial() != null) {
        	return FILLED;
        }
        if(saida.isCapturaSacadorRazaoSocial()) {
        	ControladorPerifericos controlador = processo.getPerifericos();
        	LayoutDisplay layout = new LayoutDisplay(inter.getMessage(MessageEnum.CAPSACRAZSOC_TITLE));

        	EventoTeclado evento = (EventoTeclado) controlador.capturaDado(layout,ConstantesApiAc.CAP_SACADOR_RAZAO_SOCIAL);

        	if (evento.getTeclaFinalizadora().equals("VOLTA")) {
        		return USER_CANCEL;
        	}

        	// posicao keeps only the typed trailing characters; when nothing was typed it equals
        	// the length and an empty string is stored, which a later run then reports as FILLED
        	// because it is no longer null.
        	int posicao = evento.getStringLida().length() - evento.getNumCaracteresDigitados();

        	entrada.setSacadorRazaoSocial(evento.getStringLida().substring(posicao));
        } else {
        	return NOT_REQUIRED;
        }
        return SUCCESS;
    }

}
