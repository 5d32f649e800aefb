/*
 * Defines the mileage-loyalty operation as a table of named actions, each running one
 * micro-operation class and mapping its result codes to the next action's name or to a terminal
 * state. The constructor stores the integration input and operation type in the object returned by
 * Contexto.getContexto() before the flow runs. The path starts at a join step, reads a value and a
 * CPF, sends a 1F request and checks communication, then joins again to price the redemption,
 * capture extra data and the PIN, and sends the redemption. Failures route to error or cancel
 * states, and some results loop back to retry a step.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCpf;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FFidelidadeMilhas;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinOperacaoResgateFidelidadeMilhas;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoResgateFidelidadeMilhas;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCapturaInformacoesAdicionais;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessFidelidadeMilhas extends Process {
	/**
	 * The integration input and operation type are stored even when entradaCTFClientCtrl is null.
	 * In that case the coupon and transaction numbers are not copied, so EntradaApiTefC keeps
	 * whatever values it already held.
	 */
	public ProcessFidelidadeMilhas(ProcessConstructorArguments constructorArgument, EntradaCTFClientCtrl entradaCTFClientCtrl , String tipoOperacao) {
		super(constructorArgument);
		Contexto.getContexto().setEntradaIntegracao(entradaCTFClientCtrl);
        Contexto.getContexto().setTipoOperacao(tipoOperacao);
        if (entradaCTFClientCtrl != null) {
        	Contexto.getContexto().getEntradaApiTefC().setNumeroCupom(entradaCTFClientCtrl.getNumeroCupom());
        	Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(entradaCTFClientCtrl.getNumeroTransacao());
        }
	}
    /**
     * Routing follows target names, so each forward target here names either an action added in
     * this method or one of the STATE_ constants; setStartKeyAction at the end picks the first
     * step.
     */
    @Override
    public void initialize() {
		Action action;
		ActionForward forward;

		// The later pricing join uses the same micro-operation class under a different name, so
		// its results route differently. Here a consultation goes straight to CPF capture and
		// skips value entry, while pricing and redemption read a value first.
		action = new Action("joinOperacaoResgateFidelidadeMilhasLeituraValor", MicJoinOperacaoResgateFidelidadeMilhas.class);
		forward = new ActionForward("SUCESS_CONSULTA_FIDELIDADE_EM_MILHAS", "capturaCpf");
		action.addActionForward(forward);	
		forward = new ActionForward("SUCESS_PRECIFICACAO_FIDELIDADE_EM_MILHAS", "leituraValor");
		action.addActionForward(forward);
		forward = new ActionForward("SUCESS_RESGATE_FIDELIDADE_EM_MILHAS", "leituraValor");
		action.addActionForward(forward);
		forward = new ActionForward("ERROR", STATE_ERROR);
		action.addActionForward(forward);
		this.addAction(action);	
		
		// The labelled block only groups one action's setup. No break targets the label, so
		// execution runs straight through every block in order.
		This: {

		action = new Action("leituraValor", MicLeituraValor.class);
		// An invalid number loops back to this same action, asking again until a valid value, a
		// user cancel or an AC error occurs.
		forward = new ActionForward("INVALID_NUMBER", "leituraValor");
		action.addActionForward(forward);
		forward = new ActionForward("SUCESS", "capturaCpf");
		action.addActionForward(forward);
		forward = new ActionForward("FILLED", "capturaCpf");
		action.addActionForward(forward);
		forward = new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC);
		action.addActionForward(forward);
		forward = new ActionForward("USERCANCEL", STATE_USER_CANCEL);
		action.addActionForward(forward);
		this.addAction(action);

		}
		
		This: {

		action = new Action("capturaCpf", MicCapturaCpf.class);
		// Three outcomes, captured, already filled and not needed, all continue to the 1F send. An
		// invalid CPF prompts again, while its AC variant ends in the integrator error state.
		forward = new ActionForward("SUCCESS", "solicita1F");
		action.addActionForward(forward);
		forward = new ActionForward("FILLED", "solicita1F");
		action.addActionForward(forward);
		forward = new ActionForward("UNNECESSARY", "solicita1F");
		action.addActionForward(forward);
		forward = new ActionForward("USER_CANCEL", STATE_USER_CANCEL);
		action.addActionForward(forward);
		forward = new ActionForward("INVALID_CPF", "capturaCpf");
		action.addActionForward(forward);
		forward = new ActionForward("INVALID_CPF_AC", STATE_ERROR_INTEGRATOR_AC);
		action.addActionForward(forward);
		this.addAction(action);

		}

		This: {

		action = new Action("solicita1F", MicEnvio1FFidelidadeMilhas.class);
		// ERRO also continues to the communication check rather than to an error state, so that
		// check decides how a failed send ends.
		forward = new ActionForward("SUCESS", "verificaComunicao1F");
		action.addActionForward(forward);
		forward = new ActionForward("UNECESSARY", "verificaComunicao1F");
		action.addActionForward(forward);
		forward = new ActionForward("ERRO", "verificaComunicao1F");
		action.addActionForward(forward);
		forward = new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC);
		action.addActionForward(forward);
		this.addAction(action);

		}
		
		This: {

		action = new Action("verificaComunicao1F", MicVerificaComunicacaoCTF.class);
		forward = new ActionForward("SUCESS", "joinOperacaoResgateFidelidadeMilhasPrecificacao");
		action.addActionForward(forward);
		// A communication error returns to the first join and restarts the flow from value reading
		// instead of ending it. ERRO_RETURN_AC, by contrast, ends the flow.
		forward = new ActionForward("ERRO", "joinOperacaoResgateFidelidadeMilhasLeituraValor");		
		action.addActionForward(forward);
		forward = new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC);
		action.addActionForward(forward);
		this.addAction(action);

		}
		
		This: {
		
		// Second join: a consultation skips the pricing request and goes to extra-data capture.
		// Pricing and redemption send a pricing request first.
		action = new Action("joinOperacaoResgateFidelidadeMilhasPrecificacao", MicJoinOperacaoResgateFidelidadeMilhas.class);
		forward = new ActionForward("SUCESS_CONSULTA_FIDELIDADE_EM_MILHAS", "capturaInformacoesAdicionais");
		action.addActionForward(forward);	
		forward = new ActionForward("SUCESS_PRECIFICACAO_FIDELIDADE_EM_MILHAS", "solicitacaoResgateFidelidadeMilhasPrecificacao");
		action.addActionForward(forward);
		forward = new ActionForward("SUCESS_RESGATE_FIDELIDADE_EM_MILHAS", "solicitacaoResgateFidelidadeMilhasPrecificacao");
		action.addActionForward(forward);
		forward = new ActionForward("ERROR", STATE_ERROR);
		action.addActionForward(forward);
		this.addAction(action);	
		
		}
		
		This: {		
		// Both results go to the communication check, which decides the outcome. Unlike the 1F
		// check, an ERRO there ends the flow instead of restarting it.
		action = new Action("solicitacaoResgateFidelidadeMilhasPrecificacao", MicSolicitacaoResgateFidelidadeMilhas.class);
		forward = new ActionForward("SUCCESS", "verificaComunicaoSolicitacaoPrecificacao");
		action.addActionForward(forward);
		forward = new ActionForward("ERROR", "verificaComunicaoSolicitacaoPrecificacao");		
		action.addActionForward(forward);
		this.addAction(action);	
		}

		This: {
		
		action = new Action("verificaComunicaoSolicitacaoPrecificacao", MicVerificaComunicacaoCTF.class);
		forward = new ActionForward("SUCESS", "capturaInformacoesAdicionais");
		action.addActionForward(forward);
		forward = new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC);		
		action.addActionForward(forward);
		forward = new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC);
		action.addActionForward(forward);
		this.addAction(action);
		
		}
		
		This: {
		// A plain user cancel and an internal cancel lead to different terminal states.
		// NOT_REQUIRED continues exactly like success.
		action = new Action("capturaInformacoesAdicionais", MicSubProcessCapturaInformacoesAdicionais.class);
		forward = new ActionForward("SUCESS", "subProcessLeituraPin");
		action.addActionForward(forward);
		forward = new ActionForward("NOT_REQUIRED", "subProcessLeituraPin");
		action.addActionForward(forward);
		forward = new ActionForward("USER_CANCEL", STATE_USER_CANCEL);
		action.addActionForward(forward);
		forward = new ActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL);
		action.addActionForward(forward);
		forward = new ActionForward("ERROR", STATE_ERROR);
		action.addActionForward(forward);
		this.addAction(action);
		}
		
		This: {

		action = new Action("subProcessLeituraPin", MicSubProcessLeituraPin.class);
		forward = new ActionForward("SUCESS", "solicitacaoResgateFidelidadeMilhas");
		action.addActionForward(forward);
		// The PIN step is optional, because NOTREQUIRED continues like success. A cancel here maps
		// to the internal cancel state, unlike the cancels in value and CPF capture.
		forward = new ActionForward("NOTREQUIRED", "solicitacaoResgateFidelidadeMilhas");
		action.addActionForward(forward);
		forward = new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL);
		action.addActionForward(forward);
		forward = new ActionForward("ERRO", STATE_ERROR);
		action.addActionForward(forward);
		this.addAction(action);
		
		}
		
		This: {
		// Reuses the request micro-operation under a second name for the actual redemption after
		// the PIN. Its results again go to a communication check.
		action = new Action("solicitacaoResgateFidelidadeMilhas", MicSolicitacaoResgateFidelidadeMilhas.class);
		forward = new ActionForward("SUCCESS", "verificaComunicaoSolicitacaoResgate");
		action.addActionForward(forward);
		forward = new ActionForward("ERROR", "verificaComunicaoSolicitacaoResgate");		
		action.addActionForward(forward);
		this.addAction(action);	
		}
		
		This: {
		// This is the only action in the flow that forwards to STATE_SUCESS, so a finished
		// operation always passes through the final redemption check.
		action = new Action("verificaComunicaoSolicitacaoResgate", MicVerificaComunicacaoCTF.class);
		forward = new ActionForward("SUCESS", STATE_SUCESS);
		action.addActionForward(forward);
		forward = new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC);		
		action.addActionForward(forward);
		forward = new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC);
		action.addActionForward(forward);
		this.addAction(action);
		}
		
		// This must match an action name registered above. The flow begins at the join that
		// decides whether a value is read before the CPF.
		this.setStartKeyAction("joinOperacaoResgateFidelidadeMilhasLeituraValor");
    }
}
