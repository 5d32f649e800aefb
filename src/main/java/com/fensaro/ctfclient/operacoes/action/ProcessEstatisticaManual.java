/*
 * Runs manual statistics as a three-action flow: request the statistics, clear them on success,
 * and check communication when the request fails with a CTF error. The constructor stores the
 * input and sets the operation type from OP_ESTATISTICA_MANUAL. A generic ERROR and a failed
 * clearing both still end at STATE_SUCESS; only the CTF-error path ends at STATE_ERROR.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicApagarEstatisticas;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoEstatistica;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessEstatisticaManual extends com.fensaro.ctfclient.operacoes.Process {
	
	
	public ProcessEstatisticaManual(ProcessConstructorArguments processConstructorArguments, EntradaCTFClientCtrl entradaCtrl) {
		super(processConstructorArguments);

		Contexto.getContexto().setEntradaIntegracao(entradaCtrl);
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_ESTATISTICA_MANUAL.getDescription());
	}

	@Override
	public void initialize() {
		Action action;
		
		// Actions here receive micro-operation instances rather than classes.
		action = new Action("solicitacaoEstatistica", new MicSolicitacaoEstatistica());
		action.addActionForward(new ActionForward("SUCESS", "apagarEstatisticas"));
		// Only ERROR_CTF leads to the communication check. A plain ERROR is treated as completed.
		action.addActionForward(new ActionForward("ERROR_CTF", "verificaComunicacaoEstatistica"));
		action.addActionForward(new ActionForward("ERROR", STATE_SUCESS));
		addAction(action);
		
		// Clearing ends at STATE_SUCESS whether or not it succeeds.
		action = new Action("apagarEstatisticas", new MicApagarEstatisticas());
		action.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		action.addActionForward(new ActionForward("ERROR", STATE_SUCESS));
		addAction(action);
		
		// Both outcomes end at STATE_ERROR, so this check never recovers the flow.
		action = new Action("verificaComunicacaoEstatistica", new MicVerificaComunicacaoCTF());
		action.addActionForward(new ActionForward("SUCESS", STATE_ERROR));
		action.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(action);
		
		setStartKeyAction("solicitacaoEstatistica");
	}
}
