/*
 * Decides, from the operation type in the shared Contexto singleton, whether the 1F step runs for
 * SAA operations. Unlike the base-class micro-operations, it reads the context through the static
 * getter. Each operation is matched by comparing its OperationEnum description with equals called
 * on the constant, so a null type never throws there and instead reaches the final exception.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicJoin1FOperacoesSAA  {
	
	public static final String EXECUTAR_1F = "EXECUTAR_1F";
	public static final String NAO_EXECUTAR_1F = "NAO_EXECUTAR_1F";
	
	public String execute(Process process) {
		String operacao = Contexto.getContexto().getTipoOperacao();
		
		// These thirteen operations, covering exchange vouchers, warranties, associate purchase
		// and gift card, skip 1F.
		if(OperationEnum.OP_EMISSAO_VALE_TROCA.getDescription().equals(operacao) ||
				OperationEnum.OP_RESGATE_VALE_TROCA.getDescription().equals(operacao) ||
				OperationEnum.OP_CONSULTA_REIMPRESSAO_VALE_TROCA.getDescription().equals(operacao) ||
				OperationEnum.OP_REIMPRESSAO_VALE_TROCA.getDescription().equals(operacao) ||
				OperationEnum.OP_CONSULTA_GARANTIA_ESTENDIDA.getDescription().equals(operacao) ||
				OperationEnum.OP_PAGAMENTO_GARANTIA_EXTENDIDA.getDescription().equals(operacao) ||
				OperationEnum.OP_PAGAMENTO_GARANTIA_ROUBO_FURTO.getDescription().equals(operacao) ||
				OperationEnum.OP_CONSULTA_RESGATE_GARANTIA_NAO_MAGNETICA.getDescription().equals(operacao)||
				OperationEnum.OP_COMPRA_RESGATE_GARANTIA_NAO_MAGNETICA.getDescription().equals(operacao)||
				OperationEnum.OP_COMPRA_ASSOCIADO.getDescription().equals(operacao) ||
				OperationEnum.OP_CARGA_HABILITACAO_CARTAO_PRESENTE.getDescription().equals(operacao)||
				OperationEnum.OP_RESGATE_CARTAO_PRESENTE_SAA.getDescription().equals(operacao) ||
				OperationEnum.OP_CONSULTA_CARTAO_PRESENTE_SAA.getDescription().equals(operacao)) {
			
			return NAO_EXECUTAR_1F;
		}
		
		// Only these five operations, covering couponing, theft warranty lookup and associate
		// lookup, run 1F.
		if(OperationEnum.OP_CARGA_HABILITACAO_CUPONAGEM.getDescription().equals(operacao) ||
				OperationEnum.OP_CONSULTA_CUPONAGEM.getDescription().equals(operacao) ||
				OperationEnum.OP_RESGATE_CUPONAGEM.getDescription().equals(operacao) ||
				OperationEnum.OP_CONSULTA_GARANTIA_ROUBO_FURTO.getDescription().equals(operacao) ||
				OperationEnum.OP_CONSULTA_ASSOCIADO.getDescription().equals(operacao)) {
			
			return EXECUTAR_1F;
		}
		
		// Any other type, null included, stops the flow with IllegalArgumentException instead of
		// choosing a default route.
		throw new IllegalArgumentException("Transação não encontrada");
	}

}
