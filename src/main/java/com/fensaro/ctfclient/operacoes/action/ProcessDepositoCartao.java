/*
 * Wires the card deposit flow as a table of named steps. It reads the amount, reads the card
 * through a sub-process and sends the 1F request. It then branches on how the card was entered,
 * checks expiry only for typed cards, and captures the last four digits and the security code.
 * Finally it requests the deposit and checks communication. Many failures loop back to
 * subProcessLeituraCartao so the card is read again rather than ending the process. A separate
 * chain starting at joinRemoveCard is registered as the end action.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.ContextoCTFClient;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCaptura4UltimodigitoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoSeguranca;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FDepositoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEstatisticaVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoDepositoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVencimentoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessDepositoCartao extends com.fensaro.ctfclient.operacoes.Process {

	/**
	 * entrada must be non-null, since its getters are called directly. The input object is stored
	 * in the context, and its transaction number and amount are also copied into EntradaApiTefC.
	 */
	public ProcessDepositoCartao(ProcessConstructorArguments pArgs, EntradaCTFClientCtrl entrada) {
		super(pArgs);
		ContextoCTFClient contexto = Contexto.getContexto();
		Contexto.getContexto().setEntradaIntegracao(entrada);
		contexto.getEntradaApiTefC().setNumeroTransacao(entrada.getNumeroTransacao());
		contexto.getEntradaApiTefC().setValorTransacao(entrada.getValorTransacao());
	}

	@Override
	public void initialize() {
		// Micro-operations are passed as classes here, not as ready instances. INVALID_NUMBER
		// reruns this same step, so the amount is asked for again in place.
		Action leituraValorAction = new Action("leituraValor", MicLeituraValor.class);
		leituraValorAction.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
		leituraValorAction.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
		leituraValorAction.addActionForward(new ActionForward("FILLED", "subProcessLeituraCartao"));
		leituraValorAction.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		leituraValorAction.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(leituraValorAction);

		// USERCANCEL from the card read maps to STATE_USER_CANCEL_INTERNAL, while every other
		// USERCANCEL in this flow maps to STATE_USER_CANCEL.
		Action subProcessLeituraCartaoAction = new Action("subProcessLeituraCartao", MicSubProcessLeituraCartao.class);
		subProcessLeituraCartaoAction.addActionForward(new ActionForward("SUCESS", "solicita1F"));
		subProcessLeituraCartaoAction.addActionForward(new ActionForward("FILLED", "solicita1F"));
		subProcessLeituraCartaoAction.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraCartaoAction.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraCartaoAction.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(subProcessLeituraCartaoAction);

		// SOLICITA_CARGA_TABELA and REFAZER_LEITURA_CARTAO both send the run back to the card
		// read, after which a new 1F request is sent. ERRO_TRANSGENERICA goes to its own check
		// that always ends in STATE_REDIRECT.
		Action solicita1FAction = new Action("solicita1F", MicEnvio1FDepositoCartao.class);
		solicita1FAction.addActionForward(new ActionForward("SUCESS", "joinVerificaCartao"));
		solicita1FAction.addActionForward(new ActionForward("UNECESSARY", "joinVerificaCartao"));
		solicita1FAction.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
		solicita1FAction.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "trataResposta1FGenerica"));
		solicita1FAction.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartao"));
		solicita1FAction.addActionForward(new ActionForward("REFAZER_LEITURA_CARTAO", "subProcessLeituraCartao"));
		solicita1FAction.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(solicita1FAction);

		// When communication is fine, the flow carries on to joinVerificaCartao despite the 1F
		// error. ERRO rereads the card, which leads to another 1F request.
		Action verificaComunicao1FAction = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
		verificaComunicao1FAction.addActionForward(new ActionForward("SUCESS", "joinVerificaCartao"));
		verificaComunicao1FAction.addActionForward(new ActionForward("ERRO", "subProcessLeituraCartao"));
		verificaComunicao1FAction.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaComunicao1FAction);

		// Reuses MicVerificaComunicacaoCTF under a different action name; both of its outcomes end
		// in STATE_REDIRECT.
		Action trataResposta1FGenericaAction = new Action("trataResposta1FGenerica", MicVerificaComunicacaoCTF.class);
		trataResposta1FGenericaAction.addActionForward(new ActionForward("SUCESS", STATE_REDIRECT));
		trataResposta1FGenericaAction.addActionForward(new ActionForward("ERRO", STATE_REDIRECT));
		addAction(trataResposta1FGenericaAction);

		// The chip, contactless EMV, contactless stripe and magnetic labels skip the expiry check
		// and go straight to the digit capture. Only SUCESS_TYPEDCARD goes to verificaVencimento,
		// and ERROR ends in STATE_REDIRECT.
		Action joinVerificaCartaoAction = new Action("joinVerificaCartao", MicJoinCartao.class);
		joinVerificaCartaoAction.addActionForward(new ActionForward("SUCESS_CHIPCARD", "captura4UltimosDigito"));
		joinVerificaCartaoAction.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "captura4UltimosDigito"));
		joinVerificaCartaoAction.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "captura4UltimosDigito"));
		joinVerificaCartaoAction.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "captura4UltimosDigito"));
		joinVerificaCartaoAction.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "verificaVencimento"));
		joinVerificaCartaoAction.addActionForward(new ActionForward("ERROR", STATE_REDIRECT));
		addAction(joinVerificaCartaoAction);

		// ERRO_INVALID_DATA asks again in place, while ERRO_INVALID_DATA_21YEAR rereads the whole
		// card. Each has an _AC variant that ends in STATE_ERROR_INTEGRATOR_AC instead.
		Action verificaVencimentoAction = new Action("verificaVencimento", MicVencimentoCartao.class);
		verificaVencimentoAction.addActionForward(new ActionForward("SUCESS", "captura4UltimosDigito"));
		verificaVencimentoAction.addActionForward(new ActionForward("FILLED", "captura4UltimosDigito"));
		verificaVencimentoAction.addActionForward(new ActionForward("UNECESSARY", "captura4UltimosDigito"));
		verificaVencimentoAction.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		verificaVencimentoAction.addActionForward(new ActionForward("ERRO_INVALID_DATA", "verificaVencimento"));
		verificaVencimentoAction.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC", STATE_ERROR_INTEGRATOR_AC));
		verificaVencimentoAction.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR", "subProcessLeituraCartao"));
		verificaVencimentoAction.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaVencimentoAction);

		// ERRO_NOT_VALID sends the run back to the card read rather than repeating the digit
		// capture.
		Action captura4UltimosDigitoAction = new Action("captura4UltimosDigito", MicCaptura4UltimodigitoCartao.class);
		captura4UltimosDigitoAction.addActionForward(new ActionForward("SUCESS", "capturaCodigoSeguranca"));
		captura4UltimosDigitoAction.addActionForward(new ActionForward("UNECESSARY", "capturaCodigoSeguranca"));
		captura4UltimosDigitoAction.addActionForward(new ActionForward("ERRO_NOT_VALID", "subProcessLeituraCartao"));
		captura4UltimosDigitoAction.addActionForward(new ActionForward("ERRO_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
		captura4UltimosDigitoAction.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(captura4UltimosDigitoAction);

		// INVALID_LENGTH, ERRO_IS_REQUIRED and USERCANCEL_MOTIVO all repeat this step. USERCANCEL
		// leaves with a cancel state and INVALID_LENGTH_AC with an integrator error.
		Action capturaCodigoSegurancaAction = new Action("capturaCodigoSeguranca", MicCapturaCodigoSeguranca.class);
		capturaCodigoSegurancaAction.addActionForward(new ActionForward("FILLED", "solicitaDeposito"));
		capturaCodigoSegurancaAction.addActionForward(new ActionForward("SUCESS", "solicitaDeposito"));
		capturaCodigoSegurancaAction.addActionForward(new ActionForward("INVALID_LENGTH", "capturaCodigoSeguranca"));
		capturaCodigoSegurancaAction.addActionForward(new ActionForward("INVALID_LENGTH_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaCodigoSegurancaAction.addActionForward(new ActionForward("ERRO_IS_REQUIRED", "capturaCodigoSeguranca"));
		capturaCodigoSegurancaAction.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		capturaCodigoSegurancaAction.addActionForward(new ActionForward("USERCANCEL_MOTIVO", "capturaCodigoSeguranca"));
		addAction(capturaCodigoSegurancaAction);

		// Every outcome leads to the communication check. SUCCESS, ERRO_REJEITADO_AUTORIZADORA and
		// ERROR pass through the statistics step first, while ERRO_TRANS_JA_EFETUADA and
		// ERRO_NAO_AUT_CARTAO go to the check directly.
		Action solicitaDepositoAction = new Action("solicitaDeposito", MicSolicitacaoDepositoCartao.class);
		solicitaDepositoAction.addActionForward(new ActionForward("SUCCESS", "estatisticaVerificaComunicacao"));
		solicitaDepositoAction.addActionForward(new ActionForward("ERRO_REJEITADO_AUTORIZADORA","estatisticaVerificaComunicacao"));
		solicitaDepositoAction.addActionForward(new ActionForward("ERROR", "estatisticaVerificaComunicacao"));
		solicitaDepositoAction.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "verificaComunicaoSolicitacao"));
		solicitaDepositoAction.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO", "verificaComunicaoSolicitacao"));
		addAction(solicitaDepositoAction);

		// All three outcomes lead to the same communication check, so this step never changes the
		// route.
		Action estatisticaVerificaComunicacaoAction = new Action("estatisticaVerificaComunicacao",MicEstatisticaVerificaComunicacaoCTF.class);
		estatisticaVerificaComunicacaoAction.addActionForward(new ActionForward("SUCESS", "verificaComunicaoSolicitacao"));
		estatisticaVerificaComunicacaoAction.addActionForward(new ActionForward("ERROR", "verificaComunicaoSolicitacao"));
		estatisticaVerificaComunicacaoAction.addActionForward(new ActionForward("UNECESSARY", "verificaComunicaoSolicitacao"));
		addAction(estatisticaVerificaComunicacaoAction);

		// Last step of the main chain: SUCESS ends in STATE_SUCESS and ERRO ends in
		// STATE_ERROR_INTEGRATOR_AC.
		Action verificaComunicaoSolicitacaoAction = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
		verificaComunicaoSolicitacaoAction.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		verificaComunicaoSolicitacaoAction.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaComunicaoSolicitacaoAction);

		// Head of the chain named by setEndKeyAction. It reuses MicJoinCartao, and both of its
		// mapped outcomes lead to removeCardFinally.
		Action joinRemoveCardAction = new Action("joinRemoveCard", MicJoinCartao.class);
		joinRemoveCardAction.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCardFinally"));
		joinRemoveCardAction.addActionForward(new ActionForward("ERROR", "removeCardFinally"));
		addAction(joinRemoveCardAction);

		// Registers no forward entries of its own.
		Action removeCardFinallyAction = new Action("removeCardFinally", MicRemoveCard.class);
		addAction(removeCardFinallyAction);

		setStartKeyAction("leituraValor");
		// No forward above targets joinRemoveCard or removeCardFinally; those two steps are tied
		// into the process only through this setting.
		setEndKeyAction("joinRemoveCard");
	}
}
