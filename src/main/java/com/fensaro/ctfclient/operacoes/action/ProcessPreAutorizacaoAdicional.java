/*
 * Builds the additional pre-authorization flow as a table of named steps. Each Action binds a step
 * name to a micro-operation class, and each ActionForward maps a result key of that step to
 * another step name or to one of the STATE_ constants reached through the Process superclass. The
 * constructor writes the integration input and operation type into the shared Contexto. Then
 * initialize registers every step and names leituraValor as the start and joinRemoveCard as the
 * end. The main route reads the amount and card, sends 1F, checks pinpad encryption, captures card
 * and original-authorization data, runs chip or PIN handling, sends the request and finishes the
 * chip.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCaptura4UltimodigitoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoSeguranca;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaDataTransacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNsuAutorizacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroTerminalOriginal;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDesfazimentoOperacaoTransacaoCorrente;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FPreAutorizacaoAdicional;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvioTransacaoConfirmacaoPreAutorizacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMensagemFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoPreAutorizacaoAdicional;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCriptografiaDUKPT;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessGoOnChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVencimentoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaCargaTabela1F;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaCriptografiaPinpad;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificacaoCriptografia3DES;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

/**
 * Declares no fields. Everything the constructor sets goes into the object returned by
 * Contexto.getContexto(), not into this instance, and the step table lives in the Process base.
 */
public class ProcessPreAutorizacaoAdicional extends com.fensaro.ctfclient.operacoes.Process {

	/**
	 * entradaIntegracao must not be null: its transaction number and origin are read directly, so
	 * a null argument throws NullPointerException before initialize can run.
	 */
	public ProcessPreAutorizacaoAdicional(ProcessConstructorArguments args, EntradaCTFClientCtrl entradaIntegracao) {
		super(args);
		Contexto.getContexto().setEntradaIntegracao(entradaIntegracao);
		// Stores the enum's description string, not the enum, so anything reading the operation
		// type gets a String to compare with OP_PRE_AUTORIZACAO_ADICIONAL.getDescription().
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_PRE_AUTORIZACAO_ADICIONAL.getDescription());

