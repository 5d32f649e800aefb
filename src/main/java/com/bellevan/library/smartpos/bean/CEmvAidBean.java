/*
 * Holds one application's terminal parameter set as strings, one field per tag, and turns it into
 * a TLV byte array. A caller builds the object with the AID, then fills fields either through the
 * tag-dispatching initCEmvAidBean or through the individual setters. toTlvByteArray collects every
 * non-empty field into a map keyed by PaymentTags constants and has TlvUtil render that map as a
 * hex string. It then decodes that string back into bytes with the private hexToBytes helper. Most
 * fields are hex strings that are decoded to bytes; four are kept as text and encoded with
 * getBytes().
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

/**
 * Mutable, serializable value holder with 32 tag fields. An empty string in a field means "not
 * set", and toTlvByteArray leaves such fields out. equals compares all 32 fields, so two beans are
 * equal only when every tag value matches.
 */
public class CEmvAidBean implements Serializable {
    /**
     * The only field with no default value; it is set by the constructor and can be null if null
     * is passed. A null here is not treated as "not set" by toTlvByteArray's empty-string check.
     */
    protected String mAID_9F06;
    /**
     * Every field from here on defaults to "", so an untouched field is skipped when the TLV array
     * is built.
     */
    protected String mASI_1F14 = "";
    protected String mDefaultDDOL_1F02 = "";
    protected String mAppVersionNumber_9F09 = "";
    protected String mTerminalFloorLimit_9F1B = "";
    protected String mThresholdValueBiasedRandSelection_1F09 = "";
    protected String mMaxTargetPercentBiasedRandSelection_1F07 = "";
    protected String mTargetPercentBiasedRandSelection_1F08 = "";
    protected String mTerminalActionCodeDenial_1F05 = "";
    protected String mTerminalActionCodeOnline_1F06 = "";
    protected String mTerminalActionCodeDefault_1F04 = "";
    /**
     * Hex string, decoded byte-for-byte by hexToBytes when serialized.
     */
    protected String mTerminalCapabilities_9F33 = "";        // 终端能力
    protected String mAdditionalTerminalCapabilities_9F40 = "";        // 附加终端能力
    protected String mAcquirerID_9F01 = "";
    protected String mMerchantCategoryCode_9F15 = "";
    /**
     * Unlike most fields, this one is treated as text: toTlvByteArray encodes it with getBytes()
     * rather than hex-decoding it.
     */
    protected String mMerchantID_9F16 = "";        // 商户标识
    /**
     * Also serialized as text through getBytes(), not hex-decoded.
     */
    protected String mMerchantNameLocation_9F4E = "";        // 商户名称和地址
    /**
     * Serialized as text through getBytes(), like 9F16, 9F1E and 9F4E.
     */
    protected String mTerminalID_9F1C = "";
    protected String mTransCurrencyExponent_5F36 = "";
    protected String mTransRefCurrencyCode_9F3C = "";
    protected String mTransRefCurrencyExponent_9F3D = "";
    protected String mTerminalRiskManageData_9F1D = "";
    protected String mDefaultTDOL_1F03 = "";
    protected String mTerminalCountryCode_9F1A = "";
    /**
     * Serialized as text through getBytes(), not hex-decoded.
     */
    protected String mIFDSerial_9F1E = "";        // 接口设备序列号
    protected String mTransCurrencyCode_5F2A = "";
    /**
     * These four flags and 1F0A carry no "m" prefix, but they are handled like the other fields:
     * set through initCEmvAidBean, compared in equals and hex-decoded in toTlvByteArray.
     */
    protected String TransSupportFloorlimitCheck_1F12 = "";
    protected String TransSupportTransLog_1F13 = "";
    protected String TransSupportRandomTransSelection_1F15 = "";
    protected String TransSupportVelocityCheck_1F16 = "";
    protected String TransForceOnline_1F0A = "";    // 设置交易强制上送
    protected String mTerminalType_9F35 = "";        // 终端种类

    /**
     * The argument becomes the 9F06 value; every other field keeps its "" default until set.
     */
    public CEmvAidBean(String tagTerminal) {
        mAID_9F06 = tagTerminal;
    }

    /**
     * Decodes a hex string into bytes, two characters per byte, high nibble first. A null input
     * does not throw; it yields a one-byte array holding zero. An empty string yields an empty
     * array.
     */
    private byte[] hexToBytes(String hexString) {
        if (hexString == null) {
            return new byte[]{0};
        }

        // An odd length is fixed by left-padding with one '0'. For example, "ABC" becomes "0ABC"
        // and decodes to {0x0A, 0xBC}, so the value keeps its numeric meaning.
        if (hexString.length() % 2 == 1) {
            hexString = "0" + hexString;
        }
        // Upper-casing lets lowercase a-f take the same 'A'-based branch below.
        hexString = hexString.toUpperCase();
        // Length is even at this point, so len is the exact byte count. For example, 12 characters
        // give 6 bytes.
        int len = hexString.length() / 2;
        byte[] bytes = new byte[len];
        int cursor = 0;

        // cursor moves two characters per byte, tracking i*2.
        for (int i = 0; i < len; i++) {
            int high = hexString.charAt(cursor++);
            // Digits map through '0' and everything above '9' maps through 'A' + 10. For "9F", '9'
            // gives 9 and 'F' gives 15, so the byte is 9<<4 | 15 = 0x9F. Characters outside
            // 0-9/A-F are not rejected and yield nibble values outside 0-15.
            high = (high <= '9' ? high - '0' : high - 'A' + 10);
            high <<= 4;
            int low = hexString.charAt(cursor++);
            low = (low <= '9' ? low - '0' : low - 'A' + 10);
            // The narrowing cast keeps the low eight bits, so 0x9F is stored as the negative byte
            // -97.
            byte tmp = (byte) (high | low);
            bytes[i] = tmp;
        }
        return bytes;
    }

