/*
 * Runs the EnvioFacil operation in two steps: a pending-payment check, then the operation itself.
 * Each step is an Action registered under a name, with forwards from outcome names to the next key
 * or to a STATE_ constant inherited from Process. The constructor stores the integration input on
 * the shared Contexto.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicTefIpOperacaoEnvioFacil;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaPendenciaPagamento;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessTefIpEnvioFacil extends com.fensaro.ctfclient.operacoes.Process{
	public ProcessTefIpEnvioFacil(final ProcessConstructorArguments aProcessConstructorArguments, EntradaCTFClientCtrl aEntradaIntegracao) {
		super(aProcessConstructorArguments);
		// Held on the context returned by Contexto.getContexto(), not in a field of this class.
		Contexto.getContexto().setEntradaIntegracao(aEntradaIntegracao);
	}
	
	@Override
	public void initialize() {
		final Action validaTransacaoPendente = new Action("validaTransacaoPendente", MicVerificaPendenciaPagamento.class);
		// SUCCESS, CONFIRMED and NOT_CONFIRMED from the pending check all lead to
		// operacaoEnvioFacil, so the check halts the flow only on USER_CANCEL or ERROR.
		validaTransacaoPendente.addActionForward(new ActionForward("SUCCESS", "operacaoEnvioFacil"));
		validaTransacaoPendente.addActionForward(new ActionForward("CONFIRMED", "operacaoEnvioFacil"));
		validaTransacaoPendente.addActionForward(new ActionForward("NOT_CONFIRMED", "operacaoEnvioFacil"));
		validaTransacaoPendente.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		validaTransacaoPendente.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(validaTransacaoPendente);

		final Action operacaoEnvioFacil = new Action("operacaoEnvioFacil", MicTefIpOperacaoEnvioFacil.class);
		// The operation step is final: every outcome maps to a state constant, and user cancel,
		// internal cancel and integrator error each get their own state.
		operacaoEnvioFacil.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		operacaoEnvioFacil.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		operacaoEnvioFacil.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		operacaoEnvioFacil.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		operacaoEnvioFacil.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(operacaoEnvioFacil);
		
		setStartKeyAction("validaTransacaoPendente");
	}	
}
