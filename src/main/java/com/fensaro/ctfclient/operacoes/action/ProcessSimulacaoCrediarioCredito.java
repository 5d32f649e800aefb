/*
 * Builds the step graph for an instalment simulation on the CREDIARIO plan. The constructor marks
 * the shared Contexto with that plan. initialize then registers one Action per step, each wrapping
 * a micro-operation and a table of forwards. A forward pairs an outcome name with the key of the
 * next action or with a STATE_ constant inherited from Process. Control runs from value entry
 * through card reading, the 1F send and the card data checks, then instalment entry, the
 * simulation query, item choice, detail and receipt. After the receipt it may loop back to
 * instalment entry or to the item menu, skipping value entry and the card steps.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCaptura4UltimodigitoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoSeguranca;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaEmissaoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroParcela;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicComprovanteSimulacaoCrediario;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDetalhamentoSimulacaoCrediario;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FSimulacaoCrediario;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicPerguntaNovaSimulacaoCrediario;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSelecionaItemSimulacaoCrediario;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoConsultaCrediario;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVencimentoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;

public class ProcessSimulacaoCrediarioCredito extends com.fensaro.ctfclient.operacoes.Process {

	public ProcessSimulacaoCrediarioCredito(ProcessConstructorArguments aProcessConstructorArguments) {
		super(aProcessConstructorArguments);
		// The plan is stored on the shared context returned by Contexto.getContexto() rather than
		// on this object, so anything reading the plan from that context sees CREDIARIO once this
		// constructor has run.
		Contexto.getContexto().setPlano(Plano.CREDIARIO);
	}

	@Override
	public void initialize() {
		// Only this step uses the USERCANCEL forward to STATE_USER_CANCEL before the card is read.
		// SUCESS and FILLED both continue to card reading, and ERROR_AC ends in the integrator
		// error state instead.
		Action leituraValor = new Action("leituraValor", new MicLeituraValor());
		leituraValor.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
		leituraValor.addActionForward(new ActionForward("FILLED", "subProcessLeituraCartao"));
		leituraValor.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		leituraValor.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(leituraValor);

		// Several later failures restart from this step: SOLICITA_CARGA_TABELA from the 1F send,
		// ERRO_NOT_VALID from digit capture and ERRO_INVALID_DATA_21YEAR from the expiry check.
		// Each of those passes through the 1F send again before the card checks repeat.
		Action subProcessLeituraCartao = new Action("subProcessLeituraCartao", new MicSubProcessLeituraCartao());
		subProcessLeituraCartao.addActionForward(new ActionForward("SUCESS", "solicita1F"));
		subProcessLeituraCartao.addActionForward(new ActionForward("FILLED", "solicita1F"));
		// Both cancel names here map to STATE_USER_CANCEL_INTERNAL, while a cancel during value
		// entry maps to STATE_USER_CANCEL.
		subProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraCartao.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(subProcessLeituraCartao);

		//Solicita 1F
		Action solicita1FSimulacaoCrediario = new Action("solicita1F", new MicEnvio1FSimulacaoCrediario());
		// SUCESS and UNECESSARY lead to the same card join step, so a skipped send is treated like
		// a completed one.
		solicita1FSimulacaoCrediario.addActionForward(new ActionForward("SUCESS", "joinCardVerificaCarga"));
		solicita1FSimulacaoCrediario.addActionForward(new ActionForward("UNECESSARY", "joinCardVerificaCarga"));
		// A plain ERRO gets a communication check that can resume the flow, whereas
		// ERRO_TRANSGENERICA goes to trataResposta1FGenerica, whose outcomes all end in
		// STATE_ERROR.
		solicita1FSimulacaoCrediario.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
		solicita1FSimulacaoCrediario.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "trataResposta1FGenerica"));
		// Forwards may name actions registered later in this method, as these do, so the order of
		// the addAction calls does not have to follow the flow.
		solicita1FSimulacaoCrediario.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartao"));
		addAction(solicita1FSimulacaoCrediario);

		// The outcome name carries the card entry mode. Chip, contactless EMV, contactless stripe
		// and magnetic cards go straight to last-digit capture; only a typed card passes through
		// the expiry check first.
		Action joinCardVerificaCarga = new Action("joinCardVerificaCarga", new MicJoinCartao());
		joinCardVerificaCarga.addActionForward(new ActionForward("SUCESS_CHIPCARD", "captura4UltimosDigito"));
		joinCardVerificaCarga.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "captura4UltimosDigito"));
		joinCardVerificaCarga.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "captura4UltimosDigito"));
		joinCardVerificaCarga.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "captura4UltimosDigito"));
		joinCardVerificaCarga.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "verificaVencimento"));
		joinCardVerificaCarga.addActionForward(new ActionForward("ERROR", STATE_REDIRECT));
		addAction(joinCardVerificaCarga);

		Action verificaVencimento = new Action("verificaVencimento", new MicVencimentoCartao());
		verificaVencimento.addActionForward(new ActionForward("SUCESS", "captura4UltimosDigito"));
		verificaVencimento.addActionForward(new ActionForward("FILLED", "captura4UltimosDigito"));
		verificaVencimento.addActionForward(new ActionForward("UNECESSARY", "captura4UltimosDigito"));
		verificaVencimento.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		// An invalid date re-runs this same step with no retry limit in this table, while the _AC
		// variant ends in the integrator error state instead of asking again.
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA", "verificaVencimento"));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC", STATE_ERROR_INTEGRATOR_AC));
		// The 21-year date error sends control back to card reading rather than re-asking the
		// date.
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR", "subProcessLeituraCartao"));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaVencimento);


		Action captura4UltimosDigito = new Action("captura4UltimosDigito", new MicCaptura4UltimodigitoCartao());
		captura4UltimosDigito.addActionForward(new ActionForward("SUCESS", "capturaCodigoSeguranca"));
		captura4UltimosDigito.addActionForward(new ActionForward("UNECESSARY", "capturaCodigoSeguranca"));
		captura4UltimosDigito.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		// A failed digit check restarts from card reading, or ends in the integrator error state
		// for the _AC variant.
		captura4UltimosDigito.addActionForward(new ActionForward("ERRO_NOT_VALID", "subProcessLeituraCartao"));
		captura4UltimosDigito.addActionForward(new ActionForward("ERRO_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(captura4UltimosDigito);

		Action capturaCodigoSeguranca = new Action("capturaCodigoSeguranca", new MicCapturaCodigoSeguranca());
		capturaCodigoSeguranca.addActionForward(new ActionForward("SUCESS", "capturaEmissaoCartao"));
		capturaCodigoSeguranca.addActionForward(new ActionForward("ERRO_IS_REQUIRED", "capturaEmissaoCartao"));
		capturaCodigoSeguranca.addActionForward(new ActionForward("FILLED", "capturaEmissaoCartao"));
		// INVALID_LENGTH and USERCANCEL_MOTIVO both re-enter this step, so only USERCANCEL leaves
		// it by cancelling.
		capturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH", "capturaCodigoSeguranca"));
		capturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		capturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL_MOTIVO", "capturaCodigoSeguranca"));
		addAction(capturaCodigoSeguranca);

		Action capturaEmissaoCartao = new Action("capturaEmissaoCartao", new MicCapturaEmissaoCartao());
		capturaEmissaoCartao.addActionForward(new ActionForward("SUCESS", "capturaNumeroParcela"));
		capturaEmissaoCartao.addActionForward(new ActionForward("FILLED", "capturaNumeroParcela"));
		capturaEmissaoCartao.addActionForward(new ActionForward("UNECESSARY", "capturaNumeroParcela"));
		capturaEmissaoCartao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		// The same retry pattern as the expiry check: ERRO_INVALID_DATA asks again, and
		// ERRO_INVALID_DATA_AC ends the process.
		capturaEmissaoCartao.addActionForward(new ActionForward("ERRO_INVALID_DATA", "capturaEmissaoCartao"));
		capturaEmissaoCartao.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(capturaEmissaoCartao);

		//Trata resposta 1F
		Action trataRespostaEnvio1FSimulacaoCrediario = new Action("trataResposta1FGenerica", new MicVerificaComunicacaoCTF());
		// Both outcomes end in STATE_ERROR, so the communication check here only runs before
		// failing. verificaComunicao1F below uses the same micro-operation class but resumes on
		// SUCESS.
		trataRespostaEnvio1FSimulacaoCrediario.addActionForward(new ActionForward("SUCESS", STATE_ERROR));
		trataRespostaEnvio1FSimulacaoCrediario.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(trataRespostaEnvio1FSimulacaoCrediario);

		// Also the target of NOVA_SIMULACAO, so a repeat simulation starts here. From this step on
		// the forwards use the spellings SUCCESS and USER_CANCEL, where the card steps above use
		// SUCESS and USERCANCEL; copy the spelling already used for a step when adding a forward.
		Action capturaNumeroParcela = new Action ("capturaNumeroParcela", new MicCapturaNumeroParcela());
		capturaNumeroParcela.addActionForward(new ActionForward("SUCCESS", "solicitacaoConsultaCrediario"));
		capturaNumeroParcela.addActionForward(new ActionForward("FILLED", "solicitacaoConsultaCrediario"));
		// An invalid instalment count re-asks here, and the _AC variant ends in the integrator
		// error state.
		capturaNumeroParcela.addActionForward(new ActionForward("PARCELA_INVALIDA", "capturaNumeroParcela"));
		capturaNumeroParcela.addActionForward(new ActionForward("PARCELA_INVALIDA_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaNumeroParcela.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(capturaNumeroParcela);

		Action solicitacaoConsultaCrediario = new Action("solicitacaoConsultaCrediario", new MicSolicitacaoConsultaCrediario());
		// Only two outcomes are mapped: a successful query leads to item selection, and ERROR ends
		// the process.
		solicitacaoConsultaCrediario.addActionForward(new ActionForward("SUCCESS", "selecionaItemSimulacaoCrediario"));
		solicitacaoConsultaCrediario.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(solicitacaoConsultaCrediario);
		
		// Also reached from VOLTA_MENU after a receipt, so the operator can pick another item from
		// the same query result without querying again.
		Action selecionaItemSimulacaoCrediario = new Action("selecionaItemSimulacaoCrediario", new MicSelecionaItemSimulacaoCrediario());
		selecionaItemSimulacaoCrediario.addActionForward(new ActionForward("SUCCESS", "detalhamentoSimulacao"));
		selecionaItemSimulacaoCrediario.addActionForward(new ActionForward("FILLED", "detalhamentoSimulacao"));
		selecionaItemSimulacaoCrediario.addActionForward(new ActionForward("LEGACY", STATE_ERROR));
		selecionaItemSimulacaoCrediario.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		selecionaItemSimulacaoCrediario.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(selecionaItemSimulacaoCrediario);
		
		Action detalhamentoSimilacao = new Action("detalhamentoSimulacao", new MicDetalhamentoSimulacaoCrediario());
		// Only CONFIRMED continues, to the receipt; LEGACY and ERROR both end in STATE_ERROR.
		detalhamentoSimilacao.addActionForward(new ActionForward("CONFIRMED", "comprovanteSimulacaoCrediario"));
		detalhamentoSimilacao.addActionForward(new ActionForward("LEGACY", STATE_ERROR));
		detalhamentoSimilacao.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		detalhamentoSimilacao.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(detalhamentoSimilacao);
		
		Action comprovanteSimulacaoCrediario = new Action("comprovanteSimulacaoCrediario", new MicComprovanteSimulacaoCrediario());
		// Once the receipts are produced the process ends in STATE_SUCESS; otherwise the operator
		// is asked about a new simulation.
		comprovanteSimulacaoCrediario.addActionForward(new ActionForward("COMPROVANTES_GERADOS", STATE_SUCESS));
		comprovanteSimulacaoCrediario.addActionForward(new ActionForward("PERGUNTA_NOVA_SIMULACAO", "perguntaNovaSimulacaoCrediario"));
		addAction(comprovanteSimulacaoCrediario);
		
		Action perguntaNovaSimulacaoCrediario = new Action("perguntaNovaSimulacaoCrediario", new MicPerguntaNovaSimulacaoCrediario());
		// NOVA_SIMULACAO returns to instalment entry, VOLTA_MENU to item selection and
		// OPERACAO_CANCELADA to the internal cancel state.
		perguntaNovaSimulacaoCrediario.addActionForward(new ActionForward("NOVA_SIMULACAO", "capturaNumeroParcela"));
		perguntaNovaSimulacaoCrediario.addActionForward(new ActionForward("OPERACAO_CANCELADA", STATE_USER_CANCEL_INTERNAL));
		perguntaNovaSimulacaoCrediario.addActionForward(new ActionForward("VOLTA_MENU", "selecionaItemSimulacaoCrediario"));
		addAction(perguntaNovaSimulacaoCrediario);
		
		// Reached on ERRO from the 1F send; if the communication check succeeds, the flow goes on
		// to the card data capture, as after a successful send.
		Action verificaComunicao1FSimulacaoCrediario = new Action("verificaComunicao1F", new MicVerificaComunicacaoCTF());
		verificaComunicao1FSimulacaoCrediario.addActionForward(new ActionForward("SUCESS", "joinCardVerificaCarga"));
		verificaComunicao1FSimulacaoCrediario.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		// Unlike plain ERRO, ERRO_RETURN_AC ends in the integrator error state.
		verificaComunicao1FSimulacaoCrediario.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaComunicao1FSimulacaoCrediario);

		// The key must be one of the Action names registered above; the value-entry step is where
		// the flow begins.
		setStartKeyAction("leituraValor");
	}
}