    /**
     * Produces a multi-line dump with one field per line, in the same order as the declarations up
     * to 5F2A, followed by 1F0A and 9F35.
     */
    @Override
    public String toString() {
        // The label and layout are only for logging; nothing here is parsed back.
        return "CEmvClAidBean{" +
                "\nmAID_9F06='" + mAID_9F06 + '\'' +
                "\n, mASI_1F14 ==" + "'" + mASI_1F14 + '\'' +
                "\n, mDefaultDDOL_1F02 ='" + mDefaultDDOL_1F02 + '\'' +
                "\n, mAppVersionNumber_9F09 ='" + mAppVersionNumber_9F09 + '\'' +
                "\n, mTerminalFloorLimit_9F1B ='" + mTerminalFloorLimit_9F1B + '\'' +
                "\n, mThresholdValueBiasedRandSelection_1F09 ='" + mThresholdValueBiasedRandSelection_1F09 + '\'' +
                "\n, mMaxTargetPercentBiasedRandSelection_1F07 ='" + mMaxTargetPercentBiasedRandSelection_1F07 + '\'' +
                "\n, mTargetPercentBiasedRandSelection_1F08 ='" + mTargetPercentBiasedRandSelection_1F08 + '\'' +
                "\n, mTerminalActionCodeDenial_1F05 ='" + mTerminalActionCodeDenial_1F05 + '\'' +
                "\n, mTerminalActionCodeOnline_1F06 ='" + mTerminalActionCodeOnline_1F06 + '\'' +
                "\n, mTerminalActionCodeDefault_1F04 ='" + mTerminalActionCodeDefault_1F04 + '\'' +
                "\n, mTerminalCapabilities_9F33 ='" + mTerminalCapabilities_9F33 + '\'' +
                "\n, mAdditionalTerminalCapabilities_9F40 ='" + mAdditionalTerminalCapabilities_9F40 + '\'' +
                "\n, mAcquirerID_9F01 ='" + mAcquirerID_9F01 + '\'' +
                "\n, mMerchantCategoryCode_9F15 ='" + mMerchantCategoryCode_9F15 + '\'' +
                "\n, mMerchantID_9F16 ='" + mMerchantID_9F16 + '\'' +
                "\n, mMerchantNameLocation_9F4E ='" + mMerchantNameLocation_9F4E + '\'' +
                "\n, mTerminalID_9F1C ='" + mTerminalID_9F1C + '\'' +
                "\n, mTransCurrencyExponent_5F36 ='" + mTransCurrencyExponent_5F36 + '\'' +
                "\n, mTransRefCurrencyCode_9F3C ='" + mTransRefCurrencyCode_9F3C + '\'' +
                "\n, mTransRefCurrencyExponent_9F3D ='" + mTransRefCurrencyExponent_9F3D + '\'' +
                "\n, mTerminalRiskManageData_9F1D ='" + mTerminalRiskManageData_9F1D + '\'' +
                "\n, mDefaultTDOL_1F03 ='" + mDefaultTDOL_1F03 + '\'' +
                "\n, mTerminalCountryCode_9F1A ='" + mTerminalCountryCode_9F1A + '\'' +
                "\n, mIFDSerial_9F1E ='" + mIFDSerial_9F1E + '\'' +
                "\n, mTransCurrencyCode_5F2A ='" + mTransCurrencyCode_5F2A + '\'' +
                "\n, TransForceOnline_1F0A ='" + TransForceOnline_1F0A + '\'' +
                "\n, mTerminalType_9F35 ='" + mTerminalType_9F35 + '\'' +
                '\n' +
                '}';
    }

