/*
 * Holds the American Express contactless kernel parameters as hex strings and serializes them into
 * one TLV byte array. Callers fill the fields through the typed setters, or through initCAmexBean
 * with a tag name and value. They then call toTlvByteArray, which turns every non-empty field into
 * a TLV keyed by its PaymentTags constant. TlvUtil renders those TLVs as a hex string, ExtraTags
 * is appended, and the private hexToBytes decodes the whole string. An empty string is the "not
 * set" marker throughout, so the constructors start every field at "" and only fields given a
 * value reach the output.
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
 * Amex独有参数
 */
public class CAmexBean implements Serializable {

    //Amex AID-9F06
    protected String AID_9F06;
    //Amex kernel id-1F60
    protected String KernelID_1F60;
    //Amex 指示选项-1F14
    protected String ASI_1F14;
    //Amex 交易类型-9C
    protected String TransType_9C;
    //Amex 交易类型位图-1F62
    protected String TransTypeBitmap_1F62;
    //Amex 交易货币代码-5F2A
    protected String TransCurrencyCode_5F2A;
    //Amex 货币指数-5F36
    protected String TransCurrencyExponent_5F36;
    //Amex 收单机构标识-9F01
    protected String AcquirerID_9F01;
    //Amex 设备串号-9F1E
    protected String IFDSerial_9F1E;
    //Amex 终端类型-9F35
    protected String TerminalType_9F35;
    //Amex 读卡器限额-DF8123
    protected String ReaderContactlessFloorLimit_DF8123;
    //Amex CVMR-DF8126
    protected String CVMRequiredLimit_DF8126;
    //Amex 交易限额-DF8124
    protected String ReaderContactlessTransactionLimit_DF8124;
    //Amex 扩展选择支持标志-1F38
    protected String ExtendedSelectionSupportFlag_1F38;
    //Amex 终端国家代码-9F1A
    protected String TerminalCountryCode_9F1A;
    //Amex 终端的应用版本号-9F09
    protected String AppVersionNumber_9F09;
    //Amex 用于指示终端功能的其他方面-9F40
    protected String AdditionalTerminalCapabilities_9F40;
    //Amex 读卡器功能-9F6D
    protected String ContactlessReaderCapabilities_9F6D;
    //Amex 强化的非接触读卡功能-9F6E
    protected String EnhancedContactlessReaderCapabilities_9F6E;
    //Amex 可连接发卡行的标志-1F40
    protected String CanConnectIssuer_1F40;
    //Amex 移卡超时时间-1F27
    protected String RemovalTimeout_1F27;
    //Amex 默认行为代码-1F04
    protected String TerminalActionCodeDefault_1F04;
    //Amex 拒绝行为代码-1F05
    protected String TerminalActionCodeDenial_1F05;
    //Amex 联机行为代码-1F06
    protected String TerminalActionCodeOnline_1F06;
    //Amex 终端脱机最低限额-9F1B
    protected String TerminalFloorLimit_9F1B;
    //Amex 终端的功能-9F33
    protected String TerminalCapabilities_9F33;
    //其他自定义tag的16进制TLV串，直接追加在生成的TLV数据之后
    protected String ExtraTags;

    /**
     * Every field starts as "" because toTlvByteArray treats only the empty string as "omit this
     * tag". A field left null would instead be emitted with a one-byte zero value, and ExtraTags
     * set to "" appends nothing.
     */
    public CAmexBean() {
        AID_9F06 = "";
        KernelID_1F60 = "";
        ASI_1F14 = "";
        TransType_9C = "";
        TransTypeBitmap_1F62 = "";
        AcquirerID_9F01 = "";
        IFDSerial_9F1E = "";
        AppVersionNumber_9F09 = "";
        AdditionalTerminalCapabilities_9F40 = "";
        ContactlessReaderCapabilities_9F6D = "";
        CanConnectIssuer_1F40 = "";
        EnhancedContactlessReaderCapabilities_9F6E = "";
        CVMRequiredLimit_DF8126 = "";
        ReaderContactlessFloorLimit_DF8123 = "";
        ReaderContactlessTransactionLimit_DF8124 = "";
        RemovalTimeout_1F27 = "";
        TerminalActionCodeDefault_1F04 = "";
        TerminalActionCodeDenial_1F05 = "";
        TerminalActionCodeOnline_1F06 = "";
        TerminalCountryCode_9F1A = "";
        TerminalCapabilities_9F33 = "";
        TerminalType_9F35 = "";
        TerminalFloorLimit_9F1B = "";
        TransCurrencyCode_5F2A = "";
        TransCurrencyExponent_5F36 = "";
        ExtendedSelectionSupportFlag_1F38 = "";
        ExtraTags = "";
    }

