/*
 * Runs the multi-establishment lookup as a subprocess of the current process, but only when the
 * configuration enables multi-EC, and turns the outcome into one of three result strings. The
 * subprocess is built from the parent's constructor arguments and the integration input held in
 * the shared context. Any exception from it is logged and becomes ERROR.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.ProcessConsultaEstabelecimentosMultiEC;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;

public class MicSubProcessConsultaEstabelecimentosMultiEC extends MicAbstractBase {
	public static final String SUCCESS = "SUCCESS";
	public static final String ERROR = "ERROR";
	public static final String NOT_REQUIRED = "NOT_REQUIRED";

	@Override
	public String execute(Process process) throws ExcecaoNaoLocal {
		if(!config.isMultiEC()){
			return NOT_REQUIRED;
		}
		
		ProcessConsultaEstabelecimentosMultiEC processConsulta = new ProcessConsultaEstabelecimentosMultiEC(
				process.getProcessConstructorArguments(), contexto.getEntradaIntegracao());
		
		try {
			ProcessManager.getInstance().subProcess(process.getIdProcess(), processConsulta);
			
			// estado 1: erro
			if (processConsulta.getState() == Process.STATE_ERROR) {
				return ERROR;
			} else {
				return SUCCESS;
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			//Erro ao consultar estabelecimentos multiec
			if(contexto.getErroIntegracao() == null){
				// Keeps an error code already recorded, for example by the subprocess, and fills
				// in the retry code only when none exists.
				contexto.setErroIntegracao(new CodigoErroIntegracao(
						CodigoErroIntegracaoEnum.TENTE_NOVAMENTE, "TENTE NOVAMENTE"));
			}
			return ERROR;
		}
	}

}
