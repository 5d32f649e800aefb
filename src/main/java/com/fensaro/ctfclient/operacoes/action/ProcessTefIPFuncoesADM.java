/*
 * Runs an administrative function in two steps: a pending-payment check, then the administrative
 * operation. Each step is an Action keyed by name, whose forwards map outcome names to the next
 * key or to a STATE_ constant inherited from Process. The constructor puts the integration input
 * on the shared Contexto.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicTefIPOperacaoADM;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaPendenciaPagamento;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessTefIPFuncoesADM extends com.fensaro.ctfclient.operacoes.Process {
	
	public ProcessTefIPFuncoesADM(final ProcessConstructorArguments aProcessConstructorArguments, EntradaCTFClientCtrl aEntradaIntegracao) {
		super(aProcessConstructorArguments);
		// Stored on the context returned by Contexto.getContexto(), not in a field of this class.
		Contexto.getContexto().setEntradaIntegracao(aEntradaIntegracao);
	}
	
	@Override
	public void initialize() {

		// The Action is built from the micro-operation class rather than an instance. SUCCESS,
		// CONFIRMED and NOT_CONFIRMED all lead to operacaoADM, so the pending check blocks the
		// operation only on USER_CANCEL or ERROR.
		final Action validaTransacaoPendente = new Action("validaTransacaoPendente", MicVerificaPendenciaPagamento.class);
		validaTransacaoPendente.addActionForward(new ActionForward("SUCCESS", "operacaoADM"));
		validaTransacaoPendente.addActionForward(new ActionForward("CONFIRMED", "operacaoADM"));
		validaTransacaoPendente.addActionForward(new ActionForward("NOT_CONFIRMED", "operacaoADM"));
		validaTransacaoPendente.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		validaTransacaoPendente.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(validaTransacaoPendente);

		final Action operacaoADM = new Action("operacaoADM", MicTefIPOperacaoADM.class);
		// Every outcome of the final step maps straight to a state constant, with separate states
		// for a user cancel, an internal cancel and an integrator error.
		operacaoADM.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		operacaoADM.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		operacaoADM.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		operacaoADM.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		operacaoADM.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(operacaoADM);
		
		setStartKeyAction("validaTransacaoPendente");
	}	
}
