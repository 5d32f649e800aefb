/*
 * Builds the state graph for a domestic transfer query: depositor capture, then amount reading,
 * then the query itself. The constructor hands the whole incoming request to the shared Contexto
 * as the integration entry. initialize wires each micro-operation's result names to the next
 * action key or to a terminal state, and sets capturaDepositante as the start.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCapturaDepositanteTransferenciaDomestica;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicConsultaTransferenciaDomestica;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicLeituraValor;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

/**
 * Classe utilizada para iniciar as acoes que serao utilizadas
 * no processo de consulta transferencia domestica
 *
 */

public class ProcessConsultaTransferenciaDomestica extends com.fensaro.ctfclient.operacoes.Process {


	// Construtor
	public ProcessConsultaTransferenciaDomestica(ProcessConstructorArguments processConstructorArguments, EntradaCTFClientCtrl pEntradaTranscaoC) {

		super(processConstructorArguments);
		// Stores the request object in the shared context so the micro-operations below can read
		// the transaction data from there.
		Contexto.getContexto().setEntradaIntegracao(pEntradaTranscaoC);
	}

	/**
	 * Inicializa as acoes que serao utilizadas neste processo.
	 *
	 * @see com.fensaro.ctfclient.operacoes.Process#initialize()
	 */
	@Override
	public void initialize() {

		Action capturaDepositanteTransfDomestica = new Action("capturaDepositante", MicCapturaDepositanteTransferenciaDomestica.class);
		capturaDepositanteTransfDomestica.addActionForward(new ActionForward("SUCCESS", "leituraValor"));
		// If depositor capture is not needed, the flow moves on to amount reading just as it does
		// on success.
		capturaDepositanteTransfDomestica.addActionForward(new ActionForward("UNECESSARY", "leituraValor"));
		capturaDepositanteTransfDomestica.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		capturaDepositanteTransfDomestica.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(capturaDepositanteTransfDomestica);

		Action leituraValor =  new Action("leituraValor", MicLeituraValor.class);
		leituraValor.addActionForward(new ActionForward("SUCESS", "consultaTransfDomestica"));
		leituraValor.addActionForward(new ActionForward("FILLED", "consultaTransfDomestica"));
		// An invalid amount repeats the reading step until a usable value or a cancel comes back.
		leituraValor.addActionForward(new ActionForward("INVALID_NUMBER", "leituraValor"));
		leituraValor.addActionForward(new ActionForward("ERROR_AC", STATE_ERROR_INTEGRATOR_AC));
		leituraValor.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		addAction(leituraValor);

		Action consultaTransfDomestica =  new Action("consultaTransfDomestica", MicConsultaTransferenciaDomestica.class);
		// A successful query ends the process at once; only an error goes through the
		// communication check.
		consultaTransfDomestica.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		consultaTransfDomestica.addActionForward(new ActionForward("ERROR", "trataRespostaConsulta"));
		addAction(consultaTransfDomestica);

		Action trataRespostaConsulta = new Action("trataRespostaConsulta", MicVerificaComunicacaoCTF.class);
		// Both outcomes of the check end in STATE_REDIRECT, so after a query error the process
		// redirects whatever the check finds.
		trataRespostaConsulta.addActionForward(new ActionForward("SUCESS", STATE_REDIRECT));
		trataRespostaConsulta.addActionForward(new ActionForward("ERRO", STATE_REDIRECT));
		addAction(trataRespostaConsulta);

		// Begins at depositor capture, not at amount reading as in the phone credit process.
		setStartKeyAction("capturaDepositante");
	}
}
