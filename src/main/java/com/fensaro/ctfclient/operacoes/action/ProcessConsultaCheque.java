/*
 * Configures a cheque-inquiry flow that collects the cheque and holder fields in a fixed order,
 * from capturaValorDocumento through capturaTelefone, then sends the inquiry and checks the
 * communication result. Capture steps move on when they report success or a filled value,
 * validation failures re-enter the same step, and USER_CANCEL from any capture step ends in
 * STATE_USER_CANCEL. The constructor puts the control object, transaction number and
 * caller-supplied operation type into the shared context before initialize registers the actions
 * and sets the start action.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaAgencia;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaBanco;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCmc7;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCnpj;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaContaCorrente;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCpf;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaDDD;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaDataCheque;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaNumeroCheque;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaPraca;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaTelefone;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaTipoDocumento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaValorDocumentoCorBan;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDataCapturaAberturaConta;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicJoinTipoDocumento;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSolicitacaoConsultaCheque;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class ProcessConsultaCheque extends com.fensaro.ctfclient.operacoes.Process {

	/**
	 * The operation type comes from the caller's operacao string, so the label written to the
	 * context depends on the caller.
	 */
	public ProcessConsultaCheque(ProcessConstructorArguments processConstructorArguments,	EntradaCTFClientCtrl ctrl, 
			int numeroTransacao, String operacao) {
		super(processConstructorArguments);
		
		Contexto.getContexto().setEntradaIntegracao(ctrl);
		Contexto.getContexto().getEntradaApiTefC().setNumeroTransacao(numeroTransacao);
		Contexto.getContexto().setTipoOperacao(operacao);
	}

	@Override
	public void initialize() {
		// This is the start action. INVALID_NUMBER re-enters it, so the value is asked for again
		// instead of ending the flow.
		Action capturaValorDocumento = new Action("capturaValorDocumento", MicCapturaValorDocumentoCorBan.class);
		capturaValorDocumento.addActionForward(new ActionForward("SUCESS", "capturaDataCheque"));
		capturaValorDocumento.addActionForward(new ActionForward("FILLED", "capturaDataCheque"));
		capturaValorDocumento.addActionForward(new ActionForward("INVALID_NUMBER", "capturaValorDocumento"));
		capturaValorDocumento.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));	
		addAction(capturaValorDocumento);
		
		// Only SUCESS moves on from the date step; INVALID_DATE loops back here.
		Action capturaDataCheque = new Action("capturaDataCheque", MicCapturaDataCheque.class);
		capturaDataCheque.addActionForward(new ActionForward("SUCESS", "capturaCmc7"));
		capturaDataCheque.addActionForward(new ActionForward("INVALID_DATE", "capturaDataCheque"));
		capturaDataCheque.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));	
		addAction(capturaDataCheque);
		
		// UNNECESSARY joins SUCESS and FILLED, so skipping the CMC7 capture does not stop the
		// flow. The bank, branch, account and cheque number captures then follow in a fixed chain.
		Action capturaCmc7 = new Action("capturaCmc7", MicCapturaCmc7.class);
		capturaCmc7.addActionForward(new ActionForward("SUCESS", "capturaBanco"));
		capturaCmc7.addActionForward(new ActionForward("FILLED", "capturaBanco"));
		capturaCmc7.addActionForward(new ActionForward("UNNECESSARY", "capturaBanco"));
		capturaCmc7.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));	
		addAction(capturaCmc7);
		
		
		Action capturaBanco = new Action("capturaBanco", MicCapturaBanco.class);
		capturaBanco.addActionForward(new ActionForward("SUCESS", "capturaAgencia"));
		capturaBanco.addActionForward(new ActionForward("FILLED", "capturaAgencia"));
		capturaBanco.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));	
		addAction(capturaBanco);
		
		Action capturaAgencia = new Action("capturaAgencia", MicCapturaAgencia.class);
		capturaAgencia.addActionForward(new ActionForward("SUCESS", "capturaContaCorrente"));
		capturaAgencia.addActionForward(new ActionForward("FILLED", "capturaContaCorrente"));
		capturaAgencia.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));	
		addAction(capturaAgencia);
		
		Action capturaContaCorrente = new Action("capturaContaCorrente", MicCapturaContaCorrente.class);
		capturaContaCorrente.addActionForward(new ActionForward("SUCESS", "capturaNumeroCheque"));
		capturaContaCorrente.addActionForward(new ActionForward("FILLED", "capturaNumeroCheque"));
		capturaContaCorrente.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));	
		addAction(capturaContaCorrente);
		
		Action capturaNumeroCheque = new Action("capturaNumeroCheque", MicCapturaNumeroCheque.class);
		capturaNumeroCheque.addActionForward(new ActionForward("SUCESS", "capturaPraca"));
		capturaNumeroCheque.addActionForward(new ActionForward("FILLED", "capturaPraca"));
		capturaNumeroCheque.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));	
		addAction(capturaNumeroCheque);
		
		Action capturaPraca = new Action("capturaPraca", MicCapturaPraca.class);
		capturaPraca.addActionForward(new ActionForward("SUCESS", "dataCapturaAberturaConta"));
		capturaPraca.addActionForward(new ActionForward("FILLED", "dataCapturaAberturaConta"));
		capturaPraca.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));	
		addAction(capturaPraca);
		
		// SUCESS_BLANK also moves on, so an empty opening date is accepted; INVALID_DATE repeats
		// the prompt.
		Action dataCapturaAberturaConta = new Action("dataCapturaAberturaConta", MicDataCapturaAberturaConta.class);
		dataCapturaAberturaConta.addActionForward(new ActionForward("SUCESS", "capturaTipoDocumento"));
		dataCapturaAberturaConta.addActionForward(new ActionForward("SUCESS_BLANK", "capturaTipoDocumento"));
		dataCapturaAberturaConta.addActionForward(new ActionForward("FILLED", "capturaTipoDocumento"));
		dataCapturaAberturaConta.addActionForward(new ActionForward("INVALID_DATE", "dataCapturaAberturaConta"));		
		dataCapturaAberturaConta.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));	
		addAction(dataCapturaAberturaConta);

		
		// Besides moving on or cancelling, this step's only other exit is ERROR_AC, which ends in
		// STATE_ERROR_INTEGRATOR_AC.
		Action capturaTipoDocumento = new Action("capturaTipoDocumento", MicCapturaTipoDocumento.class);	
		capturaTipoDocumento.addActionForward(new ActionForward("SUCESS", "joinTipoDocumento"));	
		capturaTipoDocumento.addActionForward(new ActionForward("FILLED", "joinTipoDocumento"));	
		capturaTipoDocumento.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));	
		capturaTipoDocumento.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));	
		addAction(capturaTipoDocumento);
		
		// Routes on the chosen document type to the CPF or CNPJ capture. Any further document type
		// would need its own forward key and capture action here.
		Action joinTipoDocumento = new Action("joinTipoDocumento", MicJoinTipoDocumento.class);		
		joinTipoDocumento.addActionForward(new ActionForward("SUCESS_CPF", "capturaCpf"));	
		joinTipoDocumento.addActionForward(new ActionForward("SUCESS_CNPJ", "capturaCnpj"));	
		addAction(joinTipoDocumento);
		
		// UNNECESSARY proceeds to capturaDDD as well. INVALID_CPF repeats the step and
		// INVALID_CPF_AC ends with the integrator error.
		Action capturaCpf = new Action("capturaCpf", MicCapturaCpf.class);	
		capturaCpf.addActionForward(new ActionForward("SUCCESS", "capturaDDD"));
		capturaCpf.addActionForward(new ActionForward("FILLED", "capturaDDD"));	
		capturaCpf.addActionForward(new ActionForward("UNNECESSARY", "capturaDDD"));	
		capturaCpf.addActionForward(new ActionForward("INVALID_CPF", "capturaCpf"));	
		capturaCpf.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));	
		capturaCpf.addActionForward(new ActionForward("INVALID_CPF_AC", STATE_ERROR_INTEGRATOR_AC));	
		addAction(capturaCpf);
		
		// Mirrors capturaCpf for CNPJ but has no UNNECESSARY forward. Both branches meet again at
		// capturaDDD.
		Action capturaCnpj = new Action("capturaCnpj", MicCapturaCnpj.class);	
		capturaCnpj.addActionForward(new ActionForward("SUCESS", "capturaDDD"));	
		capturaCnpj.addActionForward(new ActionForward("FILLED", "capturaDDD"));	
		capturaCnpj.addActionForward(new ActionForward("INVALID_CNPJ", "capturaCnpj"));	
		capturaCnpj.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));	
		capturaCnpj.addActionForward(new ActionForward("INVALID_CNPJ_AC", STATE_ERROR_INTEGRATOR_AC));	
		addAction(capturaCnpj);
		
		// SUCESS_BLANK skips capturaTelefone and goes straight to the inquiry. Example: on the CPF
		// path with a blank area code the flow runs joinTipoDocumento SUCESS_CPF, capturaCpf
		// SUCCESS, capturaDDD SUCESS_BLANK, solicitacaoConsultaCheque, then
		// verificaComunicaoSolicitacao.
		Action capturaDDD = new Action("capturaDDD", MicCapturaDDD.class);	
		capturaDDD.addActionForward(new ActionForward("SUCESS", "capturaTelefone"));
		capturaDDD.addActionForward(new ActionForward("SUCESS_BLANK", "solicitacaoConsultaCheque"));
		capturaDDD.addActionForward(new ActionForward("FILLED", "capturaTelefone"));	
		capturaDDD.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));	
		addAction(capturaDDD);
		
		Action capturaTelefone = new Action("capturaTelefone", MicCapturaTelefone.class);	
		capturaTelefone.addActionForward(new ActionForward("SUCESS", "solicitacaoConsultaCheque"));	
		capturaTelefone.addActionForward(new ActionForward("FILLED", "solicitacaoConsultaCheque"));	
		capturaTelefone.addActionForward(new ActionForward("USER_CANCEL", STATE_USER_CANCEL));	
		addAction(capturaTelefone);	
		
		// SUCESS and ERROR both go to the communication check, so the final state is decided there
		// and not by the request step.
		Action solicitacaoConsultaCheque = new Action("solicitacaoConsultaCheque", MicSolicitacaoConsultaCheque.class);	
		solicitacaoConsultaCheque.addActionForward(new ActionForward("SUCESS", "verificaComunicaoSolicitacao"));	
		solicitacaoConsultaCheque.addActionForward(new ActionForward("ERROR", "verificaComunicaoSolicitacao"));	
		addAction(solicitacaoConsultaCheque);	
		
		// SUCESS ends the flow successfully; ERRO ends it in STATE_ERROR_INTEGRATOR_AC with no
		// retry.
		Action verificaComunicaoSolicitacao = new Action("verificaComunicaoSolicitacao", MicVerificaComunicacaoCTF.class);	
		verificaComunicaoSolicitacao.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));	
		verificaComunicaoSolicitacao.addActionForward(new ActionForward("ERRO", STATE_ERROR_INTEGRATOR_AC));	
		addAction(verificaComunicaoSolicitacao);		
		
		setStartKeyAction("capturaValorDocumento");
		
	}		
	
}
