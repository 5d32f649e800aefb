/*
 * Records a chip fallback statistic when the card was read by magnetic stripe and the read status
 * equals PASSIVEL_FALLBACK. Credit, generic credit, pre-authorization and pre-auth confirmation
 * increment the credit counter, while debit and generic debit increment the debit counter. Each
 * increment is persisted through the ControladorEstatistica singleton. Other operation types
 * record nothing. Storage errors are only logged, and execute returns SUCESS in every case.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.model.ControladorEstatistica;
import com.fensaro.ctfclient.operacoes.model.DadosEstatistica;

public class MicEstatisticaLeituraCartao extends MicAbstractBase {

	/**
	 * Only this read-status value triggers counting, and any other status skips the statistics
	 * entirely.
	 */
	private static final int PASSIVEL_FALLBACK = 1;
	public static final String SUCESS = "SUCESS";

	@Override
	public String execute(Process process) throws ExcecaoNaoLocal {

		Cartao cartao = contexto.getCartao();

		if ((cartao != null) && cartao == Cartao.MAGNETICO) {

			if (contexto.getStatusLeituraCartao() == PASSIVEL_FALLBACK) {
				try {

					ControladorEstatistica instance = ControladorEstatistica.getInstance();
					DadosEstatistica dadosEstatistica = instance.getDadosEstatistica();

					// The operation type must be set in the context, because equals is called on
					// it directly.
					if (contexto.getTipoOperacao().equals(OperationEnum.OP_CREDITO.getDescription())
							|| contexto.getTipoOperacao().equals(OperationEnum.OP_CREDITO_GENERICO.getDescription())
							|| contexto.getTipoOperacao().equals(OperationEnum.OP_PRE_AUT_CRED.getDescription()) 
							|| contexto.getTipoOperacao().equals(OperationEnum.OP_CONFIRMACAO_PRE_AUT.getDescription())) {

						dadosEstatistica.addFallbackChipCredito();
						// The statistics are persisted right after each increment, inside the try,
						// so a storage failure is logged and does not stop the flow.
						instance.persistirDados(dadosEstatistica);
					} else if (contexto.getTipoOperacao().equals(OperationEnum.OP_DEBITO.getDescription())
							|| contexto.getTipoOperacao().equals(OperationEnum.OP_DEBITO_GENERICO.getDescription())) {

						dadosEstatistica.addFallbackChipDebito();
						instance.persistirDados(dadosEstatistica);
					}

				} catch (ExcecaoApiAc e) {
					logger.warn("Erro durante o levantamento de estatisticas do cartao: " + e.getMessage());
				}
			}
		}

		return SUCESS;
	}
}