    /**
     * getClass() is compared, not instanceof, so an instance of a subclass never equals a plain
     * CEmvAidBean, even with identical fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CEmvAidBean that = (CEmvAidBean) o;
        // Objects.equals treats two nulls as equal, so a null 9F06 on both sides still matches.
        // The chain stops at the first differing field.
        return
                Objects.equals(mAID_9F06, that.mAID_9F06) &&
                        Objects.equals(mASI_1F14, that.mASI_1F14) &&
                        Objects.equals(mDefaultDDOL_1F02, that.mDefaultDDOL_1F02) &&
                        Objects.equals(mAppVersionNumber_9F09, that.mAppVersionNumber_9F09) &&
                        Objects.equals(mTerminalFloorLimit_9F1B, that.mTerminalFloorLimit_9F1B) &&
                        Objects.equals(mThresholdValueBiasedRandSelection_1F09, that.mThresholdValueBiasedRandSelection_1F09) &&
                        Objects.equals(mMaxTargetPercentBiasedRandSelection_1F07, that.mMaxTargetPercentBiasedRandSelection_1F07) &&
                        Objects.equals(mTargetPercentBiasedRandSelection_1F08, that.mTargetPercentBiasedRandSelection_1F08) &&
                        Objects.equals(mTerminalActionCodeDenial_1F05, that.mTerminalActionCodeDenial_1F05) &&
                        Objects.equals(mTerminalActionCodeOnline_1F06, that.mTerminalActionCodeOnline_1F06) &&
                        Objects.equals(mTerminalActionCodeDefault_1F04, that.mTerminalActionCodeDefault_1F04) &&
                        Objects.equals(mTerminalCapabilities_9F33, that.mTerminalCapabilities_9F33) &&
                        Objects.equals(mAdditionalTerminalCapabilities_9F40, that.mAdditionalTerminalCapabilities_9F40) &&
                        Objects.equals(mAcquirerID_9F01, that.mAcquirerID_9F01) &&
                        Objects.equals(mMerchantCategoryCode_9F15, that.mMerchantCategoryCode_9F15) &&
                        Objects.equals(mMerchantID_9F16, that.mMerchantID_9F16) &&
                        Objects.equals(mMerchantNameLocation_9F4E, that.mMerchantNameLocation_9F4E) &&
                        Objects.equals(mTerminalID_9F1C, that.mTerminalID_9F1C) &&
                        Objects.equals(mTransCurrencyExponent_5F36, that.mTransCurrencyExponent_5F36) &&
                        Objects.equals(mTransRefCurrencyCode_9F3C, that.mTransRefCurrencyCode_9F3C) &&
                        Objects.equals(mTransRefCurrencyExponent_9F3D, that.mTransRefCurrencyExponent_9F3D) &&
                        Objects.equals(mTerminalRiskManageData_9F1D, that.mTerminalRiskManageData_9F1D) &&
                        Objects.equals(mDefaultTDOL_1F03, that.mDefaultTDOL_1F03) &&
                        Objects.equals(mTerminalCountryCode_9F1A, that.mTerminalCountryCode_9F1A) &&
                        Objects.equals(mIFDSerial_9F1E, that.mIFDSerial_9F1E) &&
                        Objects.equals(mTransCurrencyCode_5F2A, that.mTransCurrencyCode_5F2A) &&

                        Objects.equals(TransSupportFloorlimitCheck_1F12, that.TransSupportFloorlimitCheck_1F12) &&
                        Objects.equals(TransSupportTransLog_1F13, that.TransSupportTransLog_1F13) &&
                        Objects.equals(TransSupportRandomTransSelection_1F15, that.TransSupportRandomTransSelection_1F15) &&
                        Objects.equals(TransForceOnline_1F0A, that.TransForceOnline_1F0A) &&
                        Objects.equals(mTerminalType_9F35, that.mTerminalType_9F35) &&
                        Objects.equals(TransSupportVelocityCheck_1F16, that.TransSupportVelocityCheck_1F16);

    }

    /**
     * Routes one tag/value pair to the matching setter. Tags are compared case-insensitively, so
     * "9f06" and "9F06" both hit the same branch. A tag that matches no branch is ignored without
     * error. A later call with the same tag overwrites the earlier value. A null tag throws
     * NullPointerException at the first equalsIgnoreCase call.
     */
    public void initCEmvAidBean(String tag, String value) {
        // Each pair, including its value, is written to the info log before dispatch.
        LogUtil.i("initCEmvClAidBean", "initCEmvClAidBean : tag = " + tag + "; value = " + value);
        if (tag.equalsIgnoreCase("9F06")) {
            setmAID_9F06(value);
        } else if (tag.equalsIgnoreCase("1F14")) {
            setmASI_1F14(value);
        } else if (tag.equalsIgnoreCase("1F02")) {
            setmDefaultDDOL_1F02(value);
        } else if (tag.equalsIgnoreCase("9F09")) {
            setmAppVersionNumber_9F09(value);
        } else if (tag.equalsIgnoreCase("9F1B")) {
            // value is a String here, so the String overload of the 9F1B setter runs. The value is
            // stored exactly as given, with none of the 12-digit zero padding the Long overload
            // applies.
            setmTerminalFloorLimit_9F1B(value);
        } else if (tag.equalsIgnoreCase("1F09")) {
            setmThresholdValueBiasedRandSelection_1F09(value);
        } else if (tag.equalsIgnoreCase("1F07")) {
            setmMaxTargetPercentBiasedRandSelection_1F07(value);
        } else if (tag.equalsIgnoreCase("1F08")) {
            setmTargetPercentBiasedRandSelection_1F08(value);
        } else if (tag.equalsIgnoreCase("1F05")) {
            setmTerminalActionCodeDenial_1F05(value);
        } else if (tag.equalsIgnoreCase("1F06")) {
            setmTerminalActionCodeOnline_1F06(value);
        } else if (tag.equalsIgnoreCase("1F04")) {
            setmTerminalActionCodeDefault_1F04(value);
        } else if (tag.equalsIgnoreCase("9F33")) {
            setmTerminalCapabilities_9F33(value);
        } else if (tag.equalsIgnoreCase("9F40")) {
            setmAdditionalTerminalCapabilities_9F40(value);
        } else if (tag.equalsIgnoreCase("9F01")) {
            setmAcquirerID_9F01(value);
        } else if (tag.equalsIgnoreCase("9F15")) {
            setmMerchantCategoryCode_9F15(value);
        } else if (tag.equalsIgnoreCase("9F16")) {
            setmMerchantID_9F16(value);
        } else if (tag.equalsIgnoreCase("9F4E")) {
            setmMerchantNameLocation_9F4E(value);
        } else if (tag.equalsIgnoreCase("9F1C")) {
            setmTerminalID_9F1C(value);
        } else if (tag.equalsIgnoreCase("5F36")) {
            setmTransCurrencyExponent_5F36(value);
        } else if (tag.equalsIgnoreCase("9F3C")) {
            setmTransRefCurrencyCode_9F3C(value);
        } else if (tag.equalsIgnoreCase("9F3D")) {
            setmTransRefCurrencyExponent_9F3D(value);
        } else if (tag.equalsIgnoreCase("9F1D")) {
            setmTerminalRiskManageData_9F1D(value);
        } else if (tag.equalsIgnoreCase("1F03")) {
            setmDefaultTDOL_1F03(value);
        } else if (tag.equalsIgnoreCase("9F1A")) {
            setmTerminalCountryCode_9F1A(value);
        } else if (tag.equalsIgnoreCase("9F1E")) {
            setmIFDSerial_9F1E(value);
        } else if (tag.equalsIgnoreCase("5F2A")) {
            setmTransCurrencyCode_5F2A(value);
        } else if (tag.equalsIgnoreCase("1F12")) {
            setTransSupportFloorlimitCheck_1F12(value);
        } else if (tag.equalsIgnoreCase("1F13")) {
            setTransSupportTransLog_1F13(value);
        } else if (tag.equalsIgnoreCase("1F15")) {
            setTransSupportRandomTransSelection_1F15(value);
        } else if (tag.equalsIgnoreCase("1F16")) {
            setTransSupportVelocityCheck_1F16(value);
        } else if (tag.equalsIgnoreCase("1F0A")) {
            setTransForceOnline_1F0A(value);
        } else if (tag.equalsIgnoreCase("9F35")) {
            setmTerminalType_9F35(value);
        }

    }

