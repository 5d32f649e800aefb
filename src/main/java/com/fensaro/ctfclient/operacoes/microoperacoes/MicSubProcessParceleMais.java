/*
 * Sends the transaction through the Parcele Mais subprocess and maps its final state to a result
 * string. The context is flagged as a generic transaction first, so a later card-read step that
 * finds a card already read returns FILLED instead of reading again. The authorizer output is
 * saved before the run and put back on cancel or error, so only a successful run keeps the
 * subprocess output.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.ProcessParceleMais;

public class MicSubProcessParceleMais extends MicAbstractBase {
	
	public static final String SUCCESS = "SUCCESS";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String USER_CANCEL_INTERNAL = "USER_CANCEL_INTERNAL";
	public static final String ERROR = "ERROR";

	@Override
	public String execute(Process process) throws ExcecaoNaoLocal {
		logger.info("Redirecionando para o fluxo Parcele Mais");
		ProcessManager pm = ProcessManager.getInstance();
		ProcessParceleMais processParceleMais = new ProcessParceleMais(process.getProcessConstructorArguments());
		contexto.setTransacaoGenerica(true);
		processParceleMais.setActiveDialogUserCancel(false);
		SaidaApiTefC saidaTemp = contexto.getSaidaApiTefC();
		pm.subProcess(process.getIdProcess(), processParceleMais);
		// The subprocess error and the error-code reset to -1 are applied to every outcome, before
		// the state is checked.
		process.setErro(processParceleMais.getErro());
		contexto.setErrorCode(-1);
		if( processParceleMais.getState() == Process.STATE_USER_CANCEL ) {
			contexto.setSaidaApiTefC(saidaTemp);
			return USER_CANCEL;
		} else if( processParceleMais.getState() == Process.STATE_ERROR ) {
			contexto.setSaidaApiTefC(saidaTemp);
			return ERROR;
		} else if( processParceleMais.getState() == Process.STATE_USER_CANCEL_INTERNAL ) {
			contexto.setSaidaApiTefC(saidaTemp);
			return USER_CANCEL_INTERNAL;
		} else {
			return SUCCESS;
		}
	}
	
}
