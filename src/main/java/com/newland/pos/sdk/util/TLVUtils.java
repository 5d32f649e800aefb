package com.newland.pos.sdk.util;

import com.newland.pos.sdk.emv.EmvTLV;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * TLV BER-EMV: leitura de uma lista de tags e montagem de um pacote.
 */
public class TLVUtils {

    public static EmvTLV[] getTLVList(byte[] data) {
        List<EmvTLV> list = new ArrayList<>();
        int i = 0;
        while (data != null && i < data.length) {
            int tag = data[i++] & 0xFF;
            if ((tag & 0x1F) == 0x1F) {
                int b;
                do {
                    b = data[i++] & 0xFF;
                    tag = (tag << 8) | b;
                } while ((b & 0x80) != 0);
            }
            int len = data[i++] & 0xFF;
            if ((len & 0x80) != 0) {
                int n = len & 0x7F;
                len = 0;
                for (int k = 0; k < n; k++) {
                    len = (len << 8) | (data[i++] & 0xFF);
                }
            }
            byte[] value = new byte[len];
            System.arraycopy(data, i, value, 0, len);
            i += len;
            EmvTLV tlv = new EmvTLV();
            tlv.setTag(tag);
            tlv.setLen(len);
            tlv.setValue(value);
            list.add(tlv);
        }
        return list.toArray(new EmvTLV[0]);
    }

    /** Valor da tag na lista, ou null. */
    public static byte[] getValueFromTLVlist(int tag, EmvTLV[] list) {
        if (list != null) {
            for (EmvTLV tlv : list) {
                if (tlv.getTag() == tag) {
                    return tlv.getValue();
                }
            }
        }
        return null;
    }

    public static PackTLV newPackTLV() {
        return new PackTLV();
    }

    /** Monta um pacote TLV tag a tag. */
    public static class PackTLV {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();

        public PackTLV append(int tag, byte[] value) {
            for (int shift = 24; shift >= 0; shift -= 8) {
                int b = (tag >> shift) & 0xFF;
                if (b != 0 || shift == 0) {
                    out.write(b);
                }
            }
            if (value.length > 0x7F) {
                out.write(0x81);
            }
            out.write(value.length);
            out.write(value, 0, value.length);
            return this;
        }

        public byte[] pack() {
            return out.toByteArray();
        }
    }
}