    /**
     * Builds the TLV byte array from the current field values. Each field equal to "" is left out;
     * every other field becomes one TLV entry under its PaymentTags key. The map is then rendered
     * as a hex string by TlvUtil and decoded back into bytes. Only the fields' current state
     * matters, so every setter or initCEmvAidBean call must happen before this one.
     */
    public byte[] toTlvByteArray() {
        // Keyed by tag, so each tag contributes at most one entry. Because it is a HashMap, the
        // order of the blocks below does not set the order in which the map yields its entries.
        Map<ITag, TLV> tagValues = new HashMap<>();
        // Only the exact empty string is skipped. A null 9F06 passes this check, and hexToBytes
        // then turns it into a single zero byte.
        if (!"".equals(mAID_9F06)) {
            // Hex-decoded; for example, an AID string of 10 hex digits becomes a 5-byte value.
            TLV tlv = new TLV(PaymentTags.AID_TERMINAL, hexToBytes(mAID_9F06));
            tagValues.put(PaymentTags.AID_TERMINAL, tlv);
        }
        if (!"".equals(mASI_1F14)) {
            TLV tlv = new TLV(PaymentTags.FT_APPLICATION_SELECTION_INDICATOR, hexToBytes(mASI_1F14));
            tagValues.put(PaymentTags.FT_APPLICATION_SELECTION_INDICATOR, tlv);
        }
        if (!"".equals(mDefaultDDOL_1F02)) {
            TLV tlv = new TLV(PaymentTags.FT_DEFAULT_DYNAMIC_DATA_DDOL, hexToBytes(mDefaultDDOL_1F02));
            tagValues.put(PaymentTags.FT_DEFAULT_DYNAMIC_DATA_DDOL, tlv);
        }

        if (!"".equals(mAppVersionNumber_9F09)) {
            TLV tlv = new TLV(PaymentTags.APP_VERSION_NUMBER_TERMINAL, hexToBytes(mAppVersionNumber_9F09));
            tagValues.put(PaymentTags.APP_VERSION_NUMBER_TERMINAL, tlv);
        }
        // If the Long setter was used, the field holds 12 decimal digits. For example, 5000 is
        // stored as "000000005000", which decodes here to the six bytes 00 00 00 00 50 00.
        if (!"".equals(mTerminalFloorLimit_9F1B)) {
            TLV tlv = new TLV(PaymentTags.TERMINAL_FLOOR_LIMIT, hexToBytes(mTerminalFloorLimit_9F1B));
            tagValues.put(PaymentTags.TERMINAL_FLOOR_LIMIT, tlv);
        }
        if (!"".equals(mThresholdValueBiasedRandSelection_1F09)) {
            TLV tlv = new TLV(PaymentTags.FT_THRESHOLD_VALUE_FOR_BIASED_RANDOM_SELECTION, hexToBytes(mThresholdValueBiasedRandSelection_1F09));
            tagValues.put(PaymentTags.FT_THRESHOLD_VALUE_FOR_BIASED_RANDOM_SELECTION, tlv);
        }
        if (!"".equals(mMaxTargetPercentBiasedRandSelection_1F07)) {
            TLV tlv = new TLV(PaymentTags.FT_MAXIMUM_TARGET_PERCENTAGE_TO_BE_USED_FOR_BIASED_RANDOM_SELECTION, hexToBytes(mMaxTargetPercentBiasedRandSelection_1F07));
            tagValues.put(PaymentTags.FT_MAXIMUM_TARGET_PERCENTAGE_TO_BE_USED_FOR_BIASED_RANDOM_SELECTION, tlv);
        }
        if (!"".equals(mTargetPercentBiasedRandSelection_1F08)) {
            TLV tlv = new TLV(PaymentTags.FT_TARGET_PERCENTAGE_TO_BE_USED_FOR_BIASED_RANDOM_SELECTION, hexToBytes(mTargetPercentBiasedRandSelection_1F08));
            tagValues.put(PaymentTags.FT_TARGET_PERCENTAGE_TO_BE_USED_FOR_BIASED_RANDOM_SELECTION, tlv);
        }
        if (!"".equals(mTerminalActionCodeDenial_1F05)) {
            TLV tlv = new TLV(PaymentTags.FT_TERMINAL_ACTION_CODE_DENIAL, hexToBytes(mTerminalActionCodeDenial_1F05));
            tagValues.put(PaymentTags.FT_TERMINAL_ACTION_CODE_DENIAL, tlv);
        }
        if (!"".equals(mTerminalActionCodeOnline_1F06)) {
            TLV tlv = new TLV(PaymentTags.FT_TERMINAL_ACTION_CODE_ONLINE, hexToBytes(mTerminalActionCodeOnline_1F06));
            tagValues.put(PaymentTags.FT_TERMINAL_ACTION_CODE_ONLINE, tlv);
        }
        if (!"".equals(mTerminalActionCodeDefault_1F04)) {
            TLV tlv = new TLV(PaymentTags.FT_TERMINAL_ACTION_CODE_DEFAULT, hexToBytes(mTerminalActionCodeDefault_1F04));
            tagValues.put(PaymentTags.FT_TERMINAL_ACTION_CODE_DEFAULT, tlv);
        }
        if (!"".equals(mTerminalCapabilities_9F33)) {
            TLV tlv = new TLV(PaymentTags.TERMINAL_CAPABILITIES, hexToBytes(mTerminalCapabilities_9F33));
            tagValues.put(PaymentTags.TERMINAL_CAPABILITIES, tlv);
        }

        if (!"".equals(mAdditionalTerminalCapabilities_9F40)) {
            TLV tlv = new TLV(PaymentTags.ADDITIONAL_TERMINAL_CAPABILITIES, hexToBytes(mAdditionalTerminalCapabilities_9F40));
            tagValues.put(PaymentTags.ADDITIONAL_TERMINAL_CAPABILITIES, tlv);
        }
        if (!"".equals(mAcquirerID_9F01)) {
            TLV tlv = new TLV(PaymentTags.ACQUIRER_ID, hexToBytes(mAcquirerID_9F01));
            tagValues.put(PaymentTags.ACQUIRER_ID, tlv);
        }
        if (!"".equals(mMerchantCategoryCode_9F15)) {
            TLV tlv = new TLV(PaymentTags.MERCHANT_CATEGORY_CODE, hexToBytes(mMerchantCategoryCode_9F15));
            tagValues.put(PaymentTags.MERCHANT_CATEGORY_CODE, tlv);
        }
        // Encoded with String.getBytes() using the platform default charset, so the TLV value
        // holds the characters themselves rather than hex-decoded bytes.
        if (!"".equals(mMerchantID_9F16)) {
            TLV tlv = new TLV(PaymentTags.MERCHANT_IDENTIFIER, mMerchantID_9F16.getBytes());
            tagValues.put(PaymentTags.MERCHANT_IDENTIFIER, tlv);
        }
        // Text encoding again: an 8-character ID becomes 8 bytes, not 4.
        if (!"".equals(mTerminalID_9F1C)) {
            TLV tlv = new TLV(PaymentTags.TERMINAL_IDENTIFICATION, mTerminalID_9F1C.getBytes());
            tagValues.put(PaymentTags.TERMINAL_IDENTIFICATION, tlv);
        }
        if (!"".equals(mTransCurrencyExponent_5F36)) {
            TLV tlv = new TLV(PaymentTags.TRANSACTION_CURRENCY_EXP, hexToBytes(mTransCurrencyExponent_5F36));
            tagValues.put(PaymentTags.TRANSACTION_CURRENCY_EXP, tlv);
        }
        if (!"".equals(mTransRefCurrencyCode_9F3C)) {
            TLV tlv = new TLV(PaymentTags.TRANSACTION_REFERENCE_CURRENCY_CODE, hexToBytes(mTransRefCurrencyCode_9F3C));
            tagValues.put(PaymentTags.TRANSACTION_REFERENCE_CURRENCY_CODE, tlv);
        }
        if (!"".equals(mTransRefCurrencyExponent_9F3D)) {
            TLV tlv = new TLV(PaymentTags.TRANSACTION_REFERENCE_CURRENCY_EXP, hexToBytes(mTransRefCurrencyExponent_9F3D));
            tagValues.put(PaymentTags.TRANSACTION_REFERENCE_CURRENCY_EXP, tlv);
        }

        if (!"".equals(mTerminalRiskManageData_9F1D)) {
            TLV tlv = new TLV(PaymentTags.TERMINAL_RISK_MANAGEMENT_DATA, hexToBytes(mTerminalRiskManageData_9F1D));
            tagValues.put(PaymentTags.TERMINAL_RISK_MANAGEMENT_DATA, tlv);
        }
        if (!"".equals(mDefaultTDOL_1F03)) {
            TLV tlv = new TLV(PaymentTags.FT_DEFAULT_TRANSACTION_CERTIFICATE_DATA_OBJECT_LIST, hexToBytes(mDefaultTDOL_1F03));
            tagValues.put(PaymentTags.FT_DEFAULT_TRANSACTION_CERTIFICATE_DATA_OBJECT_LIST, tlv);
        }
        if (!"".equals(mTerminalCountryCode_9F1A)) {
            TLV tlv = new TLV(PaymentTags.TERMINAL_COUNTRY_CODE, hexToBytes(mTerminalCountryCode_9F1A));
            tagValues.put(PaymentTags.TERMINAL_COUNTRY_CODE, tlv);
        }
        // Text-encoded through getBytes(), like 9F16 and 9F1C.
        if (!"".equals(mIFDSerial_9F1E)) {
            TLV tlv = new TLV(PaymentTags.INTERFACE_DEVICE_SERIAL_NUMBER, mIFDSerial_9F1E.getBytes());
            tagValues.put(PaymentTags.INTERFACE_DEVICE_SERIAL_NUMBER, tlv);
        }
        if (!"".equals(mTransCurrencyCode_5F2A)) {
            TLV tlv = new TLV(PaymentTags.TRANSACTION_CURRENCY_CODE, hexToBytes(mTransCurrencyCode_5F2A));
            tagValues.put(PaymentTags.TRANSACTION_CURRENCY_CODE, tlv);
        }
        // The four flag fields and 1F0A below are hex-decoded like the numeric fields, so a flag
        // stored as "01" becomes the single byte 0x01.
        if (!"".equals(TransSupportFloorlimitCheck_1F12)) {
            TLV tlv = new TLV(PaymentTags.FT_EMV_KERNEL_SUPPORT_FLOORLIMIT_CHECK, hexToBytes(TransSupportFloorlimitCheck_1F12));
            tagValues.put(PaymentTags.FT_EMV_KERNEL_SUPPORT_FLOORLIMIT_CHECK, tlv);
        }
        if (!"".equals(TransSupportTransLog_1F13)) {
            TLV tlv = new TLV(PaymentTags.FT_EMV_KERNEL_SUPPORT_TRANS_LOG, hexToBytes(TransSupportTransLog_1F13));
            tagValues.put(PaymentTags.FT_EMV_KERNEL_SUPPORT_TRANS_LOG, tlv);
        }
        if (!"".equals(TransSupportRandomTransSelection_1F15)) {
            TLV tlv = new TLV(PaymentTags.FT_EMV_KERNEL_SUPPORT_RANDOM_TRANS_SELECTION, hexToBytes(TransSupportRandomTransSelection_1F15));
            tagValues.put(PaymentTags.FT_EMV_KERNEL_SUPPORT_RANDOM_TRANS_SELECTION, tlv);
        }
        if (!"".equals(TransSupportVelocityCheck_1F16)) {
            TLV tlv = new TLV(PaymentTags.FT_EMV_KERNEL_SUPPORT_VELOCITY_CHECK, hexToBytes(TransSupportVelocityCheck_1F16));
            tagValues.put(PaymentTags.FT_EMV_KERNEL_SUPPORT_VELOCITY_CHECK, tlv);
        }
        if (!"".equals(TransForceOnline_1F0A)) {
            TLV tlv = new TLV(PaymentTags.FT_KERNEL_FORCE_ONLINE, hexToBytes(TransForceOnline_1F0A));
            tagValues.put(PaymentTags.FT_KERNEL_FORCE_ONLINE, tlv);
        }
        // The fourth text field, encoded with getBytes() rather than hexToBytes.
        if (!"".equals(mMerchantNameLocation_9F4E)) {
            TLV tlv = new TLV(PaymentTags.MERCHANT_NAME_AND_LOCATION, mMerchantNameLocation_9F4E.getBytes());
            tagValues.put(PaymentTags.MERCHANT_NAME_AND_LOCATION, tlv);
        }
        if (!"".equals(mTerminalType_9F35)) {
            TLV tlv = new TLV(PaymentTags.TERMINAL_TYPE, hexToBytes(mTerminalType_9F35));
            tagValues.put(PaymentTags.TERMINAL_TYPE, tlv);
        }

        // TlvUtil turns the collected map into a single hex string covering every entry.
        String sData = TlvUtil.getTlvString(tagValues);
        // The whole serialized parameter set is logged at error level on every call.
        LogUtil.e("FTSDK", "EMV azTrans " + sData);

        // Decodes the hex string from TlvUtil into the returned byte array. An odd-length or null
        // result would go through the same padding and null rules as any other hexToBytes input.
        return hexToBytes(sData);
    }

