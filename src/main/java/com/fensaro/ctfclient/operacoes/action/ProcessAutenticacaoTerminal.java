/*
 * Single-step flow that runs the terminal authentication micro-operation and maps its three
 * results straight to the success, user cancel or error states.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicAutenticacao;

/**
 * Autenticacao do terminal pedida pela automacao: roda so a autenticacao, sem o processo de
 * integracao em volta.
 */
public class ProcessAutenticacaoTerminal extends com.fensaro.ctfclient.operacoes.Process {

	public ProcessAutenticacaoTerminal(ProcessConstructorArguments args) {
		super(args);
	}

	@Override
	public void initialize() {
		// Unlike the other processes, this action receives a MicAutenticacao instance rather than
		// a class, and the instance is built anew each time initialize runs.
		Action actionAutenticacao = new Action("autenticacao", new MicAutenticacao());
		actionAutenticacao.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		actionAutenticacao.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		actionAutenticacao.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(actionAutenticacao);

		setStartKeyAction("autenticacao");
	}
}