    /**
     * Applies the same empty defaults and then sets only the AID. Passing null leaves AID_9F06
     * null, and toTlvByteArray then emits 9F06 with a single zero byte instead of skipping it.
     */
    public CAmexBean(String AID) {
        AID_9F06 = "";
        KernelID_1F60 = "";
        ASI_1F14 = "";
        TransType_9C = "";
        TransTypeBitmap_1F62 = "";
        AcquirerID_9F01 = "";
        IFDSerial_9F1E = "";
        AppVersionNumber_9F09 = "";
        AdditionalTerminalCapabilities_9F40 = "";
        ContactlessReaderCapabilities_9F6D = "";
        CanConnectIssuer_1F40 = "";
        EnhancedContactlessReaderCapabilities_9F6E = "";
        CVMRequiredLimit_DF8126 = "";
        ReaderContactlessFloorLimit_DF8123 = "";
        ReaderContactlessTransactionLimit_DF8124 = "";
        RemovalTimeout_1F27 = "";
        TerminalActionCodeDefault_1F04 = "";
        TerminalActionCodeDenial_1F05 = "";
        TerminalActionCodeOnline_1F06 = "";
        TerminalCountryCode_9F1A = "";
        TerminalCapabilities_9F33 = "";
        TerminalType_9F35 = "";
        TerminalFloorLimit_9F1B = "";
        TransCurrencyCode_5F2A = "";
        TransCurrencyExponent_5F36 = "";
        ExtendedSelectionSupportFlag_1F38 = "";
        ExtraTags = "";
        this.AID_9F06 = AID;
    }