    /**
     * Stores the floor limit as exactly 12 decimal digits, left-padded with zeros. For example,
     * 5000 becomes "000000005000". A value whose decimal form is longer than 12 characters is
     * dropped silently, and the previous value stays in place.
     */
    public void setmTerminalFloorLimit_9F1B(Long mTerminalFloorLimit_9F1B) {
        String value = String.valueOf(mTerminalFloorLimit_9F1B);
        // String.valueOf on a Long gives its decimal digits. A thirteen-digit amount such as
        // 1000000000000 hits this early return.
        if (value.length() > 12) {
            return;
        }

        // Number of zeros to prepend. For "5000", that is 12 - 4 = 8.
        int length = 12 - value.length();
        String s = "";
        for (int i = 0; i < length; i++) {
            s += "0";
        }
        // The result is always exactly 12 characters long, so after hex decoding in toTlvByteArray
        // it becomes exactly 6 bytes.
        this.mTerminalFloorLimit_9F1B = s + value;
    }

    /**
     * Getters return the stored strings as they are: "" for unset fields, or whatever a setter
     * last stored, including null.
     */
    public String getTransForceOnline_1F0A() {
        return TransForceOnline_1F0A;
    }
    public String getTransSupportFloorlimitCheck_1F12() {
        return TransSupportFloorlimitCheck_1F12;
    }

