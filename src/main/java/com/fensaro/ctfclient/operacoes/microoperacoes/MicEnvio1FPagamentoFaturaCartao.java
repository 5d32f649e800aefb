/*
 * Sends a card bill 1F message by operation type: inquiry (FA), detailed inquiry (7J) or payment
 * (FB), with any other type throwing IllegalStateException. Before sending, execute fills the
 * barcode data when payment identification is 2; after sending, it clears the due date.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ModoEntrada;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.model.CorrespondenteBancario;

public class MicEnvio1FPagamentoFaturaCartao extends MicAbstractEnvio1F {

	@Override
	public String execute(Process processo) throws ExcecaoNaoLocal {

		EntradaApiTefC entrada = contexto.getEntradaApiTefC();
		// Identification 2 builds the info field from the barcode format, barcode and payment type
		// via CorrespondenteBancario and sets the entry mode to barcode; other values send the
		// input unchanged.
		if (entrada.getIdentificacaoPagamento() == 2) {
			entrada.setInfo(CorrespondenteBancario.montaEntrada(entrada.getFormatoCodigoBarrasEnum(),
					entrada.getCodigoBarras(), contexto.getTipoPagamento()));
			entrada.setModoEntrada(ModoEntrada.CODIGO_DE_BARRAS.getId());
		}

		// No skip guard: the send runs even with an approved output stored. If it throws
		// ExcecaoNaoLocal, the due date below is not cleared.
		String statusExec = super.execute(processo);
		
		// limpa a data de vencimento após o envio
		entrada.setDataVencimento(null);

		return statusExec;
	}
	
	@Override
	protected String getCodigoTransacao(Process processo) {
		if(OperationEnum.OP_CONSULTA_FATURA_CARTAO.getDescription().equals(contexto.getTipoOperacao())) {
			return "FA";
		} else if (OperationEnum.OP_CONSULTA_FATURA_CARTAO_DETALHADA.getDescription().equals(contexto.getTipoOperacao())) {
			return "7J";
		} else if(OperationEnum.OP_PAGAMENTO_FATURA_CARTAO.getDescription().equals(contexto.getTipoOperacao())) {
			return "FB";
		}else{
			throw new IllegalStateException("Codigo da transação não encotrada");
		}
	}

}