    public byte[] toTlvByteArray() {
        // Keying by tag means each tag appears at most once. A HashMap keeps no insertion order,
        // so the order of the checks below does not fix the order of tags in the output.
        Map<ITag, TLV> emvTagMap = new HashMap<ITag, TLV>();
        // Only the exact empty string is skipped; a null field passes this test and hexToBytes
        // turns it into a one-byte zero value.
        if (!"".equals(AID_9F06)) {
            // Values are parsed as hex digit pairs, so a 10-character AID string becomes a 5-byte
            // value.
            TLV tlv = new TLV(PaymentTags.AID_TERMINAL, hexToBytes(AID_9F06));
            emvTagMap.put(PaymentTags.AID_TERMINAL, tlv);
        }
        if (!"".equals(KernelID_1F60)) {
            TLV tlv = new TLV(PaymentTags.FT_KERNAL_ID, hexToBytes(KernelID_1F60));
            emvTagMap.put(PaymentTags.FT_KERNAL_ID, tlv);
        }
        if (!"".equals(ASI_1F14)) {
            TLV tlv = new TLV(PaymentTags.FT_APPLICATION_SELECTION_INDICATOR, hexToBytes(ASI_1F14));
            emvTagMap.put(PaymentTags.FT_APPLICATION_SELECTION_INDICATOR, tlv);
        }
        if (!"".equals(TransType_9C)) {
            TLV tlv = new TLV(PaymentTags.TRANSACTION_TYPE, hexToBytes(TransType_9C));
            emvTagMap.put(PaymentTags.TRANSACTION_TYPE, tlv);
        }
        if (!"".equals(TransTypeBitmap_1F62)) {
            TLV tlv = new TLV(PaymentTags.FT_TRANS_TYPE_BITMAP, hexToBytes(TransTypeBitmap_1F62));
            emvTagMap.put(PaymentTags.FT_TRANS_TYPE_BITMAP, tlv);
        }
        if (!"".equals(TransCurrencyCode_5F2A)) {
            TLV tlv = new TLV(PaymentTags.TRANSACTION_CURRENCY_CODE, hexToBytes(TransCurrencyCode_5F2A));
            emvTagMap.put(PaymentTags.TRANSACTION_CURRENCY_CODE, tlv);
        }
        if (!"".equals(TransCurrencyExponent_5F36)) {
            TLV tlv = new TLV(PaymentTags.TRANSACTION_CURRENCY_EXP, hexToBytes(TransCurrencyExponent_5F36));
            emvTagMap.put(PaymentTags.TRANSACTION_CURRENCY_EXP, tlv);
        }
        if (!"".equals(AcquirerID_9F01)) {
            TLV tlv = new TLV(PaymentTags.ACQUIRER_IDENTIFIER, hexToBytes(AcquirerID_9F01));
            emvTagMap.put(PaymentTags.ACQUIRER_IDENTIFIER, tlv);
        }
        if (!"".equals(IFDSerial_9F1E)) {
            // Unlike every other field, the serial number is taken as text, not hex:
            // String.getBytes uses the platform default charset, so "1234" becomes four bytes. A
            // null here would throw NullPointerException rather than yield a zero byte.
            TLV tlv = new TLV(PaymentTags.INTERFACE_DEVICE_SERIAL_NUMBER, IFDSerial_9F1E.getBytes());
            emvTagMap.put(PaymentTags.INTERFACE_DEVICE_SERIAL_NUMBER, tlv);
        }
        if (!"".equals(TerminalType_9F35)) {
            TLV tlv = new TLV(PaymentTags.TERMINAL_TYPE, hexToBytes(TerminalType_9F35));
            emvTagMap.put(PaymentTags.TERMINAL_TYPE, tlv);
        }
        if (!"".equals(ReaderContactlessFloorLimit_DF8123)) {
            // When the long overload set this field, it holds 12 decimal digits, which hexToBytes
            // packs two per byte into 6 bytes; for example, 1500 becomes 00 00 00 00 15 00.
            TLV tlv = new TLV(PaymentTags.READER_CONTACTLESS_FLOOR_LIMIT, hexToBytes(ReaderContactlessFloorLimit_DF8123));
            emvTagMap.put(PaymentTags.READER_CONTACTLESS_FLOOR_LIMIT, tlv);
        }
        if (!"".equals(ReaderContactlessTransactionLimit_DF8124)) {
            TLV tlv = new TLV(PaymentTags.READER_CL_TRANSACTION_LIMIT_NO_CMV, hexToBytes(ReaderContactlessTransactionLimit_DF8124));
            emvTagMap.put(PaymentTags.READER_CL_TRANSACTION_LIMIT_NO_CMV, tlv);
        }
        if (!"".equals(CVMRequiredLimit_DF8126)) {
            TLV tlv = new TLV(PaymentTags.READER_CMV_REQUIRED_LIMIT, hexToBytes(CVMRequiredLimit_DF8126));
            emvTagMap.put(PaymentTags.READER_CMV_REQUIRED_LIMIT, tlv);
        }
        if (!"".equals(ExtendedSelectionSupportFlag_1F38)) {
            TLV tlv = new TLV(PaymentTags.FT_EXTENDED_SELECTION_SUPPORT_FLAG, hexToBytes(ExtendedSelectionSupportFlag_1F38));
            emvTagMap.put(PaymentTags.FT_EXTENDED_SELECTION_SUPPORT_FLAG, tlv);
        }
        if (!"".equals(TerminalCountryCode_9F1A)) {
            TLV tlv = new TLV(PaymentTags.TERMINAL_COUNTRY_CODE, hexToBytes(TerminalCountryCode_9F1A));
            emvTagMap.put(PaymentTags.TERMINAL_COUNTRY_CODE, tlv);
        }
        if (!"".equals(AppVersionNumber_9F09)) {
            TLV tlv = new TLV(PaymentTags.APP_VERSION_NUMBER_TERMINAL, hexToBytes(AppVersionNumber_9F09));
            emvTagMap.put(PaymentTags.APP_VERSION_NUMBER_TERMINAL, tlv);
        }
        if (!"".equals(AdditionalTerminalCapabilities_9F40)) {
            TLV tlv = new TLV(PaymentTags.ADDITIONAL_TERMINAL_CAPABILITIES, hexToBytes(AdditionalTerminalCapabilities_9F40));
            emvTagMap.put(PaymentTags.ADDITIONAL_TERMINAL_CAPABILITIES, tlv);
        }
        if (!"".equals(ContactlessReaderCapabilities_9F6D)) {
            TLV tlv = new TLV(PaymentTags.READER_CAPABILITY_AMEX, hexToBytes(ContactlessReaderCapabilities_9F6D));
            emvTagMap.put(PaymentTags.READER_CAPABILITY_AMEX, tlv);
        }
        if (!"".equals(EnhancedContactlessReaderCapabilities_9F6E)) {
            TLV tlv = new TLV(PaymentTags.ENHANCED_CL_READER_CAPABILITY_AMEX, hexToBytes(EnhancedContactlessReaderCapabilities_9F6E));
            emvTagMap.put(PaymentTags.ENHANCED_CL_READER_CAPABILITY_AMEX, tlv);
        }
        if (!"".equals(CanConnectIssuer_1F40)) {
            TLV tlv = new TLV(PaymentTags.FT_CAN_CONNECT_ISSUER, hexToBytes(CanConnectIssuer_1F40));
            emvTagMap.put(PaymentTags.FT_CAN_CONNECT_ISSUER, tlv);
        }
        if (!"".equals(RemovalTimeout_1F27)) {
            TLV tlv = new TLV(PaymentTags.FT_REMOVAL_TIMEOUT, hexToBytes(RemovalTimeout_1F27));
            emvTagMap.put(PaymentTags.FT_REMOVAL_TIMEOUT, tlv);
        }
        if (!"".equals(TerminalActionCodeDefault_1F04)) {
            TLV tlv = new TLV(PaymentTags.FT_TERMINAL_ACTION_CODE_DEFAULT, hexToBytes(TerminalActionCodeDefault_1F04));
            emvTagMap.put(PaymentTags.FT_TERMINAL_ACTION_CODE_DEFAULT, tlv);
        }
        if (!"".equals(TerminalActionCodeDenial_1F05)) {
            TLV tlv = new TLV(PaymentTags.FT_TERMINAL_ACTION_CODE_DENIAL, hexToBytes(TerminalActionCodeDenial_1F05));
            emvTagMap.put(PaymentTags.FT_TERMINAL_ACTION_CODE_DENIAL, tlv);
        }
        if (!"".equals(TerminalActionCodeOnline_1F06)) {
            TLV tlv = new TLV(PaymentTags.FT_TERMINAL_ACTION_CODE_ONLINE, hexToBytes(TerminalActionCodeOnline_1F06));
            emvTagMap.put(PaymentTags.FT_TERMINAL_ACTION_CODE_ONLINE, tlv);
        }
        if (!"".equals(TerminalFloorLimit_9F1B)) {
            TLV tlv = new TLV(PaymentTags.TERMINAL_FLOOR_LIMIT, hexToBytes(TerminalFloorLimit_9F1B));
            emvTagMap.put(PaymentTags.TERMINAL_FLOOR_LIMIT, tlv);
        }
        if (!"".equals(TerminalCapabilities_9F33)) {
            TLV tlv = new TLV(PaymentTags.TERMINAL_CAPABILITIES, hexToBytes(TerminalCapabilities_9F33));
            emvTagMap.put(PaymentTags.TERMINAL_CAPABILITIES, tlv);
        }

        // TlvUtil renders the collected TLVs as one hex string; an all-empty bean gives a map with
        // no entries.
        String azTrans = TlvUtil.getTlvString(emvTagMap);
        // Logs only the TLVs built from the fields, before ExtraTags is appended, so the extra
        // tags never appear in this log line.
        LogUtil.e("FTSDK", "Amex azTrans " + azTrans);
        // ExtraTags is appended verbatim and must hold whole bytes of hex. An odd combined length
        // makes hexToBytes put a 0 in front of the whole string, which shifts every byte boundary
        // of the output. A null ExtraTags is treated as empty.
        return hexToBytes(azTrans + (ExtraTags == null ? "" : ExtraTags));
    }