    public String getTransSupportRandomTransSelection_1F15() {
        return TransSupportRandomTransSelection_1F15;
    }

    public String getTransSupportTransLog_1F13() {
        return TransSupportTransLog_1F13;
    }

    public String getTransSupportVelocityCheck_1F16() {
        return TransSupportVelocityCheck_1F16;
    }

    public String getmAID_9F06() {
        return mAID_9F06;
    }

    public String getmASI_1F14() {
        return mASI_1F14;
    }

    public String getmAcquirerID_9F01() {
        return mAcquirerID_9F01;
    }

    public String getmAdditionalTerminalCapabilities_9F40() {
        return mAdditionalTerminalCapabilities_9F40;
    }

    public String getmAppVersionNumber_9F09() {
        return mAppVersionNumber_9F09;
    }

    public String getmDefaultDDOL_1F02() {
        return mDefaultDDOL_1F02;
    }

    public String getmDefaultTDOL_1F03() {
        return mDefaultTDOL_1F03;
    }

    public String getmIFDSerial_9F1E() {
        return mIFDSerial_9F1E;
    }

    public String getmMaxTargetPercentBiasedRandSelection_1F07() {
        return mMaxTargetPercentBiasedRandSelection_1F07;
    }

    public String getmMerchantCategoryCode_9F15() {
        return mMerchantCategoryCode_9F15;
    }

