package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicConsultaDCC;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExecutaChangeParameter;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSelecionaMoedaDCC;

import java.util.Date;

/**
 * DCC currency inquiry. It passes a date to the parent and builds its micro-operations as
 * instances rather than classes.
 */
public class ProcessConsultaDCC extends com.fensaro.ctfclient.operacoes.Process {
	
	public ProcessConsultaDCC(ProcessConstructorArguments processConstructorArguments, Date date) {
		super(processConstructorArguments, date);
	}

	@Override	
	public void initialize() {	
			
		Action consultaMoedaDcc = new Action("consultaMoedaDcc", new MicConsultaDCC());
		// Only a confirmation question leads to currency selection. LEGACY and UNNECESSARY end
		// successfully with 0.
		consultaMoedaDcc.addActionForward("PERGUNTA_CONFIRMACAO", "selecionaMoedaDcc");
		consultaMoedaDcc.addActionForward("LEGACY", 0);
		consultaMoedaDcc.addActionForward("UNNECESSARY", 0);
		addAction(consultaMoedaDcc);
			
		Action selecionaMoedaDcc = new Action("selecionaMoedaDcc", new MicSelecionaMoedaDCC());
		selecionaMoedaDcc.addActionForward("CONFIRMED", "executaChangeParameter");
		selecionaMoedaDcc.addActionForward("UNNECESSARY", 0);
		selecionaMoedaDcc.addActionForward("LEGACY", 0);
		selecionaMoedaDcc.addActionForward("ERROR", 1);
		// An internal cancel ends with 5 and a user cancel with 3, the same split used in the card
		// inquiry flow.
		selecionaMoedaDcc.addActionForward("USER_CANCEL_INTERNAL", 5);
		selecionaMoedaDcc.addActionForward("USER_CANCEL", 3);
		addAction(selecionaMoedaDcc);
		
		Action executaChangeParameter = new Action("executaChangeParameter", new MicExecutaChangeParameter());
		executaChangeParameter.addActionForward(new ActionForward("SUCCESS", 0));
		// The key is spelled "UNECESSARY" here but "UNNECESSARY" in the actions above. Each must
		// match what its own micro-operation returns.
		executaChangeParameter.addActionForward(new ActionForward("UNECESSARY", 0));
		executaChangeParameter.addActionForward(new ActionForward("ERROR", 1));		
		addAction(executaChangeParameter);
		
		setStartKeyAction("consultaMoedaDcc");

	}

}
