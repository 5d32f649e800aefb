/*
 * Shared outcome strings that micro-operations and processes can use as result keys. Several
 * values do not match their constant names, so code comparing results must use the constants or
 * their exact values rather than the names.
 */
package com.fensaro.ctfclient.operacoes.constantes;

public final class MicRetornoConstantes {

	public static final String SUCCESS_LOJISTA      = "SUCCESS_LOJISTA";
	public static final String SUCCESS_ADMINISTRADORA = "SUCCESS_ADMINISTRADORA";
	/**
	 * The value is spelled SUCESS_AVISTA, with one C, unlike the constant name; SUCCESS_APRAZO
	 * below follows the same pattern.
	 */
	public static final String SUCCESS_AVISTA    	= "SUCESS_AVISTA";
	public static final String SUCCESS_APRAZO    	= "SUCESS_APRAZO";
	public static final String SUCCESS_CREDIARIO    = "SUCCESS_CREDIARIO";
	public static final String FILLED    			= "FILLED";
	public static final String FLUXO_NOT_FOUND    	= "FLUXO_NOT_FOUND";
	public static final String FLUXO_NOT_FOUND_AC   = "FLUXO_NOT_FOUND_AC";
	public static final String FILLED_AVISTA    	= "FILLED_AVISTA";
	public static final String FILLED_APRAZO    	= "FILLED_APRAZO";
	public static final String FILLED_CREDIARIO    = "FILLED_CREDIARIO";
	public static final String SUCCESS_BLANK    	= "SUCCESS_BLANK";
	/**
	 * This value, like those of EMPTY_LIST, SUCCESS_CAPTURE_VALUE, REQUIRED_QRCODE and
	 * INVALID_CTF_DATA, is Portuguese and differs from the English constant name.
	 */
	public static final String UNEXPECTED 			= "INESPERADO";
	public static final String ERROR 			    = "ERROR";
	public static final String ERROR_AC  			= "ERROR_AC";
	public static final String ERROR_FINANCIAMENTO_AC = "ERROR_FINANCIAMENTO_AC";
	public static final String REDIRECT 			= "REDIRECT";
	public static final String EMPTY_LIST 			= "LISTA_VAZIA";
	/**
	 * Spelled with two Cs, unlike the literal SUCESS key that the PIN-reading process uses for its
	 * action forwards.
	 */
	public static final String SUCCESS 				= "SUCCESS";
	public static final String CONFIGURE_PINPAD 	= "CONFIGURE_PINPAD";
	public static final String CONFIRMED 			= "CONFIRMED";
	public static final String USER_CANCEL 			= "USER_CANCEL";
	public static final String USER_CANCEL_INTERNAL = "USER_CANCEL_INTERNAL";
	public static final String UNNECESSARY 			= "UNNECESSARY";
	public static final String PERGUNTA_CONFIRMACAO = "PERGUNTA_CONFIRMACAO";
	public static final String PERGUNTA_NOVA_SIMULACAO = "PERGUNTA_NOVA_SIMULACAO";
	public static final String NOVA_SIMULACAO 		= "NOVA_SIMULACAO";
	public static final String RERUN 				= "RERUN";
	public static final String LEGACY 				= "LEGACY";
	public static final String SUCCESS_CAPTURE_VALUE = "SUCESSO_CAPTURA_VALOR";
	public static final String VOLTA_MENU 			= "VOLTA_MENU";
	public static final String COMPROVANTES_GERADOS = "COMPROVANTES_GERADOS";

	public static final String ERROR_IGNORED 		= "ERROR_IGNORED";
	public static final String REQUIRED_QRCODE 		= "QRCODE_REQUIRIDO";
	public static final String NOT_REQUIRED_QRCODE 	= "QRCODE_NAO_REQUIRIDO";
	public static final String NOT_REQUIRED 		= "NOT_REQUIRED";
	/**
	 * Both these names and their values use the SUCESS spelling.
	 */
	public static final String SUCESS_APRAZOADMINISTRADO = "SUCESS_APRAZOADMINISTRADO";
	public static final String SUCESS_APRAZOLOGISTA = "SUCESS_APRAZOLOGISTA";
	public static final String INVALID_CTF_DATA 	= "DADOS_CTF_INVALIDO";
	public static final String INVALID_INPUT 		= "ENTRADA_INVALIDA";
	public static final String BYPASS 				= "BYPASS";
	public static final String TABLE_LOAD_NECESSARY = "CARGA_TABELAS_NECESSARIA";
	/**
	 * Unlike the token-style values, this one and NO_PIX_DATA hold readable phrases with spaces.
	 */
	public static final String NO_CTF_RESPONSE 		= "ERRO DE COMUNICACAO COM O CTF";
	public static final String NO_PIX_DATA 			= "SEM DADOS DO PIX";
	public static final String OPERACAO_CANCELADA 	= "OPERACAO_CANCELADA";
	public static final String PARCELA_INVALIDA = "PARCELA_INVALIDA";
	public static final String PARCELA_INVALIDA_AC = "PARCELA_INVALIDA_AC";
	
}