    /**
     * Routes one tag/value pair to the matching String setter, so values loaded from a tag list
     * land in the same fields that toTlvByteArray reads. The limit fields get the String setters
     * here, so their values are stored without the 12-digit padding that the long overloads apply.
     */
    public void initCAmexBean(String tag, String value) {
        // The match ignores case, so "9f06" and "9F06" both set the AID. A null tag throws
        // NullPointerException on the first comparison.
        if (tag.equalsIgnoreCase("9F06")) {
            setAID_9F06(value);
        }
        else if (tag.equalsIgnoreCase("1F60")) {
            setKernelID_1F60(value);
        }
        else if (tag.equalsIgnoreCase("1F14")) {
            setASI_1F14(value);
        }
        else if (tag.equalsIgnoreCase("9C")) {
            setTransType_9C(value);
        }
        else if (tag.equalsIgnoreCase("1F62")) {
            setTransTypeBitmap_1F62(value);
        }
        else if (tag.equalsIgnoreCase("5F2A")) {
            setTransCurrencyCode_5F2A(value);
        }
        else if (tag.equalsIgnoreCase("5F36")) {
            setTransCurrencyExponent_5F36(value);
        }
        else if (tag.equalsIgnoreCase("9F01")) {
            setAcquirerID_9F01(value);
        }
        else if (tag.equalsIgnoreCase("9F1E")) {
            setIFDSerial_9F1E(value);
        }
        else if (tag.equalsIgnoreCase("9F35")) {
            setTerminalType_9F35(value);
        }
        else if (tag.equalsIgnoreCase("DF8123")) {
            setReaderContactlessFloorLimit_DF8123(value);
        }
        else if (tag.equalsIgnoreCase("DF8124")) {
            setReaderContactlessTransactionLimit_DF8124(value);
        }
        else if (tag.equalsIgnoreCase("DF8126")) {
            setCVMRequiredLimit_DF8126(value);
        }
        else if (tag.equalsIgnoreCase("1F38")) {
            setExtendedSelectionSupportFlag_1F38(value);
        }
        else if (tag.equalsIgnoreCase("9F1A")) {
            setTerminalCountryCode_9F1A(value);
        }
        else if (tag.equalsIgnoreCase("9F09")) {
            setAppVersionNumber_9F09(value);
        }
        else if (tag.equalsIgnoreCase("9F40")) {
            setAdditionalTerminalCapabilities_9F40(value);
        }
        else if (tag.equalsIgnoreCase("9F6D")) {
            setContactlessReaderCapabilities_9F6D(value);
        }
        else if (tag.equalsIgnoreCase("9F6E")) {
            setEnhancedContactlessReaderCapabilities_9F6E(value);
        }
        else if (tag.equalsIgnoreCase("1F40")) {
            setCanConnectIssuer_1F40(value);
        }
        else if (tag.equalsIgnoreCase("1F27")) {
            setRemovalTimeout_1F27(value);
        }
        else if (tag.equalsIgnoreCase("1F04")) {
            setTerminalActionCodeDefault_1F04(value);
        }
        else if (tag.equalsIgnoreCase("1F05")) {
            setTerminalActionCodeDenial_1F05(value);
        }
        else if (tag.equalsIgnoreCase("1F06")) {
            setTerminalActionCodeOnline_1F06(value);
        }
        else if (tag.equalsIgnoreCase("9F1B")) {
            setTerminalFloorLimit_9F1B(value);
        }
        else if (tag.equalsIgnoreCase("9F33")) {
            // Any tag not listed, including one meant for ExtraTags, falls through with no effect
            // and no error.
            setTerminalCapabilities_9F33(value);
        }
    }

