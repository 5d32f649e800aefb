/*
 * Registers the same three-step chain of table-load preparation, sub-process and PIN disabling,
 * using micro-operation instances, and starts at preparaCargaTabelasManual.
 */
package com.fensaro.ctfclient.operacoes.action;

import com.fensaro.ctfclient.operacoes.Action;
import com.fensaro.ctfclient.operacoes.ActionForward;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicDesabilitaPIN;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicPreparaCargaTabelasManual;
import com.fensaro.ctfclient.operacoes.microoperacoes.MicSubProcessCargaTabela;

public class ProcessCargaTabelaMenu extends com.fensaro.ctfclient.operacoes.Process {

	public ProcessCargaTabelaMenu(ProcessConstructorArguments args) {
		super(args);
	}
	
	@Override
	public void initialize() {
		Action execucao = new Action("preparaCargaTabelasManual", new MicPreparaCargaTabelasManual());
		execucao.addActionForward(new ActionForward("SUCCESS", "subProcessCargaTabela"));
		addAction(execucao);
		
		// A sub-process ERRO ends directly in STATE_ERROR, and USERCANCEL ends in
		// STATE_USER_CANCEL; both skip PIN disabling, which runs only after SUCESS.
		execucao = new Action("subProcessCargaTabela", new MicSubProcessCargaTabela());
		execucao.addActionForward(new ActionForward("SUCESS", "desabilitaPin"));
		execucao.addActionForward(new ActionForward("USERCANCEL", STATE_USER_CANCEL));
		execucao.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(execucao);
		
		execucao = new Action("desabilitaPin", new MicDesabilitaPIN());
		execucao.addActionForward(new ActionForward("SUCESS", STATE_SUCESS));
		execucao.addActionForward(new ActionForward("ERRO", STATE_ERROR));
		addAction(execucao);
		
		setStartKeyAction("preparaCargaTabelasManual");
	}

}
