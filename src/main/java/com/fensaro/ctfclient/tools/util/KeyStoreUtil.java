/*
 * It loads and saves the client's key store in one file in the working directory, using the
 * password from the general configuration for both. getDefaultKeyStore starts an empty store when
 * the file is absent, and store replaces the file with whatever the store currently holds.
 */
package com.fensaro.ctfclient.tools.util;

import com.fensaro.ctfclient.integracao.GeneralConfigHandler;
import com.fensaro.ctfclient.integracao.GeneralConfigKeys;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;

/**
 * Deposito de chaves do CTFClient (tipo padrao da plataforma), gravado no arquivo ARQUIVO do
 * diretorio de trabalho e protegido pela senha STOREPASSWORD das configuracoes gerais.
 */
public final class KeyStoreUtil {

	public static final String ARQUIVO = "ctfclient.keystore";

	private KeyStoreUtil() {
	}

	/**
	 * O deposito lido do arquivo (ou vazio, se o arquivo nao existe). Se a senha ou o arquivo nao
	 * puderem ser lidos, devolve o deposito sem carregar, e cada uso dele lanca KeyStoreException.
	 */
	public static KeyStore getDefaultKeyStore() {
		KeyStore keyStore;
		try {
			keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
		} catch (KeyStoreException e) {
			// Without the platform's default key store type, nothing here can work, so the failure
			// is raised as an unchecked exception.
			throw new IllegalStateException(e);
		}
		try {
			char[] senha = getSenha();
			File arquivo = new File(ARQUIVO);
			// One of these two load calls must run before the store can be used; loading with a
			// null stream starts an empty store.
			if (arquivo.exists()) {
				try (InputStream in = new FileInputStream(arquivo)) {
					keyStore.load(in, senha);
				}
			} else {
				keyStore.load(null, senha);
			}
		} catch (Exception e) {
			// fica sem carregar
		}
		return keyStore;
	}

	/**
	 * Grava o deposito no arquivo com a senha das configuracoes gerais.
	 */
	public static void store(KeyStore keyStore) throws KeyStoreException {
		try {
			char[] senha = getSenha();
			// FileOutputStream truncates the file, so its earlier contents are replaced entirely.
			try (OutputStream out = new FileOutputStream(ARQUIVO)) {
				keyStore.store(out, senha);
			}
		} catch (KeyStoreException e) {
			// A KeyStoreException is rethrown unchanged, while configuration and IO errors are
			// wrapped in a new one, so callers only ever catch one type.
			throw e;
		} catch (Exception e) {
			throw new KeyStoreException(e);
		}
	}

	private static char[] getSenha() throws Exception {
		return GeneralConfigHandler.getInstance().getValue(GeneralConfigKeys.STOREPASSWORD.name()).toCharArray();
	}
}
