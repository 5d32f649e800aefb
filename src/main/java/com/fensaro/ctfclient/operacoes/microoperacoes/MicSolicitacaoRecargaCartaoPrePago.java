/*
 * Sends a prepaid-card recharge request. execute delegates entirely to the superclass, and this
 * class supplies the operation code through its getCodigoTransacao override.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;

/**
 * Microoperação responsável por enviar uma solicitação de recarga de cartão pré-pago.
 * 
 */
public class MicSolicitacaoRecargaCartaoPrePago extends MicAbstractTrataRetornoRespostaAutorizadora {

	public MicSolicitacaoRecargaCartaoPrePago() {
		super();
	}

	@Override
	public String execute(final Process processo) throws ExcecaoNaoLocal {
		return super.execute(processo);
	}

	/**
	 * Returns 3R only when the context operation type is the prepaid recharge; any other value,
	 * including null, throws IllegalStateException.
	 */
	@Override
	protected String getCodigoTransacao(final Process processo) throws IllegalStateException {
		String op = contexto.getTipoOperacao();
		if (OperationEnum.OP_RECARGA_CARTAO_PREPAGO.getDescription().equals(op)) {
			return "3R";
		} else {
			throw new IllegalStateException("Código da transação não encontrada");
		}
	}
}
