/*
 * Maps a one-character response code to display messages: 'A' and 'B' yield three messages each,
 * 'X' and 'Y' yield one, and any other code yields null.
 */
package com.fensaro.ctfclient.tools.util;

public class RespostasAvs {

	private RespostasAvs() {
		super();
	}
	
	private static final String RETORNO_B_VISA = "CEP CONFERE#CPF NAO CONFERE#ENDERECO CONFERE";
	private static final String RETORNO_A_VISA = "CEP NAO CONFERE#CPF CONFERE#ENDERECO NAO CONFERE";
	private static final String RETORNO_X = "O CEP E O CPF COINCIDEM, ENDERECO NAO COINCIDE";
	private static final String RETORNO_Y = "O CEP COINCIDE, CPF E ENDERECO NAO COINCIDEM";

	public static String[] getRespostaAvs (char respostaAvs) {
		// Starts as a one-element array for X and Y; A and B replace it with the three pieces
		// split on '#'.
		String[] mensagem = new String[1];
		switch (respostaAvs) {
		
		case 'A':
		    mensagem = RETORNO_A_VISA.split("#");
			break;
		case 'B':
			mensagem = RETORNO_B_VISA.split("#");
			break;
		case 'X':
			mensagem[0] = RETORNO_X;
			break;
		case 'Y':
			mensagem[0] = RETORNO_Y;
			break;

		default:
			mensagem = null;
			break;
		}
		return mensagem;
	}
}
