/*
 * Runs the credit installment simulation when the authorizer output allows installments, and maps
 * the result to a string. The minimum and maximum installment counts are read from the current
 * output first. If both are zero or negative, or the data is invalid, the step is skipped with
 * UNNECESSARY. A simulation error becomes ERROR or ERROR_IGNORED depending on the output's flag
 * for checking the query return. On success, the output captured before the simulation is put back
 * into the context.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.util.apitef.ParcelUtils;
import br.com.minonia.util.exceptions.InvalidCtfDataException;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessConstructorArguments;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.ProcessSimulacaoCrediarioCredito;

public class MicSubProcessSimulacaoCrediario extends MicAbstractBase {

	public static final String SUCCESS = "SUCCESS";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String USER_CANCEL_INTERNAL = "USER_CANCEL_INTERNAL";
	public static final String ERROR = "ERROR";
	public static final String ERROR_IGNORED = "ERROR_IGNORED";
	public static final String UNNECESSARY = "UNNECESSARY";
	
	@Override
	public String execute(Process process) throws ExcecaoNaoLocal {
		SaidaApiTefC saida = contexto.getSaidaApiTefC();
		
		try {
			int minParcelas = ParcelUtils.getMininumParcels(saida);
			int maxParcelas = ParcelUtils.getMaximumParcels(saida);
			
			// The simulation runs if either limit is positive. Example: min 0 and max 0 skip it,
			// while min 0 and max 12 run it.
			if (minParcelas <= 0 && maxParcelas <= 0) {
				logger.info("Número de parcelas (SC0499) enviado zerado ou negativo, pulando simulação");
				return UNNECESSARY;
			}
			
		} catch (InvalidCtfDataException e) {
			logger.info("Pulando simulação de crediário: " + e.getMessage());
			return UNNECESSARY;
		}
		
		logger.info("Executando o subprocesso simulação de crediário");
		
		// The subprocess is built through a protected factory method, so a subclass can supply
		// another instance without changing this flow.
		ProcessSimulacaoCrediarioCredito pSimulacao = createProcessSimulacaoCrediarioCredito(process.getProcessConstructorArguments());
		ProcessManager.getInstance().subProcess(process.getIdProcess(), pSimulacao);
		contexto.setTipoOperacao(contexto.getTipoOperacao());
	
		if( pSimulacao.getState() == Process.STATE_USER_CANCEL ) {
			return USER_CANCEL;
		} else if( pSimulacao.getState() == Process.STATE_ERROR ) {
			// The same saida captured before the run decides whether a failed simulation stops the
			// flow (ERROR) or is passed over (ERROR_IGNORED).
			if (saida.isCriticarRetornoConsulta()) {
				return ERROR;
			} else {
				return ERROR_IGNORED;
			}
		} else if( pSimulacao.getState() == Process.STATE_USER_CANCEL_INTERNAL ) {
			return USER_CANCEL_INTERNAL;
		}
		
		// Whatever output the simulation left in the context is replaced by the earlier one on
		// this path.
		contexto.setSaidaApiTefC(saida);
		return SUCCESS;
	}

	protected ProcessSimulacaoCrediarioCredito createProcessSimulacaoCrediarioCredito(ProcessConstructorArguments processArgs) {
		return new ProcessSimulacaoCrediarioCredito(processArgs);
	}
	
}
