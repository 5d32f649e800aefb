/*
 * Each instance generates a fresh 2048-bit RSA pair in its constructor, so a new object means a
 * new public key to send. Ksec starts null and is set from outside. encrypt and decrypt both read
 * it, so calling them first ends in NullPointerException. Both directions use the same AES/CBC
 * settings, so decrypt inverts encrypt for any block-aligned input.
 */
package br.com.minonia.libctfclient.perifericos;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/*
 * Chaves da abertura segura ABECS: o par RSA cuja chave publica vai no OPN e a Ksec (AES) que o pinpad
 * devolve cifrada com ela, usada para cifrar e decifrar os blocos trocados depois da abertura.
 */
public class CryptographyAbecs {
    private final KeyPair par;
    private SecretKey ksec;

    public CryptographyAbecs() {
        try {
            KeyPairGenerator gerador = KeyPairGenerator.getInstance("RSA");
            gerador.initialize(2048);
            par = gerador.generateKeyPair();
        } catch (GeneralSecurityException e) {
            // If the platform lacks RSA, construction fails outright instead of leaving an object
            // without keys.
            throw new IllegalStateException(e);
        }
    }

    public PrivateKey getPrivateKey() {
        return par.getPrivate();
    }

    public SecretKey getKsec() {
        return ksec;
    }

    public void setKsec(SecretKey ksec) {
        this.ksec = ksec;
    }

    /** Dados do OPN seguro: tamanho (3) + modulo RSA (512 hex) + tamanho (1) + expoente (hex). */
    public String getSecureOpenRSA() {
        RSAPublicKey publica = (RSAPublicKey) par.getPublic();
        // A 2048-bit modulus is 256 bytes, which is exactly 512 hex digits; hex pads or trims to
        // that width.
        String modulo = hex(publica.getModulus(), 512);
        String expoente = publica.getPublicExponent().toString(16).toUpperCase();
        // An odd digit count gets a leading zero so the exponent is whole bytes. For example,
        // 65537 gives 10001 from toString(16), which becomes 010001 and counts as 3 bytes.
        if (expoente.length() % 2 != 0) {
            expoente = "0" + expoente;
        }
        // With a 6-digit exponent the parts are 4 (the 0 and 256) + 512 + 1 + 6 = 523 characters,
        // so the string returned is 523 followed by them, 526 characters in all.
        String dados = "0" + "256" + modulo + (expoente.length() / 2) + expoente;
        return String.format("%03d", dados.length()) + dados;
    }

    public byte[] encrypt(byte[] dados) {
        return aes(Cipher.ENCRYPT_MODE, dados);
    }

    public byte[] decrypt(byte[] dados) {
        return aes(Cipher.DECRYPT_MODE, dados);
    }

    private byte[] aes(int modo, byte[] dados) {
        try {
            // With NoPadding, dados must already be a multiple of 16 bytes, or doFinal fails and
            // surfaces as IllegalStateException. The same IV is used in both directions, so the
            // two modes invert each other.
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(modo, new SecretKeySpec(ksec.getEncoded(), "AES"), new IvParameterSpec(new byte[16]));
            return cipher.doFinal(dados);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(BigInteger valor, int tamanho) {
        StringBuilder sb = new StringBuilder(valor.toString(16).toUpperCase());
        while (sb.length() < tamanho) {
            sb.insert(0, '0');
        }
        // A value longer than tamanho keeps only its last tamanho digits.
        return sb.substring(sb.length() - tamanho);
    }
}
