/*
 * Runs a cheque operation in two steps: a pending-payment check, then the cheque operation itself.
 * Each step is an Action keyed by name, whose forwards send each outcome name to the next key or
 * to a STATE_ constant inherited from Process. The constructor first places the integration input
 * on the shared Contexto.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicTefIPOperacaoCheque;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaPendenciaPagamento;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessTefIPOperacoesCheque extends com.fensaro.ctfclient.operacoes.Process {
	
	public ProcessTefIPOperacoesCheque(final ProcessConstructorArguments aProcessConstructorArguments, EntradaCTFClientCtrl aEntradaIntegracao) {
		super(aProcessConstructorArguments);
		// Kept on the context returned by Contexto.getContexto() rather than in this object.
		Contexto.getContexto().setEntradaIntegracao(aEntradaIntegracao);
	}
	
	@Override
	public void initialize() {

		// SUCCESS, CONFIRMED and NOT_CONFIRMED all continue to operacaoCheque, so whatever the
		// pending check reports, the cheque step still runs; only USER_CANCEL and ERROR end the
		// process here.
		final Action validaTransacaoPendente = new Action("validaTransacaoPendente", MicVerificaPendenciaPagamento.class);
		validaTransacaoPendente.addActionForward(new ActionForward("SUCCESS", "operacaoCheque"));
		validaTransacaoPendente.addActionForward(new ActionForward("CONFIRMED", "operacaoCheque"));
		validaTransacaoPendente.addActionForward(new ActionForward("NOT_CONFIRMED", "operacaoCheque"));
		validaTransacaoPendente.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		validaTransacaoPendente.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(validaTransacaoPendente);
		
		final Action operacaoCheque = new Action("operacaoCheque", MicTefIPOperacaoCheque.class);
		// The cheque step ends the process on every outcome, with distinct states for a user
		// cancel, an internal cancel and an integrator error.
		operacaoCheque.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		operacaoCheque.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		operacaoCheque.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		operacaoCheque.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		operacaoCheque.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(operacaoCheque);
		
		setStartKeyAction("validaTransacaoPendente");
	}	
}
