/*
 * Drives a voucher card transaction as a graph of named actions, each wrapping one micro-operation
 * and mapping its result keys to the next action's key or to a terminal state constant inherited
 * from Process. The constructors first write the operation type, the cash plan and, optionally,
 * the integration input into the context returned by Contexto.getContexto(), which is where that
 * state is shared. initialize() then registers every action, names leituraValor as the start and
 * joinRemoveCard as the end. Control runs from reading the value, through card reading, the 1F
 * request, pinpad cryptography, card-data captures, CPF and operator capture, chip or PIN handling
 * and the voucher request. After that it goes to chip finishing, communication checks,
 * partial-balance handling and, on some failures, an undo.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.ContextoCTFClient;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCaptura4UltimodigitoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoSeguranca;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCpfPadraoFalse;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaMatriculaOperador;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDesfazimentoOperacaoTransacaoCorrente;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FVoucher;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEstatisticaVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeInformacoesSaldo;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMensagemFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeValorResgateMonetario;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinPagamentoParcial;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicQuestionaSaldoParcial;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoVoucher;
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

/**
 * Inherits addAction, the start and end setters and the STATE_ constants used as terminal targets
 * from Process; everything specific to vouchers is in the constructors and in the graph built by
 * initialize().
 */
public class ProcessVoucher extends com.fensaro.ctfclient.operacoes.Process {

	/**
	 * Construtor que define o tipo de operacao Voucher e o plano a vista.
	 * 
	 * @param processConstructorArguments
	 */
	public ProcessVoucher(ProcessConstructorArguments processConstructorArguments) {
		// Java requires the super call first, so the base Process is set up before any context
		// value is written.
		super(processConstructorArguments);
		// The type is stored as the description string of OP_VOUCHER through the static context
		// accessor rather than in a field of this instance, so any code that reads the same
		// context sees it.
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_VOUCHER.getDescription());
		// The plan is fixed to AVISTA here, and the graph below has no step that asks for
		// installments.
		Contexto.getContexto().setPlano(Plano.AVISTA);
	}

	/**
	 * Construtor de Voucher com EntradaCTFClientCtrl
	 * 
	 * @param entradaDadosTransacao
	 */
	public ProcessVoucher(ProcessConstructorArguments processConstructorArguments, EntradaCTFClientCtrl entradaDadosTransacao) {
		// Sets the operation type and cash plan as the other constructor does, then copies the
		// transaction number and value from the integration input.
		this(processConstructorArguments);
		// The whole integration input is stored before its two fields are copied, and this relies
		// on this(...) having already set type and plan.
		Contexto.getContexto().setEntradaIntegracao(entradaDadosTransacao);
		ContextoCTFClient contexto = Contexto.getContexto();
		// The context must already hold a non-null getEntradaApiTefC() object at this point, or
		// these two copies fail.
		contexto.getEntradaApiTefC().setNumeroTransacao(entradaDadosTransacao.getNumeroTransacao());
		contexto.getEntradaApiTefC().setValorTransacao(entradaDadosTransacao.getValorTransacao());
	}

	/**
	 * Metodo para inicializacao das acoes da operacao Voucher.
	 * 
	 */
	@Override
	public void initialize() {
	
		
		/*Inicio Leitura (Display) valor*/
		Action micLeituraValor = new Action("leituraValor", new MicLeituraValor());
		// SUCESS and FILLED lead to the same next step, so card reading starts whichever way the
		// value was obtained.
		micLeituraValor.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
		micLeituraValor.addActionForward(new ActionForward("FILLED",  "subProcessLeituraCartao"));
		// An invalid number loops back to this same action, so the value is asked again until a
		// valid value, a cancel or an ERROR_AC arrives.
		micLeituraValor.addActionForward(new ActionForward("INVALID_NUMBER",  "leituraValor"));
		// Result keys ending in AC go to STATE_ERROR_INTEGRATOR_AC instead of retrying, a pattern
		// repeated below (INVALID_DATA vs INVALID_DATA_AC, INVALID_LENGTH vs INVALID_LENGTH_AC,
		// INVALID_CPF vs INVALID_CPF_AC).
		micLeituraValor.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		micLeituraValor.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));

		// The key leituraValor registered here is the one passed to setStartKeyAction, so both
		// strings must stay equal.
		this.addAction(micLeituraValor);
		/*Fim Leitura (Display) valor*/
		
		
		/*Inicio Leitura cartao*/
		
		Action micSubProcessLeituraCartao = new Action("subProcessLeituraCartao", new MicSubProcessLeituraCartao());				

		// Several later steps route back to subProcessLeituraCartao (table load request, 1F
		// communication error, expiry beyond 21 years, invalid last digits, chip fallback), so
		// this action is the common restart point for reading the card.
		micSubProcessLeituraCartao.addActionForward(new ActionForward("SUCESS",   "solicita1F"));
		micSubProcessLeituraCartao.addActionForward(new ActionForward("FILLED",   "solicita1F"));
		// Unlike the value step, both cancel kinds here end in STATE_USER_CANCEL_INTERNAL, not
		// STATE_USER_CANCEL.
		micSubProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));					
		micSubProcessLeituraCartao.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));		
		micSubProcessLeituraCartao.addActionForward(new ActionForward("ERRO", STATE_ERROR));			

		this.addAction(micSubProcessLeituraCartao);

		/*Fim Leitura cartao*/
	
		/* Inicio Solicitacao Consulta */
		
					//****************************************** solicita1F *********************************************************
		Action micEnvio1F = new Action("solicita1F", new MicEnvio1FVoucher());
			// Whether the 1F request was sent or was not needed, control continues to the pinpad
			// cryptography check.
			micEnvio1F.addActionForward(new ActionForward("SUCESS", "verificaCriptografiaPinpad"));
			micEnvio1F.addActionForward(new ActionForward("UNECESSARY", "verificaCriptografiaPinpad"));
			// A 1F error goes to verificaComunicao1F, which on SUCESS resumes at
			// joinVerificaCartao, skipping the cryptography check, and on ERRO reads the card
			// again.
			micEnvio1F.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
			micEnvio1F.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "trataResposta1FGenerica"));
			// A table-load request loops back to card reading, so the sequence card read, 1F
			// request, card read can repeat until the 1F step returns another key.
			micEnvio1F.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "subProcessLeituraCartao"));
		
		this.addAction(micEnvio1F);
		
