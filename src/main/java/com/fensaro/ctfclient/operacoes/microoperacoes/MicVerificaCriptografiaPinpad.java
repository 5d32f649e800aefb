/*
 * Picks which pinpad encryption check to run from the encryption table. Missing or typed cards,
 * multi-terminal integration, telephone origin and the absence of a pinpad PIN object all give
 * NOT_REQUIRED. Algorithm 3 on either main entry gives VERIFY_DUKPT_3DES, then algorithm 1 gives
 * VERIFY_3DES.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.model.TabelaCriptografia;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.servicos.OrigemTransacaoEnum;

public class MicVerificaCriptografiaPinpad extends MicAbstractBase {

	public static final String NOT_REQUIRED = "NOT_REQUIRED";
	public static final String VERIFY_3DES = "VERIFY_3DES";
	public static final String VERIFY_DUKPT_3DES = "VERIFY_DUKPT_3DES";
	public static final String ERROR = "ERROR";

	@Override
	public String execute(Process process) throws ExcecaoNaoLocal {
		if (contexto.getCartao() == null || contexto.getCartao() == Cartao.DIGITADO) {
			return NOT_REQUIRED;
		}
		EntradaApiTefC entrada = contexto.getEntradaApiTefC();

		boolean isMultiTerminal = false;
		boolean isOrigemTelefone = false;
		
		// The origin comes from the integration input when there is one, otherwise from the API
		// input. Multi-terminal can only come from integration.
		if(entradaIntegracao != null) {
			isMultiTerminal = entradaIntegracao.isMultiTerminal();
			isOrigemTelefone = entradaIntegracao.getOrigemTransacao() == OrigemTransacaoEnum.TELEFONE;
		} else {
			isOrigemTelefone = entrada.getOrigemTransacao() == OrigemTransacaoEnum.TELEFONE;
		}
		
		if (isMultiTerminal || isOrigemTelefone || (tryGetPin(process) == null)) {
			return NOT_REQUIRED;
		}
		
		TabelaCriptografia tabelaCriptografia = null;
		// The table is read only when an API output exists; without one the result is ERROR.
		if (contexto.getSaidaApiTefC() != null) {
			tabelaCriptografia = ControladorCriptografia.getTabelaCriptografia();
		}
		if (tabelaCriptografia == null) {
			return ERROR;
		}

		// Algorithm 3 is tested first on both entries. So a password entry with 1 and a data entry
		// with 3 yields VERIFY_DUKPT_3DES.
		if ((tabelaCriptografia.getCriptografiaSenhaPrincipal() != null &&
				tabelaCriptografia.getCriptografiaSenhaPrincipal().getAlgoritmo() == 3) ||
			(tabelaCriptografia.getCriptografiaDadosPrincipal() != null &&
				tabelaCriptografia.getCriptografiaDadosPrincipal().getAlgoritmo() == 3)) {
			return VERIFY_DUKPT_3DES;
		} else if ((tabelaCriptografia.getCriptografiaSenhaPrincipal() != null &&
				tabelaCriptografia.getCriptografiaSenhaPrincipal().getAlgoritmo() == 1) ||
					(tabelaCriptografia.getCriptografiaDadosPrincipal() != null &&
				tabelaCriptografia.getCriptografiaDadosPrincipal().getAlgoritmo() == 1)) {
			return VERIFY_3DES;
		} else {
			return NOT_REQUIRED;
		}
	}

}
