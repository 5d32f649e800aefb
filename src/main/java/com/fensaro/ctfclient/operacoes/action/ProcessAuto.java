/*
 * Builds the step graph for the Auto sale and the Auto balance query. Each Action pairs a step key
 * with a micro-operation class. Each ActionForward maps one result name of that step to the next
 * step key, a STATE_ constant or a number. The constructor only puts the operation type into the
 * shared Contexto; initialize registers the steps, with leituraValor as the start and
 * joinRemoveCard as the end. Control runs from value and card read through the 1F, pinpad
 * cryptography and card checks to the PIN, the request, and then chip finishing or undo.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCaptura4UltimodigitoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoSeguranca;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaProdutoServicoFrota;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaQuantidadeAuto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDesfazimentoOperacaoTransacaoCorrente;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FAuto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEstatisticaVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMensagemFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinAuto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoAuto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCriptografiaDUKPT;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessGoOnChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVencimentoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaCriptografiaPinpad;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificacaoCriptografia3DES;

/**
 * Processo Auto (venda "5U") e consulta de saldo Auto ("7I"): le o cartao, envia o 1F, captura os
 * produtos e quantidades (so na venda), le a senha e envia a solicitacao.
 */
public class ProcessAuto extends com.fensaro.ctfclient.operacoes.Process {

	/**
	 * The operation type is written into the context returned by the static
	 * Contexto.getContexto(), after super(args) has run, and is not kept in a field here; the step
	 * graph itself is built later in initialize.
	 */
	public ProcessAuto(ProcessConstructorArguments args, String tipoOperacao) {
		super(args);
		Contexto.getContexto().setTipoOperacao(tipoOperacao);
	}