		// Copies the two identifiers into the context's existing EntradaApiTefC in place;
		// getEntradaApiTefC must return a non-null object here or the next line throws.
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		entradaApiTefC.setNumeroTransacao(entradaIntegracao.getNumeroTransacao());
		entradaApiTefC.setOrigemTransacao(entradaIntegracao.getOrigemTransacao());

	}

	/**
	 * Forwards name targets registered further down (envio1f points to verificaCriptografiaPinpad
	 * before that step is added), so targets are plain strings and each must match, character for
	 * character, the name passed to some new Action.
	 */
	@Override
	public void initialize() {
		/***********************************************************************
		 * Leitura de Valor
		 **********************************************************************/
		Action leituraValor = new Action("leituraValor", MicLeituraValor.class);
		// Two distinct keys, SUCESS and FILLED, lead to the same next step,
		// subProcessLeituraCartao.
		leituraValor.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
		leituraValor.addActionForward(new ActionForward("FILLED", "subProcessLeituraCartao"));
		// INVALID_NUMBER points back to leituraValor itself, so an invalid amount re-runs this
		// step with no retry limit set in this table; ERROR_AC instead ends in
		// STATE_ERROR_INTEGRATOR_AC.
		leituraValor.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
		leituraValor.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		leituraValor.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		this.addAction(leituraValor);

		/***********************************************************************
		 * Leitura do Cartão
		 **********************************************************************/
		Action subProcessLeituraCartao = new Action("subProcessLeituraCartao", MicSubProcessLeituraCartao.class);
		// The target is the registered name envio1f in lower case; the Java variable below is
		// envio1F, but only the string is matched.
		subProcessLeituraCartao.addActionForward(new ActionForward("SUCESS", "envio1f"));
		subProcessLeituraCartao.addActionForward(new ActionForward("FILLED", "envio1f"));
		// USERCANCEL and USERCANCEL_INTERNAL both end in STATE_USER_CANCEL_INTERNAL here, while in
		// leituraValor USERCANCEL ends in STATE_USER_CANCEL.
		subProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraCartao.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		this.addAction(subProcessLeituraCartao);

		/***********************************************************************
		 * 1F
		 **********************************************************************/
		Action envio1F = new Action("envio1f", MicEnvio1FPreAutorizacaoAdicional.class);
		envio1F.addActionForward(new ActionForward("SUCESS", "verificaCriptografiaPinpad"));
		// ERRO goes to trataResposta1F, and ERRO_TRANSGENERICA goes to trataResposta1FGenerica;
		// the two are separate step names with different tables.
		envio1F.addActionForward(new ActionForward("ERRO", "trataResposta1F"));
		envio1F.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "trataResposta1FGenerica"));
		// REFAZER_LEITURA_CARTAO and SOLICITA_CARGA_TABELA both restart card reading, so envio1f →
		// subProcessLeituraCartao → envio1f repeats for as long as the 1F step keeps returning
		// either key.
		envio1F.addActionForward(new ActionForward("REFAZER_LEITURA_CARTAO", "subProcessLeituraCartao"));
		envio1F.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartao"));
		this.addAction(envio1F);

		// Runs the same MicVerificaComunicacaoCTF class as trataResposta1F; only the forward
		// tables differ. Here SUCESS and ERRO both end in STATE_REDIRECT.
		Action trataResposta1FGenerica = new Action("trataResposta1FGenerica", MicVerificaComunicacaoCTF.class);
		trataResposta1FGenerica.addActionForward(new ActionForward("SUCESS", STATE_REDIRECT));
		trataResposta1FGenerica.addActionForward(new ActionForward("ERRO", STATE_REDIRECT));
		this.addAction(trataResposta1FGenerica);

		Action trataResposta1f = new Action("trataResposta1F", MicVerificaComunicacaoCTF.class);
		// A SUCESS here rejoins the main route at verificaCriptografiaPinpad, the same place a
		// successful envio1f reaches. ERRO restarts card reading, and ERRO_RETURN_AC ends in
		// STATE_ERROR_INTEGRATOR_AC.
		trataResposta1f.addActionForward(new ActionForward("SUCESS", "verificaCriptografiaPinpad"));
		trataResposta1f.addActionForward(new ActionForward("ERRO", "subProcessLeituraCartao"));
		trataResposta1f.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		this.addAction(trataResposta1f);

		/***********************************************************************
		 * Verifica Criptografia Pinpad
		 **********************************************************************/
		Action verificaCriptografiaPinpad = new Action("verificaCriptografiaPinpad", MicVerificaCriptografiaPinpad.class);
		// Picks one of three branches by pinpad encryption type. All of them reach
		// joinCardVerificaCarga: directly on NOT_REQUIRED, or through the DUKPT or 3DES step.
		verificaCriptografiaPinpad.addActionForward(new ActionForward("VERIFY_DUKPT_3DES", "subProcessCriptografiaDUKPT"));
		verificaCriptografiaPinpad.addActionForward(new ActionForward("VERIFY_3DES", "verificacaoCriptografia3DES"));
		verificaCriptografiaPinpad.addActionForward(new ActionForward("NOT_REQUIRED", "joinCardVerificaCarga"));
		this.addAction(verificaCriptografiaPinpad);

		/***********************************************************************
		 * Criptografia DUKPT
		 **********************************************************************/
		Action subProcessCriptografiaDUKPT = new Action("subProcessCriptografiaDUKPT", MicSubProcessCriptografiaDUKPT.class);
		// This table uses SUCCESS, USER_CANCEL and ERROR, while earlier tables use SUCESS,
		// USERCANCEL and ERRO. Keys are matched as written, so each table must keep the exact
		// strings its micro-operation returns.
		subProcessCriptografiaDUKPT.addActionForward(new ActionForward("SUCCESS", "joinCardVerificaCarga"));
		subProcessCriptografiaDUKPT.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		subProcessCriptografiaDUKPT.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		// ERROR continues to joinCardVerificaCarga exactly like SUCCESS, so a DUKPT result of
		// ERROR does not stop the flow at this point.
		subProcessCriptografiaDUKPT.addActionForward(new ActionForward("ERROR", "joinCardVerificaCarga"));
		this.addAction(subProcessCriptografiaDUKPT);

		/***********************************************************************
		 * Verificação 3DES
		 **********************************************************************/
		Action verificacaoCriptografia3DES = new Action("verificacaoCriptografia3DES", MicVerificacaoCriptografia3DES.class);
		// Five of the six keys continue to joinCardVerificaCarga; only ERROR ends the flow, in
		// STATE_ERROR.
		verificacaoCriptografia3DES.addActionForward(new ActionForward("SUCCESS", "joinCardVerificaCarga"));
		verificacaoCriptografia3DES.addActionForward(new ActionForward("SUCCESS_3DES", "joinCardVerificaCarga"));
		verificacaoCriptografia3DES.addActionForward(new ActionForward("SUCCESS_CRIPTOGRAFIA_CONTINGENCIA", "joinCardVerificaCarga"));
		verificacaoCriptografia3DES.addActionForward(new ActionForward("NOT_REQUIRED", "joinCardVerificaCarga"));
		verificacaoCriptografia3DES.addActionForward(new ActionForward("NO_PINPAD", "joinCardVerificaCarga"));
		verificacaoCriptografia3DES.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		this.addAction(verificacaoCriptografia3DES);

		/***********************************************************************
		 * JoinCard Verifica Carga
		 **********************************************************************/
		Action joinCardVerificaCarga = new Action("joinCardVerificaCarga", MicJoinCartao.class);
		// Branches on how the card was captured. Chip and contactless EMV go through
		// verificaCargaTabela, contactless stripe and magnetic go straight to
		// captura4UltimosDigito, and typed cards go to verificaVencimento first.
		joinCardVerificaCarga.addActionForward(new ActionForward("SUCESS_CHIPCARD", "verificaCargaTabela"));
		joinCardVerificaCarga.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "verificaCargaTabela"));
		joinCardVerificaCarga.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "captura4UltimosDigito"));
		joinCardVerificaCarga.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "captura4UltimosDigito"));
		joinCardVerificaCarga.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "verificaVencimento"));
		// ERROR here ends in STATE_REDIRECT, not STATE_ERROR.
		joinCardVerificaCarga.addActionForward(new ActionForward("ERROR", STATE_REDIRECT));
		this.addAction(joinCardVerificaCarga);

		/***********************************************************************
		 * Verifica Carga Tabela
		 **********************************************************************/
		Action verificaCargaTabela = new Action("verificaCargaTabela", MicVerificaCargaTabela1F.class);
		// CARGA_TABELA leaves the flow in STATE_REDIRECT instead of continuing to the capture
		// steps.
		verificaCargaTabela.addActionForward(new ActionForward("CARGA_TABELA", STATE_REDIRECT));
		verificaCargaTabela.addActionForward(new ActionForward("SUCESS", "captura4UltimosDigito"));
		this.addAction(verificaCargaTabela);

		/***********************************************************************
		 * Verifica Vencimento
		 **********************************************************************/
		Action verificaVencimento = new Action("verificaVencimento", MicVencimentoCartao.class);
		verificaVencimento.addActionForward(new ActionForward("SUCESS", "captura4UltimosDigito"));
		verificaVencimento.addActionForward(new ActionForward("FILLED", "captura4UltimosDigito"));
		// SUCESS, FILLED and UNECESSARY all continue to captura4UltimosDigito, so only the error
		// and cancel keys change the route.
		verificaVencimento.addActionForward(new ActionForward("UNECESSARY", "captura4UltimosDigito"));
		verificaVencimento.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		// Each invalid-date result comes in a pair. The plain key retries (ERRO_INVALID_DATA
		// re-runs this step, ERRO_INVALID_DATA_21YEAR re-reads the card), while the _AC form ends
		// in STATE_ERROR_INTEGRATOR_AC. INVALID_LENGTH and INVALID_DATE below follow the same
		// pattern.
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA", "verificaVencimento"));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC", STATE_ERROR_INTEGRATOR_AC));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR", "subProcessLeituraCartao"));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR_AC", STATE_ERROR_INTEGRATOR_AC));
		this.addAction(verificaVencimento);

		/***********************************************************************
		 * Captura 4 últimos Dígitos do cartão
		 **********************************************************************/		
		Action captura4UltimosDigito = new Action("captura4UltimosDigito", MicCaptura4UltimodigitoCartao.class);
		// SUCESS and UNECESSARY continue. ERRO_NOT_VALID restarts at subProcessLeituraCartao, so
		// the card is read again and envio1f is sent again before the digits are re-checked.
		captura4UltimosDigito.addActionForward(new ActionForward("SUCESS", "capturaCodigoSeguranca"));
		captura4UltimosDigito.addActionForward(new ActionForward("UNECESSARY", "capturaCodigoSeguranca"));
		captura4UltimosDigito.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		captura4UltimosDigito.addActionForward(new ActionForward("ERRO_NOT_VALID", "subProcessLeituraCartao"));
		this.addAction(captura4UltimosDigito);

		/***********************************************************************
		 * Captura código de segurança cartão - CSC
		 **********************************************************************/
		Action capturaCodigoSeguranca = new Action("capturaCodigoSeguranca", MicCapturaCodigoSeguranca.class);
		capturaCodigoSeguranca.addActionForward(new ActionForward("SUCESS", "capturaNsuAutorizacao"));
		// ERRO_IS_REQUIRED continues to capturaNsuAutorizacao like SUCESS and FILLED, so this
		// result does not block the flow.
		capturaCodigoSeguranca.addActionForward(new ActionForward("ERRO_IS_REQUIRED", "capturaNsuAutorizacao"));
		capturaCodigoSeguranca.addActionForward(new ActionForward("FILLED", "capturaNsuAutorizacao"));
		capturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH", "capturaCodigoSeguranca"));
		capturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		// USERCANCEL_MOTIVO re-runs this same step, while plain USERCANCEL ends in
		// STATE_USER_CANCEL.
		capturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL_MOTIVO", "capturaCodigoSeguranca"));
		this.addAction(capturaCodigoSeguranca);

		/***********************************************************************
		 * Captura número da NSU autorização
		 **********************************************************************/
		Action capturaNsuAutorizacao = new Action("capturaNsuAutorizacao", MicCapturaNsuAutorizacao.class);
		// Three of the five keys continue to capturaDataPreAutorizacao, INVALID_CODIGO re-runs
		// this step, and USER_CANCEL (underscored here) ends in STATE_USER_CANCEL.
		capturaNsuAutorizacao.addActionForward(new ActionForward("SUCESS", "capturaDataPreAutorizacao"));
		capturaNsuAutorizacao.addActionForward(new ActionForward("FILLED", "capturaDataPreAutorizacao"));
		capturaNsuAutorizacao.addActionForward(new ActionForward("UNECESSARY", "capturaDataPreAutorizacao"));
		capturaNsuAutorizacao.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		capturaNsuAutorizacao.addActionForward(new ActionForward("INVALID_CODIGO", "capturaNsuAutorizacao"));
		this.addAction(capturaNsuAutorizacao);

		/***********************************************************************
		 * Captura data de autorização
		 **********************************************************************/
		Action capturaDataPreAutorizacao = new Action("capturaDataPreAutorizacao", MicCapturaDataTransacao.class);
		// Step name capturaDataPreAutorizacao is what forwards use; the micro-operation behind it
		// is MicCapturaDataTransacao.
		capturaDataPreAutorizacao.addActionForward(new ActionForward("SUCESS", "capturaNumeroTerminalOriginal"));
		capturaDataPreAutorizacao.addActionForward(new ActionForward("UNECESSARY", "capturaNumeroTerminalOriginal"));
		capturaDataPreAutorizacao.addActionForward(new ActionForward("FILLED", "capturaNumeroTerminalOriginal"));
		capturaDataPreAutorizacao.addActionForward(new ActionForward("INVALID_DATE", "capturaDataPreAutorizacao"));
		capturaDataPreAutorizacao.addActionForward(new ActionForward("INVALID_DATE_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaDataPreAutorizacao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		this.addAction(capturaDataPreAutorizacao);

		/***********************************************************************
		 * Captura número terminal Original
		 **********************************************************************/
		Action capturaNumeroTerminalOriginal = new Action("capturaNumeroTerminalOriginal", MicCapturaNumeroTerminalOriginal.class);
		// SUCCESS, FILLED and NOT_REQUIRED all lead to joinCartaoGoOnChip, so this step only ends
		// the flow on USER_CANCEL.
		capturaNumeroTerminalOriginal.addActionForward(new ActionForward("SUCCESS", "joinCartaoGoOnChip"));
		capturaNumeroTerminalOriginal.addActionForward(new ActionForward("FILLED", "joinCartaoGoOnChip"));
		capturaNumeroTerminalOriginal.addActionForward(new ActionForward("NOT_REQUIRED", "joinCartaoGoOnChip"));
		capturaNumeroTerminalOriginal.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		this.addAction(capturaNumeroTerminalOriginal);

		/******
		 * JoinCard go On chip
		 */
		Action joinGoOnChip = new Action("joinCartaoGoOnChip", MicJoinCartao.class);
		// Second MicJoinCartao entry under its own name, so it can have its own table. Chip and
		// contactless EMV run subProcessGoOnChip; stripe, magnetic and typed cards go to PIN
		// reading. Both branches meet at solitacaoPreAutorizacaoAdicional.
		joinGoOnChip.addActionForward(new ActionForward("SUCESS_CHIPCARD", "subProcessGoOnChip"));
		joinGoOnChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "subProcessGoOnChip"));
		joinGoOnChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "subProcessLeituraPin"));
		joinGoOnChip.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "subProcessLeituraPin"));
		joinGoOnChip.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "subProcessLeituraPin"));
		// Unlike joinCardVerificaCarga, ERROR here ends in STATE_ERROR rather than STATE_REDIRECT.
		joinGoOnChip.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		this.addAction(joinGoOnChip);

		/**
		 * Processo go on Chip
		 */
		Action subProcessGoOnChip = new Action("subProcessGoOnChip", MicSubProcessGoOnChip.class);
		// SUCESS and NOTREQUIRED both continue to the request step.
		subProcessGoOnChip.addActionForward(new ActionForward("SUCESS", "solitacaoPreAutorizacaoAdicional"));
		subProcessGoOnChip.addActionForward(new ActionForward("NOTREQUIRED", "solitacaoPreAutorizacaoAdicional"));
		subProcessGoOnChip.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		subProcessGoOnChip.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		subProcessGoOnChip.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		// ERROR_FALLBACK goes through removeCardErro, which returns to subProcessLeituraCartao.
		// Everything from card reading onward, including envio1f and all captures, runs again
		// after that result.
		subProcessGoOnChip.addActionForward(new ActionForward("ERROR_FALLBACK", "removeCardErro"));
		this.addAction(subProcessGoOnChip);

		/**
		 * Remove Cartão - ERRO fallback
		 */
		Action removeCardErro = new Action("removeCardErro", MicRemoveCard.class);
		// SUCESS and ERROR both lead back to card reading, so the outcome of removing the card
		// does not change the retry.
		removeCardErro.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
		removeCardErro.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartao"));
		this.addAction(removeCardErro);

		/**
		 * Leitura do PIN
		 */
		Action subProcessLeituraPin = new Action("subProcessLeituraPin", MicSubProcessLeituraPin.class);
		subProcessLeituraPin.addActionForward(new ActionForward("SUCESS", "solitacaoPreAutorizacaoAdicional"));
		subProcessLeituraPin.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		// USERCANCEL maps to STATE_USER_CANCEL_INTERNAL, as in subProcessLeituraCartao, not to
		// STATE_USER_CANCEL.
		subProcessLeituraPin.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraPin.addActionForward(new ActionForward("NOTREQUIRED", "solitacaoPreAutorizacaoAdicional"));
		this.addAction(subProcessLeituraPin);

		/***********************************************************************
		 * Solicitação Pré-autorização Adicional
		 **********************************************************************/
		Action solitacaoPreAutorizacaoAdicional = new Action("solitacaoPreAutorizacaoAdicional", MicSolicitacaoPreAutorizacaoAdicional.class);
		// SUCCESS and ERROR both go to joinCartaoFinishChip, so a request that returns ERROR still
		// reaches the chip-finish branch. Only ERROR_TRANS_JA_EFETUADA skips it and goes straight
		// to trataRespostaSolicitacao.
		solitacaoPreAutorizacaoAdicional.addActionForward(new ActionForward("SUCCESS", "joinCartaoFinishChip"));
		solitacaoPreAutorizacaoAdicional.addActionForward(new ActionForward("ERROR", "joinCartaoFinishChip"));
		solitacaoPreAutorizacaoAdicional.addActionForward(new ActionForward("ERROR_TRANS_JA_EFETUADA", "trataRespostaSolicitacao"));
		this.addAction(solitacaoPreAutorizacaoAdicional);

		/***********************************************************************
		 * JoinCard Finish Chip
		 **********************************************************************/
		Action joinCartaoFinishChip = new Action("joinCartaoFinishChip", MicJoinCartao.class);
		// Third MicJoinCartao entry. Only chip and contactless EMV run finishChip; stripe,
		// magnetic and typed cards go directly to trataRespostaSolicitacao.
		joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CHIPCARD", "finishChip"));
		joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "finishChip"));
		joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "trataRespostaSolicitacao"));
		joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "trataRespostaSolicitacao"));
		joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "trataRespostaSolicitacao"));
		joinCartaoFinishChip.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		this.addAction(joinCartaoFinishChip);

		/***********************************************************************
		 * Finish Chip
		 **********************************************************************/
		Action finishChip = new Action("finishChip", MicFinishChip.class);
		// Widest table here, with ten keys. Five of them (SUCESS_APROVADA, NOTREQUIRED, ERRO,
		// NEGADA_CARTAO_OFF, SUCESS_NEGADA_HOST) end at trataRespostaSolicitacao. The other five
		// each take their own route, described below.
		finishChip.addActionForward(new ActionForward("SUCESS_APROVADA", "trataRespostaSolicitacao"));
		// SUCCESS_APROVADA_OFF runs MicSolicitacaoPreAutorizacaoAdicional a second time, under the
		// separate name solitacaoPreAutAdicionalOff.
		finishChip.addActionForward(new ActionForward("SUCCESS_APROVADA_OFF", "solitacaoPreAutAdicionalOff"));
		finishChip.addActionForward(new ActionForward("NOTREQUIRED", "trataRespostaSolicitacao"));
		finishChip.addActionForward(new ActionForward("ERRO", "trataRespostaSolicitacao"));
		// SUCESS_NEGADA_CARTAO and UNECESSARY go to trataRespostaCartao, then
		// exibeMensagemFinishChip, then desfazimentoOperacao, so this route ends by undoing the
		// current transaction.
		finishChip.addActionForward(new ActionForward("SUCESS_NEGADA_CARTAO", "trataRespostaCartao"));
		// NEGADA_CARTAO_OFF, unlike SUCESS_NEGADA_CARTAO, takes no undo route and ends at
		// trataRespostaSolicitacao.
		finishChip.addActionForward(new ActionForward("NEGADA_CARTAO_OFF", "trataRespostaSolicitacao"));
		finishChip.addActionForward(new ActionForward("SUCESS_NEGADA_HOST", "trataRespostaSolicitacao"));		
		// SUCCESS_NEGADA_HOST_REENVIO goes through trataRespostaSolicitacaoReenvioNegadaHost to
		// reenvioNegadaHostConfirmacaoPreAutorizacao, which sends a pre-authorization
		// confirmation.
		finishChip.addActionForward(new ActionForward("SUCCESS_NEGADA_HOST_REENVIO", "trataRespostaSolicitacaoReenvioNegadaHost"));		
		finishChip.addActionForward(new ActionForward("UNECESSARY", "trataRespostaCartao"));
		// ERRO_FINISH_CHIP goes straight to desfazimentoOperacao, skipping trataRespostaCartao and
		// the message step.
		finishChip.addActionForward(new ActionForward("ERRO_FINISH_CHIP", "desfazimentoOperacao"));
		this.addAction(finishChip);

		/***********************************************************************
		 * Solicitação Pré-autorização Adicional - offline
		 **********************************************************************/
		Action solitacaoPreAutAdicionalOff = new Action("solitacaoPreAutAdicionalOff", MicSolicitacaoPreAutorizacaoAdicional.class);
		// All three keys end at trataRespostaSolicitacao, so this second request has no route back
		// into finishChip and cannot loop.
		solitacaoPreAutAdicionalOff.addActionForward(new ActionForward("SUCCESS", "trataRespostaSolicitacao"));
		solitacaoPreAutAdicionalOff.addActionForward(new ActionForward("ERROR", "trataRespostaSolicitacao"));
		solitacaoPreAutAdicionalOff.addActionForward(new ActionForward("ERROR_TRANS_JA_EFETUADA", "trataRespostaSolicitacao"));
		this.addAction(solitacaoPreAutAdicionalOff);

		/***********************************************************************
		 * Trata Resposta Cartão
		 **********************************************************************/
		Action trataRespostaCartao = new Action("trataRespostaCartao", MicVerificaComunicacaoCTF.class);
		// SUCESS and ERRO both continue to exibeMensagemFinishChip, so this communication check
		// does not change the route.
		trataRespostaCartao.addActionForward(new ActionForward("SUCESS", "exibeMensagemFinishChip"));
		trataRespostaCartao.addActionForward(new ActionForward("ERRO", "exibeMensagemFinishChip"));
		this.addAction(trataRespostaCartao);

		/***********************************************************************
		 * Exibe mensagem finish chip
		 **********************************************************************/
		Action exibeMensagemFinishChip = new Action("exibeMensagemFinishChip", MicExibeMensagemFinishChip.class);
		// Registers only SUCESS, which leads to desfazimentoOperacao.
		exibeMensagemFinishChip.addActionForward(new ActionForward("SUCESS", "desfazimentoOperacao"));
		this.addAction(exibeMensagemFinishChip);

		/***********************************************************************
		 * Trata Resposta Solicitação
		 **********************************************************************/

		Action trataRespostaSolicitacao = new Action("trataRespostaSolicitacao", MicVerificaComunicacaoCTF.class);
		// Final decision for most routes: SUCESS ends in STATE_SUCESS, and ERRO ends in
		// STATE_ERROR_INTEGRATOR_AC.
		trataRespostaSolicitacao.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		trataRespostaSolicitacao.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		this.addAction(trataRespostaSolicitacao);

		/***********************************************************************
		 * Trata Resposta Solicitação Reenvio Negada Host
		 **********************************************************************/
		Action trataRespostaSolicitacaoReenvioNegadaHost = new Action("trataRespostaSolicitacaoReenvioNegadaHost", MicVerificaComunicacaoCTF.class);
		// SUCESS and ERRO both continue to the confirmation resend, so the check does not gate it.
		trataRespostaSolicitacaoReenvioNegadaHost.addActionForward(new ActionForward("SUCESS", "reenvioNegadaHostConfirmacaoPreAutorizacao"));
		trataRespostaSolicitacaoReenvioNegadaHost.addActionForward(new ActionForward("ERRO", "reenvioNegadaHostConfirmacaoPreAutorizacao"));
		this.addAction(trataRespostaSolicitacaoReenvioNegadaHost);
		
		/***********************************************************************
		 * Reenvio Confirmacao Pré-autorização - caso haja resposta negada do host
		 **********************************************************************/
		Action reenvioNegadaHostConfirmacaoPreAutorizacao = new Action("reenvioNegadaHostConfirmacaoPreAutorizacao", MicEnvioTransacaoConfirmacaoPreAutorizacao.class);
		// Registers only SUCCESS, which ends in STATE_SUCESS.
		reenvioNegadaHostConfirmacaoPreAutorizacao.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		this.addAction(reenvioNegadaHostConfirmacaoPreAutorizacao);

		/***********************************************************************
		 * Desfazimento Operação
		 **********************************************************************/
		Action desfazimentoOperacao = new Action("desfazimentoOperacao", MicDesfazimentoOperacaoTransacaoCorrente.class);
		// The undo step's own result picks the end state: SUCCESS ends in STATE_SUCESS even when
		// the route came from a card refusal or ERRO_FINISH_CHIP, and ERROR ends in STATE_ERROR.
		desfazimentoOperacao.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		desfazimentoOperacao.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		this.addAction(desfazimentoOperacao);

		// Set once every step above is registered; leituraValor must remain the name of a
		// registered Action for the flow to have a valid start.
		this.setStartKeyAction("leituraValor");

		// add remove card
		Action joinRemoveCart = new Action("joinRemoveCard", MicJoinCartao.class);
		// Fourth MicJoinCartao entry, added after the start key is set and then used as the end
		// key. Chip, contactless EMV and contactless stripe lead to removeCardFinally; magnetic
		// and typed cards have no forward in this table.
		joinRemoveCart.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCardFinally"));
		joinRemoveCart.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "removeCardFinally"));
		joinRemoveCart.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "removeCardFinally"));
		this.addAction(joinRemoveCart);

		// Reuses MicRemoveCard under a new name and registers no forwards for it.
		Action removeCardFinally = new Action("removeCardFinally", MicRemoveCard.class);
		this.addAction(removeCardFinally);

		// No forward in this class names joinRemoveCard; it is referred to only here.
		this.setEndKeyAction("joinRemoveCard");
	}

}
