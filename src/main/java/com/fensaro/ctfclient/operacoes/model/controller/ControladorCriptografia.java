/*
 * Builds the static encryption table from an API response and keeps it for later reads through
 * getTabelaCriptografia(). When the response carries a table string, it is cut into 67-character
 * records, and each record is filed into one of four slots by key use (0 principal, 1 contingency)
 * and key type (1 password, 2 data). Otherwise a single record is built from the response's
 * working key, master key index and mode. When the index is marked with '*', these values come
 * from the pinpad's encryption settings. That record, or a clone of it, fills all four slots.
 */
package com.fensaro.ctfclient.operacoes.model.controller;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.apitef.model.TabelaCriptografia;
import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.operacoes.model.ControladorModeloPinPad;
import com.fensaro.ctfclient.operacoes.model.Criptografia;
import com.fensaro.ctfclient.operacoes.model.RegistroCriptografia;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;
import com.fensaro.ctfclient.tools.util.StringUtil;

public class ControladorCriptografia {

	private static TabelaCriptografia tabelaCriptografia;

	/**
	 * The pinpad argument is ignored; the call is the same as the single-argument overload.
	 */
	@Deprecated
	public static TabelaCriptografia getTabelaCriptografia(final PinEMV pinpad, final SaidaApiTefC argSaida) {
		return getTabelaCriptografia(argSaida);
	}

	public static TabelaCriptografia getTabelaCriptografia(final SaidaApiTefC argSaida) {
		MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
		String registroCriptografia = argSaida.getTabelaCriptografia();
		logger.debug("Tabela de criptografia: " + registroCriptografia);

		// A null, empty or whitespace-only table string takes the single-record branch below.
		if (registroCriptografia != null && registroCriptografia.trim().length() > 0) {

			// cada registro da tabela ocupa 67 caracteres
			int tamRegistroCripto = 67;
			// Integer division drops a trailing part shorter than one record, e.g. 140 characters
			// give 2 records and the last 6 characters are not read.
			int qRegistroCripto = registroCriptografia.length() / tamRegistroCripto;
			tabelaCriptografia = new TabelaCriptografia();

			for (int i = 0; i < qRegistroCripto; i++) {

				int beginIndex = i * tamRegistroCripto;
				int endIndex = beginIndex + tamRegistroCripto;

				try {

					RegistroCriptografia registroCriptografiaAux = RegistroCriptografia
							.parse(registroCriptografia.substring(beginIndex, endIndex));

					int usoRegistroCripto = registroCriptografiaAux.getUsoChave();
					// Key uses other than 0 and 1, and key types other than 1 and 2, match no
					// case, so such records are skipped without a log.
					switch (usoRegistroCripto) {
					case 0:

						switch (registroCriptografiaAux.getTipoChave()) {
						case 1:
							// The first record for a slot wins, and later records for the same
							// slot are logged and discarded.
							if (tabelaCriptografia.getCriptografiaSenhaPrincipal() == null) {
								tabelaCriptografia.setCriptografiaSenhaPrincipal(registroCriptografiaAux);
							} else {
								logger.info("Registro de criptografia Principal para Senha já utilizado, descartando registro");
							}
							break;
						case 2:
							if (tabelaCriptografia.getCriptografiaDadosPrincipal() == null) {
								tabelaCriptografia.setCriptografiaDadosPrincipal(registroCriptografiaAux);
							} else {
								logger.info("Registro de criptografia Principal para Dados já utilizado, descartando registro");
							}
							break;
						}
						break;

					case 1:

						switch (registroCriptografiaAux.getTipoChave()) {
						case 1:
							if (tabelaCriptografia.getCriptografiaSenhaContingencia() == null) {
								tabelaCriptografia.setCriptografiaSenhaContingencia(registroCriptografiaAux);
							} else {
								logger.info("Registro de criptografia Contigência para Senha já utilizado, descartando registro");
							}
							break;
						case 2:
							if (tabelaCriptografia.getCriptografiaDadosContingencia() == null) {
								tabelaCriptografia.setCriptografiaDadosContingencia(registroCriptografiaAux);
							} else {
								logger.info("Registro de criptografia Contigência para Dados já utilizado, descartando registro");
							}
							break;
						}
						break;
					}

				} catch (Exception e) {
					logger.warn("Erro ao definir a tabela de criptografia: " + e.getMessage());
					return null;
				}

			}
		} else {


			logger.debug("Módulo não utiliza tabela de criptografia, utilizando forma tradicional");

			RegistroCriptografia registroCriptografiaAux = new RegistroCriptografia();
			int mcsTipoCriptografia = argSaida.getModoCriptografiaSenha();
			String mcsWorkingKey = argSaida.getWorkingkey().trim();
			// The trimmed working key is filled with '0' to 32 characters.
			mcsWorkingKey = StringUtil.completaString(mcsWorkingKey, 32, '0', false);
			// '*' maps to 0; any other character goes through trataIndiceMasterKeyByte, e.g. '3'
			// gives 3.
			int mcsIndiceMasterKey = argSaida.getIndiceMasterKey() == '*' ? 0
					: trataIndiceMasterKeyByte(argSaida.getIndiceMasterKey());
			int indiceWorkingKey = argSaida.getIndiceWorkingKey();

			// With index character '0' and a masterKeyIndex array, a single element is used by its
			// raw numeric value, not as a digit. Several elements are parsed as decimal text, e.g.
			// "12" gives 12.
			if (argSaida.getIndiceMasterKey() == '0' && argSaida.getMasterKeyIndex() != null) {
				if (argSaida.getMasterKeyIndex().length == 1) {
					mcsIndiceMasterKey = (int) argSaida.getMasterKeyIndex()[0];
				} else {
					mcsIndiceMasterKey = Integer.parseInt(new String(argSaida.getMasterKeyIndex()));
				}
			}

			// The pinpad values override the index and mode, and also the working key unless the
			// authorizer owns it. A pinpad error returns null and leaves the static table
			// unchanged.
			if (isMinoniaMasterKeyIndex(argSaida)) {
				try {
					Criptografia crip = ControladorModeloPinPad.getInstance().getCriptografia();

					registroCriptografiaAux.setIndiceMinonia(true);
					if (!argSaida.isChaveMinoniaWkAutorizadora()) {
						mcsWorkingKey = crip.getWorkingKey();
					}
					mcsIndiceMasterKey = crip.getIndiceMasterKey();
					mcsTipoCriptografia = crip.getModoCriptografia();
				} catch (ExcecaoApiAc e) {
					logger.error("Índice da Master key do Minonia, porém ocorreu erro na captura do Pinpad: " + e.getMessage());
					return null;
				}
			}

			registroCriptografiaAux.setAlgoritmo(mcsTipoCriptografia);
			registroCriptografiaAux.setIndiceMasterKey(mcsIndiceMasterKey);
			registroCriptografiaAux.setWorkingKey(mcsWorkingKey);
			registroCriptografiaAux.setIndiceWorkingKey(indiceWorkingKey);

			TabelaCriptografia novaTabela = new TabelaCriptografia();
			// Both password slots share this one record object.
			novaTabela.setCriptografiaSenhaPrincipal(registroCriptografiaAux);
			novaTabela.setCriptografiaSenhaContingencia(registroCriptografiaAux);

			// The data slots get a clone that differs only in master key index, unless the array
			// is exactly the single element '*'; the single-element case again takes the raw
			// value.
			if(argSaida.getMasterKeyIndex() != null
					&& !(argSaida.getMasterKeyIndex().length == 1 && argSaida.getMasterKeyIndex()[0] == '*')){
				RegistroCriptografia clone = (RegistroCriptografia) registroCriptografiaAux.clone();
				if(argSaida.getMasterKeyIndex().length == 1){
					clone.setIndiceMasterKey(argSaida.getMasterKeyIndex()[0]);
				}else {
					clone.setIndiceMasterKey(Integer.parseInt(new String(argSaida.getMasterKeyIndex())));
				}
				novaTabela.setCriptografiaDadosPrincipal(clone);
				novaTabela.setCriptografiaDadosContingencia(clone);
			}else {
				novaTabela.setCriptografiaDadosPrincipal(registroCriptografiaAux);
				novaTabela.setCriptografiaDadosContingencia(registroCriptografiaAux);
			}

			// The static field is replaced only after the new table is complete.
			tabelaCriptografia = novaTabela;
		}

		return tabelaCriptografia;
	}