//****************************************** trataResposta *********************************************************
		
		Action micTrataResposta1FGenerica = new Action("trataResposta1FGenerica", new MicVerificaComunicacaoCTF());
			// Both outcomes of the generic 1F response check end in STATE_REDIRECT, so its result
			// does not change the route.
			micTrataResposta1FGenerica.addActionForward(new ActionForward("SUCESS", STATE_REDIRECT));
			micTrataResposta1FGenerica.addActionForward(new ActionForward("ERRO", STATE_REDIRECT));				
		
		this.addAction(micTrataResposta1FGenerica);
	
		/* Fim Solicitacao Consulta */
		
		
//****************************************** verificaCriptografiaPinpad *********************************************************
			
			Action micVerificaCriptografiaPinpad = new Action("verificaCriptografiaPinpad", new MicVerificaCriptografiaPinpad());
			// The pinpad check picks one of three branches: DUKPT sub-process, 3DES check, or
			// straight to the card-type join when no cryptography is required.
			micVerificaCriptografiaPinpad.addActionForward(new ActionForward("VERIFY_DUKPT_3DES", "subProcessCriptografiaDUKPT"));
			micVerificaCriptografiaPinpad.addActionForward(new ActionForward("VERIFY_3DES", "verificacaoCriptografia3DES"));
			micVerificaCriptografiaPinpad.addActionForward(new ActionForward("NOT_REQUIRED", "joinVerificaCartao"));
			
			this.addAction(micVerificaCriptografiaPinpad);
		
