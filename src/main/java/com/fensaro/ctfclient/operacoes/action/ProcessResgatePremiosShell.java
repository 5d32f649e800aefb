/*
 * Wraps MicResgatePremiosShell as a one-step process that maps SUCCESS to STATE_SUCESS and ERROR
 * to STATE_ERROR. The constructor first stores the integration input in the shared Contexto, and
 * initialize makes this step the start key.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicResgatePremiosShell;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessResgatePremiosShell extends com.fensaro.ctfclient.operacoes.Process {
	
	public ProcessResgatePremiosShell(ProcessConstructorArguments processArgument, EntradaCTFClientCtrl entradaIntegracao ) {
		
		super( processArgument );
		
		Contexto.getContexto().setEntradaIntegracao( entradaIntegracao );
		
	}

	@Override
	public void initialize() {
		
		// addAction returns the added Action here, so the forwards can be chained onto it.
		addAction( "resgatePremios", MicResgatePremiosShell.class)
				.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS ))
				.addActionForward(new ActionForward("ERROR", STATE_ERROR ));
		
		setStartKeyAction( "resgatePremios" );
    	
	}

}
