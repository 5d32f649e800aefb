/*
 * Runs a single communication test step and ends in success or error according to its outcome. The
 * constructor first records the operation type on the shared Contexto.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicTesteComunicacao;

public class ProcessTesteComunicacao extends com.fensaro.ctfclient.operacoes.Process {

	public ProcessTesteComunicacao(final ProcessConstructorArguments aProcessConstructorArguments) {
		super(aProcessConstructorArguments);

		// The type is stored as the enum constant's description text, not as the constant itself.
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_TESTE_COMUNICACAO_5N.getDescription());
	}

	@Override
	public void initialize() {

		final Action testeComunicacao = new Action("testeComunicacao", MicTesteComunicacao.class);
		// No other outcome of the test step is mapped.
		testeComunicacao.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		testeComunicacao.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(testeComunicacao);
		
		setStartKeyAction("testeComunicacao");
	}
	
}
