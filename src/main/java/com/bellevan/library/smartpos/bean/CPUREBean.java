/*
 * Holds one contactless kernel configuration as hex-string fields, each tied to a tag such as 9F06
 * or 1F60, and turns them into a single TLV byte array. Fields start as empty strings and are
 * filled through the setters or by passing tag and value pairs to initCPUREBean; an empty string
 * means the tag is left out of the output. toTlvByteArray wraps each non-empty field in a TLV
 * keyed by a PaymentTags constant, hands the map to TlvUtil.getTlvString, appends ExtraTags to
 * that hex and converts the whole string to bytes with parseHexString. The long-typed limit
 * setters format amounts as 12 decimal digits before storing them.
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
 * Every field holds hex digits except IFDSerial_9F1E, which toTlvByteArray encodes from its
 * characters. The empty string is the not-configured marker, so a tag is cleared by setting it to
 * "" rather than null, because null is not skipped when encoding.
 */
public class CPUREBean implements Serializable {
    /**
     * AID 标签 9F06
     */
    protected String AID_9F06;
    /**
     * ASI 标签 1F14
     */
    protected String ASI_1F14;

    /**
     * TransType 标签 9C
     */

    protected String TransType_9C;

    /**
     * Bitmap form of the supported transaction types. setTransTypeGroup_1F62 fills it from a
     * comma-separated list through BytesUtils.parseTypes, while the plain setter stores a
     * ready-made hex string.
     */
    protected String TransTypeBitmap_1F62;


    /**
     * 内核标识 1F60
     */
    protected String KernelID_1F60;

    /**
     * 收单编码 9F01
     */

    protected String AcquirerID_9F01;

    /**
     * 终端序列号
     * 9F1E
     */

    protected String IFDSerial_9F1E;

    /**
     * 应用版本号
     * 9F09
     */
    protected String AppVersionNumber_9F09;

    /**
     * 终端类型
     * 9F35
     */
    protected String TerminalType_9F35;


    /**
     * 终端交易货币代码
     * 5F2A
     */
    protected String TransCurrencyCode_5F2A;

    /**
     * 默认DDOL 1F02
     */
    protected String DefaultDDOL_1F02;




    /**
     * 终端默认行为代码
     * 1F04
     */
    protected String TerminalActionCodeDefault_1F04;

    /**
     * 终端拒绝行为代码
     * 1F05
     */
    protected String TerminalActionCodeDenial_1F05;

    /**
     * 终端联机行为代码
     * 1F06
     */
    protected String TerminalActionCodeOnline_1F06;


    /**
     * 商户分类码 9F15
     */
    protected String MerchantCategoryCode_9F15;


    /**
     * 终端国家代码
     * 9F1A
     */
    protected String TerminalCountryCode_9F1A;

    /**
     * 终端CVM限额
     */
    protected String CVMRequiredLimit_DF8126;

    /**
     * 终端非接触式浮动限额
     */
    protected String ReaderContactlessFloorLimit_DF8123;


    /**
     * 终端非接触式交易限额
     */
    protected String ReaderContactlessTransactionLimit_DF8124;


    /**
     * 内核能力
     *
     */
    protected String ContactlessAppKernelCapabilities_1F48;


    /**
     * Hex list of tags encoded under PaymentTags.FT_PURE_MTOL. Like the other list fields, its hex
     * is turned into the TLV value without any parsing of the tags it contains.
     */
    protected String MandatoryTagObjectList_1F49;

    /**
     * Encoded under FT_PURE_POS_IMPL_OPTIONS. Its bits are not interpreted anywhere in this class.
     */
    protected String ContactlessPOSImplementationOptions_1F4A;
    /**
     * Encoded under FT_PURE_TRANS_TYPE_AAT and set through key 1F4B in initCPUREBean.
     */
    protected String TransactionTypevalueforAAT_1F4B;
    /**
     * Encoded under FT_PURE_ATOL and set through key 1F4C.
     */
    protected String AdditionalTagObjectList_1F4C;
    /**
     * Encoded under FT_PURE_ATDTOL and set through key 1F4D.
     */
    protected String AuthenticationTransactionDataTagObjectList_1F4D;

    /**
     * Encoded under FT_EXTENDED_SELECTION_SUPPORT_FLAG. initCPUREBean maps key 1F38 here.
     */
    protected String ExtendedSelectionSupportFlag_1F38;

    /**
     * Encoded under FT_STATUS_CHECK_SUPPORT. initCPUREBean maps key 1F32 here.
     */
    protected String StatusCheck_1F32;

    /**
     * Encoded under FT_ZERO_AMOUNT_ALLOWED. initCPUREBean maps key 1F33 here.
     */
    protected String ZeroAmountAllowed_1F33;

    /**
     * The long setter left-pads a decimal amount to 12 characters, so 2000 becomes "000000002000"
     * and encodes to six bytes. initCPUREBean routes both key 1F34 and key 9F1B to this field.
     */
    protected String TerminalFloorLimit_9F1B;

    /**
     * Hex appended verbatim after the generated tags in toTlvByteArray. It is not split or
     * checked, so it must already be complete TLV hex. A null value is treated as empty there.
     */
    protected String ExtraTags;

