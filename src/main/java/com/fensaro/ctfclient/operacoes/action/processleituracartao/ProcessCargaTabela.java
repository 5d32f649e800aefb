/*
 * Builds the pinpad table-load process as a graph of actions. Each action pairs a key with a
 * micro-operation, and each forward maps an outcome label to the next key or to a terminal state.
 * envio2M runs first, and its success, or a passing communication check after its failure, leads
 * on to persisteTabelas and then to the AID list step. The tabelas map is exposed through the
 * ICargaTabelasPinpad getter and setter, so micro-operations run by the process can read and
 * replace it.
 */
package com.fensaro.ctfclient.operacoes.action.processleituracartao;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.entrada.ICargaTabelasPinpad;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicCargaTabelaPinpad;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicEnvio2M;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicGeraListaAID;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicVerificaComunicacaoCTF;

import java.util.List;
import java.util.Map;

public class ProcessCargaTabela extends com.fensaro.ctfclient.operacoes.Process implements ICargaTabelasPinpad {

	/**
	 * Starts null and stays null until setConteudoTabelas is called, since nothing in this class
	 * fills it.
	 */
	private Map<String, List<String>> tabelas;

	public ProcessCargaTabela(ProcessConstructorArguments processConstructorArguments) {
		super(processConstructorArguments);
	}

	@Override
	public void initialize() {
		Action action;

		action = new Action("envio2M", new MicEnvio2M());
		action.addActionForward(new ActionForward("SUCESS", "persisteTabelas"));
		// A failed send does not end the process by itself: it reaches STATE_ERROR only if
		// verificaComunicacaoCTF also reports ERRO.
		action.addActionForward(new ActionForward("ERRO", "verificaComunicacaoCTF"));
		addAction(action);

		action = new Action("verificaComunicacaoCTF", new MicVerificaComunicacaoCTF());
		action.addActionForward(new ActionForward("SUCESS", "persisteTabelas"));
		action.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(action);

		action = new Action("persisteTabelas", new MicCargaTabelaPinpad());
		action.addActionForward(new ActionForward("SUCESS", "geraListaAidCargaTabela"));
		action.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(action);

		action = new Action("geraListaAidCargaTabela", new MicGeraListaAID());
		action.addActionForward("SUCCESS", STATE_SUCESS);
		// A generated list and a skipped one end the same way, in STATE_SUCESS.
		action.addActionForward("UNNECESSARY", STATE_SUCESS);
		action.addActionForward("ERROR", STATE_ERROR);
		addAction(action);

		// Every run enters at envio2M, and the key must match the one registered above.
		setStartKeyAction("envio2M");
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
