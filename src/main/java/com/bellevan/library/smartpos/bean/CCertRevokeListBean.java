/*
 * Holds one certificate revocation entry as four hex strings, each named after its tag, and
 * encodes them into a TLV byte array. Fields are filled through the setters or through
 * initCCRLBean, which picks the field by tag name. toTlvByteArray then wraps every non-empty field
 * in a TLV under its PaymentTags key. It lets TlvUtil join them into one hex string and turns that
 * string into bytes with the private hexToBytes helper.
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

public class CCertRevokeListBean implements Serializable {
    /**
     * Every field starts as the empty string, which toTlvByteArray treats as absent. A null field
     * is not skipped there, and hexToBytes encodes it as one zero byte.
     */
    protected String RID_1F42 = "";

    protected String CAPKIndex_9F22 = "";

    protected String CERTSN_1F43 = "";

    protected String AdditionData_1F58 = "";

    public CCertRevokeListBean() {

    }

    public CCertRevokeListBean(String rid) {
        this.RID_1F42 = rid;

    }

    public byte[] toTlvByteArray() {
        Map<ITag, TLV> map = new HashMap<>();
        TLV tlv;
        String azTrans;
        if (!"".equals(RID_1F42)) {
            tlv = new TLV(PaymentTags.FT_RID, hexToBytes(RID_1F42));
            map.put(PaymentTags.FT_RID, tlv);
        }
        if (!"".equals(CAPKIndex_9F22)) {
            tlv = new TLV(PaymentTags.CA_PUBLIC_KEY_INDEX_TERMINAL, hexToBytes(CAPKIndex_9F22));
            map.put(PaymentTags.CA_PUBLIC_KEY_INDEX_TERMINAL, tlv);
        }

        if (!"".equals(CERTSN_1F43)) {
            tlv = new TLV(PaymentTags.FT_CA_CERT_SN, hexToBytes(CERTSN_1F43));
            map.put(PaymentTags.FT_CA_CERT_SN, tlv);
        }

        if (!"".equals(AdditionData_1F58)) {
            tlv = new TLV(PaymentTags.FT_CRL_ADDITION_DATA, hexToBytes(AdditionData_1F58));
            map.put(PaymentTags.FT_CRL_ADDITION_DATA, tlv);
        }

        // The joined result is handled as a hex string, so it goes through the same hexToBytes
        // conversion as the field values.
        azTrans = TlvUtil.getTlvString(map);
        LogUtil.e("FTSDK", "CRL azTrans " + azTrans);

        return hexToBytes(azTrans);

    }

    /**
     * Matches the tag case-insensitively, so "1f42" and "1F42" both set the RID. Unknown tags are
     * ignored, and the value is stored without any check. A null tag throws NullPointerException.
     */
    public void initCCRLBean(String nJsonTag, String nJsonKey) {

        if (nJsonTag.equalsIgnoreCase("1F42")) {
            setRID_1F42(nJsonKey);
        } else if (nJsonTag.equalsIgnoreCase("9F22")) {
            setCAPKIndex_9F22(nJsonKey);
        } else if (nJsonTag.equalsIgnoreCase("1F43")) {
            setCERTSN_1F43(nJsonKey);
        } else if (nJsonTag.equalsIgnoreCase("1F58")) {
            setAdditionData_1F58(nJsonKey);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        CCertRevokeListBean that = (CCertRevokeListBean) o;
        // Objects.equals lets two null fields compare equal.
        return Objects.equals(RID_1F42, that.RID_1F42) &&
                Objects.equals(CAPKIndex_9F22, that.CAPKIndex_9F22) &&
                Objects.equals(CERTSN_1F43, that.CERTSN_1F43) &&
                Objects.equals(AdditionData_1F58, that.AdditionData_1F58);
    }

    @Override
    public String toString() {
        return "CCertRevokeListBean{" +
                "\nRID_1F42='" + RID_1F42 + '\'' +
                "\n, CAPKIndex_9F22 ='" + CAPKIndex_9F22 + '\'' +
                "\n, CERTSN_1F43 =='" + CERTSN_1F43 + '\'' +
                "\n, AdditionData_1F58 ='" + AdditionData_1F58 + '\'' +
                "\n}";
    }

    /**
     * Odd-length input gets a leading zero, so "ABC" becomes "0ABC" and yields {0x0A, 0xBC}; null
     * yields a single zero byte rather than an empty array.
     */
    private byte[] hexToBytes(String hex) {
        if (hex == null) {
            return new byte[]{0};
        }

        if (hex.length() % 2 == 1) {
            hex = "0" + hex;
        }

        hex = hex.toUpperCase();
        int len = hex.length() / 2;
        byte tbcdbyte[] = new byte[len];


        int n = 0;
        for (int i = 0; i < len; i++) {
            int high = hex.charAt(n); //得到第一个字符分量
            // Codes above '9' (57) are taken as letters: 'F' is 70, and 70 - 65 + 10 gives 15,
            // while digits subtract '0' (48). Uppercasing first lets lowercase input work the same
            // way.
            if (high > 57) {
                high = high - 65 + 10;
            } else {
                high = high - 48;
            }
            high = high << 4;
            n++;
            //得到第二个字符分量
            int low = hex.charAt(n);
            if (low > 57) {
                low = low - 65 + 10;
            } else {
                low = low - 48;
            }
            tbcdbyte[i] = (byte) (high | low);
            n++;
        }

        return tbcdbyte;
    }

    public String getAdditionData_1F58() {
        return AdditionData_1F58;
    }

    public String getCAPKIndex_9F22() {
        return CAPKIndex_9F22;
    }

    public String getCERTSN_1F43() {
        return CERTSN_1F43;
    }

    public String getRID_1F42() {
        return RID_1F42;
    }

    public void setAdditionData_1F58(String additionData_1F58) {
        AdditionData_1F58 = additionData_1F58;
    }

    public void setCAPKIndex_9F22(String CAPKIndex_9F22) {
        this.CAPKIndex_9F22 = CAPKIndex_9F22;
    }

    public void setCERTSN_1F43(String CERTSN_1F43) {
        this.CERTSN_1F43 = CERTSN_1F43;
    }

    public void setRID_1F42(String RID_1F42) {
        this.RID_1F42 = RID_1F42;
    }
}