    /**
     * Sets every field, ExtraTags included, to the empty string, so toTlvByteArray emits nothing
     * until a field is set. A field left null instead would be emitted as a one-byte 00 value for
     * its tag.
     */
    public CPUREBean() {
        this.AID_9F06 = "";
        this.KernelID_1F60 = "";
        this.ASI_1F14 = "";
        this.TransType_9C = "";
        this.TransTypeBitmap_1F62 = "";
        this.StatusCheck_1F32 = "";
        this.ZeroAmountAllowed_1F33 = "";
        this.TerminalFloorLimit_9F1B = "";
        this.AcquirerID_9F01 = "";
        this.IFDSerial_9F1E = "";
        this.MerchantCategoryCode_9F15 = "";
        this.AppVersionNumber_9F09 = "";
        this.TerminalType_9F35 = "";
        this.TransCurrencyCode_5F2A = "";
        this.DefaultDDOL_1F02 = "";
        this.TerminalActionCodeDefault_1F04 = "";
        this.TerminalActionCodeDenial_1F05 = "";
        this.TerminalActionCodeOnline_1F06 = "";
        this.TerminalCountryCode_9F1A = "";
        this.CVMRequiredLimit_DF8126 = "";
        this.ReaderContactlessFloorLimit_DF8123 = "";
        this.ReaderContactlessTransactionLimit_DF8124 = "";
        this.ContactlessAppKernelCapabilities_1F48 = "";
        this.MandatoryTagObjectList_1F49 = "";
        this.ContactlessPOSImplementationOptions_1F4A = "";
        this.TransactionTypevalueforAAT_1F4B = "";
        this.AdditionalTagObjectList_1F4C = "";
        this.AuthenticationTransactionDataTagObjectList_1F4D = "";
        this.ExtendedSelectionSupportFlag_1F38 = "";
        this.ExtraTags = "";
    }

    /**
     * Applies the same empty-string initialisation as the no-argument constructor, then stores the
     * given AID unchanged. An empty argument leaves tag 9F06 out of the output, and a null
     * argument makes it encode as the single byte 00.
     */
    public CPUREBean(String AID_9F06) {
        this.KernelID_1F60 = "";
        this.ASI_1F14 = "";
        this.TransType_9C = "";
        this.TransTypeBitmap_1F62 = "";
        this.StatusCheck_1F32 = "";
        this.ZeroAmountAllowed_1F33 = "";
        this.TerminalFloorLimit_9F1B = "";
        this.AcquirerID_9F01 = "";
        this.IFDSerial_9F1E = "";
        this.MerchantCategoryCode_9F15 = "";
        this.AppVersionNumber_9F09 = "";
        this.TerminalType_9F35 = "";
        this.TransCurrencyCode_5F2A = "";
        this.DefaultDDOL_1F02 = "";
        this.TerminalActionCodeDefault_1F04 = "";
        this.TerminalActionCodeDenial_1F05 = "";
        this.TerminalActionCodeOnline_1F06 = "";
        this.TerminalCountryCode_9F1A = "";
        this.CVMRequiredLimit_DF8126 = "";
        this.ReaderContactlessFloorLimit_DF8123 = "";
        this.ReaderContactlessTransactionLimit_DF8124 = "";
        this.ContactlessAppKernelCapabilities_1F48 = "";
        this.MandatoryTagObjectList_1F49 = "";
        this.ContactlessPOSImplementationOptions_1F4A = "";
        this.TransactionTypevalueforAAT_1F4B = "";
        this.AdditionalTagObjectList_1F4C = "";
        this.AuthenticationTransactionDataTagObjectList_1F4D = "";
        this.ExtendedSelectionSupportFlag_1F38 = "";
        this.ExtraTags = "";
        this.AID_9F06 = AID_9F06;
    }

    /**
     * Converts a hex string to bytes, two characters per byte, high nibble first. A null input
     * gives a one-byte array holding 0, not an empty array, while an empty string gives a
     * zero-length array. Example: "1f4" has odd length, becomes "01F4" and yields {0x01, 0xF4}.
     */
    private static byte[] parseHexString(String HexString) {
        if (HexString == null) {
            return new byte[]{0};
        }
        // An odd count gets a leading zero so the first character becomes the low nibble of byte
        // 0. The padding always goes on the left, which keeps the numeric value of the digits.
        if (HexString.length() % 2 == 1) {
            HexString = "0" + HexString;
        }
        // Upper-casing lets the nibble arithmetic below subtract 'A' for both cases. Without it,
        // 'f' would compute to 47 instead of 15.
        HexString = HexString.toUpperCase();

        byte[] buffer = new byte[HexString.length() / 2];
        for (int i = 0, offset = 0; i < buffer.length; i++, offset += 2) {
            // A character above '9' is treated as a letter and mapped with c - 'A' + 10; any other
            // character uses c - '0'. The first nibble is shifted left 4 and ORed with the second.
            // For "F4": 'F' gives 15, shifted to 240, ORed with 4 gives 244, stored as byte -12.
            buffer[i] = (byte) ((((HexString.charAt(offset) > '9' ? HexString.charAt(offset) - 'A' + 10 : HexString.charAt(offset) - '0')) << 4)
                    | (HexString.charAt(offset + 1) > '9' ? HexString.charAt(offset + 1) - 'A' + 10 : HexString.charAt(offset + 1) - '0'));
        }
        return buffer;
    }

    /**
     * Instance wrapper around parseHexString. toTlvByteArray uses it for every hex field and for
     * the final combined string.
     */
    private byte[] hexToBytes(String src) {
        return parseHexString(src);
    }


