/*
 * Defines the step graph for a card-bill payment as named actions. Each action is bound to a
 * micro-operation class and to forwards that map a result name to the next action or to a terminal
 * STATE_ constant. The constructor first primes the shared Contexto, then initialize registers
 * every action, the start action and the end action. Card and barcode branches split after
 * identification and meet at solicita1F. They split again for card checks versus payment method,
 * then meet at solicitacaoPagamentoFaturaCartao, whose outcome a communication check judges.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoBarras;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaDataVencimentoCorBan;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaIdentificacaoPagamento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaTipoPagamentoDinamico;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaValorDocumentoCorBan;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FPagamentoFaturaCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeDadosCorrespondenteBancario;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinIdentificacaoPagamento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinOperacaoPagamentoFaturaCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinTipoPagamentoDinamico;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoPagamentoFaturaCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicValidaCodigoBarras;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicValidaMultiplasFormasPagamento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVencimentoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

/**
 * Holds no fields of its own; the flow it drives is defined only by the actions registered in
 * initialize.
 */
public class ProcessPagamentoFaturaCartao extends Process {

	/**
	 * Writes its inputs to the object returned by Contexto.getContexto() rather than to fields, so
	 * any code reading that context sees them. When entradaCtfCtrl is null, the integration input
	 * and transaction number already in the context are left as they were.
	 */
	public ProcessPagamentoFaturaCartao(ProcessConstructorArguments context, EntradaCTFClientCtrl entradaCtfCtrl,
			SaidaApiTefC saidaApiTefC, String tipoAcesso) {
		super(context);

		if(entradaCtfCtrl!=null){
			Contexto.getContexto().setEntradaIntegracao(entradaCtfCtrl);
			// Copies the transaction number into the API TEF input so both inputs in the context
			// carry the same number; getEntradaApiTefC() must return a non-null object or this
			// line throws a NullPointerException.
			Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(entradaCtfCtrl.getNumeroTransacao());
		}
		
		// These three resets run on every construction, even without integration input, so a new
		// process starts with document-value confirmation off, the given operation type and block
		// number 1, whatever an earlier run left behind.
		Contexto.getContexto().setConfirmaValorDocumento(false);
		Contexto.getContexto().setTipoOperacao(tipoAcesso);
		Contexto.getContexto().setNumeroBloco(1);
	}