    public String getmMerchantID_9F16() {
        return mMerchantID_9F16;
    }

    public String getmMerchantNameLocation_9F4E() {
        return mMerchantNameLocation_9F4E;
    }

    public String getmTargetPercentBiasedRandSelection_1F08() {
        return mTargetPercentBiasedRandSelection_1F08;
    }

    public String getmTerminalActionCodeDefault_1F04() {
        return mTerminalActionCodeDefault_1F04;
    }

    public String getmTerminalActionCodeDenial_1F05() {
        return mTerminalActionCodeDenial_1F05;
    }

    public String getmTerminalActionCodeOnline_1F06() {
        return mTerminalActionCodeOnline_1F06;
    }

    public String getmTerminalCapabilities_9F33() {
        return mTerminalCapabilities_9F33;
    }

    public String getmTerminalCountryCode_9F1A() {
        return mTerminalCountryCode_9F1A;
    }

    public String getmTerminalFloorLimit_9F1B() {
        return mTerminalFloorLimit_9F1B;
    }

    public String getmTerminalID_9F1C() {
        return mTerminalID_9F1C;
    }

    public String getmTerminalRiskManageData_9F1D() {
        return mTerminalRiskManageData_9F1D;
    }

    public String getmTerminalType_9F35() {
        return mTerminalType_9F35;
    }

    public String getmThresholdValueBiasedRandSelection_1F09() {
        return mThresholdValueBiasedRandSelection_1F09;
    }

    public String getmTransCurrencyCode_5F2A() {
        return mTransCurrencyCode_5F2A;
    }

    public String getmTransCurrencyExponent_5F36() {
        return mTransCurrencyExponent_5F36;
    }

    public String getmTransRefCurrencyCode_9F3C() {
        return mTransRefCurrencyCode_9F3C;
    }

    public String getmTransRefCurrencyExponent_9F3D() {
        return mTransRefCurrencyExponent_9F3D;
    }

    /**
     * Setters store their argument with no check of format, length or null. Hex fields must hold
     * hex digits for toTlvByteArray to decode them meaningfully.
     */
    public void setTransForceOnline_1F0A(String transForceOnline_1F0A) {
        TransForceOnline_1F0A = transForceOnline_1F0A;
    }

    public void setTransSupportFloorlimitCheck_1F12(String transFloorlimitCheck_1F12) {
        TransSupportFloorlimitCheck_1F12 = transFloorlimitCheck_1F12;
    }

    public void setTransSupportRandomTransSelection_1F15(String transRandomTransSelection_1F15) {
        TransSupportRandomTransSelection_1F15 = transRandomTransSelection_1F15;
    }

    public void setTransSupportTransLog_1F13(String transTransLog_1F13) {
        TransSupportTransLog_1F13 = transTransLog_1F13;
    }

    public void setTransSupportVelocityCheck_1F16(String transVelocityCheck_1F16) {
        TransSupportVelocityCheck_1F16 = transVelocityCheck_1F16;
    }

    public void setmAID_9F06(String mAID_9F06) {
        this.mAID_9F06 = mAID_9F06;
    }

