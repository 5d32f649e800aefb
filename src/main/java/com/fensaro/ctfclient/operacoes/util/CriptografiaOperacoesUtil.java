package com.fensaro.ctfclient.operacoes.util;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.model.TabelaCriptografia;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

/**
 * Utilitario para montagem de criptografia de dados, por operacao.
 *
 */
public class CriptografiaOperacoesUtil {

	/**
	 * Construtor privado, pois eh utilitario, nao sera instanciada.
	 */
	private CriptografiaOperacoesUtil() {

	}

	/**
	 * Atualiza EntradaApiTefC com procedimento de criptografia.
	 * 
	 * @param tabelaCriptografia
	 *            Dados de criptografia utilizados
	 */
	public static void atualizaEntradaCriptografia(TabelaCriptografia tabelaCriptografia) {

		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
		
		if (tabelaCriptografia != null) {
			// Assumes that a non-null table always has a main password key; the data method is set
			// only when a data key is present.
			entrada.setMetodoCriptografiaSenha(tabelaCriptografia.getCriptografiaSenhaPrincipal().getAlgoritmo());

			if (tabelaCriptografia.getCriptografiaDadosPrincipal() != null) {
				entrada.setMetodoCriptografiaDados(tabelaCriptografia.getCriptografiaDadosPrincipal().getAlgoritmo());
			}
		}
	}
}
