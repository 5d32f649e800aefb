/*
 * Lets the operator pick a fuel-control service code from the list in the output record and stores
 * the chosen code in the API input. The list is shown as a menu of code-description items, and the
 * operator's typed entry, not a menu index, becomes the code. The prompt repeats until the code is
 * non-zero and, when the output restricts capture, present in the list. The back key returns
 * USERCANCEL, any other finishing key besides ENTRA returns ERROR, and without a list the step
 * returns UNECESSARY.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.DadosServicosFuelControl;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.ItemMenu;
import com.fensaro.ctfclient.tools.devices.display.LayoutMenu;
import com.fensaro.ctfclient.tools.util.StringUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.List;

public class MicCapturaServicoFuelControl {
    
    public static final String SUCCESS = "SUCCESS";
    public static final String USERCANCEL = "USERCANCEL";
    public static final String ERROR = "ERROR";
    public static final String UNECESSARY = "UNECESSARY";
    
    public String execute(Process processo) throws ExcecaoNaoLocal {
        InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
        ControladorPerifericos controlador = processo.getPerifericos();
        EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
        SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();
        
        // A null output means no services are listed, so the capture is unnecessary.
        List<DadosServicosFuelControl> servicosFuelControl = saida != null ? saida.getServicosFuelControl() : null;
        if(servicosFuelControl != null) {
        	EventoTeclado evento;
        	String codigoServico;
        	
        	do {
        		codigoServico = null;
        		// The menu is rebuilt on every pass, so each retry shows the full list again.
        		LayoutMenu menu = new LayoutMenu(inter.getMessage(MessageEnum.CAPSERVICO_FUEL_CONTROL_TITLE), false);
        		
        		for(DadosServicosFuelControl servCtr : servicosFuelControl) {
        			menu.addItem(new ItemMenu(servCtr.getCodigo() + "-" + servCtr.getDescricao()));
        		}
        		String msgOperador[] = new String[1];
        		msgOperador[0] = inter.getMessage(MessageEnum.CAPCODIGO_SERVICO_FUEL_CONTROL);
        		evento = controlador.imprimeMenu(menu,msgOperador,ConstantesApiAc.CAP_SERVICO_CONVENIO_COMBUSTIVEL);
        		
        		if (evento.getTeclaFinalizadora().equals("ENTRA")) {
        			int posicao = evento.getStringLida().length() - evento.getNumCaracteresDigitados();
        			codigoServico = evento.getStringLida().substring(posicao);
        			// The typed suffix is left-padded with '0' to two characters, so an entry of 5
        			// becomes 05 and an empty entry becomes 00, which the loop condition rejects.
        			codigoServico = StringUtil.completaString(codigoServico, 2, '0', StringUtil.COMPLETAR_ESQUERDA);
        			
        		} else if(evento.getTeclaFinalizadora().equals("VOLTA")) {
        			return USERCANCEL;
        		} else {
        			return ERROR;
        		}
        	} while ((codigoServico == null)||
        			 (codigoServico.equals("00"))|| 
                     ((saida != null && saida.isRestringeCapturaServico()&&!isServicoDisponivel(codigoServico,servicosFuelControl))));
        
        	
        	// Only a code that passed every loop check reaches this store.
        	entrada.setServicoFuelControl(codigoServico);
        	
        } else {
        	return UNECESSARY;
        }

        return SUCCESS;
    }
    
    /**
     * Matches by exact string equality, so a list code is found only if it has the same
     * two-character padded form as the entry.
     */
    private boolean isServicoDisponivel(String codigoServico, List<DadosServicosFuelControl> servicosFuelControl ){
    	for(DadosServicosFuelControl servCtr :servicosFuelControl) {
    		if(servCtr.getCodigo().equals(codigoServico)) {
    			return true;
    		}
    	}
    	
    	return false;
    }
}
