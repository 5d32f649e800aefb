/*
 * Builds a credit financing-consultation flow as a graph of named actions, each bound to a
 * micro-operation class plus forwards that map a result key to the next action or to a terminal
 * state. The constructor taking an EntradaCTFClientCtrl first fills the shared Contexto singleton
 * with the integration input, transaction number and credit operation type. initialize only
 * registers the graph and runs nothing itself. The main path goes from the start-of-day check
 * through amount, card validation, a 1F send, card data, plan, installments, item and cycles
 * captures to the request. A final communication check ends in STATE_SUCESS, while most failures
 * end in STATE_ERROR_INTEGRATOR_AC and cancels in STATE_USER_CANCEL.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCaptura4UltimodigitoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoSeguranca;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaEmissaoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroCiclos;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroItem;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroParcela;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroPlanoPrivateLabel;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FConsultaFinanciamentoCredito;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExecutaInicioDia;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoConsultaFinanciamentoCredito;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicValidaCartaoIntegracao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVencimentoCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaInicioDia;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaPlanoConsultaFinanciamentoCredito;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessConsultaFinanciamentoCreditoWeb extends com.fensaro.ctfclient.operacoes.Process {
	
	/**
	 * Leaves Contexto untouched, so whatever integration input and operation type the context
	 * already holds stay in effect.
	 */
	public ProcessConsultaFinanciamentoCreditoWeb(ProcessConstructorArguments processConstructorArguments){ 
		super(processConstructorArguments); 
    }
      
    public ProcessConsultaFinanciamentoCreditoWeb(ProcessConstructorArguments processConstructorArguments, EntradaCTFClientCtrl entrada){ 
		super(processConstructorArguments);
		// The input is stored as given, even when null; the null check below skips only the
		// transaction-number copy.
		Contexto.getContexto().setEntradaIntegracao(entrada);
		if(entrada != null){
			// Copies the caller's transaction number into the TefC entry held by the context, so
			// later steps read the same number.
			Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(entrada.getNumeroTransacao());
		}
		// The operation type is set to the credit description whether or not an input was given.
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_CREDITO.getDescription());
    } 
    
    @Override
    public void initialize() { 

    	// The key must equal the name of an action registered below, so renaming
    	// "verificaInicioDia" means changing both places.
    	setStartKeyAction("verificaInicioDia");
    	// One variable is reused; each addAction call receives the current instance before the
    	// variable is pointed at the next one.
    	Action action = null;
   	
    	action = new Action("verificaInicioDia", MicVerificaInicioDia.class);
    	// Forward keys are compared as written with the result key of the micro-operation; a
    	// result with no listed key has no forward from this action.
    	action.addActionForward(new ActionForward("REQUIRED", "executaInicioDia"));
    	action.addActionForward(new ActionForward("NOT_REQUIRED", "leituraValor"));

    	//Cenário da configuração manual
    	action.addActionForward(new ActionForward("CONFIG_MANUAL", "leituraValor"));
    	addAction(action); 
    	
    	action = new Action("executaInicioDia", MicExecutaInicioDia.class);
    	// After a successful start of day the flow goes on to the amount, as when none is needed.
    	action.addActionForward(new ActionForward("SUCESS", "leituraValor"));
    	// A failed start of day only checks CTF communication, and that action forwards solely to
    	// the integrator error, so this path never rejoins the flow.
    	action.addActionForward(new ActionForward("ERRO", "verificaComunicacaoCTF"));
    	addAction(action);
    	   	
    	action = new Action("verificaComunicacaoCTF", MicVerificaComunicacaoCTF.class);
    	action.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
    	action.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
    	addAction(action);
    
    	action = new Action("leituraValor", MicLeituraValor.class);
    	action.addActionForward(new ActionForward("SUCESS", "validaCartao"));
    	// FILLED, meaning the value was already provided, is routed exactly like SUCESS.
    	action.addActionForward(new ActionForward("FILLED", "validaCartao"));
    	// An invalid amount loops back to read the amount again rather than ending the flow.
    	action.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
    	action.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
    	action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
    	addAction(action);

    	//MicValidaCartaoIntegracao
    	action = new Action("validaCartao", MicValidaCartaoIntegracao.class);
    	// Only two outcomes are mapped: success goes on to the 1F send, an invalid card number
    	// ends the flow.
    	action.addActionForward(new ActionForward("SUCESS", "envio1fCredito"));
    	action.addActionForward(new ActionForward("ERRO_INVALID_NUMBER", STATE_ERROR_INTEGRATOR_AC));
    	addAction(action);
    	
       	action = new Action("envio1fCredito", MicEnvio1FConsultaFinanciamentoCredito.class);
    	action.addActionForward(new ActionForward("SUCESS", "verificaVencimento"));
    	// UNECESSARY skips the send and goes straight to the expiry step. ERRO goes through a
    	// communication check that can still rejoin, while ERRO_TRANSGENERICA takes a separate
    	// check.
    	action.addActionForward(new ActionForward("UNECESSARY", "verificaVencimento"));
    	action.addActionForward(new ActionForward("ERRO", "trataResposta1F"));
   		action.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "trataResposta1FGenerica"));
    	addAction(action);

   		// Same micro-operation class as the other communication checks, but here both outcomes end
   		// in STATE_REDIRECT.
   		action = new Action("trataResposta1FGenerica", MicVerificaComunicacaoCTF.class);   
    	action.addActionForward(new ActionForward("SUCESS", STATE_REDIRECT));
    	action.addActionForward(new ActionForward("ERRO", STATE_REDIRECT));
    	addAction(action);

       	action = new Action("trataResposta1F", MicVerificaComunicacaoCTF.class);
    	// A good communication result after a 1F error rejoins the main path at the expiry step.
    	action.addActionForward(new ActionForward("SUCESS", "verificaVencimento"));
    	action.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
    	action.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
    	addAction(action);

     	action = new Action("verificaVencimento", MicVencimentoCartao.class);
    	action.addActionForward(new ActionForward("SUCESS", "verificaEmissao"));
    	action.addActionForward(new ActionForward("FILLED", "verificaEmissao"));
    	action.addActionForward(new ActionForward("UNECESSARY", "verificaEmissao"));
    	action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
    	action.addActionForward(new ActionForward("ERRO_INVALID_DATA", STATE_ERROR_INTEGRATOR_AC));
    	action.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC", STATE_ERROR_INTEGRATOR_AC));
    	// A plain 21-year date error goes back to card validation, which resends 1F before
    	// returning here; the _AC variant ends with the integrator error instead.
    	action.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR", "validaCartao"));
    	action.addActionForward(new ActionForward("ERRO_INVALID_DATA_21YEAR_AC", STATE_ERROR_INTEGRATOR_AC));
    	addAction(action);

    	action = new Action("verificaEmissao", MicCapturaEmissaoCartao.class);
    	action.addActionForward(new ActionForward("SUCESS", "captura4UltimosDigito"));
    	action.addActionForward(new ActionForward("FILLED", "captura4UltimosDigito"));
    	// Issue-date capture rejoins the last-four-digits step on SUCESS, FILLED and UNECESSARY
    	// alike.
    	action.addActionForward(new ActionForward("UNECESSARY", "captura4UltimosDigito"));
    	action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
    	action.addActionForward(new ActionForward("ERRO_INVALID_DATA", STATE_ERROR_INTEGRATOR_AC));
    	action.addActionForward(new ActionForward("ERRO_INVALID_DATA_AC", STATE_ERROR_INTEGRATOR_AC));
    	addAction(action);
    
    	action = new Action("captura4UltimosDigito", MicCaptura4UltimodigitoCartao.class);
    	action.addActionForward(new ActionForward("SUCESS", "capturaCodigoSeguranca"));
    	// UNECESSARY continues to the security code just like SUCESS.
    	action.addActionForward(new ActionForward("UNECESSARY", "capturaCodigoSeguranca"));
    	action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
    	action.addActionForward(new ActionForward("ERRO_NOT_VALID", STATE_ERROR_INTEGRATOR_AC));
    	action.addActionForward(new ActionForward("ERRO_NOT_VALID_AC", STATE_ERROR_INTEGRATOR_AC));
    	addAction(action);
    		
    	action = new Action("capturaCodigoSeguranca", MicCapturaCodigoSeguranca.class);
    	action.addActionForward(new ActionForward("SUCESS", "verificaPlanoConsultaFinanciamento"));
    	// ERRO_IS_REQUIRED continues to the plan check like success, while the length errors below
    	// end the flow.
    	action.addActionForward(new ActionForward("ERRO_IS_REQUIRED", "verificaPlanoConsultaFinanciamento"));
    	action.addActionForward(new ActionForward("FILLED", "verificaPlanoConsultaFinanciamento"));
    	action.addActionForward(new ActionForward("INVALID_LENGTH", STATE_ERROR_INTEGRATOR_AC));
    	action.addActionForward(new ActionForward("INVALID_LENGTH_AC", STATE_ERROR_INTEGRATOR_AC));
    	action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
    	// Both cancel results, with or without a reason, end as a user cancel.
    	action.addActionForward(new ActionForward("USERCANCEL_MOTIVO", STATE_USER_CANCEL));
    	addAction(action);
    	
    	action = new Action("verificaPlanoConsultaFinanciamento", MicVerificaPlanoConsultaFinanciamentoCredito.class);
    	// Only SUCESS, FILLED and ERROR_AC are mapped for the plan check.
    	action.addActionForward(new ActionForward("SUCESS", "capturaNumeroParcela"));
    	action.addActionForward(new ActionForward("FILLED", "capturaNumeroParcela"));
    	action.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
    	addAction(action);
    	    	
    	action = new Action("capturaNumeroParcela", MicCapturaNumeroParcela.class);
    	// This step's keys are written SUCCESS and USER_CANCEL, unlike the SUCESS and USERCANCEL
    	// of the other steps, and are matched exactly as written.
    	action.addActionForward(new ActionForward("SUCCESS", "capturaNumeroPlano"));
    	action.addActionForward(new ActionForward("FILLED", "capturaNumeroPlano"));   	
    	action.addActionForward(new ActionForward("NOT_REQUIRED", "capturaNumeroPlano"));
    	action.addActionForward(new ActionForward("PARCELA_INVALIDA", STATE_ERROR_INTEGRATOR_AC));   	
    	action.addActionForward(new ActionForward("PARCELA_INVALIDA_AC", STATE_ERROR_INTEGRATOR_AC));
    	action.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));  
    	addAction(action);
    	           
    	action = new Action("capturaNumeroPlano", MicCapturaNumeroPlanoPrivateLabel.class);
    	action.addActionForward(new ActionForward("SUCESS", "capturaNumeroItem"));
    	action.addActionForward(new ActionForward("FILLED", "capturaNumeroItem"));
    	action.addActionForward(new ActionForward("NOT_REQUIRED", "capturaNumeroItem"));
    	// NUMERO_INVALIDO asks for the plan number again, while NUMERO_INVALIDO_AC ends with the
    	// integrator error.
    	action.addActionForward(new ActionForward("NUMERO_INVALIDO", "capturaNumeroPlano"));
    	action.addActionForward(new ActionForward("NUMERO_INVALIDO_AC", STATE_ERROR_INTEGRATOR_AC));
    	action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
    	addAction(action);
    	    	
    	action = new Action("capturaNumeroItem", MicCapturaNumeroItem.class);
    	action.addActionForward(new ActionForward("SUCESS", "capturaNumCiclos"));
    	action.addActionForward(new ActionForward("FILLED", "capturaNumCiclos"));
    	action.addActionForward(new ActionForward("NOT_REQUIRED", "capturaNumCiclos"));
    	// Same retry rule as the plan number: the plain invalid result repeats this capture, the
    	// _AC one ends the flow.
    	action.addActionForward(new ActionForward("NUMERO_INVALIDO", "capturaNumeroItem"));
    	action.addActionForward(new ActionForward("NUMERO_INVALIDO_AC", STATE_ERROR_INTEGRATOR_AC));
    	action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
    	addAction(action);
    	
    	action = new Action("capturaNumCiclos", MicCapturaNumeroCiclos.class);
    	action.addActionForward(new ActionForward("SUCESS", "solicitaConsultaFinanciamento"));
    	action.addActionForward(new ActionForward("FILLED", "solicitaConsultaFinanciamento"));
    	// Unlike the plan and item steps, an invalid cycle count has no retry; both variants end
    	// the flow.
    	action.addActionForward(new ActionForward("NUMERO_INVALIDO", STATE_ERROR_INTEGRATOR_AC));
    	action.addActionForward(new ActionForward("NUMERO_INVALIDO_AC", STATE_ERROR_INTEGRATOR_AC));
    	action.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
    	addAction(action);

    	action = new Action("solicitaConsultaFinanciamento", MicSolicitacaoConsultaFinanciamentoCredito.class);
    	// Both outcomes of the request go to the communication check, which alone decides the
    	// final state.
    	action.addActionForward(new ActionForward("SUCESS", "verificaComunicaoSolicitacao"));
    	action.addActionForward(new ActionForward("ERRO", "verificaComunicaoSolicitacao"));
    	addAction(action);
    	    	
    	action = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);   
    	// This forward is the only route in the flow to STATE_SUCESS.
    	action.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
    	action.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));
    	addAction(action);
    }

 
}
