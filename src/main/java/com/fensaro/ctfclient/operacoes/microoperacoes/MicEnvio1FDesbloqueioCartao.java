/*
 * Sends the card unlock 1F message with code 5V. execute adds nothing to the base send, and
 * getCodigoTransacao throws IllegalStateException when the operation type is not card unlock.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;

public class MicEnvio1FDesbloqueioCartao extends MicAbstractEnvio1F {
	
	@Override
	public String execute(Process processo) throws ExcecaoNaoLocal {
		return super.execute(processo);
	}

	@Override
	protected String getCodigoTransacao(Process processo) {
		if(OperationEnum.OP_DESBLOQUEIO_CARTAO.getDescription().equals(contexto.getTipoOperacao())){
			return "5V";
		}
		throw new IllegalStateException("Código transação não encontrada!");
	}
}
