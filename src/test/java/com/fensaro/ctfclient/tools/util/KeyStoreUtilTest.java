/*
 * Checks that the default key store, whose password comes from the general configuration, is
 * returned but left unloaded when no password can be read. KeyStore rejects both an alias lookup
 * and KeyStoreUtil.store on a store that was never loaded with KeyStoreException, so each call
 * must end in its catch block.
 */
package com.fensaro.ctfclient.tools.util;

import static org.junit.Assert.fail;

import java.security.KeyStore;
import java.security.KeyStoreException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The authentication key store's password comes from the general configuration, which only the
 * native csisecurity library can read; its stand-in reads nothing, so the store stays unloaded and
 * the authentication path (AutenticacaoUtil) ends in KeyStoreException.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyStoreUtilTest {

    @Test
    public void depositoSemSenhaNaoCarrega() throws Exception {
        KeyStore keyStore = KeyStoreUtil.getDefaultKeyStore();
        try {
            keyStore.containsAlias("key-aut-token");
            fail("deposito carregado sem a senha das configuracoes gerais");
        } catch (KeyStoreException esperado) {
        }
        try {
            KeyStoreUtil.store(keyStore);
            fail("deposito gravado sem a senha das configuracoes gerais");
        } catch (KeyStoreException esperado) {
        }
    }
}
