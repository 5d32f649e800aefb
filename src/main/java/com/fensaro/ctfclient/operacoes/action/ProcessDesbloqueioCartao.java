/*
 * Defines the step graph for a card-unlock operation: each Action pairs a key with a
 * micro-operation, and its forwards map an outcome label to the next key or to an inherited end
 * state. The constructor records the operation type in the context from Contexto.getContexto(),
 * and also the transaction number when an integration input is given. initialize then builds the
 * graph. The main path reads the card, exchanges 1F, captures the unlock code and CPF, verifies
 * the holder by chip or PIN, asks for positive confirmation and sends the unlock request, then
 * closes on the chip or with a communication check. Some micro-operation classes are registered
 * under several keys so that their outcomes can lead to different next steps.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.ContextoCTFClient;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoDesbloqueioCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCpf;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDesfazimentoOperacaoTransacaoCorrente;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FDesbloqueioCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEstatisticaVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMensagemFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoDesbloqueioCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCapturaConfirmacaoPositiva;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessGoOnChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessDesbloqueioCartao extends com.fensaro.ctfclient.operacoes.Process {

	/**
	 * Only the transaction number is taken from the integration input, and only when an input is
	 * passed; with null, the number already in the context's TEF input stays as it was. The
	 * operation type is set in both cases.
	 */
	public ProcessDesbloqueioCartao(final ProcessConstructorArguments processConstructorArguments,
			final EntradaCTFClientCtrl entradaIntegracao) {
		super(processConstructorArguments);
		if (entradaIntegracao != null) {
			final ContextoCTFClient contexto = Contexto.getContexto();
			contexto.getEntradaApiTefC().setNumeroTransacao(entradaIntegracao.getNumeroTransacao());
		}
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_DESBLOQUEIO_CARTAO.getDescription());
	}

	@Override
	public void initialize() {

		// numeric forwards end the process with that result code
		final Action leituraCartao = new Action("subProcessLeituraCartao", MicSubProcessLeituraCartao.class);
		// The card read is also where the flow returns for a table load, a card reread and the
		// chip fallback below, so every restart forward targets this key.
		leituraCartao.addActionForward(new ActionForward("SUCESS", "solicita1F"));
		leituraCartao.addActionForward(new ActionForward("FILLED", "solicita1F"));
		leituraCartao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		leituraCartao.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		leituraCartao.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		this.addAction(leituraCartao);

		final Action solicita1F = new Action("solicita1F", MicEnvio1FDesbloqueioCartao.class);
		solicita1F.addActionForward(new ActionForward("SUCESS", "capturaCodigoDesbloqueioCartao"));
		solicita1F.addActionForward(new ActionForward("UNECESSARY", "capturaCodigoDesbloqueioCartao"));
		// A failed 1F does not end the process by itself: the communication check decides, and its
		// SUCESS carries on to the unlock-code capture as if 1F had succeeded.
		solicita1F.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
		// Table-load and reread outcomes jump back to the card read, so the whole capture sequence
		// runs again from the start.
		solicita1F.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartao"));
		solicita1F.addActionForward(new ActionForward("REFAZER_LEITURA_CARTAO", "subProcessLeituraCartao"));
		this.addAction(solicita1F);

		final Action verificaComunicao1F = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
		verificaComunicao1F.addActionForward(new ActionForward("SUCESS", "capturaCodigoDesbloqueioCartao"));
		verificaComunicao1F.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		verificaComunicao1F.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		this.addAction(verificaComunicao1F);

		final Action capturaCodigoDesbloqueioCartao = new Action("capturaCodigoDesbloqueioCartao",
				MicCapturaCodigoDesbloqueioCartao.class);
		// Outcome labels follow each micro-operation's own spelling: this step uses SUCCESS and
		// UNECESSARY, where the card read above uses SUCESS.
		capturaCodigoDesbloqueioCartao.addActionForward(new ActionForward("SUCCESS", "capturaCpf"));
		capturaCodigoDesbloqueioCartao.addActionForward(new ActionForward("UNECESSARY", "capturaCpf"));
		capturaCodigoDesbloqueioCartao.addActionForward(new ActionForward("FILLED", "capturaCpf"));
		capturaCodigoDesbloqueioCartao
				.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		this.addAction(capturaCodigoDesbloqueioCartao);

		final Action capturaCpf = new Action("capturaCpf", MicCapturaCpf.class);
		capturaCpf.addActionForward(new ActionForward("SUCCESS", "joinCartao"));
		capturaCpf.addActionForward(new ActionForward("FILLED", "joinCartao"));
		capturaCpf.addActionForward(new ActionForward("UNNECESSARY", "joinCartao"));
		// INVALID_CPF targets this same key, so the CPF prompt repeats until another outcome comes
		// back. INVALID_CPF_AC ends with the integrator error state instead of looping.
		capturaCpf.addActionForward(new ActionForward("INVALID_CPF", "capturaCpf"));
		capturaCpf.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		capturaCpf.addActionForward(new ActionForward("INVALID_CPF_AC", STATE_ERROR_INTEGRATOR_AC));
		this.addAction(capturaCpf);

		final Action joinCartao = new Action("joinCartao", MicJoinCartao.class);
		// The card type found here decides how the holder is verified: chip and contactless EMV go
		// through the chip sub-process, while contactless stripe, magnetic and typed cards go to
		// PIN entry. Both paths meet again at positive confirmation.
		joinCartao.addActionForward(new ActionForward("SUCESS_CHIPCARD", "subProcessGoOnChip"));
		joinCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "subProcessGoOnChip"));
		joinCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "subProcessLeituraPin"));
		joinCartao.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "subProcessLeituraPin"));
		joinCartao.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "subProcessLeituraPin"));
		joinCartao.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		this.addAction(joinCartao);

		final Action subProcessGoOnChip = new Action("subProcessGoOnChip", MicSubProcessGoOnChip.class);
		subProcessGoOnChip.addActionForward(new ActionForward("SUCESS", "capturaConfirmacaoPositiva"));
		subProcessGoOnChip.addActionForward(new ActionForward("NOTREQUIRED", "capturaConfirmacaoPositiva"));
		subProcessGoOnChip.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		subProcessGoOnChip.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		subProcessGoOnChip.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		// ERROR_FALLBACK leaves the chip path: the card is removed and the flow restarts at the
		// card read.
		subProcessGoOnChip.addActionForward(new ActionForward("ERROR_FALLBACK", "removeCardErro"));
		this.addAction(subProcessGoOnChip);

		final Action removeCardErro = new Action("removeCardErro", MicRemoveCard.class);
		// Both outcomes of the removal go back to the card read, so a failed removal still retries
		// rather than ending the process.
		removeCardErro.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
		removeCardErro.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartao"));
		this.addAction(removeCardErro);

		final Action leituraPin = new Action("subProcessLeituraPin", MicSubProcessLeituraPin.class);
		leituraPin.addActionForward(new ActionForward("SUCESS", "capturaConfirmacaoPositiva"));
		leituraPin.addActionForward(new ActionForward("NOTREQUIRED", "capturaConfirmacaoPositiva"));
		leituraPin.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		leituraPin.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		this.addAction(leituraPin);

		final Action capturaConfirmacao = new Action("capturaConfirmacaoPositiva",
				MicSubProcessCapturaConfirmacaoPositiva.class);
		capturaConfirmacao.addActionForward(new ActionForward("SUCESS", "solicitacaoDesbloqueioCartao"));
		capturaConfirmacao.addActionForward(new ActionForward("NOT_REQUIRED", "solicitacaoDesbloqueioCartao"));
		capturaConfirmacao.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		capturaConfirmacao.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		capturaConfirmacao.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		this.addAction(capturaConfirmacao);

		final Action solicitacaoDesbloqueio = new Action("solicitacaoDesbloqueioCartao",
				MicSolicitacaoDesbloqueioCartao.class);
		// Accepted, authorizer-rejected and failed answers all pass through statistics before the
		// card-type branch. Already-done and card-not-authorized answers skip straight to the
		// final communication check and never reach finishChip.
		solicitacaoDesbloqueio.addActionForward(new ActionForward("SUCCESS", "estatisticaVerificaComunicacao"));
		solicitacaoDesbloqueio
				.addActionForward(new ActionForward("ERRO_REJEITADO_AUTORIZADORA", "estatisticaVerificaComunicacao"));
		solicitacaoDesbloqueio.addActionForward(new ActionForward("ERROR", "estatisticaVerificaComunicacao"));
		solicitacaoDesbloqueio.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "verificaComunicaoSolicitacao"));
		solicitacaoDesbloqueio.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO", "verificaComunicaoSolicitacao"));
		this.addAction(solicitacaoDesbloqueio);

		final Action estatistica = new Action("estatisticaVerificaComunicacao",
				MicEstatisticaVerificaComunicacaoCTF.class);
		// Every statistics outcome continues to the same branch, so this step never changes the
		// path.
		estatistica.addActionForward(new ActionForward("SUCESS", "joinCartaoFinishChip"));
		estatistica.addActionForward(new ActionForward("ERROR", "joinCartaoFinishChip"));
		estatistica.addActionForward(new ActionForward("UNECESSARY", "joinCartaoFinishChip"));
		this.addAction(estatistica);

		final Action verificaComunicaoSolicitacao = new Action("verificaComunicaoSolicitacao",
				MicVerificaComunicacaoCTF.class);
		// This is the common closing step for most endings. Its ERRO maps to the integrator error
		// state rather than to STATE_ERROR.
		verificaComunicaoSolicitacao.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		verificaComunicaoSolicitacao.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		this.addAction(verificaComunicaoSolicitacao);

		// Second use of MicJoinCartao under a new key: after the host answer the card type picks
		// the ending. Typed cards end with the communication check, like magnetic cards.
		final Action joinCartaoFinish = new Action("joinCartaoFinishChip", MicJoinCartao.class);
		joinCartaoFinish.addActionForward(new ActionForward("SUCESS_CHIPCARD", "finishChip"));
		joinCartaoFinish.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "finishChip"));
		joinCartaoFinish.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "verificaComunicaoSolicitacao"));
		joinCartaoFinish.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "verificaComunicaoSolicitacao"));
		joinCartaoFinish.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "verificaComunicaoSolicitacao"));
		joinCartaoFinish.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		this.addAction(joinCartaoFinish);

		final Action finishChip = new Action("finishChip", MicFinishChip.class);
		// The chip's final verdict is sorted here. Online approval, host decline, errors and
		// UNECESSARY go to the communication check. Offline approval or offline card decline sends
		// a second unlock request under its own key. A card decline first shows its message and
		// then undoes the transaction, and ERRO_FINISH_CHIP undoes it directly.
		finishChip.addActionForward(new ActionForward("SUCESS_APROVADA", "verificaComunicaoSolicitacao"));
		finishChip.addActionForward(new ActionForward("SUCCESS_APROVADA_OFF", "solicitacaoDesbloqueioCartaoOff"));
		finishChip.addActionForward(new ActionForward("ERRO", "verificaComunicaoSolicitacao"));
		finishChip.addActionForward(new ActionForward("SUCESS_NEGADA_CARTAO", "trataRespostaCartao"));
		finishChip.addActionForward(new ActionForward("NEGADA_CARTAO_OFF", "solicitacaoDesbloqueioCartaoOff"));
		finishChip.addActionForward(new ActionForward("SUCESS_NEGADA_HOST", "verificaComunicaoSolicitacao"));
		finishChip.addActionForward(new ActionForward("UNECESSARY", "verificaComunicaoSolicitacao"));
		finishChip.addActionForward(new ActionForward("ERRO_FINISH_CHIP", "desfazimentoOperacao"));
		this.addAction(finishChip);

		// This uses the same class as the online request, registered under another key so that its
		// outcomes route differently. All five go to the final communication check, with no
		// statistics step and no second finishChip pass.
		final Action solicitacaoDesbloqueioOfflineCTF = new Action("solicitacaoDesbloqueioCartaoOff",
				MicSolicitacaoDesbloqueioCartao.class);
		solicitacaoDesbloqueioOfflineCTF.addActionForward(new ActionForward("SUCCESS", "verificaComunicaoSolicitacao"));
		solicitacaoDesbloqueioOfflineCTF.addActionForward(new ActionForward("ERRO_REJEITADO_AUTORIZADORA",
				"verificaComunicaoSolicitacao"));
		solicitacaoDesbloqueioOfflineCTF.addActionForward(new ActionForward("ERROR", "verificaComunicaoSolicitacao"));
		solicitacaoDesbloqueioOfflineCTF.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA",
				"verificaComunicaoSolicitacao"));
		solicitacaoDesbloqueioOfflineCTF.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO",
				"verificaComunicaoSolicitacao"));
		this.addAction(solicitacaoDesbloqueioOfflineCTF);

		// MicVerificaComunicacaoCTF is used again here, after a card decline. Both outcomes lead
		// to the message display, so the check's result does not change the path.
		final Action trataRespostaCartao = new Action("trataRespostaCartao", MicVerificaComunicacaoCTF.class);
		trataRespostaCartao.addActionForward(new ActionForward("SUCESS", "exibeMensagemFinishChip"));
		trataRespostaCartao.addActionForward(new ActionForward("ERRO", "exibeMensagemFinishChip"));
		this.addAction(trataRespostaCartao);

		final Action exibeMensagemFinishChip = new Action("exibeMensagemFinishChip", MicExibeMensagemFinishChip.class);
		exibeMensagemFinishChip.addActionForward(new ActionForward("SUCESS", "desfazimentoOperacao"));
		this.addAction(exibeMensagemFinishChip);

		// A successful undo ends the process in the success state even though the card declined or
		// finishChip failed. Only a failed undo yields STATE_ERROR.
		final Action desfazimentoOperacao = new Action("desfazimentoOperacao", MicDesfazimentoOperacaoTransacaoCorrente.class);
		desfazimentoOperacao.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		desfazimentoOperacao.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		this.addAction(desfazimentoOperacao);

		// The main chain starts at the card read. No forward above targets the two actions added
		// after this line; joinRemoveCard is registered as the end action below.
		this.setStartKeyAction("subProcessLeituraCartao");

		// This is the third registration of MicJoinCartao. Only SUCESS_CHIPCARD and ERROR are
		// mapped, both to the final card removal, which has no forwards of its own.
		final Action joinRemoveCard = new Action("joinRemoveCard", MicJoinCartao.class);
		joinRemoveCard.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCardFinally"));
		joinRemoveCard.addActionForward(new ActionForward("ERROR", "removeCardFinally"));
		this.addAction(joinRemoveCard);

		this.addAction(new Action("removeCardFinally", MicRemoveCard.class));

		this.setEndKeyAction("joinRemoveCard");
	}

}