    public String getAID_9F06() {
        return AID_9F06;
    }

    public void setAID_9F06(String AID_9F06) {
        this.AID_9F06 = AID_9F06;
    }

    public String getKernelID_1F60() {
        return KernelID_1F60;
    }

    public void setKernelID_1F60(String kernelID_1F60) {
        KernelID_1F60 = kernelID_1F60;
    }

    public String getASI_1F14() {
        return ASI_1F14;
    }

    public void setASI_1F14(String ASI_1F14) {
        this.ASI_1F14 = ASI_1F14;
    }

    public String getTransType_9C() {
        return TransType_9C;
    }

    public void setTransType_9C(String transType_9C) {
        TransType_9C = transType_9C;
    }

    public String getTransTypeBitmap_1F62() {
        return TransTypeBitmap_1F62;
    }

    public void setTransTypeBitmap_1F62(String transTypeBitmap_1F62) {
        TransTypeBitmap_1F62 = transTypeBitmap_1F62;
    }

    public String getTransCurrencyCode_5F2A() {
        return TransCurrencyCode_5F2A;
    }

    public void setTransCurrencyCode_5F2A(String transCurrencyCode_5F2A) {
        TransCurrencyCode_5F2A = transCurrencyCode_5F2A;
    }

    public String getTransCurrencyExponent_5F36() {
        return TransCurrencyExponent_5F36;
    }

    public void setTransCurrencyExponent_5F36(String transCurrencyExponent_5F36) {
        TransCurrencyExponent_5F36 = transCurrencyExponent_5F36;
    }

    public String getAcquirerID_9F01() {
        return AcquirerID_9F01;
    }

    public void setAcquirerID_9F01(String acquirerID_9F01) {
        AcquirerID_9F01 = acquirerID_9F01;
    }

    public String getIFDSerial_9F1E() {
        return IFDSerial_9F1E;
    }

    /**
     * The value is stored as plain text; toTlvByteArray encodes its characters directly instead of
     * decoding hex.
     */
    public void setIFDSerial_9F1E(String IFDSerial_9F1E) {
        this.IFDSerial_9F1E = IFDSerial_9F1E;
    }

    public String getTerminalType_9F35() {
        return TerminalType_9F35;
    }

    public void setTerminalType_9F35(String terminalType_9F35) {
        TerminalType_9F35 = terminalType_9F35;
    }

    public String getReaderContactlessFloorLimit_DF8123() {
        return ReaderContactlessFloorLimit_DF8123;
    }

    public void setReaderContactlessFloorLimit_DF8123(String readerContactlessFloorLimit_DF8123) {
        ReaderContactlessFloorLimit_DF8123 = readerContactlessFloorLimit_DF8123;
    }

    public String getCVMRequiredLimit_DF8126() {
        return CVMRequiredLimit_DF8126;
    }

    /**
     * Stores the string as given, with no padding or length check. Use the long overload to get
     * the 12-digit zero-padded form.
     */
    public void setCVMRequiredLimit_DF8126(String CVMRequiredLimit_DF8126) {
        this.CVMRequiredLimit_DF8126 = CVMRequiredLimit_DF8126;
    }

    public String getReaderContactlessTransactionLimit_DF8124() {
        return ReaderContactlessTransactionLimit_DF8124;
    }

    public void setReaderContactlessTransactionLimit_DF8124(String readerContactlessTransactionLimit_DF8124) {
        ReaderContactlessTransactionLimit_DF8124 = readerContactlessTransactionLimit_DF8124;
    }

    public String getExtendedSelectionSupportFlag_1F38() {
        return ExtendedSelectionSupportFlag_1F38;
    }

    public void setExtendedSelectionSupportFlag_1F38(String extendedSelectionSupportFlag_1F38) {
        ExtendedSelectionSupportFlag_1F38 = extendedSelectionSupportFlag_1F38;
    }

    public String getTerminalCountryCode_9F1A() {
        return TerminalCountryCode_9F1A;
    }

    public void setTerminalCountryCode_9F1A(String terminalCountryCode_9F1A) {
        TerminalCountryCode_9F1A = terminalCountryCode_9F1A;
    }

    public String getExtraTags() {
        return ExtraTags;
    }

    /**
     * The string is appended as-is after the generated TLV hex. It must therefore be complete
     * hex-encoded TLVs with an even number of digits.
     */
    public void setExtraTags(String extraTags) {
        ExtraTags = extraTags;
    }

