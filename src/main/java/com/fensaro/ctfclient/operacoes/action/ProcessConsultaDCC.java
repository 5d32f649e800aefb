/*
 * Configures a DCC currency flow: a query decides whether a currency choice is needed, a selection
 * step asks for it, and executaChangeParameter applies a confirmed choice. Unlike the other
 * processes it passes a Date to the superclass, writes nothing to the shared context in its
 * constructor, and builds each Action from a micro-operation instance rather than a class.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicConsultaDCC;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicExecutaChangeParameter;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSelecionaMoedaDCC;

import java.util.Date;

public class ProcessConsultaDCC extends com.fensaro.ctfclient.operacoes.Process {
	
	public ProcessConsultaDCC(ProcessConstructorArguments processConstructorArguments, Date date) {
		super(processConstructorArguments, date);
	}

	@Override	
	public void initialize() {	
			
		// PERGUNTA_CONFIRMACAO is the only key that leads on to selection; LEGACY and UNNECESSARY
		// end the flow as a success without asking.
		Action consultaMoedaDcc = new Action("consultaMoedaDcc", new MicConsultaDCC());
		consultaMoedaDcc.addActionForward("PERGUNTA_CONFIRMACAO", "selecionaMoedaDcc");
		consultaMoedaDcc.addActionForward("LEGACY", STATE_SUCESS);
		consultaMoedaDcc.addActionForward("UNNECESSARY", STATE_SUCESS);
		addAction(consultaMoedaDcc);
			
		Action selecionaMoedaDcc = new Action("selecionaMoedaDcc", new MicSelecionaMoedaDCC());
		// Only CONFIRMED goes on to apply the change; every other mapped key ends the flow at this
		// step.
		selecionaMoedaDcc.addActionForward("CONFIRMED", "executaChangeParameter");
		selecionaMoedaDcc.addActionForward("UNNECESSARY", STATE_SUCESS);
		selecionaMoedaDcc.addActionForward("LEGACY", STATE_SUCESS);
		selecionaMoedaDcc.addActionForward("ERROR", STATE_ERROR);
		selecionaMoedaDcc.addActionForward("USER_CANCEL_INTERNAL", STATE_USER_CANCEL_INTERNAL);
		selecionaMoedaDcc.addActionForward("USER_CANCEL", STATE_USER_CANCEL);
		addAction(selecionaMoedaDcc);
		
		Action executaChangeParameter = new Action("executaChangeParameter", new MicExecutaChangeParameter());
		// UNECESSARY also counts as success, so at this step only ERROR fails the flow.
		executaChangeParameter.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		executaChangeParameter.addActionForward(new ActionForward("UNECESSARY", STATE_SUCESS));
		executaChangeParameter.addActionForward(new ActionForward("ERROR", STATE_ERROR));		
		addAction(executaChangeParameter);
		
		setStartKeyAction("consultaMoedaDcc");

	}

}