	public static int getMasterKeyIndex(final SaidaApiTefC argSaida) {
		// Gives 0 in both '*' cases; otherwise it gives the digit value of the index character.
		return isMinoniaMasterKeyIndex(argSaida) ? 0 : trataIndiceMasterKeyByte(argSaida.getIndiceMasterKey());
	}

	public static boolean isMinoniaMasterKeyIndex(final SaidaApiTefC argSaida) {
		if (argSaida.getIndiceMasterKey() == '*'
				|| (argSaida.getIndiceMasterKey() == '0' && argSaida.getMasterKeyIndex() != null && argSaida.getMasterKeyIndex()[0] == '*')) {
			return true;
		}
		return false;
	}

	public static int trataIndiceMasterKeyByte(final char indiceMasterKey) {
		// The character code minus 48 gives the digit value, e.g. '7' (55) gives 7.
		String strWorkingKey = "" + (indiceMasterKey - 48);
		return Integer.parseInt(strWorkingKey);
	}

	public static TabelaCriptografia getTabelaCriptografia() {
		// Returns the table most recently stored by a build or the setter, or null after
		// limparTabelaCriptografia().
		return tabelaCriptografia;
	}

	public static void setTabelaCriptografia(final TabelaCriptografia tabelaCriptografia) {
		ControladorCriptografia.tabelaCriptografia = tabelaCriptografia;
	}
	
	public static void limparTabelaCriptografia() {
		tabelaCriptografia = null;
	}

}
