/*
 * Holds nine tag-named hex string values and encodes the non-empty ones into a TLV byte array.
 * Values arrive through the String setters, or through initCDRLBean, which picks a field by tag
 * name. The four amount fields also have long overloads that turn a number into a zero-padded
 * 12-digit string. toTlvByteArray wraps each non-empty field in a TLV under its PaymentTags key,
 * has TlvUtil build one hex string, and converts it back to bytes with the private hexToBytes
 * helper.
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

public class CDRLBean implements Serializable {
    /**
     * All fields default to the empty string, which toTlvByteArray treats as absent; a null field
     * is still encoded, as one zero byte.
     */
    protected String ProgramID_1F61 = "";

    protected String KernelID_1F60 = "";

    protected String StatusCheck_1F32 = "";

    protected String ZeroAmountAllowed_1F33 = "";

    protected String OnlineOptionOnZeroAmount_1F34 = "";

    protected String TerminalFloorLimit_9F1B = "";

    protected String ReaderContactlessFloorLimit_DF8123 = "";

    protected String CVMRequiredLimit_DF8126 = "";

    protected String ReaderContactlessTransactionLimit_DF8124 = "";

    public CDRLBean() {

    }

    /**
     * Only the program ID is set; every other field stays empty until a setter or initCDRLBean
     * fills it.
     */
    public CDRLBean(String aID) {
        this.ProgramID_1F61 = aID;

    }

    /**
     * Each field goes in under its own tag key, so the map holds at most nine entries. The order
     * of these checks does not fix the output order, which depends on how TlvUtil walks the
     * HashMap.
     */
    public byte[] toTlvByteArray() {
        Map<ITag, TLV> map = new HashMap<>();
        TLV tlv;
        String azTrans;
        if (!"".equals(ProgramID_1F61)) {
            tlv = new TLV(PaymentTags.FT_PROGRAM_ID, hexToBytes(ProgramID_1F61));
            map.put(PaymentTags.FT_PROGRAM_ID, tlv);
        }
        if (!"".equals(KernelID_1F60)) {
            tlv = new TLV(PaymentTags.FT_KERNAL_ID, hexToBytes(KernelID_1F60));
            map.put(PaymentTags.FT_KERNAL_ID, tlv);
        }

        if (!"".equals(StatusCheck_1F32)) {
            tlv = new TLV(PaymentTags.FT_STATUS_CHECK_SUPPORT, hexToBytes(StatusCheck_1F32));
            map.put(PaymentTags.FT_STATUS_CHECK_SUPPORT, tlv);
        }

        if (!"".equals(ZeroAmountAllowed_1F33)) {
            tlv = new TLV(PaymentTags.FT_ZERO_AMOUNT_ALLOWED, hexToBytes(ZeroAmountAllowed_1F33));
            map.put(PaymentTags.FT_ZERO_AMOUNT_ALLOWED, tlv);
        }

        if (!"".equals(OnlineOptionOnZeroAmount_1F34)) {
            tlv = new TLV(PaymentTags.FT_ONLINE_OPTION_ON_ZERO_AMOUNT, hexToBytes(OnlineOptionOnZeroAmount_1F34));
            map.put(PaymentTags.FT_ONLINE_OPTION_ON_ZERO_AMOUNT, tlv);
        }

        // Limit strings go to hexToBytes digit for digit, so a padded amount such as
        // "000000005000" becomes the six bytes 00 00 00 00 50 00.
        if (!"".equals(ReaderContactlessFloorLimit_DF8123)) {
            tlv = new TLV(PaymentTags.READER_CONTACTLESS_FLOOR_LIMIT, hexToBytes(ReaderContactlessFloorLimit_DF8123));
            map.put(PaymentTags.READER_CONTACTLESS_FLOOR_LIMIT, tlv);
        }

        if (!"".equals(ReaderContactlessTransactionLimit_DF8124)) {
            tlv = new TLV(PaymentTags.READER_CL_TRANSACTION_LIMIT_NO_CMV, hexToBytes(ReaderContactlessTransactionLimit_DF8124));
            map.put(PaymentTags.READER_CL_TRANSACTION_LIMIT_NO_CMV, tlv);
        }

        if (!"".equals(CVMRequiredLimit_DF8126)) {
            tlv = new TLV(PaymentTags.READER_CMV_REQUIRED_LIMIT, hexToBytes(CVMRequiredLimit_DF8126));
            map.put(PaymentTags.READER_CMV_REQUIRED_LIMIT, tlv);
        }

        if (!"".equals(TerminalFloorLimit_9F1B)) {
            tlv = new TLV(PaymentTags.TERMINAL_FLOOR_LIMIT, hexToBytes(TerminalFloorLimit_9F1B));
            map.put(PaymentTags.TERMINAL_FLOOR_LIMIT, tlv);
        }

        // The joined TLV text is itself hex, so it is turned back into bytes with the same helper.
        azTrans = TlvUtil.getTlvString(map);
        LogUtil.e("FTSDK", "DRL azTrans " + azTrans);

        return hexToBytes(azTrans);

    }

    /**
     * Tag names match case-insensitively, and unknown tags are dropped. Values go to the String
     * setters, so they are stored exactly as given, with no 12-digit padding. A null tag throws
     * NullPointerException.
     */
    public void initCDRLBean(String nJsonTag, String nJsonKey) {

        if (nJsonTag.equalsIgnoreCase("1F61")) {
            setProgramID_1F61(nJsonKey);
        } else if (nJsonTag.equalsIgnoreCase("1F60")) {
            setKernelID_1F60(nJsonKey);
        } else if (nJsonTag.equalsIgnoreCase("1F32")) {
            setStatusCheck_1F32(nJsonKey);
        } else if (nJsonTag.equalsIgnoreCase("1F33")) {
            setZeroAmountAllowed_1F33(nJsonKey);
        } else if (nJsonTag.equalsIgnoreCase("1F34")) {
            setOnlineOptionOnZeroAmount_1F34(nJsonKey);
        } else if (nJsonTag.equalsIgnoreCase("DF8123")) {
            setReaderContactlessFloorLimit_DF8123(nJsonKey);
        } else if (nJsonTag.equalsIgnoreCase("DF8124")) {
            setReaderContactlessTransactionLimit_DF8124(nJsonKey);
        } else if (nJsonTag.equalsIgnoreCase("DF8126")) {
            setCVMRequiredLimit_DF8126(nJsonKey);
        } else if (nJsonTag.equalsIgnoreCase("9F1B")) {
            setTerminalFloorLimit_9F1B(nJsonKey);
        }
    }

    /**
     * Compares all nine fields with Objects.equals, so matching nulls count as equal and an empty
     * field differs from a padded zero value.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        CDRLBean cdrlBean = (CDRLBean) o;
            return Objects.equals(ProgramID_1F61, cdrlBean.ProgramID_1F61) &&
                Objects.equals(KernelID_1F60, cdrlBean.KernelID_1F60) &&
                Objects.equals(StatusCheck_1F32, cdrlBean.StatusCheck_1F32) &&
                Objects.equals(ZeroAmountAllowed_1F33, cdrlBean.ZeroAmountAllowed_1F33) &&
                Objects.equals(OnlineOptionOnZeroAmount_1F34, cdrlBean.OnlineOptionOnZeroAmount_1F34) &&
                Objects.equals(ReaderContactlessFloorLimit_DF8123, cdrlBean.ReaderContactlessFloorLimit_DF8123) &&

                    Objects.equals(CVMRequiredLimit_DF8126, cdrlBean.CVMRequiredLimit_DF8126) &&

                    Objects.equals(ReaderContactlessTransactionLimit_DF8124, cdrlBean.ReaderContactlessTransactionLimit_DF8124) &&
                Objects.equals(TerminalFloorLimit_9F1B, cdrlBean.TerminalFloorLimit_9F1B);
    }

    @Override
    public String toString() {
        return "CDRLBean{" +
                "\nProgramID_1F61='" + ProgramID_1F61 + '\'' +
                "\n, KernelID_1F60 ='" + KernelID_1F60 + '\'' +
                "\n, StatusCheck_1F32 ='" + StatusCheck_1F32 + '\'' +
                "\n, ZeroAmountAllowed_1F33 ='" + ZeroAmountAllowed_1F33 + '\'' +
                "\n, OnlineOptionOnZeroAmount_1F34 ='" + OnlineOptionOnZeroAmount_1F34 + '\'' +
                "\n, ReaderContactlessFloorLimit_DF8123 ='" + ReaderContactlessFloorLimit_DF8123 + '\'' +
                "\n, CVMRequiredLimit_DF8126 ='" + CVMRequiredLimit_DF8126 + '\'' +

                "\n, ReaderContactlessTransactionLimit_DF8124 ='" + ReaderContactlessTransactionLimit_DF8124 + '\'' +
                "\n, TerminalFloorLimit_9F1B ='" + TerminalFloorLimit_9F1B + '\'' +
                 "\n}";
    }

    /**
     * Odd length gets a leading '0', so "5" becomes "05" and the byte 0x05. Letters are uppercased
     * first, and null gives one zero byte.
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
            // Char codes above '9' (57) count as letters and map by c - 65 + 10, so 'A' is 10;
            // others subtract 48, so '5' is 5. The high nibble is shifted left 4 and OR-ed with
            // the low one: "5A" gives 0x50 | 0x0A = 0x5A.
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

    /**
     * Writes the amount in decimal, left-padded with zeros to 12 characters: 2500 becomes
     * "000000002500". A value longer than 12 characters, such as 1000000000000 or larger, makes
     * the method return early, and the old value stays.
     */
    public void setCVMRequiredLimit_DF8126(long CVMRequiredLimit_DF8126) {
        String strCVMRequiredLimit_DF8126 = String.valueOf(CVMRequiredLimit_DF8126);
        if (strCVMRequiredLimit_DF8126.length() > 12) {
            return;
        }
        int len = 12 - strCVMRequiredLimit_DF8126.length();
        String append = "";
        for (int i = 0; i < len; i++) {
            append += "0";
        }
        this.CVMRequiredLimit_DF8126 = append + strCVMRequiredLimit_DF8126;
    }

    /**
     * Uses the same 12-character padding, so 0 becomes "000000000000"; values longer than 12
     * characters leave the field unchanged.
     */
    public void setReaderContactlessFloorLimit_DF8123(long ContactlessFloorLimit_DF8123) {
        String strContactlessFloorLimit_DF8123 = String.valueOf(ContactlessFloorLimit_DF8123);
        if (strContactlessFloorLimit_DF8123.length() > 12) {
            return;
        }
        int len = 12 - strContactlessFloorLimit_DF8123.length();
        String append = "";
        for (int i = 0; i < len; i++) {
            append += "0";
        }
        this.ReaderContactlessFloorLimit_DF8123 = append + strContactlessFloorLimit_DF8123;
    }

    /**
     * Padded to 12 characters the same way: 150000 becomes "000000150000", which hexToBytes later
     * turns into 00 00 00 15 00 00.
     */
    public void setReaderContactlessTransactionLimit_DF8124(long ContactlessTransactionLimit_DF8124) {
        String strContactlessTransactionLimit_DF8124 = String.valueOf(ContactlessTransactionLimit_DF8124);
        if (strContactlessTransactionLimit_DF8124.length() > 12) {
            return;
        }
        int len = 12 - strContactlessTransactionLimit_DF8124.length();
        String append = "";
        for (int i = 0; i < len; i++) {
            append += "0";
        }
        this.ReaderContactlessTransactionLimit_DF8124 = append + strContactlessTransactionLimit_DF8124;
    }

    /**
     * Padded to 12 characters like the other long overloads; an over-long value is ignored with no
     * signal to the caller.
     */
    public void setTerminalFloorLimit_9F1B(long TerminalFloorLimit_9F1B) {
        String strTerminalFloorLimit_9F1B = String.valueOf(TerminalFloorLimit_9F1B);
        if (strTerminalFloorLimit_9F1B.length() > 12) {
            return;
        }
        int len = 12 - strTerminalFloorLimit_9F1B.length();
        String append = "";
        for (int i = 0; i < len; i++) {
            append += "0";
        }
        this.TerminalFloorLimit_9F1B = append + strTerminalFloorLimit_9F1B;
    }

    public String getCVMRequiredLimit_DF8126() {
        return CVMRequiredLimit_DF8126;
    }

    public String getKernelID_1F60() {
        return KernelID_1F60;
    }

    public String getOnlineOptionOnZeroAmount_1F34() {
        return OnlineOptionOnZeroAmount_1F34;
    }

    public String getProgramID_1F61() {
        return ProgramID_1F61;
    }

    public String getReaderContactlessFloorLimit_DF8123() {
        return ReaderContactlessFloorLimit_DF8123;
    }

    public String getReaderContactlessTransactionLimit_DF8124() {
        return ReaderContactlessTransactionLimit_DF8124;
    }

    public String getStatusCheck_1F32() {
        return StatusCheck_1F32;
    }

    public String getTerminalFloorLimit_9F1B() {
        return TerminalFloorLimit_9F1B;
    }

    public String getZeroAmountAllowed_1F33() {
        return ZeroAmountAllowed_1F33;
    }

    /**
     * Unlike the long overload, this stores the string untouched, so the caller must supply the
     * final hex form; an empty string drops the field from the TLV output.
     */
    public void setCVMRequiredLimit_DF8126(String CVMRequiredLimit_DF8126) {
        this.CVMRequiredLimit_DF8126 = CVMRequiredLimit_DF8126;
    }

    public void setKernelID_1F60(String kernelID_1F60) {
        KernelID_1F60 = kernelID_1F60;
    }

    public void setOnlineOptionOnZeroAmount_1F34(String onlineOptionOnZeroAmount_1F34) {
        OnlineOptionOnZeroAmount_1F34 = onlineOptionOnZeroAmount_1F34;
    }

    public void setProgramID_1F61(String programID_1F61) {
        ProgramID_1F61 = programID_1F61;
    }

    /**
     * Stores the text as given, so a decimal amount passed here without padding, such as "5000",
     * is encoded as the two bytes 50 00, not six.
     */
    public void setReaderContactlessFloorLimit_DF8123(String ContactlessFloorLimit_DF8123) {
        this.ReaderContactlessFloorLimit_DF8123 = ContactlessFloorLimit_DF8123;
    }

    public void setReaderContactlessTransactionLimit_DF8124(String ContactlessTransactionLimit_DF8124) {
        this.ReaderContactlessTransactionLimit_DF8124 = ContactlessTransactionLimit_DF8124;
    }

    public void setStatusCheck_1F32(String statusCheck_1F32) {
        StatusCheck_1F32 = statusCheck_1F32;
    }

    /**
     * Stores the text as is; initCDRLBean uses this overload for 9F1B, so JSON values reach the
     * TLV without padding.
     */
    public void setTerminalFloorLimit_9F1B(String terminalFloorLimit_9F1B) {
        TerminalFloorLimit_9F1B = terminalFloorLimit_9F1B;
    }

    public void setZeroAmountAllowed_1F33(String zeroAmountAllowed_1F33) {
        ZeroAmountAllowed_1F33 = zeroAmountAllowed_1F33;
    }
}
