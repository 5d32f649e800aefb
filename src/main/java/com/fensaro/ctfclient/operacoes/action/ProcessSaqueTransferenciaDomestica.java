/*
 * Builds a shorter graph that captures a beneficiary, a PIN code and an amount, then sends the
 * request through MicSolicitacaoSaqueTransferenciaDomestica, with no card reading or card-type
 * branching. The constructor stores entrada on the context and, when entrada is not null, sets its
 * document type to 2 and its document-type control flag to true before initialize is called.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.ContextoCTFClient;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaBeneficiarioDeposito;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCodigoPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoSaqueTransferenciaDomestica;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessSaqueTransferenciaDomestica extends com.fensaro.ctfclient.operacoes.Process {

	/**
	 * entrada may be null here: it is still stored on the context, and only the document-type
	 * settings are skipped.
	 */
	public ProcessSaqueTransferenciaDomestica(ProcessConstructorArguments processConstructorArguments, EntradaCTFClientCtrl entrada) {
		super(processConstructorArguments);

		//Setando as entradas no contexto das informacoes para que possam ser recuperados por qualquer no da operacao caso queira
		final ContextoCTFClient context = Contexto.getContexto();
		context.setEntradaIntegracao(entrada);
		
		if (entrada != null){
			entrada.setTipoDocumento(2);
			entrada.setTipoDocumentoCtrl(true);
		}
		
	}

	@Override
	public void initialize(){
		
		
		
		// Entry node, named by setStartKeyAction below. SUCCESS and UNECESSARY both move on to PIN
		// capture, while ERROR and USERCANCEL end the operation.
		Action actionCapturaBeneficiario = new Action("capturaBeneficiario", MicCapturaBeneficiarioDeposito.class); 
		actionCapturaBeneficiario.addActionForward(new ActionForward("SUCCESS", "codigoPin"));
		actionCapturaBeneficiario.addActionForward(new ActionForward("UNECESSARY", "codigoPin"));
		actionCapturaBeneficiario.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		actionCapturaBeneficiario.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(actionCapturaBeneficiario);

		// Only SUCCESS and FILLED continue, both to the amount node; USER_CANCEL ends the
		// operation.
		Action codigoPin = new Action("codigoPin", MicCapturaCodigoPin.class); 
		codigoPin.addActionForward(new ActionForward("SUCCESS", "leituraValor"));
		codigoPin.addActionForward(new ActionForward("FILLED", "leituraValor"));
		codigoPin.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));
		addAction(codigoPin);
		
		// INVALID_NUMBER loops back to this node, so the amount is asked for again.
		Action actionLeituraValor = new Action("leituraValor", MicLeituraValor.class); 
		actionLeituraValor.addActionForward(new ActionForward("SUCESS", "solicitacaoSaque"));
		actionLeituraValor.addActionForward(new ActionForward("FILLED", "solicitacaoSaque"));
		actionLeituraValor.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
		actionLeituraValor.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		actionLeituraValor.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(actionLeituraValor);

		// Only ERROR passes through the communication check; SUCCESS ends directly in
		// STATE_SUCESS.
		Action actionSolicitacao = new Action("solicitacaoSaque", MicSolicitacaoSaqueTransferenciaDomestica.class); 
		actionSolicitacao.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		actionSolicitacao.addActionForward(new ActionForward("ERROR", "verificaComunicaoSolicitacao"));
		addAction(actionSolicitacao);
		
		// Here ERRO maps to STATE_ERROR and ERRO_RETURN_AC maps to STATE_ERROR_INTEGRATOR_AC. In
		// the card-based graph's final check, ERRO maps to the integrator error instead.
		Action actionVerificaComunicacaoCTF = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);
		actionVerificaComunicacaoCTF.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		actionVerificaComunicacaoCTF.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		actionVerificaComunicacaoCTF.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(actionVerificaComunicacaoCTF);
		
		setStartKeyAction("capturaBeneficiario");
	}
}
