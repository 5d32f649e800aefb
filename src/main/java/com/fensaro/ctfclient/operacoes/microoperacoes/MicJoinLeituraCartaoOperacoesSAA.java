/*
 * Decides whether an SAA operation reads a card, reads an associado card or needs no card, based
 * on the operation type stored in the shared context. Each check compares an OperationEnum
 * description against that type, so a null type matches nothing and ends in the exception.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicJoinLeituraCartaoOperacoesSAA {
	
	/**
	 * The three label fields are plain static strings returned as they are to the caller.
	 */
	public static String READ_CARD = "READ_CARD";
	public static String NO_CARD = "NO_CARD";
	public static String READ_CARTAO_ASSOCIADO = "READ_CARTAO_ASSOCIADO";

	public String execute(Process process) {

		// Vale-troca, garantia and cuponagem operations proceed without any card read.
		if (OperationEnum.OP_EMISSAO_VALE_TROCA.getDescription().equals(Contexto.getContexto().getTipoOperacao())
			|| OperationEnum.OP_RESGATE_VALE_TROCA.getDescription().equals(Contexto.getContexto().getTipoOperacao())
			|| OperationEnum.OP_CONSULTA_REIMPRESSAO_VALE_TROCA.getDescription().equals(Contexto.getContexto().getTipoOperacao())
			|| OperationEnum.OP_REIMPRESSAO_VALE_TROCA.getDescription().equals(Contexto.getContexto().getTipoOperacao())
			|| OperationEnum.OP_CONSULTA_GARANTIA_ESTENDIDA.getDescription().equals(Contexto.getContexto().getTipoOperacao())
			|| OperationEnum.OP_CONSULTA_GARANTIA_ROUBO_FURTO.getDescription().equals(Contexto.getContexto().getTipoOperacao())
			|| OperationEnum.OP_PAGAMENTO_GARANTIA_EXTENDIDA.getDescription().equals(Contexto.getContexto().getTipoOperacao())
			|| OperationEnum.OP_PAGAMENTO_GARANTIA_ROUBO_FURTO.getDescription().equals(Contexto.getContexto().getTipoOperacao())
			|| OperationEnum.OP_CONSULTA_RESGATE_GARANTIA_NAO_MAGNETICA.getDescription().equals(Contexto.getContexto().getTipoOperacao())
			|| OperationEnum.OP_COMPRA_RESGATE_GARANTIA_NAO_MAGNETICA.getDescription().equals(Contexto.getContexto().getTipoOperacao())
			|| OperationEnum.OP_CARGA_HABILITACAO_CUPONAGEM.getDescription().equals(Contexto.getContexto().getTipoOperacao())
			|| OperationEnum.OP_CONSULTA_CUPONAGEM.getDescription().equals(Contexto.getContexto().getTipoOperacao())
			|| OperationEnum.OP_RESGATE_CUPONAGEM.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			
			return NO_CARD;
			
		} else if (OperationEnum.OP_CONSULTA_ASSOCIADO.getDescription().equals(Contexto.getContexto().getTipoOperacao())
				|| OperationEnum.OP_COMPRA_ASSOCIADO.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			
			// Associado consult and purchase take the associado-card path instead of the plain
			// card read.
			return READ_CARTAO_ASSOCIADO;

		} else if (OperationEnum.OP_CARGA_HABILITACAO_CARTAO_PRESENTE.getDescription().equals(Contexto.getContexto().getTipoOperacao())
				|| OperationEnum.OP_RESGATE_CARTAO_PRESENTE_SAA.getDescription().equals(Contexto.getContexto().getTipoOperacao())
				|| OperationEnum.OP_CONSULTA_CARTAO_PRESENTE_SAA.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			
			// Only the three cartão presente operations listed here take the plain card read.
			return READ_CARD;
		}

		// Any type outside these eighteen, including null, fails with IllegalArgumentException; a
		// new SAA operation must be added here and in MicJoinNumeroParcelasOperacoesSAA, which
		// accepts the same set.
		throw new IllegalArgumentException("Transação não encontrada");
	}
}
