/*
 * Sends a miles loyalty 1F message for inquiry (6Y), pricing (6W) or redemption (6X), chosen by
 * operation type, with any other type throwing IllegalStateException. execute always calls the
 * base send, then clears the input CPF and transaction amount when the result is missing or not
 * approved, so the next steps find them unset.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;

public class MicEnvio1FFidelidadeMilhas extends MicAbstractEnvio1F {

	private static final String CONSULTA_FIDELIDADE_EM_MILHAS = "6Y";
	
	private static final String PRECIFICACAO_FIDELIDADE_EM_MILHAS = "6W";

	private static final String RESGATE_FIDELIDADE_EM_MILHAS = "6X";

	@Override
	public String execute(Process processo) throws ExcecaoNaoLocal {
		// No guard here: the send runs even if an approved output is already stored.
		String statusExec = super.execute(processo);

		// sem retorno aprovado, limpa o cpf e o valor da entrada
		if(contexto.getSaidaApiTefC() == null || contexto.getSaidaApiTefC().getRetorno() != 0) {
			contexto.getEntradaApiTefC().setCpf(null);
			contexto.getEntradaApiTefC().setValorTransacao(null);
		}
		return statusExec;
	}

	@Override
	protected String getCodigoTransacao(Process processo) {
		if(OperationEnum.OP_CONSULTA_FIDELIDADE_MILHAS.getDescription().equals(contexto.getTipoOperacao())) {
			return CONSULTA_FIDELIDADE_EM_MILHAS;
		}else if (OperationEnum.OP_PRECIFICACAO_FIDELIDADE_EM_MILHAS.getDescription().equals(contexto.getTipoOperacao())) {
			return PRECIFICACAO_FIDELIDADE_EM_MILHAS;
		} else if (OperationEnum.OP_RESGATE_FIDELIDADE_EM_MILHAS.getDescription().equals(contexto.getTipoOperacao())) {
			return RESGATE_FIDELIDADE_EM_MILHAS;
		} else {
			throw new IllegalStateException("Codigo da transação não encotrada");
		}
	}

}
