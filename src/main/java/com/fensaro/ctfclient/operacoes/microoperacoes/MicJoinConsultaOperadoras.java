/*
 * Chooses where the telephone carrier list comes from. A carrier code sent by the integration
 * input takes priority. Otherwise the terminal's start-of-day data decides between querying the
 * carriers and using configuration. The terminal identity for that lookup comes from the
 * integration input in multi-terminal or multi-EC mode, and is otherwise built from the local
 * configuration.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.ControladorInicioDia;
import com.fensaro.ctfclient.operacoes.model.DadosInicioDia;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.servicos.IdentTerminal;

/**
 * Join para decidir se vai consultar a lista de operadoras
 */
public class MicJoinConsultaOperadoras {

	public static final String CONSULTA_OPERADORAS = "CONSULTA_OPERADORAS";
	public static final String CONSULTA_CONFIGURACAO = "CONSULTA_CONFIGURACAO";
	public static final String CONSULTA_OPERADORA_INTEGRACAO = "CONSULTA_OPERADORA_INTEGRACAO";
	
	public String execute(final Process process) throws ExcecaoNaoLocal {

		final EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
		final ConfCTFClient config = ControladorConfCTFClient.getInstance().getConfig();

		// A null integration input counts as not multi-terminal; multi-EC comes only from the
		// configuration.
		final boolean hasMultiTerminal = entradaIntegracao != null && entradaIntegracao.isMultiTerminal();
		final boolean hasMultiEc = config.isMultiEC();
		
		final IdentTerminal identTerminal;
		
		if(hasMultiTerminal || hasMultiEc) {
			identTerminal = entradaIntegracao.getIdentTerminal();
		} else {
			// In single-terminal mode the identity is made from the configured establishment,
			// store and terminal.
			identTerminal = new IdentTerminal(config.getEstabelecimento(), config.getLoja(), config.getTerminal());
		}

		// This start-of-day lookup runs before the branch, even when the integration carrier code
		// makes its result unused.
		final DadosInicioDia dadosInicioDia = ControladorInicioDia.getInstance().getDadosInicioDia(identTerminal);
		
		// The integration code is written to both the carrier and the authorizer fields of the API
		// input, so later steps see the same value in both.
		if(entradaIntegracao != null && entradaIntegracao.getCodigoOperadoraTelefonia() != null) {
			
			String codigoOperadoraTelefonia = Contexto.getContexto().getEntradaIntegracao().getCodigoOperadoraTelefonia();
			
			EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
			
			entradaApiTefC.setOperadora(codigoOperadoraTelefonia);
			entradaApiTefC.setCodigoAutorizadora(codigoOperadoraTelefonia);
			
			return CONSULTA_OPERADORA_INTEGRACAO;
		}
		else if (dadosInicioDia.isConsultaOperadorasCD()) {

			return CONSULTA_OPERADORAS;
		}

		// Fallback when neither an integration code nor the start-of-day carrier-query flag is
		// present.
		return CONSULTA_CONFIGURACAO;

	}
}