    public void setmASI_1F14(String mASI_1F14) {
        this.mASI_1F14 = mASI_1F14;
    }

    public void setmAcquirerID_9F01(String mAcquirerID_9F01) {
        this.mAcquirerID_9F01 = mAcquirerID_9F01;
    }

    public void setmAdditionalTerminalCapabilities_9F40(String mAdditionalTerminalCapabilities_9F40) {
        this.mAdditionalTerminalCapabilities_9F40 = mAdditionalTerminalCapabilities_9F40;
    }

    public void setmAppVersionNumber_9F09(String mAppVersionNumber_9F09) {
        this.mAppVersionNumber_9F09 = mAppVersionNumber_9F09;
    }

    public void setmDefaultDDOL_1F02(String mDefaultDDOL_1F02) {
        this.mDefaultDDOL_1F02 = mDefaultDDOL_1F02;
    }

    public void setmDefaultTDOL_1F03(String mDefaultTDOL_1F03) {
        this.mDefaultTDOL_1F03 = mDefaultTDOL_1F03;
    }

    public void setmIFDSerial_9F1E(String mIFDSerial_9F1E) {
        this.mIFDSerial_9F1E = mIFDSerial_9F1E;
    }

    public void setmMaxTargetPercentBiasedRandSelection_1F07(String mMaxTargetPercentBiasedRandSelection_1F07) {
        this.mMaxTargetPercentBiasedRandSelection_1F07 = mMaxTargetPercentBiasedRandSelection_1F07;
    }

    public void setmMerchantCategoryCode_9F15(String mMerchantCategoryCode_9F15) {
        this.mMerchantCategoryCode_9F15 = mMerchantCategoryCode_9F15;
    }

    public void setmMerchantID_9F16(String mMerchantID_9F16) {
        this.mMerchantID_9F16 = mMerchantID_9F16;
    }

    public void setmMerchantNameLocation_9F4E(String mMerchantNameLocation_9F4E) {
        this.mMerchantNameLocation_9F4E = mMerchantNameLocation_9F4E;
    }

    public void setmTargetPercentBiasedRandSelection_1F08(String mTargetPercentBiasedRandSelection_1F08) {
        this.mTargetPercentBiasedRandSelection_1F08 = mTargetPercentBiasedRandSelection_1F08;
    }

    public void setmTerminalActionCodeDefault_1F04(String mTerminalActionCodeDefault_1F04) {
        this.mTerminalActionCodeDefault_1F04 = mTerminalActionCodeDefault_1F04;
    }

    public void setmTerminalActionCodeDenial_1F05(String mTerminalActionCodeDenial_1F05) {
        this.mTerminalActionCodeDenial_1F05 = mTerminalActionCodeDenial_1F05;
    }

    public void setmTerminalActionCodeOnline_1F06(String mTerminalActionCodeOnline_1F06) {
        this.mTerminalActionCodeOnline_1F06 = mTerminalActionCodeOnline_1F06;
    }

    public void setmTerminalCapabilities_9F33(String mTerminalCapabilities_9F33) {
        this.mTerminalCapabilities_9F33 = mTerminalCapabilities_9F33;
    }

    public void setmTerminalCountryCode_9F1A(String mTerminalCountryCode_9F1A) {
        this.mTerminalCountryCode_9F1A = mTerminalCountryCode_9F1A;
    }

    /**
     * String overload: unlike the Long overload above, this one stores the value as given with no
     * padding or length limit. initCEmvAidBean uses this overload for tag 9F1B.
     */
    public void setmTerminalFloorLimit_9F1B(String mTerminalFloorLimit_9F1B) {
        this.mTerminalFloorLimit_9F1B = mTerminalFloorLimit_9F1B;
    }

    public void setmTerminalID_9F1C(String mTerminalID_9F1C) {
        this.mTerminalID_9F1C = mTerminalID_9F1C;
    }

    public void setmTerminalRiskManageData_9F1D(String mTerminalRiskManageData_9F1D) {
        this.mTerminalRiskManageData_9F1D = mTerminalRiskManageData_9F1D;
    }

    public void setmTerminalType_9F35(String mTerminalType_9F35) {
        this.mTerminalType_9F35 = mTerminalType_9F35;
    }

    public void setmThresholdValueBiasedRandSelection_1F09(String mThresholdValueBiasedRandSelection_1F09) {
        this.mThresholdValueBiasedRandSelection_1F09 = mThresholdValueBiasedRandSelection_1F09;
    }

    public void setmTransCurrencyCode_5F2A(String mTransCurrencyCode_5F2A) {
        this.mTransCurrencyCode_5F2A = mTransCurrencyCode_5F2A;
    }

    public void setmTransCurrencyExponent_5F36(String mTransCurrencyExponent_5F36) {
        this.mTransCurrencyExponent_5F36 = mTransCurrencyExponent_5F36;
    }

    public void setmTransRefCurrencyCode_9F3C(String mTransRefCurrencyCode_9F3C) {
        this.mTransRefCurrencyCode_9F3C = mTransRefCurrencyCode_9F3C;
    }

    public void setmTransRefCurrencyExponent_9F3D(String mTransRefCurrencyExponent_9F3D) {
        this.mTransRefCurrencyExponent_9F3D = mTransRefCurrencyExponent_9F3D;
    }
}
