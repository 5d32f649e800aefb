/*
 * Captures a CPF and then runs the promotion query, as a two-step Process whose integration entry
 * is stored in the shared Contexto by the constructor.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCpf;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicConsultaPromocao;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessConsultaCPFPromocaoShell extends com.fensaro.ctfclient.operacoes.Process {

	public ProcessConsultaCPFPromocaoShell(ProcessConstructorArguments arguments, EntradaCTFClientCtrl entradaTr) {
		super(arguments);
		Contexto.getContexto().setEntradaIntegracao(entradaTr);
	}
	
	@Override
	public void initialize(){
		// addAction returns an object whose addActionForward calls chain, so the forwards are
		// attached inline. SUCCESS, FILLED and UNNECESSARY all continue to the query, and
		// INVALID_CPF asks again while INVALID_CPF_AC ends the process.
		addAction("capturaCpf", MicCapturaCpf.class)
		.addActionForward(new ActionForward("SUCCESS", "consultaPromocao"))
		.addActionForward(new ActionForward("FILLED", "consultaPromocao"))
		.addActionForward(new ActionForward("UNNECESSARY", "consultaPromocao"))
		.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL))
		.addActionForward(new ActionForward("INVALID_CPF", "capturaCpf"))
		.addActionForward(new ActionForward("INVALID_CPF_AC", STATE_ERROR_INTEGRATOR_AC));

		// The query has only two outcomes: SUCCESS ends in STATE_SUCESS and ERROR ends in
		// STATE_ERROR.
		addAction("consultaPromocao", MicConsultaPromocao.class)
		.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS))
		.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		
		setStartKeyAction("capturaCpf");
	}
}
