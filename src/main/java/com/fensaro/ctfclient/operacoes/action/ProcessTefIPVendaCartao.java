/*
 * Runs a card sale in two steps: a pending-payment check, then the card operation. Each step is an
 * Action keyed by name, with forwards from outcome names to the next key or to a STATE_ constant
 * inherited from Process. The constructor stores the integration input on the shared Contexto
 * before the graph is used.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicTefIPOperacaoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaPendenciaPagamento;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessTefIPVendaCartao extends com.fensaro.ctfclient.operacoes.Process {

	public ProcessTefIPVendaCartao(final ProcessConstructorArguments aProcessConstructorArguments, EntradaCTFClientCtrl aEntradaIntegracao) {
		super(aProcessConstructorArguments);
		// Placed on the context returned by Contexto.getContexto(), not held by this class.
		Contexto.getContexto().setEntradaIntegracao(aEntradaIntegracao);
	}
	
	@Override
	public void initialize() {

		// The three non-failure outcomes of the pending check (SUCCESS, CONFIRMED, NOT_CONFIRMED)
		// all lead to operacaoCartao; the sale stops here only on USER_CANCEL or ERROR.
		final Action validaTransacaoPendente = new Action("validaTransacaoPendente", MicVerificaPendenciaPagamento.class);
		validaTransacaoPendente.addActionForward(new ActionForward("SUCCESS", "operacaoCartao"));
		validaTransacaoPendente.addActionForward(new ActionForward("CONFIRMED", "operacaoCartao"));
		validaTransacaoPendente.addActionForward(new ActionForward("NOT_CONFIRMED", "operacaoCartao"));
		validaTransacaoPendente.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		validaTransacaoPendente.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(validaTransacaoPendente);

		final Action operacaoCartao = new Action("operacaoCartao", MicTefIPOperacaoCartao.class);
		// Each outcome of the card step maps directly to a state constant, including separate
		// user, internal-cancel and integrator-error states.
		operacaoCartao.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		operacaoCartao.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		operacaoCartao.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		operacaoCartao.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		operacaoCartao.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(operacaoCartao);
		
		setStartKeyAction("validaTransacaoPendente");
	}	
}
