/*
 * Runs the crediário process as a subprocess of the current one and turns its final state into a
 * result string: user cancel, error, internal cancel, or SUCCESS for every other state. The
 * subprocess is created through a public factory method from the parent's constructor arguments.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.ProcessCrediario;

/**
 * Executa ProcessCrediario
 */
public class MicSubProcessCrediario extends MicAbstractBase {
	public static final String SUCCESS = "SUCCESS";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String USER_CANCEL_INTERNAL = "USER_CANCEL_INTERNAL";
	public static final String ERROR = "ERROR";

	public String execute(Process process) throws ExcecaoNaoLocal {

		logger.info("Executando o subprocesso de crediário");

		ProcessConstructorArguments processConstructorArguments = process.getProcessConstructorArguments();

		final ProcessCrediario processCrediario = createProcessCrediario(processConstructorArguments);

		ProcessManager.getInstance().subProcess(process.getIdProcess(), processCrediario);

		contexto.setTipoOperacao(contexto.getTipoOperacao());

		// estados: 3 cancelado pelo usuario, 1 erro, 5 cancelamento interno
		if (processCrediario.getState() == Process.STATE_USER_CANCEL) {

			return USER_CANCEL;

		} else if (processCrediario.getState() == Process.STATE_ERROR) {

			return ERROR;

		} else if (processCrediario.getState() == Process.STATE_USER_CANCEL_INTERNAL) {

			return USER_CANCEL_INTERNAL;

		} else {
			// Every state not matched above, whatever its value, is reported as success.
			return SUCCESS;
		}
	}

	/**
	 * Public and non-final, so a subclass can override it to supply a different ProcessCrediario
	 * instance.
	 */
	public ProcessCrediario createProcessCrediario(final ProcessConstructorArguments processConstructorArguments) {
		return new ProcessCrediario(processConstructorArguments);
	}

}
