package com.fensaro.ctfclient.operacoes.util;

import com.fensaro.ctfclient.tools.util.StringUtil;

/**
 * Utilitário para mascara do cartao
 */
public class MascaraCartaoUtil {

	/**
	 * Constante com formato antigo do numero do cartao
	 */
	public static final int FORMATO_VISANET = 1;
	
	/**
	 * Constante com formato novo do numero do cartao
	 */
	public static final int FORMATO_REDECARD = 2;
	
	/**
	 * Retorna o numero formatado de forma que seja mostrado sem opção de escolha de layout entre redecard e visanet.
	 * 
	 * @param numeroCartao
	 *            - Numero do cartao
	 * @return - Numero formatado
	 */
	public static String getNumeroFormatado(String numeroCartao) {
		StringBuilder sb = new StringBuilder();

		if (numeroCartao != null) {
			String separador = "";
			// Groups in blocks of four joined by hyphens, e.g. "1234567890" becomes
			// "1234-5678-90".
			for (int i = 0; i < numeroCartao.length(); i += 4) {
				sb.append(separador).append(numeroCartao, i, Math.min(i + 4, numeroCartao.length()));
				separador = "-";
			}
			return sb.toString();
		} else {
			return null;
		}
	}

	/**
	 * Retorna mascara do cartao
	 * 
	 * @param numeroCartao
	 *            - Numero do cartao
	 * @param tipoLayout
	 *            - Tipo do layout a ser retornado
	 * @return - String contendo o numero do cartao mascarado
	 */
	public static String getNumeroMascara(String numeroCartao, int tipoLayout) {

		// Throws on null, because trim is called before any check.
		numeroCartao = numeroCartao.trim();
		
		String retorno = null;

		if (numeroCartao.length() >= 6) {
			if (tipoLayout == FORMATO_VISANET) {
				// Visanet shows the first six and last four digits with a hyphen, e.g.
				// "123456-7890"; Redecard puts six asterisks in place of the hyphen.
				retorno = numeroCartao.substring(0, 4) + numeroCartao.substring(4, 6) + "-"
						+ numeroCartao.substring(numeroCartao.length() - 4);
			} else if (tipoLayout == FORMATO_REDECARD) {
				retorno = numeroCartao.substring(0, 4) + numeroCartao.substring(4, 6) + "******"
						+ numeroCartao.substring(numeroCartao.length() - 4);
			} else {
				throw new IllegalArgumentException("Tipo do formato do número do cartão inesperado");
			}
		} else {
			throw new IllegalArgumentException("Número do cartão não contém o número mínimo de dígitos");
		}
		return retorno;
	}
	
	/**
	 * Retorna o numero mascarado da forma padrao.
	 * 
	 * @param numeroCartao - Numero do cartao 
	 * @return String com a mascara
	 */
	public static String getNumeroMascaradoLegado(String numeroCartao)  {
		String temp = null;
		
		if (numeroCartao != null) {
			numeroCartao = numeroCartao.trim();
			// Numbers shorter than six characters raise an exception here; the rest is masked with
			// '*' up to the original length.
			temp = numeroCartao.substring(0, 6);
			
			return StringUtil.completaString(temp, numeroCartao.length(), '*', StringUtil.COMPLETAR_DIREITA);
		} else {
			return null;
		}
	}
	
	/**
	 * Retorna o numero mascarado da forma padrao só que mostra os 4 ultimos digitos.
	 * 
	 * @param numeroCartao
	 *            - Numero do cartao
	 * @return String com a mascara
	 */
	public static String getNumeroMascaradoLegado4UltimosDigitos(String numeroCartao) {

		// Numbers with fewer than 10 characters are returned trimmed and not masked.
		if (numeroCartao != null && numeroCartao.trim().length() >= 10) {
			numeroCartao = numeroCartao.trim();
			String temp = numeroCartao.substring(0, 6);

			return StringUtil.completaString(temp, numeroCartao.length() - 4, '*', StringUtil.COMPLETAR_DIREITA)
					+ numeroCartao.substring(numeroCartao.length() - 4);
		} else {
			if (numeroCartao == null) {
				return null;
			} else {
				return numeroCartao.trim();
			}
		}
	}
}