//****************************************** verificaCriptografia *********************************************************
			
			Action micSubProcessCriptografiaDUKPT = new Action("subProcessCriptografiaDUKPT", new MicSubProcessCriptografiaDUKPT());
			micSubProcessCriptografiaDUKPT.addActionForward(new ActionForward("SUCCESS", "joinVerificaCartao"));
			micSubProcessCriptografiaDUKPT.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
			micSubProcessCriptografiaDUKPT.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
			// A DUKPT ERROR continues to joinVerificaCartao just like SUCCESS; only the two cancel
			// keys stop the flow from this step.
			micSubProcessCriptografiaDUKPT.addActionForward(new ActionForward("ERROR", "joinVerificaCartao"));
			
			this.addAction(micSubProcessCriptografiaDUKPT);
			
		
//****************************************** verificaCriptografia *********************************************************
			
			Action micVerificacaoCriptografia3DES = new Action("verificacaoCriptografia3DES", new MicVerificacaoCriptografia3DES());
			micVerificacaoCriptografia3DES.addActionForward(new ActionForward("SUCCESS", "joinVerificaCartao"));
			micVerificacaoCriptografia3DES.addActionForward(new ActionForward("SUCCESS_3DES", "joinVerificaCartao"));
			micVerificacaoCriptografia3DES.addActionForward(new ActionForward("SUCCESS_CRIPTOGRAFIA_CONTINGENCIA", "joinVerificaCartao"));
			micVerificacaoCriptografia3DES.addActionForward(new ActionForward("NOT_REQUIRED", "joinVerificaCartao"));
			micVerificacaoCriptografia3DES.addActionForward(new ActionForward("NO_PINPAD", "joinVerificaCartao"));
			// Here, unlike the DUKPT branch, ERROR ends the flow in STATE_ERROR, while every other
			// listed result continues to the card-type join.
			micVerificacaoCriptografia3DES.addActionForward(new ActionForward("ERROR", STATE_ERROR));
			
			this.addAction(micVerificacaoCriptografia3DES);
		
		
			// Dispatches on how the card was entered: only a typed card goes through the expiry
			// check first, while chip, contactless and magnetic cards go straight to capturing the
			// last four digits.
			Action micJoinCartao = new Action("joinVerificaCartao", new MicJoinCartao());
			micJoinCartao.addActionForward(new ActionForward("SUCESS_CHIPCARD", "captura4UltimosDigito"));
			micJoinCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "captura4UltimosDigito"));
			micJoinCartao.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "captura4UltimosDigito"));
			micJoinCartao.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "captura4UltimosDigito"));
			micJoinCartao.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "verificaVencimento"));
			micJoinCartao.addActionForward(new ActionForward("ERROR", STATE_REDIRECT));
			
			this.addAction(micJoinCartao);
			
			// Registered under the key that the 1F ERRO forward names; ERRO_RETURN_AC ends in the
			// integrator error state instead of re-reading the card.
			Action micTrataResposta1F = new Action("verificaComunicao1F", new MicVerificaComunicacaoCTF());
			micTrataResposta1F.addActionForward(new ActionForward("SUCESS","joinVerificaCartao" ));
			micTrataResposta1F.addActionForward(new ActionForward("ERRO","subProcessLeituraCartao"));
			micTrataResposta1F.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
			
			this.addAction(micTrataResposta1F);
			
			Action micVerificaVencimento = new Action("verificaVencimento", new MicVencimentoCartao());
			micVerificaVencimento.addActionForward(new ActionForward("SUCESS", "captura4UltimosDigito"));
			micVerificaVencimento.addActionForward(new ActionForward("FILLED", "captura4UltimosDigito"));
			micVerificaVencimento.addActionForward(new ActionForward("UNECESSARY", "captura4UltimosDigito"));
			
			micVerificaVencimento.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
			// Invalid expiry data loops back to this action, while the AC variant on the next line
			// ends the flow.
			micVerificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA", "verificaVencimento"));
			micVerificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC", STATE_ERROR_INTEGRATOR_AC));
			// An expiry rejected with the 21YEAR key restarts from card reading rather than asking
			// the date again.
			micVerificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR", "subProcessLeituraCartao"));
			micVerificaVencimento.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR_AC", STATE_ERROR_INTEGRATOR_AC));
			
			this.addAction(micVerificaVencimento);
			
			Action micCapturaUltimosDigito = new Action("captura4UltimosDigito", new MicCaptura4UltimodigitoCartao());
			
			micCapturaUltimosDigito.addActionForward(new ActionForward("SUCESS", "capturaCodigoSeguranca"));
			micCapturaUltimosDigito.addActionForward(new ActionForward("UNECESSARY", "capturaCodigoSeguranca"));
			// Invalid last digits send the flow back to card reading, so the card is read again
			// rather than the digits being re-asked.
			micCapturaUltimosDigito.addActionForward(new ActionForward("ERRO_NOT_VALID", "subProcessLeituraCartao"));
			micCapturaUltimosDigito.addActionForward(new ActionForward("ERRO_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
			micCapturaUltimosDigito.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));

			this.addAction(micCapturaUltimosDigito);
			
			Action micCapturaCodigoSeguranca = new Action("capturaCodigoSeguranca", new MicCapturaCodigoSeguranca());
			micCapturaCodigoSeguranca.addActionForward(new ActionForward("FILLED","verificaConsulta"));
			micCapturaCodigoSeguranca.addActionForward(new ActionForward("SUCESS","verificaConsulta"));
			// Wrong length, a missing required code and USERCANCEL_MOTIVO all loop back to this
			// same capture; only USERCANCEL and INVALID_LENGTH_AC leave it without a code.
			micCapturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH","capturaCodigoSeguranca"));
			micCapturaCodigoSeguranca.addActionForward(new ActionForward("INVALID_LENGTH_AC",STATE_ERROR_INTEGRATOR_AC));
			micCapturaCodigoSeguranca.addActionForward(new ActionForward("ERRO_IS_REQUIRED","capturaCodigoSeguranca"));
			micCapturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL));
			micCapturaCodigoSeguranca.addActionForward(new ActionForward("USERCANCEL_MOTIVO","capturaCodigoSeguranca"));
			
			this.addAction(micCapturaCodigoSeguranca);
			
			Action micIsSearch = new Action("verificaConsulta", new MicVerificaExecucaoConsulta());
			// Uses the two-string overload of addActionForward; a query ends at STATE_SUCESS here,
			// before CPF capture, PIN reading or any voucher request is made.
			micIsSearch.addActionForward("IS_SEARCH", STATE_SUCESS);			 
			micIsSearch.addActionForward("IS_NOT_SEARCH", "capturaCpf");
			
			this.addAction(micIsSearch);
			
			// *******************************CAPTURA CPF
			Action micCapturaCpf = new Action("capturaCpf", new MicCapturaCpfPadraoFalse());
			micCapturaCpf.addActionForward("SUCCESS", "matriculaOperador");
			micCapturaCpf.addActionForward("FILLED", "matriculaOperador");
			// UNNECESSARY and BYPASS skip operator registration and go straight to the card-type
			// join, while a captured CPF passes through matriculaOperador first.
			micCapturaCpf.addActionForward("UNNECESSARY", "joinCartao");
			micCapturaCpf.addActionForward("USER_CANCEL", STATE_USER_CANCEL);
			micCapturaCpf.addActionForward("BYPASS", "joinCartao");
			// An invalid CPF retries the same capture, whereas INVALID_CPF_AC ends in the
			// integrator error state.
			micCapturaCpf.addActionForward("INVALID_CPF", "capturaCpf");
			micCapturaCpf.addActionForward("INVALID_CPF_AC", STATE_ERROR_INTEGRATOR_AC);
			this.addAction(micCapturaCpf);
			
			// *******************************MATRICULA OPERADOR OPCIONAL
			Action micCapturaMatriculaOperador = new Action("matriculaOperador", new MicCapturaMatriculaOperador());
			// Every non-cancel result of the operator registration step leads to joinCartao, so it
			// never changes the route.
			micCapturaMatriculaOperador.addActionForward("NOT_REQUIRED", "joinCartao");							
			micCapturaMatriculaOperador.addActionForward("FILLED", "joinCartao");
			micCapturaMatriculaOperador.addActionForward("SUCCESS", "joinCartao");
			micCapturaMatriculaOperador.addActionForward("USER_CANCEL", STATE_USER_CANCEL);
			this.addAction(micCapturaMatriculaOperador);	
			
			
			// JoinCartaoVoucher *************************************************************	
			
			Action micJoinCartaoVoucher = new Action("joinCartao", new MicJoinCartao());
			micJoinCartaoVoucher.addActionForward(new ActionForward("SUCESS_CHIPCARD", "subProcessGoOnChip"));
			micJoinCartaoVoucher.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "subProcessGoOnChip"));
			// Contactless stripe cards take the PIN path like magnetic and typed cards, while
			// contactless EMV takes the chip path like contact chip.
			micJoinCartaoVoucher.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "subProcessLeituraPin"));
			micJoinCartaoVoucher.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "subProcessLeituraPin"));
			micJoinCartaoVoucher.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "subProcessLeituraPin"));
			micJoinCartaoVoucher.addActionForward(new ActionForward("ERROR", STATE_ERROR));
			
			this.addAction(micJoinCartaoVoucher);
			
			Action micSubProcessGoOnChip = new Action("subProcessGoOnChip", new MicSubProcessGoOnChip());
			micSubProcessGoOnChip.addActionForward(new ActionForward("SUCESS", "solicitaVoucher"));			
			micSubProcessGoOnChip.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL_INTERNAL));
			micSubProcessGoOnChip.addActionForward(new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL));
			micSubProcessGoOnChip.addActionForward(new ActionForward("ERRO", STATE_ERROR));
			micSubProcessGoOnChip.addActionForward(new ActionForward("NOTREQUIRED", "solicitaVoucher"));
			// A chip fallback error first asks for card removal and then, on either result, reads
			// the card again from subProcessLeituraCartao.
			micSubProcessGoOnChip.addActionForward(new ActionForward("ERROR_FALLBACK", "removeCardErro"));
			
			this.addAction(micSubProcessGoOnChip);

			Action micRemoveCardErro = new Action("removeCardErro", new MicRemoveCard());
			micRemoveCardErro.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
			micRemoveCardErro.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartao"));
			
			this.addAction(micRemoveCardErro);

			Action micSubprocessLeituraPin = new Action("subProcessLeituraPin",new MicSubProcessLeituraPin());
			micSubprocessLeituraPin.addActionForward(new ActionForward("SUCESS", "solicitaVoucher"));			
			micSubprocessLeituraPin.addActionForward(new ActionForward("NOTREQUIRED", "solicitaVoucher"));					
			micSubprocessLeituraPin.addActionForward(new ActionForward("USERCANCEL",STATE_USER_CANCEL_INTERNAL));
			micSubprocessLeituraPin.addActionForward(new ActionForward("ERRO", STATE_ERROR));	
			
			this.addAction(micSubprocessLeituraPin);
			
			// Both the chip path and the PIN path converge on this voucher request.
			Action micSolicitaVoucher = new Action("solicitaVoucher", new MicSolicitacaoVoucher());
			micSolicitaVoucher.addActionForward(new ActionForward("SUCCESS", "estatisticaVerificaComunicacao"));
			micSolicitaVoucher.addActionForward(new ActionForward("ERRO_REJEITADO_AUTORIZADORA","estatisticaVerificaComunicacao"));
			micSolicitaVoucher.addActionForward(new ActionForward("ERROR","estatisticaVerificaComunicacao"));
			
			// These two results skip the statistics step and chip finishing and go straight to
			// verificaComunicaoSolicitacao.
			micSolicitaVoucher.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "verificaComunicaoSolicitacao"));
			micSolicitaVoucher.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO", "verificaComunicaoSolicitacao"));
			this.addAction(micSolicitaVoucher);
			
			Action micEstatisticaVerificaComunicacaoCTF = new Action("estatisticaVerificaComunicacao", new MicEstatisticaVerificaComunicacaoCTF());
			// All three statistics results go to the same next step, so the statistics outcome
			// never alters the route.
			micEstatisticaVerificaComunicacaoCTF.addActionForward(new ActionForward("SUCESS","joinCartaoFinishChip"));
			micEstatisticaVerificaComunicacaoCTF.addActionForward(new ActionForward("ERROR","joinCartaoFinishChip"));
			micEstatisticaVerificaComunicacaoCTF.addActionForward(new ActionForward("UNECESSARY","joinCartaoFinishChip"));						
			
			this.addAction(micEstatisticaVerificaComunicacaoCTF);
			

			// JoinCartaoVoucherFinishChip	*******************************************
			
			Action micJoinCartaoVoucherFinishChip = new Action("joinCartaoFinishChip", new MicJoinCartao());
			// Only chip and contactless EMV cards go through finishChip; the other entry types
			// skip it and continue to the communication check.
			micJoinCartaoVoucherFinishChip.addActionForward(new ActionForward("SUCESS_CHIPCARD", "finishChip"));
			micJoinCartaoVoucherFinishChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV", "finishChip"));
			micJoinCartaoVoucherFinishChip.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", "verificaComunicaoSolicitacao"));
			micJoinCartaoVoucherFinishChip.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", "verificaComunicaoSolicitacao"));
			micJoinCartaoVoucherFinishChip.addActionForward(new ActionForward("SUCESS_TYPEDCARD", "verificaComunicaoSolicitacao"));
			micJoinCartaoVoucherFinishChip.addActionForward(new ActionForward("ERROR", STATE_ERROR));
			
			this.addAction(micJoinCartaoVoucherFinishChip);
			
			//FinishChip	
			
			Action micfinishChip = new Action("finishChip", new MicFinishChip());
			// The finishChip result decides the outcome: approvals, generic errors, host denials
			// and UNECESSARY go to the communication check; offline results to a separate request;
			// card denials to a message and then an undo.
			micfinishChip.addActionForward(new ActionForward("SUCESS_APROVADA","verificaComunicaoSolicitacao"));
			// Offline approval and offline card denial both go to solicitaVoucherOff, whose
			// results never reach partial-payment handling.
			micfinishChip.addActionForward(new ActionForward("SUCCESS_APROVADA_OFF", "solicitaVoucherOff"));
			micfinishChip.addActionForward(new ActionForward("ERRO","verificaComunicaoSolicitacao"));			
			micfinishChip.addActionForward(new ActionForward("ERRO_PIN_PAD", STATE_ERROR));			
			micfinishChip.addActionForward(new ActionForward("SUCESS_NEGADA_CARTAO","trataRespostaCartao"));	
			micfinishChip.addActionForward(new ActionForward("NEGADA_CARTAO_OFF","solicitaVoucherOff"));
			micfinishChip.addActionForward(new ActionForward("SUCESS_NEGADA_HOST","verificaComunicaoSolicitacao"));
			// A host denial that calls for resending has its own communication check, whose results
			// both lead to the resend.
			micfinishChip.addActionForward(new ActionForward("SUCCESS_NEGADA_HOST_REENVIO","verificaComunicaoReenvioNegadaHost"));
			micfinishChip.addActionForward(new ActionForward("UNECESSARY","verificaComunicaoSolicitacao"));
			// A finish-chip failure goes straight to undoing the current transaction, without the
			// card-denial message.
			micfinishChip.addActionForward(new ActionForward("ERRO_FINISH_CHIP","desfazimentoOperacao"));
			this.addAction(micfinishChip);		
			
			// Same micro-operation class as solicitaVoucher, but every one of its listed results
			// goes to the offline communication check.
			Action micSolicitaVoucherOff = new Action("solicitaVoucherOff", new MicSolicitacaoVoucher());
			micSolicitaVoucherOff.addActionForward(new ActionForward("SUCCESS", "verificaComunicaoSolicitacaoOff"));
			micSolicitaVoucherOff.addActionForward(new ActionForward("ERRO_REJEITADO_AUTORIZADORA","verificaComunicaoSolicitacaoOff"));
			micSolicitaVoucherOff.addActionForward(new ActionForward("ERROR","verificaComunicaoSolicitacaoOff"));
			micSolicitaVoucherOff.addActionForward(new ActionForward("ERRO_TRANS_JA_EFETUADA", "verificaComunicaoSolicitacaoOff"));
			micSolicitaVoucherOff.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO", "verificaComunicaoSolicitacaoOff"));
			this.addAction(micSolicitaVoucherOff);
			
			//******************************************* trataRespostaCartao
			Action micTrataRespostaCartao = new Action("trataRespostaCartao", new MicVerificaComunicacaoCTF());
			// Both results of this check show the finish-chip message, and that message then leads
			// to the undo step.
			micTrataRespostaCartao.addActionForward(new ActionForward("SUCESS", "exibeMensagemFinishChip"));
			micTrataRespostaCartao.addActionForward(new ActionForward("ERRO", "exibeMensagemFinishChip"));					
			this.addAction(micTrataRespostaCartao);

			Action micExibeMensagemFinishChip = new Action("exibeMensagemFinishChip", new MicExibeMensagemFinishChip());
			micExibeMensagemFinishChip.addActionForward(new ActionForward("SUCESS", "desfazimentoOperacao"));
			
			this.addAction(micExibeMensagemFinishChip);
			
			Action micTrataComunicacaoSolicitacaoOff = new Action("verificaComunicaoSolicitacaoOff", new MicVerificaComunicacaoCTF());
			// The offline path ends here: SUCESS finishes with STATE_SUCESS, ERRO with the
			// integrator error state.
			micTrataComunicacaoSolicitacaoOff.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
			micTrataComunicacaoSolicitacaoOff.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
			this.addAction(micTrataComunicacaoSolicitacaoOff);
			
			Action micTrataComunicacaoSolicitacao = new Action("verificaComunicaoSolicitacao", new MicVerificaComunicacaoCTF());
			// Only a successful communication check continues to partial-payment handling; ERRO
			// shows balance information, which then ends the flow in the integrator error state.
			micTrataComunicacaoSolicitacao.addActionForward(new ActionForward("SUCESS", "joinPagamentoParcial"));
			micTrataComunicacaoSolicitacao.addActionForward(new ActionForward("ERRO", "exibeInformacoesSaldo"));
			this.addAction(micTrataComunicacaoSolicitacao);
			
			Action micTrataComunicacaoReenvioNegadaHost = new Action("verificaComunicaoReenvioNegadaHost", new MicVerificaComunicacaoCTF());
			// Both results lead to the resend, so the resend happens whatever this check returns.
			micTrataComunicacaoReenvioNegadaHost.addActionForward(new ActionForward("SUCESS", "reenviaSolicitaNegadaHostVoucher"));
			micTrataComunicacaoReenvioNegadaHost.addActionForward(new ActionForward("ERRO", "reenviaSolicitaNegadaHostVoucher"));
			this.addAction(micTrataComunicacaoReenvioNegadaHost);
			
			Action micReenviaSolicitaNegadaHost = new Action("reenviaSolicitaNegadaHostVoucher", new MicSolicitacaoVoucher());
			// After the resend, SUCCESS shows balance information, and that step forwards only to
			// STATE_ERROR_INTEGRATOR_AC.
			micReenviaSolicitaNegadaHost.addActionForward(new ActionForward("SUCCESS", "exibeInformacoesSaldo"));
			this.addAction(micReenviaSolicitaNegadaHost);
			
			Action	micJoinPagamentoParcial = new Action("joinPagamentoParcial", new MicJoinPagamentoParcial());
			// Without balance use the redemption value is shown directly; with balance use the
			// operator is asked about a partial balance first.
			micJoinPagamentoParcial.addActionForward(new ActionForward("NAO_UTILIZA_SALDO", "exibeValorResgateMonetario"));
			micJoinPagamentoParcial.addActionForward(new ActionForward("UTILIZA_SALDO", "questionaVoucherSaldoParcial"));
			micJoinPagamentoParcial.addActionForward(new ActionForward("ERROR", "exibeInformacoesSaldo"));
			this.addAction(micJoinPagamentoParcial);
			
			Action	MicVoucherSaldoParcial = new Action("questionaVoucherSaldoParcial", new MicQuestionaSaldoParcial());
			MicVoucherSaldoParcial.addActionForward(new ActionForward("SUCCESS", "exibeValorResgateMonetario"));
			// Refusing the partial balance undoes the current transaction instead of finishing it.
			MicVoucherSaldoParcial.addActionForward(new ActionForward("DENIED", "desfazimentoOperacao"));
			this.addAction(MicVoucherSaldoParcial);
			
			Action microExibeValorResgateMonetario = new Action("exibeValorResgateMonetario", new MicExibeValorResgateMonetario());
			// All three results of the redemption display end at STATE_SUCESS, including
			// RESGATE_NAO_PERMITIDO.
			microExibeValorResgateMonetario.addActionForward(new ActionForward("SUCCESS",STATE_SUCESS));
			microExibeValorResgateMonetario.addActionForward(new ActionForward("UNECESSARY",STATE_SUCESS)); 
			microExibeValorResgateMonetario.addActionForward(new ActionForward("RESGATE_NAO_PERMITIDO",STATE_SUCESS));
			this.addAction(microExibeValorResgateMonetario);
			
			//***************************************** MENSAGENS************************
			
			Action microExibeInformacoesSaldo = new Action("exibeInformacoesSaldo", new MicExibeInformacoesSaldo());
			// Both results of the balance display end in STATE_ERROR_INTEGRATOR_AC, so every route
			// reaching this step finishes as an integrator error.
			microExibeInformacoesSaldo.addActionForward(new ActionForward("SUCESS",STATE_ERROR_INTEGRATOR_AC)); 
			microExibeInformacoesSaldo.addActionForward(new ActionForward("NOT_REQUIRED",STATE_ERROR_INTEGRATOR_AC)); 
			this.addAction(microExibeInformacoesSaldo);
			
