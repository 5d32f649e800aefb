/*
 * Decides whether a PIN or data encryption key stays on its main configuration or switches to
 * contingency. It checks that a distinct contingency key exists, shows a checking message on the
 * display and asks the pinpad for the main key. If the key is missing, it rewires the
 * TabelaCriptografia in place through CriptografiaUtil, so the caller sees the chosen keys
 * afterward.
 */
package com.fensaro.ctfclient.tools.util;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.util.emv.CryptoKeyType;

import com.fensaro.ctfclient.apitef.model.TabelaCriptografia;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.model.RegistroCriptografia;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class ChavesCriptografiaUtil {

	/**
	 * Verifica as chaves de criptografia existentes no pinpad e utiliza a
	 * criptografia de contingência se não encontrar a chave principal. Para chaves
	 * de dados, uma falha ao consultar o pinpad é repassada ao chamador.
	 * 
	 * @param logger
	 * @param perifericos
	 * @param criptografia
	 * @param tipoOperacao chave PIN ou chave DATA
	 * @throws ExcecaoPerifericos
	 */
	public static void validatePinpadKey(MinoniaLogger logger, ControladorPerifericos perifericos,
	        TabelaCriptografia criptografia, CryptoKeyType tipoOperacao) throws ExcecaoPerifericos, ExcecaoNaoLocal {
		String keyname = "";
		RegistroCriptografia chave = null;
		// Any type other than PIN takes the data branch and uses the data main and contingency
		// records.
		if (tipoOperacao == CryptoKeyType.PIN) {
			// possuiChaveContingencia is true only when a contingency record exists and differs
			// from the main one in algorithm or master key index. Otherwise there is nothing to
			// fall back to, and the method returns without querying the pinpad.
			if (!CriptografiaUtil.possuiChaveContingencia(criptografia.getCriptografiaSenhaPrincipal(),
			        criptografia.getCriptografiaSenhaContingencia())) {
				logger.info("Não existem chaves de contingência");
				return;
			}

			InternacionalizacaoUtil internacionalizacao = InternacionalizacaoUtil.getInstance();
			perifericos.imprimeDisplay(new LayoutDisplay(internacionalizacao
			        .getMessage(MessageEnum.VERCHAPIN_TITLE)));
			chave = criptografia.getCriptografiaSenhaPrincipal();
			keyname = "senha";
		} else {
			if (!CriptografiaUtil.possuiChaveContingencia(criptografia.getCriptografiaDadosPrincipal(),
			        criptografia.getCriptografiaDadosContingencia())) {
				logger.info("Não existem chaves de contingência");
				return;
			}

			InternacionalizacaoUtil internacionalizacao = InternacionalizacaoUtil.getInstance();
			perifericos.imprimeDisplay(new LayoutDisplay(internacionalizacao
			        .getMessage(MessageEnum.VERCHAPIN_TITLE)));
			chave = criptografia.getCriptografiaDadosPrincipal();
			keyname = "dados";
		}

		logger.debug("Pesquisando chave de " + keyname + " algoritmo: " + chave.getAlgoritmo() + ", índice: "
		        + chave.getIndiceMasterKey());
		PinEMV pinpad = perifericos.getPinpad();
		try {
			if (pinpad.containsKey(chave.getAlgoritmo(), tipoOperacao, chave.getIndiceMasterKey())) {
				return;
			}
		} catch (ExcecaoPerifericos e) {
			// A failed query on a data key aborts the check. For a PIN key it is only logged, and
			// the code falls through to the contingency switch as if the key were missing.
			if (tipoOperacao == CryptoKeyType.DATA) {
				throw e;
			} else {
				logger.warn("Não foi possivel obter a chave principal. Utilizando a chave de contingencia = "
				        + e.getMessage());
			}
		}

		if (tipoOperacao == CryptoKeyType.PIN) {
			CriptografiaUtil.utilizaCriptografiaContingenciaSenha(criptografia, logger);
		} else {
			CriptografiaUtil.utilizaCriptografiaContingenciaDados(criptografia, logger);
		}

		// Runs after either switch because a DES (0) PIN key paired with a 3DES (1) data key
		// forces the data key onto its contingency as well.
		CriptografiaUtil.atualizarUsoRestritoCriptografia(criptografia, logger);
	}

}
