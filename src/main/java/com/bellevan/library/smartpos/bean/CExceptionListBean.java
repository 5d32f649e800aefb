/*
 * Represents one exception-list entry made of a PAN (tag 5A) and a PAN sequence number (tag 5F34),
 * both kept as hex strings. Values arrive one tag at a time through initExceptionListBean or the
 * setters. toTlvByteArray packs the non-empty values into a TLV byte array through TlvUtil. equals
 * and hashCode compare both strings, so two entries with the same values are equal.
 */
package com.bellevan.library.smartpos.bean;

import com.bellevan.library.smartpos.util.ITag;
import com.bellevan.library.smartpos.util.LogUtil;
import com.bellevan.library.smartpos.util.PaymentTags;
import com.bellevan.library.smartpos.util.TLV;
import com.bellevan.library.smartpos.util.TlvUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class CExceptionListBean implements Serializable {
    protected String PAN_5A;
    protected String PANsn_5F34;

    /**
     * Empty strings mark a field as absent; toTlvByteArray leaves such fields out.
     */
    public CExceptionListBean() {
        PAN_5A = "";
        PANsn_5F34 = "";
    }

    public CExceptionListBean(String PAN_5A, String PANsn_5F34) {
        this.PAN_5A = PAN_5A;
        this.PANsn_5F34 = PANsn_5F34;
    }

    /**
     * 将对象转换成tag-len-value模式的字节数组
     *
     * @return 返回字节数组
     */
    public byte[] toTlvByteArray() {
        // HashMap keeps no insertion order, so this method does not fix the order of the two TLVs.
        Map<ITag, TLV> exceptionListMap = new HashMap<ITag, TLV>();
        TLV tlv;

        // Only the exact empty string skips a field; a null field still passes this test and is
        // encoded as the single byte 0 by hexToBytes.
        if (!"".equals(PAN_5A)) {
            tlv = new TLV(PaymentTags.PAN, hexToBytes(PAN_5A));
            exceptionListMap.put(PaymentTags.PAN, tlv);
        }
        if (!"".equals(PANsn_5F34)) {
            tlv = new TLV(PaymentTags.PAN_SEQUENCE_NUMBER, hexToBytes(PANsn_5F34));
            exceptionListMap.put(PaymentTags.PAN_SEQUENCE_NUMBER, tlv);
        }
        // The joined result is treated as a hex string, since it is decoded back to bytes below.
        String azTrans = TlvUtil.getTlvString(exceptionListMap);

        // This logs only the length of the encoded entry at error level.
        LogUtil.e("FTSDK", "exceptionList azTrans length " + azTrans.length());

        return hexToBytes(azTrans);
    }

    /**
     * Tag names match without regard to case, so "5f34" works too; any other tag is ignored, and a
     * null TAG throws NullPointerException.
     */
    public void initExceptionListBean(String TAG, String TAGValue) {
        if (TAG.equalsIgnoreCase("5A")) {
            setPAN_5A(TAGValue);
        } else if (TAG.equalsIgnoreCase("5F34")) {
            setPANsn_5F34(TAGValue);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same class, so a subclass instance never equals a CExceptionListBean.
        if (o == null || getClass() != o.getClass()) return false;
        CExceptionListBean that = (CExceptionListBean) o;
        return Objects.equals(PAN_5A, that.PAN_5A) &&
                Objects.equals(PANsn_5F34, that.PANsn_5F34);
    }

    @Override
    public int hashCode() {
        return Objects.hash(PAN_5A, PANsn_5F34);
    }

    @Override
    public String toString() {
        String toString = "ExceptionListBean{"
                + "\nPAN_5A='" + PAN_5A + '\''
                + "\n, PANsn_5F34 ='" + PANsn_5F34 + '\''
                + "\n}";
        return toString;
    }

    /**
     * Decodes two hex digits per byte; an odd length gets a leading zero, so "ABC" becomes "0ABC"
     * and yields {0x0A, 0xBC}.
     */
    private byte[] hexToBytes(String hex) {
        if (hex == null) {
            return new byte[]{0};
        } else {
            if (hex.length() % 2 == 1) {
                hex = "0" + hex;
            }
            // Upper-casing lets lowercase digits use the same letter arithmetic below.
            hex = hex.toUpperCase();

            int len = hex.length() / 2;
            byte[] bytes = new byte[len];
            char[] chars = hex.toCharArray();

            for (int i = 0; i < len; ++i) {
                int pos = i * 2;
                // Digits '0' to '9' (codes up to 57) subtract 48; letters subtract 55, so 'A' (65)
                // maps to 10 and 'F' to 15.
                int high = chars[pos] <= 57 ? chars[pos] - 48 : chars[pos] - 55;
                int low = chars[pos + 1] <= 57 ? chars[pos + 1] - 48 : chars[pos + 1] - 55;
                // Example: "3F" gives high 3 and low 15, so (3 << 4) | 15 is 0x3F.
                bytes[i] = (byte) ((high << 4) | low);
            }

            return bytes;
        }

    }

    public String getPAN_5A() {
        return PAN_5A;
    }

    public String getPANsn_5F34() {
        return PANsn_5F34;
    }

    public void setPAN_5A(String PAN_5A) {
        this.PAN_5A = PAN_5A;
    }

    public void setPANsn_5F34(String PANsn_5F34) {
        this.PANsn_5F34 = PANsn_5F34;
    }
}
