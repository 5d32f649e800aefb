/*
 * Sends the 1G query for a cancellation through the shared consultation flow and picks the
 * transaction code from the context's operation type. When the context already holds a
 * consultation output, the query is skipped and "UNECESSARY" is returned.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;

/**
 * Micro comando 1G cancelamento
 *
 */
public class MicEnvio1GCancelamento extends MicAbstractEnvioConsulta {

	private static final String COD_OPE_CANCELAMENTO = "31";
	private static final String COD_OPE_CANCELAMENTO_PRE_AUTORIZACAO = "3G";

	public MicEnvio1GCancelamento() {
		super();
	}

	@Override
	protected String getOperacao() {
		return "1G";
	}

	@Override
	public String execute(Process parProcess) throws ExcecaoNaoLocal {		
		if(contexto.getSaidaConsulta() != null) {
			return "UNECESSARY";
		}
		return super.execute(parProcess);
	}

	@Override
	protected String getCodigoTransacao(Process process) {
		// Generic cancellation maps to "31" and pre-authorization cancellation maps to "3G". Any
		// other operation type throws IllegalStateException.
		if (OperationEnum.OP_CANCELAMENTO_GENERICO.getDescription().equals(contexto.getTipoOperacao())) {
            return COD_OPE_CANCELAMENTO;
        } else if (OperationEnum.OP_CANCELAMENTO_PRE_AUT.getDescription().equals(contexto.getTipoOperacao())) {
            return COD_OPE_CANCELAMENTO_PRE_AUTORIZACAO;
        }
        throw new IllegalStateException("Codigo transação não encontrada!");
	}
}
