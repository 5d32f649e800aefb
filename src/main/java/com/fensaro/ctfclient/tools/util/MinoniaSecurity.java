package com.fensaro.ctfclient.tools.util;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Classe para manipulacao de algoritmos de seguranca. Apesar das chaves AES e 3DES serem representadas por um array de
 * bytes, na pratica, sao passadas por uma String do tipo Hexadecimal. Na inicalizacao sao convertidas para byte[] e no
 * retorno sao convertidas para String, com intuito de facilitar a passagem de parametros.
 */
public class MinoniaSecurity {

	// Provedores de seguranca
	public static final String	PROVIDER_SUN_JCE		= "SunJCE";
	public static final String	PROVIDER_BOUNCY_CASTLE	= "BC";

	// Algoritmos de assinatura (hash)
	public static final String	ALGORITHM_SHA_1_KEY		= "SHA-1";
	public static final String	ALGORITHM_MD5_KEY		= "MD5";
	public static final String	ALGORITHM_SHA_256_KEY	= "SHA-256";

	// Algoritmos de cifracao simetrica
	public static final String	ALGORITHM_AES_KEY		= "AES";
	public static final String	ALGORITHM_3DES_KEY		= "DESede";

	// Algoritmos de cifracao asimetrica
	public static final String	ALGORITHM_RSA_KEY		= "RSA";

	// Cifras pre-definidas no java
	public static final String	CIPHER_AES				= "AES";
	public static final String	CIPHER_RSA				= "RSA";
	public static final String	CIPHER_RSA_ECB_PKCS		= "RSA/ECB/PKCS1PADDING";

	/** Minonia Logger */
	private static MinoniaLogger	logger					= CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	/**
	 * Retorna uma senha alfanumérica.
	 * @param tamanhoSenha - tamanho da senha a ser retornada.
	 * @return String contendo a senha.
	 */
	public static String criarSenhaAlfaNumerica(int tamanhoSenha) {
		char[] tabelaChar = new char[62];
		Random random = new SecureRandom();
		char[] senha;
		int cont1 = 0, cont2 = 0, nro;

		for (int i = 48; i < 123; i++) {
			if (Character.isLetterOrDigit(i)) {
				tabelaChar[cont1++] = (char) i;
			}
		}

		senha = new char[tamanhoSenha];

		for (; cont2 < tamanhoSenha; cont2++) {
			nro = random.nextInt(62);
			senha[cont2] = tabelaChar[nro];
		}

		return new String(senha);
	}

	/**
	 * Tenta criar uma chave do tamanho de 128 bits do algoritmo solicitado
	 * @param algorithm - algoritmo da chave (tambem conhecido como CIPHER)
	 * @return chave gerada no formato de um array de bytes, sendo retorna em formato Hexadecimal
	 * @throws NoSuchAlgorithmException
	 */
	public static String createKey(String algorithm) throws NoSuchAlgorithmException {
		return createKey(128, algorithm);
	}

	/**
	 * Tenta criar uma chave do algoritmo solicitado
	 * @param keySize - tamanho da chave em bits
	 * @param algorithm - algoritmo da chave (tambem conhecido como CIPHER)
	 * @return chave gerada no formato de um array de bytes, sendo retorna em formato Hexadecimal
	 * @throws NoSuchAlgorithmException
	 */
	public static String createKey(int keySize, String algorithm) throws NoSuchAlgorithmException {
		KeyGenerator kgen = KeyGenerator.getInstance(algorithm);
		kgen.init(keySize);
		return ByteUtil.byteArrayToHex(kgen.generateKey().getEncoded());
	}

	/**
	 * Tenta criar uma chave do algoritmo RSA
	 * @param keySize - tamanho da chave em bits
	 * @return chave gerada para o algoritmo RSA
	 * @throws NoSuchAlgorithmException
	 */
	public static KeyPair createRSAKey(int keySize) throws NoSuchAlgorithmException {
		KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(ALGORITHM_RSA_KEY);
		keyPairGenerator.initialize(keySize, new SecureRandom());
		return keyPairGenerator.generateKeyPair();
	}

