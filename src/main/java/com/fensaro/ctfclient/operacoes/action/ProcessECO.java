/*
 * Sends an ECO transaction. The constructor records the OP_ECO description as the operation type
 * in the shared context, and initialize wires a send step to a communication check.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvioTransacaoECO;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;

/**
 * Processo de envio de transacao ECO.
 */
public class ProcessECO extends com.fensaro.ctfclient.operacoes.Process {

	/**
	 * Metodo Construtor do processo ECO.
	 */
	public ProcessECO(ProcessConstructorArguments contructorParameters) {
		super(contructorParameters);
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_ECO.getDescription());
	}

	@Override
	public void initialize() {

		// Both send outcomes go to the check, so the final state is set there. SUCESS ends in
		// STATE_SUCESS and ERRO in STATE_ERROR, not in the integrator error state.
		Action enviaTransacaoECO = new Action("enviaTransacaoECO",
				MicEnvioTransacaoECO.class);
		enviaTransacaoECO.addActionForward(new ActionForward("SUCESS",
				"trataRespostaSolicitacao"));
		enviaTransacaoECO.addActionForward(new ActionForward("ERROR",
				"trataRespostaSolicitacao"));
		addAction(enviaTransacaoECO);

		Action trataRespostaSolicitacao = new Action("trataRespostaSolicitacao",
				MicVerificaComunicacaoCTF.class);
		trataRespostaSolicitacao.addActionForward(new ActionForward("SUCESS",
				STATE_SUCESS));
		trataRespostaSolicitacao.addActionForward(new ActionForward("ERRO",
				STATE_ERROR));
		addAction(trataRespostaSolicitacao);


		setStartKeyAction("enviaTransacaoECO");

	}

}
