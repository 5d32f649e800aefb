/*
 * Decides, from the operation type in the shared context, whether an SAA operation must read an
 * installment count. Branches are tested one at a time against OperationEnum descriptions, and
 * only the four garantia consult and payment types ask for installments. It accepts the same
 * eighteen types as MicJoinLeituraCartaoOperacoesSAA, so both must be kept in step.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicJoinNumeroParcelasOperacoesSAA {
	
	/**
	 * Returned for the garantia estendida and roubo-furto types, telling the caller to collect the
	 * number of installments.
	 */
	public static String LER_NUMERO_PARCELAS = "LER_NUMERO_PARCELAS";
	/**
	 * Returned for every other accepted type.
	 */
	public static String NAO_LER_NUMERO_PARCELAS = "NAO_LER_NUMERO_PARCELAS";

	public String execute(Process process) {

		// The four vale-troca types here skip the installment read.
		if (OperationEnum.OP_EMISSAO_VALE_TROCA.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {

			return NAO_LER_NUMERO_PARCELAS;

		} else if (OperationEnum.OP_RESGATE_VALE_TROCA.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {

			return NAO_LER_NUMERO_PARCELAS;

		} else if (OperationEnum.OP_CONSULTA_REIMPRESSAO_VALE_TROCA.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {

			return NAO_LER_NUMERO_PARCELAS;

		} else if (OperationEnum.OP_REIMPRESSAO_VALE_TROCA.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {

			return NAO_LER_NUMERO_PARCELAS;

		} else if (OperationEnum.OP_CONSULTA_GARANTIA_ESTENDIDA.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {

			// From here through the pagamento roubo-furto branch, garantia estendida and
			// roubo-furto types are the only ones that read installments; for example,
			// OP_PAGAMENTO_GARANTIA_EXTENDIDA returns LER_NUMERO_PARCELAS.
			return LER_NUMERO_PARCELAS;

		} else if (OperationEnum.OP_CONSULTA_GARANTIA_ROUBO_FURTO.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {

			return LER_NUMERO_PARCELAS;

		} else if (OperationEnum.OP_PAGAMENTO_GARANTIA_EXTENDIDA.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {

			return LER_NUMERO_PARCELAS;

		} else if (OperationEnum.OP_PAGAMENTO_GARANTIA_ROUBO_FURTO.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {

			return LER_NUMERO_PARCELAS;

		} else if (OperationEnum.OP_CONSULTA_RESGATE_GARANTIA_NAO_MAGNETICA.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {

			// Garantia não magnética types skip installments, unlike the other garantia types
			// above.
			return NAO_LER_NUMERO_PARCELAS;

		} else if (OperationEnum.OP_COMPRA_RESGATE_GARANTIA_NAO_MAGNETICA.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {

			return NAO_LER_NUMERO_PARCELAS;

		} else if (OperationEnum.OP_CONSULTA_ASSOCIADO.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {

			// Associado, cartão presente and cuponagem types below all skip installments as well.
			return NAO_LER_NUMERO_PARCELAS;

		} else if (OperationEnum.OP_COMPRA_ASSOCIADO.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {

			return NAO_LER_NUMERO_PARCELAS;

		} else if (OperationEnum.OP_CARGA_HABILITACAO_CARTAO_PRESENTE.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {

			return NAO_LER_NUMERO_PARCELAS;

		} else if (OperationEnum.OP_RESGATE_CARTAO_PRESENTE_SAA.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {

			return NAO_LER_NUMERO_PARCELAS;

		} else if (OperationEnum.OP_CONSULTA_CARTAO_PRESENTE_SAA.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {

			return NAO_LER_NUMERO_PARCELAS;

		} else if (OperationEnum.OP_CARGA_HABILITACAO_CUPONAGEM.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {

			return NAO_LER_NUMERO_PARCELAS;

		} else if (OperationEnum.OP_CONSULTA_CUPONAGEM.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {

			return NAO_LER_NUMERO_PARCELAS;

		} else if (OperationEnum.OP_RESGATE_CUPONAGEM.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {

			return NAO_LER_NUMERO_PARCELAS;
		}

		// An unknown or null operation type reaches this throw, since every comparison is made on
		// the enum side.
		throw new IllegalArgumentException("Transação não encontrada");
	}
}