	/**
	 * Realiza a cifragem utilizando um algoritmo definido e uma String como chave.
	 * @param plainText - String a ser cifrada
	 * @param key - Objeto que representa a chave do tipo SecretKeySpec ou outro qualquer
	 * @param cipher - Algoritmo de cifragem a ser utilizado
	 * @return String com o texto cifrado, em Hexadecimal.
	 * @throws Exception
	 */
	private static String encrypt(String plainText, Key key, String cipher) throws Exception {

		byte[] buffer = null;
		try {
			Cipher cf = Cipher.getInstance(cipher);

			if (cipher.equals(CIPHER_AES)) {
				cf.init(Cipher.ENCRYPT_MODE, key);
			}
			else if (cipher.equals(CIPHER_RSA_ECB_PKCS)) {
				cf.init(Cipher.ENCRYPT_MODE, key);
			}
			else if (cipher.equals(CIPHER_RSA)) {
				cf.init(Cipher.ENCRYPT_MODE, key);
			}

			buffer = cf.doFinal(plainText.getBytes());
		}
		catch (InvalidKeyException ike) {
			throw new Exception("Chave invalida!");
		}
		catch (BadPaddingException bpe) {
			throw new Exception("Padding de cipher nao encontrado!");
		}
		catch (Exception e) {
			throw new Exception("Erro desconhecido ao cifrar dados!", e);
		}

		return ByteUtil.byteArrayToHex(buffer);
	}

	/**
	 * Realiza encriptografia
	 * 
	 * @param plainText - String com o texto plano para encriptografar
	 * @param hexKey - String com a chave em hexadecimal
	 * @param cipher - Algoritmo de cifragem a ser utilizado
	 * @return String - String com texto encriptografado
	 * 
	 * @throws Exception
	 */
	public static String encrypt(String plainText, String hexKey, String cipher) throws Exception {

		if (cipher.equals(ALGORITHM_3DES_KEY)) {
			return encrypt3DES(hexKey, plainText);
		}
		else {
			byte[] encodedKey = ByteUtil.hexToByteArray(hexKey);
			SecretKey key = new SecretKeySpec(encodedKey, cipher);
			return encrypt(plainText, key, cipher);
		}
	}

	/**
	 * Decifra um dados previamente cifrado utilizando um algoritmo definido e uma String como chave.
	 * @param cipherText - String a ser decifrada, em Hexadecimal
	 * @param key - Objeto que representa a chave do tipo SecretKeySpec ou outro qualquer
	 * @param cipher - Algoritmo de decifragem a ser utilizado
	 * @return String com o texto decifrado.
	 * @throws Exception
	 */
	private static String decrypt(String cipherText, Key key, String cipher) throws Exception {

		byte[] buffer = null;
		try {
			Cipher cf = Cipher.getInstance(cipher);
			byte[] ciphertextBytes = ByteUtil.hexToByteArray(cipherText);

			if (cipher.equals(CIPHER_AES)) {
				cf.init(Cipher.DECRYPT_MODE, key);
			}
			else if (cipher.equals(CIPHER_RSA_ECB_PKCS)) {
				cf.init(Cipher.DECRYPT_MODE, key);
			}
			else if (cipher.equals(CIPHER_RSA)) {
				cf.init(Cipher.DECRYPT_MODE, key);
			}

			buffer = cf.doFinal(ciphertextBytes);
		}
		catch (InvalidKeyException ike) {
			throw new Exception("Chave invalida!");
		}
		catch (NoSuchAlgorithmException nsae) {
			throw new Exception("Algoritmo de cipher nao encontrado!");
		}
		catch (NoSuchPaddingException nspe) {
			throw new Exception("Padding de cipher nao encontrado!");
		}
		catch (Exception e) {
			throw new Exception("Erro desconhecido ao decifrar dados!", e);
		}

		return new String(buffer);
	}