//			******************************Desfazimento
			Action micDesfazimento = new Action("desfazimentoOperacao", new MicDesfazimentoOperacaoTransacaoCorrente());
			// Reached from the card-denial message, a finish-chip failure or a refused partial
			// balance; this step's own success maps to STATE_SUCESS.
			micDesfazimento.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
			micDesfazimento.addActionForward(new ActionForward("ERROR", STATE_ERROR));
			this.addAction(micDesfazimento);			

		
		// Must name a key registered with addAction; leituraValor is the value-reading action
		// above.
		this.setStartKeyAction("leituraValor");
		
		//Remove Card action
		Action joinRemoveCard = new Action("joinRemoveCard", new MicJoinCartao());
		joinRemoveCard.addActionForward(new ActionForward("SUCESS_CHIPCARD", "removeCardFinally"));
		joinRemoveCard.addActionForward(new ActionForward("ERROR", "removeCardFinally"));		
		
		this.addAction(joinRemoveCard);
		
		Action microRemoveCardFinally = new Action("removeCardFinally", new MicRemoveCard());
		
		this.addAction(microRemoveCardFinally);
		
		// The end key names the card-type join rather than the removal itself, so closing starts
		// with the card-type check.
		this.setEndKeyAction("joinRemoveCard");
	}

}
