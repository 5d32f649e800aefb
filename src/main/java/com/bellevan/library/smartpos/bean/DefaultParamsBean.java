/*
 * Holds terminal-level EMV default parameters as strings, one field per tag, fills them by tag
 * code through initDefaultParams or the setters, and packs them into one TLV byte block with
 * toTlvByteArray. Fields still equal to the empty string are left out of that block. Most values
 * are decoded from hex by hexToBytes, while 9F16, 9F1C, 9F1E and 9F4E are sent as the bytes of
 * their characters. The collected TLV map is turned into a string by TlvUtil.getTlvString and
 * decoded back to bytes by hexToBytes. equals and hashCode both use all fourteen fields.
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
 * EMV Default 参数实体类
 */
public class DefaultParamsBean implements Serializable {

    /**
     * Every field starts as the empty string, which toTlvByteArray treats as absent, so a bean
     * that is never filled yields an empty TLV block.
     */
    protected String mTerminalType_9F35 = "";

    /**
     * The Long setter stores this as a 12-digit zero-padded decimal string, which hexToBytes turns
     * into 6 bytes holding two decimal digits each.
     */
    protected String mTerminalFloorLimit_9F1B = "";

    protected String mTerminalActionCodeDenial_1F05 = ""; // Denial

    protected String mTerminalActionCodeOnline_1F06 = ""; // Online

    protected String mTerminalActionCodeDefault_1F04 = ""; // Default

    protected String mTerminalCapabilities_9F33 = "";

    protected String mAdditionalTerminalCapabilities_9F40 = "";

    protected String mAcquirerID_9F01 = "";

    protected String mMerchantCategoryCode_9F15 = "";

    /**
     * This field and the terminal ID, serial and name/location fields are sent by getBytes rather
     * than hex-decoded, so they hold text, not hex.
     */
    protected String mMerchantID_9F16 = "";

    protected String mMerchantNameLocation_9F4E = "";

    protected String mTerminalID_9F1C = "";

    protected String mTerminalCountryCode_9F1A = "";

    protected String mIFDSerial_9F1E = "";

    /**
     * Decodes hex text two characters per byte; null gives a single zero byte and "" gives an
     * empty array. An odd length gets a leading "0", so "1F4" becomes "01F4". Upper-casing lets
     * 'a'..'f' follow the same path as 'A'..'F'.
     */
    private byte[] hexToBytes(String hex) {
        if (hex == null) {
            return new byte[]{0};
        }
        String padded = hex;
        if (hex.length() % 2 == 1) {
            padded = "0" + hex;
        }
        padded = padded.toUpperCase();
        byte[] bytes = new byte[padded.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = padded.charAt(i * 2);
            int low = padded.charAt(i * 2 + 1);
            // Characters up to '9' (57) subtract 48 for digits; the rest subtract 55, so 'A' (65)
            // gives 10 and 'F' (70) gives 15. For "01F4" this yields 0x01 then 0xF4.
            if (high <= 57) {
                high -= 48;
            } else {
                high -= 55;
            }
            if (low <= 57) {
                low -= 48;
            } else {
                low -= 55;
            }
            // The high nibble is shifted into the top four bits and ORed with the low nibble,
            // giving 0xF4 from 15 and 4.
            bytes[i] = ((byte) (high << 4 | low));
        }
        return bytes;
    }