	/**
	 * Decriptografa
	 * 
	 * @param cipherText - String com o texto encriptografado
	 * @param hexKey - String com a chave em hexadecimal
	 * @param cipher - Algoritmo de cifragem a ser utilizado
	 * @return String - String com o texto decriptografado.
	 * @throws Exception
	 */
	public static String decrypt(String cipherText, String hexKey, String cipher) throws Exception {
		if (cipher.equals(ALGORITHM_3DES_KEY)) {
			return new String(ByteUtil.hexToByteArray(decrypt3DES(hexKey, cipherText)));
		}
		else {
			byte[] encodedKey = ByteUtil.hexToByteArray(hexKey);
			SecretKey key = new SecretKeySpec(encodedKey, cipher);
			return decrypt(cipherText, key, cipher);
		}
	}

	/**
	 * Decriptografa um TDES
	 * 
	 * @param key - TDES key em hexadecimal
	 * @param cipherText - Texto encriptografado
	 * @return TDES
	 */
	public static String decrypt3DES(String key, String cipherText) throws Exception {

		byte[] tdesKeyData = null;
		// check if the key is 16 bytes (aka 128 bits)
		if (key.length() == 32) {
			// convert hex to byte array, repeating the first 8 bytes at the end
			tdesKeyData = Arrays.copyOf(ByteUtil.hexToByteArray(key), 24);
			int i = 16;
			for (int j = 0; j < 8; j++) {
				tdesKeyData[i] = tdesKeyData[j];
				i++;
			}
		}
		else
		// check if the key is 24 bytes (aka 192 bits)
		if (key.length() == 48) {
			// convert hex to byte array
			tdesKeyData = ByteUtil.hexToByteArray(key);
		}
		else {
			throw new IllegalArgumentException("tamanho de chave invalida (" + key.length() + ")");
		}

		DESedeKeySpec keySpec = new DESedeKeySpec(tdesKeyData);
		SecretKey myDesKey = SecretKeyFactory.getInstance(ALGORITHM_3DES_KEY).generateSecret(keySpec);

		Cipher desCipher = Cipher.getInstance("DESede/ECB/NoPadding");
		desCipher.init(Cipher.DECRYPT_MODE, myDesKey);
		byte[] cipherByte = desCipher.doFinal(ByteUtil.hexToByteArray(cipherText));
		return ByteUtil.byteArrayToHex(cipherByte);
	}

	/**
	 * Encripta um TDES
	 * 
	 * @param key - TDES key em hexadecimal
	 * @param plainText - Texto em aberto
	 * @return TDES
	 */
	public static String encrypt3DES(String key, String plainText) throws Exception {

		byte[] tdesKeyData = null;
		// check if the key is 16 bytes (aka 128 bits)
		if (key.length() == 32) {
			// convert hex to byte array, repeating the first 8 bytes at the end
			tdesKeyData = Arrays.copyOf(ByteUtil.hexToByteArray(key), 24);
			int i = 16;
			for (int j = 0; j < 8; j++) {
				tdesKeyData[i] = tdesKeyData[j];
				i++;
			}
		}
		else
		// check if the key is 24 bytes (aka 192 bits)
		if (key.length() == 48) {
			// convert hex to byte array
			tdesKeyData = ByteUtil.hexToByteArray(key);
		}
		else {
			throw new IllegalArgumentException("tamanho de chave invalida (" + key.length() + ")");
		}

		DESedeKeySpec keySpec = new DESedeKeySpec(tdesKeyData);
		SecretKey myDesKey = SecretKeyFactory.getInstance(ALGORITHM_3DES_KEY).generateSecret(keySpec);

		Cipher desCipher = Cipher.getInstance("DESede/ECB/NoPadding");
		desCipher.init(Cipher.ENCRYPT_MODE, myDesKey);
		byte[] cipherByte = desCipher.doFinal(plainText.getBytes());
		return ByteUtil.byteArrayToHex(cipherByte);
	}

