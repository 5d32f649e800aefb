/*
 * Builds the loan flow as a table of named actions, each bound to a micro-operation class and to
 * forwards that map the result codes it returns to the next action key or to a terminal state
 * constant inherited from Process. The constructor first puts the operation, the integration input
 * and the transaction number and value into the shared context. The route reads the value and the
 * card and sends the 1F request. It then checks the card data and either ends early for a query or
 * captures financing, PIN or chip data and confirmation before sending the loan request and
 * finishing the chip. Three separate MicJoinCartao actions branch on the card kind at different
 * points. Actions refer to each other only by string key, so renaming a key means changing every
 * forward that targets it.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.ContextoCTFClient;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCaptura4UltimodigitoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoSeguranca;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaFinanciamentoEmprestimo;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroParcela;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDesfazimentoOperacaoTransacaoCorrente;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FEmprestimo;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEstatisticaVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMensagemFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoEmprestimo;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCapturaConfirmacaoPositiva;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCapturaInformacoesAdicionais;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessGoOnChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVencimentoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaExecucaoConsulta;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessEmprestimo extends com.fensaro.ctfclient.operacoes.Process {

	public ProcessEmprestimo(ProcessConstructorArguments processConstructorArguments, EntradaCTFClientCtrl entradaIntegracao) {
		super(processConstructorArguments);

		// Values set here go into the context returned by the static Contexto accessor, not into
		// fields of this class.
		ContextoCTFClient contexto = Contexto.getContexto();
		contexto.setOperacao(entradaIntegracao.getOperacao());

		Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);

		// Utilizado para envio retorno pela API TEFc
		contexto.getEntradaApiTefC().setNumeroTransacao(entradaIntegracao.getNumeroTransacao());
		contexto.getEntradaApiTefC().setValorTransacao(entradaIntegracao.getValorTransacao());
	}

	@Override
	public void initialize() {
		// One variable is reused for every step: each Action is created, given its forwards and
		// passed to addAction before the variable is reassigned, otherwise that step would be
		// lost.
		Action action;
		

		// INVALID_NUMBER loops back to this same key, so the value is asked for again. SUCESS and
		// FILLED both continue to card reading, and ERROR_AC ends at the integrator error state.
		action = new Action("leituraValor", MicLeituraValor.class);
		action.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
		action.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
		action.addActionForward(new ActionForward("FILLED", "subProcessLeituraCartao"));
		action.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(action);

		// A read card (SUCESS) and a typed card (FILLED) take the same route. Operator cancel and
		// the timeout both end at STATE_USER_CANCEL_INTERNAL, whereas a cancel at the value screen
		// ends at STATE_USER_CANCEL.
		action = new Action("subProcessLeituraCartao", MicSubProcessLeituraCartao.class);
		action.addActionForward(new ActionForward("SUCESS", "solicita1F")); // CARTAO LIDO
		action.addActionForward(new ActionForward("FILLED", "solicita1F")); // CARTAO DIGITADO
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL)); // CANCELAMENTO PELO OPERADOR
		action.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL)); // CANCELAMENTO PELO TEMPO MAXIMO DE OPERACAO
		action.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(action);

		// ERRO here is not terminal: it goes to a communication check that can still continue to
		// joinVerificaCartao on SUCESS or return to card reading on ERRO. SOLICITA_CARGA_TABELA
		// also sends the flow back to card reading.
		action = new Action("solicita1F", MicEnvio1FEmprestimo.class);
		action.addActionForward(new ActionForward("SUCESS", "joinVerificaCartao")); // SOLICITACAO EXECUTADA COM SUCESSO
		action.addActionForward(new ActionForward("UNECESSARY", "joinVerificaCartao"));
		action.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
		action.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartao"));
		addAction(action);

		action = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
		action.addActionForward(new ActionForward("SUCESS", "joinVerificaCartao"));
		action.addActionForward(new ActionForward("ERRO", "subProcessLeituraCartao"));
		action.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);

		// First card-kind branch. Chip, both contactless kinds and magnetic cards go straight to
		// last-digit capture, while only a typed card passes through the expiry check first. ERROR
		// ends at STATE_REDIRECT.
		action = new Action("joinVerificaCartao", MicJoinCartao.class);
		action.addActionForward(new ActionForward("SUCESS_CHIPCARD", "captura4UltimosDigito"));
		action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "captura4UltimosDigito"));
		action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "captura4UltimosDigito"));
		action.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "captura4UltimosDigito"));
		action.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "verificaVencimento"));
		action.addActionForward(new ActionForward("ERROR", STATE_REDIRECT));
		addAction(action);
		
		// Each date error has a plain variant and an _AC variant. The plain invalid date retries
		// this step and the plain 21-year error restarts card reading, while both _AC codes end at
		// the integrator error state. All three success-like codes continue to last-digit capture.
		action = new Action("verificaVencimento", MicVencimentoCartao.class);
		action.addActionForward(new ActionForward("SUCESS", "captura4UltimosDigito"));
		action.addActionForward(new ActionForward("FILLED", "captura4UltimosDigito"));
		action.addActionForward(new ActionForward("UNECESSARY", "captura4UltimosDigito"));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		action.addActionForward(new ActionForward("ERRO_INVALID_DATA", "verificaVencimento"));
		action.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC", STATE_ERROR_INTEGRATOR_AC));		
		action.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR", "subProcessLeituraCartao"));
		action.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);
		
		// Same retry rule as the expiry step: ERRO_NOT_VALID restarts card reading, and its _AC
		// variant ends at STATE_ERROR_INTEGRATOR_AC.
		action = new Action("captura4UltimosDigito", MicCaptura4UltimodigitoCartao.class);
		action.addActionForward(new ActionForward("SUCESS", "capturaCodigoSeguranca"));
		action.addActionForward(new ActionForward("UNECESSARY", "capturaCodigoSeguranca"));
		action.addActionForward(new ActionForward("ERRO_NOT_VALID", "subProcessLeituraCartao"));
		action.addActionForward(new ActionForward("ERRO_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(action);	
		
		// Three codes loop back to this key: INVALID_LENGTH, ERRO_IS_REQUIRED and
		// USERCANCEL_MOTIVO. Only a plain USERCANCEL ends the flow, and INVALID_LENGTH_AC ends
		// with the integrator error.
		action = new Action("capturaCodigoSeguranca", MicCapturaCodigoSeguranca.class);
		action.addActionForward(new ActionForward("FILLED", "verificaConsulta"));
		action.addActionForward(new ActionForward("SUCESS", "verificaConsulta"));
		action.addActionForward(new ActionForward("INVALID_LENGTH", "capturaCodigoSeguranca"));
		action.addActionForward(new ActionForward("INVALID_LENGTH_AC", STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("ERRO_IS_REQUIRED", "capturaCodigoSeguranca"));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		action.addActionForward(new ActionForward("USERCANCEL_MOTIVO", "capturaCodigoSeguranca"));
		addAction(action);
		
		
		// IS_SEARCH ends the flow at STATE_SUCESS right after the card data is captured. That
		// skips financing, PIN, the loan request and chip finishing.
		action = new Action("verificaConsulta", MicVerificaExecucaoConsulta.class);
		action.addActionForward(new ActionForward("IS_SEARCH", STATE_SUCESS));
		action.addActionForward(new ActionForward("IS_NOT_SEARCH", "financiamentoEmprestimo"));
		addAction(action);
		
		// SIMULACAO and PARCELADO go to installment capture. FILLED, UNECESSARY and AVISTA skip it
		// and go straight to additional information.
		action = new Action("financiamentoEmprestimo", MicCapturaFinanciamentoEmprestimo.class);
		action.addActionForward(new ActionForward("FILLED", "capturaInformacoesAdicionais"));
		action.addActionForward(new ActionForward("UNECESSARY", "capturaInformacoesAdicionais"));
		action.addActionForward(new ActionForward("SIMULACAO", "capturaNumeroParcela"));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		action.addActionForward(new ActionForward("AVISTA", "capturaInformacoesAdicionais"));
		action.addActionForward(new ActionForward("PARCELADO", "capturaNumeroParcela"));
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);
		
		
		// FILLED, SUCCESS and NOT_REQUIRED all continue. PARCELA_INVALIDA asks for the installment
		// again, and PARCELA_INVALIDA_AC ends at the integrator error state.
		action = new Action("capturaNumeroParcela", MicCapturaNumeroParcela.class);
		action.addActionForward(new ActionForward("FILLED", "capturaInformacoesAdicionais"));
		action.addActionForward(new ActionForward("SUCCESS", "capturaInformacoesAdicionais"));
		action.addActionForward(new ActionForward("NOT_REQUIRED", "capturaInformacoesAdicionais"));
		action.addActionForward(new ActionForward("PARCELA_INVALIDA", "capturaNumeroParcela"));
		action.addActionForward(new ActionForward("PARCELA_INVALIDA_AC", STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(action);
		
		
		// Both continuing codes lead to the second card-kind branch. USER_CANCEL and
		// USER_CANCEL_INTERNAL end at different cancel states.
		action = new Action("capturaInformacoesAdicionais", MicSubProcessCapturaInformacoesAdicionais.class);
		action.addActionForward(new ActionForward("SUCESS", "joinCartao"));
		action.addActionForward(new ActionForward("NOT_REQUIRED", "joinCartao"));
		action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		action.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		addAction(action);
		
		// Second card-kind branch. Chip and contactless EMV go to GoOnChip, while contactless
		// stripe, magnetic and typed cards go to PIN reading. Both paths meet again at positive
		// confirmation.
		action = new Action("joinCartao", MicJoinCartao.class);
		action.addActionForward(new ActionForward("SUCESS_CHIPCARD", "subProcessGoOnChip"));
		action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "subProcessGoOnChip"));
		action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "subProcessLeituraPin"));
		action.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "subProcessLeituraPin"));
		action.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "subProcessLeituraPin"));
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(action);
		
		// ERROR_FALLBACK is not terminal: it goes to card removal, which always returns to card
		// reading, so the sale can go on with the card read again.
		action = new Action("subProcessGoOnChip", MicSubProcessGoOnChip.class);
		action.addActionForward(new ActionForward("SUCESS", "capturaConfirmacaoPositiva"));
		action.addActionForward(new ActionForward("NOTREQUIRED", "capturaConfirmacaoPositiva"));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		action.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		action.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		action.addActionForward(new ActionForward("ERROR_FALLBACK", "removeCardErro"));
		addAction(action);


		// Both outcomes restart card reading, so a failed removal does not stop the flow.
		action = new Action("removeCardErro", MicRemoveCard.class);
		action.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
		action.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartao"));
		addAction(action);
		
		
		// The PIN path has no fallback code. USERCANCEL ends at the internal cancel state here, as
		// it does after GoOnChip.
		action = new Action("subProcessLeituraPin", MicSubProcessLeituraPin.class);
		action.addActionForward(new ActionForward("SUCESS", "capturaConfirmacaoPositiva"));
		action.addActionForward(new ActionForward("NOTREQUIRED", "capturaConfirmacaoPositiva"));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		action.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(action);

		
		// Both continuing codes send the loan request. The two cancel codes end at different
		// cancel states.
		action = new Action("capturaConfirmacaoPositiva", MicSubProcessCapturaConfirmacaoPositiva.class);
		action.addActionForward(new ActionForward("SUCESS", "solicitaEmprestimo"));
		action.addActionForward(new ActionForward("NOT_REQUIRED", "solicitaEmprestimo"));
		action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		action.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		action.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(action);	
		
		// SUCCESS, authorizer rejection and ERROR all pass through the statistics step and chip
		// finishing. ERRO_TRANS_JA_EFETUADA and ERRO_NAO_AUT_CARTAO skip both and go straight to
		// the final communication check.
		action = new Action("solicitaEmprestimo", MicSolicitacaoEmprestimo.class);
		action.addActionForward(new ActionForward("SUCCESS", "estatisticaVerificaComunicacao"));
		action.addActionForward(new ActionForward("ERRO_REJEITADO_AUTORIZADORA", "estatisticaVerificaComunicacao"));
		action.addActionForward(new ActionForward("ERROR", "estatisticaVerificaComunicacao"));
		action.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "verificaComunicaoSolicitacao"));
		action.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO", "verificaComunicaoSolicitacao"));
		addAction(action);
		
		// Every outcome continues to joinCartaoFinishChip, so this step never changes the route.
		action = new Action("estatisticaVerificaComunicacao", MicEstatisticaVerificaComunicacaoCTF.class);
		action.addActionForward(new ActionForward("SUCESS", "joinCartaoFinishChip"));
		action.addActionForward(new ActionForward("ERROR", "joinCartaoFinishChip"));
		action.addActionForward(new ActionForward("UNECESSARY", "joinCartaoFinishChip"));
		addAction(action);
		
		// Third card-type branch, after the request: only chip and contactless EMV cards run
		// FinishChip.
		action = new Action("joinCartaoFinishChip", MicJoinCartao.class);
		action.addActionForward(new ActionForward("SUCESS_CHIPCARD", "finishChip"));
		action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "finishChip"));
		action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "verificaComunicaoSolicitacao"));
		action.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "verificaComunicaoSolicitacao"));
		action.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "verificaComunicaoSolicitacao"));
		// Chip-finish ERROR ends at STATE_ERROR, not at the integrator error state.
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(action);		
		
		// Approved, host-declined, ERRO and UNECESSARY go to the final communication check.
		// Offline approval and offline card decline resend the request through
		// solicitaEmprestimoOff. An online card decline goes through trataRespostaCartao and a
		// message before the undo, and ERRO_FINISH_CHIP undoes the transaction directly.
		action = new Action("finishChip", MicFinishChip.class);
		action.addActionForward(new ActionForward("SUCESS_APROVADA", "verificaComunicaoSolicitacao"));
		action.addActionForward(new ActionForward("SUCCESS_APROVADA_OFF", "solicitaEmprestimoOff"));
		action.addActionForward(new ActionForward("ERRO", "verificaComunicaoSolicitacao"));
		action.addActionForward(new ActionForward("SUCESS_NEGADA_CARTAO", "trataRespostaCartao"));
		action.addActionForward(new ActionForward("NEGADA_CARTAO_OFF", "solicitaEmprestimoOff"));
		action.addActionForward(new ActionForward("SUCESS_NEGADA_HOST", "verificaComunicaoSolicitacao"));
		action.addActionForward(new ActionForward("UNECESSARY", "verificaComunicaoSolicitacao"));
		action.addActionForward(new ActionForward("ERRO_FINISH_CHIP", "desfazimentoOperacao"));	
		addAction(action);	
		
		// Same micro-operation class as solicitaEmprestimo under another key, so its routes can
		// differ. Here every result goes straight to the final communication check, with no
		// statistics or second chip finish.
		action = new Action("solicitaEmprestimoOff", MicSolicitacaoEmprestimo.class);
		action.addActionForward(new ActionForward("SUCCESS", "verificaComunicaoSolicitacao"));
		action.addActionForward(new ActionForward("ERRO_REJEITADO_AUTORIZADORA", "verificaComunicaoSolicitacao"));
		action.addActionForward(new ActionForward("ERROR", "verificaComunicaoSolicitacao"));
		action.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "verificaComunicaoSolicitacao"));
		action.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO", "verificaComunicaoSolicitacao"));
		addAction(action);
		
		// Reuses MicVerificaComunicacaoCTF under its own key. Both outcomes lead to the message,
		// so its result does not change the route.
		action = new Action("trataRespostaCartao", MicVerificaComunicacaoCTF.class);
		action.addActionForward(new ActionForward("SUCESS", "exibeMensagemFinishChip"));
		action.addActionForward(new ActionForward("ERRO", "exibeMensagemFinishChip"));
		addAction(action);		
		
		// Only SUCESS has a forward, and it leads to undoing the transaction after a card decline.
		action = new Action("exibeMensagemFinishChip", MicExibeMensagemFinishChip.class);
		action.addActionForward(new ActionForward("SUCESS", "desfazimentoOperacao"));
		addAction(action);			
		
		// Final gate for most paths: SUCESS ends at STATE_SUCESS and ERRO ends at the integrator
		// error state.
		action = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
		action.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		action.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);	
		
		// Reached after a card decline message or ERRO_FINISH_CHIP. A successful undo ends at
		// STATE_SUCESS and a failed one at STATE_ERROR.
		action = new Action("desfazimentoOperacao", MicDesfazimentoOperacaoTransacaoCorrente.class);	
		action.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(action);
		
		//Tela de abertura inicial
		setStartKeyAction("leituraValor");
		
		//Tela de encerramento
		action = new Action("joinRemoveCard", MicJoinCartao.class);
		// Only SUCESS_CHIPCARD and ERROR are mapped to removeCardFinally. The other card-kind
		// codes have no forward in this action.
		action.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCardFinally"));
		action.addActionForward(new ActionForward("ERROR", "removeCardFinally"));
		addAction(action);

		// Registered with no forwards.
		addAction(new Action("removeCardFinally", MicRemoveCard.class));
		

		// No forward in the table targets joinRemoveCard, so it is reachable only through this end
		// key.
		setEndKeyAction("joinRemoveCard");
	}
}
