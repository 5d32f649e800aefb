/*
 * Wires the account deposit flow: read the amount, capture the beneficiary, request the deposit,
 * and check communication only when the request fails. The constructor stores just the integration
 * input in the shared context. Unlike the card deposit flow, it copies no transaction number or
 * amount into EntradaApiTefC and sets no end action.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaBeneficiarioDeposito;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoDepositoConta;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessDepositoConta extends com.fensaro.ctfclient.operacoes.Process {

	public ProcessDepositoConta(ProcessConstructorArguments pArgs,	EntradaCTFClientCtrl entrada) {
		super(pArgs);
		Contexto.getContexto().setEntradaIntegracao(entrada);
	}

	@Override
	public void initialize() {
		// INVALID_NUMBER repeats this step in place; SUCESS and FILLED both go on to the
		// beneficiary capture.
		Action leituraValorAction = new Action("leituraValor",MicLeituraValor.class);
		leituraValorAction.addActionForward(new ActionForward("SUCESS", "capturaBeneficiario"));
		leituraValorAction.addActionForward(new ActionForward("FILLED", "capturaBeneficiario"));
		leituraValorAction.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
		leituraValorAction.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		leituraValorAction.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL));
		addAction(leituraValorAction);

		// UNECESSARY moves straight on to the deposit request, the same as SUCCESS.
		Action capturaBeneficiarioAction = new Action("capturaBeneficiario", MicCapturaBeneficiarioDeposito.class);
		capturaBeneficiarioAction.addActionForward(new ActionForward("SUCCESS", "solicitacaoDeposito"));
		capturaBeneficiarioAction.addActionForward(new ActionForward("UNECESSARY", "solicitacaoDeposito"));
		// RETRY runs the beneficiary capture again.
		capturaBeneficiarioAction.addActionForward(new ActionForward("RETRY", "capturaBeneficiario"));
		capturaBeneficiarioAction.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		capturaBeneficiarioAction.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL));
		addAction(capturaBeneficiarioAction);

		// SUCCESS ends the process directly; only ERROR goes through the communication check.
		Action solicitaDepositoAction = new Action("solicitacaoDeposito",MicSolicitacaoDepositoConta.class);
		solicitaDepositoAction.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		solicitaDepositoAction.addActionForward(new ActionForward("ERROR","verificaComunicaoSolicitacao"));
		addAction(solicitaDepositoAction);

		// After a failed request, a passing check still ends in STATE_SUCESS. ERRO ends in
		// STATE_ERROR and ERRO_RETURN_AC in STATE_ERROR_INTEGRATOR_AC.
		Action verificaComunicaoSolicitacaoAction = new Action("verificaComunicaoSolicitacao",MicVerificaComunicacaoCTF.class);
		verificaComunicaoSolicitacaoAction.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		verificaComunicaoSolicitacaoAction.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		verificaComunicaoSolicitacaoAction.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaComunicaoSolicitacaoAction);

		setStartKeyAction("leituraValor");
	}
}
