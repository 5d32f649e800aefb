/*
 * Static DES helpers in ECB mode without padding that build a key from raw bytes and encrypt or
 * decrypt a whole buffer in one call, all sharing one lazily created Cipher.
 */
package com.fensaro.ctfclient.tools.devices.generic;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class Des {

	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
	private static Cipher desCipher = null;

	public Des() {
	}
	
	private static SecretKey getKey(byte[] keyValue) {
		try {
			SecretKey theKey = null;
			DESKeySpec desKeySpec = new DESKeySpec(keyValue);
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			theKey = keyFactory.generateSecret(desKeySpec);

			return theKey;

		} catch (Exception ex) {
			logger.warn("Erro ao tentar restaurar a chave DES: "+ex.getMessage());
		}
		return null;
	}
	
	/**
	 * A failure to create the cipher is swallowed and leaves the field null, so the next init
	 * throws and the caller's catch returns null.
	 */
	private static Cipher getMyCipher(){
		if(desCipher==null){
			try {
				desCipher = Cipher.getInstance("DES/ECB/NoPadding");
			} catch (Throwable tex) {
			}
		}
		return desCipher;
	}
	
	/**
	 * Returns null instead of throwing on any failure; keyValue needs at least 8 bytes, and inData
	 * needs a length that is a multiple of 8.
	 */
	public static byte[] decrypt(byte[] keyValue, byte[] inData){
		byte[] clearText = null;
	
		try {
			Cipher desCipher = getMyCipher();
			desCipher.init(Cipher.DECRYPT_MODE, getKey(keyValue));
			clearText = desCipher.doFinal(inData);
		} catch (Exception ex) {
			logger.warn("Erro ao descriptografar buffer DES: " + ex.getMessage());
		} 
		return clearText;
	}
	
	public static byte[] encrypt(byte[] keyValue, byte[] inData){
		byte[] clearText = null;
	
		try {
			Cipher desCipher = getMyCipher();
			desCipher.init(Cipher.ENCRYPT_MODE, getKey(keyValue));
			clearText = desCipher.doFinal(inData);
		} catch (Exception ex) {
			logger.warn("Erro ao cifrar buffer DES: " + ex.getMessage());
		} 
		return clearText;
	}

}
