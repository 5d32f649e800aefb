/*
 * Defines an easy-redemption flow as named actions linked by result-based forwards. The
 * constructor only stores the transaction number in the shared context. A run first checks whether
 * an amount is required, then captures the CPF and sends a 1F. After communication and PIN checks,
 * it requests the redemption. That request may loop through additional-information capture before
 * a final communication check picks the terminal STATE_ constant.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCpf;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FCreditoCombustivel;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoResgateFacil;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCapturaInformacoesAdicionais;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaValor;

public class ProcessResgateFacil extends com.fensaro.ctfclient.operacoes.Process {

	public ProcessResgateFacil(ProcessConstructorArguments args, int numeroTransacao) {
		super(args);
		Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(numeroTransacao);
	}

	public void initialize() {
        
        Action action;
        
        // REQUERIDO leads to amount entry, while NAO_REQUERIDO skips it and goes straight to CPF
        // capture.
        action = new Action("verificaValor", MicVerificaValor.class);
		action.addActionForward(new ActionForward("REQUERIDO", "leituraValor"));
		action.addActionForward(new ActionForward("NAO_REQUERIDO", "capturaCpf"));
		addAction(action);
        
        action = new Action("leituraValor", MicLeituraValor.class);
        // INVALID_NUMBER re-asks for the amount, and ERROR_AC ends the run in the integrator error
        // state.
        action.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
        action.addActionForward(new ActionForward("SUCESS", "capturaCpf"));
        action.addActionForward(new ActionForward("FILLED", "capturaCpf"));
        
        action.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
        
        action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
        addAction(action);
        
        action = new Action("capturaCpf", MicCapturaCpf.class);
        // SUCCESS, FILLED and UNNECESSARY all proceed to the 1F send. INVALID_CPF repeats the
        // prompt, while INVALID_CPF_AC ends the run instead.
        action.addActionForward(new ActionForward("SUCCESS", "solicita1F"));
        action.addActionForward(new ActionForward("FILLED", "solicita1F"));
        action.addActionForward(new ActionForward("UNNECESSARY", "solicita1F"));
        action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
        action.addActionForward(new ActionForward("INVALID_CPF", "capturaCpf"));
        action.addActionForward(new ActionForward("INVALID_CPF_AC", STATE_ERROR_INTEGRATOR_AC));
        addAction(action);        

 		action = new Action("solicita1F", MicEnvio1FCreditoCombustivel.class);
		// SUCESS, UNECESSARY and ERRO all go to the same communication check. Only
		// ERRO_TRANSGENERICA takes a different route.
		action.addActionForward(new ActionForward("SUCESS", "verificaComunicao1F"));
		action.addActionForward(new ActionForward("UNECESSARY", "verificaComunicao1F"));
		action.addActionForward(new ActionForward("ERRO", "verificaComunicao1F"));
		action.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "trataResposta1FGenerica"));
		addAction(action);

		// Trata a resposta do 1F generico
		action = new Action("trataResposta1FGenerica", MicVerificaComunicacaoCTF.class);
		// After a generic-transaction 1F error, both results of the check end in STATE_REDIRECT,
		// so the PIN and redemption steps are skipped.
		action.addActionForward(new ActionForward("SUCESS", STATE_REDIRECT));
		action.addActionForward(new ActionForward("ERRO", STATE_REDIRECT));
		addAction(action);
		
		// Verificacao comunicao com CTF
		action = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
		// ERRO ends in STATE_ERROR and ERRO_RETURN_AC in the integrator error state; only SUCESS
		// reaches PIN capture.
		action.addActionForward(new ActionForward("SUCESS", "subProcessLeituraPin"));
		action.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		action.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);

		// Leitura do PIN
        action = new Action("subProcessLeituraPin", MicSubProcessLeituraPin.class);
		action.addActionForward(new ActionForward("SUCESS", "solicitaResgateFacil"));
		action.addActionForward(new ActionForward("NOTREQUIRED", "solicitaResgateFacil"));
		// Cancelling at the PIN ends in the internal cancel state, unlike cancels at amount or CPF
		// capture, which use STATE_USER_CANCEL.
		action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL));
		action.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(action);
				
		// Solicitacao do resgate
		action = new Action("solicitaResgateFacil", MicSolicitacaoResgateFacil.class);
		action.addActionForward(new ActionForward("SUCCESS", "verificaComunicaoSolicitacao"));
		action.addActionForward(new ActionForward("ERROR", "verificaComunicaoSolicitacao"));
		// INFORMACOES_ADICIONAIS sends control to extra data capture, whose SUCESS and
		// NOT_REQUIRED both return here. The request is therefore issued again and can repeat
		// while this result keeps coming back.
		action.addActionForward(new ActionForward("INFORMACOES_ADICIONAIS", "capturaInformacoesAdicionais"));
		addAction(action);
 
		action = new Action("capturaInformacoesAdicionais", MicSubProcessCapturaInformacoesAdicionais.class);
		action.addActionForward(new ActionForward("SUCESS", "solicitaResgateFacil"));
		action.addActionForward(new ActionForward("NOT_REQUIRED", "solicitaResgateFacil"));
		action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(action);

		// Verificacao comunicao com CTF
		action = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
		action.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		action.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
		addAction(action);
       
        setStartKeyAction("verificaValor");
	}

}
