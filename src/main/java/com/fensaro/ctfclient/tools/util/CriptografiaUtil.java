package com.fensaro.ctfclient.tools.util;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.model.TabelaCriptografia;
import com.fensaro.ctfclient.operacoes.model.RegistroCriptografia;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CriptografiaUtil {
	public static final String SHA_256 = "SHA-256";

	private CriptografiaUtil() {

	}

	/**
	 * Altera a utilização da senha e dos dados para a criptografia de
	 * contingência quando a principal utiliza o algoritmo DUKPT (3).
	 * 
	 * @param criptografia
	 * @param logger
	 */
	public static void utilizaCriptografiaContingenciaDUKPT(TabelaCriptografia criptografia, MinoniaLogger logger) {
		// Algorithm 3 is DUKPT. getCriptografiaSenhaPrincipal must be non-null, while the data key
		// may be null.
		if (criptografia.getCriptografiaSenhaPrincipal().getAlgoritmo() == 3) {
			if (logger != null) {
				logger.info("A criptografia de contingência será utilizada para a Senha.");
			}
			if (criptografia.getCriptografiaSenhaContingencia() != null) {
				criptografia.setCriptografiaSenhaPrincipal(criptografia.getCriptografiaSenhaContingencia());
			} else {
				if (logger != null) {
					logger.warn(
							"A criptografia de contingência deveria ser utilizada para Senha, mas não há chave disponível.");
				}
			}
		}
		if (criptografia.getCriptografiaDadosPrincipal() != null
				&& criptografia.getCriptografiaDadosPrincipal().getAlgoritmo() == 3) {
			if (logger != null) {
				logger.info("A criptografia de contingência será utilizada para os Dados");
			}
			if (criptografia.getCriptografiaDadosContingencia() != null) {
				criptografia.setCriptografiaDadosPrincipal(criptografia.getCriptografiaDadosContingencia());
			} else {
				if (logger != null) {
					logger.warn(
							"A criptografia de contingência deveria ser utilizada para Dados, mas não há chave disponível.");
				}
			}
		}
		// Runs after the swaps so the DES/3DES rule sees the final principal keys.
		CriptografiaUtil.atualizarUsoRestritoCriptografia(criptografia, logger);
	}

	/**
	 * Se a criptografia de senha for DES (0) e a de dados for 3DES (1), passa a
	 * utilizar a criptografia de contingência para os dados.
	 * 
	 * @param criptografia
	 * @param logger
	 */
	public static void atualizarUsoRestritoCriptografia(TabelaCriptografia criptografia, MinoniaLogger logger) {
		// Algorithm 0 is DES and 1 is 3DES. The data principal may become null if there is no
		// contingency key.
		if (criptografia.getCriptografiaSenhaPrincipal().getAlgoritmo() == 0
				&& criptografia.getCriptografiaDadosPrincipal() != null
				&& criptografia.getCriptografiaDadosPrincipal().getAlgoritmo() == 1) {
			if (logger != null) {
				logger.info("A criptografia de senha é DES portando não poderá ser utilizado 3DES para os dados");
			}
			criptografia.setCriptografiaDadosPrincipal(criptografia.getCriptografiaDadosContingencia());
		}
	}

	public static void utilizaCriptografiaContingenciaSenha(TabelaCriptografia criptografia, MinoniaLogger logger) {
		if (logger != null) {
			logger.info("A criptografia de contingência será utilizada para a Senha.");
		}
		// Copies the contingency key into principal without a null check, so the principal may
		// become null.
		criptografia.setCriptografiaSenhaPrincipal(criptografia.getCriptografiaSenhaContingencia());
	}

	public static void utilizaCriptografiaContingenciaDados(TabelaCriptografia criptografia, MinoniaLogger logger) {
		if (logger != null) {
			logger.info("A criptografia de contingência será utilizada para os Dados");
		}
		criptografia.setCriptografiaDadosPrincipal(criptografia.getCriptografiaDadosContingencia());
	}

	/**
	 * Verifica compatibilidade da versao do loader de injecao de chaves.
	 * 
	 * @param verInjChaves
	 * @return
	 */
	public static boolean verificaVersaoInjecaoChaves(final String verInjChaves) {
		boolean bRet = false;

		if (verInjChaves == null) {
			return bRet;
		}

		// Expects a layout like "1.07": the major version at index 0 and the minor version at
		// indices 2-3. A non-digit there throws NumberFormatException.
		if (verInjChaves.length() >= 1) {
			// Versão principal acima de 1 é compatível
			Integer ver0 = new Integer(verInjChaves.substring(0, 1));
			if (ver0.compareTo(new Integer("1")) > 0) {
				return true;
			} else if (ver0.compareTo(new Integer("1")) < 0) {
				return false;
			}
			// Version 1 with fewer than 4 characters counts as incompatible. The nested checks
			// mean a minor version of 07 or higher passes.
			if (verInjChaves.length() >= 4) {

				// Na versão 1, é compatível a partir da 1.7
				Integer ver = new Integer(verInjChaves.substring(2, 4));
				if (ver.compareTo(new Integer("7")) > 0) {
					return true;
				} else {
					if (ver.compareTo(new Integer("7")) >= 0) {
						bRet = true;
					}
				}
			}
		}

		return bRet;
	}

	/**
	 * Verifica se os dados possuem chaves de contingência existentes mas com algum
	 * parâmetro diferente da chave principal (algoritmo e índice)
	 * 
	 * @param principal
	 * @param backup
	 * @return
	 */
	public static boolean possuiChaveContingencia(RegistroCriptografia principal, RegistroCriptografia backup) {
		if (backup == null) {
			return false;
		} else if (principal.getAlgoritmo() != backup.getAlgoritmo()
				|| principal.getIndiceMasterKey() != backup.getIndiceMasterKey()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Realiza o cálculo do hash
	 * @param str
	 * @param algoritmo
	 * @return
	 */
	
	public static String gerarHash(String str, String algoritmo) {
		try {
			MessageDigest messageDigest = MessageDigest.getInstance(algoritmo);
			// Uses the platform default charset, so non-ASCII input may hash differently across
			// systems.
			messageDigest.update(str.getBytes());
			byte[] digest = messageDigest.digest();
			StringBuffer hold = new StringBuffer();

			for (int i = 0; i < digest.length; i++) {
				// Adding 0x100 and dropping the first character zero-pads each byte to two hex
				// digits. For example, 0x0A becomes "10a", then "0a".
				hold.append(Integer.toString((digest[i] & 0xff) + 0x100, 16).substring(1));
			}

			return hold.toString().toUpperCase();
		} catch (NoSuchAlgorithmException e) {
			// Returns null for an unknown algorithm name.
			return null;
		}
		
	}
}