    /**
     * pure 参数转 tlv 字节数组
     */
    public byte[] toTlvByteArray() {

        // The map is keyed by tag, so each tag appears at most once. HashMap keeps no insertion
        // order, so the order of the blocks below does not decide the order in which tags reach
        // TlvUtil.getTlvString.
        Map<ITag, TLV> tlvs = new HashMap<>();
        // Each block tests !"".equals(field), which is also true for null. A null field is
        // therefore still encoded, with the single byte 00 that parseHexString returns for null.
        if (!"".equals(ASI_1F14)) {
            TLV tlv = new TLV(PaymentTags.FT_APPLICATION_SELECTION_INDICATOR, hexToBytes(ASI_1F14));
            tlvs.put(PaymentTags.FT_APPLICATION_SELECTION_INDICATOR, tlv);
        }

        if (!"".equals(TransType_9C)) {
            TLV tlv = new TLV(PaymentTags.TRANSACTION_TYPE, hexToBytes(TransType_9C));
            tlvs.put(PaymentTags.TRANSACTION_TYPE, tlv);
        }

        if (!"".equals(TransTypeBitmap_1F62)) {
            TLV tlv = new TLV(PaymentTags.FT_TRANS_TYPE_BITMAP, hexToBytes(TransTypeBitmap_1F62));
            tlvs.put(PaymentTags.FT_TRANS_TYPE_BITMAP, tlv);
        }

        if (!"".equals(KernelID_1F60)) {
            TLV tlv = new TLV(PaymentTags.FT_KERNAL_ID, hexToBytes(KernelID_1F60));
            tlvs.put(PaymentTags.FT_KERNAL_ID, tlv);
        }


        // The AID is the only field the constructors can set directly. Here it goes under the
        // terminal-side AID tag constant.
        if (!"".equals(AID_9F06)) {
            TLV tlv = new TLV(PaymentTags.AID_TERMINAL, hexToBytes(AID_9F06));
            tlvs.put(PaymentTags.AID_TERMINAL, tlv);
        }

        if (!"".equals(TransCurrencyCode_5F2A)) {
            TLV tlv = new TLV(PaymentTags.TRANSACTION_CURRENCY_CODE, hexToBytes(TransCurrencyCode_5F2A));
            tlvs.put(PaymentTags.TRANSACTION_CURRENCY_CODE, tlv);
        }


        if (!"".equals(AcquirerID_9F01)) {
            TLV tlv = new TLV(PaymentTags.ACQUIRER_IDENTIFIER, hexToBytes(AcquirerID_9F01));
            tlvs.put(PaymentTags.ACQUIRER_IDENTIFIER, tlv);
        }


        // Unlike the other fields, the serial number is encoded from its characters with the
        // platform default charset, not parsed as hex: "12345678" becomes the eight bytes 0x31 to
        // 0x38. A null value here throws NullPointerException instead of encoding 00.
        if (!"".equals(IFDSerial_9F1E)) {
            TLV tlv = new TLV(PaymentTags.INTERFACE_DEVICE_SERIAL_NUMBER, IFDSerial_9F1E.getBytes());
            tlvs.put(PaymentTags.INTERFACE_DEVICE_SERIAL_NUMBER, tlv);
        }


        if (!"".equals(TerminalType_9F35)) {
            TLV tlv = new TLV(PaymentTags.TERMINAL_TYPE, hexToBytes(TerminalType_9F35));
            tlvs.put(PaymentTags.TERMINAL_TYPE, tlv);
        }


        if (!"".equals(TerminalCountryCode_9F1A)) {
            TLV tlv = new TLV(PaymentTags.TERMINAL_COUNTRY_CODE, hexToBytes(TerminalCountryCode_9F1A));
            tlvs.put(PaymentTags.TERMINAL_COUNTRY_CODE, tlv);
        }

        if (!"".equals(AppVersionNumber_9F09)) {
            TLV tlv = new TLV(PaymentTags.APP_VERSION_NUMBER_TERMINAL, hexToBytes(AppVersionNumber_9F09));
            tlvs.put(PaymentTags.APP_VERSION_NUMBER_TERMINAL, tlv);
        }


        if (!"".equals(DefaultDDOL_1F02)) {
            TLV tlv = new TLV(PaymentTags.FT_DEFAULT_DYNAMIC_DATA_DDOL, hexToBytes(DefaultDDOL_1F02));
            tlvs.put(PaymentTags.FT_DEFAULT_DYNAMIC_DATA_DDOL, tlv);
        }

        if (!"".equals(TerminalActionCodeDefault_1F04)) {
            TLV tlv = new TLV(PaymentTags.FT_TERMINAL_ACTION_CODE_DEFAULT, hexToBytes(TerminalActionCodeDefault_1F04));
            tlvs.put(PaymentTags.FT_TERMINAL_ACTION_CODE_DEFAULT, tlv);
        }

        if (!"".equals(TerminalActionCodeDenial_1F05)) {
            TLV tlv = new TLV(PaymentTags.FT_TERMINAL_ACTION_CODE_DENIAL, hexToBytes(TerminalActionCodeDenial_1F05));
            tlvs.put(PaymentTags.FT_TERMINAL_ACTION_CODE_DENIAL, tlv);
        }

        if (!"".equals(TerminalActionCodeOnline_1F06)) {
            TLV tlv = new TLV(PaymentTags.FT_TERMINAL_ACTION_CODE_ONLINE, hexToBytes(TerminalActionCodeOnline_1F06));
            tlvs.put(PaymentTags.FT_TERMINAL_ACTION_CODE_ONLINE, tlv);
        }

        if (!"".equals(MerchantCategoryCode_9F15)) {
            TLV tlv = new TLV(PaymentTags.MERCHANT_CATEGORY_CODE, hexToBytes(MerchantCategoryCode_9F15));
            tlvs.put(PaymentTags.MERCHANT_CATEGORY_CODE, tlv);
        }

        if (!"".equals(ExtendedSelectionSupportFlag_1F38)) {
            TLV tlv = new TLV(PaymentTags.FT_EXTENDED_SELECTION_SUPPORT_FLAG, hexToBytes(ExtendedSelectionSupportFlag_1F38));
            tlvs.put(PaymentTags.FT_EXTENDED_SELECTION_SUPPORT_FLAG, tlv);
        }


        // Limits set through the long setters arrive as 12 decimal digits and so encode to 6
        // bytes; for example "000000010000" gives 00 00 00 01 00 00.
        if (!"".equals(ReaderContactlessFloorLimit_DF8123)) {
            TLV tlv = new TLV(PaymentTags.READER_CONTACTLESS_FLOOR_LIMIT, hexToBytes(ReaderContactlessFloorLimit_DF8123));
            tlvs.put(PaymentTags.READER_CONTACTLESS_FLOOR_LIMIT, tlv);
        }

        if (!"".equals(CVMRequiredLimit_DF8126)) {
            TLV tlv = new TLV(PaymentTags.READER_CMV_REQUIRED_LIMIT, hexToBytes(CVMRequiredLimit_DF8126));
            tlvs.put(PaymentTags.READER_CMV_REQUIRED_LIMIT, tlv);
        }

        if (!"".equals(StatusCheck_1F32)) {
            TLV tlv = new TLV(PaymentTags.FT_STATUS_CHECK_SUPPORT, hexToBytes(StatusCheck_1F32));
            tlvs.put(PaymentTags.FT_STATUS_CHECK_SUPPORT, tlv);
        }


        if (!"".equals(ZeroAmountAllowed_1F33)) {
            TLV tlv = new TLV(PaymentTags.FT_ZERO_AMOUNT_ALLOWED, hexToBytes(ZeroAmountAllowed_1F33));
            tlvs.put(PaymentTags.FT_ZERO_AMOUNT_ALLOWED, tlv);
        }

        if (!"".equals(TerminalFloorLimit_9F1B)) {
            TLV tlv = new TLV(PaymentTags.TERMINAL_FLOOR_LIMIT, hexToBytes(TerminalFloorLimit_9F1B));
            tlvs.put(PaymentTags.TERMINAL_FLOOR_LIMIT, tlv);
        }


        if (!"".equals(ReaderContactlessTransactionLimit_DF8124)) {
            TLV tlv = new TLV(PaymentTags.READER_CL_TRANSACTION_LIMIT_NO_CMV, hexToBytes(ReaderContactlessTransactionLimit_DF8124));
            tlvs.put(PaymentTags.READER_CL_TRANSACTION_LIMIT_NO_CMV, tlv);
        }


        // Tags 1F48 to 1F4D use the FT_PURE_* constants. Their hex passes through unchanged apart
        // from the nibble conversion.
        if (!"".equals(ContactlessAppKernelCapabilities_1F48)) {
            TLV tlv = new TLV(PaymentTags.FT_PURE_KERNEL_CAPABILITY, hexToBytes(ContactlessAppKernelCapabilities_1F48));
            tlvs.put(PaymentTags.FT_PURE_KERNEL_CAPABILITY, tlv);
        }

        if (!"".equals(MandatoryTagObjectList_1F49)) {
            TLV tlv = new TLV(PaymentTags.FT_PURE_MTOL, hexToBytes(MandatoryTagObjectList_1F49));
            tlvs.put(PaymentTags.FT_PURE_MTOL, tlv);
        }


        if (!"".equals(ContactlessPOSImplementationOptions_1F4A)) {
            TLV tlv = new TLV(PaymentTags.FT_PURE_POS_IMPL_OPTIONS, hexToBytes(ContactlessPOSImplementationOptions_1F4A));
            tlvs.put(PaymentTags.FT_PURE_POS_IMPL_OPTIONS, tlv);
        }


        if (!"".equals(TransactionTypevalueforAAT_1F4B)) {
            TLV tlv = new TLV(PaymentTags.FT_PURE_TRANS_TYPE_AAT, hexToBytes(TransactionTypevalueforAAT_1F4B));
            tlvs.put(PaymentTags.FT_PURE_TRANS_TYPE_AAT, tlv);
        }


        if (!"".equals(AdditionalTagObjectList_1F4C)) {
            TLV tlv = new TLV(PaymentTags.FT_PURE_ATOL, hexToBytes(AdditionalTagObjectList_1F4C));
            tlvs.put(PaymentTags.FT_PURE_ATOL, tlv);
        }


        if (!"".equals(AuthenticationTransactionDataTagObjectList_1F4D)) {
            TLV tlv = new TLV(PaymentTags.FT_PURE_ATDTOL, hexToBytes(AuthenticationTransactionDataTagObjectList_1F4D));
            tlvs.put(PaymentTags.FT_PURE_ATDTOL, tlv);
        }

        // Serialises the map into a hex string. It has to be hex because it is joined with
        // ExtraTags and parsed back by hexToBytes.
        String azTrans = TlvUtil.getTlvString(tlvs);
        // Logs the generated hex at error level on every call; ExtraTags is not included in the
        // log.
        LogUtil.e("FTSDK ", "PURE azTrans " + azTrans);

        // ExtraTags is appended after the generated tags, with null counting as empty. Padding
        // applies to the combined string: "9C0100" plus "1" becomes "09C01001" and yields 09 C0 10
        // 01, so an odd-length ExtraTags shifts the nibbles of the whole output.
        return hexToBytes(azTrans + (ExtraTags == null ? "" : ExtraTags));
    }


