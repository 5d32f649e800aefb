/*
 * Runs the cell-phone credit process as a subprocess, choosing its constructor by whether the
 * transaction came through integration or the application. On the integration path the requested
 * credit operation is first remapped to its cell-phone counterpart. Secure pinpad communication is
 * switched off around the subprocess call. The finished subprocess is then stored in the context,
 * and its numeric state is reduced to SUCCESS, USER_CANCEL or ERROR.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.operacoes.action.ProcessCreditoCelular;
import com.fensaro.ctfclient.tools.devices.emvfull.GenericPinpadController;
import com.fensaro.ctfclient.tools.devices.emvfull.ProtocoloBibliotecaCompartilhada;

/**
 * Executa o subprocesso de credito celular
 *
 */
public class MicSubProcessCreditoCelular extends MicAbstractBase {
	public static final String SUCCESS = "SUCCESS";
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String ERROR = "ERROR";

	@Override
	public String execute(Process process) throws ExcecaoNaoLocal {

		final ProcessManager processManager = ProcessManager.getInstance();

		final EntradaApiTefC entradaApiTefC = contexto.getEntradaApiTefC();

		// The integration constructor takes the integration input and the API transaction number;
		// the application constructor takes the number and amount from the API input. Both paths
		// read entradaApiTefC, so it must be non-null.
		ProcessCreditoCelular processCreditoCelular;
		
		//Transação via integração
		if (entradaIntegracao != null) {
			//SetTipoTransacao pra uma das operações específicas de crédito em celular
			if (entradaIntegracao.getOperacao() == OperationEnum.OP_CREDITO.getKey()) {
				// Rewrites the operation on the shared integration input in place, so later steps
				// also see the cell-phone variant. Operations other than these three are left as
				// they are.
				entradaIntegracao.setOperacao(OperationEnum.OP_CREDITO_CELULAR_AVISTA.getKey());
			} else if (entradaIntegracao.getOperacao() == OperationEnum.OP_CRED_PARC_SEM_JUROS.getKey()) {
				entradaIntegracao.setOperacao(OperationEnum.OP_CREDITO_CELULAR_PARC_LOJISTA.getKey());
			} else if (entradaIntegracao.getOperacao() == OperationEnum.OP_CRED_PARC_COM_JUROS.getKey()) {
				entradaIntegracao.setOperacao(OperationEnum.OP_CREDITO_CELULAR_PARC_ADMINISTRADORA.getKey());
			}
			
			//Construtor específico pra integração
			processCreditoCelular = new ProcessCreditoCelular(process.getProcessConstructorArguments(), 
					entradaIntegracao, entradaApiTefC.getNumeroTransacao());
		} else {
			//Construtor aplicativo
			processCreditoCelular = new ProcessCreditoCelular(process.getProcessConstructorArguments(), 
					entradaApiTefC.getNumeroTransacao(), entradaApiTefC.getValorTransacao());
		}

		// Secure pinpad communication is turned off during the subprocess and then restored to its
		// earlier value, also when the subprocess throws.
		boolean secureCom			= GenericPinpadController.isSecureCommunication();
		ProtocoloBibliotecaCompartilhada.setSecureCommunication(false);
		try {
			processManager.subProcess(process.getIdProcess(), processCreditoCelular);
		} finally {
			ProtocoloBibliotecaCompartilhada.setSecureCommunication(secureCom);
		}
		// Stores the finished subprocess in the context for later steps, on every path that does
		// not throw.
		contexto.setSubProcess(processCreditoCelular);

		// estados: 3 cancelado pelo usuario, 1 erro
		switch (processCreditoCelular.getState()) {
			case 3:
				return USER_CANCEL;
			case 1:
				return ERROR;
			// Any state other than 3 and 1 maps to SUCCESS; no separate internal-cancel result
			// exists here.
			default:
				return SUCCESS;
		}
	}
}
