/*
 * Runs the SecureMode operations through the pinpad's calculateDes under one fixed key slot, with
 * the key held in the pinpad rather than in this object. Any RemoteException is logged and turns
 * the result into null, which each protect then handles.
 */
package com.alnolix.lar.apos.sal;

import android.os.RemoteException;

import com.alnolix.lar.larlib.BytesUtil;
import com.alnolix.lar.larlib.secure.SecureMode;
import com.brirara.apiservice.aidl.pinpad.DESMode;
import com.brirara.apiservice.aidl.pinpad.UPinpad;

import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Secure mode under a working key loaded in the pinpad (MKSK): the pinpad's 3DES does the work, with the
 * working-key slot for secure data (KeyMapperCommon's default, as build is given only the pinpad).
 */
public class MKSKSecure implements SecureMode {
    private static final Logger LOG = LoggerFactory.getLogger("MKSKSecure");

    private final UPinpad pinpad;
    /**
     * Computed once per instance from a KeyMapperCommon built with no properties, so the slot is
     * the default one rather than one from a loaded map.
     */
    private final int keyId = new KeyMapperCommon().workingKey(KeyMapperCommon.TYPE_SECURE);

    private MKSKSecure(UPinpad pinpad) {
        this.pinpad = pinpad;
    }

    public static SecureMode build(UPinpad pinpad) {
        return new MKSKSecure(pinpad);
    }

    /**
     * The encrypt value goes into the second DESMode field, and the first field is always 0. A
     * null return means the service call failed.
     */
    private byte[] des(int encrypt, byte[] data) {
        try {
            return pinpad.calculateDes(keyId, new DESMode((byte) 0, (byte) encrypt), null, data);
        } catch (RemoteException e) {
            LOG.error("des: ", e);
            return null;
        }
    }

    @Override
    public byte[] protect(byte[] data) {
        return des(0, data);
    }

    @Override
    public String protect(String data, boolean isTrack) {
        // Track text is padded with spaces to a multiple of 8 bytes, the DES block size (for
        // example, 13 characters become 16). It then goes through des with 1 and comes back as
        // hex.
        if (isTrack) {
            StringBuilder block = new StringBuilder(data);
            while (block.length() % 8 != 0) {
                block.append(' ');
            }
            return BytesUtil.bytes2HexString(des(1, block.toString().getBytes(StandardCharsets.US_ASCII)));
        }
        // Other text is hex and goes through des with 0; trim drops the padding spaces added on
        // the way in. If the call fails, the input is returned unchanged.
        byte[] clear = des(0, BytesUtil.hex2bytes(data));
        return clear == null ? data : new String(clear, StandardCharsets.US_ASCII).trim();
    }
}
