/*
 * Reports whether statistics must be sent, using the start-of-day flag for the terminal. The
 * terminal identity comes from the integration input for multi-terminal, telephone-origin or
 * multi-EC cases, and from configuration otherwise. A read failure is logged and treated as
 * NOT_REQUIRED.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.model.ControladorInicioDia;
import com.fensaro.ctfclient.operacoes.model.DadosInicioDia;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.servicos.OrigemTransacaoEnum;

public class MicVerificaEstatistica extends MicAbstractBase {

	public static final String REQUIRED = "REQUIRED";
	public static final String NOT_REQUIRED = "NOT_REQUIRED";

	@Override
	public String execute(Process process) throws ExcecaoNaoLocal {

		String retorno = NOT_REQUIRED;

		try {
			DadosInicioDia inicioDia;
			ControladorInicioDia controladorInicioDia = ControladorInicioDia.getInstance();
			
			boolean isMultiTerminal = entradaIntegracao != null && entradaIntegracao.isMultiTerminal();
			boolean isOrigemTelefone = entradaIntegracao != null && entradaIntegracao.getOrigemTransacao() == OrigemTransacaoEnum.TELEFONE;
			boolean isMultiEC = config.isMultiEC();
			
			// Multi-EC needs an integration input to use its identity; otherwise the configured
			// establishment, store and terminal are used.
			if (entradaIntegracao != null && (isMultiTerminal || isOrigemTelefone || isMultiEC)) {
				inicioDia  = controladorInicioDia.getDadosInicioDia(entradaIntegracao.getIdentTerminal());
			} else {
				inicioDia = controladorInicioDia.getDadosInicioDia(
						new IdentTerminal(
								config.getEstabelecimento(), 
								config.getLoja(), 
								config.getTerminal()));
			}
			
			boolean isEstatisticaRedecard = inicioDia.isEstatisticaRedecard();
			retorno = isEstatisticaRedecard ? REQUIRED : NOT_REQUIRED;
		}catch (ExcecaoApiAc e) {
			logger.error("Estatística não realizada por erro ao ler o início dia");
			// Statistics are optional, so a start-of-day read error skips them rather than failing
			// the flow.
			retorno = NOT_REQUIRED;
		}

		return retorno;
	}

}
