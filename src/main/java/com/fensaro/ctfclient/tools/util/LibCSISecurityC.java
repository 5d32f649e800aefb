/*
 * This is a JNA binding: the native function is matched by name, and Java arrays are passed as
 * buffers.
 */
package com.fensaro.ctfclient.tools.util;

import com.sun.jna.Library;

/**
 * Funcoes da libcsisecurity chamadas por JNA (CSISecurityJNA).
 */
public interface LibCSISecurityC extends Library {

	int get_buff_decrypted(byte[] text, byte[] buff, short sizeText, byte[] code);
}
