/*
 * Round-trips a short password through MinoniaSecurity encrypt and decrypt with the 3DES algorithm
 * constant.
 */
package com.fensaro.ctfclient.tools.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MinoniaSecurityTest {

    @Test
    public void decryptDESedeDevolveOTextoCifradoPorEncrypt() throws Exception {
        String chave = "0123456789ABCDEFFEDCBA9876543210";
        String cifrado = MinoniaSecurity.encrypt("SENHA123", chave, MinoniaSecurity.ALGORITHM_3DES_KEY);
        // decrypt must recover the exact plaintext from encrypt's output under the same key.
        assertEquals("SENHA123", MinoniaSecurity.decrypt(cifrado, chave, MinoniaSecurity.ALGORITHM_3DES_KEY));
    }
}
