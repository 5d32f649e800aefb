/*
 * Defines the steps of a VcMais purchase as a table of named actions. Each action is bound to a
 * micro-operation class and to forwards that map its result key to either the next action name or
 * a terminal state constant. Control starts at leituraValor. It then runs through order ID
 * capture, CPF capture and confirmation, the 1F send and the purchase send. A final response check
 * ends the process in success, error or integrator error.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaCpf;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCaptureOrderId;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio1FVcMais;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvioTransacaoVcMais;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessConfirmaCPF;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;

public class ProcessVcMais extends com.fensaro.ctfclient.operacoes.Process {
   public ProcessVcMais(ProcessConstructorArguments processConstructorArguments) {
      super(processConstructorArguments);
   }
   
	public void initialize() {
		// An INVALID_NUMBER result loops back to leituraValor itself, so the value is read again;
		// SUCESS and FILLED both go on to order ID capture.
		addAction(new Action("leituraValor", MicLeituraValor.class).addActionForward("SUCESS", "capturaIdPedido").addActionForward("FILLED", "capturaIdPedido").addActionForward("INVALID_NUMBER", "leituraValor").addActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC).addActionForward("USERCANCEL", STATE_USER_CANCEL));
		// Both listed results continue to capturaCpf, so a needed and an unneeded order ID lead to
		// the same next step.
		addAction(new Action("capturaIdPedido", MicCaptureOrderId.class).addActionForward("SUCCESS", "capturaCpf").addActionForward("UNNECESSARY", "capturaCpf"));
		// INVALID_CPF retries this same action, while INVALID_CPF_AC ends in the integrator error
		// state instead of retrying.
		addAction(new Action("capturaCpf", MicCapturaCpf.class).addActionForward("SUCCESS", "confirmaCpf").addActionForward("FILLED", "confirmaCpf").addActionForward("USER_CANCEL", STATE_USER_CANCEL).addActionForward("INVALID_CPF", "capturaCpf").addActionForward("INVALID_CPF_AC", STATE_ERROR_INTEGRATOR_AC));
		addAction(new Action("confirmaCpf", MicSubProcessConfirmaCPF.class).addActionForward("SUCCESS", "envio1FVcMais").addActionForward("CAPTURA_NAO_CONFIRMADA", STATE_USER_CANCEL).addActionForward("ERROR", STATE_ERROR));
		Action action = new Action("envio1FVcMais", MicEnvio1FVcMais.class);
		action.addActionForward(new ActionForward("SUCESS", "envioTransacaoCompraVcMais"));
		action.addActionForward(new ActionForward("UNECESSARY", "envioTransacaoCompraVcMais"));
		// Both error results of the 1F send go to trataResposta1F rather than straight to a
		// terminal state, while the card re-read and table-load results go on to the purchase
		// send.
		action.addActionForward(new ActionForward("ERRO", "trataResposta1F"));
		action.addActionForward(new ActionForward("ERRO_TRANSGENERICA", "trataResposta1F"));
		action.addActionForward(new ActionForward("REFAZER_LEITURA_CARTAO", "envioTransacaoCompraVcMais"));
		action.addActionForward(new ActionForward("SOLICITA_CARGA_TABELA", "envioTransacaoCompraVcMais"));
		addAction(action);
		Action trataResposta1FAction = new Action("trataResposta1F", MicVerificaComunicacaoCTF.class);
		// This check reuses MicVerificaComunicacaoCTF, but SUCESS and ERRO both end in
		// STATE_REDIRECT here, unlike the final check below.
		trataResposta1FAction.addActionForward(new ActionForward("SUCESS", STATE_REDIRECT));
		trataResposta1FAction.addActionForward(new ActionForward("ERRO", STATE_REDIRECT));
		trataResposta1FAction.addActionForward(new ActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		trataResposta1FAction.addActionForward(new ActionForward("USER_CANCEL_1F", STATE_USER_CANCEL));
		addAction(trataResposta1FAction);
		// SUCCESS and ERROR lead to the same response check, and that check picks the terminal
		// state.
		addAction(new Action("envioTransacaoCompraVcMais", MicEnvioTransacaoVcMais.class).addActionForward("SUCCESS", "trataRespostaPagamentoVcMais").addActionForward("ERROR", "trataRespostaPagamentoVcMais"));
		addAction(new Action("trataRespostaPagamentoVcMais", MicVerificaComunicacaoCTF.class).addActionForward("SUCESS", STATE_SUCESS).addActionForward("ERRO", STATE_ERROR).addActionForward("ERRO_RETURN_AC", STATE_ERROR_INTEGRATOR_AC));
		setStartKeyAction("leituraValor");
	}
}
