/*
 * Holds a single static hashing helper. getHash digests the text's bytes with the named
 * MessageDigest algorithm and returns the digest as hex. An unknown algorithm prints the stack
 * trace and gives null instead of throwing.
 */
package br.com.minonia.libctfclient.seguranca;

import com.fensaro.ctfclient.tools.util.ByteUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Funções de criptografia do SDK.
 *
 */
public final class Criptografia {

	private Criptografia() {
	}

	/**
	 * Calcula o hash de uma string, utilizando um algoritmo especificado,
	 * e o retorna em hexadecimal.
	 *
	 * @param text
	 * 		String
	 * @param algorithm
	 * 		String
	 *
	 * @return String, ou null se o algoritmo nao existir
	 */
	public static String getHash(String text, String algorithm) {
		try {
			MessageDigest md = MessageDigest.getInstance(algorithm);
			// A null text throws NullPointerException here, which is not caught.
			md.update(text.getBytes());
			return ByteUtil.byteArrayToHex(md.digest());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}
}