	@Override
	public void initialize() {
		// One Action variable is reused for every step: each block must call addAction before the
		// variable is reassigned, or that key is never registered while other forwards still name
		// it by string.
		Action action = null;

		// Entry step: an invalid number asks again by forwarding to its own key, ERROR_AC and
		// USERCANCEL leave through STATE_ constants, and SUCESS and FILLED both go on to the card
		// read.
		action = new Action("leituraValor", MicLeituraValor.class);
		action.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
		action.addActionForward(new ActionForward("FILLED", "subProcessLeituraCartao"));
		action.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
		action.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(action);

		// The card read is the target of every retry path below (table-load request, reread
		// request, card removal, chip fallback, 21-year expiry error, last-digit mismatch), so
		// changes to its forwards affect all of them.
		action = new Action("subProcessLeituraCartao", MicSubProcessLeituraCartao.class);
		action.addActionForward(new ActionForward("SUCESS", "solicita1F"));
		action.addActionForward(new ActionForward("FILLED", "solicita1F"));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		action.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		action.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(action);

		// SUCESS and UNECESSARY both go on to the pinpad check, and ERRO first checks
		// communication. A generic-transaction error has its own step that redirects either way,
		// and both the table-load and reread requests restart the card read.
		action = new Action("solicita1F", MicEnvio1FAuto.class);
		action.addActionForward(new ActionForward("SUCESS", "verificaCriptografiaPinpad"));
		action.addActionForward(new ActionForward("UNECESSARY", "verificaCriptografiaPinpad"));
		action.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
		action.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "trataResposta1FGenerica"));
		action.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartao"));
		action.addActionForward(new ActionForward("REFAZER_LEITURA_CARTAO", "subProcessLeituraCartao"));
		addAction(action);

		// Same micro-operation as verificaComunicao1F under a separate key, so both of its results
		// leave the process through STATE_REDIRECT instead of continuing.
		action = new Action("trataResposta1FGenerica", MicVerificaComunicacaoCTF.class);
		action.addActionForward(new ActionForward("SUCESS", STATE_REDIRECT));
		action.addActionForward(new ActionForward("ERRO", STATE_REDIRECT));
		addAction(action);

		// On SUCESS the flow carries on as if the 1F had passed. On ERRO it goes to
		// joinCartaoErro, so a chip card is removed before the card is read again.
		action = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
		action.addActionForward(new ActionForward("SUCESS", "verificaCriptografiaPinpad"));
		action.addActionForward(new ActionForward("ERRO", "joinCartaoErro"));
		action.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);

		// Chip, contactless EMV and ERROR results pass through removeCard first; contactless
		// stripe, magnetic and typed cards go straight back to the card read.
		action = new Action("joinCartaoErro", MicJoinCartao.class);
		action.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCard"));
		action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "removeCard"));
		action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "subProcessLeituraCartao"));
		action.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "subProcessLeituraCartao"));
		action.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "subProcessLeituraCartao"));
		action.addActionForward(new ActionForward("ERROR", "removeCard"));
		addAction(action);

		// Whether removal succeeds or fails, the card read runs again.
		action = new Action("removeCard", MicRemoveCard.class);
		action.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
		action.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartao"));
		addAction(action);

		// Picks one of three paths by pinpad cryptography, and all three converge on
		// joinVerificaCartao.
		action = new Action("verificaCriptografiaPinpad", MicVerificaCriptografiaPinpad.class);
		action.addActionForward(new ActionForward("VERIFY_DUKPT_3DES", "subProcessCriptografiaDUKPT"));
		action.addActionForward(new ActionForward("VERIFY_3DES", "verificacaoCriptografia3DES"));
		action.addActionForward(new ActionForward("NOT_REQUIRED", "joinVerificaCartao"));
		addAction(action);

		// This step reports SUCCESS, USER_CANCEL and ERROR, spelled differently from the
		// SUCESS/USERCANCEL of other steps, and a forward only applies when its name matches the
		// spelling the step reports. Its ERROR result still continues to joinVerificaCartao.
		action = new Action("subProcessCriptografiaDUKPT", MicSubProcessCriptografiaDUKPT.class);
		action.addActionForward(new ActionForward("SUCCESS", "joinVerificaCartao"));
		action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		action.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		action.addActionForward(new ActionForward("ERROR", "joinVerificaCartao"));
		addAction(action);

		// Every result except ERROR, including NO_PINPAD and the contingency result, continues to
		// joinVerificaCartao.
		action = new Action("verificacaoCriptografia3DES", MicVerificacaoCriptografia3DES.class);
		action.addActionForward(new ActionForward("SUCCESS", "joinVerificaCartao"));
		action.addActionForward(new ActionForward("SUCCESS_3DES", "joinVerificaCartao"));
		action.addActionForward(new ActionForward("SUCCESS_CRIPTOGRAFIA_CONTINGENCIA", "joinVerificaCartao"));
		action.addActionForward(new ActionForward("NOT_REQUIRED", "joinVerificaCartao"));
		action.addActionForward(new ActionForward("NO_PINPAD", "joinVerificaCartao"));
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(action);

		// Only a typed card has its expiry checked. Every read card type goes straight to the
		// last-four-digit capture, and ERROR leaves through STATE_REDIRECT.
		action = new Action("joinVerificaCartao", MicJoinCartao.class);
		action.addActionForward(new ActionForward("SUCESS_CHIPCARD", "captura4UltimosDigito"));
		action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "captura4UltimosDigito"));
		action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "captura4UltimosDigito"));
		action.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "captura4UltimosDigito"));
		action.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "verificaVencimento"));
		action.addActionForward(new ActionForward("ERROR", STATE_REDIRECT));
		addAction(action);

		// ERRO_INVALID_DATA asks again, while ERRO_INVALID_DATA_21YEAR restarts the card read
		// instead. Each _AC variant ends in STATE_ERROR_INTEGRATOR_AC rather than looping.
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

		// A failed digit check restarts the card read rather than this step, so the card is
		// presented again.
		action = new Action("captura4UltimosDigito", MicCaptura4UltimodigitoCartao.class);
		action.addActionForward(new ActionForward("SUCESS", "capturaCodigoSeguranca"));
		action.addActionForward(new ActionForward("UNECESSARY", "capturaCodigoSeguranca"));
		action.addActionForward(new ActionForward("ERRO_NOT_VALID", "subProcessLeituraCartao"));
		action.addActionForward(new ActionForward("ERRO_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(action);

		// INVALID_LENGTH, ERRO_IS_REQUIRED and USERCANCEL_MOTIVO all repeat this step; only
		// USERCANCEL ends the flow.
		action = new Action("capturaCodigoSeguranca", MicCapturaCodigoSeguranca.class);
		action.addActionForward(new ActionForward("FILLED", "joinAuto"));
		action.addActionForward(new ActionForward("SUCESS", "joinAuto"));
		action.addActionForward(new ActionForward("INVALID_LENGTH", "capturaCodigoSeguranca"));
		action.addActionForward(new ActionForward("INVALID_LENGTH_AC", STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("ERRO_IS_REQUIRED", "capturaCodigoSeguranca"));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		action.addActionForward(new ActionForward("USERCANCEL_MOTIVO", "capturaCodigoSeguranca"));
		addAction(action);

		// Only the sale captures products; the balance query goes straight to the PIN.
		action = new Action("joinAuto", MicJoinAuto.class);
		// The result names come from constants on MicJoinAuto, so they follow any change made
		// there. ERROR forwards to the numeric target 1 rather than to an action key.
		action.addActionForward(new ActionForward(MicJoinAuto.SUCCESS_AUTO, "capturaProdutoServico"));
		action.addActionForward(new ActionForward(MicJoinAuto.SUCCESS_CONSULTA_SALDO, "joinCartao"));
		action.addActionForward(new ActionForward(MicJoinAuto.ERROR, 1));
		addAction(action);

		// Each chosen product gets its quantity, then the menu is shown again until it is closed.
		action = new Action("capturaProdutoServico", MicCapturaProdutoServicoFrota.class);
		// SUCCESS and UNECESSARY both lead to the quantity step, and only
		// SUCCESS_CAPTURA_SERVICOS_FINALIZADA leaves the loop toward joinCartao. USER_CANCEL and
		// ERROR go to the numeric targets 3 and 1.
		action.addActionForward(new ActionForward(MicCapturaProdutoServicoFrota.SUCCESS, "capturaQuantidadeAuto"));
		action.addActionForward(new ActionForward(MicCapturaProdutoServicoFrota.UNECESSARY, "capturaQuantidadeAuto"));
		action.addActionForward(new ActionForward(MicCapturaProdutoServicoFrota.SUCCESS_CAPTURA_SERVICOS_FINALIZADA, "joinCartao"));
		action.addActionForward(new ActionForward(MicCapturaProdutoServicoFrota.USER_CANCEL, 3));
		action.addActionForward(new ActionForward(MicCapturaProdutoServicoFrota.ERROR, 1));
		addAction(action);

		// Every result except USER_CANCEL returns to capturaProdutoServico, which closes the
		// product/quantity loop.
		action = new Action("capturaQuantidadeAuto", MicCapturaQuantidadeAuto.class);
		action.addActionForward(new ActionForward(MicCapturaQuantidadeAuto.SUCCESS, "capturaProdutoServico"));
		action.addActionForward(new ActionForward(MicCapturaQuantidadeAuto.FILLED, "capturaProdutoServico"));
		action.addActionForward(new ActionForward(MicCapturaQuantidadeAuto.UNECESSARY, "capturaProdutoServico"));
		action.addActionForward(new ActionForward(MicCapturaQuantidadeAuto.USER_CANCEL, 3));
		addAction(action);

		// Chip and contactless EMV cards go to subProcessGoOnChip; contactless stripe, magnetic
		// and typed cards go to subProcessLeituraPin. Both routes reach solicitaAuto.
		action = new Action("joinCartao", MicJoinCartao.class);
		action.addActionForward(new ActionForward("SUCESS_CHIPCARD", "subProcessGoOnChip"));
		action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "subProcessGoOnChip"));
		action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "subProcessLeituraPin"));
		action.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "subProcessLeituraPin"));
		action.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "subProcessLeituraPin"));
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(action);

		// ERROR_FALLBACK is the only result here that retries: the card is removed and read again,
		// while ERRO ends in STATE_ERROR.
		action = new Action("subProcessGoOnChip", MicSubProcessGoOnChip.class);
		action.addActionForward(new ActionForward("SUCESS", "solicitaAuto"));
		action.addActionForward(new ActionForward("NOTREQUIRED", "solicitaAuto"));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		action.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		action.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		action.addActionForward(new ActionForward("ERROR_FALLBACK", "removeCardErro"));
		addAction(action);

		// Same micro-operation as removeCard under a second key; both results restart the card
		// read.
		action = new Action("removeCardErro", MicRemoveCard.class);
		action.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
		action.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartao"));
		addAction(action);

		action = new Action("subProcessLeituraPin", MicSubProcessLeituraPin.class);
		action.addActionForward(new ActionForward("SUCESS", "solicitaAuto"));
		action.addActionForward(new ActionForward("NOTREQUIRED", "solicitaAuto"));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		action.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(action);

		// SUCCESS and ERROR both pass through the statistics step, so a chip card still reaches
		// finishChip. The already-done, card-not-authorised and referred-credit results skip it
		// and go straight to the final communication check.
		action = new Action("solicitaAuto", MicSolicitacaoAuto.class);
		action.addActionForward(new ActionForward(MicSolicitacaoAuto.SUCCESS, "estatisticaVerificaComunicacao"));
		action.addActionForward(new ActionForward(MicSolicitacaoAuto.ERROR, "estatisticaVerificaComunicacao"));
		action.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "verificaComunicaoSolicitacao"));
		action.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO", "verificaComunicaoSolicitacao"));
		action.addActionForward(new ActionForward("CREDITO_REFERIDO", "verificaComunicaoSolicitacao"));
		addAction(action);

		// All three results lead to the same join, so this step never changes the path.
		action = new Action("estatisticaVerificaComunicacao", MicEstatisticaVerificaComunicacaoCTF.class);
		action.addActionForward(new ActionForward("SUCESS", "joinCartaoFinishChip"));
		action.addActionForward(new ActionForward("ERROR", "joinCartaoFinishChip"));
		action.addActionForward(new ActionForward("UNECESSARY", "joinCartaoFinishChip"));
		addAction(action);

		// Only chip and contactless EMV cards reach finishChip; the other card types go directly
		// to the final communication check.
		action = new Action("joinCartaoFinishChip", MicJoinCartao.class);
		action.addActionForward(new ActionForward("SUCESS_CHIPCARD", "finishChip"));
		action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "finishChip"));
		action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "verificaComunicaoSolicitacao"));
		action.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "verificaComunicaoSolicitacao"));
		action.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "verificaComunicaoSolicitacao"));
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(action);

		// Approval, host denial, ERRO, UNECESSARY and NOTREQUIRED go to the final check. A card
		// denial goes through a message and then an undo, and ERRO_FINISH_CHIP undoes at once. A
		// host denial that asks for a resend takes the resend path.
		action = new Action("finishChip", MicFinishChip.class);
		action.addActionForward(new ActionForward("SUCESS_APROVADA", "verificaComunicaoSolicitacao"));
		action.addActionForward(new ActionForward("ERRO", "verificaComunicaoSolicitacao"));
		action.addActionForward(new ActionForward("SUCESS_NEGADA_CARTAO", "trataRespostaCartao"));
		action.addActionForward(new ActionForward("SUCESS_NEGADA_HOST", "verificaComunicaoSolicitacao"));
		action.addActionForward(new ActionForward("SUCCESS_NEGADA_HOST_REENVIO", "verificaComunicaoReenvioNegadaHost"));
		action.addActionForward(new ActionForward("UNECESSARY", "verificaComunicaoSolicitacao"));
		action.addActionForward(new ActionForward("NOTREQUIRED", "verificaComunicaoSolicitacao"));
		action.addActionForward(new ActionForward("ERRO_FINISH_CHIP", "desfazimentoOperacao"));
		addAction(action);

		// Both results lead to the message step, so a card denial is always shown before the undo.
		action = new Action("trataRespostaCartao", MicVerificaComunicacaoCTF.class);
		action.addActionForward(new ActionForward("SUCESS", "exibeMensagemFinishChip"));
		action.addActionForward(new ActionForward("ERRO", "exibeMensagemFinishChip"));
		addAction(action);

		action = new Action("exibeMensagemFinishChip", MicExibeMensagemFinishChip.class);
		action.addActionForward(new ActionForward("SUCESS", "desfazimentoOperacao"));
		addAction(action);

		// Last step on the normal path: SUCESS ends in STATE_SUCESS and ERRO in
		// STATE_ERROR_INTEGRATOR_AC.
		action = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
		action.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		action.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);

		// Both results lead to the resend step.
		action = new Action("verificaComunicaoReenvioNegadaHost", MicVerificaComunicacaoCTF.class);
		action.addActionForward(new ActionForward("SUCESS", "reenvioSolicitaNegadaHostAuto"));
		action.addActionForward(new ActionForward("ERRO", "reenvioSolicitaNegadaHostAuto"));
		addAction(action);

		// Same request micro-operation as solicitaAuto under its own key, so its forwards differ:
		// only SUCCESS is mapped, to the numeric target 0.
		action = new Action("reenvioSolicitaNegadaHostAuto", MicSolicitacaoAuto.class);
		action.addActionForward(new ActionForward(MicSolicitacaoAuto.SUCCESS, 0));
		addAction(action);

		// Undo of the current transaction after a card denial or a chip-finish error; a successful
		// undo still ends in STATE_SUCESS.
		action = new Action("desfazimentoOperacao", MicDesfazimentoOperacaoTransacaoCorrente.class);
		action.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(action);

		// The step registered first, leituraValor, is named as the entry step.
		setStartKeyAction("leituraValor");

		// Registered after the start key and named by setEndKeyAction below. Its SUCESS_CHIPCARD
		// and ERROR results lead to removeCardFinally, which has no forwards of its own.
		action = new Action("joinRemoveCard", MicJoinCartao.class);
		action.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCardFinally"));
		action.addActionForward(new ActionForward("ERROR", "removeCardFinally"));
		addAction(action);

		addAction(new Action("removeCardFinally", MicRemoveCard.class));
		setEndKeyAction("joinRemoveCard");
	}
}