    @Override
    public String toString() {
        // Prints all fourteen fields, one per line, in the same order as equals; a null field
        // prints as "null".
        return "DefaultParamsBean" + "{\n" +
                ", mTerminalFloorLimit_9F1B ='" + mTerminalFloorLimit_9F1B + '\'' + "\n" +
                ", mTerminalActionCodeDenial_1F05 ='" + mTerminalActionCodeDenial_1F05 + '\'' + "\n" +
                ", mTerminalActionCodeOnline_1F06 ='" + mTerminalActionCodeOnline_1F06 + '\'' + "\n" +
                ", mTerminalActionCodeDefault_1F04 ='" + mTerminalActionCodeDefault_1F04 + '\'' + "\n" +
                ", mTerminalCapabilities_9F33 ='" + mTerminalCapabilities_9F33 + '\'' + "\n" +
                ", mAdditionalTerminalCapabilities_9F40 ='" + mAdditionalTerminalCapabilities_9F40 + '\'' + "\n" +
                ", mAcquirerID_9F01 ='" + mAcquirerID_9F01 + '\'' + "\n" +
                ", mMerchantCategoryCode_9F15 ='" + mMerchantCategoryCode_9F15 + '\'' + "\n" +
                ", mMerchantID_9F16 ='" + mMerchantID_9F16 + '\'' + "\n" +
                ", mMerchantNameLocation_9F4E ='" + mMerchantNameLocation_9F4E + '\'' + "\n" +
                ", mTerminalID_9F1C ='" + mTerminalID_9F1C + '\'' + "\n" +
                ", mTerminalCountryCode_9F1A ='" + mTerminalCountryCode_9F1A + '\'' + "\n" +
                ", mIFDSerial_9F1E ='" + mIFDSerial_9F1E + '\'' + "\n" +
                ", mTerminalType_9F35 ='" + mTerminalType_9F35 + '\'' + "\n" +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Comparing getClass means a subclass instance is never equal to a plain
        // DefaultParamsBean, even with the same field values.
        if (o == null || getClass() != o.getClass())
            return false;
        DefaultParamsBean that = (DefaultParamsBean) o;
        return Objects.equals(mTerminalFloorLimit_9F1B, that.mTerminalFloorLimit_9F1B) && Objects.equals(mTerminalActionCodeDenial_1F05, that.mTerminalActionCodeDenial_1F05) && Objects.equals(mTerminalActionCodeOnline_1F06, that.mTerminalActionCodeOnline_1F06) && Objects.equals(mTerminalActionCodeDefault_1F04, that.mTerminalActionCodeDefault_1F04) && Objects.equals(mTerminalCapabilities_9F33, that.mTerminalCapabilities_9F33) && Objects.equals(mAdditionalTerminalCapabilities_9F40, that.mAdditionalTerminalCapabilities_9F40) && Objects.equals(mAcquirerID_9F01, that.mAcquirerID_9F01) && Objects.equals(mMerchantCategoryCode_9F15, that.mMerchantCategoryCode_9F15) && Objects.equals(mMerchantID_9F16, that.mMerchantID_9F16) && Objects.equals(mMerchantNameLocation_9F4E, that.mMerchantNameLocation_9F4E) && Objects.equals(mTerminalID_9F1C, that.mTerminalID_9F1C) && Objects.equals(mTerminalCountryCode_9F1A, that.mTerminalCountryCode_9F1A) && Objects.equals(mIFDSerial_9F1E, that.mIFDSerial_9F1E)
                && Objects.equals(mTerminalType_9F35, that.mTerminalType_9F35);
    }

    @Override
    public int hashCode() {
        // Uses the same fourteen fields as equals, so equal beans always give the same hash.
        return Objects.hash(mTerminalFloorLimit_9F1B, mTerminalActionCodeDenial_1F05, mTerminalActionCodeOnline_1F06, mTerminalActionCodeDefault_1F04, mTerminalCapabilities_9F33, mAdditionalTerminalCapabilities_9F40, mAcquirerID_9F01, mMerchantCategoryCode_9F15, mMerchantID_9F16, mMerchantNameLocation_9F4E, mTerminalID_9F1C, mTerminalCountryCode_9F1A, mIFDSerial_9F1E,
                mTerminalType_9F35);
    }

    /**
     * Matches the tag code without regard to case and stores the value exactly as given, with no
     * padding or hex check. A tag not in the list is ignored without notice; a null tag throws
     * NullPointerException on the first comparison.
     */
    public void initDefaultParams(String t, String v) {
        LogUtil.i("initDefaultParams", "initDefaultParams : tag = " + t + "; value = " + v);
        if (t.equalsIgnoreCase("9F1B")) {
            setmTerminalFloorLimit_9F1B(v);
        } else if (t.equalsIgnoreCase("1F05")) {
            setmTerminalActionCodeDenial_1F05(v);
        } else if (t.equalsIgnoreCase("1F06")) {
            setmTerminalActionCodeOnline_1F06(v);
        } else if (t.equalsIgnoreCase("1F04")) {
            setmTerminalActionCodeDefault_1F04(v);
        } else if (t.equalsIgnoreCase("9F33")) {
            setmTerminalCapabilities_9F33(v);
        } else if (t.equalsIgnoreCase("9F40")) {
            setmAdditionalTerminalCapabilities_9F40(v);
        } else if (t.equalsIgnoreCase("9F01")) {
            setmAcquirerID_9F01(v);
        } else if (t.equalsIgnoreCase("9F15")) {
            setmMerchantCategoryCode_9F15(v);
        } else if (t.equalsIgnoreCase("9F16")) {
            setmMerchantID_9F16(v);
        } else if (t.equalsIgnoreCase("9F4E")) {
            setmMerchantNameLocation_9F4E(v);
        } else if (t.equalsIgnoreCase("9F1C")) {
            setmTerminalID_9F1C(v);
        } else if (t.equalsIgnoreCase("9F1A")) {
            setmTerminalCountryCode_9F1A(v);
        } else if (t.equalsIgnoreCase("9F1E")) {
            setmIFDSerial_9F1E(v);
        } else if (t.equalsIgnoreCase("9F35")) {
            setmTerminalType_9F35(v);
        }
    }

