/*
 * Holds one payment application's terminal settings as hex-text fields named after their EMV tags,
 * and encodes them into one TLV byte array. Fields are filled by the plain setters, by
 * initCUnionPayBean (which picks a setter from a tag name), or by the long-valued limit setters
 * (which zero-pad amounts to 12 digits). toTlvByteArray wraps each field not equal to "" in a TLV
 * keyed by a PaymentTags constant and gets the combined text from TlvUtil. It then appends
 * ExtraTags unchanged and hex-decodes the whole string with hexToBytes. Every field starts as "",
 * which the encoder reads as not configured, and beans are serialized whole by CUnionPayMap.
 */
package com.bellevan.library.smartpos.bean;

import com.bellevan.library.smartpos.util.BytesUtils;
import com.bellevan.library.smartpos.util.ITag;
import com.bellevan.library.smartpos.util.LogUtil;
import com.bellevan.library.smartpos.util.PaymentTags;
import com.bellevan.library.smartpos.util.TLV;
import com.bellevan.library.smartpos.util.TlvUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Union pay application data bean
 */
public class CUnionPayBean implements Serializable {

    /**
     * Application Selection Indicator
     */
    protected String ASI_1F14 = "";

    /**
     * Transaction Type
     */
    protected String TransType_9C = "";

    /**
     * transaction Type Bitmap
     */
    protected String TransTypeBitmap_1F62 = "";

    /**
     * Kernel ID
     */
    protected String KernelID_1F60 = "";

    /**
     * Acquirer Identifier
     */
    protected String AcquirerID_9F01 = "";

    /**
     * Application Identifier
     */
    protected String AID_9F06 = "";

    /**
     * Interface Device Serial Number
     */
    protected String IFDSerial_9F1E = "";

    /**
     * Application Version Number (Terminal Level)
     */
    protected String AppVersionNumber_9F09 = "";

    /**
     * Terminal Type
     */
    protected String TerminalType_9F35 = "";

    /**
     * Status Check Support
     */
    protected String StatusCheck_1F32 = "";

    /**
     * Zero Amount Allowed
     */
    protected String ZeroAmountAllowed_1F33 = "";

    /**
     * Transaction Currency Code
     */
    protected String TransCurrencyCode_5F2A = "";

    /**
     * Terminal Transaction Qualifiers
     */
    protected String TerminalTransactionQualifier_9F66 = "";

    /**
     * Terminal Floor Limit
     */
    protected String TerminalFloorLimit_9F1B = "";

    /**
     * Reader Contactless Floor Limit
     */
    protected String ReaderContactlessFloorLimit_DF8123 = "";

    /**
     * CVM Required Limit
     */
    protected String CVMRequiredLimit_DF8126 = "";

    /**
     * Reader Contactless Transaction Limit (No CVM)
     */
    protected String ReaderContactlessTransactionLimit_DF8124 = "";

    /**
     * Extended Selection Support Flag
     */
    protected String ExtendedSelectionSupportFlag_1F38 = "";

    /**
     * Other tags
     */
    protected String ExtraTags = "";

    /**
     * Leaves every field as the empty string, so toTlvByteArray adds no generated TLV until a
     * field is set.
     */
    public CUnionPayBean() {
    }

    /**
     * Only the AID is set and the other fields stay "". A null aidValue is kept as null, and
     * toTlvByteArray then encodes it as one zero byte rather than skipping it.
     */
    public CUnionPayBean(String aidValue) {
        AID_9F06 = aidValue;
    }

    /**
     * Takes a comma-separated group of transaction types and stores what BytesUtils.parseTypes
     * builds from it. setTransTypeBitmap_1F62 stores its argument unchanged instead. Either way
     * the stored text is hex-decoded later by toTlvByteArray.
     */
    public void setTransTypeGroup_1F62(String azTrans) {
        TransTypeBitmap_1F62 = BytesUtils.parseTypes(azTrans, ",");
    }

