/*
 * Picks the correspondente bancário step for a ficha de compensação (título) or convênio operation
 * taken from the shared context. Consults return their own outcomes, while a payment becomes a
 * consult-then-pay outcome when its type asks for it or when the context marks the consult as
 * mandatory. The order of the checks carries this rule.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;

public class MicJoinOperacaoCorrespondenteBancario {

	public static final String SUCESS_CONSULTA_TITULO = "SUCESS_CONSULTA_TITULO";
	public static final String SUCESS_PGTO_TITULO = "SUCESS_PGTO_TITULO";
	public static final String ERROR = "ERROR";
	public static final String SUCESS_CONSULTA_PGTO_CONVENIO = "SUCESS_CONSULTA_PGTO_CONVENIO";
	public static final String SUCESS_PGTO_CONVENIO = "SUCESS_PGTO_CONVENIO";
	public static final String SUCESS_CONSULTA_PGTO_TITULO = "SUCESS_CONSULTA_PGTO_TITULO";
	public static final String SUCESS_CONSULTA_CONVENIO = "SUCESS_CONSULTA_CONVENIO";
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	public String execute(Process process) {
		// Read once so the log line and both payment checks below use the same value.
		boolean isConsultaObrigatoria = Contexto.getContexto().isConsultaObrigatoria();
		if (isConsultaObrigatoria) {
			logger.info("Execução da Consulta obrigatória");
		}
		if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_CONSULTA_FICHA_COMPENSACAO.getDescription())) {

			return SUCESS_CONSULTA_TITULO;
		}

		if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_CONSULTA_CONVENIO.getDescription())) {

			return SUCESS_CONSULTA_CONVENIO;
		}

		// Must come before the plain payment checks: with OP_PGTO_FICHA_COMPENSACAO and the
		// mandatory flag true, this returns SUCESS_CONSULTA_PGTO_TITULO, while with the flag false
		// it falls through to SUCESS_PGTO_TITULO.
		if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_PGTO_FICHA_COMPENSACAO_COM_CONSULTA.getDescription())
				|| (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_PGTO_FICHA_COMPENSACAO.getDescription()) && isConsultaObrigatoria)) {

			return SUCESS_CONSULTA_PGTO_TITULO;
		}

		// Same rule for convênio: OP_PGTO_CONVENIO with the flag set yields
		// SUCESS_CONSULTA_PGTO_CONVENIO.
		if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_PGTO_CONVENIO_COM_CONSULTA.getDescription()) || (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_PGTO_CONVENIO.getDescription()) && isConsultaObrigatoria)) {

			return SUCESS_CONSULTA_PGTO_CONVENIO;
		}

		if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_PGTO_FICHA_COMPENSACAO.getDescription())) {

			return SUCESS_PGTO_TITULO;

		}
		if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_PGTO_CONVENIO.getDescription())) {

			return SUCESS_PGTO_CONVENIO;
		}

		return ERROR;
	}
}
