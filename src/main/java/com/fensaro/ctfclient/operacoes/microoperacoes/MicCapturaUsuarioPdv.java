/*
 * Sets the PDV user code on the API input, taking it from the integration input when its control
 * flag is set. Otherwise the code is typed on the device, but only under conditions checked by
 * isCaptura and the multi-terminal flag. In every other case the step returns SUCCESS without
 * setting any code. Backing out with the VOLTA key returns USER_CANCEL.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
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

public class MicCapturaUsuarioPdv {

	public static final String SUCCESS     = "SUCCESS";
	public static final String USER_CANCEL = "USER_CANCEL";
	
	public String execute(Process processo) throws ExcecaoNaoLocal {
		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
		EntradaCTFClientCtrl entradaCTFClient = Contexto.getContexto().getEntradaIntegracao();

	    if (entradaCTFClient != null && entradaCTFClient.isCodigoUsuarioPdvCtrl()) {
	        entrada.setCodigoUsuarioPdv(entradaCTFClient.getCodigoUsuarioPdv());
	        return SUCCESS;
	    }
	    
	    InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
	    // Because isCaptura requires integration input, a null input never leads to capture. The
	    // prompt appears only when the input exists, is not multi-terminal and carries
	    // OP_CONSULTA_ANALITICA_SPC.
	    if ((entradaCTFClient == null || !entradaCTFClient.isMultiTerminal()) && isCaptura(processo)) {
			ControladorPerifericos controladorPerifericos = processo.getPerifericos();
			LayoutDisplay layoutDisplay = new LayoutDisplay(inter.getMessage(MessageEnum.CAPUSUPDV_TITLE));
			EventoTeclado eventoTeclado = (EventoTeclado) controladorPerifericos.capturaDado(layoutDisplay, ConstantesApiAc.CAP_USUARIO_PDV);
			if (eventoTeclado.getTeclaFinalizadora().equals("VOLTA")) return USER_CANCEL;
			
			// only the characters actually typed, at the end of the read string
			int startIndex = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();
			// For example, a read string of ten characters whose last four were typed gives start
			// index 6, so only those four characters are kept, and trim then removes surrounding
			// spaces.
			entrada.setCodigoUsuarioPdv(eventoTeclado.getStringLida().substring(startIndex).trim());
	    }

		return SUCCESS;
	}

    /**
     * Compares the operation in the context's integration input with the SPC analytical query key.
     * With no integration input it returns false.
     */
    private boolean isCaptura(Process processo) {
        EntradaCTFClientCtrl entradaCTFClient = Contexto.getContexto().getEntradaIntegracao();
        return (entradaCTFClient != null && entradaCTFClient.getOperacao() == OperationEnum.OP_CONSULTA_ANALITICA_SPC.getKey());
    }

}
