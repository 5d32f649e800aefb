/*
 * Sends a Dotz 1F message, choosing the transaction code from the operation type description, and
 * skips the send when an output with return code 0 is already stored.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;

public class MicEnvio1FDotz extends MicAbstractEnvio1F {

	@Override
	public String execute(Process processo) throws ExcecaoNaoLocal {
		if (contexto.getSaidaApiTefC() != null && contexto.getSaidaApiTefC().getRetorno() == 0) {
			return "UNECESSARY";
		}
		return super.execute(processo);
	}

	@Override
	protected String getCodigoTransacao(Process processo) {
		// Accumulation maps to 6S, redemption to 2C, balance inquiry to 2B and statement inquiry
		// to 6R; an unmatched or null type throws IllegalStateException.
		String tipoOperacao = contexto.getTipoOperacao();
		if(OperationEnum.OP_DOTZ_ACUMULO.getDescription().equals(tipoOperacao)) {
			return "6S";
		} else if (OperationEnum.OP_DOTZ_RESGATE.getDescription().equals(tipoOperacao)) {
			return "2C";
		} else if (OperationEnum.OP_DOTZ_CONSULTA_SALDO.getDescription().equals(tipoOperacao)) {
			return "2B";
		} else if (OperationEnum.OP_DOTZ_CONSULTA_EXTRATO.getDescription().equals(tipoOperacao)) {
			return "6R";
		}
		throw new IllegalStateException("Código transação não encontrada!");
	}
	
}
