package com.fensaro.ctfclient.integracao;

/**
 * Enumerador que define as chaves de consumo das configurações gerais
 * na seleção de chaves ({@link GeneralConfigHandler#getValue(String)})
 *
 */
public enum GeneralConfigKeys {
	/**
	 * "Storekey password" - senha do arquivo de senhas (KeyStore)
	 */
	STOREPASSWORD,

	/**
	 * "Key password" - senha da chave dentro do keystore
	 */
	KEYPASSWORD,
	
	/**
	 * "PWAutKey" - identificador da senha de autorização
	 */
	PW_AUT_KEY;
}
