/*
 * Crypto helpers built on the standard Java security APIs: random bytes, single or triple DES in
 * ECB mode without padding, SHA-1, and raw RSA via BigInteger.modPow. The throwing methods (RNG,
 * sha1, rsaModPow) wrap failures in GediException. desCrypt and the *Into/fillRandom variants
 * instead write results into caller-supplied arrays and return 0 on success or an error code.
 */
package br.com.alvonia.gedi;

import br.com.alvonia.Logger;
import br.com.alvonia.gedi.enums.GEDI_CRYPT_e_Op;
import br.com.alvonia.gedi.enums.GEDI_e_Ret;
import br.com.alvonia.gedi.exceptions.GediException;
import br.com.alvonia.gedi.interfaces.ICRYPT;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public abstract class AbstractCrypt implements ICRYPT {
    static {
        Logger.getLogger(AbstractCrypt.class.getName());
    }

    @Override
    public byte[] RNG(int k) throws GediException{
        // Creates a new SecureRandom on each call and returns exactly k random bytes.
        byte[] b = new byte[k];
        SecureRandom r = new SecureRandom();
        r.nextBytes(b);
        return b;
    }

    /**
     * Key lengths above 8 bytes, such as 16 or 24, select DESede; otherwise plain DES is used.
     * With NoPadding, plainLen must be a multiple of 8, and crypt receives plainLen bytes from
     * index 0. Any exception becomes CRYPT_ERROR.
     */
    public int desCrypt(GEDI_CRYPT_e_Op operation, byte[] keyB, int keyBOff, int keyBLen, byte[] plain, int plainPos, int plainLen, byte[] crypt){
        try {
            int opmode = Cipher.ENCRYPT_MODE;
            if (operation == GEDI_CRYPT_e_Op.DECRYPTION)
                opmode = Cipher.DECRYPT_MODE;
            String keyAlgo = "DES";
            if (keyBLen > 8) {
                keyAlgo = "DESede";
            }

            Cipher desCipher = Cipher.getInstance(keyAlgo.concat("/ECB/NoPadding"));

            SecretKey secretKey = new SecretKeySpec(keyB, keyBOff, keyBLen, keyAlgo);

            desCipher.init(opmode, secretKey);
            desCipher.doFinal(plain, plainPos, plainLen, crypt);
            return 0;
        } catch (Exception e) {
            return GEDI_e_Ret.CRYPT_ERROR.getValue();
        }
    }
    /**
     * Copies buffer.length random bytes into the caller's array in place. An empty buffer still
     * returns 0.
     */
    public int fillRandom(byte[] buffer) {
        try {
            byte[] b = RNG(buffer.length);
            System.arraycopy(b, 0, buffer, 0, buffer.length) ;
        } catch (GediException e) {
            return e.getErrorCode().getValue();
        }
        return 0;
    }
    /**
     * digest must hold at least the 20 bytes that SHA-1 produces.
     */
    public int sha1Into(byte[] data, byte[] digest) {
        try {
            byte[] shaRet = sha1(data);
            System.arraycopy(shaRet, 0, digest, 0, shaRet.length);
        } catch(Exception ex) {
            return GEDI_e_Ret.CRYPT_ERROR.getValue();
        }
        return 0;
    }
    /**
     * dec must hold at least mod.length bytes, because rsaModPow always returns exactly that many.
     */
    public int rsaInto(byte[] mod, byte[] exp, byte[] enc, byte[] dec) {
        try {
            byte[] modPow = rsaModPow(mod, exp, enc);
            System.arraycopy(modPow, 0, dec, 0, modPow.length);
        } catch (Exception ex) {
            ex.printStackTrace();
            return GEDI_e_Ret.CRYPT_ERROR.getValue();
        }
        return 0;
    }
    public byte[] rsaModPow(byte[] nModulo, byte[] nExponent, byte[] nText) throws GediException {
        int modLen;
        try {
            modLen = nModulo.length;
            byte[] b = new byte[modLen];
            // Signum 1 reads each array as an unsigned big-endian number.
            BigInteger modulo = new BigInteger(1, nModulo);
            BigInteger exponent = new BigInteger(1, nExponent);
            BigInteger text = new BigInteger(1, nText);
            BigInteger mp = text.modPow(exponent, modulo);
            byte[] bb = mp.toByteArray();

            // The result is below the modulus, so toByteArray yields at most modLen+1 bytes. The
            // extra byte is the leading zero sign byte, which is skipped here. Shorter results are
            // left-padded with zeros, e.g. 126 bytes under a 128-byte modulus gain two leading
            // zeros.
            if (bb.length > modLen) {
                System.arraycopy(bb, 1, b, 0, modLen);
                bb = b;
            } else if (bb.length < modLen) {
                System.arraycopy(bb, 0, b, modLen - bb.length, bb.length);
                bb = b;
            }

            return bb;

        }catch(Exception e){
            throw new GediException(GEDI_e_Ret.CRYPT_ERROR, "[RSA]",e);
        }
    }

    public byte[] sha1(byte[] message) throws GediException {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("SHA-1");
            md.reset();
            md.update(message);

            return md.digest();

        }catch(Exception e){
            throw new GediException(GEDI_e_Ret.CRYPT_ERROR, "[SHA1]", e);
        }

    }
}