	@Override
	public void initialize() {
		String nomeAcao;

		nomeAcao = "capturaIdentificacaoPagamento";
		Action acaoCapturaIdentificacaoPagamento = new Action(nomeAcao, MicCapturaIdentificacaoPagamento.class);
		// FILLED is routed exactly like SUCCESS here, as in most capture steps below.
		acaoCapturaIdentificacaoPagamento.addActionForward(new ActionForward("SUCCESS", "joinIdentificacaoPagamento"));
		acaoCapturaIdentificacaoPagamento.addActionForward(new ActionForward("FILLED", "joinIdentificacaoPagamento"));
		acaoCapturaIdentificacaoPagamento.addActionForward(new ActionForward("USER_CANCEL",
				STATE_USER_CANCEL));
		acaoCapturaIdentificacaoPagamento.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(acaoCapturaIdentificacaoPagamento);

		nomeAcao = "joinIdentificacaoPagamento";
		// MicJoinIdentificacaoPagamento is registered under three names: this one,
		// joinIdentificacaoPagamentoCapturaVencimento and joinIdentificacaoPagamentoExibeDados.
		// The class is the same each time, so the next step depends only on which name the flow
		// reached it by.
		Action acaoJoinIdentificacaoPagamento = new Action(nomeAcao, MicJoinIdentificacaoPagamento.class);
		acaoJoinIdentificacaoPagamento.addActionForward(new ActionForward("SUCCESS_CARTAO",
				"joinOperacaoPagamentoFaturaCartaoValor"));
		acaoJoinIdentificacaoPagamento.addActionForward(new ActionForward("SUCCESS_CODIGO_BARRAS",
				"capturaCodigoBarras"));
		acaoJoinIdentificacaoPagamento.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(acaoJoinIdentificacaoPagamento);

		nomeAcao = "joinOperacaoPagamentoFaturaCartaoValor";
		Action acaoJoinOperacaoPagamentoFaturaCartaoValor = new Action(nomeAcao,
				MicJoinOperacaoPagamentoFaturaCartao.class);
		// In this first pass the join separates a query from a payment. SUCCESS_CONSULTA goes
		// straight to card reading, while SUCCESS_PAGAMENTO asks for an amount first.
		acaoJoinOperacaoPagamentoFaturaCartaoValor.addActionForward(new ActionForward("SUCCESS_CONSULTA",
				"subProcessLeituraCartao"));
		acaoJoinOperacaoPagamentoFaturaCartaoValor.addActionForward(
				new ActionForward("SUCCESS_PAGAMENTO", "leituraValor"));
		acaoJoinOperacaoPagamentoFaturaCartaoValor.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(acaoJoinOperacaoPagamentoFaturaCartaoValor);

		nomeAcao = "leituraValor";
		Action acaoMicLeituraValor = new Action(nomeAcao, MicLeituraValor.class);
		// An invalid number routes back to leituraValor itself, so the prompt repeats, with no
		// limit in this table, until some other result comes back.
		acaoMicLeituraValor.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
		acaoMicLeituraValor.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
		acaoMicLeituraValor.addActionForward(new ActionForward("FILLED", "subProcessLeituraCartao"));
		// Results ending in _AC lead to STATE_ERROR_INTEGRATOR_AC instead of looping, the same
		// split used by the other capture steps.
		acaoMicLeituraValor.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		acaoMicLeituraValor.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(acaoMicLeituraValor);

		nomeAcao = "subProcessLeituraCartao";
		Action acaoSubProcessLeituraCartao = new Action(nomeAcao, MicSubProcessLeituraCartao.class);
		// Card reading is entered from several places: after the amount, after a query, and again
		// from solicita1F, joinCartaoErro, removeCard and verificaVencimentoCartao whenever a card
		// has to be read again.
		acaoSubProcessLeituraCartao.addActionForward(new ActionForward("SUCESS", "solicita1F"));
		acaoSubProcessLeituraCartao.addActionForward(new ActionForward("FILLED", "solicita1F"));
		// Both cancel results end in STATE_USER_CANCEL_INTERNAL, unlike the capture steps, which
		// end a cancel in STATE_USER_CANCEL.
		acaoSubProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		acaoSubProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		acaoSubProcessLeituraCartao.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(acaoSubProcessLeituraCartao);

		nomeAcao = "capturaCodigoBarras";
		Action acaoMicCapturaCodigoBarras = new Action(nomeAcao, MicCapturaCodigoBarras.class);
		// Start of the barcode branch, reached from joinIdentificacaoPagamento on
		// SUCCESS_CODIGO_BARRAS.
		acaoMicCapturaCodigoBarras.addActionForward(new ActionForward("SUCESS", "validaCodigoBarras"));
		acaoMicCapturaCodigoBarras.addActionForward(new ActionForward("FILLED", "validaCodigoBarras"));
		acaoMicCapturaCodigoBarras.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		acaoMicCapturaCodigoBarras.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(acaoMicCapturaCodigoBarras);

		nomeAcao = "validaCodigoBarras";
		Action acaoMicValidaCodigoBarras = new Action(nomeAcao, MicValidaCodigoBarras.class);
		acaoMicValidaCodigoBarras.addActionForward(new ActionForward("SUCESS", "capturaValorDocumento"));
		acaoMicValidaCodigoBarras.addActionForward(new ActionForward("UNECESSARY", "capturaValorDocumento"));
		acaoMicValidaCodigoBarras.addActionForward(new ActionForward("BARCODE_BYPASS", "capturaValorDocumento"));
		// INVALID_CODE, DOCUMENT_ALREADY_READ and CONTINUE_READING all return to
		// capturaCodigoBarras; only SUCESS, UNECESSARY and BARCODE_BYPASS move on to the document
		// value.
		acaoMicValidaCodigoBarras.addActionForward(new ActionForward("INVALID_CODE", "capturaCodigoBarras"));
		acaoMicValidaCodigoBarras.addActionForward(new ActionForward("DOCUMENT_ALREADY_READ", "capturaCodigoBarras"));
		acaoMicValidaCodigoBarras.addActionForward(new ActionForward("CONTINUE_READING", "capturaCodigoBarras"));
		acaoMicValidaCodigoBarras.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(acaoMicValidaCodigoBarras);

		nomeAcao = "capturaValorDocumento";
		Action acaoCapturaValorDocumento = new Action(nomeAcao, MicCapturaValorDocumentoCorBan.class);
		acaoCapturaValorDocumento.addActionForward(new ActionForward("SUCESS", "capturaDataVencimentoCorBan"));
		acaoCapturaValorDocumento.addActionForward(new ActionForward("FILLED", "capturaDataVencimentoCorBan"));
		// CONFIRM_VALUE, INVALID_CONFIRMATION and INVALID_NUMBER re-enter this same step, while
		// INVALID_CONFIRMATION_AC ends the process instead.
		acaoCapturaValorDocumento.addActionForward(new ActionForward("CONFIRM_VALUE", "capturaValorDocumento"));
		acaoCapturaValorDocumento
				.addActionForward(new ActionForward("INVALID_CONFIRMATION", "capturaValorDocumento"));
		acaoCapturaValorDocumento.addActionForward(
				new ActionForward("INVALID_CONFIRMATION_AC", STATE_ERROR_INTEGRATOR_AC));
		acaoCapturaValorDocumento.addActionForward(new ActionForward("INVALID_NUMBER", "capturaValorDocumento"));
		acaoCapturaValorDocumento.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(acaoCapturaValorDocumento);

		nomeAcao = "capturaDataVencimentoCorBan";
		Action acaoCapturaDataVencimentoCorBan = new Action(nomeAcao, MicCapturaDataVencimentoCorBan.class);
		// The two branches meet at solicita1F: the barcode branch arrives after the due date, the
		// card branch after reading, so solicita1F may run with either kind of identification.
		acaoCapturaDataVencimentoCorBan.addActionForward(new ActionForward("SUCESS", "solicita1F"));
		acaoCapturaDataVencimentoCorBan.addActionForward(new ActionForward("FILLED", "solicita1F"));
		acaoCapturaDataVencimentoCorBan
				.addActionForward(new ActionForward("INVALID_DATE", "capturaDataVencimentoCorBan"));
		acaoCapturaDataVencimentoCorBan.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(acaoCapturaDataVencimentoCorBan);

		nomeAcao = "solicita1F";
		// SUCESS and UNECESSARY continue to the second identification join. REFAZER_LEITURA_CARTAO
		// and SOLICITA_CARGA_TABELA send the flow back to card reading. The three error results go
		// to trataResposta1F rather than straight to a terminal state.
		Action acaoSolicita1F = new Action(nomeAcao, MicEnvio1FPagamentoFaturaCartao.class);
		acaoSolicita1F.addActionForward(new ActionForward("SUCESS", "joinIdentificacaoPagamentoCapturaVencimento"));
		acaoSolicita1F.addActionForward(
				new ActionForward("UNECESSARY", "joinIdentificacaoPagamentoCapturaVencimento"));
		acaoSolicita1F.addActionForward(new ActionForward("REFAZER_LEITURA_CARTAO", "subProcessLeituraCartao"));
		acaoSolicita1F.addActionForward(new ActionForward("ERRO", "trataResposta1F"));
		acaoSolicita1F.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "trataResposta1F"));
		acaoSolicita1F.addActionForward(new ActionForward("ERROR_AC", "trataResposta1F"));
		acaoSolicita1F.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartao"));
		addAction(acaoSolicita1F);

		nomeAcao = "trataResposta1F";
		// Under this name MicVerificaComunicacaoCTF decides what follows a failed 1F. SUCESS
		// resumes at the same join as a good 1F, ERRO and USER_CANCEL_1F retry the card through
		// joinCartaoErro, and ERRO_RETURN_AC ends the process.
		Action acaoMicVerificaComunicacaoCTF = new Action(nomeAcao, MicVerificaComunicacaoCTF.class);
		acaoMicVerificaComunicacaoCTF.addActionForward(new ActionForward("SUCESS",
				"joinIdentificacaoPagamentoCapturaVencimento"));
		acaoMicVerificaComunicacaoCTF.addActionForward(new ActionForward("ERRO", "joinCartaoErro"));
		acaoMicVerificaComunicacaoCTF.addActionForward(new ActionForward("USER_CANCEL_1F", "joinCartaoErro"));
		acaoMicVerificaComunicacaoCTF
				.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(acaoMicVerificaComunicacaoCTF);

		nomeAcao = "joinCartaoErro";
		Action acaoJoinCartaoErro = new Action(nomeAcao, MicJoinCartao.class);
		// A chip card, and also an ERROR result, go through removeCard before the card is read
		// again; contactless, magnetic and typed cards are reread at once.
		acaoJoinCartaoErro.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCard"));
		acaoJoinCartaoErro.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "subProcessLeituraCartao"));
		acaoJoinCartaoErro
				.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "subProcessLeituraCartao"));
		acaoJoinCartaoErro.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "subProcessLeituraCartao"));
		acaoJoinCartaoErro.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "subProcessLeituraCartao"));
		acaoJoinCartaoErro.addActionForward(new ActionForward("ERROR", "removeCard"));
		addAction(acaoJoinCartaoErro);

		nomeAcao = "removeCard";
		Action acaoRemoveCardErro = new Action(nomeAcao, MicRemoveCard.class);
		// Both outcomes return to card reading, so a failed removal does not stop the retry.
		acaoRemoveCardErro.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
		acaoRemoveCardErro.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartao"));
		addAction(acaoRemoveCardErro);

		nomeAcao = "joinIdentificacaoPagamentoCapturaVencimento";
		Action acaoJoinIdentificacaoPagamentoCapturaVencimento = new Action(nomeAcao,
				MicJoinIdentificacaoPagamento.class);
		// In this second pass the same identification result routes differently: a card goes to
		// the card-type checks, while a barcode goes straight to the operation join.
		acaoJoinIdentificacaoPagamentoCapturaVencimento.addActionForward(new ActionForward("SUCCESS_CARTAO",
				"joinCartao"));
		acaoJoinIdentificacaoPagamentoCapturaVencimento.addActionForward(new ActionForward("SUCCESS_CODIGO_BARRAS",
				"joinOperacaoPagamentoFaturaCartao"));
		acaoJoinIdentificacaoPagamentoCapturaVencimento
				.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(acaoJoinIdentificacaoPagamentoCapturaVencimento);

		nomeAcao = "joinCartao";
		Action acaoJoinCartao = new Action(nomeAcao, MicJoinCartao.class);
		acaoJoinCartao.addActionForward(new ActionForward("SUCESS_CHIPCARD", "joinOperacaoPagamentoFaturaCartao"));
		acaoJoinCartao.addActionForward(new ActionForward("SUCESS_MAGNETICCARD",
				"joinOperacaoPagamentoFaturaCartao"));
		acaoJoinCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV",
				"joinOperacaoPagamentoFaturaCartao"));
		acaoJoinCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA",
				"joinOperacaoPagamentoFaturaCartao"));
		// Only a typed card has its expiry date checked; chip, magnetic and both contactless types
		// go straight to the operation join. ERROR leaves through STATE_REDIRECT.
		acaoJoinCartao.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "verificaVencimentoCartao"));
		acaoJoinCartao.addActionForward(new ActionForward("ERROR", STATE_REDIRECT));
		addAction(acaoJoinCartao);

		nomeAcao = "verificaVencimentoCartao";
		Action acaoVencimentoCartao = new Action(nomeAcao, MicVencimentoCartao.class);
		acaoVencimentoCartao.addActionForward(new ActionForward("SUCESS", "joinOperacaoPagamentoFaturaCartao"));
		acaoVencimentoCartao.addActionForward(new ActionForward("FILLED", "joinOperacaoPagamentoFaturaCartao"));
		acaoVencimentoCartao.addActionForward(new ActionForward("UNECESSARY", "joinOperacaoPagamentoFaturaCartao"));
		acaoVencimentoCartao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		// A bad date loops back to this step, while ERRO_INVALID_DATA_21YEAR sends the flow back
		// to card reading. Each has an _AC form that ends in STATE_ERROR_INTEGRATOR_AC instead.
		acaoVencimentoCartao.addActionForward(new ActionForward("ERRO_INVALID_DATA", "verificaVencimentoCartao"));
		acaoVencimentoCartao.addActionForward(
				new ActionForward("ERRO_INVALID_DATA_AC", STATE_ERROR_INTEGRATOR_AC));
		acaoVencimentoCartao.addActionForward(
				new ActionForward("ERRO_INVALID_DATA_21YEAR", "subProcessLeituraCartao"));
		acaoVencimentoCartao.addActionForward(
				new ActionForward("ERRO_INVALID_DATA_21YEAR_AC", STATE_ERROR_INTEGRATOR_AC));

		addAction(acaoVencimentoCartao);

		nomeAcao = "joinOperacaoPagamentoFaturaCartao";
		Action acaoJoinOperacaoPagamentoFaturaCartao = new Action(nomeAcao,
				MicJoinOperacaoPagamentoFaturaCartao.class);
		// Here a query skips payment-method selection entirely and goes to the request, while a
		// payment first passes validaMultiplasFormasPagamento.
		acaoJoinOperacaoPagamentoFaturaCartao.addActionForward(new ActionForward("SUCCESS_CONSULTA",
				"solicitacaoPagamentoFaturaCartao"));
		acaoJoinOperacaoPagamentoFaturaCartao.addActionForward(new ActionForward("SUCCESS_PAGAMENTO",
				"validaMultiplasFormasPagamento"));
		acaoJoinOperacaoPagamentoFaturaCartao.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(acaoJoinOperacaoPagamentoFaturaCartao);

		nomeAcao = "validaMultiplasFormasPagamento";
		Action acaoValidaMultiplasFormasPagamento = new Action(nomeAcao, MicValidaMultiplasFormasPagamento.class);
		acaoValidaMultiplasFormasPagamento.addActionForward(new ActionForward("SUCESS",
				"joinIdentificacaoPagamentoExibeDados"));
		acaoValidaMultiplasFormasPagamento.addActionForward(new ActionForward("FILLED",
				"joinIdentificacaoPagamentoExibeDados"));
		// NOT_REQUIRED leads to the payment-type prompt; SUCESS and FILLED skip that prompt and go
		// to the third identification join.
		acaoValidaMultiplasFormasPagamento.addActionForward(new ActionForward("NOT_REQUIRED",
				"capturaTipoPagamentoDinamico"));
		addAction(acaoValidaMultiplasFormasPagamento);

		nomeAcao = "capturaTipoPagamentoDinamico";
		Action acaoCapturaTipoPagamentoDinamico = new Action(nomeAcao, MicCapturaTipoPagamentoDinamico.class);
		acaoCapturaTipoPagamentoDinamico.addActionForward(new ActionForward("SUCESS", "joinTipoPagamentoDinamico"));
		acaoCapturaTipoPagamentoDinamico.addActionForward(new ActionForward("FILLED", "joinTipoPagamentoDinamico"));
		acaoCapturaTipoPagamentoDinamico.addActionForward(new ActionForward("USER_CANCEL",
				STATE_USER_CANCEL));
		addAction(acaoCapturaTipoPagamentoDinamico);

		nomeAcao = "joinTipoPagamentoDinamico";
		Action acaoJoinTipoPagamentoDinamico = new Action(nomeAcao, MicJoinTipoPagamentoDinamico.class);
		// All six payment types lead to the same next action, so the type chosen does not change
		// the route in this table; only ERROR differs.
		acaoJoinTipoPagamentoDinamico.addActionForward(new ActionForward("SUCESS_PAGAMENTO_DINHEIRO",
				"joinIdentificacaoPagamentoExibeDados"));
		acaoJoinTipoPagamentoDinamico.addActionForward(new ActionForward("SUCESS_PAGAMENTO_CHEQUE",
				"joinIdentificacaoPagamentoExibeDados"));
		acaoJoinTipoPagamentoDinamico.addActionForward(new ActionForward("SUCESS_PAGAMENTO_CHEQUE_BANCO",
				"joinIdentificacaoPagamentoExibeDados"));
		acaoJoinTipoPagamentoDinamico.addActionForward(new ActionForward("SUCESS_PAGAMENTO_DEBITO",
				"joinIdentificacaoPagamentoExibeDados"));
		acaoJoinTipoPagamentoDinamico
				.addActionForward(new ActionForward("SUCESS_PAGAMENTO_CREDITO", "joinIdentificacaoPagamentoExibeDados"));
		acaoJoinTipoPagamentoDinamico.addActionForward(new ActionForward("SUCESS_PAGAMENTO_CARTAO_PROPRIO",
				"joinIdentificacaoPagamentoExibeDados"));
		acaoJoinTipoPagamentoDinamico.addActionForward(new ActionForward("ERROR", STATE_ERROR));

		addAction(acaoJoinTipoPagamentoDinamico);

		nomeAcao = "joinIdentificacaoPagamentoExibeDados";
		Action acaoJoinIdentificacaoPagamentoExibeDados = new Action(nomeAcao,
				MicJoinIdentificacaoPagamento.class);
		// Third pass of the identification join: a card goes straight to the request, while a
		// barcode first has its data shown by exibeDadosCorrespondenteBancario.
		acaoJoinIdentificacaoPagamentoExibeDados.addActionForward(new ActionForward("SUCCESS_CARTAO",
				"solicitacaoPagamentoFaturaCartao"));
		acaoJoinIdentificacaoPagamentoExibeDados.addActionForward(new ActionForward("SUCCESS_CODIGO_BARRAS",
				"exibeDadosCorrespondenteBancario"));
		acaoJoinIdentificacaoPagamentoExibeDados
				.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(acaoJoinIdentificacaoPagamentoExibeDados);

		nomeAcao = "exibeDadosCorrespondenteBancario";
		Action acaoMicExibeDadosCorrespondenteBancario = new Action(nomeAcao,
				MicExibeDadosCorrespondenteBancario.class);
		acaoMicExibeDadosCorrespondenteBancario.addActionForward(new ActionForward("SUCESS",
				"solicitacaoPagamentoFaturaCartao"));
		// ABORT ends as a user cancel, and ABORT_INTERNAL as an internal cancel, matching the
		// split used by card reading.
		acaoMicExibeDadosCorrespondenteBancario.addActionForward(
				new ActionForward("ABORT", STATE_USER_CANCEL));
		acaoMicExibeDadosCorrespondenteBancario.addActionForward(
				new ActionForward("ABORT_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		addAction(acaoMicExibeDadosCorrespondenteBancario);

		nomeAcao = "solicitacaoPagamentoFaturaCartao";
		Action acaoSolicitacaoPagamentoFaturaCartao = new Action(nomeAcao,
				MicSolicitacaoPagamentoFaturaCartao.class);
		// All three results, including ERROR and ERRO_TRANS_JA_EFETUADA, lead to the communication
		// check, so the final outcome is decided there and not here.
		acaoSolicitacaoPagamentoFaturaCartao.addActionForward(new ActionForward("SUCCESS",
				"verificaComunicaoSolicitacao"));
		acaoSolicitacaoPagamentoFaturaCartao.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA",
				"verificaComunicaoSolicitacao"));
		acaoSolicitacaoPagamentoFaturaCartao.addActionForward(new ActionForward("ERROR",
				"verificaComunicaoSolicitacao"));
		addAction(acaoSolicitacaoPagamentoFaturaCartao);

		nomeAcao = "verificaComunicaoSolicitacao";
		Action acaoVerificaComunicaoSolicitacao = new Action(nomeAcao, MicVerificaComunicacaoCTF.class);
		// Only two results are forwarded: SUCESS ends in STATE_SUCESS and ERRO in
		// STATE_ERROR_INTEGRATOR_AC.
		acaoVerificaComunicaoSolicitacao.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		acaoVerificaComunicaoSolicitacao
				.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		addAction(acaoVerificaComunicaoSolicitacao);

		// For a typed-card payment the route runs capturaIdentificacaoPagamento,
		// joinIdentificacaoPagamento, joinOperacaoPagamentoFaturaCartaoValor, leituraValor,
		// subProcessLeituraCartao, solicita1F, joinIdentificacaoPagamentoCapturaVencimento,
		// joinCartao, verificaVencimentoCartao, joinOperacaoPagamentoFaturaCartao,
		// validaMultiplasFormasPagamento, joinIdentificacaoPagamentoExibeDados,
		// solicitacaoPagamentoFaturaCartao and verificaComunicaoSolicitacao, ending in
		// STATE_SUCESS.
		setStartKeyAction("capturaIdentificacaoPagamento");

		// Actions run at the end of the process to remove a chip card
		String nomeAcaoFim;
		nomeAcaoFim = "joinRemoveCard";
		// Reuses MicJoinCartao to tell a chip card from other results; only SUCESS_CHIPCARD and
		// ERROR are forwarded, and both lead to removeCardFinally.
		Action acaoMicJoinRemoveCard = new Action(nomeAcaoFim, MicJoinCartao.class);
		acaoMicJoinRemoveCard.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCardFinally"));
		acaoMicJoinRemoveCard.addActionForward(new ActionForward("ERROR", "removeCardFinally"));
		addAction(acaoMicJoinRemoveCard);
		// Registered without any forwards, so its outcome is not routed to another action by this
		// table.
		addAction(new Action("removeCardFinally", MicRemoveCard.class));
		// The end key is joinRemoveCard rather than removeCardFinally, so the closing sequence
		// begins with the card-type check.
		setEndKeyAction(nomeAcaoFim);
	}
}
