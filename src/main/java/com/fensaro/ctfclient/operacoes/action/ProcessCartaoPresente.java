/*
 * Builds the gift card flow as a state machine of named actions. The constructor writes the
 * operation type, transaction number, coupon number and integration input into the shared Contexto
 * singleton. initialize then registers actions, each bound to a micro-operation class, with
 * forwards mapping each outcome string to the next action or a terminal state. The path runs: read
 * the amount, read the card, send the 1F request, join by card entry kind, and branch by operation
 * type. Balance queries read the PIN first. Every branch then goes through the statistics and
 * communication checks before ending.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FCartaoPresente;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEstatisticaVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinOperacaoCartaoPresente;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoCartaoPresente;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

import java.math.BigDecimal;

/**
 * Process flow for gift card (cartao presente) operations.
 */
public class ProcessCartaoPresente extends com.fensaro.ctfclient.operacoes.Process {
	/**
	 * Prepares the context for a gift card operation; a balance query carries a zero amount.
	 */
	public ProcessCartaoPresente(final ProcessConstructorArguments args, final String tipoOperacao, final EntradaCTFClientCtrl entradaIntegracao, final int nroTransacao, final String numeroCupom) {
		// Java requires the superclass constructor to run first; every later step here changes
		// only the shared context, not fields of this object.
		super(args);
		// The context's EntradaApiTefC is changed in place, so any values left from an earlier
		// operation in the same context are overwritten.
		final EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();

		// The description is the receiver of equals, so a null tipoOperacao does not throw here;
		// it falls through to the null check below. A balance query has no amount, so it is forced
		// to zero.
		if (OperationEnum.OP_CONSULTA_CARTAO_PRESENTE.getDescription().equals(tipoOperacao)) {
			entradaApiTefC.setValorTransacao(new BigDecimal(0));
		}
		else if (tipoOperacao == null) {
			// Any non-null type other than the query keeps whatever transaction amount the context
			// already holds.
			throw new IllegalArgumentException("ProcessCartaoPresente.operacao == null");
		}
		Contexto.getContexto().setTipoOperacao(tipoOperacao);
		entradaApiTefC.setNumeroTransacao(nroTransacao);
		entradaApiTefC.setNumeroCupom(numeroCupom);
		Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);
		// The EMV flow flag is reset for every gift card operation, whatever the type.
		Contexto.getContexto().setFluxoEmv(false);
	}

	@Override
	public void initialize() {
		// INVALID_NUMBER forwards back to this same action, so the amount is asked again until
		// valid or cancelled. SUCESS and FILLED both proceed to card reading.
		final Action acaoJoinCartaoPresente = new Action("leituraValor", MicLeituraValor.class);

		acaoJoinCartaoPresente.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
		acaoJoinCartaoPresente.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
		acaoJoinCartaoPresente.addActionForward(new ActionForward("FILLED", "subProcessLeituraCartao"));
		acaoJoinCartaoPresente.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		acaoJoinCartaoPresente.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));

		this.addAction(acaoJoinCartaoPresente);

		final Action acaoSubProcessLeituraCartao = new Action("subProcessLeituraCartao", MicSubProcessLeituraCartao.class);

		acaoSubProcessLeituraCartao.addActionForward(new ActionForward("SUCESS", "solicita1F"));
		acaoSubProcessLeituraCartao.addActionForward(new ActionForward("FILLED", "solicita1F"));
		// Unlike the amount step, which maps USERCANCEL to STATE_USER_CANCEL, both cancel outcomes
		// here end in the internal cancel state.
		acaoSubProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		acaoSubProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		acaoSubProcessLeituraCartao.addActionForward(new ActionForward("ERRO", STATE_ERROR));

		this.addAction(acaoSubProcessLeituraCartao);

		final Action acaoSolicita1F = new Action("solicita1F", MicEnvio1FCartaoPresente.class);

		// UNECESSARY continues exactly like SUCESS. ERRO goes to a communication check, and
		// SOLICITA_CARGA_TABELA sends the flow back to card reading so the card is read again.
		acaoSolicita1F.addActionForward(new ActionForward("SUCESS", "joinVerificaCartao"));
		acaoSolicita1F.addActionForward(new ActionForward("UNECESSARY", "joinVerificaCartao"));
		acaoSolicita1F.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
		acaoSolicita1F.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "trataResposta1FGenerica"));
		acaoSolicita1F.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartao"));

		this.addAction(acaoSolicita1F);

		// The same communication-check class is reused here, but both of its outcomes end in
		// STATE_REDIRECT.
		final Action acaoTrataResposta1F = new Action("trataResposta1FGenerica", MicVerificaComunicacaoCTF.class);

		acaoTrataResposta1F.addActionForward(new ActionForward("SUCESS", STATE_REDIRECT));
		acaoTrataResposta1F.addActionForward(new ActionForward("ERRO", STATE_REDIRECT));

		this.addAction(acaoTrataResposta1F);

		// All five card entry kinds converge on the same operation branch; only ERROR leaves the
		// flow, via redirect.
		final Action acaoJoinVerificaCartao = new Action("joinVerificaCartao", MicJoinCartao.class);

		acaoJoinVerificaCartao.addActionForward(new ActionForward("SUCESS_CHIPCARD", "joinOperacaoCartaoPresente"));
		acaoJoinVerificaCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "joinOperacaoCartaoPresente"));
		acaoJoinVerificaCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "joinOperacaoCartaoPresente"));
		acaoJoinVerificaCartao.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "joinOperacaoCartaoPresente"));
		acaoJoinVerificaCartao.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "joinOperacaoCartaoPresente"));
		acaoJoinVerificaCartao.addActionForward(new ActionForward("ERROR", STATE_REDIRECT));

		this.addAction(acaoJoinVerificaCartao);

		// After a 1F error, a successful check continues to joinVerificaCartao as if the 1F had
		// succeeded. ERRO loops back to card reading, and ERRO_RETURN_AC ends with the integrator
		// error.
		final Action acaoVerificaComunicao1F = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);

		acaoVerificaComunicao1F.addActionForward(new ActionForward("SUCESS", "joinVerificaCartao"));
		acaoVerificaComunicao1F.addActionForward(new ActionForward("ERRO", "subProcessLeituraCartao"));
		acaoVerificaComunicao1F.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));

		this.addAction(acaoVerificaComunicao1F);

		// The outcome string selects the branch. Only CONSULTA_CARTAO_PRESENTE passes through PIN
		// reading, while recharge and activation go straight to the request.
		final Action acaoJoinOperacaoCartaoPresente = new Action("joinOperacaoCartaoPresente", MicJoinOperacaoCartaoPresente.class);

		acaoJoinOperacaoCartaoPresente.addActionForward(new ActionForward("CONSULTA_CARTAO_PRESENTE", "subProcessLeituraPin"));
		acaoJoinOperacaoCartaoPresente.addActionForward(new ActionForward("RECARGA_CARTAO_PRESENTE", "solicitacaoCartaoPresente"));
		acaoJoinOperacaoCartaoPresente.addActionForward(new ActionForward("ATIVACAO_CARTAO_PRESENTE", "solicitacaoCartaoPresente"));
		acaoJoinOperacaoCartaoPresente.addActionForward(new ActionForward("ERROR", STATE_ERROR_INTEGRATOR_AC));
		this.addAction(acaoJoinOperacaoCartaoPresente);

		// NOTREQUIRED is treated like SUCESS, so a card without PIN still reaches the request
		// step.
		final Action acaoSubProcessLeituraPin = new Action("subProcessLeituraPin", MicSubProcessLeituraPin.class);

		acaoSubProcessLeituraPin.addActionForward(new ActionForward("SUCESS", "solicitacaoCartaoPresente"));
		acaoSubProcessLeituraPin.addActionForward(new ActionForward("NOTREQUIRED", "solicitacaoCartaoPresente"));
		acaoSubProcessLeituraPin.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		acaoSubProcessLeituraPin.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		this.addAction(acaoSubProcessLeituraPin);

		final Action acaoSolicitacaoCartaoPresente = new Action("solicitacaoCartaoPresente", MicSolicitacaoCartaoPresente.class);

		// This step's keys are SUCCESS and ERROR, and both forward to the statistics step, so the
		// request result does not pick the next action here.
		acaoSolicitacaoCartaoPresente.addActionForward(new ActionForward("SUCCESS", "estatisticaVerificaComunicacao"));
		acaoSolicitacaoCartaoPresente.addActionForward(new ActionForward("ERROR", "estatisticaVerificaComunicacao"));
		this.addAction(acaoSolicitacaoCartaoPresente);

		// All three outcomes lead to the same final communication check, so the statistics step
		// never changes the path.
		final Action acaoReduzEstatisticaVerificaComunicacao = new Action("estatisticaVerificaComunicacao", MicEstatisticaVerificaComunicacaoCTF.class);

		acaoReduzEstatisticaVerificaComunicacao.addActionForward(new ActionForward("SUCESS", "verificaComunicaoSolicitacao"));
		acaoReduzEstatisticaVerificaComunicacao.addActionForward(new ActionForward("ERROR", "verificaComunicaoSolicitacao"));
		acaoReduzEstatisticaVerificaComunicacao.addActionForward(new ActionForward("UNECESSARY", "verificaComunicaoSolicitacao"));

		this.addAction(acaoReduzEstatisticaVerificaComunicacao);

		// This is the only forward to STATE_SUCESS in the flow; ERRO ends with the integrator
		// error.
		final Action acaoVerificaComunicacaoSolicitacao = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);

		acaoVerificaComunicacaoSolicitacao.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		acaoVerificaComunicacaoSolicitacao.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));

		this.addAction(acaoVerificaComunicacaoSolicitacao);

		// This is a second action backed by MicJoinCartao. Only the chip card and ERROR outcomes
		// are registered, and both lead to card removal.
		final Action acaoJoinRemoveCard = new Action("joinRemoveCard", MicJoinCartao.class);

		acaoJoinRemoveCard.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCardFinally"));
		acaoJoinRemoveCard.addActionForward(new ActionForward("ERROR", "removeCardFinally"));
		this.addAction(acaoJoinRemoveCard);

		// No forwards are registered for this action; it is reached only from joinRemoveCard.
		final Action acaoRemoveCardFinally = new Action("removeCardFinally", MicRemoveCard.class);

		this.addAction(acaoRemoveCardFinally);

		// The flow starts at amount reading. No forward targets joinRemoveCard, so that action and
		// the removal after it run only through its role as end key action.
		this.setStartKeyAction("leituraValor");
		this.setEndKeyAction("joinRemoveCard");
	}
}
