/*
 * Supplies the IATA credit transaction codes, overriding the code selection of
 * MicEnvioTrasacaoCredito. Only OP_CRED_IATA is handled. A typed card maps AVISTA,
 * ADMINISTRADORA_IATA and LOJISTA_IATA to 4B, 5E and 4E; a non-typed card maps them to 4A, 4D and
 * 4C.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicEnvioTransacaoCreditoIATA extends MicEnvioTrasacaoCredito {

	@Override
	protected String getCodigoTransacao(Process processor) {
		if (OperationEnum.OP_CRED_IATA.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			if (Contexto.getContexto().getCartao() == Cartao.DIGITADO) {
				if (Contexto.getContexto().getPlano() == Plano.AVISTA) {
					return "4B";
				} else if (Contexto.getContexto().getPlano() == Plano.ADMINISTRADORA_IATA) {
					return "5E";
				} else if (Contexto.getContexto().getPlano() == Plano.LOJISTA_IATA) {
					return "4E";
				} 
			} else if (Contexto.getContexto().isCartaoNaoDigitado()) {
				if (Contexto.getContexto().getPlano() == Plano.AVISTA) {
					return "4A";
				} else if (Contexto.getContexto().getPlano() == Plano.ADMINISTRADORA_IATA) {
					return "4D";
				} else if (Contexto.getContexto().getPlano() == Plano.LOJISTA_IATA) {
					return "4C";
				} 
			}
			
		} 
		
		// This is reached for any other operation type or unlisted plan, or when the card is
		// neither typed nor flagged as non-typed.
		throw new IllegalStateException("Código da transação não encontrada");
	}
	
}