    /**
     * Each present field becomes one TLV entry keyed by its PaymentTags constant; because the map
     * is keyed by tag, each tag appears at most once.
     */
    public byte[] toTlvByteArray() {
        TLV tlv;
        Map<ITag, TLV> tlvMap = new HashMap<>();
        // Only the empty string counts as unset: a null field passes this check, and hexToBytes
        // then sends it as one zero byte.
        if (!"".equals(mTerminalFloorLimit_9F1B)) {
            tlv = new TLV(PaymentTags.TERMINAL_FLOOR_LIMIT, hexToBytes(mTerminalFloorLimit_9F1B));
            tlvMap.put(PaymentTags.TERMINAL_FLOOR_LIMIT, tlv);
        }

        if (!"".equals(mTerminalActionCodeDenial_1F05)) {
            tlv = new TLV(PaymentTags.FT_TERMINAL_ACTION_CODE_DENIAL, hexToBytes(mTerminalActionCodeDenial_1F05));
            tlvMap.put(PaymentTags.FT_TERMINAL_ACTION_CODE_DENIAL, tlv);
        }
        if (!"".equals(mTerminalActionCodeOnline_1F06)) {
            tlv = new TLV(PaymentTags.FT_TERMINAL_ACTION_CODE_ONLINE, hexToBytes(mTerminalActionCodeOnline_1F06));
            tlvMap.put(PaymentTags.FT_TERMINAL_ACTION_CODE_ONLINE, tlv);
        }

        if (!"".equals(mTerminalActionCodeDefault_1F04)) {
            tlv = new TLV(PaymentTags.FT_TERMINAL_ACTION_CODE_DEFAULT, hexToBytes(mTerminalActionCodeDefault_1F04));
            tlvMap.put(PaymentTags.FT_TERMINAL_ACTION_CODE_DEFAULT, tlv);
        }

        if (!"".equals(mTerminalCapabilities_9F33)) {
            tlv = new TLV(PaymentTags.TERMINAL_CAPABILITIES, hexToBytes(mTerminalCapabilities_9F33));
            tlvMap.put(PaymentTags.TERMINAL_CAPABILITIES, tlv);
        }
        if (!"".equals(mAdditionalTerminalCapabilities_9F40)) {
            tlv = new TLV(PaymentTags.ADDITIONAL_TERMINAL_CAPABILITIES, hexToBytes(mAdditionalTerminalCapabilities_9F40));
            tlvMap.put(PaymentTags.ADDITIONAL_TERMINAL_CAPABILITIES, tlv);
        }

        if (!"".equals(mAcquirerID_9F01)) {
            tlv = new TLV(PaymentTags.ACQUIRER_ID, hexToBytes(mAcquirerID_9F01));
            tlvMap.put(PaymentTags.ACQUIRER_ID, tlv);
        }

        if (!"".equals(mMerchantCategoryCode_9F15)) {
            tlv = new TLV(PaymentTags.MERCHANT_CATEGORY_CODE, hexToBytes(mMerchantCategoryCode_9F15));
            tlvMap.put(PaymentTags.MERCHANT_CATEGORY_CODE, tlv);
        }
        // getBytes uses the platform default charset, so text outside ASCII may encode differently
        // from device to device.
        if (!"".equals(mMerchantID_9F16)) {
            tlv = new TLV(PaymentTags.MERCHANT_IDENTIFIER, mMerchantID_9F16.getBytes());
            tlvMap.put(PaymentTags.MERCHANT_IDENTIFIER, tlv);
        }

        if (!"".equals(mTerminalID_9F1C)) {
            tlv = new TLV(PaymentTags.TERMINAL_IDENTIFICATION, mTerminalID_9F1C.getBytes());
            tlvMap.put(PaymentTags.TERMINAL_IDENTIFICATION, tlv);
        }

        if (!"".equals(mTerminalCountryCode_9F1A)) {
            tlv = new TLV(PaymentTags.TERMINAL_COUNTRY_CODE, hexToBytes(mTerminalCountryCode_9F1A));
            tlvMap.put(PaymentTags.TERMINAL_COUNTRY_CODE, tlv);
        }

        if (!"".equals(mIFDSerial_9F1E)) {
            tlv = new TLV(PaymentTags.INTERFACE_DEVICE_SERIAL_NUMBER, mIFDSerial_9F1E.getBytes());
            tlvMap.put(PaymentTags.INTERFACE_DEVICE_SERIAL_NUMBER, tlv);
        }

        if (!"".equals(mTerminalType_9F35)) {
            tlv = new TLV(PaymentTags.TERMINAL_TYPE, hexToBytes(mTerminalType_9F35));
            tlvMap.put(PaymentTags.TERMINAL_TYPE, tlv);
        }

        if (!"".equals(mMerchantNameLocation_9F4E)) {
            tlv = new TLV(PaymentTags.MERCHANT_NAME_AND_LOCATION, mMerchantNameLocation_9F4E.getBytes());
            tlvMap.put(PaymentTags.MERCHANT_NAME_AND_LOCATION, tlv);
        }
        // The TLV string is logged at error level and then decoded from hex to form the returned
        // bytes.
        String str = TlvUtil.getTlvString(tlvMap);
        LogUtil.e("FTSDK", "DefaultParams azTrans " + str);
        return hexToBytes(str);
    }

