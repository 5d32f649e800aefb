package com.fensaro.ctfclient.tools.devices.emv;

/**
 * Codes for the cryptographic schemes, numbered as in the table below.
 */
public interface TiposCriptografia {
	/*
	 * | # | Esquema                             |
	 * |---|-------------------------------------|
	 * | 1 | Master Key/Working Key (simples DES)|
	 * | 2 | Master Key/Working Key (3DES)       |
	 * | 3 | DUKPT simples DES                   |
	 * | 4 | DUKPT 3DES                          |
	 */
	public static final int MKEY_WKEY_DES = 1;
	public static final int MKEY_WKEY_3DES = 2;
	public static final int DUKPT_DES = 3;
	public static final int DUKPT_3DES = 4;
}