    @Override
    public String toString() {
        // Lists every field, including ExtraTags, each on its own line and quoted, so an empty
        // field shows as '' and a null one as 'null'.
        final StringBuilder sb = new StringBuilder("CAmexBean{");
        sb.append("\nmAID_9F06='").append(AID_9F06).append('\'');
        sb.append("\n, mKernelID_1F60 ='").append(KernelID_1F60).append('\'');
        sb.append("\n, mASI_1F14 =='").append(ASI_1F14).append('\'');
        sb.append("\n, mTransType_9C ='").append(TransType_9C).append('\'');
        sb.append("\n, mTransTypeBitmap_1F62 ='").append(TransTypeBitmap_1F62).append('\'');
        sb.append("\n, mTransCurrencyCode_5F2A ='").append(TransCurrencyCode_5F2A).append('\'');
        sb.append("\n, mTransCurrencyExponent_5F36 ='").append(TransCurrencyExponent_5F36).append('\'');
        sb.append("\n, mAcquirerID_9F01 ='").append(AcquirerID_9F01).append('\'');
        sb.append("\n, mIFDSerial_9F1E ='").append(IFDSerial_9F1E).append('\'');
        sb.append("\n, mTerminalType_9F35 ='").append(TerminalType_9F35).append('\'');
        sb.append("\n, mReaderContactlessFloorLimit_DF8123 ='").append(ReaderContactlessFloorLimit_DF8123).append('\'');
        sb.append("\n, mCVMRequiredLimit_DF8126 ='").append(CVMRequiredLimit_DF8126).append('\'');
        sb.append("\n, mReaderContactlessTransactionLimit_DF8124 ='").append(ReaderContactlessTransactionLimit_DF8124).append('\'');
        sb.append("\n, mExtendedSelectionSupportFlag_1F38 ='").append(ExtendedSelectionSupportFlag_1F38).append('\'');
        sb.append("\n, mTerminalCountryCode_9F1A ='").append(TerminalCountryCode_9F1A).append('\'');
        sb.append("\n, AppVersionNumber_9F09 ='").append(AppVersionNumber_9F09).append('\'');
        sb.append("\n, AdditionalTerminalCapabilities_9F40 ='").append(AdditionalTerminalCapabilities_9F40).append('\'');
        sb.append("\n, ContactlessReaderCapabilities_9F6D ='").append(ContactlessReaderCapabilities_9F6D).append('\'');
        sb.append("\n, EnhancedContactlessReaderCapabilities_9F6E ='").append(EnhancedContactlessReaderCapabilities_9F6E).append('\'');
        sb.append("\n, CanConnectIssuer_1F40 ='").append(CanConnectIssuer_1F40).append('\'');
        sb.append("\n, RemovalTimeout_1F27 ='").append(RemovalTimeout_1F27).append('\'');
        sb.append("\n, TerminalActionCodeDefault_1F04 ='").append(TerminalActionCodeDefault_1F04).append('\'');
        sb.append("\n, TerminalActionCodeDenial_1F05 ='").append(TerminalActionCodeDenial_1F05).append('\'');
        sb.append("\n, TerminalActionCodeOnline_1F06 ='").append(TerminalActionCodeOnline_1F06).append('\'');
        sb.append("\n, TerminalFloorLimit_9F1B ='").append(TerminalFloorLimit_9F1B).append('\'');
        sb.append("\n, TerminalCapabilities_9F33 ='").append(TerminalCapabilities_9F33).append('\'');
        sb.append("\n, mExtraTags ='").append(ExtraTags).append('\'');
        sb.append("\n}");
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same runtime class, so an instance of a subclass never equals a plain
        // CAmexBean, even with identical fields.
        if (o == null || getClass() != o.getClass()) return false;
        CAmexBean that = (CAmexBean) o;
        // Compares all the fields with Objects.equals, so two null values count as equal, while
        // null and "" do not.
        return Objects.equals(AID_9F06, that.AID_9F06) &&
                Objects.equals(KernelID_1F60, that.KernelID_1F60) &&
                Objects.equals(ASI_1F14, that.ASI_1F14) &&
                Objects.equals(TransType_9C, that.TransType_9C) &&
                Objects.equals(TransTypeBitmap_1F62, that.TransTypeBitmap_1F62) &&
                Objects.equals(TransCurrencyCode_5F2A, that.TransCurrencyCode_5F2A) &&
                Objects.equals(TransCurrencyExponent_5F36, that.TransCurrencyExponent_5F36) &&
                Objects.equals(AcquirerID_9F01, that.AcquirerID_9F01) &&
                Objects.equals(IFDSerial_9F1E, that.IFDSerial_9F1E) &&
                Objects.equals(TerminalType_9F35, that.TerminalType_9F35) &&
                Objects.equals(ReaderContactlessFloorLimit_DF8123, that.ReaderContactlessFloorLimit_DF8123) &&
                Objects.equals(CVMRequiredLimit_DF8126, that.CVMRequiredLimit_DF8126) &&
                Objects.equals(ReaderContactlessTransactionLimit_DF8124, that.ReaderContactlessTransactionLimit_DF8124) &&
                Objects.equals(ExtendedSelectionSupportFlag_1F38, that.ExtendedSelectionSupportFlag_1F38) &&
                Objects.equals(TerminalCountryCode_9F1A, that.TerminalCountryCode_9F1A) &&
                Objects.equals(AppVersionNumber_9F09, that.AppVersionNumber_9F09) &&
                Objects.equals(AdditionalTerminalCapabilities_9F40, that.AdditionalTerminalCapabilities_9F40) &&
                Objects.equals(ContactlessReaderCapabilities_9F6D, that.ContactlessReaderCapabilities_9F6D) &&
                Objects.equals(EnhancedContactlessReaderCapabilities_9F6E, that.EnhancedContactlessReaderCapabilities_9F6E) &&
                Objects.equals(CanConnectIssuer_1F40, that.CanConnectIssuer_1F40) &&
                Objects.equals(RemovalTimeout_1F27, that.RemovalTimeout_1F27) &&
                Objects.equals(TerminalActionCodeDefault_1F04, that.TerminalActionCodeDefault_1F04) &&
                Objects.equals(TerminalActionCodeDenial_1F05, that.TerminalActionCodeDenial_1F05) &&
                Objects.equals(TerminalActionCodeOnline_1F06, that.TerminalActionCodeOnline_1F06) &&
                Objects.equals(TerminalFloorLimit_9F1B, that.TerminalFloorLimit_9F1B) &&
                Objects.equals(TerminalCapabilities_9F33, that.TerminalCapabilities_9F33) &&
                Objects.equals(ExtraTags, that.ExtraTags);
    }

