/*
 * Offers to re-query a PIX payment whose previous attempt ended in a timeout or a communication
 * error. It needs a previous authorizer output in the context, asks the operator for confirmation,
 * then runs ProcessPixQuery under the parent's id. Rejections, other return codes and a refusal by
 * the operator all give UNNECESSARY, while a missing output gives ERROR.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.ProcessPixQuery;

public class MicSubProcessPixQuery extends MicAbstractBase {

	public static final String SUCCESS = "SUCCESS";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String ERROR = "ERROR";
	public static final String UNNECESSARY = "UNNECESSARY";
	
	private static final String CONFIRMATION_MSG = "TIMEOUT NA COMUNICACAO DESTE PIX. DESEJA CONSULTA-LO NOVAMENTE?";
	
	private static final int CTF_COMMUNICATION_ERROR_CODE = 10;
	private static final int CTF_TIMEOUT_CODE = 1;

	@Override
	public String execute(Process process) throws ExcecaoNaoLocal {
		
		if (contexto.getSaidaApiTefC() == null) {
			logger.info("Nao existe dados da transacao anterior, pulando consulta.");
			return ERROR;
		}
		
		int retornoTransacao = contexto.getSaidaApiTefC().getRetorno();	
		// Only return codes 1 (timeout) and 10 (communication error) lead to a query. For example,
		// a 5 is taken as a rejection and skipped.
		if ( !((retornoTransacao == CTF_TIMEOUT_CODE) || (retornoTransacao == CTF_COMMUNICATION_ERROR_CODE)) ) {
			logger.info("Nao executando consulta em transacao rejeitada.");
			return UNNECESSARY;
		}
		
		if (!process.getPerifericos().perguntaSimNao(process, CONFIRMATION_MSG)) {
			logger.info("Usuario negou a consulta da operacao pix.");
			return UNNECESSARY;
		}
		
		ProcessPixQuery processPixQuery = new ProcessPixQuery(process.getProcessConstructorArguments());		
		// The subprocess is registered under the parent's id.
		ProcessManager.getInstance().subProcess(process.getIdProcess(), processPixQuery);
		
		// The output is read again after the query, so the return code checked is the one the
		// query left in the context. The state must be success and that code must be 0 for
		// SUCCESS.
		if (processPixQuery.getState() == Process.STATE_SUCESS && contexto.getSaidaApiTefC().getRetorno() == 0 ) {
			return SUCCESS;
		} else {
			return ERROR;
		}
	}
	
}