    /**
     * 按照 key 值，初始化数据
     */
    public void initCPUREBean(String key, String value) {

        // Matches key case-insensitively against tag names and stores value through the String
        // setter of the matching field. Limit values are therefore stored verbatim, without the
        // 12-digit padding of the long setters. Unknown keys, ExtraTags among them, are ignored
        // without error. A null key throws NullPointerException at this first comparison, and a
        // repeated key overwrites the earlier value.
        if (key.equalsIgnoreCase("1F14")) {
            //ASI 应用交互标识
            setASI_1F14(value);
        } else if (key.equalsIgnoreCase("9C")) {
            //TransType 交易类型
            setTransType_9C(value);
        } else if (key.equalsIgnoreCase("1F62")) {
            // Stores the bitmap hex as given. setTransTypeGroup_1F62 is the route for a
            // comma-separated list.
            setTransTypeBitmap_1F62(value);
        } else if (key.equalsIgnoreCase("1F60")) {
            //KernelID 内核标识
            setKernelID_1F60(value);
        } else if (key.equalsIgnoreCase("9F01")) {
            //AcquirerID 收单标识
            setAcquirerID_9F01(value);
        } else if (key.equalsIgnoreCase("9F06")) {
            //AID 标签
            setAID_9F06(value);
        } else if (key.equalsIgnoreCase("9F1E")) {
            //IFDSerial 序列号 9F1E
            setIFDSerial_9F1E(value);
        } else if (key.equalsIgnoreCase("9F09")) {
            //应用版本号 9F09
            setAppVersionNumber_9F09(value);
        } else if (key.equalsIgnoreCase("9F35")) {
            // TerminalType_9F35;
            setTerminalType_9F35(value);
        } else if (key.equalsIgnoreCase("5F2A")) {
            //终端交易货币代码 TransCurrencyCode_5F2A
            setTransCurrencyCode_5F2A(value);
        } else if (key.equalsIgnoreCase("1F02")) {
            //默认DDOL DefaultDDOL_1F02
            setDefaultDDOL_1F02(value);
        } else if (key.equalsIgnoreCase("1F04")) {
            //终端默认行为代码 TerminalActionCodeDefault_1F04
            setTerminalActionCodeDefault_1F04(value);
        } else if (key.equalsIgnoreCase("1F05")) {
            //终端拒绝行为代码 TerminalActionCodeDenial_1F05
            setTerminalActionCodeDenial_1F05(value);
        } else if (key.equalsIgnoreCase("1F06")) {
            //终端联机行为代码 TerminalActionCodeOnline_1F06
            setTerminalActionCodeOnline_1F06(value);
        } else if (key.equalsIgnoreCase("9F15")) {
            //商户分类码 MerchantCategoryCode_9F15
            setMerchantCategoryCode_9F15(value);
        } else if (key.equalsIgnoreCase("9F1A")) {
            //终端国家代码 TerminalCountryCode_9F1A
            setTerminalCountryCode_9F1A(value);
        } else if (key.equalsIgnoreCase("DF8123")) {
            //终端非接触式浮动限额 ReaderContactlessFloorLimit_DF8123
            setReaderContactlessFloorLimit_DF8123(value);
        } else if (key.equalsIgnoreCase("DF8126")) {
            //终端CVMRequired 费用限额 CVMRequiredLimit_DF8126
            setCVMRequiredLimit_DF8126(value);
        } else if (key.equalsIgnoreCase("1F38")) {
            //Extended Selection Support Flag  ExtendedSelectionSupportFlag_1F38
            setExtendedSelectionSupportFlag_1F38(value);
        } else if (key.equalsIgnoreCase("1F32")) {
            //查询卡账户 StatusCheck_1F32
            setStatusCheck_1F32(value);
        } else if (key.equalsIgnoreCase("1F33")) {
            //零金额交易 ZeroAmountAllowed_1F33
            setZeroAmountAllowed_1F33(value);
        } else if (key.equalsIgnoreCase("1F34") || key.equalsIgnoreCase("9F1B")) {
            //终端最低限额 TerminalFloorLimit_9F1B
            setTerminalFloorLimit_9F1B(value);
        } else if (key.equalsIgnoreCase("DF8124")) {
            //非接触式交易限额 ReaderContactlessTransactionLimit_DF8124
            setReaderContactlessTransactionLimit_DF8124(value);
        } else if (key.equalsIgnoreCase("1F48")) {
            //内核能力 ContactlessAppKernelCapabilities_1F48
            setContactlessAppKernelCapabilities_1F48(value);
        } else if (key.equalsIgnoreCase("1F49")) {
            //MandatoryTagObjectList_1F49
            setMandatoryTagObjectList_1F49(value);
        } else if (key.equalsIgnoreCase("1F4A")) {
            //ContactlessPOSImplementationOptions_1F4A
            setContactlessPOSImplementationOptions_1F4A(value);
        } else if (key.equalsIgnoreCase("1F4B")) {
            //TransactionTypevalueforAAT_1F4B
            setTransactionTypevalueforAAT_1F4B(value);
        } else if (key.equalsIgnoreCase("1F4C")) {
            //AdditionalTagObjectList_1F4C
            setAdditionalTagObjectList_1F4C(value);
        } else if (key.equalsIgnoreCase("1F4D")) {
            //AuthenticationTransactionDataTagObjectList_1F4D
            setAuthenticationTransactionDataTagObjectList_1F4D(value);
        }
    }