    /**
     * 16进制字符串转为byte数组，奇数长度时前补0；字符不做合法性校验
     *
     * @param str 16进制字符串
     * @return 字节数组
     */
    private byte[] hexToBytes(String str) {
        // A null input yields one zero byte, never an empty array. This is why an unset null field
        // still produces a tag in toTlvByteArray.
        if (str == null) {
            return new byte[]{0};
        }
        // Odd lengths get a leading zero so the digits pair up; for example, "ABC" becomes "0ABC",
        // which decodes to 0x0A, 0xBC.
        if (str.length() % 2 == 1) {
            str = "0" + str;
        }
        // Upper-casing lets lowercase a–f go through the same 'A'-based arithmetic below.
        str = str.toUpperCase();
        byte[] array = new byte[str.length() / 2];
        for (int i = 0; i < array.length; i++) {
            int high = str.charAt(i * 2);
            // Digits map by their offset from '0'; letters map by their offset from 'A' plus 10,
            // so 'B' gives 11.
            high = high <= '9' ? high - '0' : high - 'A' + 10;
            int low = str.charAt(i * 2 + 1);
            low = low <= '9' ? low - '0' : low - 'A' + 10;
            // The first character of each pair fills the high nibble: "BC" gives (11 << 4) | 12 =
            // 0xBC, which the byte cast stores as -68.
            array[i] = (byte) ((high << 4) | low);
        }
        return array;
    }

    /**
     * Takes a comma-separated list and stores whatever BytesUtils.parseTypes returns as the
     * bitmap. toTlvByteArray later hex-decodes that string like any other field.
     */
    public void setTransTypeGroup_1F62(String transTypeBitmap_1F62) {
        TransTypeBitmap_1F62 = BytesUtils.parseTypes(transTypeBitmap_1F62, ",");
    }

    /**
     * 长整型转换成12位字符串，超过12位时不做修改
     *
     * @param cVMLimit DF8126
     */
    public void setCVMRequiredLimit_DF8126(long cVMLimit) {
        // For example, 1500 gives "1500", which is padded to "000000001500".
        String strTemp = String.valueOf(cVMLimit);
        // A value of 13 or more digits, such as 1234567890123, returns early and keeps the
        // previous value of the field.
        if (strTemp.length() > 12) {
            return;
        }
        // The pad count is 12 minus the digit count, so a 4-digit value gets 8 zeros and a
        // 12-digit value gets none.
        int len = 12 - strTemp.length();
        String strZero = "";
        for (int i = 0; i < len; i++) {
            strZero += "0";
        }
        CVMRequiredLimit_DF8126 = strZero + strTemp;
    }

    /**
     * 长整型转换成12位字符串，超过12位时不做修改
     *
     * @param fLimit DF8123
     */
    public void setReaderContactlessFloorLimit_DF8123(long fLimit) {
        // Uses the same 12-digit zero padding as the CVM limit, so 2000 becomes "000000002000"
        // and, after hex decoding, 6 bytes.
        String strTemp = String.valueOf(fLimit);
        if (strTemp.length() > 12) {
            return;
        }
        int len = 12 - strTemp.length();
        String strZero = "";
        for (int i = 0; i < len; i++) {
            strZero += "0";
        }
        ReaderContactlessFloorLimit_DF8123 = strZero + strTemp;
    }

