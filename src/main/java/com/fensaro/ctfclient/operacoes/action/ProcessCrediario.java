/*
 * Builds a keyed state machine for a sale under Plano.CREDIARIO. The constructor records that plan
 * in the shared Contexto. initialize registers one Action per step: each pairs a key with a
 * micro-operation and ActionForwards that map a result string to the next step's key or to a
 * STATE_ constant inherited from Process. Control starts at leituraValor and passes through card
 * reading, the 1F request, pinpad cryptography checks, card data capture, installment capture, PIN
 * or chip handling, the crediário request and chip finishing. MicJoinCartao and
 * MicVerificaComunicacaoCTF are registered under several keys, each with its own forward table, so
 * the same check routes differently at each point.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.Process;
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
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FCrediario;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMensagemFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicFinishChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicRemoveCard;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoConsultaCDC;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoCrediario;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCriptografiaDUKPT;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessGoOnChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessSimulacaoCrediario;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVencimentoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaCriptografiaPinpad;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaExecucaoConsulta;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificacaoCriptografia3DES;

/**
 * The steps and their routing live entirely in initialize; the class adds no fields of its own.
 */
public class ProcessCrediario extends Process{

	/**
	 * super(args) has to be the first statement in Java, so the plan is set on the context only
	 * after the base Process has been built from args.
	 */
	public ProcessCrediario(ProcessConstructorArguments args){
		
		super(args);
		
		// The plan is stored in the context returned by Contexto.getContexto() rather than in this
		// object, so it is a context-wide value for whatever runs next.
		Contexto.getContexto().setPlano(Plano.CREDIARIO);
		
	}
	