    /**
     * Value equality over all thirty fields, ExtraTags included, using Objects.equals, so a null
     * field equals only null and "" never equals null. getClass() instead of instanceof means an
     * instance of a subclass never equals a plain CPUREBean.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        CPUREBean that = (CPUREBean) obj;
        return Objects.equals(AID_9F06, that.AID_9F06) &&
                Objects.equals(ASI_1F14, that.ASI_1F14) &&
                Objects.equals(TransType_9C, that.TransType_9C) &&
                Objects.equals(TransTypeBitmap_1F62, that.TransTypeBitmap_1F62) &&
                Objects.equals(KernelID_1F60, that.KernelID_1F60) &&
                Objects.equals(AcquirerID_9F01, that.AcquirerID_9F01) &&
                Objects.equals(IFDSerial_9F1E, that.IFDSerial_9F1E) &&
                Objects.equals(AppVersionNumber_9F09, that.AppVersionNumber_9F09) &&
                Objects.equals(TerminalType_9F35, that.TerminalType_9F35) &&
                Objects.equals(TransCurrencyCode_5F2A, that.TransCurrencyCode_5F2A) &&
                Objects.equals(DefaultDDOL_1F02, that.DefaultDDOL_1F02) &&
                Objects.equals(TerminalActionCodeDefault_1F04, that.TerminalActionCodeDefault_1F04) &&
                Objects.equals(TerminalActionCodeDenial_1F05, that.TerminalActionCodeDenial_1F05) &&
                Objects.equals(TerminalActionCodeOnline_1F06, that.TerminalActionCodeOnline_1F06) &&
                Objects.equals(MerchantCategoryCode_9F15, that.MerchantCategoryCode_9F15) &&
                Objects.equals(TerminalCountryCode_9F1A, that.TerminalCountryCode_9F1A) &&
                Objects.equals(ReaderContactlessFloorLimit_DF8123, that.ReaderContactlessFloorLimit_DF8123) &&
                Objects.equals(CVMRequiredLimit_DF8126, that.CVMRequiredLimit_DF8126) &&
                Objects.equals(StatusCheck_1F32, that.StatusCheck_1F32) &&
                Objects.equals(ExtendedSelectionSupportFlag_1F38, that.ExtendedSelectionSupportFlag_1F38) &&
                Objects.equals(ZeroAmountAllowed_1F33, that.ZeroAmountAllowed_1F33) &&
                Objects.equals(TerminalFloorLimit_9F1B, that.TerminalFloorLimit_9F1B) &&
                Objects.equals(ReaderContactlessTransactionLimit_DF8124, that.ReaderContactlessTransactionLimit_DF8124) &&
                Objects.equals(ContactlessAppKernelCapabilities_1F48, that.ContactlessAppKernelCapabilities_1F48) &&
                Objects.equals(MandatoryTagObjectList_1F49, that.MandatoryTagObjectList_1F49) &&
                Objects.equals(ContactlessPOSImplementationOptions_1F4A, that.ContactlessPOSImplementationOptions_1F4A) &&
                Objects.equals(TransactionTypevalueforAAT_1F4B, that.TransactionTypevalueforAAT_1F4B) &&
                Objects.equals(AdditionalTagObjectList_1F4C, that.AdditionalTagObjectList_1F4C) &&
                Objects.equals(AuthenticationTransactionDataTagObjectList_1F4D, that.AuthenticationTransactionDataTagObjectList_1F4D) &&
                Objects.equals(ExtraTags, that.ExtraTags);
    }

    /**
     * Multi-line dump of every field, one per line, for logging. Values are printed raw, with null
     * shown as the word null, and AID_9F06 comes after AcquirerID_9F01 here rather than first.
     */
    @Override
    public String toString() {
        return "CPUREBean{" +
                "\nASI_1F14 ='" + ASI_1F14 + '\'' +
                "\n, TransType_9C ='" + TransType_9C + '\'' +
                "\n, TransTypeBitmap_1F62 ='" + TransTypeBitmap_1F62 + '\'' +
                "\n, KernelID_1F60 ='" + KernelID_1F60 + '\'' +
                "\n, AcquirerID_9F01 ='" + AcquirerID_9F01 + '\'' +
                "\n, AID_9F06 ='" + AID_9F06 + '\'' +
                "\n, IFDSerial_9F1E ='" + IFDSerial_9F1E + '\'' +
                "\n, AppVersionNumber_9F09 ='" + AppVersionNumber_9F09 + '\'' +
                "\n, TerminalType_9F35 ='" + TerminalType_9F35 + '\'' +
                "\n, TransCurrencyCode_5F2A ='" + TransCurrencyCode_5F2A + '\'' +
                "\n, DefaultDDOL_1F02 ='" + DefaultDDOL_1F02 + '\'' +
                "\n, TerminalActionCodeDefault_1F04 ='" + TerminalActionCodeDefault_1F04 + '\'' +
                "\n, TerminalActionCodeDenial_1F05 ='" + TerminalActionCodeDenial_1F05 + '\'' +
                "\n, TerminalActionCodeOnline_1F06 ='" + TerminalActionCodeOnline_1F06 + '\'' +
                "\n, MerchantCategoryCode_9F15 ='" + MerchantCategoryCode_9F15 + '\'' +
                "\n, TerminalCountryCode_9F1A ='" + TerminalCountryCode_9F1A + '\'' +
                "\n, ReaderContactlessFloorLimit_DF8123 ='" + ReaderContactlessFloorLimit_DF8123 + '\'' +
                "\n, CVMRequiredLimit_DF8126 ='" + CVMRequiredLimit_DF8126 + '\'' +
                "\n, ExtendedSelectionSupportFlag_1F38 ='" + ExtendedSelectionSupportFlag_1F38 + '\'' +
                "\n, StatusCheck_1F32 ='" + StatusCheck_1F32 + '\'' +
                "\n, ZeroAmountAllowed_1F33 ='" + ZeroAmountAllowed_1F33 + '\'' +
                "\n, TerminalFloorLimit_9F1B ='" + TerminalFloorLimit_9F1B + '\'' +
                "\n, ReaderContactlessTransactionLimit_DF8124 ='" + ReaderContactlessTransactionLimit_DF8124 + '\'' +
                "\n, ContactlessAppKernelCapabilities_1F48 ='" + ContactlessAppKernelCapabilities_1F48 + '\'' +
                "\n, MandatoryTagObjectList_1F49 ='" + MandatoryTagObjectList_1F49 + '\'' +
                "\n, ContactlessPOSImplementationOptions_1F4A ='" + ContactlessPOSImplementationOptions_1F4A + '\'' +
                "\n, TransactionTypevalueforAAT_1F4B ='" + TransactionTypevalueforAAT_1F4B + '\'' +
                "\n, AdditionalTagObjectList_1F4C ='" + AdditionalTagObjectList_1F4C + '\'' +
                "\n, AuthenticationTransactionDataTagObjectList_1F4D ='" + AuthenticationTransactionDataTagObjectList_1F4D + '\'' +
                "\n, ExtraTags ='" + ExtraTags + '\'' +
                "\n}";
    }


