/*
 * Sends the installment credit 1F message with code 5G, skipping the send when an approved output
 * (return 0) is already stored.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;

public class MicEnvio1FParceleMais extends MicAbstractEnvio1F{

	private final static String CODIGO_TRANSACAO_PARCELE_MAIS = "5G";
	
	@Override
	public String execute(Process processo) throws ExcecaoNaoLocal {
		if (contexto.getSaidaApiTefC() != null && contexto.getSaidaApiTefC().getRetorno() == 0) {
			return "UNECESSARY";
		} else {
			return super.execute(processo);
		}
	}
	
	@Override
	protected String getCodigoTransacao(Process processo) {
		// equals is called on the context value, so a null operation type raises
		// NullPointerException instead of the IllegalStateException below.
		if(contexto.getTipoOperacao().equals(OperationEnum.OP_PARCELE_MAIS.getDescription())){
			//transação de crédito parcelado
			return CODIGO_TRANSACAO_PARCELE_MAIS;
		} else {
			throw new IllegalStateException("Código da transação não encontrada");
		}
	}

}
