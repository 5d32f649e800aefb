/*
 * Loads the native csisecurity library once, when the class initializes, and exposes its functions
 * as native methods. The two public getOriginal* wrappers first build a fresh key with createKey
 * and then pass it, with the message, to the private native decoders. The other native methods
 * take their keys and passwords from the caller.
 */
package com.fensaro.ctfclient.tools.util;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Random;

public class CSISecurity
{
	/**
	 * Carrega a biblioteca nativa.
	 */
	static
	{
		System.loadLibrary("csisecurity");
	}

	public String getOriginalMsg(String encryptedMsg)
	{
		return getOriginalMsg(encryptedMsg, createKey());
	}
	
	public byte[] getOriginalArrayMsg(String encryptedMsg)
	{
		return getOriginalArrayMsg(encryptedMsg, createKey());
	}

	private String createKey()
	{
		try
		{
			Calendar cal = new GregorianCalendar();
			Date trialTime = new Date();
			cal.setTime(trialTime);

			Random random = new Random();
			int aleat = random.nextInt(10000);
			int dezena = (aleat / 100);
			int unidade = (aleat % 100);
			// The random value in 0..9999 is split into hundreds and remainder, e.g. 1234 gives 12
			// and 34; 12 XOR 34 is 46, and 46 % 10 gives 6. The date digit is built the same way,
			// e.g. day 15 XOR weekday 1 is 14, giving 4.
			int unidad2 = (dezena ^ unidade) % 10;

			int diadomes = (cal.get(Calendar.DAY_OF_MONTH));
			int diasemana = (cal.get(Calendar.DAY_OF_WEEK));
			int diadomesw = (diadomes ^ diasemana) % 10;

			String controle = StringUtil.sprintf("%04.4d%d%d", new Object[]{new Integer(aleat), new Integer(
			        unidad2), new Integer(diadomesw)});

			return controle;
		}
		catch (Exception e)
		{
			// Any failure while building the key yields null, which the wrappers hand to the
			// native call as the key.
			return null;
		}
	}

	private native String getOriginalMsg(String encryptedMsg, String key);
	
	private native byte[] getOriginalArrayMsg(String encryptedMsg, String key);

	public native String getPrintableMsg(String buffer);

	public native int getBuffFile(String fileName, String pass, String key);

	public native int setBuffFile(String fileName, String key, String pass);

	public native String getRSAPubKey(String connectNumber);
	
	public native String decryptRSA(String connectNumber, String password);

	public native String decrypt3DES(String connectNumber, String password);
	
	public native int makeCryptKey(String connectNumber, int keyType);
	
	public native int obfuscData(String data, String key);
	
	public native int deobfuscData(String data, String key);
}