    /**
     * Converts a comma-separated group string with BytesUtils.parseTypes and stores the result as
     * the 1F62 bitmap, replacing any previous value. The returned string is stored without any
     * check before toTlvByteArray parses it as hex.
     */
    public void setTransTypeGroup_1F62(String TransTypeGroup) {
        this.TransTypeBitmap_1F62 = BytesUtils.parseTypes(TransTypeGroup, ",");

    }

    /**
     * Formats the amount as exactly 12 decimal digits, left-padded with zeros: 1500 becomes
     * "000000001500", which toTlvByteArray turns into 00 00 00 00 15 00. A value whose decimal
     * text is longer than 12 characters, such as 1000000000000, returns early and leaves the
     * previous value in place.
     */
    public void setCVMRequiredLimit_DF8126(long CVMRequiredLimit) {
        String temp = CVMRequiredLimit + "";
        if (temp.length() > 12) {
            return;
        }
        // The loop adds one zero per missing character. 1500 has 4 characters, so 8 zeros are
        // added.
        int length = 12 - temp.length();
        String fixString = "";
        for (int i = 0; i < length; i++) {
            fixString += "0";
        }
        this.CVMRequiredLimit_DF8126 = fixString + temp;
    }

    /**
     * Uses the same 12-digit zero-padded decimal formatting as setCVMRequiredLimit_DF8126, applied
     * to the floor limit.
     */
    public void setReaderContactlessFloorLimit_DF8123(long ReaderContactlessFloorLimit) {
        String temp = ReaderContactlessFloorLimit + "";
        if (temp.length() > 12) {
            return;
        }
        int length = 12 - temp.length();
        String fixString = "";
        for (int i = 0; i < length; i++) {
            fixString += "0";
        }
        this.ReaderContactlessFloorLimit_DF8123 = fixString + temp;
    }

