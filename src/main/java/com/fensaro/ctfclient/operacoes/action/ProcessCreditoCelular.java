/*
 * Builds the routing table for the cellphone credit operation. The constructors store the
 * integration input, the coupon and transaction numbers, the value, the operation type and a fixed
 * carrier type code in the shared Contexto. initialize chains actions that each pair a
 * micro-operation instance with forwards from result codes to the next key or a terminal STATE_
 * constant. The path reads the value, optionally queries carriers, selects a carrier and sends 1F.
 * It then either ends, when verificaConsulta reports a query, or captures and confirms the phone
 * number by pinpad or keyboard, picks the financing plan and installments, and submits the
 * request.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaTipoFinanciamento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaDDD;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaDigitoVerificadorTelefone;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroParcela;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaOperadoraTelefonia;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaTelefone;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaTelefonePin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaTipoFinanciamentoCreditoCelular;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaTipoInformacaoPortadorTelefone;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FCreditoCelular;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExecutaConsultaOperadoras;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeConfirmacaoTelefone;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinFormaCapturaTelefone;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoCreditoCelular;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaConsultaOperadoras;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaExecucaoConsulta;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

import java.math.BigDecimal;

public class ProcessCreditoCelular extends com.fensaro.ctfclient.operacoes.Process {
	
	/**
	 * The value comes from entrada but the transaction number comes from the separate numOperacao
	 * argument. The coupon number is copied only by this constructor.
	 */
	public ProcessCreditoCelular(ProcessConstructorArguments args, EntradaCTFClientCtrl entrada, int numOperacao) {
		this(args,numOperacao,entrada.getValorTransacao());
		Contexto.getContexto().setEntradaIntegracao(entrada);
		Contexto.getContexto().getEntradaApiTefC().setNumeroCupom( entrada.getNumeroCupom() );
	}

	/**
	 * The value may be passed directly: new BigDecimal("20.00") is stored as the transaction value
	 * without setting the integration input.
	 */
	public ProcessCreditoCelular(ProcessConstructorArguments args,int numOperacao, BigDecimal valor) {
		super(args);
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_CREDITO_CELULAR_AVISTA.getDescription());
		// A fixed carrier type code, written on every construction before any carrier query or
		// selection runs.
		Contexto.getContexto().setTipoOperadora("4"); 
		Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao ( numOperacao );
		Contexto.getContexto().getEntradaApiTefC().setValorTransacao( valor );
	}

	@Override
	public void initialize() {
		// Unlike the class-based card flow, these actions take micro-operation instances created
		// each time initialize runs. INVALID_NUMBER repeats the value prompt.
		Action action = new Action( "leituraValor", new MicLeituraValor() );
		action.addActionForward( new ActionForward( "SUCESS", "verificaConsultaOperadoras" ) );
		action.addActionForward( new ActionForward( "FILLED", "verificaConsultaOperadoras" ) );
		action.addActionForward( new ActionForward( "INVALID_NUMBER", "leituraValor" ) );
		action.addActionForward( new ActionForward( "ERROR_AC", STATE_ERROR_INTEGRATOR_AC ) );
		action.addActionForward( new ActionForward( "USERCANCEL", STATE_USER_CANCEL ) );
		addAction( action );
		
		// REQUIRED runs the carrier query first. NOT_REQUIRED goes straight to carrier selection.
		Action actionVerificaConsultaOperadoras = new Action ("verificaConsultaOperadoras", new MicVerificaConsultaOperadoras());		
		actionVerificaConsultaOperadoras.addActionForward( new ActionForward( "REQUIRED", "executaConsultaOperadoras" ) );
		actionVerificaConsultaOperadoras.addActionForward( new ActionForward( "NOT_REQUIRED", "capturaOperadoraTelefonia" ) );	
		addAction( actionVerificaConsultaOperadoras );
		
		// A query failure doesn't end the operation by itself. It goes to a communication check
		// that decides between continuing and the integrator error.
		Action actionExecutaConsultaOperadoras = new Action ("executaConsultaOperadoras", new MicExecutaConsultaOperadoras());			
		actionExecutaConsultaOperadoras.addActionForward( new ActionForward( "SUCCESS", "capturaOperadoraTelefonia" ) );
		actionExecutaConsultaOperadoras.addActionForward( new ActionForward( "ERROR", "verificaComunicacaoConsultaOperadoras" ) );	
		addAction( actionExecutaConsultaOperadoras );
		
		Action actionVerificaComunicacaoConsultaOperadoras = new Action ("verificaComunicacaoConsultaOperadoras", new MicVerificaComunicacaoCTF());			
		// When this check clears a failed carrier query, the flow goes on to carrier selection.
		actionVerificaComunicacaoConsultaOperadoras.addActionForward( new ActionForward( "SUCESS", "capturaOperadoraTelefonia" ) );
		actionVerificaComunicacaoConsultaOperadoras.addActionForward( new ActionForward( "ERRO", STATE_ERROR_INTEGRATOR_AC ) );
		actionVerificaComunicacaoConsultaOperadoras.addActionForward( new ActionForward( "ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC ) );
		addAction( actionVerificaComunicacaoConsultaOperadoras );
						
		// Both SUCCESS and FILLED lead to the 1F send. The cancel key is spelled USER_CANCEL here,
		// unlike USERCANCEL in leituraValor, and each must match its micro-operation's code.
		Action actionCapturaOperadoraTelefonia = new Action ("capturaOperadoraTelefonia", new MicCapturaOperadoraTelefonia());			
		actionCapturaOperadoraTelefonia.addActionForward( new ActionForward( "SUCCESS", "solicita1F" ) );
		actionCapturaOperadoraTelefonia.addActionForward( new ActionForward( "FILLED", "solicita1F" ) );
		actionCapturaOperadoraTelefonia.addActionForward( new ActionForward( "USER_CANCEL", STATE_USER_CANCEL ) );
		addAction( actionCapturaOperadoraTelefonia );

		// ERRO goes to a communication check that can still resume at verificaConsulta. Unlike the
		// card flow, there is no generic-error or card-retry branch.
		Action actionSolicita1F = new Action ("solicita1F", new MicEnvio1FCreditoCelular());			
		actionSolicita1F.addActionForward( new ActionForward( "SUCESS", "verificaConsulta" ) );
		actionSolicita1F.addActionForward( new ActionForward( "UNECESSARY", "verificaConsulta" ) );
		actionSolicita1F.addActionForward( new ActionForward( "ERRO", "verificaComunicao1F" ) );
		addAction( actionSolicita1F );
			
		Action actionVerificaComunicao1F = new Action ("verificaComunicao1F", new MicVerificaComunicacaoCTF()); 			
		actionVerificaComunicao1F.addActionForward( new ActionForward( "SUCESS", "verificaConsulta" ) );
		actionVerificaComunicao1F.addActionForward( new ActionForward( "ERRO", STATE_ERROR ) );
		actionVerificaComunicao1F.addActionForward( new ActionForward( "ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC ) );
		addAction( actionVerificaComunicao1F );
		
		// IS_SEARCH ends in STATE_SUCESS right after 1F. IS_NOT_SEARCH goes on to phone capture
		// and the credit request.
		Action actionVerificaConsulta = new Action ("verificaConsulta", new MicVerificaExecucaoConsulta());			
		actionVerificaConsulta.addActionForward( new ActionForward( "IS_SEARCH", STATE_SUCESS ) );
		actionVerificaConsulta.addActionForward( new ActionForward( "IS_NOT_SEARCH", "capturaTipoInformacaoPortadorTelefone" ) );
		addAction( actionVerificaConsulta );
		
		// SUCCESS_CPF has no capture branch here and ends in STATE_ERROR, so only the phone route
		// continues.
		Action actionCapturaTipoInformacaoPortadorTelefone = new Action ("capturaTipoInformacaoPortadorTelefone", new MicCapturaTipoInformacaoPortadorTelefone());			
		actionCapturaTipoInformacaoPortadorTelefone.addActionForward( new ActionForward( "SUCCESS_TELEFONE", "joinFormaCapturaTelefone" ) );
		actionCapturaTipoInformacaoPortadorTelefone.addActionForward( new ActionForward( "SUCCESS_CPF",  STATE_ERROR ) );		
		actionCapturaTipoInformacaoPortadorTelefone.addActionForward( new ActionForward( "USER_CANCEL", STATE_USER_CANCEL ) );		
		addAction( actionCapturaTipoInformacaoPortadorTelefone );
		
		// Picks the entry device. The pinpad route captures the number in one step, and the
		// keyboard route asks for the area code and then the number. Cancelling the confirmation
		// also returns here, so the number can be entered again.
		Action actionJoinFormaCapturaTelefone = new Action ("joinFormaCapturaTelefone", new MicJoinFormaCapturaTelefone());			
		actionJoinFormaCapturaTelefone.addActionForward( new ActionForward( "SUCCESS_PINPAD", "capturaTelefonePin" ) );
		actionJoinFormaCapturaTelefone.addActionForward( new ActionForward( "SUCCESS_TECLADO", "capturaDDD" ) );
		actionJoinFormaCapturaTelefone.addActionForward( new ActionForward( "ERROR", STATE_ERROR ) );
		addAction( actionJoinFormaCapturaTelefone );
		
		Action actionCapturaDDD = new Action ("capturaDDD", new MicCapturaDDD());			
		actionCapturaDDD.addActionForward( new ActionForward( "SUCESS", "capturaTelefone" ) );
		// SUCESS_BLANK forwards back to capturaDDD, so the area code prompt repeats.
		actionCapturaDDD.addActionForward( new ActionForward( "SUCESS_BLANK", "capturaDDD" ) );		
		actionCapturaDDD.addActionForward( new ActionForward( "FILLED", "capturaTelefone" ) );			
		actionCapturaDDD.addActionForward( new ActionForward( "USER_CANCEL", STATE_USER_CANCEL ) );		
		addAction( actionCapturaDDD );
		
		// The keyboard and pinpad routes meet at calturaDigitoVerificadorTelefone. That key is
		// spelled the same in every forward and in the registration, and all of them must stay
		// matched.
		Action actionCapturaTelefone = new Action ("capturaTelefone", new MicCapturaTelefone());			
		actionCapturaTelefone.addActionForward( new ActionForward( "SUCESS", "calturaDigitoVerificadorTelefone" ) );
		actionCapturaTelefone.addActionForward( new ActionForward( "FILLED", "calturaDigitoVerificadorTelefone" ) );		
		actionCapturaTelefone.addActionForward( new ActionForward( "USER_CANCEL", STATE_USER_CANCEL ) );	
		addAction( actionCapturaTelefone );

		// INVALID_CONFIRMATION and INVALID_TELEPHONE repeat the pinpad capture. This step also
		// separates USER_CANCEL from USER_CANCEL_INTERNAL.
		Action actionCapturaTelefonePin = new Action ("capturaTelefonePin", new MicCapturaTelefonePin());			
		actionCapturaTelefonePin.addActionForward( new ActionForward( "SUCESS", "calturaDigitoVerificadorTelefone" ) );
		actionCapturaTelefonePin.addActionForward( new ActionForward( "FILLED", "calturaDigitoVerificadorTelefone" ) );		
		actionCapturaTelefonePin.addActionForward( new ActionForward( "ERROR", STATE_ERROR ) );		
		actionCapturaTelefonePin.addActionForward( new ActionForward( "USER_CANCEL", STATE_USER_CANCEL ) );
		actionCapturaTelefonePin.addActionForward( new ActionForward( "USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL ) );
		actionCapturaTelefonePin.addActionForward( new ActionForward( "INVALID_CONFIRMATION", "capturaTelefonePin" ) );
		actionCapturaTelefonePin.addActionForward( new ActionForward( "INVALID_TELEPHONE", "capturaTelefonePin" ) );
		addAction( actionCapturaTelefonePin );
		
		
		// UNNECESSARY also advances, so the check-digit step can be skipped while staying on the
		// path to confirmation.
		Action actionCalturaDigitoVerificadorTelefone = new Action ("calturaDigitoVerificadorTelefone", new MicCapturaDigitoVerificadorTelefone());			
		actionCalturaDigitoVerificadorTelefone.addActionForward( new ActionForward( "SUCESS", "exibeConfirmacaoTelefone" ) );
		actionCalturaDigitoVerificadorTelefone.addActionForward( new ActionForward( "FILLED", "exibeConfirmacaoTelefone" ) );
		actionCalturaDigitoVerificadorTelefone.addActionForward( new ActionForward( "UNNECESSARY", "exibeConfirmacaoTelefone" ) );
		addAction( actionCalturaDigitoVerificadorTelefone );
		
		// CONFIRM_AGAIN repeats the confirmation. USER_CANCEL and USER_CANCEL_INTERNAL go back to
		// joinFormaCapturaTelefone for a new number, and only USER_CANCEL_AC leaves the operation.
		Action actionExibeConfirmacaoTelefone = new Action ("exibeConfirmacaoTelefone", new MicExibeConfirmacaoTelefone());						
		actionExibeConfirmacaoTelefone.addActionForward( new ActionForward( "SUCESS", "tipoFinanciamento" ) );
		actionExibeConfirmacaoTelefone.addActionForward( new ActionForward( "UNNECESSARY", "tipoFinanciamento" ) );
		actionExibeConfirmacaoTelefone.addActionForward( new ActionForward( "CONFIRM_AGAIN", "exibeConfirmacaoTelefone" ) );
		actionExibeConfirmacaoTelefone.addActionForward( new ActionForward( "ERROR", STATE_ERROR ) );
		actionExibeConfirmacaoTelefone.addActionForward( new ActionForward( "USER_CANCEL", "joinFormaCapturaTelefone" ) );
		actionExibeConfirmacaoTelefone.addActionForward( new ActionForward( "USER_CANCEL_INTERNAL", "joinFormaCapturaTelefone" ) );
		actionExibeConfirmacaoTelefone.addActionForward( new ActionForward( "USER_CANCEL_AC", STATE_USER_CANCEL_INTERNAL ) );
		addAction( actionExibeConfirmacaoTelefone );				
		
		// SUCESS_AVISTA goes straight to the request, and both installment plans go to
		// capturaNumeroParcela. ERROR, ERROR_AC and FINANCIAMENTO_INVALIDO_AC all end in the
		// integrator error state.
		Action actionTipoFinanciamento = new Action("tipoFinanciamento", new MicCapturaTipoFinanciamentoCreditoCelular());
		actionTipoFinanciamento.addActionForward( new ActionForward( "SUCESS_AVISTA", "solicitacaoCreditoCelular" ) );
		actionTipoFinanciamento.addActionForward( new ActionForward( "SUCESS_APRAZOLOJISTA", "capturaNumeroParcela" ) );
		actionTipoFinanciamento.addActionForward( new ActionForward( "SUCESS_APRAZOADMINISTRADO", "capturaNumeroParcela" ) );
		// A plan chosen earlier is routed by verificaFinanciamento.
		actionTipoFinanciamento.addActionForward( new ActionForward( "FILLED", "verificaFinanciamento" ) );
		actionTipoFinanciamento.addActionForward( new ActionForward( "ERROR", STATE_ERROR_INTEGRATOR_AC ) );
		actionTipoFinanciamento.addActionForward( new ActionForward( "ERROR_AC", STATE_ERROR_INTEGRATOR_AC ) );
		actionTipoFinanciamento.addActionForward( new ActionForward( "FINANCIAMENTO_INVALIDO_AC", STATE_ERROR_INTEGRATOR_AC ) );
		actionTipoFinanciamento.addActionForward( new ActionForward( "USERCANCEL", STATE_USER_CANCEL ) );
		addAction( actionTipoFinanciamento );

		// PLANO_AVISTA and PLANO_PARCELADO lead to the same targets as the direct choices in
		// tipoFinanciamento.
		Action actionVerificaFinanciamento = new Action("verificaFinanciamento", new MicVerificaTipoFinanciamento());
		actionVerificaFinanciamento.addActionForward( new ActionForward( "PLANO_AVISTA", "solicitacaoCreditoCelular" ) );
		actionVerificaFinanciamento.addActionForward( new ActionForward( "PLANO_PARCELADO", "capturaNumeroParcela" ) );
		actionVerificaFinanciamento.addActionForward( new ActionForward( "ERRO", STATE_ERROR_INTEGRATOR_AC ) );
		addAction( actionVerificaFinanciamento );			
		
		// PARCELA_INVALIDA repeats the prompt, while PARCELA_INVALIDA_AC ends the operation.
		// FILLED, SUCCESS and NOT_REQUIRED all go to the request.
		Action actionCapturaNumeroParcela = new Action("capturaNumeroParcela", new MicCapturaNumeroParcela());
		actionCapturaNumeroParcela.addActionForward( new ActionForward( "FILLED", "solicitacaoCreditoCelular" ) );
		actionCapturaNumeroParcela.addActionForward( new ActionForward( "SUCCESS", "solicitacaoCreditoCelular" ) );
		actionCapturaNumeroParcela.addActionForward( new ActionForward( "NOT_REQUIRED", "solicitacaoCreditoCelular" ) );
		actionCapturaNumeroParcela.addActionForward( new ActionForward( "PARCELA_INVALIDA", "capturaNumeroParcela" ) );
		actionCapturaNumeroParcela.addActionForward( new ActionForward( "PARCELA_INVALIDA_AC", STATE_ERROR_INTEGRATOR_AC ) );
		actionCapturaNumeroParcela.addActionForward( new ActionForward( "USER_CANCEL", STATE_USER_CANCEL ) );
		addAction( actionCapturaNumeroParcela );			

		// Success and failure both pass through the communication check, and that check alone
		// chooses between STATE_SUCESS and the integrator error.
		Action actionSolicitacaoCreditoCelular = new Action ("solicitacaoCreditoCelular", new MicSolicitacaoCreditoCelular());
		actionSolicitacaoCreditoCelular.addActionForward( new ActionForward( "SUCESS", "verificaComunicaoSolicitacao" ) );
		actionSolicitacaoCreditoCelular.addActionForward( new ActionForward( "ERROR", "verificaComunicaoSolicitacao" ) );
		addAction( actionSolicitacaoCreditoCelular );

		Action actionVerificaComunicaoSolicitacao = new Action ("verificaComunicaoSolicitacao", new MicVerificaComunicacaoCTF());			
		actionVerificaComunicaoSolicitacao.addActionForward( new ActionForward( "SUCESS", STATE_SUCESS ) );
		actionVerificaComunicaoSolicitacao.addActionForward( new ActionForward( "ERRO", STATE_ERROR_INTEGRATOR_AC ) );		
		addAction( actionVerificaComunicaoSolicitacao );

		// No end key is set here, unlike the card flow, which names joinRemoveCard.
		setStartKeyAction( "leituraValor" );
	}
}
