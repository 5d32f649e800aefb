/*
 * Builds a linear flow for a cash payment benefit: send the 1F message, read the value, capture
 * the CPF, capture the operator ID, then request the benefit. addAction(key, class) returns the
 * new action, so its forwards are chained directly. Invalid input repeats the same step, and
 * cancel or error codes end the process in a terminal state.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCpf;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaMatriculaOperador;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FPagamentoDinheiroBrPremmia;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitaPagamentoDinheiroBrPremmia;

public class ProcessPagamentoDinheiroBrPremmia  extends com.fensaro.ctfclient.operacoes.Process{

	/**
	 * Unlike the drogao process, nothing is written to the context here.
	 */
	public ProcessPagamentoDinheiroBrPremmia(final ProcessConstructorArguments pArgs){
		super(pArgs);
	}
	
	@Override
	public void initialize() {
		
		/******************************************************************/
		/** MENSAGEM 1F *****************************************/
		/******************************************************************/
		
		addAction("solicita1F", MicEnvio1FPagamentoDinheiroBrPremmia.class)
		   .addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC))
		   .addActionForward(new ActionForward("SUCESS", "capturaValor"));
		
		// ERROR_AC here ends in STATE_ERROR, while the same code from solicita1F ends in
		// STATE_ERROR_INTEGRATOR_AC.
		addAction("capturaValor", MicLeituraValor.class)
	       .addActionForward(new ActionForward("ERROR_AC", STATE_ERROR))
		   .addActionForward(new ActionForward("FILLED", "capturaCpf"))
		   .addActionForward(new ActionForward("INVALID_NUMBER", "capturaValor"))
		   .addActionForward(new ActionForward("SUCESS", "capturaCpf"))
		   .addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		   
		// INVALID_CPF repeats this step, INVALID_CPF_AC ends the process, and SUCCESS, FILLED and
		// UNNECESSARY all continue. Cancel is spelled USER_CANCEL here but USERCANCEL in
		// capturaValor.
		addAction("capturaCpf", MicCapturaCpf.class)
		   .addActionForward(new ActionForward("FILLED", "capturaOperador"))
		   .addActionForward(new ActionForward("INVALID_CPF", "capturaCpf"))
		   .addActionForward(new ActionForward("INVALID_CPF_AC", STATE_ERROR_INTEGRATOR_AC))
		   .addActionForward(new ActionForward("SUCCESS", "capturaOperador"))
		   .addActionForward(new ActionForward("UNNECESSARY", "capturaOperador"))
		   .addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		   
		// Three outcomes lead to the benefit request; only USER_CANCEL stops the flow.
		addAction("capturaOperador", MicCapturaMatriculaOperador.class)
		   .addActionForward(new ActionForward("SUCCESS", "solicitaGeracaoBeneficio"))
		   .addActionForward(new ActionForward("FILLED", "solicitaGeracaoBeneficio"))
		   .addActionForward(new ActionForward("NOT_REQUIRED", "solicitaGeracaoBeneficio"))
		   .addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		   
		addAction("solicitaGeracaoBeneficio", MicSolicitaPagamentoDinheiroBrPremmia.class)
		   .addActionForward(new ActionForward("ERROR", STATE_ERROR))
		   .addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		
		// Execution starts with the 1F message, so the value is read only after it succeeds.
		setStartKeyAction("solicita1F");
	}

}