    /**
     * Picks the matching String setter for a tag name compared without regard to case, so "9f06"
     * and "9F06" both set the AID. An unknown tag is ignored and leaves the bean unchanged.
     * ExtraTags is never set here. A null tag throws NullPointerException at the first comparison.
     * Values are stored as given, with no padding or hex check.
     */
    public void initCUnionPayBean(String tag, String val) {
        if (tag.equalsIgnoreCase("1F14")) {
            setASI_1F14(val);
        } else if (tag.equalsIgnoreCase("9C")) {
            setTransType_9C(val);
        } else if (tag.equalsIgnoreCase("1F62")) {
            // The raw value becomes the bitmap; it is not passed through BytesUtils.parseTypes as
            // in setTransTypeGroup_1F62.
            setTransTypeBitmap_1F62(val);
        } else if (tag.equalsIgnoreCase("1F55") || tag.equalsIgnoreCase("1F60")) {
            // Tag "1F55" and the field's own tag "1F60" are both routed to the kernel ID field,
            // whose TLV tag is 1F60.
            setKernelID_1F60(val);
        } else if (tag.equalsIgnoreCase("9F01")) {
            setAcquirerID_9F01(val);
        } else if (tag.equalsIgnoreCase("9F06")) {
            setAID_9F06(val);
        } else if (tag.equalsIgnoreCase("9F1E")) {
            setIFDSerial_9F1E(val);
        } else if (tag.equalsIgnoreCase("9F09")) {
            setAppVersionNumber_9F09(val);
        } else if (tag.equalsIgnoreCase("9F35")) {
            setTerminalType_9F35(val);
        } else if (tag.equalsIgnoreCase("1F32")) {
            setStatusCheck_1F32(val);
        } else if (tag.equalsIgnoreCase("1F33")) {
            setZeroAmountAllowed_1F33(val);
        } else if (tag.equalsIgnoreCase("5F2A")) {
            setTransCurrencyCode_5F2A(val);
        } else if (tag.equalsIgnoreCase("9F66")) {
            setTerminalTransactionQualifier_9F66(val);
        } else if (tag.equalsIgnoreCase("9F1B")) {
            // Here and in the three limit branches below, the String overload is used, so the
            // value is not zero-padded to 12 digits as the long overloads do.
            setTerminalFloorLimit_9F1B(val);
        } else if (tag.equalsIgnoreCase("DF8123")) {
            setReaderContactlessFloorLimit_DF8123(val);
        } else if (tag.equalsIgnoreCase("DF8126")) {
            setCVMRequiredLimit_DF8126(val);
        } else if (tag.equalsIgnoreCase("DF8124")) {
            setReaderContactlessTransactionLimit_DF8124(val);
        } else if (tag.equalsIgnoreCase("1F38")) {
            setExtendedSelectionSupportFlag_1F38(val);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass exactly means a subclass instance never equals a CUnionPayBean, even
        // with identical fields.
        if (o == null || getClass() != o.getClass()) return false;
        CUnionPayBean cUnionPayBean = (CUnionPayBean) o;
        // All 19 fields, ExtraTags included, are compared with Objects.equals, so two null fields
        // match while null and "" do not.
        return Objects.equals(AID_9F06, cUnionPayBean.AID_9F06)
                && Objects.equals(ASI_1F14, cUnionPayBean.ASI_1F14)
                && Objects.equals(TransType_9C, cUnionPayBean.TransType_9C)
                && Objects.equals(TransTypeBitmap_1F62, cUnionPayBean.TransTypeBitmap_1F62)
                && Objects.equals(KernelID_1F60, cUnionPayBean.KernelID_1F60)
                && Objects.equals(AcquirerID_9F01, cUnionPayBean.AcquirerID_9F01)
                && Objects.equals(IFDSerial_9F1E, cUnionPayBean.IFDSerial_9F1E)
                && Objects.equals(AppVersionNumber_9F09, cUnionPayBean.AppVersionNumber_9F09)
                && Objects.equals(TerminalType_9F35, cUnionPayBean.TerminalType_9F35)
                && Objects.equals(StatusCheck_1F32, cUnionPayBean.StatusCheck_1F32)
                && Objects.equals(ZeroAmountAllowed_1F33, cUnionPayBean.ZeroAmountAllowed_1F33)
                && Objects.equals(TransCurrencyCode_5F2A, cUnionPayBean.TransCurrencyCode_5F2A)
                && Objects.equals(TerminalTransactionQualifier_9F66, cUnionPayBean.TerminalTransactionQualifier_9F66)
                && Objects.equals(TerminalFloorLimit_9F1B, cUnionPayBean.TerminalFloorLimit_9F1B)
                && Objects.equals(ReaderContactlessFloorLimit_DF8123, cUnionPayBean.ReaderContactlessFloorLimit_DF8123)
                && Objects.equals(CVMRequiredLimit_DF8126, cUnionPayBean.CVMRequiredLimit_DF8126)
                && Objects.equals(ReaderContactlessTransactionLimit_DF8124, cUnionPayBean.ReaderContactlessTransactionLimit_DF8124)
                && Objects.equals(ExtendedSelectionSupportFlag_1F38, cUnionPayBean.ExtendedSelectionSupportFlag_1F38)
                && Objects.equals(ExtraTags, cUnionPayBean.ExtraTags);
    }

    @Override
    public String toString() {
        // Puts each field on its own line in declaration order, ExtraTags last; null fields print
        // as "null".
        return "CUnionPayBean{" +
                "\nASI_1F14 ='" + ASI_1F14 + '\'' +
                "\n, TransType_9C ='" + TransType_9C + '\'' +
                "\n, TransTypeBitmap_1F62 ='" + TransTypeBitmap_1F62 + '\'' +
                "\n, KernelID_1F60  ='" + KernelID_1F60 + '\'' +
                "\n, AcquirerID_9F01  ='" + AcquirerID_9F01 + '\'' +
                "\n, AID_9F06  ='" + AID_9F06 + '\'' +
                "\n, IFDSerial_9F1E  ='" + IFDSerial_9F1E + '\'' +
                "\n, AppVersionNumber_9F09  ='" + AppVersionNumber_9F09 + '\'' +
                "\n, TerminalType_9F35  ='" + TerminalType_9F35 + '\'' +
                "\n, StatusCheck_1F32  ='" + StatusCheck_1F32 + '\'' +
                "\n, ZeroAmountAllowed_1F33  ='" + ZeroAmountAllowed_1F33 + '\'' +
                "\n, TransCurrencyCode_5F2A  ='" + TransCurrencyCode_5F2A + '\'' +
                "\n, TerminalTransactionQualifier_9F66 ='" + TerminalTransactionQualifier_9F66 + '\'' +
                "\n, TerminalFloorLimit_9F1B ='" + TerminalFloorLimit_9F1B + '\'' +
                "\n, ReaderContactlessFloorLimit_DF8123 ='" + ReaderContactlessFloorLimit_DF8123 + '\'' +
                "\n, CVMRequiredLimit_DF8126 ='" + CVMRequiredLimit_DF8126 + '\'' +
                "\n, ReaderContactlessTransactionLimit_DF8124 ='" + ReaderContactlessTransactionLimit_DF8124 + '\'' +
                "\n, ExtendedSelectionSupportFlag_1F38 ='" + ExtendedSelectionSupportFlag_1F38 + '\'' +
                "\n, ExtraTags ='" + ExtraTags + '\'' +
                "\n}";
    }

    /**
     * Converts a hex string to a byte array; an odd-length string is left-padded with '0'.
     *
     * @param data hex string
     * @return byte[] data, or {0} when data is null
     */
    private byte[] hexToBytes(String data) {
        // A null value decodes to one zero byte, not an empty array. This is why a null field in
        // toTlvByteArray still produces an entry with a one-byte value.
        if (data == null) {
            return new byte[]{0};
        }

        // Left-padding keeps the value right-aligned: "ABC" becomes "0ABC" and decodes to {0x0A,
        // 0xBC}.
        if (data.length() % 2 == 1) {
            data = "0" + data;
        }

        // Uppercasing lets lowercase input decode, because the letter branch below subtracts 'A'.
        data = data.toUpperCase();

        // i counts output bytes while j moves two characters per byte. An empty string gives len 0
        // and a zero-length array.
        int len = data.length() / 2;
        byte[] buf = new byte[len];
        int j = 0;

        for (int i = 0; i < len; i++) {
            int high = data.charAt(j++);
            // Characters up to '9' are read as digits and the rest as letters from 'A'. For
            // example, 'C' gives 'C' - 'A' + 10 = 12.
            high = high <= '9' ? high - '0' : high - 'A' + 10;
            int low = data.charAt(j++);
            low = low <= '9' ? low - '0' : low - 'A' + 10;
            // The first character fills the top four bits: "5A" gives 5 << 4 | 10 = 0x5A.
            buf[i] = (byte) (high << 4 | low);
        }
        return buf;
    }

    /**
     * Builds the TLV data of all non-empty fields, followed by the extra tags.
     *
     * @return byte[] data
     */
    public byte[] toTlvByteArray() {
        // azTrans gathers hex text only; it is turned into bytes once, at the very end.
        StringBuilder azTrans = new StringBuilder();
        // The map is keyed by tag, and each block below puts a different key, so each tag appears
        // at most once among the generated TLVs.
        Map<ITag, TLV> tlvList = new HashMap<>();

        // A field is skipped only when it equals ""; a null field passes this test and is encoded
        // through hexToBytes as a single zero byte.
        if (!"".equals(ASI_1F14)) {
            TLV tlv = new TLV(PaymentTags.FT_APPLICATION_SELECTION_INDICATOR, hexToBytes(ASI_1F14));
            tlvList.put(PaymentTags.FT_APPLICATION_SELECTION_INDICATOR, tlv);
        }

        if (!"".equals(KernelID_1F60)) {
            TLV tlv = new TLV(PaymentTags.FT_KERNAL_ID, hexToBytes(KernelID_1F60));
            tlvList.put(PaymentTags.FT_KERNAL_ID, tlv);
        }

        if (!"".equals(TransType_9C)) {
            TLV tlv = new TLV(PaymentTags.TRANSACTION_TYPE, hexToBytes(TransType_9C));
            tlvList.put(PaymentTags.TRANSACTION_TYPE, tlv);
        }

        if (!"".equals(TransTypeBitmap_1F62)) {
            TLV tlv = new TLV(PaymentTags.FT_TRANS_TYPE_BITMAP, hexToBytes(TransTypeBitmap_1F62));
            tlvList.put(PaymentTags.FT_TRANS_TYPE_BITMAP, tlv);
        }

        if (!"".equals(AID_9F06)) {
            TLV tlv = new TLV(PaymentTags.AID_TERMINAL, hexToBytes(AID_9F06));
            tlvList.put(PaymentTags.AID_TERMINAL, tlv);
        }

        if (!"".equals(StatusCheck_1F32)) {
            TLV tlv = new TLV(PaymentTags.FT_STATUS_CHECK_SUPPORT, hexToBytes(StatusCheck_1F32));
            tlvList.put(PaymentTags.FT_STATUS_CHECK_SUPPORT, tlv);
        }

        if (!"".equals(ZeroAmountAllowed_1F33)) {
            TLV tlv = new TLV(PaymentTags.FT_ZERO_AMOUNT_ALLOWED, hexToBytes(ZeroAmountAllowed_1F33));
            tlvList.put(PaymentTags.FT_ZERO_AMOUNT_ALLOWED, tlv);
        }

        if (!"".equals(TransCurrencyCode_5F2A)) {
            TLV tlv = new TLV(PaymentTags.TRANSACTION_CURRENCY_CODE, hexToBytes(TransCurrencyCode_5F2A));
            tlvList.put(PaymentTags.TRANSACTION_CURRENCY_CODE, tlv);
        }

        if (!"".equals(AcquirerID_9F01)) {
            TLV tlv = new TLV(PaymentTags.ACQUIRER_IDENTIFIER, hexToBytes(AcquirerID_9F01));
            tlvList.put(PaymentTags.ACQUIRER_IDENTIFIER, tlv);
        }

        // This is the one field not hex-decoded. Its characters are encoded with String.getBytes
        // in the platform default charset, so "12345678" gives eight bytes rather than four.
        if (!"".equals(IFDSerial_9F1E)) {
            TLV tlv = new TLV(PaymentTags.INTERFACE_DEVICE_SERIAL_NUMBER, IFDSerial_9F1E.getBytes());
            tlvList.put(PaymentTags.INTERFACE_DEVICE_SERIAL_NUMBER, tlv);
        }

        if (!"".equals(TerminalType_9F35)) {
            TLV tlv = new TLV(PaymentTags.TERMINAL_TYPE, hexToBytes(TerminalType_9F35));
            tlvList.put(PaymentTags.TERMINAL_TYPE, tlv);
        }

        if (!"".equals(AppVersionNumber_9F09)) {
            TLV tlv = new TLV(PaymentTags.APP_VERSION_NUMBER_TERMINAL, hexToBytes(AppVersionNumber_9F09));
            tlvList.put(PaymentTags.APP_VERSION_NUMBER_TERMINAL, tlv);
        }

        if (!"".equals(TerminalTransactionQualifier_9F66)) {
            TLV tlv = new TLV(PaymentTags.TERMINAL_TRANSACTION_QUALIFIERS, hexToBytes(TerminalTransactionQualifier_9F66));
            tlvList.put(PaymentTags.TERMINAL_TRANSACTION_QUALIFIERS, tlv);
        }

        if (!"".equals(TerminalFloorLimit_9F1B)) {
            TLV tlv = new TLV(PaymentTags.TERMINAL_FLOOR_LIMIT, hexToBytes(TerminalFloorLimit_9F1B));
            tlvList.put(PaymentTags.TERMINAL_FLOOR_LIMIT, tlv);
        }

        if (!"".equals(ExtendedSelectionSupportFlag_1F38)) {
            TLV tlv = new TLV(PaymentTags.FT_EXTENDED_SELECTION_SUPPORT_FLAG, hexToBytes(ExtendedSelectionSupportFlag_1F38));
            tlvList.put(PaymentTags.FT_EXTENDED_SELECTION_SUPPORT_FLAG, tlv);
        }

        if (!"".equals(ReaderContactlessFloorLimit_DF8123)) {
            TLV tlv = new TLV(PaymentTags.READER_CONTACTLESS_FLOOR_LIMIT, hexToBytes(ReaderContactlessFloorLimit_DF8123));
            tlvList.put(PaymentTags.READER_CONTACTLESS_FLOOR_LIMIT, tlv);
        }

        if (!"".equals(CVMRequiredLimit_DF8126)) {
            TLV tlv = new TLV(PaymentTags.READER_CMV_REQUIRED_LIMIT, hexToBytes(CVMRequiredLimit_DF8126));
            tlvList.put(PaymentTags.READER_CMV_REQUIRED_LIMIT, tlv);
        }

        if (!"".equals(ReaderContactlessTransactionLimit_DF8124)) {
            TLV tlv = new TLV(PaymentTags.READER_CL_TRANSACTION_LIMIT_NO_CMV, hexToBytes(ReaderContactlessTransactionLimit_DF8124));
            tlvList.put(PaymentTags.READER_CL_TRANSACTION_LIMIT_NO_CMV, tlv);
        }

        // The map is handed to TlvUtil.getTlvString as a whole. Because azTrans is hex-decoded at
        // the end, its output and ExtraTags are both read as hex digits.
        azTrans.append(TlvUtil.getTlvString(tlvList));
        // Logs only the generated TLV text, before ExtraTags are appended.
        LogUtil.e("FTSDK", "PURE azTrans " + azTrans);

        // ExtraTags are added after the generated TLVs exactly as stored, with no parsing and no
        // check against tags already encoded. A null value counts as no extra tags.
        azTrans.append(ExtraTags == null ? "" : ExtraTags);
        // If the combined text has odd length, hexToBytes pads it with a leading '0', which shifts
        // every nibble after it. ExtraTags therefore needs an even number of hex digits to keep
        // the TLVs aligned.
        return hexToBytes(azTrans.toString());
    }

    /**
     * Writes an amount as 12 decimal digits so that toTlvByteArray hex-decodes it into six bytes.
     * For example, 5000 becomes "000000005000", encoded as 00 00 00 00 50 00.
     */
    public void setCVMRequiredLimit_DF8126(long longValue) {
        String limit = String.valueOf(longValue);

        // A value whose decimal text is longer than 12 characters, such as 10^12 or more, is
        // dropped and the stored limit stays as it was.
        if (limit.length() > 12) {
            return;
        }

        // len is the count of leading zeros: 5000 has four digits, so eight zeros are added.
        int len = 12 - limit.length();
        StringBuilder tempLimit = new StringBuilder();
        for (int i = 0; i < len; i++) {
            tempLimit.append('0');
        }
        tempLimit.append(limit);
        CVMRequiredLimit_DF8126 = tempLimit.toString();
    }

    /**
     * Same 12-digit padding and length limit as setCVMRequiredLimit_DF8126(long). For example, 100
     * becomes "000000000100".
     */
    public void setReaderContactlessFloorLimit_DF8123(long longValue) {
        String limit = String.valueOf(longValue);

        if (limit.length() > 12) {
            return;
        }

        int len = 12 - limit.length();
        StringBuilder tempLimit = new StringBuilder();
        for (int i = 0; i < len; i++) {
            tempLimit.append('0');
        }
        tempLimit.append(limit);
        ReaderContactlessFloorLimit_DF8123 = tempLimit.toString();
    }

    /**
     * Same 12-digit padding and length limit as the other long limit setters. An over-long amount
     * leaves the previous value in place.
     */
    public void setReaderContactlessTransactionLimit_DF8124(long longValue) {
        String limit = String.valueOf(longValue);
        if (limit.length() > 12) {
            return;
        }
        int len = 12 - limit.length();
        StringBuilder tempLimit = new StringBuilder();
        for (int i = 0; i < len; i++) {
            tempLimit.append('0');
        }
        tempLimit.append(limit);
        ReaderContactlessTransactionLimit_DF8124 = tempLimit.toString();
    }

    /**
     * Same 12-digit padding as the other long limit setters. For example, 250000 becomes
     * "000000250000", which encodes as 00 00 00 25 00 00.
     */
    public void setTerminalFloorLimit_9F1B(long longValue) {
        String limit = String.valueOf(longValue);

        if (limit.length() > 12) {
            return;
        }

        int len = 12 - limit.length();
        StringBuilder tempLimit = new StringBuilder();
        for (int i = 0; i < len; i++) {
            tempLimit.append('0');
        }
        tempLimit.append(limit);
        TerminalFloorLimit_9F1B = tempLimit.toString();
    }

    /**
     * Get Application Identifier
     */
    public String getAID_9F06() {
        return AID_9F06;
    }

    /**
     * Get Application Selection Indicator
     */
    public String getASI_1F14() {
        return ASI_1F14;
    }

    /**
     * Get Acquirer identifier
     */
    public String getAcquirerID_9F01() {
        return AcquirerID_9F01;
    }

    /**
     * Get Application Version
     */
    public String getAppVersionNumber_9F09() {
        return AppVersionNumber_9F09;
    }

    /**
     * <p>Get CMV Limit
     *
     * <p>Supported Tag:DF8126
     */
    public String getCVMRequiredLimit_DF8126() {
        return CVMRequiredLimit_DF8126;
    }

    /**
     * Get Extended Selection Support Flag
     */
    public String getExtendedSelectionSupportFlag_1F38() {
        return ExtendedSelectionSupportFlag_1F38;
    }

    /**
     * Get other tags
     */
    public String getExtraTags() {
        return ExtraTags;
    }

    /**
     * Get Interface Device Serial Number
     */
    public String getIFDSerial_9F1E() {
        return IFDSerial_9F1E;
    }

    /**
     * Get Kernal ID
     */
    public String getKernelID_1F60() {
        return KernelID_1F60;
    }

    /**
     * <p>Get Contactless Floor Limit
     *
     * <p>Supported Tag:DF8123
     */
    public String getReaderContactlessFloorLimit_DF8123() {
        return ReaderContactlessFloorLimit_DF8123;
    }

    /**
     * <p>Get Contactless Transaction Limit
     *
     * <p>Supported tag:DF8124
     */
    public String getReaderContactlessTransactionLimit_DF8124() {
        return ReaderContactlessTransactionLimit_DF8124;
    }

    /**
     * <p>Get Status Check Support
     *
     * <p>Supported tag:1F32
     */
    public String getStatusCheck_1F32() {
        return StatusCheck_1F32;
    }

    /**
     * <p>Get Terminal Floor Limit
     *
     * <p>Supported tag:9F1B
     */
    public String getTerminalFloorLimit_9F1B() {
        return TerminalFloorLimit_9F1B;
    }

    /**
     * Get Terminal Transaction Qualifiers
     */
    public String getTerminalTransactionQualifier_9F66() {
        return TerminalTransactionQualifier_9F66;
    }

    /**
     * Get Terminal Type
     */
    public String getTerminalType_9F35() {
        return TerminalType_9F35;
    }

    /**
     * Get terminal currency code
     */
    public String getTransCurrencyCode_5F2A() {
        return TransCurrencyCode_5F2A;
    }

    /**
     * <p>Get Transaction Type Bitmap
     *
     * <p>Supported tag:1F62
     */
    public String getTransTypeBitmap_1F62() {
        return TransTypeBitmap_1F62;
    }

    /**
     * Get Transaction Type
     */
    public String getTransType_9C() {
        return TransType_9C;
    }

    /**
     * <p>Get Zero Amount Allowed
     *
     * <p>Supported tag:1F33
     */
    public String getZeroAmountAllowed_1F33() {
        return ZeroAmountAllowed_1F33;
    }

    /**
     * Set Application Identifier
     */
    public void setAID_9F06(String AID_9F06) {
        // Stored as given; toTlvByteArray hex-decodes it, and it is the AID that CUnionPayMap
        // entries are keyed alongside.
        this.AID_9F06 = AID_9F06;
    }

    /**
     * Set Application Selection Indicator
     */
    public void setASI_1F14(String ASI_1F14) {
        this.ASI_1F14 = ASI_1F14;
    }

    /**
     * Set Acquirer identifier
     */
    public void setAcquirerID_9F01(String AcquirerID_9F01) {
        this.AcquirerID_9F01 = AcquirerID_9F01;
    }

    /**
     * Set Application Version
     */
    public void setAppVersionNumber_9F09(String AppVersionNumber_9F09) {
        this.AppVersionNumber_9F09 = AppVersionNumber_9F09;
    }

    /**
     * <p>Set CMV Limit
     *
     * <p>Supported Tag:DF8126
     */
    public void setCVMRequiredLimit_DF8126(String CVMRequiredLimit_DF8126) {
        // Stored as given, with no 12-digit padding; the text is hex-decoded when encoding, so its
        // digit count sets the value's byte length.
        this.CVMRequiredLimit_DF8126 = CVMRequiredLimit_DF8126;
    }

    /**
     * Set Extended Selection Support Flag
     */
    public void setExtendedSelectionSupportFlag_1F38(String ExtendedSelectionSupportFlag_1F38) {
        this.ExtendedSelectionSupportFlag_1F38 = ExtendedSelectionSupportFlag_1F38;
    }

    /**
     * Set other tags
     */
    public void setExtraTags(String extraTags) {
        // Holds hex TLV text that toTlvByteArray appends after the generated tags and decodes
        // together with them.
        this.ExtraTags = extraTags;
    }

    /**
     * Set Interface Device Serial Number
     */
    public void setIFDSerial_9F1E(String IFDSerial_9F1E) {
        // Kept as text; toTlvByteArray encodes its characters directly, not as hex digits.
        this.IFDSerial_9F1E = IFDSerial_9F1E;
    }

    /**
     * Set Kernal ID
     */
    public void setKernelID_1F60(String KernelID_1F60) {
        this.KernelID_1F60 = KernelID_1F60;
    }

    /**
     * <p>Set Contactless Floor Limit
     *
     * <p>Supported Tag:DF8123
     */
    public void setReaderContactlessFloorLimit_DF8123(String ReaderContactlessFloorLimit_DF8123) {
        // Stored as given; only setReaderContactlessFloorLimit_DF8123(long) pads to 12 digits.
        this.ReaderContactlessFloorLimit_DF8123 = ReaderContactlessFloorLimit_DF8123;
    }

    /**
     * <p>Set Contactless Transaction Limit
     *
     * <p>Supported tag:DF8124
     */
    public void setReaderContactlessTransactionLimit_DF8124(String ReaderContactlessTransactionLimit_DF8124) {
        // Stored as given; only the long overload pads to 12 digits.
        this.ReaderContactlessTransactionLimit_DF8124 = ReaderContactlessTransactionLimit_DF8124;
    }

    /**
     * <p>Set Status Check Support
     *
     * <p>Supported tag:1F32
     */
    public void setStatusCheck_1F32(String StatusCheck_1F32) {
        this.StatusCheck_1F32 = StatusCheck_1F32;
    }

    /**
     * <p>Set Terminal Floor Limit
     *
     * <p>Supported tag:9F1B
     */
    public void setTerminalFloorLimit_9F1B(String TerminalFloorLimit_9F1B) {
        // Stored as given; only setTerminalFloorLimit_9F1B(long) pads to 12 digits.
        this.TerminalFloorLimit_9F1B = TerminalFloorLimit_9F1B;
    }

    /**
     * Set Terminal Transaction Qualifiers
     */
    public void setTerminalTransactionQualifier_9F66(String TerminalTransactionQualifier_9F66) {
        this.TerminalTransactionQualifier_9F66 = TerminalTransactionQualifier_9F66;
    }

    /**
     * Set Terminal Type
     */
    public void setTerminalType_9F35(String TerminalType_9F35) {
        this.TerminalType_9F35 = TerminalType_9F35;
    }

    /**
     * Set terminal currency code
     */
    public void setTransCurrencyCode_5F2A(String TransCurrencyCode_5F2A) {
        this.TransCurrencyCode_5F2A = TransCurrencyCode_5F2A;
    }

    /**
     * <p>Set Transaction Type Bitmap
     *
     * <p>Supported tag:1F62
     */
    public void setTransTypeBitmap_1F62(String TransTypeBitmap_1F62) {
        // Called by initCUnionPayBean for tag 1F62; the value is not parsed, unlike
        // setTransTypeGroup_1F62.
        this.TransTypeBitmap_1F62 = TransTypeBitmap_1F62;
    }

    /**
     * Set Transaction Type
     */
    public void setTransType_9C(String TransType_9C) {
        this.TransType_9C = TransType_9C;
    }

    /**
     * <p>Set Zero Amount Allowed
     *
     * <p>Supported tag:1F33
     */
    public void setZeroAmountAllowed_1F33(String ZeroAmountAllowed_1F33) {
        this.ZeroAmountAllowed_1F33 = ZeroAmountAllowed_1F33;
    }
}
