/*
 * Configures a card-account inquiry that captures a CPF, confirms it and sends the request. A
 * failed request goes to the communication check, whose outcomes both end in STATE_REDIRECT. When
 * a control object is given, the constructor copies it, its operation and its document type into
 * the shared context.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCpf;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoContaCartao;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessConfirmaCPF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessConsultaContaCartao extends com.fensaro.ctfclient.operacoes.Process {
	

	
	public ProcessConsultaContaCartao(ProcessConstructorArguments processConstructorArguments,	EntradaCTFClientCtrl ctrl) {
		super(processConstructorArguments);
		
		// With a null ctrl the context is left as it was, so the actions work with whatever it
		// already holds.
		if (ctrl != null){
			Contexto.getContexto().setEntradaIntegracao(ctrl);
		
			// o default do tipo de documento e CPF
			if (!ctrl.isTipoDocumentoCtrl()) {
				// The default has to be written into ctrl before the lines below copy
				// ctrl.getTipoDocumento() into the context. Otherwise the context would receive
				// whatever ctrl held while isTipoDocumentoCtrl() was false.
				ctrl.setTipoDocumento(2);
			}
			
			Contexto.getContexto().setOperacao(ctrl.getOperacao());			
			Contexto.getContexto().getEntradaApiTefC().setTipoDocumento(ctrl.getTipoDocumento());			
			Contexto.getContexto().setOperacao(ctrl.getOperacao());
		}

	}

	public void initialize() {	
				
			// FILLED skips the confirmation and goes straight to the request, while SUCCESS and
			// UNNECESSARY both pass through confirmaCpf.
			Action capturaCpf = new Action("capturaCpf", MicCapturaCpf.class);		
			capturaCpf.addActionForward(new ActionForward("SUCCESS", "confirmaCpf"));
			capturaCpf.addActionForward(new ActionForward("FILLED", "solicitacao"));
			capturaCpf.addActionForward(new ActionForward("UNNECESSARY", "confirmaCpf"));	
			capturaCpf.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));	
			capturaCpf.addActionForward(new ActionForward("INVALID_CPF", "capturaCpf"));		
			capturaCpf.addActionForward(new ActionForward("INVALID_CPF_AC", STATE_ERROR_INTEGRATOR_AC));	
			addAction(capturaCpf);
			
			// A capture the user does not confirm ends as a user cancel rather than asking for the
			// CPF again.
			Action confirmaCpf = new Action("confirmaCpf", MicSubProcessConfirmaCPF.class);
			confirmaCpf.addActionForward(new ActionForward("SUCCESS", "solicitacao"));
			confirmaCpf.addActionForward(new ActionForward("CAPTURA_NAO_CONFIRMADA", STATE_USER_CANCEL));
			confirmaCpf.addActionForward(new ActionForward("ERROR", STATE_ERROR));	
			addAction(confirmaCpf);
					
			Action solicitacao = new Action("solicitacao", MicSolicitacaoContaCartao.class);
			solicitacao.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
			solicitacao.addActionForward(new ActionForward("ERROR", "trataRespostaConsulta"));	
			addAction(solicitacao);
			
			// Both outcomes map to STATE_REDIRECT, so the result of this check does not change the
			// next state.
			Action trataRespostaConsulta = new Action("trataRespostaConsulta", MicVerificaComunicacaoCTF.class);
			trataRespostaConsulta.addActionForward(new ActionForward("SUCESS", STATE_REDIRECT));
			trataRespostaConsulta.addActionForward(new ActionForward("ERRO", STATE_REDIRECT));	
			addAction(trataRespostaConsulta);					
			
			setStartKeyAction("capturaCpf");			
			
	}	
		
}