    /**
     * Turns the amount into a decimal string and left-pads it with zeros to 12 characters, for
     * example 5000 becomes "000000005000", later sent as 00 00 00 00 50 00. A value with more than
     * 12 characters is ignored and the field keeps its earlier value.
     */
    public void setmTerminalFloorLimit_9F1B(Long mTerminalFloorLimit_9F1B) {
        String str = String.valueOf(mTerminalFloorLimit_9F1B);
        if (str.length() > 12) {
            return;
        } else {
            int padCount = 12 - str.length();
            String padded = "";
            for (int i = 0; i < padCount; i++) {
                padded += "0";
            }
            padded = padded + str;

            this.mTerminalFloorLimit_9F1B = padded;
        }
    }

    /**
     * Getters return the stored strings unchanged, the empty string if the field was never set.
     */
    public String getmAcquirerID_9F01() {
        return mAcquirerID_9F01;
    }

    public String getmAdditionalTerminalCapabilities_9F40() {
        return mAdditionalTerminalCapabilities_9F40;
    }

    public String getmIFDSerial_9F1E() {
        return mIFDSerial_9F1E;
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

    public String getmTerminalType_9F35() {
        return mTerminalType_9F35;
    }

    /**
     * Setters store their argument as given, with no padding, case change or check, and
     * toTlvByteArray later uses it as it stands.
     */
    public void setmAcquirerID_9F01(String mAcquirerID_9F01) {
        this.mAcquirerID_9F01 = mAcquirerID_9F01;
    }

    public void setmAdditionalTerminalCapabilities_9F40(String mAdditionalTerminalCapabilities_9F40) {
        this.mAdditionalTerminalCapabilities_9F40 = mAdditionalTerminalCapabilities_9F40;
    }

    public void setmIFDSerial_9F1E(String mIFDSerial_9F1E) {
        this.mIFDSerial_9F1E = mIFDSerial_9F1E;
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
     * Unlike the Long overload, this stores the string with no padding or length limit.
     */
    public void setmTerminalFloorLimit_9F1B(String mTerminalFloorLimit_9F1B) {
        this.mTerminalFloorLimit_9F1B = mTerminalFloorLimit_9F1B;
    }

    public void setmTerminalID_9F1C(String mTerminalID_9F1C) {
        this.mTerminalID_9F1C = mTerminalID_9F1C;
    }

    public void setmTerminalType_9F35(String mTerminalType_9F35) {
        this.mTerminalType_9F35 = mTerminalType_9F35;
    }
}