    /**
     * Uses the same 12-digit formatting. A value with more than 12 characters is ignored rather
     * than truncated.
     */
    public void setReaderContactlessTransactionLimit_DF8124(long ReaderContactlessTransactionLimit) {
        String temp = ReaderContactlessTransactionLimit + "";
        if (temp.length() > 12) {
            return;
        }
        int length = 12 - temp.length();
        String fixString = "";
        for (int i = 0; i < length; i++) {
            fixString += "0";
        }
        this.ReaderContactlessTransactionLimit_DF8124 = fixString + temp;
    }

    /**
     * Uses the same 12-digit formatting. 0 becomes "000000000000", which is non-empty and is still
     * encoded as six zero bytes.
     */
    public void setTerminalFloorLimit_9F1B(long TerminalFloorLimit) {
        String temp = TerminalFloorLimit + "";
        if (temp.length() > 12) {
            return;
        }
        int length = 12 - temp.length();
        String fixString = "";
        for (int i = 0; i < length; i++) {
            fixString += "0";
        }
        this.TerminalFloorLimit_9F1B = fixString + temp;
    }


    /**
     * Getters return the stored string unchanged. A caller may see "" for an unset tag, a padded
     * 12-digit string for limits set through the long setters, or null if null was stored.
     */
    public String getAID_9F06() {
        return AID_9F06;
    }

    public String getASI_1F14() {
        return ASI_1F14;
    }

    public String getAcquirerID_9F01() {
        return AcquirerID_9F01;
    }

    public String getAdditionalTagObjectList_1F4C() {
        return AdditionalTagObjectList_1F4C;
    }

    public String getAppVersionNumber_9F09() {
        return AppVersionNumber_9F09;
    }

    public String getAuthenticationTransactionDataTagObjectList_1F4D() {
        return AuthenticationTransactionDataTagObjectList_1F4D;
    }

    public String getCVMRequiredLimit_DF8126() {
        return CVMRequiredLimit_DF8126;
    }

    public String getContactlessAppKernelCapabilities_1F48() {
        return ContactlessAppKernelCapabilities_1F48;
    }

    public String getContactlessPOSImplementationOptions_1F4A() {
        return ContactlessPOSImplementationOptions_1F4A;
    }

    public String getDefaultDDOL_1F02() {
        return DefaultDDOL_1F02;
    }

    public String getExtendedSelectionSupportFlag_1F38() {
        return ExtendedSelectionSupportFlag_1F38;
    }

    public String getExtraTags() {
        return ExtraTags;
    }

    public String getIFDSerial_9F1E() {
        return IFDSerial_9F1E;
    }

    public String getKernelID_1F60() {
        return KernelID_1F60;
    }

    public String getMandatoryTagObjectList_1F49() {
        return MandatoryTagObjectList_1F49;
    }

