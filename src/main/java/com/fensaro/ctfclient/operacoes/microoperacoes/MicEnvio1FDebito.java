/*
 * Sends the debit 1F message with code 10, but only for debit operations whose card is typed or
 * not typed; any other context throws IllegalStateException. execute skips when an approved output
 * (return 0) is stored, and validates partial approval before delegating to the base send.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;
import br.com.minonia.util.operation.TransactionOperationRules;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;

public class MicEnvio1FDebito extends MicAbstractEnvio1F {

	@Override
	public String execute(Process processo) throws ExcecaoNaoLocal {
		if(contexto.getSaidaApiTefC() != null && contexto.getSaidaApiTefC().getRetorno() == 0) {
			return "UNECESSARY";
		}
		// At this point the current output is either null or has a non-zero return code.
		TransactionOperationRules.validaAprovacaoParcial(contexto.getEntradaApiTefC(), 
				contexto.getSaidaApiTefC(),entradaIntegracao, config);		
		return super.execute(processo);
	}

	@Override
	protected String getCodigoTransacao(Process processo) {
		if(OperationEnum.OP_DEBITO.getDescription().equals(contexto.getTipoOperacao())
				&& (contexto.getCartao() == Cartao.DIGITADO || contexto.isCartaoNaoDigitado())){
			return "10";
		}
		throw new IllegalStateException("Código transação não encontrada!");
	}
}
