/*
 * Runs a bypass transaction as a chain of steps. The constructor records the integration control
 * in Contexto, copies the transaction number into EntradaApiTefC, and, when the control object is
 * present, copies the coupon number and, only if flagged, the original NSU and the reference date;
 * it then sets the operation type. initialize wires nine steps: read the integration value, join
 * the output data, choose the credit financing type, optionally capture instalments, detect the
 * card type, run the chip or PIN sub-process, and send the bypass request. A failed request goes
 * to a communication check. Actions here take micro-operation classes rather than instances.
 */
package com.fensaro.ctfclient.operacoes.action;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroParcela;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinSaida;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraTipoFinanciamentoCredito;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValorIntegracao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoBypass;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessGoOnChip;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessLeituraPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessBypass extends com.fensaro.ctfclient.operacoes.Process {

	/**
	 * ctrl may be null; in that case only the transaction number is set and null is stored as the
	 * integration entry. Each flag gates its own copy. For example, if isNsuCTFCtrl is false, the
	 * original-transaction NSU keeps whatever value EntradaApiTefC already held.
	 */
	public ProcessBypass(ProcessConstructorArguments args, EntradaCTFClientCtrl ctrl, int numeroTransacao, ProcessConsultaCartao subProcessConsultaCartao){
		super( args );
		
		// One reference is fetched and reused, so every setter below writes to the same
		// EntradaApiTefC.
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		Contexto.getContexto().setEntradaIntegracao(ctrl);
		
		entradaApiTefC.setNumeroTransacao(numeroTransacao);
		
		if(ctrl != null){
			entradaApiTefC.setNumeroCupom(ctrl.getNumeroCupom());
			
			if(ctrl.isNsuCTFCtrl())
				entradaApiTefC.setNsuCtfTransacaoOriginal(ctrl.getNsuCTF());
			
			if(ctrl.isDataReferenciaCtrl())
				entradaApiTefC.setDataTransacao(ctrl.getDataReferencia());
		}
		
		Contexto.getContexto().setTipoOperacao(OperationEnum.OP_BYPASS.getDescription());
	
	}
	
	/**
	 * Convenience overload that passes null for the card-query sub-process.
	 */
	public ProcessBypass(ProcessConstructorArguments args, EntradaCTFClientCtrl ctrl, int numeroTransacao ){
		this(args, ctrl, numeroTransacao,null);
	}
	
	@Override
	public void initialize() {
		
		Action action =  new Action("leituraValorIntegracao", MicLeituraValorIntegracao.class);
		action.addActionForward( new ActionForward("SUCCESS", "joinSaida") );
		action.addActionForward( new ActionForward("UNECESSARY", "joinSaida") );		
		addAction(action);
		
		action =  new Action("joinSaida", MicJoinSaida.class);
		// SAIDA_NULL skips financing, instalment, card and PIN steps entirely and goes straight to
		// the request.
		action.addActionForward( new ActionForward("SAIDA_NOT_NULL", "leituraTipoFinanciamentoCredito") );
		action.addActionForward( new ActionForward("SAIDA_NULL", "solicitacaoBypass") );		
		addAction(action);
		
		action =  new Action("leituraTipoFinanciamentoCredito", MicLeituraTipoFinanciamentoCredito.class);
		// Both deferred-payment types lead to instalment capture; SUCESS_AVISTA and FILLED skip
		// it.
		action.addActionForward( new ActionForward("SUCESS_APRAZOADMINISTRADO", "capturaNumeroParcela") );
		action.addActionForward( new ActionForward("SUCESS_APRAZOLOGISTA", "capturaNumeroParcela") );
		action.addActionForward( new ActionForward("SUCESS_AVISTA", "joinCartaoGoOnChip") );
		action.addActionForward( new ActionForward("FILLED", "joinCartaoGoOnChip") );
		action.addActionForward( new ActionForward("USER_CANCEL", STATE_USER_CANCEL) );
		// A financing error ends in the integrator error state rather than the generic
		// STATE_ERROR.
		action.addActionForward( new ActionForward("ERROR", STATE_ERROR_INTEGRATOR_AC) );
		addAction(action);
		
		action =  new Action("capturaNumeroParcela", MicCapturaNumeroParcela.class);
		action.addActionForward( new ActionForward("SUCCESS", "joinCartaoGoOnChip") );
		action.addActionForward( new ActionForward("FILLED", "joinCartaoGoOnChip") );
		action.addActionForward( new ActionForward("NOT_REQUIRED", "joinCartaoGoOnChip") );
		// PARCELA_INVALIDA re-prompts by looping to this key, while PARCELA_INVALIDA_AC ends the
		// flow with the integrator error state instead.
		action.addActionForward( new ActionForward("PARCELA_INVALIDA", "capturaNumeroParcela") );
		action.addActionForward( new ActionForward("PARCELA_INVALIDA_AC", STATE_ERROR_INTEGRATOR_AC) );
		action.addActionForward( new ActionForward("USER_CANCEL", STATE_USER_CANCEL) );
		addAction(action);
		
		action =  new Action("joinCartaoGoOnChip", MicJoinCartao.class);
		// Chip cards go through GoOnChip, and magnetic or typed cards go through PIN reading.
		// ERROR here does not stop the flow; it still reaches the request, without chip or PIN
		// processing.
		action.addActionForward( new ActionForward("SUCESS_CHIPCARD", "subProcessGoOnChip") );
		action.addActionForward( new ActionForward("SUCESS_MAGNETICCARD", "subProcessLeituraPin") );
		action.addActionForward( new ActionForward("SUCESS_TYPEDCARD", "subProcessLeituraPin") );
		action.addActionForward( new ActionForward("ERROR", "solicitacaoBypass") );
		addAction(action);
		
		action =  new Action("subProcessGoOnChip", MicSubProcessGoOnChip.class);
		action.addActionForward( new ActionForward("SUCESS", "solicitacaoBypass") );
		action.addActionForward( new ActionForward("NOTREQUIRED", "solicitacaoBypass") );
		// Both cancel outcomes end in STATE_USER_CANCEL_INTERNAL, not the STATE_USER_CANCEL used
		// by the financing and instalment steps.
		action.addActionForward( new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL) );
		action.addActionForward( new ActionForward("USERCANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL) );
		action.addActionForward( new ActionForward("ERRO", STATE_ERROR));
		addAction(action);
		
		action =  new Action("subProcessLeituraPin", MicSubProcessLeituraPin.class);
		action.addActionForward( new ActionForward("SUCESS", "solicitacaoBypass") );
		action.addActionForward( new ActionForward("ERRO", STATE_ERROR));
		action.addActionForward( new ActionForward("USERCANCEL", STATE_USER_CANCEL_INTERNAL) );
		action.addActionForward( new ActionForward("NOTREQUIRED", "solicitacaoBypass") );
		addAction(action);
		
		
		action =  new Action("solicitacaoBypass", MicSolicitacaoBypass.class);
		action.addActionForward( new ActionForward("SUCESS", STATE_SUCESS) );
		// A SUCESS request ends immediately; only ERROR passes through the communication check.
		action.addActionForward( new ActionForward("ERROR", "verificaComunicaoCTF") );		
		addAction(action);
		
		action =  new Action("verificaComunicaoCTF", MicVerificaComunicacaoCTF.class);
		// The check can still finish in STATE_SUCESS. Both of its error outcomes end in the
		// integrator error state.
		action.addActionForward( new ActionForward("SUCESS", STATE_SUCESS) );
		action.addActionForward( new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC) );
		action.addActionForward( new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC) );
		addAction(action);
		
		// Every bypass starts by reading the integration value, whose SUCCESS and UNECESSARY
		// outcomes both continue to joinSaida.
		setStartKeyAction("leituraValorIntegracao");
	}

}
