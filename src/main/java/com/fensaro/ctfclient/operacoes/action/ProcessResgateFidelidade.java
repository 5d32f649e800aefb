/*
 * Defines the loyalty redemption flow as a table of named steps: each Action pairs a key with a
 * micro-operation class, and each ActionForward sends one outcome of that step either to another
 * key or to a terminal state constant inherited from the superclass. The constructor puts the
 * operation type and the integrator input into the shared Contexto. initialize then registers the
 * steps, the starting key and the step run after the transaction ends. The steps are built from a
 * class alone and get no arguments here, so data reaches them only through that shared context.
 * The main path reads the amount and the card, checks table 1F, picks a product, runs card checks,
 * verifies the cardholder by chip or PIN, sends the redemption request, and closes chip
 * transactions with a finish or an undo.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCaptura4UltimodigitoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoSeguranca;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaProdutoDinamico;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDesfazimentoOperacaoTransacaoCorrente;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FResgateFidelidade;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEstatisticaVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMensagemFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoResgateFidelidade;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessGoOnChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVencimentoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

/**
 * Its only work is the constructor setup and the routing table built in initialize; every target
 * key named in a forward below is registered in this same method, and the remaining targets are
 * STATE_ constants not declared in this class.
 */
public class ProcessResgateFidelidade extends com.fensaro.ctfclient.operacoes.Process {

