/*
 * Validates the pinpad tables first and sends and persists new ones only when validation asks for
 * a load. micValidaTabelasPin is the hub. CARGA_TABELAS_NECESSARIA leads through envio2M, with
 * verificaComunicacaoCTF as the fallback, to persisteTabelas. CONFIGURE_PINPAD runs
 * configurarPinpad, whose success returns to validation. The table map is held in the tabelas
 * field and shared with micro-operations through the ICargaTabelasPinpad getter and setter.
 */
package com.fensaro.ctfclient.operacoes.action.processleituracartao;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.entrada.ICargaTabelasPinpad;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCargaTabelaPinpad;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicConfigurePinpad;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio2M;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicValidaTabelasPin;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;

import java.util.List;
import java.util.Map;

public class ProcessCargaTabelaPreemptiva extends com.fensaro.ctfclient.operacoes.Process implements ICargaTabelasPinpad {

	private Map<String, List<String>> tabelas;

	public ProcessCargaTabelaPreemptiva(ProcessConstructorArguments processConstructorArguments) {
		super(processConstructorArguments);
	}

	@Override
	public void initialize() {
		Action action;

		action = new Action("micValidaTabelasPin", new MicValidaTabelasPin());
		action.addActionForward(new ActionForward("CARGA_TABELAS_NECESSARIA", "envio2M"));
		action.addActionForward(new ActionForward("SUCCESS", STATE_SUCESS));
		action.addActionForward(new ActionForward("UNNECESSARY", STATE_SUCESS));
		action.addActionForward(new ActionForward("ERROR", STATE_ERROR));
		// Configuration loops back to validation, so micMicValidaTabelasPin can run several times
		// in one process if it keeps answering CONFIGURE_PINPAD.
		action.addActionForward(new ActionForward("CONFIGURE_PINPAD", "configurarPinpad"));
		addAction(action);

		action = new Action("configurarPinpad", new MicConfigurePinpad());
		action.addActionForward(new ActionForward(MicConfigurePinpad.SUCCESS, "micValidaTabelasPin"));
		action.addActionForward(new ActionForward(MicConfigurePinpad.ERROR, 1));
		action.addActionForward(new ActionForward(MicConfigurePinpad.USER_CANCEL, 3));
		addAction(action);

		action = new Action("envio2M", new MicEnvio2M());
		action.addActionForward(new ActionForward("SUCESS", "persisteTabelas"));
		action.addActionForward(new ActionForward("ERRO", "verificaComunicacaoCTF"));
		addAction(action);

		// Reached only after envio2M reports ERRO; a SUCESS here still continues to
		// persisteTabelas.
		action = new Action("verificaComunicacaoCTF", new MicVerificaComunicacaoCTF());
		action.addActionForward(new ActionForward("SUCESS", "persisteTabelas"));
		action.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(action);

		action = new Action("persisteTabelas", new MicCargaTabelaPinpad());
		action.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		// Both persist outcomes end in STATE_SUCESS, so once tables are sent the process cannot
		// end in an error from this step.
		action.addActionForward(new ActionForward("ERRO", STATE_SUCESS));
		addAction(action);

		// Validation comes first, so nothing is sent when the tables already pass or are not
		// needed.
		setStartKeyAction("micValidaTabelasPin");
	}

	@Override
	public Map<String, List<String>> getConteudoTabelas() {
		return tabelas;
	}

	@Override
	public void setConteudoTabelas(Map<String, List<String>> mapaTabelas) {
		this.tabelas = mapaTabelas;
	}
}
