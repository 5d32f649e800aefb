/*
 * Runs a QR code sale in two steps: a pending-payment check, then the QR code operation. Each step
 * is an Action registered by name, whose forwards map outcome names to the next key or to a STATE_
 * constant inherited from Process. The constructor stores the integration input on the shared
 * Contexto.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicTefIPOperacaoQrCode;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaPendenciaPagamento;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessTefIPVendaQrCode extends com.fensaro.ctfclient.operacoes.Process {

	public ProcessTefIPVendaQrCode(final ProcessConstructorArguments aProcessConstructorArguments, EntradaCTFClientCtrl aEntradaIntegracao) {
		super(aProcessConstructorArguments);
		// Set on the context returned by Contexto.getContexto() rather than on this object.
		Contexto.getContexto().setEntradaIntegracao(aEntradaIntegracao);
	}
	
	@Override
	public void initialize() {

		// Whether the pending check reports SUCCESS, CONFIRMED or NOT_CONFIRMED, control goes on
		// to operacaoQrCode; only USER_CANCEL and ERROR end the process at this step.
		final Action validaTransacaoPendente = new Action("validaTransacaoPendente", MicVerificaPendenciaPagamento.class);
		validaTransacaoPendente.addActionForward(new ActionForward("SUCCESS", "operacaoQrCode"));
		validaTransacaoPendente.addActionForward(new ActionForward("CONFIRMED", "operacaoQrCode"));
		validaTransacaoPendente.addActionForward(new ActionForward("NOT_CONFIRMED", "operacaoQrCode"));
		validaTransacaoPendente.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		validaTransacaoPendente.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(validaTransacaoPendente);

		final Action operacaoQrCode = new Action("operacaoQrCode", MicTefIPOperacaoQrCode.class);
		// The QR code step is the last one: each of its outcomes ends the process in a state
		// constant, with user cancel, internal cancel and integrator error kept apart.
		operacaoQrCode.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		operacaoQrCode.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		operacaoQrCode.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		operacaoQrCode.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		operacaoQrCode.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(operacaoQrCode);
		
		setStartKeyAction("validaTransacaoPendente");
	}	
}