	/**
	 * Carrega uma chave publica em um arquivo do tipo KeyStore.
	 * @param file - InputStream representando o stream de bytes da chave.
	 * @param keyStorePassword - String retendo o password do KeyStore.
	 * @param alias - String como representacao de um alias (name) da PublicKey setada.
	 * @return PublicKey - Objeto representando a chave definida.
	 * @throws Exception
	 */
	public static PublicKey getPublicKey(InputStream file, String keyStorePassword, String alias) throws Exception {
		PublicKey publicKey = null;
		KeyStore keyStore = null;

		try {
			keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
			keyStore.load(file, keyStorePassword.toCharArray());

			file.close();

			X509Certificate x509Certificate = (X509Certificate) keyStore.getCertificate(alias);
			publicKey = x509Certificate.getPublicKey();
		}
		catch (KeyStoreException kse) {
			throw new Exception("Impossivel instanciar um KeyStore!");
		}
		catch (FileNotFoundException fnf) {
			throw new Exception("Nao foi possivel encontrar o arquivo do KeyStore!");
		}
		catch (NoSuchAlgorithmException nsae) {
			throw new Exception("Algoritmo de checagem do KeyStore nao encontrado!");
		}
		catch (IOException ioe) {
			throw new Exception("Erro de I/O na manipulacao do arquivo do KeyStore!");
		}

		return publicKey;
	}

	/**
	 * Carrega uma chave privada em um arquivo do tipo KeyStore.
	 * @param file - InputStream representando o stream de bytes da chave.
	 * @param keyStorePassword - String retendo o password do KeyStore.
	 * @param keyPassword - String retendo o password da chave privada.
	 * @param alias - String como representacao de um alias (name) da PrivateKey setada.
	 * @return PrivateKey - Objeto representando a chave definida.
	 * @throws Exception
	 */
	public static PrivateKey getPrivateKey(InputStream file, String keyStorePassword, String keyPassword,
			String alias) throws Exception {
		PrivateKey privateKey = null;
		KeyStore keyStore = null;

		try {
			keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
			keyStore.load(file, keyStorePassword.toCharArray());

			file.close();

			privateKey = (PrivateKey) keyStore.getKey(alias, keyPassword.toCharArray());
		}
		catch (KeyStoreException kse) {
			throw new Exception("Impossivel instanciar um KeyStore!");
		}
		catch (FileNotFoundException fnf) {
			throw new Exception("Nao foi possivel encontrar o arquivo do KeyStore!");
		}
		catch (NoSuchAlgorithmException nsae) {
			throw new Exception("Algoritmo de checagem do KeyStore nao encontrado!");
		}
		catch (IOException ioe) {
			throw new Exception("Erro de I/O na manipulacao do arquivo do KeyStore!");
		}
		catch (UnrecoverableKeyException uke) {
			throw new Exception("Nao foi possivel recuperar a chave do KeyStore!");
		}

		return privateKey;
	}

	/**
	 * Calcula um hash para uma String sendo informado o algoritmo.
	 * @param data - String a ter seu hash gerado.
	 * @param algorithm - String como representacao do algoritmo de hash.
	 * @return String como o hash gerado, em Hexadecimal, ou null se o algoritmo nao for encontrado.
	 */
	public static String getHash(String data, String algorithm) {
		String result = null;

		try {
			MessageDigest msgDigest = MessageDigest.getInstance(algorithm);
			msgDigest.update(data.getBytes());
			result = ByteUtil.byteArrayToHex(msgDigest.digest());
		}
		catch (NoSuchAlgorithmException e) {
			logger.warn(String.format("Algoritmo de hash %s nao encontrado: %s", algorithm, e.getMessage()));
		}

		return result;
	}
}
