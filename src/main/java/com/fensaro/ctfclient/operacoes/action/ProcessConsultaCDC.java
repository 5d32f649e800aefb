/*
 * Defines the CDC consultation as a state machine. Each Action pairs a key with a micro-operation
 * class, and each ActionForward maps one result string of that micro-operation to the next action
 * key or to a STATE_ constant inherited from Process. The constructors first write the CDC plan
 * into the shared Contexto singleton, and the integration constructor also writes the amount,
 * transaction number, entry and operation type. The normal path runs through amount entry, card
 * reading, the 1F request, a pinpad cryptography check, card-data capture, installment capture,
 * PIN or chip handling and confirmation, then the consultation request, chip finishing and a
 * communication check. initialize sets leituraValor as the start key and joinRemoveCard as the end
 * key.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCaptura4UltimodigitoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoSeguranca;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaData1Parcela;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroParcela;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaValor1Parcela;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaValorEntrada;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDesfazimentoOperacaoTransacaoCorrente;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FConsultaCDC;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMensagemFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoConsultaCDC;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCapturaConfirmacaoPositiva;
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

public class ProcessConsultaCDC extends com.fensaro.ctfclient.operacoes.Process {

	/**
	 * Only marks the shared context with the CDC plan; the amount and transaction number in the
	 * context are not touched here.
	 */
	public ProcessConsultaCDC(ProcessConstructorArguments arguments, String tipo) {
		super(arguments);
		Contexto.getContexto().setPlano(Plano.CDC);
	}

	/**
	 * Copies the amount and transaction number from the integration entry into the API entry held
	 * by the context, keeps the entry itself, and sets the operation type to the description of
	 * OperationEnum.OP_CONSULTA_CDC_COM_PARC_AVISTA. All writes happen after super(arguments), so
	 * they overwrite whatever the base constructor may have left in the context.
	 */
	public ProcessConsultaCDC(ProcessConstructorArguments arguments, EntradaCTFClientCtrl entradaTr) {
		super(arguments);
		Contexto.getContexto().getEntradaApiTefC().setValorTransacao(entradaTr.getValorTransacao());
		Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(entradaTr.getNumeroTransacao());
		
		Contexto.getContexto().setEntradaIntegracao(entradaTr);
		Contexto.getContexto().setPlano(Plano.CDC);
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_CONSULTA_CDC_COM_PARC_AVISTA.getDescription());
	}

	/**
	 * Builds the whole transition table. Each action handles only the results listed for it, and
	 * the keys are matched as written, with SUCESS, SUCCESS, UNECESSARY and NOT_REQUIRED mixed
	 * from action to action. A retry result usually loops back to its own action, while its _AC
	 * twin ends in STATE_ERROR_INTEGRATOR_AC.
	 */
	@Override
	public void initialize() {
		// FILLED and SUCESS both lead to card reading. This first step ends a cancel in
		// STATE_USER_CANCEL, not in the internal cancel state.
		Action leituraValor = new Action("leituraValor", MicLeituraValor.class);
		leituraValor.addActionForward(new ActionForward("SUCESS","subProcessLeituraCartao"));
		leituraValor.addActionForward(new ActionForward("FILLED","subProcessLeituraCartao"));
		leituraValor.addActionForward(new ActionForward("ERROR_AC",STATE_ERROR_INTEGRATOR_AC));
		leituraValor.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL));
		addAction(leituraValor);

		// USERCANCEL and USERCANCEL_INTERNAL both end in STATE_USER_CANCEL_INTERNAL. Several later
		// steps send the flow back here, which repeats the 1F request and all card-data capture
		// that follow it.
		Action readCard = new Action("subProcessLeituraCartao", MicSubProcessLeituraCartao.class);
		readCard.addActionForward(new ActionForward("SUCESS","solicita1F"));
		readCard.addActionForward(new ActionForward("FILLED","solicita1F"));
		readCard.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL_INTERNAL));
		readCard.addActionForward(new ActionForward("USERCANCEL_INTERNAL",STATE_USER_CANCEL_INTERNAL) );
		readCard.addActionForward(new ActionForward("ERRO",STATE_ERROR) );
		addAction(readCard);

		// SUCESS and UNECESSARY both continue to the pinpad cryptography check. ERRO goes through
		// verificaComunicao1F, ERRO_TRANSGENERICA goes to a check that always ends in error, and
		// SOLICITA_CARGA_TABELA returns to card reading.
		Action solicita1F = new Action("solicita1F", MicEnvio1FConsultaCDC.class);
		solicita1F.addActionForward(new ActionForward("SUCESS","verificaCriptografiaPinpad"));
		solicita1F.addActionForward(new ActionForward("UNECESSARY","verificaCriptografiaPinpad"));
		solicita1F.addActionForward(new ActionForward("ERRO","verificaComunicao1F"));
		solicita1F.addActionForward(new ActionForward("ERRO_TRANSGENERICA","trataResposta1FGenerica"));
		solicita1F.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA","subProcessLeituraCartao"));
		addAction(solicita1F);

		// Uses the same micro-operation as the other communication checks, but here both results
		// end in STATE_ERROR. It is reached only from ERRO_TRANSGENERICA.
		Action respostaCTFGen = new Action("trataResposta1FGenerica", MicVerificaComunicacaoCTF.class);
		respostaCTFGen.addActionForward(new ActionForward("SUCESS", STATE_ERROR));
		respostaCTFGen.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(respostaCTFGen);

		// Picks one of three branches: DUKPT, 3DES, or no check. All three rejoin at
		// joinVerificaCartao.
		Action verificaCriptoPinpad = new Action("verificaCriptografiaPinpad", MicVerificaCriptografiaPinpad.class);
		verificaCriptoPinpad.addActionForward(new ActionForward("VERIFY_DUKPT_3DES", "subProcessCriptografiaDUKPT"));
		verificaCriptoPinpad.addActionForward(new ActionForward("VERIFY_3DES", "verificacaoCriptografia3DES"));
		verificaCriptoPinpad.addActionForward(new ActionForward("NOT_REQUIRED", "joinVerificaCartao"));
		addAction(verificaCriptoPinpad);

		// An ERROR from the DUKPT step does not stop the flow and continues at joinVerificaCartao
		// like SUCCESS. The cancel key here is USER_CANCEL, with an underscore.
		Action subProcessoDUKPT = new Action("subProcessCriptografiaDUKPT", MicSubProcessCriptografiaDUKPT.class);
		subProcessoDUKPT.addActionForward(new ActionForward("SUCCESS", "joinVerificaCartao"));
		subProcessoDUKPT.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		subProcessoDUKPT.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		subProcessoDUKPT.addActionForward(new ActionForward("ERROR", "joinVerificaCartao"));
		addAction(subProcessoDUKPT);

		// Every result except ERROR continues to joinVerificaCartao, including NO_PINPAD and the
		// contingency result. Only ERROR ends the process.
		Action verificacao3DES = new Action("verificacaoCriptografia3DES", MicVerificacaoCriptografia3DES.class);
		verificacao3DES.addActionForward(new ActionForward("SUCCESS", "joinVerificaCartao"));
		verificacao3DES.addActionForward(new ActionForward("SUCCESS_3DES", "joinVerificaCartao"));
		verificacao3DES.addActionForward(new ActionForward("SUCCESS_CRIPTOGRAFIA_CONTINGENCIA", "joinVerificaCartao"));
		verificacao3DES.addActionForward(new ActionForward("NOT_REQUIRED", "joinVerificaCartao"));
		verificacao3DES.addActionForward(new ActionForward("NO_PINPAD", "joinVerificaCartao"));
		verificacao3DES.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(verificacao3DES);

		// MicJoinCartao is registered under four keys, each with its own routing for the same
		// results. Here chip, contactless and magnetic cards go on to the last-four-digits
		// capture, while a typed card first goes through the expiry check. ERROR ends in
		// STATE_REDIRECT.
		Action joinVerificaCartao = new Action("joinVerificaCartao", MicJoinCartao.class);
		joinVerificaCartao.addActionForward(new ActionForward("SUCESS_CHIPCARD", "captura4UltimosDigito"));
		joinVerificaCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "captura4UltimosDigito"));
		joinVerificaCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "captura4UltimosDigito"));
		joinVerificaCartao.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "captura4UltimosDigito"));
		joinVerificaCartao.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "verificaVencimento"));
		joinVerificaCartao.addActionForward(new ActionForward("ERROR", STATE_REDIRECT));
		addAction(joinVerificaCartao);

		// Reached when the 1F request fails. SUCESS skips the pinpad cryptography check and goes
		// to joinVerificaCartao, ERRO restarts card reading, and ERRO_RETURN_AC ends in the
		// integrator error state.
		Action verificaComunic1F = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
		verificaComunic1F.addActionForward(new ActionForward("SUCESS","joinVerificaCartao"));
		verificaComunic1F.addActionForward(new ActionForward("ERRO","subProcessLeituraCartao"));
		verificaComunic1F.addActionForward(new ActionForward("ERRO_RETURN_AC",STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaComunic1F);

		// Reached only for typed cards. ERRO_INVALID_DATA asks again by looping to itself, while
		// ERRO_INVALID_DATA_21YEAR restarts card reading instead.
		Action verificaVencimento = new Action("verificaVencimento", MicVencimentoCartao.class);
		verificaVencimento.addActionForward(new ActionForward("SUCESS", "captura4UltimosDigito"));
		verificaVencimento.addActionForward(new ActionForward("FILLED", "captura4UltimosDigito"));
		verificaVencimento.addActionForward(new ActionForward("UNECESSARY", "captura4UltimosDigito"));
		verificaVencimento.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA", "verificaVencimento"));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC", STATE_ERROR_INTEGRATOR_AC));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR", "subProcessLeituraCartao"));
		verificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaVencimento);

		// ERRO_NOT_VALID restarts card reading instead of asking for the digits again. For
		// example, a wrong entry sends the flow back through 1F and the crypto checks before the
		// digits are asked for once more.
		Action capturaVinteQuatro = new Action("captura4UltimosDigito", MicCaptura4UltimodigitoCartao.class);
		capturaVinteQuatro.addActionForward(new ActionForward("SUCESS", "capturaCodigoSeguranca"));
		capturaVinteQuatro.addActionForward(new ActionForward("UNECESSARY", "capturaCodigoSeguranca"));
		capturaVinteQuatro.addActionForward(new ActionForward("ERRO_NOT_VALID", "subProcessLeituraCartao"));
		capturaVinteQuatro.addActionForward(new ActionForward("ERRO_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));	
		capturaVinteQuatro.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(capturaVinteQuatro);

		// INVALID_LENGTH and ERRO_IS_REQUIRED both ask again, but only INVALID_LENGTH has an _AC
		// twin that ends the process.
		Action capturaCodigoSeguranca = new Action("capturaCodigoSeguranca", MicCapturaCodigoSeguranca.class);
		capturaCodigoSeguranca.addActionForward(new ActionForward("FILLED", "verificaConsulta"));
		capturaCodigoSeguranca.addActionForward(new ActionForward("SUCESS", "verificaConsulta"));
		capturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH", "capturaCodigoSeguranca"));
		capturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH_AC",STATE_ERROR_INTEGRATOR_AC));
		capturaCodigoSeguranca.addActionForward(new ActionForward("ERRO_IS_REQUIRED", "capturaCodigoSeguranca"));
		capturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(capturaCodigoSeguranca);

		// IS_SEARCH ends the process successfully right after card data, before any installment
		// capture or host request. IS_NOT_SEARCH continues to the installment steps.
		Action verificaConsulta = new Action("verificaConsulta", MicVerificaExecucaoConsulta.class);
		verificaConsulta.addActionForward(new ActionForward("IS_SEARCH", STATE_SUCESS));
		verificaConsulta.addActionForward(new ActionForward("IS_NOT_SEARCH", "capturaNumeroParcelaCDC"));
		addAction(verificaConsulta);

		// capturaNumeroParcelaCDC, capturaValorEntrada, capturaValor1Parcela and
		// capturaData1Parcela run in this fixed order. Each one passes on its success, FILLED or
		// not-needed result and loops to itself on invalid input.
		Action capturaNumeroParcelaCDC = new Action("capturaNumeroParcelaCDC", MicCapturaNumeroParcela.class);
		capturaNumeroParcelaCDC.addActionForward(new ActionForward("FILLED", "capturaValorEntrada"));
		capturaNumeroParcelaCDC.addActionForward(new ActionForward("SUCCESS", "capturaValorEntrada"));
		capturaNumeroParcelaCDC.addActionForward(new ActionForward("NOT_REQUIRED", "capturaValorEntrada"));
		capturaNumeroParcelaCDC.addActionForward(new ActionForward("PARCELA_INVALIDA", "capturaNumeroParcelaCDC"));
		capturaNumeroParcelaCDC.addActionForward(new ActionForward("PARCELA_INVALIDA_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaNumeroParcelaCDC.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(capturaNumeroParcelaCDC);

		Action capturaValorEntrada = new Action("capturaValorEntrada", MicCapturaValorEntrada.class);
		capturaValorEntrada.addActionForward(new ActionForward("SUCESS", "capturaValor1Parcela"));
		capturaValorEntrada.addActionForward(new ActionForward("FILLED", "capturaValor1Parcela"));
		capturaValorEntrada.addActionForward(new ActionForward("UNECESSARY", "capturaValor1Parcela"));
		capturaValorEntrada.addActionForward(new ActionForward("VALUE_NOT_VALID", "capturaValorEntrada"));
		capturaValorEntrada.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		capturaValorEntrada.addActionForward(new ActionForward("VALUE_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));	
		addAction(capturaValorEntrada);

		Action capturaValor1Parcela = new Action("capturaValor1Parcela", MicCapturaValor1Parcela.class);
		capturaValor1Parcela.addActionForward(new ActionForward("SUCESS", "capturaData1Parcela"));
		capturaValor1Parcela.addActionForward(new ActionForward("FILLED", "capturaData1Parcela"));
		capturaValor1Parcela.addActionForward(new ActionForward("UNECESSARY", "capturaData1Parcela"));
		capturaValor1Parcela.addActionForward(new ActionForward("VALUE_NOT_VALID", "capturaValor1Parcela"));
		capturaValor1Parcela.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		capturaValor1Parcela.addActionForward(new ActionForward("VALUE_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));	
		addAction(capturaValor1Parcela);

		// INVALID_DATE and EXCEDE_PRAZO are separate results, and each asks again or, in its _AC
		// form, ends the process. Accepted results lead to joinCartao.
		Action capturaData1Parcela = new Action("capturaData1Parcela", MicCapturaData1Parcela.class);
		capturaData1Parcela.addActionForward(new ActionForward("FILLED", "joinCartao"));
		capturaData1Parcela.addActionForward(new ActionForward("SUCESS", "joinCartao"));
		capturaData1Parcela.addActionForward(new ActionForward("UNECESSARY", "joinCartao"));
		capturaData1Parcela.addActionForward(new ActionForward("INVALID_DATE", "capturaData1Parcela"));
		capturaData1Parcela.addActionForward(new ActionForward("INVALID_DATE_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaData1Parcela.addActionForward(new ActionForward("EXCEDE_PRAZO", "capturaData1Parcela"));
		capturaData1Parcela.addActionForward(new ActionForward("EXCEDE_PRAZO_AC", STATE_ERROR_INTEGRATOR_AC));
		capturaData1Parcela.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(capturaData1Parcela);

		// Second branch on the card entry type. Chip and contactless EMV cards go through
		// GoOnChip, while contactless stripe, magnetic and typed cards go through PIN reading.
		// Both paths meet again at capturaConfirmacaoPositiva.
		Action joinCartao = new Action("joinCartao", MicJoinCartao.class);
		joinCartao.addActionForward(new ActionForward("SUCESS_CHIPCARD", "subProcessGoOnChip"));
		joinCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "subProcessGoOnChip"));
		joinCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "subProcessLeituraPin"));
		joinCartao.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "subProcessLeituraPin"));
		joinCartao.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "subProcessLeituraPin"));
		joinCartao.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(joinCartao);

		// ERROR_FALLBACK removes the card and then restarts card reading. The whole card phase
		// runs again, from the 1F request through installment capture.
		Action subProcessGoOnChip = new Action("subProcessGoOnChip", MicSubProcessGoOnChip.class);
		subProcessGoOnChip.addActionForward(new ActionForward("SUCESS","capturaConfirmacaoPositiva"));
		subProcessGoOnChip.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		subProcessGoOnChip.addActionForward(new ActionForward("ERRO",STATE_ERROR));
		subProcessGoOnChip.addActionForward(new ActionForward("ERROR_FALLBACK","removeCardErro"));
		addAction(subProcessGoOnChip);

		// Both results of the removal lead back to card reading.
		Action removeCardErro = new Action("removeCardErro", MicRemoveCard.class);
		removeCardErro.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
		removeCardErro.addActionForward(new ActionForward("ERROR","subProcessLeituraCartao"));
		addAction(removeCardErro);

		// NOTREQUIRED moves on like SUCESS. USERCANCEL here ends as an internal cancel, unlike the
		// installment steps.
		Action subProcessLeituraPin = new Action("subProcessLeituraPin", MicSubProcessLeituraPin.class);
		subProcessLeituraPin.addActionForward(new ActionForward("SUCESS", "capturaConfirmacaoPositiva"));
		subProcessLeituraPin.addActionForward(new ActionForward("NOTREQUIRED", "capturaConfirmacaoPositiva"));
		subProcessLeituraPin.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		subProcessLeituraPin.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(subProcessLeituraPin);

		// SUCESS and NOT_REQUIRED both lead to the consultation request. The two cancel keys end
		// in different cancel states.
		Action capturaConfirmaOp = new Action("capturaConfirmacaoPositiva", MicSubProcessCapturaConfirmacaoPositiva.class);
		capturaConfirmaOp.addActionForward(new ActionForward("SUCESS", "solicitaConsultaCDC"));
		capturaConfirmaOp.addActionForward(new ActionForward("NOT_REQUIRED", "solicitaConsultaCDC"));
		capturaConfirmaOp.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		capturaConfirmaOp.addActionForward(new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
		capturaConfirmaOp.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(capturaConfirmaOp);

		// Every result except ERRO_NAO_AUT_CARTAO goes to joinCartaoFinishChip, so a chip card is
		// still finished after a rejection or error. ERRO_NAO_AUT_CARTAO skips finishing and goes
		// straight to the communication check.
		Action solicitaConsultaCDC = new Action("solicitaConsultaCDC", MicSolicitacaoConsultaCDC.class);
		solicitaConsultaCDC.addActionForward(new ActionForward("SUCCESS", "joinCartaoFinishChip"));
		solicitaConsultaCDC.addActionForward(new ActionForward("ERRO_REJEITADO_AUTORIZADORA", "joinCartaoFinishChip"));
		solicitaConsultaCDC.addActionForward(new ActionForward("ERROR", "joinCartaoFinishChip"));
		solicitaConsultaCDC.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO", "verificaComunicaoSolicitacao"));
		addAction(solicitaConsultaCDC);

		// Third branch on the card type. Only chip and contactless EMV cards reach finishChip; the
		// others go directly to the communication check.
		Action joinCartaoFinishChip = new Action("joinCartaoFinishChip", MicJoinCartao.class);
		joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CHIPCARD", "finishChip"));
		joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "finishChip"));
		joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "verificaComunicaoSolicitacao"));
		joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "verificaComunicaoSolicitacao"));
		// A typed card cannot reach FinishChip, so it goes straight to the communication check.
		joinCartaoFinishChip.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "verificaComunicaoSolicitacao"));
		joinCartaoFinishChip.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(joinCartaoFinishChip);

		// ERRO_FINISH_CHIP goes to the undo. SUCESS_NEGADA_CARTAO goes through trataRespostaCartao
		// and a message before the same undo. SUCESS_APROVADA, ERRO, SUCESS_NEGADA_HOST and
		// UNECESSARY all reach verificaComunicaoSolicitacao.
		Action finishChip = new Action("finishChip", MicFinishChip.class);
		finishChip.addActionForward(new ActionForward("SUCESS_APROVADA","verificaComunicaoSolicitacao"));
		finishChip.addActionForward(new ActionForward("ERRO","verificaComunicaoSolicitacao"));
		finishChip.addActionForward(new ActionForward("SUCESS_NEGADA_CARTAO", "trataRespostaCartao"));
		finishChip.addActionForward(new ActionForward("SUCESS_NEGADA_HOST", "verificaComunicaoSolicitacao"));
		// When the host declines and asks for a resend, the communication check sends the
		// consultation again, whichever result it gives.
		finishChip.addActionForward(new ActionForward("SUCCESS_NEGADA_HOST_REENVIO", "verificaComunicaoSolicitacaoReenvioNegadaHost"));
		finishChip.addActionForward(new ActionForward("UNECESSARY","verificaComunicaoSolicitacao"));
		finishChip.addActionForward(new ActionForward("ERRO_FINISH_CHIP", "desfazimentoOperacao"));
		addAction(finishChip);

		// Its ERRO result leads to the finish-chip message display and from there to the undo.
		Action trataRespostaCartao = new Action("trataRespostaCartao", MicVerificaComunicacaoCTF.class);
		trataRespostaCartao.addActionForward(new ActionForward("ERRO", "exibeMensagemFinishChip"));
		addAction(trataRespostaCartao);

		Action exibeMensagemFinishChip = new Action("exibeMensagemFinishChip", MicExibeMensagemFinishChip.class);
		exibeMensagemFinishChip.addActionForward(new ActionForward("SUCESS","desfazimentoOperacao"));
		addAction(exibeMensagemFinishChip);

		// Ends the normal path. SUCESS ends in STATE_SUCESS, and ERRO ends in
		// STATE_ERROR_INTEGRATOR_AC rather than STATE_ERROR.
		Action verificaComunicaoSolicitacao = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
		verificaComunicaoSolicitacao.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		verificaComunicaoSolicitacao.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		addAction(verificaComunicaoSolicitacao);

		Action verificaComunicaoSolicitacaoReenvioNegadaHost = new Action("verificaComunicaoSolicitacaoReenvioNegadaHost", MicVerificaComunicacaoCTF.class);
		verificaComunicaoSolicitacaoReenvioNegadaHost.addActionForward(new ActionForward("SUCESS", "reenvioNegadaHostSolicitaConsultaCDC"));
		verificaComunicaoSolicitacaoReenvioNegadaHost.addActionForward(new ActionForward("ERRO", "reenvioNegadaHostSolicitaConsultaCDC"));
		addAction(verificaComunicaoSolicitacaoReenvioNegadaHost);

		// Same request class as solicitaConsultaCDC, under its own key. Its SUCCESS result ends
		// the process successfully instead of going back through chip finishing.
		Action reenvioNegadaHostSolicitaConsultaCDC = new Action("reenvioNegadaHostSolicitaConsultaCDC", MicSolicitacaoConsultaCDC.class);
		reenvioNegadaHostSolicitaConsultaCDC.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		addAction(reenvioNegadaHostSolicitaConsultaCDC);

		// Trace of a card decline: finishChip gives SUCESS_NEGADA_CARTAO, then trataRespostaCartao
		// gives ERRO, then exibeMensagemFinishChip gives SUCESS, and the undo gives SUCCESS. That
		// run ends in STATE_SUCESS.
		Action desfazimentoOperacao = new Action("desfazimentoOperacao", MicDesfazimentoOperacaoTransacaoCorrente.class);
		desfazimentoOperacao.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		desfazimentoOperacao.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		addAction(desfazimentoOperacao);

		// No forward above names joinRemoveCard or removeCardFinally. They are tied in only
		// through the end key set below.
		setStartKeyAction("leituraValor");

		// SUCESS_CHIPCARD and ERROR both lead to removeCardFinally.
		Action joinRemoveCard = new Action("joinRemoveCard", MicJoinCartao.class);
		joinRemoveCard.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCardFinally"));
		joinRemoveCard.addActionForward(new ActionForward("ERROR", "removeCardFinally"));
		addAction(joinRemoveCard);

		// Has no forwards of its own, so it closes the end chain.
		Action removeCardFinally = new Action("removeCardFinally", MicRemoveCard.class);
		addAction(removeCardFinally);

		setEndKeyAction("joinRemoveCard");
	}
}
