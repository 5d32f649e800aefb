/*
 * Routes a fatura cartão operation from the shared context to a consult or payment outcome,
 * logging the type first at debug level.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;

public class MicJoinOperacaoPagamentoFaturaCartao {

	public static final String SUCCESS_CONSULTA = "SUCCESS_CONSULTA";
	public static final String SUCCESS_PAGAMENTO = "SUCCESS_PAGAMENTO";
	public static final String ERROR = "ERROR";
	protected MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	public String execute(Process process) {

		// String concatenation tolerates a null type here, but the equals calls below do not.
		logger.debug("execute: TipoOperacao: " + Contexto.getContexto().getTipoOperacao());

		// Both the plain and the detailed fatura consult share the SUCCESS_CONSULTA outcome.
		if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_CONSULTA_FATURA_CARTAO.getDescription())
				|| Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_CONSULTA_FATURA_CARTAO_DETALHADA.getDescription())) {
			return SUCCESS_CONSULTA;
		}

		if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_PAGAMENTO_FATURA_CARTAO.getDescription())) {
			return SUCCESS_PAGAMENTO;
		}

		// Any other type yields ERROR.
		return ERROR;
	}
}
