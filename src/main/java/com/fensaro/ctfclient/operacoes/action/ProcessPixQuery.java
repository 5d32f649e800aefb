/*
 * Runs a PIX status query as a state machine of named steps, each bound to a micro-operation class
 * with its result strings mapped to the next step or a terminal state. It reads the amount,
 * validates the query, and captures a transaction NSU only when validation asks for one. It then
 * runs the query, shows the pinpad message and joins the result, checking CTF communication only
 * when the join fails.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNsuTransacao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExibeMensagemPinpad;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinPix;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicPixQuery;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicPixQueryValidation;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;

public class ProcessPixQuery extends com.fensaro.ctfclient.operacoes.Process {
	
	public ProcessPixQuery(final ProcessConstructorArguments processConstructorArguments) {
		super(processConstructorArguments);
		// Sets the query operation type on the context at construction, before any step runs.
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_PIX_QUERY.getDescription());
	}

	@Override
	public void initialize() {
        addAction(new Action("leituraValor", MicLeituraValor.class)
                .addActionForward("INVALID_NUMBER", "leituraValor")
                .addActionForward("SUCESS", "verificaConsulta")
                .addActionForward("FILLED", "verificaConsulta")
                .addActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC)
                .addActionForward("USERCANCEL", STATE_USER_CANCEL)
        );

        // SUCCESS skips the NSU capture and queries at once; REQUEST_NSU collects the NSU first.
        addAction(new Action("verificaConsulta", MicPixQueryValidation.class)
                .addActionForward("SUCCESS", "consultaPix")
                .addActionForward("REQUEST_NSU", "capturaNsu")
        );
        // Both invalid-NSU results end as an integrator error; SUCESS and FILLED continue to the
        // query.
        addAction(new Action("capturaNsu", MicCapturaNsuTransacao.class)
                .addActionForward("SUCESS", "consultaPix")
                .addActionForward("FILLED", "consultaPix")
                .addActionForward("INVALID_NSU", STATE_ERROR_INTEGRATOR_AC)
                .addActionForward("INVALID_NSU_AC", STATE_ERROR_INTEGRATOR_AC)
                .addActionForward("USER_CANCEL", STATE_USER_CANCEL)

        );
        // SUCCESS and ERROR both show the pinpad message; only ERROR_AC ends the run at this step.
        addAction(new Action("consultaPix", MicPixQuery.class)
                .addActionForward("SUCCESS", "mensagemPinpadConsulta")
                .addActionForward("ERROR", "mensagemPinpadConsulta")
                .addActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC)
        );
        addAction(new Action("mensagemPinpadConsulta", MicExibeMensagemPinpad.class)
                .addActionForward("SUCCESS", "joinConsultaPix")
                .addActionForward("SUCCESS_BLANK_MESSAGE", "joinConsultaPix")
        );
        // Missing PIX data is taken as success; ERROR and a CTF communication failure go to the
        // communication check, whose SUCESS also ends the query as successful.
        addAction(new Action("joinConsultaPix", MicJoinPix.class)
                .addActionForward("SUCCESS", STATE_SUCESS)
                .addActionForward("SEM DADOS DO PIX", STATE_SUCESS)
                .addActionForward("ERROR", "verificaComunicacaoCTF")
                .addActionForward("ERRO DE COMUNICACAO COM O CTF", "verificaComunicacaoCTF")
        );
        
        addAction(new Action("verificaComunicacaoCTF", MicVerificaComunicacaoCTF.class)
                .addActionForward("SUCESS", STATE_SUCESS)
                .addActionForward("ERRO", STATE_ERROR)
                .addActionForward("ERRO_RETURN_AC", STATE_ERROR)
                .addActionForward("USER_CANCEL_1F", STATE_USER_CANCEL)
        );
        setStartKeyAction("leituraValor");
    }
}
