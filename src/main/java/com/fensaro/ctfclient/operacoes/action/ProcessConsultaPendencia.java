/*
 * Registers a single-step flow that runs MicConsultaPendencias and ends in STATE_SUCESS on SUCESS
 * or UNECESSARY, or in STATE_ERROR on ERROR. The constructor only stores the integration input in
 * the shared Contexto.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicConsultaPendencias;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessConsultaPendencia extends com.fensaro.ctfclient.operacoes.Process {
	
    public ProcessConsultaPendencia(ProcessConstructorArguments processConstructorArguments,EntradaCTFClientCtrl entrada){ 
		super(processConstructorArguments);
		Contexto.getContexto().setEntradaIntegracao(entrada);
    }
    
    @Override
    public void initialize() { 
    	Action action = null;
    	    	
    	action = new Action("consultaPendencia", MicConsultaPendencias.class);
    	action.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
    	// The error key here is written ERROR, not ERRO, and is matched as written.
    	action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
    	action.addActionForward(new ActionForward("UNECESSARY", STATE_SUCESS));
    	addAction(action);

    	// The start key is set after the action is registered.
    	setStartKeyAction("consultaPendencia");
    }


  
}
