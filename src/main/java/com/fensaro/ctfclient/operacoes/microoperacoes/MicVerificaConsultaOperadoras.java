/*
 * Decides whether the carrier list for the context's carrier type must be fetched again. The
 * terminal identity comes from the integration input for multi-terminal or multi-EC setups, and
 * from configuration otherwise. Type "8" is skipped when the start-of-day data disables that
 * consultation. For types "3", "4", "8" and "A", a list last updated on today's date gives
 * NOT_REQUIRED and anything else REQUIRED.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.model.ControladorInicioDia;
import com.fensaro.ctfclient.operacoes.model.DadosInicioDia;
import com.fensaro.ctfclient.operacoes.model.DadosPersistencia;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorPersistencia;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.tools.util.DateUtil;

import java.util.Date;

public class MicVerificaConsultaOperadoras extends MicAbstractBase {

	public static final String REQUIRED = "REQUIRED";
	public static final String NOT_REQUIRED = "NOT_REQUIRED";

	@Override
	public String execute(Process process) throws ExcecaoNaoLocal {
		String retorno = REQUIRED;

		Date dtAtualizacao = new Date();
		ControladorPersistencia persistencia = ControladorPersistencia.getInstance();

		IdentTerminal identTerminal;
		boolean isMultiTerminal = entradaIntegracao != null && entradaIntegracao.isMultiTerminal();
		boolean isMultiEC = config.isMultiEC();
		
		// Multi-EC alone needs an integration input to supply the identity; without one the
		// configured store and terminal are used.
		if (entradaIntegracao != null && (isMultiTerminal || isMultiEC)) {
			identTerminal = entradaIntegracao.getIdentTerminal();	
		} else {
			
			identTerminal = new IdentTerminal(
				config.getEstabelecimento(),
				config.getLoja(),
				config.getTerminal());
		}

		DadosInicioDia dadosInicioDia = ControladorInicioDia
				.getInstance()
				.getDadosInicioDia(identTerminal);
		// For type "8", the start-of-day flag is checked before any persisted data is read.
		if ("8".equals(contexto.getTipoOperadora())) {
			if (!dadosInicioDia.isConsultaOperadorasCD()) {
				return NOT_REQUIRED;
			}
		}

		try {
			DadosPersistencia dadosPersistencia = persistencia.getDadosPersistencia(identTerminal);

			// The last update is compared with the current date via DateUtil.equalsData, so an
			// update made earlier today skips the fetch. Any other type raises
			// IllegalArgumentException, which the ExcecaoApiAc handler does not catch.
			if("3".equals(contexto.getTipoOperadora()))
				retorno = DateUtil.equalsData(dadosPersistencia.getListOperadorasValeGas().getUltimaAtualizacao(),
						dtAtualizacao) ?
							NOT_REQUIRED : retorno;
			else if("4".equals(contexto.getTipoOperadora()))
				retorno = DateUtil.equalsData(dadosPersistencia.getListOperadorasTelefonia().getUltimaAtualizacao(),
						dtAtualizacao) ?
							NOT_REQUIRED : retorno;
			else if("8".equals(contexto.getTipoOperadora()))
				retorno = DateUtil.equalsData(dadosPersistencia.getListaOperadorasRecarga().getUltimaAtualizacao(),
						dtAtualizacao) ?
							NOT_REQUIRED : retorno;
			else if("A".equals(contexto.getTipoOperadora()))
				retorno = DateUtil.equalsData(dadosPersistencia.getListOperadorasPrepagoDigital().getUltimaAtualizacao(),
						dtAtualizacao) ?
							NOT_REQUIRED : retorno;
			else
				throw new IllegalArgumentException("Operadora a ser consultada inválida");

		} catch (ExcecaoApiAc e) {
			// A failure reading persisted data forces a new consultation instead of trusting stale
			// lists.
			retorno = REQUIRED;
		}

		return retorno;
	}
}
