/*
 * Sends a fuel control 1F message, code 6G for fuel control or 6Z for its reservation, and keeps
 * the fuel agreement products the response returns. execute skips when an approved output exists,
 * validates partial approval, delegates to the base send, then copies a non-empty product list
 * into the context.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;
import br.com.minonia.util.operation.TransactionOperationRules;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;

public class MicEnvio1FFuelControl extends MicAbstractEnvio1F {

	@Override
	public String execute(Process processo) throws ExcecaoNaoLocal {
		if(contexto.getSaidaApiTefC() != null && contexto.getSaidaApiTefC().getRetorno() == 0) {
			return "UNECESSARY";
		}
		TransactionOperationRules.validaAprovacaoParcial(contexto.getEntradaApiTefC(), 
				contexto.getSaidaApiTefC(),entradaIntegracao, config);		
		String statusExecute = super.execute(processo);
		
		SaidaApiTefC saidaApiTefC = contexto.getSaidaApiTefC();
		// A null or empty list leaves any product list already in the context untouched, so it is
		// not overwritten.
		if (saidaApiTefC != null
				&& saidaApiTefC.getListaProdutosConvenioCombustivel() != null
				&& !saidaApiTefC.getListaProdutosConvenioCombustivel().isEmpty()) {
			contexto.setListProdutosConvenioCombustivelDisponiveis(
					saidaApiTefC.getListaProdutosConvenioCombustivel());
		}
		
		return statusExecute;
	}

	@Override
	protected String getCodigoTransacao(Process processo) {
		if(OperationEnum.OP_FUEL_CONTROL.getDescription().equals(contexto.getTipoOperacao())){
			return "6G";
		}else if(OperationEnum.OP_RESERVA_FUEL_CONTROL.getDescription().equals(contexto.getTipoOperacao())){
			return "6Z";
		}
		throw new IllegalStateException("Código transação não encontrada!");
	}

}
