/*
 * Builds a digital credit flow as a chain of named actions, each bound to a micro-operation class
 * and carrying forwards that map an outcome string to the next action's key or to a terminal
 * state. The constructor writes the integration input, the operation type and a fixed carrier type
 * into the shared Contexto. After that, initialize registers every step and sets the entry point.
 * Data moves through carrier capture, point-of-sale user, credit type, phone and PIN, and check
 * digit to a join step. The join step sends a query straight to the request but sends a purchase
 * to value capture first, and every request then passes through a communication check.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaDigitoVerificadorTelefone;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaOperadoraTelefoniaCreditoDigital;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaTelefonePin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaTipoCreditoCompra;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaUsuarioPdv;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaValorCreditoDigital;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinOperacaoCreditoDigital;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoCreditoDigital;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessCreditoDigitalMultiTerminal extends com.fensaro.ctfclient.operacoes.Process {

	public ProcessCreditoDigitalMultiTerminal(
		ProcessConstructorArguments processConstructorArguments,
		EntradaCTFClientCtrl entradaCTFClientCtrl,
		String tipoOperacao)
	{
		// Java requires the superclass constructor to run first, so the base process is set up
		// before the context is touched.
		super(processConstructorArguments);

		// These values go onto the object returned by Contexto.getContexto, not onto fields of
		// this process.
		Contexto.getContexto().setEntradaIntegracao(entradaCTFClientCtrl);
		Contexto.getContexto().setTipoOperacao(tipoOperacao);
		// The carrier type is the same literal for every instance, whatever arguments are passed.
		Contexto.getContexto().setTipoOperadora("8");
	}

	@Override
	public void initialize() {
		Action capturaOperadoraTelefoniaAction = new Action("capturaOperadoraTelefonia",MicCapturaOperadoraTelefoniaCreditoDigital.class);
		// SUCESS and FILLED lead to the same step, so a value that was already filled is treated
		// like a fresh capture.
		capturaOperadoraTelefoniaAction.addActionForward(new ActionForward("SUCESS","capturaUsuarioPdv"));
		capturaOperadoraTelefoniaAction.addActionForward(new ActionForward("FILLED","capturaUsuarioPdv"));
		capturaOperadoraTelefoniaAction.addActionForward(new ActionForward("ERROR_AC",STATE_ERROR_INTEGRATOR_AC));
		capturaOperadoraTelefoniaAction.addActionForward(new ActionForward("USER_CANCEL",STATE_USER_CANCEL) );
		this.addAction(capturaOperadoraTelefoniaAction);

		Action capturaUsuarioPdvAction = new Action("capturaUsuarioPdv",MicCapturaUsuarioPdv.class);
		// Only the outcome "SUCCESS" has a forward from this step; no other outcome string is
		// mapped here.
		capturaUsuarioPdvAction.addActionForward(new ActionForward("SUCCESS","capturaTipoCreditoCompra"));
		this.addAction(capturaUsuarioPdvAction);

		Action capturaTipoCreditoCompraAction = new Action("capturaTipoCreditoCompra",MicCapturaTipoCreditoCompra.class);
		// The outcome key comes from the micro-operation's own constant, so it stays in step with
		// what that class returns.
		capturaTipoCreditoCompraAction.addActionForward(new ActionForward(MicCapturaTipoCreditoCompra.SUCESS,"capturaTelefonePin"));
		this.addAction(capturaTipoCreditoCompraAction);

		Action capturaTelefonePinAction = new Action("capturaTelefonePin",MicCapturaTelefonePin.class);
		capturaTelefonePinAction.addActionForward(new ActionForward("SUCESS","calturaDigitoVerificadorTelefone"));
		capturaTelefonePinAction.addActionForward(new ActionForward("FILLED","calturaDigitoVerificadorTelefone"));
		capturaTelefonePinAction.addActionForward(new ActionForward("ERROR",STATE_ERROR));
		capturaTelefonePinAction.addActionForward(new ActionForward("ERROR_AC",STATE_ERROR_INTEGRATOR_AC));
		capturaTelefonePinAction.addActionForward(new ActionForward("USER_CANCEL",STATE_USER_CANCEL) );
		capturaTelefonePinAction.addActionForward(new ActionForward("USER_CANCEL_INTERNAL",STATE_USER_CANCEL_INTERNAL) );
		// Both invalid-confirmation and invalid-telephone outcomes point back to this same action,
		// so capture repeats until some other outcome comes back.
		capturaTelefonePinAction.addActionForward(new ActionForward("INVALID_CONFIRMATION","capturaTelefonePin"));
		capturaTelefonePinAction.addActionForward(new ActionForward("INVALID_TELEPHONE","capturaTelefonePin"));
		this.addAction(capturaTelefonePinAction);

		// Forwards are matched by key string, so this key must be written exactly like the targets
		// on the two SUCESS/FILLED forwards above.
		Action capturaDigitoVerificadorTelefoneAction = new Action("calturaDigitoVerificadorTelefone",MicCapturaDigitoVerificadorTelefone.class);
		capturaDigitoVerificadorTelefoneAction.addActionForward(new ActionForward("SUCESS","joinOperacaoCreditoDigital"));
		capturaDigitoVerificadorTelefoneAction.addActionForward(new ActionForward("FILLED","joinOperacaoCreditoDigital"));
		// UNNECESSARY also moves on to the join, so the check digit step can be skipped without
		// ending the flow.
		capturaDigitoVerificadorTelefoneAction.addActionForward(new ActionForward("UNNECESSARY","joinOperacaoCreditoDigital"));
		this.addAction(capturaDigitoVerificadorTelefoneAction);

		Action joinOperacaoCreditoDigitalAction = new Action("joinOperacaoCreditoDigital",MicJoinOperacaoCreditoDigital.class);
		// SUCESS_CONSULTA skips value capture, and SUCESS_COMPRA goes through it before the
		// request.
		joinOperacaoCreditoDigitalAction.addActionForward(new ActionForward("SUCESS_CONSULTA","solicitacaoCreditoDigital"));
		joinOperacaoCreditoDigitalAction.addActionForward(new ActionForward("SUCESS_COMPRA","capturaValorCreditoDigital"));
		joinOperacaoCreditoDigitalAction.addActionForward(new ActionForward("ERROR",STATE_ERROR));
		this.addAction(joinOperacaoCreditoDigitalAction);

		Action capturaValorCreditoDigitalAction = new Action("capturaValorCreditoDigital",MicCapturaValorCreditoDigital.class);
		capturaValorCreditoDigitalAction.addActionForward(new ActionForward("SUCESS","solicitacaoCreditoDigital"));
		capturaValorCreditoDigitalAction.addActionForward(new ActionForward("FILLED","solicitacaoCreditoDigital"));
		capturaValorCreditoDigitalAction.addActionForward(new ActionForward("USER_CANCEL",STATE_USER_CANCEL));
		capturaValorCreditoDigitalAction.addActionForward(new ActionForward("ERROR_AC",STATE_ERROR_INTEGRATOR_AC));
		this.addAction(capturaValorCreditoDigitalAction);

		Action solicitacaoCreditoDigitalAction = new Action("solicitacaoCreditoDigital",MicSolicitacaoCreditoDigital.class);
		solicitacaoCreditoDigitalAction.addActionForward(new ActionForward("SUCESS","verificaComunicaoSolicitacao"));
		// ERROR is forwarded to the same check as SUCESS, so both request outcomes pass through
		// the communication check.
		solicitacaoCreditoDigitalAction.addActionForward(new ActionForward("ERROR","verificaComunicaoSolicitacao"));
		this.addAction(solicitacaoCreditoDigitalAction);

		Action verificaComunicaoSolicitacaoAction = new Action("verificaComunicaoSolicitacao",MicVerificaComunicacaoCTF.class);
		verificaComunicaoSolicitacaoAction.addActionForward(new ActionForward("SUCESS",STATE_SUCESS));
		// The failure outcome of this step is keyed "ERRO", as written, and ends in the integrator
		// error state.
		verificaComunicaoSolicitacaoAction.addActionForward(new ActionForward("ERRO",STATE_ERROR_INTEGRATOR_AC));
		this.addAction(verificaComunicaoSolicitacaoAction);

		// The start key must match a registered action name, here the carrier capture step.
		this.setStartKeyAction("capturaOperadoraTelefonia");
	}
}
