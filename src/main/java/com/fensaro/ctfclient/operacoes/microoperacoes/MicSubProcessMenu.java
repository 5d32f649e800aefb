/*
 * Runs the menu subprocess stored in the context under the current process and maps its numeric
 * state to a result. State 3 also marks the parent as user-cancelled, state 1 becomes ERRO, and
 * every other state, including unknown ones, becomes SUCESS.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessManager;

public class MicSubProcessMenu extends MicAbstractBase {

	public static final String SUCESS = "SUCESS";
	public static final String USERCANCEL = "USERCANCEL";
	public static final String ERRO = "ERRO";

	@Override	
	public String execute(Process process) throws ExcecaoNaoLocal {
		//apenas executa o subprocesso do menu configurado no contexto e le seu estado
		Process subProcess = (Process) contexto.getSubProcess();
		ProcessManager pm = ProcessManager.getInstance();
		pm.subProcess(process.getIdProcess(), subProcess);
		switch(subProcess.getState()){
			case 3:
				process.setState(Process.STATE_USER_CANCEL);
				return USERCANCEL;
			case 1:
				return ERRO;
			default:
				return SUCESS;
		}
	}

}