    /**
     * 长整型转换成12位字符串，超过12位时不做修改
     *
     * @param cLimit DF8124
     */
    public void setReaderContactlessTransactionLimit_DF8124(long cLimit) {
        // Uses the same rule again: values of up to 12 digits are left-padded with zeros, and
        // longer values leave the field unchanged.
        String strTemp = String.valueOf(cLimit);
        if (strTemp.length() > 12) {
            return;
        }
        int len = 12 - strTemp.length();
        String strZero = "";
        for (int i = 0; i < len; i++) {
            strZero += "0";
        }
        ReaderContactlessTransactionLimit_DF8124 = strZero + strTemp;
    }

    /**
     * 长整型转换成12位字符串，超过12位时不做修改
     *
     * @param tLimit 9F1B
     */
    public void setTerminalFloorLimit_9F1B(long tLimit) {
        // Applies the same padding to the terminal floor limit; 0 becomes twelve zeros, which is
        // still non-empty and therefore emitted as tag 9F1B.
        String strTemp = String.valueOf(tLimit);
        if (strTemp.length() > 12) {
            return;
        }
        int len = 12 - strTemp.length();
        String strZero = "";
        for (int i = 0; i < len; i++) {
            strZero += "0";
        }
        TerminalFloorLimit_9F1B = strZero + strTemp;
    }

    public String getAppVersionNumber_9F09() {
        return AppVersionNumber_9F09;
    }

    public void setAppVersionNumber_9F09(String appVersionNumber_9F09) {
        AppVersionNumber_9F09 = appVersionNumber_9F09;
    }

    public String getAdditionalTerminalCapabilities_9F40() {
        return AdditionalTerminalCapabilities_9F40;
    }

    public void setAdditionalTerminalCapabilities_9F40(String additionalTerminalCapabilities_9F40) {
        AdditionalTerminalCapabilities_9F40 = additionalTerminalCapabilities_9F40;
    }

    public String getContactlessReaderCapabilities_9F6D() {
        return ContactlessReaderCapabilities_9F6D;
    }

    public void setContactlessReaderCapabilities_9F6D(String contactlessReaderCapabilities_9F6D) {
        ContactlessReaderCapabilities_9F6D = contactlessReaderCapabilities_9F6D;
    }

    public String getEnhancedContactlessReaderCapabilities_9F6E() {
        return EnhancedContactlessReaderCapabilities_9F6E;
    }

    public void setEnhancedContactlessReaderCapabilities_9F6E(String enhancedContactlessReaderCapabilities_9F6E) {
        EnhancedContactlessReaderCapabilities_9F6E = enhancedContactlessReaderCapabilities_9F6E;
    }

    public String getCanConnectIssuer_1F40() {
        return CanConnectIssuer_1F40;
    }

    public void setCanConnectIssuer_1F40(String canConnectIssuer_1F40) {
        CanConnectIssuer_1F40 = canConnectIssuer_1F40;
    }

    public String getRemovalTimeout_1F27() {
        return RemovalTimeout_1F27;
    }

    public void setRemovalTimeout_1F27(String removalTimeout_1F27) {
        RemovalTimeout_1F27 = removalTimeout_1F27;
    }

    public String getTerminalActionCodeDefault_1F04() {
        return TerminalActionCodeDefault_1F04;
    }

    public void setTerminalActionCodeDefault_1F04(String terminalActionCodeDefault_1F04) {
        TerminalActionCodeDefault_1F04 = terminalActionCodeDefault_1F04;
    }

    public String getTerminalActionCodeDenial_1F05() {
        return TerminalActionCodeDenial_1F05;
    }

    public void setTerminalActionCodeDenial_1F05(String terminalActionCodeDenial_1F05) {
        TerminalActionCodeDenial_1F05 = terminalActionCodeDenial_1F05;
    }

    public String getTerminalActionCodeOnline_1F06() {
        return TerminalActionCodeOnline_1F06;
    }

    public void setTerminalActionCodeOnline_1F06(String terminalActionCodeOnline_1F06) {
        TerminalActionCodeOnline_1F06 = terminalActionCodeOnline_1F06;
    }

    public String getTerminalFloorLimit_9F1B() {
        return TerminalFloorLimit_9F1B;
    }

    /**
     * Unlike the long overload, this stores the string unpadded, and it is the setter
     * initCAmexBean uses for 9F1B.
     */
    public void setTerminalFloorLimit_9F1B(String terminalFloorLimit_9F1B) {
        TerminalFloorLimit_9F1B = terminalFloorLimit_9F1B;
    }

    public String getTerminalCapabilities_9F33() {
        return TerminalCapabilities_9F33;
    }

    public void setTerminalCapabilities_9F33(String terminalCapabilities_9F33) {
        TerminalCapabilities_9F33 = terminalCapabilities_9F33;
    }
}
