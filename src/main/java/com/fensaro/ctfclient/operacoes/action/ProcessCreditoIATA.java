/*
 * Builds the action graph for an IATA credit sale: each Action pairs a key with a micro-operation
 * class, and its forwards map that operation's result names to the key of the next action or to a
 * STATE_ constant inherited from Process. The flow reads the amount and the card and runs the 1F
 * exchange. It settles pinpad encryption and checks card data. A query run stops there, while any
 * other run captures the financing type, installments, down payment and fees, then PIN or chip
 * data, sends the transaction and closes it through finish chip, a response check or an undo. The
 * constructors write the transaction number, operation type and integration input into the object
 * returned by Contexto.getContexto(), not into fields of this class.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCaptura4UltimodigitoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoSeguranca;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroParcela;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaValorEntradaIATA;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDesfazimentoOperacaoTransacaoCorrente;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FCreditoIATA;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvioTransacaoCreditoIATA;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEstatisticaVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMensagemFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTaxaEmbarque;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTaxaServico;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTipoFinanciamentoIATA;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCapturaConfirmacaoPositiva;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCapturaInformacoesAdicionais;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCriptografiaDUKPT;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessGoOnChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVencimentoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaCriptografiaPinpad;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaExecucaoConsulta;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificacaoCriptografia3DES;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

 public class ProcessCreditoIATA extends com.fensaro.ctfclient.operacoes.Process {

	/**
	 * Entry used when an integration input is given: it delegates to the int constructor with that
	 * input's transaction number, then stores the input itself and copies its amount into the API
	 * entry of the context.
	 */
	public ProcessCreditoIATA(ProcessConstructorArguments args, EntradaCTFClientCtrl transacao) {
		// The this(...) call must come first in Java, so super(args), the transaction number and
		// the operation type are all set before the integration input and amount are written
		// below.
		this(args, transacao.getNumeroTransacao());
		Contexto.getContexto().setEntradaIntegracao(transacao);
		Contexto.getContexto().getEntradaApiTefC().setValorTransacao(transacao.getValorTransacao());
	}

	/**
	 * Entry for callers that only have a transaction number; it leaves the integration input and
	 * the amount in the context untouched.
	 */
	public ProcessCreditoIATA(ProcessConstructorArguments args,int nroTransacao) {
		
		super(args);
		
		Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(nroTransacao);
		// Marks the context with the description of OP_CRED_IATA, so whatever reads the operation
		// type from the context sees an IATA credit for this run.
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_CRED_IATA.getDescription());
		
	}

	@Override
	public void initialize() {

		Action action = null;
		
		// Reads the transaction amount; FILLED is sent on like SUCESS, and INVALID_NUMBER points
		// back at this same key so the amount is asked for again.
		action = new Action("leituraValor", MicLeituraValor.class);
		action.addActionForward(new ActionForward("SUCESS","subProcessLeituraCartaoCredito"));
		action.addActionForward(new ActionForward("FILLED","subProcessLeituraCartaoCredito"));
		action.addActionForward(new ActionForward("INVALID_NUMBER","leituraValor"));
		// The _AC result names in this graph all go to STATE_ERROR_INTEGRATOR_AC, while the plain
		// variant of the same check loops back to retry.
		action.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL));
		addAction(action);
		
		// Card reading is the point the flow returns to after several failures (1F error, table
		// load request, expiry error, invalid last digits, chip fallback), so the customer reads
		// the card again without the amount being asked again.
		action = new Action("subProcessLeituraCartaoCredito", MicSubProcessLeituraCartao.class);
		action.addActionForward(new ActionForward("SUCESS", "envio1fCredito"));
		action.addActionForward(new ActionForward("FILLED", "envio1fCredito"));
		// Here a plain USERCANCEL ends in STATE_USER_CANCEL_INTERNAL, unlike leituraValor where
		// the same result name leads to STATE_USER_CANCEL.
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		action.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		action.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(action);
		
		// Sends the 1F message for the card read; two different error results are split between a
		// retrying check and a generic check that redirects.
		action = new Action("envio1fCredito", MicEnvio1FCreditoIATA.class);
		action.addActionForward(new ActionForward("SUCESS", "verificaCriptografiaPinpad"));
		action.addActionForward(new ActionForward("ERRO", "trataResposta1F"));
		action.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "trataResposta1FGenerica"));
		// A table load request sends the flow back to card reading, so the card is read again
		// after the load.
		action.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartaoCredito"));
		addAction(action);
		
		// Same micro-operation class as trataResposta1F under another key; both of its results go
		// to STATE_REDIRECT, so a generic 1F error never continues the sale.
		action = new Action("trataResposta1FGenerica", MicVerificaComunicacaoCTF.class);
		action.addActionForward(new ActionForward("SUCESS", STATE_REDIRECT));
		action.addActionForward(new ActionForward("ERRO", STATE_REDIRECT));
		addAction(action);
		
		action = new Action("trataResposta1F", MicVerificaComunicacaoCTF.class);
		action.addActionForward(new ActionForward("SUCESS", "verificaCriptografiaPinpad"));
		// A 1F error whose check fails sends the flow back to card reading, while a successful
		// check carries on to the encryption step as if the 1F had succeeded.
		action.addActionForward(new ActionForward("ERRO", "subProcessLeituraCartaoCredito"));
		action.addActionForward(new ActionForward("ERRO_RETURN_AC",STATE_ERROR_INTEGRATOR_AC));
		addAction(action);
		
		// Picks the encryption branch; each of the three outcomes ends at joinCardVerificaCarga
		// unless the encryption sub-step fails or is cancelled.
		action = new Action("verificaCriptografiaPinpad", MicVerificaCriptografiaPinpad.class);
		action.addActionForward(new ActionForward("VERIFY_DUKPT_3DES", "subProcessCriptografiaDUKPT"));
		action.addActionForward(new ActionForward("VERIFY_3DES", "verificacaoCriptografia3DES"));
		action.addActionForward(new ActionForward("NOT_REQUIRED", "joinCardVerificaCarga"));
		addAction(action);
		
		action = new Action("subProcessCriptografiaDUKPT", MicSubProcessCriptografiaDUKPT.class);
		action.addActionForward(new ActionForward("SUCCESS", "joinCardVerificaCarga"));
		action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		action.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		// A DUKPT ERROR still continues to joinCardVerificaCarga, whereas an ERROR from the 3DES
		// check below stops the run in STATE_ERROR.
		action.addActionForward(new ActionForward("ERROR", "joinCardVerificaCarga"));
		addAction(action);
		
		action = new Action("verificacaoCriptografia3DES", MicVerificacaoCriptografia3DES.class);
		action.addActionForward(new ActionForward("SUCCESS", "joinCardVerificaCarga"));
		action.addActionForward(new ActionForward("SUCCESS_3DES", "joinCardVerificaCarga"));
		action.addActionForward(new ActionForward("SUCCESS_CRIPTOGRAFIA_CONTINGENCIA", "joinCardVerificaCarga"));
		action.addActionForward(new ActionForward("NOT_REQUIRED", "joinCardVerificaCarga"));
		action.addActionForward(new ActionForward("NO_PINPAD", "joinCardVerificaCarga"));
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(action);
		
		// MicJoinCartao is registered four times under different keys; the forwards for each key
		// decide the branch taken for each card entry mode. At this point four of the five card
		// modes go on to the last-digit check and only a typed card goes to the expiry check
		// first.
		action = new Action("joinCardVerificaCarga", MicJoinCartao.class);
		action.addActionForward(new ActionForward("SUCESS_CHIPCARD","captura4UltimosDigito"));
		action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV","captura4UltimosDigito"));
		action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA","captura4UltimosDigito"));
		action.addActionForward(new ActionForward("SUCESS_MAGNETICCARD","captura4UltimosDigito"));
		action.addActionForward(new ActionForward("SUCESS_TYPEDCARD","verificaVencimento"));
		action.addActionForward(new ActionForward("ERROR", STATE_REDIRECT));
		addAction(action);
		
		// Expiry check for typed cards; every success result (SUCESS, FILLED, UNECESSARY) rejoins
		// the path at captura4UltimosDigito.
		action = new Action("verificaVencimento", MicVencimentoCartao.class);
		action.addActionForward(new ActionForward("SUCESS", "captura4UltimosDigito"));
		action.addActionForward(new ActionForward("FILLED", "captura4UltimosDigito"));
		action.addActionForward(new ActionForward("UNECESSARY", "captura4UltimosDigito"));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		action.addActionForward(new ActionForward("ERRO_INVALID_DATA", "verificaVencimento"));
		action.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC", STATE_ERROR_INTEGRATOR_AC));
		// A 21-year date error needs the card read again, while a plain invalid date only asks for
		// the date again.
		action.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR", "subProcessLeituraCartaoCredito"));
		action.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);
		
		action = new Action("captura4UltimosDigito", MicCaptura4UltimodigitoCartao.class);
		action.addActionForward(new ActionForward("SUCESS", "capturaCodigoSeguranca"));
		action.addActionForward(new ActionForward("UNECESSARY", "capturaCodigoSeguranca"));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		// An invalid last-digit entry goes back to card reading, not to this capture, so the card
		// is read again.
		action.addActionForward(new ActionForward("ERRO_NOT_VALID", "subProcessLeituraCartaoCredito"));
		action.addActionForward(new ActionForward("ERRO_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);
		
		action = new Action("capturaCodigoSeguranca", MicCapturaCodigoSeguranca.class);
		action.addActionForward(new ActionForward("SUCESS", "verificaConsulta"));
		// ERRO_IS_REQUIRED still leads to verificaConsulta, the same target as a successful
		// capture, so this result does not stop the sale here.
		action.addActionForward(new ActionForward("ERRO_IS_REQUIRED", "verificaConsulta"));
		action.addActionForward(new ActionForward("FILLED", "verificaConsulta"));
		action.addActionForward(new ActionForward("INVALID_LENGTH", "capturaCodigoSeguranca"));
		action.addActionForward(new ActionForward("INVALID_LENGTH_AC", STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		// USERCANCEL_MOTIVO asks for the security code again, while a plain USERCANCEL ends the
		// run.
		action.addActionForward(new ActionForward("USERCANCEL_MOTIVO", "capturaCodigoSeguranca"));
		addAction(action);
		
		action= new Action("verificaConsulta", MicVerificaExecucaoConsulta.class);
		// A query run ends here in STATE_SUCESS, so it skips financing, fees, PIN, the send and
		// finish chip.
		action.addActionForward(new ActionForward("IS_SEARCH", STATE_SUCESS));
		action.addActionForward(new ActionForward("IS_NOT_SEARCH", "leituraTipoFinanciamentoIATA"));
		addAction(action);
		
		//Se não consulta
		action = new Action("leituraTipoFinanciamentoIATA", MicLeituraTipoFinanciamentoIATA.class);
		// The two deferred financing types go through installment capture, while a cash sale or a
		// FILLED value goes straight to the boarding fee. For example, SUCESS_AVISTA leads to
		// leituraTaxaEmbarque, then leituraTaxaServico, then joinCartaoGoOnChip.
		action.addActionForward(new ActionForward("SUCESS_APRAZOADMINISTRADO", "capturaNumeroParcela"));
		action.addActionForward(new ActionForward("SUCESS_APRAZOLOJISTA", "capturaNumeroParcela"));
		action.addActionForward(new ActionForward("SUCESS_AVISTA", "leituraTaxaEmbarque"));
		action.addActionForward(new ActionForward("FILLED", "leituraTaxaEmbarque"));
		// An ERROR from the financing type read ends in STATE_ERROR_INTEGRATOR_AC, and no retry
		// key is mapped for it.
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(action);
		
		// Each success result, including NOT_REQUIRED, leads on to down-payment capture;
		// PARCELA_INVALIDA loops back to ask for the installments again.
		action = new Action("capturaNumeroParcela",MicCapturaNumeroParcela.class);
		action.addActionForward(new ActionForward("SUCCESS","capturaValorEntrada"));
		action.addActionForward(new ActionForward("FILLED","capturaValorEntrada"));
		action.addActionForward(new ActionForward("NOT_REQUIRED","capturaValorEntrada"));
		action.addActionForward(new ActionForward("PARCELA_INVALIDA","capturaNumeroParcela"));
		action.addActionForward(new ActionForward("PARCELA_INVALIDA_AC",STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("USER_CANCEL",STATE_USER_CANCEL));
		addAction(action);
		
		// Down-payment capture; each of its three success results leads to leituraTaxaEmbarque,
		// and an invalid value asks again through this same key.
		action = new Action("capturaValorEntrada",MicCapturaValorEntradaIATA.class);
		action.addActionForward(new ActionForward("SUCCESS","leituraTaxaEmbarque"));
		action.addActionForward(new ActionForward("FILLED","leituraTaxaEmbarque"));
		action.addActionForward(new ActionForward("UNECESSARY","leituraTaxaEmbarque"));
		action.addActionForward(new ActionForward("VALUE_NOT_VALID","capturaValorEntrada"));
		action.addActionForward(new ActionForward("VALUE_NOT_VALID_AC",STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL));
		addAction(action);
		
		action = new Action("leituraTaxaEmbarque",MicLeituraTaxaEmbarque.class);
		action.addActionForward(new ActionForward("SUCESS","leituraTaxaServico"));
		action.addActionForward(new ActionForward("FILLED","leituraTaxaServico"));
		// TAX_EXCEED asks for the boarding fee again, and the service fee below uses the same
		// retry pattern.
		action.addActionForward(new ActionForward("TAX_EXCEED","leituraTaxaEmbarque"));
		action.addActionForward(new ActionForward("TAX_EXCEED_AC",STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("USER_CANCEL",STATE_USER_CANCEL));
		addAction(action);		
		
		action = new Action("leituraTaxaServico",MicLeituraTaxaServico.class);
		action.addActionForward(new ActionForward("SUCESS","joinCartaoGoOnChip"));
		action.addActionForward(new ActionForward("FILLED","joinCartaoGoOnChip"));
		action.addActionForward(new ActionForward("TAX_EXCEED","leituraTaxaServico"));
		action.addActionForward(new ActionForward("TAX_EXCEED_AC",STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("USER_CANCEL",STATE_USER_CANCEL));
		addAction(action);
		
		// Second card-mode branch: contact chip and contactless EMV run the go-on-chip step, while
		// contactless stripe, magnetic and typed cards go to PIN reading instead.
		action = new Action("joinCartaoGoOnChip",MicJoinCartao.class);
		action.addActionForward(new ActionForward("SUCESS_CHIPCARD", "subProcessGoOnChip"));
		action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "subProcessGoOnChip"));
		action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "subProcessLeituraPin"));
		action.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "subProcessLeituraPin"));
		action.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "subProcessLeituraPin"));
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(action);
		
		// Go-on-chip results merge into envioTransacaoCreditoIATA with the PIN path; a fallback
		// error goes through card removal before a new read.
		action = new Action("subProcessGoOnChip",MicSubProcessGoOnChip.class);
		action.addActionForward(new ActionForward("SUCESS", "envioTransacaoCreditoIATA"));
		action.addActionForward(new ActionForward("NOTREQUIRED", "envioTransacaoCreditoIATA"));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		action.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		action.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		action.addActionForward(new ActionForward("ERROR_FALLBACK", "removeCardErro"));
		addAction(action);
		
		// Both removal results return to card reading, so a fallback always ends in a new card
		// read.
		action = new Action("removeCardErro",MicRemoveCard.class);
		action.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartaoCredito"));
		action.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartaoCredito"));
		addAction(action);
		
		// Handles PIN reading for cards that skip go-on-chip; a USERCANCEL here ends in
		// STATE_USER_CANCEL_INTERNAL.
		action = new Action("subProcessLeituraPin",MicSubProcessLeituraPin.class);
		action.addActionForward(new ActionForward("SUCESS", "capturaInformacoesAdicionais"));
		action.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		action.addActionForward(new ActionForward("NOTREQUIRED", "capturaInformacoesAdicionais"));
		addAction(action);
		
		// Extra data capture; both SUCESS and NOT_REQUIRED lead to the transaction send.
		action = new Action("capturaInformacoesAdicionais",MicSubProcessCapturaInformacoesAdicionais.class);
		action.addActionForward(new ActionForward("SUCESS", "envioTransacaoCreditoIATA"));
		action.addActionForward(new ActionForward("NOT_REQUIRED", "envioTransacaoCreditoIATA"));
		action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		action.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));		
		addAction(action);
		
		// Online send. SUCCESS and ERROR both go to the statistics step, so a send error is still
		// passed on to joinCartaoFinishChip and judged there or in trataRespostaSolicitacao.
		action = new Action("envioTransacaoCreditoIATA",MicEnvioTransacaoCreditoIATA.class);
		action.addActionForward(new ActionForward("SUCCESS","estatisticaVerificaComunicacao"));
		action.addActionForward(new ActionForward("ERROR","estatisticaVerificaComunicacao"));
		// A referred credit leads to positive confirmation, which sends the transaction again
		// through this same key.
		action.addActionForward(new ActionForward("CREDITO_REFERIDO","capturaConfirmacaoPositiva"));
		// A transaction already done skips statistics and finish chip and goes directly to the
		// response check.
		action.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA","trataRespostaSolicitacao"));
		addAction(action);
		
		// Positive confirmation for the online send: SUCESS resends through
		// envioTransacaoCreditoIATA, and NOT_REQUIRED joins the normal path at the statistics
		// step.
		action = new Action("capturaConfirmacaoPositiva",MicSubProcessCapturaConfirmacaoPositiva.class);
		action.addActionForward(new ActionForward("SUCESS","envioTransacaoCreditoIATA"));
		action.addActionForward(new ActionForward("USER_CANCEL",STATE_USER_CANCEL));
		action.addActionForward(new ActionForward("USER_CANCEL_INTERNAL",STATE_USER_CANCEL_INTERNAL));
		action.addActionForward(new ActionForward("NOT_REQUIRED","estatisticaVerificaComunicacao"));
		action.addActionForward(new ActionForward("ERRO",STATE_ERROR));
		addAction(action);
				
		// Every mapped result leads to joinCartaoFinishChip, so the statistics outcome never
		// changes the path.
		action = new Action("estatisticaVerificaComunicacao", MicEstatisticaVerificaComunicacaoCTF.class);
		action.addActionForward(new ActionForward("SUCESS", "joinCartaoFinishChip"));
		action.addActionForward(new ActionForward("ERROR", "joinCartaoFinishChip"));
		action.addActionForward(new ActionForward("UNECESSARY", "joinCartaoFinishChip"));
		addAction(action);
		
		// Third card-mode branch: only chip and contactless EMV go through finish chip, and the
		// other three modes go directly to the response check.
		action = new Action("joinCartaoFinishChip",MicJoinCartao.class);
		action.addActionForward(new ActionForward("SUCESS_CHIPCARD", "finishChip"));
		action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "finishChip"));
		action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "trataRespostaSolicitacao"));
		action.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "trataRespostaSolicitacao"));
		action.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "trataRespostaSolicitacao"));
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(action);

		// Maps ten finish chip results: approvals and host declines end at a response check,
		// offline outcomes go to an offline send, card declines go to a message and an undo, and
		// ERRO_PIN_PAD stops in STATE_ERROR.
		action = new Action("finishChip",MicFinishChip.class);
		action.addActionForward(new ActionForward("SUCESS_APROVADA","trataRespostaSolicitacao"));
		// An offline approval and an offline card decline both lead to
		// envioTransacaoCreditoIATAOff.
		action.addActionForward(new ActionForward("SUCCESS_APROVADA_OFF","envioTransacaoCreditoIATAOff"));
		action.addActionForward(new ActionForward("ERRO","trataRespostaSolicitacao"));
		action.addActionForward(new ActionForward("ERRO_PIN_PAD",STATE_ERROR));	
		// A card decline and UNECESSARY both go to trataRespostaCartao, which leads on through the
		// message step to desfazimentoOperacao.
		action.addActionForward(new ActionForward("SUCESS_NEGADA_CARTAO","trataRespostaCartao"));
		action.addActionForward(new ActionForward("NEGADA_CARTAO_OFF","envioTransacaoCreditoIATAOff"));
		action.addActionForward(new ActionForward("SUCESS_NEGADA_HOST","trataRespostaSolicitacao"));
		// A host decline that needs resending goes through a response check whose results both
		// lead to the resend; the resend action then only maps "SUCCESS", to exit 0.
		action.addActionForward(new ActionForward("SUCCESS_NEGADA_HOST_REENVIO","trataRespostaSolicitacaoReenvioNegadaHost"));
		action.addActionForward(new ActionForward("UNECESSARY", "trataRespostaCartao"));		
		// A finish chip failure goes straight to the undo, skipping the card response check and
		// the message.
		action.addActionForward(new ActionForward("ERRO_FINISH_CHIP", "desfazimentoOperacao"));		
		addAction(action);
		
		// Same send class as the online send under its own key, but every result except
		// CREDITO_REFERIDO leads to trataRespostaSolicitacao instead of the statistics step.
		action = new Action("envioTransacaoCreditoIATAOff",MicEnvioTransacaoCreditoIATA.class);
		action.addActionForward(new ActionForward("SUCCESS","trataRespostaSolicitacao"));
		action.addActionForward(new ActionForward("ERROR","trataRespostaSolicitacao"));
		action.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA","trataRespostaSolicitacao"));
		action.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO","trataRespostaSolicitacao"));
		// A referred credit is confirmed and sent again through this offline action, so finish
		// chip is not repeated.
		action.addActionForward(new ActionForward("CREDITO_REFERIDO","capturaConfirmacaoPositivaOff"));
		addAction(action);
		
		// Copy of capturaConfirmacaoPositiva for the offline branch; SUCESS returns to
		// envioTransacaoCreditoIATAOff, and NOT_REQUIRED goes to the response check, not to
		// statistics.
		action = new Action("capturaConfirmacaoPositivaOff",MicSubProcessCapturaConfirmacaoPositiva.class);
		action.addActionForward(new ActionForward("SUCESS","envioTransacaoCreditoIATAOff"));
		action.addActionForward(new ActionForward("USER_CANCEL",STATE_USER_CANCEL));
		action.addActionForward(new ActionForward("USER_CANCEL_INTERNAL",STATE_USER_CANCEL_INTERNAL));
		action.addActionForward(new ActionForward("NOT_REQUIRED","trataRespostaSolicitacao"));
		action.addActionForward(new ActionForward("ERRO",STATE_ERROR));
		addAction(action);
		
		// Both results of the check lead to exibeMensagemFinishChip, so the message is shown
		// whatever the check returns.
		action = new Action("trataRespostaCartao",MicVerificaComunicacaoCTF.class);
		action.addActionForward(new ActionForward("SUCESS", "exibeMensagemFinishChip"));
		action.addActionForward(new ActionForward("ERRO", "exibeMensagemFinishChip"));
		addAction(action);
		
		// Only SUCESS is mapped, and it leads to desfazimentoOperacao.
		action = new Action("exibeMensagemFinishChip",MicExibeMensagemFinishChip.class);
		action.addActionForward(new ActionForward("SUCESS","desfazimentoOperacao"));
		addAction(action);
		
		// Last check before the end: SUCESS ends in STATE_SUCESS and ERRO in
		// STATE_ERROR_INTEGRATOR_AC.
		action = new Action("trataRespostaSolicitacao",MicVerificaComunicacaoCTF.class);
		action.addActionForward(new ActionForward("SUCESS",STATE_SUCESS));
		action.addActionForward(new ActionForward("ERRO",STATE_ERROR_INTEGRATOR_AC));
		addAction(action);
		
		action = new Action("trataRespostaSolicitacaoReenvioNegadaHost",MicVerificaComunicacaoCTF.class);
		action.addActionForward(new ActionForward("SUCESS", "reenvioNegadaHostTransacaoCreditoIATA"));
		action.addActionForward(new ActionForward("ERRO", "reenvioNegadaHostTransacaoCreditoIATA"));
		addAction(action);
		
		action = new Action("reenvioNegadaHostTransacaoCreditoIATA",MicEnvioTransacaoCreditoIATA.class);
		action.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		addAction(action);
		
		// Undo of the current transaction, reached from a card decline or a finish chip failure;
		// its SUCCESS ends in STATE_SUCESS, not in an error state.
		action = new Action("desfazimentoOperacao",MicDesfazimentoOperacaoTransacaoCorrente.class);
		action.addActionForward(new ActionForward("SUCCESS",STATE_SUCESS));
		action.addActionForward(new ActionForward("ERROR",STATE_ERROR));
		addAction(action);
		
		// The first action of the run is leituraValor; the actions registered after this call are
		// still added to the same graph.
		setStartKeyAction("leituraValor");
		
		// No forward in this graph names joinRemoveCard; it is reached only as the end key set
		// below. Contact chip and ERROR lead to card removal, and no other result is mapped for
		// this key.
		action = new Action("joinRemoveCard", MicJoinCartao.class);
		action.addActionForward(new ActionForward("SUCESS_CHIPCARD","removeCardFinally"));
		action.addActionForward(new ActionForward("ERROR","removeCardFinally"));
		addAction(action);
		
		// Registered without forwards, so removeCardFinally names no next action.
		action = new Action("removeCardFinally",MicRemoveCard.class);
		addAction(action);
		setEndKeyAction("joinRemoveCard");
		

	}

}
