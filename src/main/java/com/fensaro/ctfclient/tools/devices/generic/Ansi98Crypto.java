/*
 * Turns a hex-encoded working key and master key into 8-byte arrays and, at construction, recovers
 * the plain working key by DES-decrypting the first with the second. Hex text and bytes are
 * converted through chaveStrHex2Bin and chr2Byte one way, and byte2Str and chaveBin2StrHex the
 * other. One static Cipher is created lazily by getMyCipher and shared by all instances, and
 * decriptografaDES reinitializes it before each use.
 */
package com.fensaro.ctfclient.tools.devices.generic;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;

import java.io.Serializable;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class Ansi98Crypto implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(Ansi98Crypto.class);

	private static Cipher desCipher = null;

	// encrypted working key
	public byte[] workingKey0;

	// masterKey
	public byte[] masterKey;

	// workingKey
	public byte[] workingKey;

	public void touch() {
	}

	public Ansi98Crypto(String cWorkInKey, String cMasterKey) {
		workingKey0 = chaveStrHex2Bin(cWorkInKey);
		masterKey = chaveStrHex2Bin(cMasterKey);
		try {
			desCipher = getMyCipher();
		} catch (Exception ex) {
			logger.warn("Não foi possível obter a cifra criptográfica para Ansi98: "
					+ ex.getMessage());
		}
		// If the cipher or the key could not be built, decriptografaDES logs and returns null, so
		// workingKey ends up null instead of the constructor throwing.
		workingKey = decriptografaDES(workingKey0, masterKey);
	}

	private static SecretKey getCriptoKey(byte[] keyValue) {
		try {
			SecretKey theKey = null;
			DESKeySpec desKeySpec = new DESKeySpec(keyValue);
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			theKey = keyFactory.generateSecret(desKeySpec);
			return theKey;

		} catch (Exception ex) {
			logger.warn("CRIPTOKEY erro:" + ex);
			return null;
		}
	}
	
	public static Cipher getMyCipher(){
		if(desCipher==null){
			try {
				desCipher = Cipher.getInstance("DES/ECB/NoPadding");
			} catch (Throwable tex) {
				logger.warn("Não foi possível criar a cifra DES/ECB/NoPadding: "+tex.getMessage());
			}
		}
		return desCipher;
	}

	/**
	 * Converte um byte em sua representação hexadecimal de dois caracteres.
	 * 
	 * @param inbyte
	 * @return
	 */
	private static String byte2Str(byte inbyte) {
		// Example: 0xA5 gives high 10 and low 5; 10+55 is 'A' and 5+48 is '5', giving "A5".
		// Masking with 0xf0 before the shift keeps a negative byte's sign bits out of high.
		int low = inbyte & 0x0f;
		int high = (inbyte & 0xf0) >> 4;
		return "" + (char) (high + (high >= 10 ? 55 : 48)) + (char) (low + (low < 10 ? 48 : 55));
	}

	/**
	 * Converte os primeiros intTam bytes de inBin em uma string hexadecimal.
	 * 
	 * @param inBin
	 * @param intTam
	 * @return
	 */
	public static String chaveBin2StrHex(byte[] inBin, int intTam) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < intTam; i++) {
			sb.append(byte2Str(inBin[i]));
		}

		return sb.toString();
	}

	/**
	 * Always reads exactly 16 characters into 8 bytes: extra characters are ignored, and a shorter
	 * string throws StringIndexOutOfBoundsException. Example: "1F" becomes 1*16+15 = 31.
	 */
	public static byte[] chaveStrHex2Bin(String inAscii) {
		int intTam = 8;

		byte[] outComando = new byte[8];

		for (int x = 0; x < intTam; x++) {
			String buf = inAscii.substring((x * 2), ((x + 1) * 2));
			int y = chr2Byte(buf.charAt(0)) * 16 + chr2Byte(buf.charAt(1));
			outComando[x] = (byte) y;
		}

		return outComando;

	}

	/**
	 * Decriptografa o buffer com DES usando a chave informada.
	 * 
	 * @param buffer
	 * @param keyFile
	 * @return buffer decriptografado, ou null em caso de erro
	 */
	public byte[] decriptografaDES(byte[] buffer, byte[] keyFile) {
		byte[] outWorkKey = null;
		try {
			desCipher = getMyCipher();
			// With NoPadding the buffer length must be a multiple of 8; a null key from
			// getCriptoKey makes init throw, and the catch turns that into a null result.
			desCipher.init(Cipher.DECRYPT_MODE, getCriptoKey(keyFile));
			outWorkKey = desCipher.doFinal(buffer);
		} catch (Exception ex) {
			logger.warn("Não foi possível descriptografar DES: " + ex.getMessage());
		}

		return outWorkKey;
	}

	/**
	 * Converte um caractere hexadecimal (maiúsculo) em seu valor.
	 * 
	 * @param val
	 * @return
	 */
	private static int chr2Byte(char val) {
		if ((val >= '0') && (val <= '9')) {
			return val - '0';
		}
		if ((val >= 'A') && (val <= 'F')) {
			return val - 'A' + 0x0A;
		}

		// Lowercase letters and every other character fall through to 0, so "ff" parses as 0
		// rather than 255.
		return 0x0;
	}

	public static void main(String args[]) {
	}
}
