/*
 * Sends the loan 1F message, skipping it when an approved output (return 0) already exists, and
 * picks the transaction code from the numeric operation key.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;

public class MicEnvio1FEmprestimo extends MicAbstractEnvio1F{

	@Override
	public String execute(Process processo) throws ExcecaoNaoLocal {
		if (contexto.getSaidaApiTefC() != null && contexto.getSaidaApiTefC().getRetorno() == 0) {
			return "UNECESSARY";
		}
		return super.execute(processo);	
	}

	@Override
	protected String getCodigoTransacao(Process processo) {
		// Compares the integer operation key, not the type description; keys other than loan (GP)
		// and loan simulation (GO) throw IllegalStateException.
		int operacao = contexto.getOperacao();
		if (OperationEnum.OP_EMPRESTIMO.getKey() == operacao) {
			// GP Transação de consulta em convênio de empréstimo
			return "GP";
		} else if (OperationEnum.OP_SIMULACAO_EMPRESTIMO.getKey() == operacao) {
			// GO Transação de simulação em conv. de empréstimos
			return "GO";
		} 
		throw new IllegalStateException("Código transação não encontrada!");
	}

}
