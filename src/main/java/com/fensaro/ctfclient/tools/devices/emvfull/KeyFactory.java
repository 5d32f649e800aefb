/*
 * Keeps one process-wide RSA key state in static fields: either a locally generated 1024-bit pair
 * or a modulus and exponent supplied with an index. getRsaPublicKey generates a pair on first use.
 * decryptRSA uses the private key set by the last generateKeys call, so generation must come
 * before decryption. reset clears the state so that the next getRsaPublicKey generates a new pair.
 */
package com.fensaro.ctfclient.tools.devices.emvfull;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.Periferico;
import com.fensaro.ctfclient.tools.util.ByteUtil;
import com.fensaro.ctfclient.tools.util.StringUtil;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;

public class KeyFactory
{

    private static boolean chavesGeradas;

    private static RSAPrivateKey priv;

    private static String rsaPubKey;

    private static String indiceChave;

    private static String moduloChave;

    private static String expoenteChave;

    private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(Periferico.class);

    private KeyFactory()
    {
    }

    public static void configureKey(String ID, String modulo, String expoente)
    {
        indiceChave = ID;
        // The exported key string is "2", then the modulus hex, then the exponent hex, the same
        // layout that generateKeys builds.
        rsaPubKey = "2" + modulo + expoente;
        chavesGeradas = true;
        moduloChave = modulo;
        expoenteChave = expoente;
    }

    public static boolean isChaveLocal()
    {
        // A null index marks the key as local, as generateKeys sets it; only configureKey sets an
        // index.
        boolean local = indiceChave == null;
        logger.debug("isChaveLocal: " + local);
        return local;
    }

    public static void generateKeys()
    {
        logger.info("Gerando a chave de criptografia...");
        try
        {
            KeyPairGenerator keyGen = KeyPairGenerator.getInstance("RSA");
            keyGen.initialize(1024, new SecureRandom());
            KeyPair carga = keyGen.genKeyPair();
            priv = (RSAPrivateKey) carga.getPrivate();
            RSAPublicKey pub = (RSAPublicKey) carga.getPublic();
            String moduloH = ByteUtil.byteArrayToHex(pub.getModulus().toByteArray());
            // toByteArray prepends a sign byte when the modulus' top bit is set, giving 129 bytes
            // and 258 hex characters; dropping the first two leaves the 256-character modulus.
            if (moduloH.length() == 258)
            {
                moduloH = moduloH.substring(2);
            }
            moduloH = "2" + moduloH;
            rsaPubKey = moduloH + ByteUtil.byteArrayToHex(pub.getPublicExponent().toByteArray());
            chavesGeradas = true;
            indiceChave = null;
        }
        catch (Exception ex)
        {
            throw new IllegalArgumentException("Retorno da getRSAPubKey null");
        }

        logger.info("Chave de criptografia gerada.");
    }

    public static final String getRsaPublicKey()
    {
        // Lazy generation: the first call without configured or generated keys creates a pair.
        if (!chavesGeradas)
        {
            generateKeys();
        }
        return rsaPubKey;
    }

    public static final String decryptRSA(String buffer)
    {
        try
        {
            Cipher cipher = Cipher.getInstance("RSA/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, priv);

            // Ciphertext shorter than 256 hex characters (128 bytes) is left-padded with '0'; for
            // example, 250 characters get six leading zeros.
            byte[] encryptedBuff = ByteUtil.hexToByteArray((buffer.length() < 256) ? StringUtil.completaString(buffer, 256, '0', StringUtil.COMPLETAR_ESQUERDA) : buffer);
            byte[] decrypted = cipher.doFinal(encryptedBuff);
            return new String(decrypted);
        }
        catch (Exception ex)
        {
            logger.warn("Erro ao decifrar string: " + ex.getMessage());
            // Any failure, including a private key that was never generated, yields null instead
            // of an exception.
            return null;
        }
    }

    public static String getExpoenteChave()
    {
        return KeyFactory.expoenteChave;
    }

    public static String getIndiceChave()
    {
        return KeyFactory.indiceChave;
    }

    public static String getModuloChave()
    {
        return KeyFactory.moduloChave;
    }

    public static void reset()
    {
        indiceChave = null;
        rsaPubKey = null;
        chavesGeradas = false;
        moduloChave = null;
        priv = null;
    }
}