	/**
	 * Runs the base setup first, then writes into the shared context the operation type taken from
	 * the enum's description, the integrator input object itself, and the transaction number and
	 * amount copied into the API input, so the later steps can read them.
	 */
	public ProcessResgateFidelidade(ProcessConstructorArguments arguments, EntradaCTFClientCtrl entradaCtrl) {
		super(arguments);
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_RESGATE_FIDELIDADE.getDescription());
		Contexto.getContexto().setEntradaIntegracao(entradaCtrl);
		// entradaCtrl must not be null: a null argument throws a NullPointerException here, after
		// the context already holds it.
		Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(entradaCtrl.getNumeroTransacao());
		Contexto.getContexto().getEntradaApiTefC().setValorTransacao(entradaCtrl.getValorTransacao());
	}

	@Override
	public void initialize() {
		Action action;
		ActionForward actionForward = null;

		// First step: INVALID_NUMBER reruns this same key, so it repeats until it reports another
		// outcome; SUCESS and FILLED both lead to card reading, and ERROR_AC ends in the
		// integrator error state.
		action = new Action("leituraValor", MicLeituraValor.class);
		actionForward = new ActionForward("INVALID_NUMBER", "leituraValor");
		action.addActionForward(actionForward);
		actionForward = new ActionForward("SUCESS", "subProcessLeituraCartao");
		action.addActionForward(actionForward);
		actionForward = new ActionForward("FILLED", "subProcessLeituraCartao");
		action.addActionForward(actionForward);
		actionForward = new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC);
		action.addActionForward(actionForward);
		actionForward = new ActionForward("USERCANCEL", STATE_USER_CANCEL);
		action.addActionForward(actionForward);
		addAction(action);

		// Both cancel outcomes end in the internal cancel state, unlike leituraValor, whose cancel
		// uses STATE_USER_CANCEL. Many later error routes loop back to this key, which restarts
		// the flow at card reading without running leituraValor again.
		action = new Action("subProcessLeituraCartao", MicSubProcessLeituraCartao.class);
		actionForward = new ActionForward("SUCESS", "solicita1F");
		action.addActionForward(actionForward);
		actionForward = new ActionForward("FILLED", "solicita1F");
		action.addActionForward(actionForward);
		actionForward = new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL);
		action.addActionForward(actionForward);
		actionForward = new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL);
		action.addActionForward(actionForward);
		actionForward = new ActionForward("ERRO", STATE_ERROR);
		action.addActionForward(actionForward);
		addAction(action);

		// Requisição para verificar se a tabela 1F está atualizada:
		action = new Action("solicita1F", MicEnvio1FResgateFidelidade.class);
		// SUCESS and UNECESSARY both move on; ERRO tries a communication check instead of failing,
		// and SOLICITA_CARGA_TABELA sends the flow back to card reading.
		action.addActionForward(new ActionForward("SUCESS", "capturaProduto"));
		action.addActionForward(new ActionForward("UNECESSARY", "capturaProduto"));
		action.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
		action.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartao"));
		addAction(action);
		
		// PRODUTO_DEFAULT skips the second 1F request and goes straight to the card-type branch;
		// only PRODUTO_SELECIONADO leads to solicita1FProduto.
		action = new Action("capturaProduto", MicCapturaProdutoDinamico.class);
		action.addActionForward(new ActionForward("PRODUTO_SELECIONADO", "solicita1FProduto"));
		action.addActionForward(new ActionForward("PRODUTO_DEFAULT", "joinVerificaCartao"));
		action.addActionForward(new ActionForward("CANCELADO_USUARIO", STATE_USER_CANCEL));
		addAction(action);

		// Requisição para verificar se a tabela 1F está atualizada:
		action = new Action("solicita1FProduto", MicEnvio1FResgateFidelidade.class);
		// Same micro-operation class as solicita1F under a different key, so its outcomes can lead
		// elsewhere: here success goes to the card-type branch rather than back to product
		// capture.
		action.addActionForward(new ActionForward("SUCESS", "joinVerificaCartao"));
		action.addActionForward(new ActionForward("UNECESSARY", "joinVerificaCartao"));
		action.addActionForward(new ActionForward("ERRO", "verificaComunicao1FProduto"));
		action.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartao"));
		addAction(action);
		
		// Mirrors verificaComunicao1F: on SUCESS the flow continues after the failed 1F request,
		// on ERRO it restarts at card reading, and ERRO_RETURN_AC ends in the integrator error
		// state.
		action = new Action("verificaComunicao1FProduto", MicVerificaComunicacaoCTF.class);
		action.addActionForward(new ActionForward("SUCESS", "joinVerificaCartao"));
		action.addActionForward(new ActionForward("ERRO", "subProcessLeituraCartao"));
		action.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);

		// First of four keys built on MicJoinCartao; the class is the same each time and only the
		// forwards differ. Here chip, contactless and magnetic cards go to the last-four-digits
		// capture, while a typed card first passes the expiry check. Example: SUCESS_TYPEDCARD
		// goes to verificaVencimento, whose SUCESS then rejoins captura4UltimosDigito.
		action = new Action("joinVerificaCartao", MicJoinCartao.class);
		action.addActionForward(new ActionForward("SUCESS_CHIPCARD", "captura4UltimosDigito"));
		action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "captura4UltimosDigito"));

		action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "captura4UltimosDigito"));
		action.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "captura4UltimosDigito"));

		action.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "verificaVencimento"));
		// Unlike the other MicJoinCartao keys, an error here leads to STATE_REDIRECT.
		action.addActionForward(new ActionForward("ERROR", STATE_REDIRECT));
		addAction(action);

		// Reached when solicita1F reports ERRO; on SUCESS it goes to joinVerificaCartao, so
		// capturaProduto is not run on this route.
		action = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
		action.addActionForward(new ActionForward("SUCESS", "joinVerificaCartao"));
		action.addActionForward(new ActionForward("ERRO", "subProcessLeituraCartao"));
		action.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);
		
		// ERRO_INVALID_DATA repeats this step, while ERRO_INVALID_DATA_21YEAR returns to card
		// reading; each has an _AC twin that ends in the integrator error state instead.
		action = new Action("verificaVencimento", MicVencimentoCartao.class);
		actionForward = new ActionForward("SUCESS", "captura4UltimosDigito");
		action.addActionForward(actionForward);
		actionForward = new ActionForward("FILLED", "captura4UltimosDigito");
		action.addActionForward(actionForward);
		actionForward = new ActionForward("UNECESSARY", "captura4UltimosDigito");
		action.addActionForward(actionForward);
		actionForward = new ActionForward("USERCANCEL", STATE_USER_CANCEL);
		action.addActionForward(actionForward);
		actionForward = new ActionForward("ERRO_INVALID_DATA", "verificaVencimento");
		action.addActionForward(actionForward);
		actionForward = new ActionForward("ERRO_INVALID_DATA_AC", STATE_ERROR_INTEGRATOR_AC);
		action.addActionForward(actionForward);
		actionForward = new ActionForward("ERRO_INVALID_DATA_21YEAR", "subProcessLeituraCartao");
		action.addActionForward(actionForward);
		actionForward = new ActionForward("ERRO_INVALID_DATA_21YEAR_AC", STATE_ERROR_INTEGRATOR_AC);
		action.addActionForward(actionForward);
		addAction(action);

		// ERRO_NOT_VALID sends the flow back to card reading, so an invalid result restarts the
		// card step rather than repeating this one.
		action = new Action("captura4UltimosDigito", MicCaptura4UltimodigitoCartao.class);
		action.addActionForward(new ActionForward("SUCESS", "capturaCodigoSeguranca"));
		action.addActionForward(new ActionForward("UNECESSARY", "capturaCodigoSeguranca"));
		action.addActionForward(new ActionForward("ERRO_NOT_VALID", "subProcessLeituraCartao"));
		action.addActionForward(new ActionForward("ERRO_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(action);
		
		// INVALID_LENGTH, ERRO_IS_REQUIRED and USERCANCEL_MOTIVO all repeat this step; among the
		// listed outcomes, only USERCANCEL and INVALID_LENGTH_AC leave it without going on to
		// joinCartao.
		action = new Action("capturaCodigoSeguranca", MicCapturaCodigoSeguranca.class);
		action.addActionForward(new ActionForward("FILLED", "joinCartao"));
		action.addActionForward(new ActionForward("SUCESS", "joinCartao"));
		action.addActionForward(new ActionForward("INVALID_LENGTH", "capturaCodigoSeguranca"));
		action.addActionForward(new ActionForward("INVALID_LENGTH_AC", STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("ERRO_IS_REQUIRED", "capturaCodigoSeguranca"));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		action.addActionForward(new ActionForward("USERCANCEL_MOTIVO", "capturaCodigoSeguranca"));
		addAction(action);
		
		// Second card-type branch: EMV cards, by contact or contactless, go to the chip
		// sub-process, while contactless stripe, magnetic and typed cards go to PIN reading. Both
		// branches meet again at solicitaResgateFidelidade.
		action = new Action("joinCartao", MicJoinCartao.class);
		action.addActionForward(new ActionForward("SUCESS_CHIPCARD", "subProcessGoOnChip"));
		action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "subProcessGoOnChip"));

		action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "subProcessLeituraPin"));
		action.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "subProcessLeituraPin"));

		action.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "subProcessLeituraPin"));
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(action);

		// ERROR_FALLBACK does not end the flow: it goes to removeCardErro, which returns to card
		// reading on either of its outcomes, so the card is read again.
		action = new Action("subProcessGoOnChip", MicSubProcessGoOnChip.class);
		actionForward = new ActionForward("SUCESS", "solicitaResgateFidelidade");
		action.addActionForward(actionForward);
		actionForward = new ActionForward("NOTREQUIRED", "solicitaResgateFidelidade");
		action.addActionForward(actionForward);
		actionForward = new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL);
		action.addActionForward(actionForward);
		actionForward = new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL);
		action.addActionForward(actionForward);
		actionForward = new ActionForward("ERRO", STATE_ERROR);
		action.addActionForward(actionForward);
		actionForward = new ActionForward("ERROR_FALLBACK", "removeCardErro");
		action.addActionForward(actionForward);
		addAction(action);
		
		action = new Action("removeCardErro", MicRemoveCard.class);
		actionForward = new ActionForward("SUCESS", "subProcessLeituraCartao");
		action.addActionForward(actionForward);
		actionForward = new ActionForward("ERROR", "subProcessLeituraCartao");
		action.addActionForward(actionForward);
		addAction(action);

		// Unlike subProcessGoOnChip, this step has no USERCANCEL_INTERNAL or fallback route.
		action = new Action("subProcessLeituraPin", MicSubProcessLeituraPin.class);
		actionForward = new ActionForward("SUCESS", "solicitaResgateFidelidade");
		action.addActionForward(actionForward);
		actionForward = new ActionForward("NOTREQUIRED", "solicitaResgateFidelidade");
		action.addActionForward(actionForward);
		actionForward = new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL);
		action.addActionForward(actionForward);
		actionForward = new ActionForward("ERRO", STATE_ERROR);
		action.addActionForward(actionForward);
		addAction(action);

		// Approval, rejection by the authorizer and a generic error all pass through the
		// statistics step to the final card-type branch.
		action = new Action("solicitaResgateFidelidade", MicSolicitacaoResgateFidelidade.class);
		action.addActionForward(new ActionForward("SUCCESS", "estatisticaVerificaComunicacao"));
		action.addActionForward(new ActionForward("ERRO_REJEITADO_AUTORIZADORA", "estatisticaVerificaComunicacao"));
		action.addActionForward(new ActionForward("ERROR", "estatisticaVerificaComunicacao"));
		//Se: ERRO_TRANS_JA_EFETUADA ou ERRO_NAO_AUT_CARTAO, vamos verificar a comunicação CTF sem passar pelo finish chip
		action.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "verificaComunicaoSolicitacao"));
		action.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO", "verificaComunicaoSolicitacao"));
		addAction(action);
		
		// All three listed outcomes lead to the same key, so the result of this step does not
		// change the route.
		action = new Action("estatisticaVerificaComunicacao", MicEstatisticaVerificaComunicacaoCTF.class);
		action.addActionForward(new ActionForward("SUCESS", "joinCartaoFinishChip"));
		action.addActionForward(new ActionForward("ERROR", "joinCartaoFinishChip"));
		action.addActionForward(new ActionForward("UNECESSARY", "joinCartaoFinishChip"));
		addAction(action);
		
		// This third routing point decides how the transaction is closed. Chip cards need a
		// finish, while stripe and typed cards go straight to the final check.
		action = new Action("joinCartaoFinishChip", MicJoinCartao.class);
		// Example for a magnetic card with every step succeeding: leituraValor,
		// subProcessLeituraCartao, solicita1F, capturaProduto with PRODUTO_DEFAULT,
		// joinVerificaCartao, captura4UltimosDigito, capturaCodigoSeguranca, joinCartao,
		// subProcessLeituraPin, solicitaResgateFidelidade, estatisticaVerificaComunicacao, this
		// step, then verificaComunicaoSolicitacao and STATE_SUCESS.
		action.addActionForward(new ActionForward("SUCESS_CHIPCARD", "finishChip"));
		action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "finishChip"));

		action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "verificaComunicaoSolicitacao"));
		action.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "verificaComunicaoSolicitacao"));
		
		action.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "verificaComunicaoSolicitacao"));
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(action);
		
		//Em caso de leitura de chip efetua finish:
		action = new Action("finishChip", MicFinishChip.class);
		// Most outcomes, including ERRO and a host denial, end at the final communication check;
		// only a card denial and ERRO_FINISH_CHIP reach desfazimentoOperacao, the first through
		// trataRespostaCartao and exibeMensagemFinishChip and the second directly.
		action.addActionForward(new ActionForward("SUCESS_APROVADA", "verificaComunicaoSolicitacao"));
		action.addActionForward(new ActionForward("SUCCESS_APROVADA_OFF", "verificaComunicaoSolicitacao"));
		action.addActionForward(new ActionForward("ERRO", "verificaComunicaoSolicitacao"));
		action.addActionForward(new ActionForward("SUCESS_NEGADA_CARTAO", "trataRespostaCartao"));
		action.addActionForward(new ActionForward("NEGADA_CARTAO_OFF", "verificaComunicaoSolicitacao"));
		action.addActionForward(new ActionForward("SUCESS_NEGADA_HOST", "verificaComunicaoSolicitacao"));
		action.addActionForward(new ActionForward("UNECESSARY", "verificaComunicaoSolicitacao"));

		action.addActionForward(new ActionForward("ERRO_FINISH_CHIP", "desfazimentoOperacao"));
		addAction(action);
		
		// Reuses the communication check class under another key; both outcomes lead to the
		// message step, so the undo runs whatever the check reports.
		action = new Action("trataRespostaCartao", MicVerificaComunicacaoCTF.class);
		action.addActionForward(new ActionForward("SUCESS", "exibeMensagemFinishChip"));
		action.addActionForward(new ActionForward("ERRO", "exibeMensagemFinishChip"));
		addAction(action);
		
		// The single forward makes the undo the only way out of this step.
		action = new Action("exibeMensagemFinishChip", MicExibeMensagemFinishChip.class);
		action.addActionForward(new ActionForward("SUCESS", "desfazimentoOperacao"));
		addAction(action);
		
		//Verifica a comunicação CTF para encerrar a operação com sucesso ou cancelada
		action = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
		// SUCESS here is the only outcome that reaches STATE_SUCESS from this check; ERRO maps to
		// the integrator error state rather than STATE_ERROR.
		action.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		action.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);
		
		// SUCCESS maps to STATE_SUCESS, so a transaction that was undone still ends in the success
		// state; ERROR goes to STATE_ERROR.
		action = new Action("desfazimentoOperacao", MicDesfazimentoOperacaoTransacaoCorrente.class);
		action.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(action);
		
		// Takes only a key; the steps added after this line are not reachable from leituraValor,
		// since no forward targets joinRemoveCard.
		setStartKeyAction("leituraValor");

		// A chip card and ERROR both go to removeCardFinally; no forward is registered here for
		// the stripe, contactless or typed outcomes.
		action = new Action("joinRemoveCard", MicJoinCartao.class);
		action.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCardFinally"));
		action.addActionForward(new ActionForward("ERROR", "removeCardFinally"));
		addAction(action);
		
		// Remoção do cartão ao final da operação
		action = new Action("removeCardFinally", MicRemoveCard.class);
		// Registered with no forwards, so it is the last step of the end chain.
		addAction(action);
		
		// The end key is separate from the start key, so this chain is entered through
		// setEndKeyAction and not through any forward in the table.
		setEndKeyAction("joinRemoveCard"); // action após encerrar a Transacao
	}
}