	/**
	 * The order of addAction calls doesn't decide the flow. Each step's forward keys do, so a new
	 * step is reached only when some existing forward names its key exactly.
	 */
	@Override
	public void initialize(){
		
		// One variable is reused for every step. Each Action must be passed to addAction before
		// the variable is reassigned, or that step and its forwards are lost.
		Action action = null;
		
		//LEITURA VALOR
		//=============================================================================================================================
		action = new Action("leituraValor", new MicLeituraValor());
			
		// SUCESS and FILLED both move on to card reading. The forward keys are spelled as listed
		// here (SUCESS in some steps, SUCCESS in others), so each table must use the spelling its
		// micro-operation returns.
		action.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
		action.addActionForward(new ActionForward("FILLED", "subProcessLeituraCartao"));
		// The _AC variants used throughout end the process in STATE_ERROR_INTEGRATOR_AC, while the
		// matching plain results usually repeat the step.
		action.addActionForward(new ActionForward("ERROR_AC", 	STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
			
		this.addAction(action);
		
		//LEITURA CARTAO
		//=============================================================================================================================
		action = new Action("subProcessLeituraCartao", new MicSubProcessLeituraCartao());
			
		// A read that succeeds or arrives already filled goes on to the 1F request. Several later
		// steps send control back here to read the card again.
		action.addActionForward(new ActionForward("SUCESS", 				"solicita1F"));
		action.addActionForward(new ActionForward("FILLED", 				"solicita1F"));
		// A plain USERCANCEL from card reading goes to the internal cancel state, not
		// STATE_USER_CANCEL as in leituraValor.
		action.addActionForward(new ActionForward("USERCANCEL",         	STATE_USER_CANCEL_INTERNAL));
		action.addActionForward(new ActionForward("USERCANCEL_INTERNAL",    STATE_USER_CANCEL_INTERNAL));
		action.addActionForward(new ActionForward("ERRO",         			STATE_ERROR));
		
		this.addAction(action);
		
		//SOLICITA CARRGA 1F 
		//=============================================================================================================================
		action = new Action("solicita1F", new MicEnvio1FCrediario());
			
		// UNECESSARY is treated like SUCESS, so the pinpad cryptography check always follows when
		// no 1F request is needed.
		action.addActionForward(new ActionForward("SUCESS", 					"verificaCriptografiaPinpad"));
		action.addActionForward(new ActionForward("UNECESSARY", 				"verificaCriptografiaPinpad"));
		// Both error results pass through a communication check before the process ends.
		action.addActionForward(new ActionForward("ERRO",         			    "verificaComunicao1F"));
		action.addActionForward(new ActionForward("ERRO_TRANSGENERICA",         "verificaComunicao1F"));		
		// SOLICITA_CARGA_TABELA loops back to card reading, so the card is read again and the 1F
		// request is retried afterwards.
		action.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA",      "subProcessLeituraCartao"));		
		
		this.addAction(action);
		
		//VERIFICA COMUNICAO 1F 
		//=============================================================================================================================
		action = new Action("verificaComunicao1F", new MicVerificaComunicacaoCTF());
			
		// Both outcomes of this communication check end in STATE_ERROR. The check runs for its own
		// effect, and the 1F failure still ends the process.
		action.addActionForward(new ActionForward("SUCESS", STATE_ERROR));
		action.addActionForward(new ActionForward("ERRO", STATE_ERROR));		
		
		this.addAction(action);

		//VERIFICA CRIPTOGRAFIA PINPAD
		//=============================================================================================================================
		action = new Action("verificaCriptografiaPinpad", new MicVerificaCriptografiaPinpad());
			
		// The pinpad's reported mode picks the branch: the DUKPT subprocess, 3DES verification, or
		// straight to the card-type join when no cryptography is needed.
		action.addActionForward(new ActionForward("VERIFY_DUKPT_3DES", "subProcessCriptografiaDUKPT"));
		action.addActionForward(new ActionForward("VERIFY_3DES", "verificacaoCriptografia3DES"));
		action.addActionForward(new ActionForward("NOT_REQUIRED", "joinVerificaCartao"));
		
		this.addAction(action);
		
		//	SUBPROCESSO CRIPTOGRAFIA DUKPT
		//=============================================================================================================================
		action = new Action("subProcessCriptografiaDUKPT", new MicSubProcessCriptografiaDUKPT());
			
		// The result keys here use USER_CANCEL and SUCCESS, unlike the USERCANCEL and SUCESS
		// spellings of the neighbouring steps.
		action.addActionForward(new ActionForward("SUCCESS", "joinVerificaCartao"));
		action.addActionForward(new ActionForward("USER_CANCEL", 			STATE_USER_CANCEL));
		action.addActionForward(new ActionForward("USERCANCEL_INTERNAL", 	STATE_USER_CANCEL_INTERNAL));
		// ERROR from the DUKPT subprocess does not stop the flow; it continues to the card-type
		// join like SUCCESS.
		action.addActionForward(new ActionForward("ERROR", "joinVerificaCartao"));
				
		this.addAction(action);
		
		//VERIFICACAO CRIPTOGRAFICA 3DES
		//=============================================================================================================================
		action = new Action("verificacaoCriptografia3DES", new MicVerificacaoCriptografia3DES());
			
		// Every result except ERROR, including contingency cryptography and NO_PINPAD, continues
		// to the card-type join.
		action.addActionForward(new ActionForward("SUCCESS",            	"joinVerificaCartao"));
		action.addActionForward(new ActionForward("SUCCESS_3DES",           "joinVerificaCartao"));
		action.addActionForward(new ActionForward("SUCCESS_CRIPTOGRAFIA_CONTINGENCIA", "joinVerificaCartao"));
		action.addActionForward(new ActionForward("NOT_REQUIRED",           "joinVerificaCartao"));
		action.addActionForward(new ActionForward("NO_PINPAD",           	"joinVerificaCartao"));
		action.addActionForward(new ActionForward("ERROR",           		STATE_ERROR));
				
		this.addAction(action);
		
		//JOIN CARTAO
		//=============================================================================================================================
		action = new Action("joinVerificaCartao", new MicJoinCartao());

		// First of several MicJoinCartao steps. It branches on how the card was entered: chip,
		// contactless EMV, contactless stripe and magnetic cards go straight to the
		// last-four-digit capture.
		action.addActionForward(new ActionForward("SUCESS_CHIPCARD",  				"captura4UltimosDigito"));
		action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV",  		"captura4UltimosDigito"));
		action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", 		"captura4UltimosDigito"));
		action.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", 			"captura4UltimosDigito"));
		// Only a typed card needs its expiry date checked before the last four digits are
		// captured.
		action.addActionForward(new ActionForward("SUCESS_TYPEDCARD",    			"verificaVencimento"));
		action.addActionForward(new ActionForward("ERROR",           				 STATE_ERROR));

		this.addAction(action);		
		
		//VERIFICA VENCIMENTO
		//=============================================================================================================================
		action = new Action("verificaVencimento", new MicVencimentoCartao());

		// SUCESS, FILLED and UNECESSARY all lead to the last-four-digit capture, so a card whose
		// expiry check is skipped follows the same path as one that passed.
		action.addActionForward(new ActionForward("SUCESS",             "captura4UltimosDigito"));
		action.addActionForward(new ActionForward("FILLED",          	"captura4UltimosDigito"));
		action.addActionForward(new ActionForward("UNECESSARY",         "captura4UltimosDigito"));
		action.addActionForward(new ActionForward("USERCANCEL",      	 STATE_USER_CANCEL));		
		// An invalid date repeats this same step so the date can be entered again.
		action.addActionForward(new ActionForward("ERRO_INVALID_DATA",  "verificaVencimento"));
		// The same invalid-date result with the _AC suffix ends the process instead of repeating
		// the step.
		action.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC",  	STATE_ERROR_INTEGRATOR_AC));
		// The 21-year error restarts from card reading rather than asking for the date again.
		action.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR",  	"subProcessLeituraCartao"));
		action.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR_AC",  	STATE_ERROR_INTEGRATOR_AC));
		
		this.addAction(action);
		
		//CAPTURA QUATRO ULTIMOS CARTAO
		//=============================================================================================================================
		action = new Action("captura4UltimosDigito", new MicCaptura4UltimodigitoCartao());
		
		// Whether the digits are captured or not needed, the security code comes next.
		action.addActionForward(new ActionForward("SUCESS",             	"capturaCodigoSeguranca"));
		action.addActionForward(new ActionForward("UNECESSARY",             "capturaCodigoSeguranca"));
		// Digits that do not validate send control back to card reading, so a new card can be
		// presented.
		action.addActionForward(new ActionForward("ERRO_NOT_VALID",         "subProcessLeituraCartao"));
		action.addActionForward(new ActionForward("ERRO_NOT_VALID_AC",      STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("USERCANCEL",      	    STATE_USER_CANCEL));

		this.addAction(action);		
		
		//CAPTURA CODIGO SEGURANCA
		//=============================================================================================================================
		action = new Action("capturaCodigoSeguranca", new MicCapturaCodigoSeguranca());
		
		// Wrong length and a required-but-missing code both repeat this step. Only the _AC length
		// result ends the process.
		action.addActionForward(new ActionForward("FILLED",           	"verificaConsulta"));
		action.addActionForward(new ActionForward("SUCESS",             "verificaConsulta"));
		action.addActionForward(new ActionForward("INVALID_LENGTH",     "capturaCodigoSeguranca"));	
		action.addActionForward(new ActionForward("INVALID_LENGTH_AC",  STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("ERRO_IS_REQUIRED",   "capturaCodigoSeguranca"));
		action.addActionForward(new ActionForward("USERCANCEL",         STATE_USER_CANCEL));
		
		this.addAction(action);		
		
		//VERIFICA EXECUCAO CONSULTA
		//=============================================================================================================================
		action = new Action("verificaConsulta", new MicVerificaExecucaoConsulta());
		
		// When verificaConsulta reports a query, the process ends in STATE_SUCESS here. The
		// installment steps and the crediário request below run only for IS_NOT_SEARCH.
		action.addActionForward(new ActionForward("IS_SEARCH",          STATE_SUCESS));
		action.addActionForward(new ActionForward("IS_NOT_SEARCH",      "subprocessoSimulacaoCrediario"));
		
		this.addAction(action);
		
		//SUB PROCESSO SIMULACAO CREDIARIO
		//=============================================================================================================================
		action = new Action("subprocessoSimulacaoCrediario", new MicSubProcessSimulacaoCrediario());
			
		// Installment capture follows a successful simulation, an unneeded one, or an
		// ERROR_IGNORED result. Only ERROR and the two cancels end the process.
		action.addActionForward(new ActionForward("SUCCESS", 			"capturaNumeroParcela"));
		action.addActionForward(new ActionForward("UNNECESSARY", 		"capturaNumeroParcela"));
		action.addActionForward(new ActionForward("ERROR",           	 STATE_ERROR));
		action.addActionForward(new ActionForward("ERROR_IGNORED",     	"capturaNumeroParcela"));
		action.addActionForward(new ActionForward("USER_CANCEL",        STATE_USER_CANCEL));
		action.addActionForward(new ActionForward("USER_CANCEL_INTERNAL",STATE_USER_CANCEL_INTERNAL));
				
		this.addAction(action);
		
		//=============================================================================================================================
		action = new Action("capturaNumeroParcela", new MicCapturaNumeroParcela());
		
		// FILLED, SUCCESS and NOT_REQUIRED all go on to the down-payment capture.
		action.addActionForward(new ActionForward("FILLED",           "capturaValorEntrada"));
		action.addActionForward(new ActionForward("SUCCESS",         "capturaValorEntrada"));
		action.addActionForward(new ActionForward("NOT_REQUIRED",    "capturaValorEntrada"));
		// An invalid installment count repeats this step; the _AC form ends the process.
		action.addActionForward(new ActionForward("PARCELA_INVALIDA",    "capturaNumeroParcela"));
		action.addActionForward(new ActionForward("PARCELA_INVALIDA_AC",  STATE_ERROR_INTEGRATOR_AC));	
		action.addActionForward(new ActionForward("USER_CANCEL",      STATE_USER_CANCEL));
		
		this.addAction(action);		

		//=============================================================================================================================
		action = new Action("capturaValorEntrada", new MicCapturaValorEntrada());
		
		// The down-payment step follows the same pattern as the other capture steps: accepted,
		// prefilled or unneeded values move on, and VALUE_NOT_VALID repeats the step.
		action.addActionForward(new ActionForward("SUCESS",             "capturaValor1Parcela"));
		action.addActionForward(new ActionForward("FILLED",          	"capturaValor1Parcela"));

		action.addActionForward(new ActionForward("UNECESSARY",         "capturaValor1Parcela"));
		action.addActionForward(new ActionForward("VALUE_NOT_VALID", 	"capturaValorEntrada"));
		action.addActionForward(new ActionForward("USERCANCEL",         STATE_USER_CANCEL));
		action.addActionForward(new ActionForward("VALUE_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
		
		this.addAction(action);
		
		//=============================================================================================================================
		action = new Action("capturaValor1Parcela", new MicCapturaValor1Parcela());
		
		// The first-installment value moves on to the first-installment date, and an invalid value
		// is asked for again.
		action.addActionForward(new ActionForward("SUCESS",             "capturaData1Parcela"));
		action.addActionForward(new ActionForward("FILLED",          "capturaData1Parcela"));
		action.addActionForward(new ActionForward("UNECESSARY",         "capturaData1Parcela"));
		action.addActionForward(new ActionForward("VALUE_NOT_VALID", "capturaValor1Parcela"));
		action.addActionForward(new ActionForward("USERCANCEL",         STATE_USER_CANCEL));
		action.addActionForward(new ActionForward("VALUE_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
		
		this.addAction(action);

		//=============================================================================================================================		
		action = new Action("capturaData1Parcela", new MicCapturaData1Parcela());

		// Once the date is accepted, prefilled or unneeded, a second card-type join decides
		// between chip processing and PIN reading.
		action.addActionForward(new ActionForward("FILLED",          	"joinCartao"));
		action.addActionForward(new ActionForward("SUCESS",             "joinCartao"));
		action.addActionForward(new ActionForward("UNECESSARY",         "joinCartao"));
		// An invalid date and a date past the allowed term both repeat this step. Their _AC forms
		// end the process.
		action.addActionForward(new ActionForward("INVALID_DATE",       "capturaData1Parcela"));
		action.addActionForward(new ActionForward("INVALID_DATE_AC",    STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("EXCEDE_PRAZO",       "capturaData1Parcela"));
		action.addActionForward(new ActionForward("EXCEDE_PRAZO_AC",    STATE_ERROR_INTEGRATOR_AC));
		action.addActionForward(new ActionForward("USERCANCEL",         STATE_USER_CANCEL));

		this.addAction(action);
		
		//=============================================================================================================================		
		action = new Action("joinCartao", new MicJoinCartao());
		
		// Chip and contactless EMV cards go to the chip subprocess. Contactless stripe, magnetic
		// and typed cards go to PIN reading.
		action.addActionForward(new ActionForward("SUCESS_CHIPCARD",  			"subProcessGoOnChip"));
		action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV",  	"subProcessGoOnChip"));
		action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", 	"subProcessLeituraPin"));
		action.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", 		"subProcessLeituraPin"));
		action.addActionForward(new ActionForward("SUCESS_TYPEDCARD",    		"subProcessLeituraPin")); 		
		action.addActionForward(new ActionForward("ERROR",           			STATE_ERROR));

		this.addAction(action);		
		
		//=============================================================================================================================		
		action = new Action("subProcessGoOnChip", new MicSubProcessGoOnChip());
		
		// Both this subprocess and PIN reading feed solicitaCrediario, so the request is sent
		// after whichever verification the card type needed.
		action.addActionForward(new ActionForward("SUCESS", "solicitaCrediario"));
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		action.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		// A fallback result removes the card and then reads a card again through removeCardErro.
		action.addActionForward(new ActionForward("ERROR_FALLBACK", "removeCardErro"));

		this.addAction(action);		
			
		//=============================================================================================================================
		action = new Action("removeCardErro", new MicRemoveCard());
		
		// The card-reading restart happens whether or not the removal succeeded.
		action.addActionForward(new ActionForward("SUCESS", "subProcessLeituraCartao"));
		action.addActionForward(new ActionForward("ERROR", "subProcessLeituraCartao"));
		
		this.addAction(action);		
		
		//=============================================================================================================================		
		action = new Action("subProcessLeituraPin", new MicSubProcessLeituraPin());
		
		// NOTREQUIRED continues like SUCESS, so a card without a PIN still reaches the crediário
		// request.
		action.addActionForward(new ActionForward("SUCESS", "solicitaCrediario"));
		action.addActionForward(new ActionForward("NOTREQUIRED", "solicitaCrediario"));
		// A cancel during PIN entry ends in the internal cancel state.
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		action.addActionForward(new ActionForward("ERRO", STATE_ERROR));

		this.addAction(action);			

		//SOLICITA CREDIARIO
		//=============================================================================================================================
		action = new Action("solicitaCrediario", new MicSolicitacaoCrediario());
		
		// Approval, rejection by the authorizer and a generic ERROR all pass to the finish-chip
		// join, so chip cards still run finishChip after a rejection.
		action.addActionForward(new ActionForward("SUCCESS", "joinCartaoFinishChip"));
		action.addActionForward(new ActionForward("ERRO_REJEITADO_AUTORIZADORA", "joinCartaoFinishChip"));
		action.addActionForward(new ActionForward("ERROR",   "joinCartaoFinishChip"));
		// ERRO_NAO_AUT_CARTAO skips the chip finishing and goes straight to the final
		// communication check.
		action.addActionForward(new ActionForward("ERRO_NAO_AUT_CARTAO",   "verificaComunicaoSolicitacao"));
		
		this.addAction(action);		
				
		//JOIN FINISH CHIP
		//=============================================================================================================================
		action = new Action("joinCartaoFinishChip", new MicJoinCartao());
		
		// Third card-type join: only chip and contactless EMV cards run finishChip. Every other
		// entry type goes to the final communication check.
		action.addActionForward(new ActionForward("SUCESS_CHIPCARD",  			"finishChip"));
		action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_EMV",  	"finishChip"));
		action.addActionForward(new ActionForward("SUCESS_CONTACTLESS_TARJA", 	"verificaComunicaoSolicitacao"));
		action.addActionForward(new ActionForward("SUCESS_MAGNETICCARD", 		"verificaComunicaoSolicitacao"));
		action.addActionForward(new ActionForward("SUCESS_TYPEDCARD",    		"verificaComunicaoSolicitacao"));
		action.addActionForward(new ActionForward("ERROR",           			STATE_ERROR));

		this.addAction(action);		
		
		//FINISH CHIP
		//=============================================================================================================================
		action = new Action("finishChip", new MicFinishChip());
		
		// Approval, generic errors, host denial and UNECESSARY all go to the final communication
		// check.
		action.addActionForward(new ActionForward("SUCESS_APROVADA", 			"verificaComunicaoSolicitacao"));
		action.addActionForward(new ActionForward("ERRO", 						"verificaComunicaoSolicitacao"));
		// A denial by the card follows a longer path: a communication check, a message display,
		// then undoing the transaction.
		action.addActionForward(new ActionForward("SUCESS_NEGADA_CARTAO", 		"trataRespostaCartao"));
		action.addActionForward(new ActionForward("SUCESS_NEGADA_HOST", 		"verificaComunicaoSolicitacao"));
		// The resend case for host denial is routed through its own communication check and then a
		// CDC query.
		action.addActionForward(new ActionForward("SUCCESS_NEGADA_HOST_REENVIO", "verificaComunicaoSolicitacaoReenvioNegadaHost"));
		action.addActionForward(new ActionForward("UNECESSARY", 				"verificaComunicaoSolicitacao"));
		// A finish-chip failure undoes the current transaction directly, without a message step.
		action.addActionForward(new ActionForward("ERRO_FINISH_CHIP", 			"desfazimentoOperacao"));

		this.addAction(action);
		
		//TRATA RESPOSTA CARTAO
		//=============================================================================================================================
		action = new Action("trataRespostaCartao", new MicVerificaComunicacaoCTF());

		// This communication check has only an ERRO forward, and that forward leads to the
		// finish-chip message.
		action.addActionForward(new ActionForward("ERRO", "exibeMensagemFinishChip"));
		
		this.addAction(action);
				
		//EXIBE MENSAGEM FINISH CHIP
		//=============================================================================================================================
		action = new Action("exibeMensagemFinishChip", new MicExibeMensagemFinishChip());

		// After the message is shown, the current transaction is always undone.
		action.addActionForward(new ActionForward("SUCESS", "desfazimentoOperacao"));
		
		this.addAction(action);
		
		//VERIFICA COMUNICAO SOLICITACAO
		//=============================================================================================================================
		action = new Action("verificaComunicaoSolicitacao", new MicVerificaComunicacaoCTF());
			
		// Most completed requests end here: a successful check ends in STATE_SUCESS, while ERRO
		// ends in the integrator error state rather than STATE_ERROR.
		action.addActionForward(new ActionForward("SUCESS",  STATE_SUCESS));
		action.addActionForward(new ActionForward("ERRO",    STATE_ERROR_INTEGRATOR_AC));		
		
		this.addAction(action);
		
		//VERIFICA COMUNICAO SOLICITACAO REENVIO NEGADA HOST
		//=============================================================================================================================
		action = new Action("verificaComunicaoSolicitacaoReenvioNegadaHost", new MicVerificaComunicacaoCTF());
			
		// Either result of the check leads to the resent CDC query.
		action.addActionForward(new ActionForward("SUCESS", "reenvioNegadaHostSolicitaConsultaCDC"));
		// ERRO from the check is not an error outcome on this path.
		action.addActionForward(new ActionForward("ERRO", "reenvioNegadaHostSolicitaConsultaCDC"));		
		
		this.addAction(action);
		
		//=============================================================================================================================
		action = new Action("reenvioNegadaHostSolicitaConsultaCDC", new MicSolicitacaoConsultaCDC());
			
		// Only SUCCESS is mapped for the resent CDC query; it ends in STATE_SUCESS.
		action.addActionForward(new ActionForward("SUCCESS",            STATE_SUCESS));

		this.addAction(action);		
		
		//DESFAZIMENTO OPERACAO TRANSACAO
		//=============================================================================================================================
		action = new Action("desfazimentoOperacao", new MicDesfazimentoOperacaoTransacaoCorrente());
		
		// The undo step's own result decides the final state, whether the undo followed a card
		// denial or a finish-chip failure.
		action.addActionForward(new ActionForward("SUCCESS",   STATE_SUCESS));
		action.addActionForward(new ActionForward("ERROR",     STATE_ERROR));

		this.addAction(action);
		
		//DEFINICAO INICIO
		//=============================================================================================================================
		this.setStartKeyAction("leituraValor");

		//JOIN REMOVE CARTAO
		//=============================================================================================================================
		action = new Action("joinRemoveCard", new MicJoinCartao());
		
		// Both mapped outcomes of this join, chip card or ERROR, lead to card removal. No forward
		// is listed for the other card types.
		action.addActionForward(new ActionForward("SUCESS_CHIPCARD",  "removeCardFinally"));
		action.addActionForward(new ActionForward("ERROR", "removeCardFinally"));
		
		this.addAction(action);
		
		//REMOVE CARTAO
		//=============================================================================================================================
		action = new Action("removeCardFinally", new MicRemoveCard());
		
		// removeCardFinally is registered with no forwards.
		this.addAction(action);			
		
		//=============================================================================================================================		
		this.setEndKeyAction("joinRemoveCard");
		
	}

}
