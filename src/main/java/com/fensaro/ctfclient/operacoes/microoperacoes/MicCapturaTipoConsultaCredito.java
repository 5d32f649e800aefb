/*
 * Decides the credit consultation type (1 or 2) for the API input. A non-zero value already
 * present is kept as FILLED. When the integration input carries the type, it must be 1 or 2 or an
 * integration error is recorded. A multi-terminal integration that omits the type is also an
 * error. Otherwise the operator picks from a two-item menu.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicCapturaTipoConsultaCredito { 
	
	/**
	 * Result codes returned by execute.
	 */
	public static final String FILLED = "FILLED";
    public static final String USER_CANCEL = "USER_CANCEL";
    public static final String SUCCESS = "SUCCESS";
    public static final String INVALID_TIPO_CONSULTA_AC = "INVALID_TIPO_CONSULTA_AC"; 
    
    public MicCapturaTipoConsultaCredito() {
        super();
    }
    
    public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {
        
        EntradaApiTefC entradaAC = Contexto.getContexto().getEntradaApiTefC();
        EntradaCTFClientCtrl entradaCTFClient = Contexto.getContexto().getEntradaIntegracao();
        
        // Zero means not yet set; any other value is kept.
        if (entradaAC.getTipoConsultaCredito()!=0) 
            return FILLED;

		if (entradaCTFClient !=null) {
			// A flagged value from the integration input is validated before being copied; only 1
			// and 2 are accepted.
			if (entradaCTFClient.isTipoConsultaSpcCtrl() ) {
				int tipoConsultaSPC = entradaCTFClient.getTipoConsultaSpc();
				if (tipoConsultaSPC != 1 && tipoConsultaSPC != 2) {
					Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.TIPO_CONSULTA_SPC_INVALIDO,
							"O tipo da consulta SPC é inválido, utilizar 1 \u0096 Automática ou 2 \u0096 mandatória"));
		            return INVALID_TIPO_CONSULTA_AC;
				} 
				entradaAC.setTipoConsultaCredito(tipoConsultaSPC);  
				return SUCCESS;
			}
			
			// Multi-terminal integrations cannot prompt, so a missing type is recorded with the
			// same error code as an invalid one.
			if (entradaCTFClient.isMultiTerminal()) {
				Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.TIPO_CONSULTA_SPC_INVALIDO,
						"O tipo da consulta SPC é inválido, utilizar 1 \u0096 Automática ou 2 \u0096 mandatória"));
	            return INVALID_TIPO_CONSULTA_AC;
			}
		}
        
        InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
		ControladorPerifericos cp = process.getPerifericos();

		LayoutMenu menu = new LayoutMenu(inter
				.getMessage(MessageEnum.CAPTIPCONSPC_TITLE), true);
		menu.addItem(new ItemMenu(inter
				.getMessage(MessageEnum.CAPTIPCONSPC_CONSULTA_AUTOMATICA), "1"));
		menu.addItem(new ItemMenu(inter
				.getMessage(MessageEnum.CAPTIPCONSPC_CONSULTA_MANDATORIA), "2"));

		// imprimeMenu returns -1 on cancel; otherwise the result is matched against the item
		// values "1" and "2".
		int ret = cp.imprimeMenu(menu);
        
		if (ret==-1)
            return USER_CANCEL;
        
		// A return other than 1 or 2 leaves the type unset but still reports SUCCESS.
		switch(ret) {
		case 1: entradaAC.setTipoConsultaCredito(1); break;
		case 2: entradaAC.setTipoConsultaCredito(2); break;
		}
        return SUCCESS;
    }
}
