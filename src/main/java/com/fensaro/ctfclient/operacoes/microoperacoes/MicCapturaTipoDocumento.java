/*
 * Decides the document type for the API input, with 1 and 2 as the only valid codes. A positive
 * value already present is kept as FILLED. An integration value is checked and copied when
 * flagged. A multi-terminal integration without it records an error. Otherwise the operator
 * chooses CPF or CNPJ from a menu.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicCapturaTipoDocumento {
	
	/**
	 * Result codes returned by execute.
	 */
	public static final String FILLED = "FILLED";
    public static final String USER_CANCEL = "USER_CANCEL";
    public static final String ERROR_AC = "ERROR_AC";
    public static final String SUCESS = "SUCESS";
    
    public MicCapturaTipoDocumento() {
        super();
    }
    
    public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {
        
        InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
        EntradaApiTefC entradaAC = Contexto.getContexto().getEntradaApiTefC();
        
        // Only positive values count as filled; zero or negative values lead to capture.
        if (entradaAC.getTipoDocumento()>0) 
        	return FILLED;
        
        if (Contexto.getContexto().getEntradaIntegracao() != null){
            // A flagged integration value must be 1 or 2; anything else records
            // TIPO_DOCUMENTO_INVALIDO and returns ERROR_AC without prompting.
            if (Contexto.getContexto().getEntradaIntegracao().isTipoDocumentoCtrl() ){
                
                if (Contexto.getContexto().getEntradaIntegracao().getTipoDocumento() != 1
                    && Contexto.getContexto().getEntradaIntegracao().getTipoDocumento() != 2){
                    Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.TIPO_DOCUMENTO_INVALIDO,
                                                    "TIPO DE DOCUMENTO INVALIDO"));
                    return ERROR_AC;
                }
                
                entradaAC.setTipoDocumento(Contexto.getContexto().getEntradaIntegracao().getTipoDocumento());  
                return SUCESS;
                
            }
            
            // Multi-terminal integrations cannot prompt, so a missing document type is an error
            // recorded with the text for an absent value.
            if (Contexto.getContexto().getEntradaIntegracao().isMultiTerminal()){
                Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.TIPO_DOCUMENTO_INVALIDO,
                                                "TIPO DE DOCUMENTO AUSENTE"));
                return ERROR_AC;
            }
        } 
        
        ControladorPerifericos cp = process.getPerifericos();
        
        LayoutMenu menu = null;
        int ret;
        
        menu = new LayoutMenu(inter
                .getMessage(MessageEnum.CAPTIPDOC_TITLE), true);
        menu.addItem(new ItemMenu(inter
                .getMessage(MessageEnum.CAPTIPDOC_CPF), "1"));
        menu.addItem(new ItemMenu(inter
                .getMessage(MessageEnum.CAPTIPDOC_CNPJ), "2"));
        
        ret = cp.imprimeMenu(menu);
        
        // -1 from imprimeMenu means the operator cancelled.
        if (ret==-1)
            return USER_CANCEL;
        
        // The selected item number is mapped to the stored document code: item 1 stores 2 and item
        // 2 stores 1; any other return stores nothing but still reports SUCESS.
        switch (ret) {
        case 1: entradaAC.setTipoDocumento(2); break;
        case 2: entradaAC.setTipoDocumento(1); break;
        }
        return SUCESS;
    }
}
