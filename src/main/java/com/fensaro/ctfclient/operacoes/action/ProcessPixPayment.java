/*
 * Runs a PIX payment as a state machine. `initialize` registers named steps, binds each to a
 * micro-operation class, and maps each result string to the next step's key or to a terminal state
 * constant inherited from Process. The path reads the amount, requests the payment, shows the
 * pinpad message, joins the result and checks CTF communication. It then either ends or goes on to
 * show the QR code, pay, hide the code and join again, falling back to a PIX query sub-process
 * when that join fails.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDisplayQrCode;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMensagemPinpad;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicHideQrCode;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinPix;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicPixPayment;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicPixPaymentRequest;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessPixQuery;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaExecucaoConsulta;

public class ProcessPixPayment extends com.fensaro.ctfclient.operacoes.Process {
	
	public ProcessPixPayment(final ProcessConstructorArguments processConstructorArguments) {
		super(processConstructorArguments);
		// Records the payment operation type on the object returned by `Contexto.getContexto()` at
		// construction, before any step runs.
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_PIX_PAYMENT.getDescription());
	}

	@Override
	public void initialize() {
		 // INVALID_NUMBER loops back to this same key, so the amount is asked for again until it
		 // is accepted, cancelled or rejected by the integrator; SUCESS and FILLED both continue
		 // to the request.
		 addAction(new Action("leituraValor", MicLeituraValor.class)
	                .addActionForward("INVALID_NUMBER", "leituraValor")
	                .addActionForward("SUCESS", "solicitacaoPix")
	                .addActionForward("FILLED", "solicitacaoPix")
	                .addActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC)
	                .addActionForward("USERCANCEL", STATE_USER_CANCEL)
	        );

	        // Every result, ERROR included, goes to the pinpad message, so the outcome is settled
	        // by the later join rather than branched on here.
	        addAction(new Action("solicitacaoPix", MicPixPaymentRequest.class)
	                .addActionForward("SUCCESS", "mensagemPinpadSolicitacao")
	                .addActionForward("ERROR", "mensagemPinpadSolicitacao")
	                .addActionForward("FILLED", "mensagemPinpadSolicitacao")
	        );
	        addAction(new Action("mensagemPinpadSolicitacao", MicExibeMensagemPinpad.class)
	                .addActionForward("SUCCESS", "joinConsultaPix")
                    .addActionForward("SUCCESS_BLANK_MESSAGE", "joinConsultaPix")
	        );
	        // SUCCESS and ERROR both proceed to the communication check; only missing PIX data or
	        // a CTF communication failure ends the run in error.
	        addAction(new Action("joinConsultaPix", MicJoinPix.class)
	                .addActionForward("SUCCESS", "verificaComunicacaoCTF1")
	                .addActionForward("ERROR", "verificaComunicacaoCTF1")
	                .addActionForward("SEM DADOS DO PIX", STATE_ERROR)
	                .addActionForward("ERRO DE COMUNICACAO COM O CTF", STATE_ERROR)
	        );
	        addAction(new Action("verificaComunicacaoCTF1", MicVerificaComunicacaoCTF.class)
	                .addActionForward("SUCESS", "verificaConsulta")
	                .addActionForward("ERRO", STATE_ERROR)
	                .addActionForward("ERRO_RETURN_AC", STATE_ERROR)
	                .addActionForward("USER_CANCEL_1F", STATE_USER_CANCEL)
	        );
	        // IS_SEARCH ends the process as successful without showing a QR code; only
	        // IS_NOT_SEARCH continues to the payment.
	        addAction(new Action("verificaConsulta", MicVerificaExecucaoConsulta.class)
	                .addActionForward("IS_SEARCH", STATE_SUCESS)
	                .addActionForward("IS_NOT_SEARCH", "mostrarImagem")
	        );
	        addAction(new Action("mostrarImagem", MicDisplayQrCode.class)
	                .addActionForward("SUCCESS", "pagamentoPix")
	                .addActionForward("ERROR", STATE_ERROR));
	       
	        // Both results lead to hiding the QR code, so it leaves the display whether or not the
	        // payment succeeded.
	        addAction(new Action("pagamentoPix", MicPixPayment.class)
	                .addActionForward("SUCCESS", "ocultaQrCode")
	                .addActionForward("ERROR", "ocultaQrCode")
	        );
	        addAction(new Action("ocultaQrCode", MicHideQrCode.class)
	                .addActionForward(MicHideQrCode.SUCCESS, "mensagemPinpadPagamento")
	        );
	        addAction(new Action("mensagemPinpadPagamento", MicExibeMensagemPinpad.class)
	                .addActionForward("SUCCESS", "joinPagamentoPix")
                    .addActionForward("SUCCESS_BLANK_MESSAGE", "joinPagamentoPix")
	        );
	        // Unlike the first join, missing PIX data counts as success here; ERROR and a CTF
	        // communication failure hand over to the query sub-process.
	        addAction(new Action("joinPagamentoPix", MicJoinPix.class)
	                .addActionForward("SUCCESS", STATE_SUCESS)
	                .addActionForward("ERROR", "consultaPix")
	                .addActionForward("SEM DADOS DO PIX", STATE_SUCESS)
	                .addActionForward("ERRO DE COMUNICACAO COM O CTF", "consultaPix")
	        );
	        // UNNECESSARY ends in error, so after a failed join the run succeeds only when the
	        // sub-process reports SUCCESS.
	        addAction(new Action("consultaPix", MicSubProcessPixQuery.class)
	                .addActionForward("SUCCESS", STATE_SUCESS)
	                .addActionForward("UNNECESSARY", STATE_ERROR)
	                .addActionForward("ERROR", STATE_ERROR)
	                .addActionForward("USER_CANCEL", STATE_USER_CANCEL)
	        );
	        setStartKeyAction("leituraValor");	
	}

}
