/*
 * Does the SecureMode operations in software with javax.crypto, under a private copy of the given
 * WPAK. Every failure inside des is logged and gives null, which each protect then handles.
 */
package com.alnolix.lar.apos.sal;

import com.alnolix.lar.larlib.BytesUtil;
import com.alnolix.lar.larlib.secure.SecureMode;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Secure mode under a session key (WPAK) the pinpad drew and sent to the application enciphered under the
 * application's RSA key: card PANs go out as hex of their 3DES (ECB) encipherment, PANs sent in are
 * deciphered from that form; other data sent in is deciphered as it is.
 */
public class RSASecure implements SecureMode {
    private static final Logger LOG = LoggerFactory.getLogger("RSASecure");

    private final byte[] key;

    private RSASecure(byte[] key) {
        this.key = key;
    }

    public static SecureMode build(byte[] wpak) {
        // Cloned so that later changes to the caller's array cannot alter the key.
        return new RSASecure(wpak.clone());
    }

    private byte[] des(int mode, byte[] data) {
        try {
            // The 16-byte key is widened to 24 bytes in the K1 K2 K1 form of double-length 3DES:
            // bytes 0 to 15, then bytes 0 to 7 again. A key shorter than 16 bytes makes arraycopy
            // throw, which ends as null.
            byte[] k24 = new byte[24];
            System.arraycopy(key, 0, k24, 0, 16);
            System.arraycopy(key, 0, k24, 16, 8);
            // NoPadding needs an input that is a multiple of 8 bytes; any other length throws and
            // gives null, which is why track text is padded.
            Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
            cipher.init(mode, new SecretKeySpec(k24, "DESede"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            LOG.error("des: ", e);
            return null;
        }
    }

    @Override
    public byte[] protect(byte[] data) {
        return des(Cipher.DECRYPT_MODE, data);
    }

    @Override
    public String protect(String data, boolean isTrack) {
        // Track text is padded with spaces to a multiple of 8 (for example, 20 characters become
        // 24), then enciphered and returned as hex.
        if (isTrack) {
            StringBuilder block = new StringBuilder(data);
            while (block.length() % 8 != 0) {
                block.append(' ');
            }
            return BytesUtil.bytes2HexString(des(Cipher.ENCRYPT_MODE, block.toString().getBytes(StandardCharsets.US_ASCII)));
        }
        // Hex text is deciphered, and trim removes the padding spaces; on failure the input comes
        // back as it was.
        byte[] clear = des(Cipher.DECRYPT_MODE, BytesUtil.hex2bytes(data));
        return clear == null ? data : new String(clear, StandardCharsets.US_ASCII).trim();
    }
}
