/*
 * Reuses the fuel-agreement request flow of its parent and changes only the three display messages
 * and the transaction code, GC.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe para enviar a solicitacao de desfazimento pre-validação para API
 *
 */
public class MicSolicitacaoDesfazimentoPreValidacao extends MicSolicitacaoConvenioCombustivel {

	private InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

	@Override
	protected List<String> getListMensagensSolicitacao() {
		// A new list is built on each call, in the order of messages 1, 2 and 3.
		List<String> result = new ArrayList<>();
		
		result.add(this.inter.getMessage(MessageEnum.SOLDESPREVAL_SOLICITACAO1));
		result.add(this.inter.getMessage(MessageEnum.SOLDESPREVAL_SOLICITACAO2));
		result.add(this.inter.getMessage(MessageEnum.SOLDESPREVAL_SOLICITACAO3));
		
		return result;
	}

	@Override
	protected String getCodigoTransacao(com.fensaro.ctfclient.operacoes.Process process) throws IllegalStateException {
		return "GC";
	}

}
