/*
 * Runs the DUKPT encryption process as a subprocess and maps its state to a result string. The
 * transaction number comes from the integration input when present, otherwise from the API input.
 * After the subprocess, the API output read beforehand is written back, and the RSA key identifier
 * and certificate on the API input are cleared. Any exception inside the try block is logged and
 * yields ERROR, adding a retry integration error only when none is set.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.ProcessCriptografiaDUKPT;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.servicos.OrigemTransacaoEnum;

public class MicSubProcessCriptografiaDUKPT extends MicAbstractBase {
	public static final String SUCCESS = "SUCCESS";
	public static final String ERROR = "ERROR";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String USERCANCEL_INTERNAL = "USERCANCEL_INTERNAL";

	@Override
	public String execute(Process process) throws ExcecaoNaoLocal {
		ProcessManager processManager = ProcessManager.getInstance();
		EntradaApiTefC entradaApiTefC = contexto.getEntradaApiTefC();
		SaidaApiTefC saidaApiTefC = contexto.getSaidaApiTefC();
		// With no integration input, entradaApiTefC must be non-null; this line runs before the
		// try block, so a failure here is not caught below.
		int transactionId = entradaIntegracao != null ? entradaIntegracao.getNumeroTransacao() : entradaApiTefC.getNumeroTransacao();
		
		try {

			ProcessCriptografiaDUKPT proc = new ProcessCriptografiaDUKPT(process.getProcessConstructorArguments(),
					contexto.getTipoOperacao(), entradaIntegracao, transactionId, OrigemTransacaoEnum.DEFAULT);
			proc.setActiveDialogUserCancel(false);

			processManager.subProcess(process.getIdProcess(), proc);

			// Restores only a non-null earlier output; if there was none, whatever the subprocess
			// stored stays in the context.
			if (saidaApiTefC != null)
				contexto.setSaidaApiTefC(saidaApiTefC);

			// Cleared before the state is checked, so cancel and error results also discard these
			// values.
			entradaApiTefC.setIdentificadorChaveRSA(null);
			entradaApiTefC.setCertificadoCriptografico(null);

			// estados: 3 cancelado pelo usuario, 1 erro, 5 cancelamento interno
			if (proc.getState() == Process.STATE_USER_CANCEL)
				return USER_CANCEL;
			else if (proc.getState() == Process.STATE_ERROR)
				return ERROR;
			else if (proc.getState() == Process.STATE_USER_CANCEL_INTERNAL)
				return USERCANCEL_INTERNAL;
			else 
				return SUCCESS;

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			//Erro ao gerar a chave
			if(contexto.getErroIntegracao() == null){
				contexto.setErroIntegracao(new CodigoErroIntegracao(
						CodigoErroIntegracaoEnum.TENTE_NOVAMENTE, "TENTE NOVAMENTE"));
			}
			return ERROR;
		}
	}

}
