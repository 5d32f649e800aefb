package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

/**
 * Join que decide, pelo tipo de operação, se a data de vencimento deve ser lida após o número do cartão.
 */
public class MicJoinDataVencimentoCartaoPresenteOperacoesSAA {

	public static final String LER_DATA_VENCIMENTO = "LER_DATA_VENCIMENTO";
	public static final String NAO_LER_DATA_VENCIMENTO = "NAO_LER_DATA_VENCIMENTO";

	public String execute(Process process) {

		// The order of the checks matters: the roubo/furto consultation needs its own branch, and
		// any unlisted operation throws.
		String operacao = Contexto.getContexto().getTipoOperacao();

		if (OperationEnum.OP_EMISSAO_VALE_TROCA.getDescription().equals(operacao)
				|| OperationEnum.OP_RESGATE_VALE_TROCA.getDescription().equals(operacao)
				|| OperationEnum.OP_CONSULTA_REIMPRESSAO_VALE_TROCA.getDescription().equals(operacao)
				|| OperationEnum.OP_REIMPRESSAO_VALE_TROCA.getDescription().equals(operacao)
				|| OperationEnum.OP_CONSULTA_GARANTIA_ESTENDIDA.getDescription().equals(operacao)
				|| OperationEnum.OP_PAGAMENTO_GARANTIA_EXTENDIDA.getDescription().equals(operacao)
				|| OperationEnum.OP_PAGAMENTO_GARANTIA_ROUBO_FURTO.getDescription().equals(operacao)
				|| OperationEnum.OP_CONSULTA_RESGATE_GARANTIA_NAO_MAGNETICA.getDescription().equals(operacao)
				|| OperationEnum.OP_COMPRA_RESGATE_GARANTIA_NAO_MAGNETICA.getDescription().equals(operacao)
				|| OperationEnum.OP_CONSULTA_ASSOCIADO.getDescription().equals(operacao)
				|| OperationEnum.OP_COMPRA_ASSOCIADO.getDescription().equals(operacao) ) {

			return NAO_LER_DATA_VENCIMENTO;
		}

		// A consulta de garantia roubo/furto deve ler a dataVencimento se a mesma vier na
		// resposta do 1F. Ela nao deve ler a dataVencimento se a mesma nao vier na resposta do 1F.
		if (OperationEnum.OP_CONSULTA_GARANTIA_ROUBO_FURTO.getDescription().equals(operacao)) {
			if (capturarBaseado1F()) {
				return LER_DATA_VENCIMENTO;
			} else {
				return NAO_LER_DATA_VENCIMENTO;
			}
		}

		/**
		 * Operações de cartão presente e de cupom devem ler a dataVencimento.
		 */
		if (OperationEnum.OP_CARGA_HABILITACAO_CARTAO_PRESENTE.getDescription().equals(operacao)
				|| OperationEnum.OP_RESGATE_CARTAO_PRESENTE_SAA.getDescription().equals(operacao)
				|| OperationEnum.OP_CONSULTA_CARTAO_PRESENTE_SAA.getDescription().equals(operacao)
				|| OperationEnum.OP_CARGA_HABILITACAO_CUPONAGEM.getDescription().equals(operacao)
				|| OperationEnum.OP_CONSULTA_CUPONAGEM.getDescription().equals(operacao)
				|| OperationEnum.OP_RESGATE_CUPONAGEM.getDescription().equals(operacao)) {
			return LER_DATA_VENCIMENTO;
		}

		// A null or unmapped operation fails here rather than choosing a default.
		throw new IllegalArgumentException("Transação não encontrada");
	}

	/**
	 * A dataVencimento so pode ser capturada se a flag "capturaDataVencimento" for true (configurado no 1F)
	 */
	private boolean capturarBaseado1F() {
		// With no 1F output, the expiry date is not read.
		return (Contexto.getContexto().getSaidaApiTefC() != null
				&& Contexto.getContexto().getSaidaApiTefC().isCapturaDataVencimento());
	}

}