    public String getMerchantCategoryCode_9F15() {
        return MerchantCategoryCode_9F15;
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

    public String getTerminalActionCodeDefault_1F04() {
        return TerminalActionCodeDefault_1F04;
    }

    public String getTerminalActionCodeDenial_1F05() {
        return TerminalActionCodeDenial_1F05;
    }

    public String getTerminalActionCodeOnline_1F06() {
        return TerminalActionCodeOnline_1F06;
    }

    public String getTerminalCountryCode_9F1A() {
        return TerminalCountryCode_9F1A;
    }

    public String getTerminalFloorLimit_9F1B() {
        return TerminalFloorLimit_9F1B;
    }

    public String getTerminalType_9F35() {
        return TerminalType_9F35;
    }

    public String getTransCurrencyCode_5F2A() {
        return TransCurrencyCode_5F2A;
    }

    public String getTransTypeBitmap_1F62() {
        return TransTypeBitmap_1F62;
    }

    public String getTransType_9C() {
        return TransType_9C;
    }

    public String getTransactionTypevalueforAAT_1F4B() {
        return TransactionTypevalueforAAT_1F4B;
    }

    public String getZeroAmountAllowed_1F33() {
        return ZeroAmountAllowed_1F33;
    }

    /**
     * String setters store the argument as is, with no hex check and no padding. Passing ""
     * removes the tag from toTlvByteArray's output, and passing null makes it encode as 00, except
     * for 9F1E.
     */
    public void setAID_9F06(String AID_9F06) {
        this.AID_9F06 = AID_9F06;
    }

    public void setASI_1F14(String ASI_1F14) {
        this.ASI_1F14 = ASI_1F14;
    }

    public void setAcquirerID_9F01(String AcquirerID_9F01) {
        this.AcquirerID_9F01 = AcquirerID_9F01;
    }

    public void setAdditionalTagObjectList_1F4C(String AdditionalTagObjectList_1F4C) {
        this.AdditionalTagObjectList_1F4C = AdditionalTagObjectList_1F4C;
    }

    public void setAppVersionNumber_9F09(String AppVersionNumber_9F09) {
        this.AppVersionNumber_9F09 = AppVersionNumber_9F09;
    }

    public void setAuthenticationTransactionDataTagObjectList_1F4D(String AuthenticationTransactionDataTagObjectList_1F4D) {
        this.AuthenticationTransactionDataTagObjectList_1F4D = AuthenticationTransactionDataTagObjectList_1F4D;
    }

    /**
     * String overload of the CVM limit. The value is kept verbatim, so "1500" encodes to the two
     * bytes 15 00 rather than the six bytes the long overload produces.
     */
    public void setCVMRequiredLimit_DF8126(String CVMRequiredLimit_DF8126) {
        this.CVMRequiredLimit_DF8126 = CVMRequiredLimit_DF8126;
    }

    public void setContactlessAppKernelCapabilities_1F48(String ContactlessAppKernelCapabilities_1F48) {
        this.ContactlessAppKernelCapabilities_1F48 = ContactlessAppKernelCapabilities_1F48;
    }

    public void setContactlessPOSImplementationOptions_1F4A(String ContactlessPOSImplementationOptions_1F4A) {
        this.ContactlessPOSImplementationOptions_1F4A = ContactlessPOSImplementationOptions_1F4A;
    }

    public void setDefaultDDOL_1F02(String DefaultDDOL_1F02) {
        this.DefaultDDOL_1F02 = DefaultDDOL_1F02;
    }

    public void setExtendedSelectionSupportFlag_1F38(String ExtendedSelectionSupportFlag_1F38) {
        this.ExtendedSelectionSupportFlag_1F38 = ExtendedSelectionSupportFlag_1F38;
    }

    /**
     * Replaces the whole appended block; no method adds to it piece by piece.
     */
    public void setExtraTags(String ExtraTags) {
        this.ExtraTags = ExtraTags;
    }

    /**
     * Stored as text, not hex. toTlvByteArray encodes these characters directly, and a null here
     * makes that call throw.
     */
    public void setIFDSerial_9F1E(String IFDSerial_9F1E) {
        this.IFDSerial_9F1E = IFDSerial_9F1E;
    }

    public void setKernelID_1F60(String KernelID_1F60) {
        this.KernelID_1F60 = KernelID_1F60;
    }

    public void setMandatoryTagObjectList_1F49(String MandatoryTagObjectList_1F49) {
        this.MandatoryTagObjectList_1F49 = MandatoryTagObjectList_1F49;
    }

    public void setMerchantCategoryCode_9F15(String MerchantCategoryCode_9F15) {
        this.MerchantCategoryCode_9F15 = MerchantCategoryCode_9F15;
    }

    public void setReaderContactlessFloorLimit_DF8123(String ReaderContactlessFloorLimit_DF8123) {
        this.ReaderContactlessFloorLimit_DF8123 = ReaderContactlessFloorLimit_DF8123;
    }

    public void setReaderContactlessTransactionLimit_DF8124(String ReaderContactlessTransactionLimit_DF8124) {
        this.ReaderContactlessTransactionLimit_DF8124 = ReaderContactlessTransactionLimit_DF8124;
    }

    public void setStatusCheck_1F32(String StatusCheck_1F32) {
        this.StatusCheck_1F32 = StatusCheck_1F32;
    }

    public void setTerminalActionCodeDefault_1F04(String TerminalActionCodeDefault_1F04) {
        this.TerminalActionCodeDefault_1F04 = TerminalActionCodeDefault_1F04;
    }

    public void setTerminalActionCodeDenial_1F05(String TerminalActionCodeDenial_1F05) {
        this.TerminalActionCodeDenial_1F05 = TerminalActionCodeDenial_1F05;
    }

    public void setTerminalActionCodeOnline_1F06(String TerminalActionCodeOnline_1F06) {
        this.TerminalActionCodeOnline_1F06 = TerminalActionCodeOnline_1F06;
    }

    public void setTerminalCountryCode_9F1A(String TerminalCountryCode_9F1A) {
        this.TerminalCountryCode_9F1A = TerminalCountryCode_9F1A;
    }

    /**
     * String overload of the floor limit, reached from initCPUREBean for keys 1F34 and 9F1B. No
     * 12-digit padding is applied.
     */
    public void setTerminalFloorLimit_9F1B(String TerminalFloorLimit_9F1B) {
        this.TerminalFloorLimit_9F1B = TerminalFloorLimit_9F1B;
    }

    public void setTerminalType_9F35(String TerminalType_9F35) {
        this.TerminalType_9F35 = TerminalType_9F35;
    }

    public void setTransCurrencyCode_5F2A(String TransCurrencyCode_5F2A) {
        this.TransCurrencyCode_5F2A = TransCurrencyCode_5F2A;
    }

    /**
     * Overwrites any bitmap built by setTransTypeGroup_1F62; whichever of the two is called last
     * wins.
     */
    public void setTransTypeBitmap_1F62(String TransTypeBitmap_1F62) {
        this.TransTypeBitmap_1F62 = TransTypeBitmap_1F62;
    }

    public void setTransType_9C(String TransType_9C) {
        this.TransType_9C = TransType_9C;
    }

    public void setTransactionTypevalueforAAT_1F4B(String TransactionTypevalueforAAT_1F4B) {
        this.TransactionTypevalueforAAT_1F4B = TransactionTypevalueforAAT_1F4B;
    }

    public void setZeroAmountAllowed_1F33(String ZeroAmountAllowed_1F33) {
        this.ZeroAmountAllowed_1F33 = ZeroAmountAllowed_1F33;
    }
}
