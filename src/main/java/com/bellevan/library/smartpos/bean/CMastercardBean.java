/*
 * Holds a fixed set of string values, each named after the tag it is stored under, and packs the
 * ones that are set into a single TLV byte array. Values arrive through the constructors, through
 * initCMastercardBean, which maps a tag string to its setter, or through the setters directly. The
 * long overloads of the limit setters zero-pad their value to 12 decimal digits. toTlvByteArray
 * then turns each field not equal to "" into a TLV keyed by a PaymentTags constant, joins them
 * with TlvUtil into hex text, appends mExtraTags and decodes the whole string with hexToBytes. The
 * two kernel ID fields share one value because each of their setters writes both.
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
 * Every field is a String, and "" means not set: both constructors start each field as "", and
 * toTlvByteArray skips any field equal to "". Most fields hold hex digits that hexToBytes decodes
 * two digits per byte. The fields for tags 9F1E, 9F16, 9F4E and 9F1C hold text that is written out
 * as its raw character bytes. equals, hashCode and toString cover every field, so a new field also
 * has to be added to those three, to both constructors, to initCMastercardBean and to
 * toTlvByteArray.
 */
public class CMastercardBean implements Serializable {

    /**
     * The tag in each field's name suffix is the tag initCMastercardBean routes to that field,
     * compared without regard to case, so a tag of "9f06" passed there ends up in mAID_9F06.
     */
    protected String mAID_9F06;
    /**
     * Kept equal to mKernelID_DF810C because each of the two kernel ID setters writes both fields,
     * so toTlvByteArray emits the same value under both tags unless a field is assigned directly.
     */
    protected String mKernelID_1F60;
    protected String mTransType_9C;
    protected String mTransTypeBitmap_1F62;

    protected String mASI_1F14;
    protected String mTransCurrencyCode_5F2A;
    protected String mTransCurrencyExponent_5F36;

    protected String mAcquirerID_9F01;
    protected String mAdditionalTerminalCapabilities_9F40;
    protected String mAppVersionNumber_9F09;
    protected String mCardDataInputCapability_DF8117;
    protected String mCVMCapability_Required_DF8118;
    protected String mCVMCapability_NotRequired_DF8119;
    protected String mDefaultUDOL_DF811A;
    protected String mIFDSerial_9F1E;
    protected String mKernelConfiguration_DF811B;
    protected String mMagStripeApplicationVersionNumber_9F6D;
    protected String mMagStripeCVMCapabilityCVMRequired_DF811E;
    protected String mMagStripeCVMCapabilityNoCVMRequired_DF812C;
    protected String mMaxLifetimeofTornTransactionLogRecord_DF811C;
    protected String mMaxNumberofTornTransactionLogRecords_DF811D;
    protected String mMerchantCategoryCode_9F15;
    protected String mMerchantID_9F16;
    protected String mMerchantNameLocation_9F4E;
    /**
     * The five limit fields (9F1B and DF8123 to DF8126) have long setters that store a 12-digit
     * zero-padded decimal string, which hexToBytes reads as 6 bytes holding one decimal digit per
     * nibble. Their String setters, which initCMastercardBean uses, store the text unchanged.
     */
    protected String mTerminalFloorLimit_9F1B;
    protected String mReaderContactlessFloorLimit_DF8123;
    protected String mNoOndeviceCVMTransactionLimit_DF8124;
    protected String mOndeviceCVMTransactionLimit_DF8125;
    protected String mCVMRequiredLimit_DF8126;
    protected String mSecurityCapability_DF811F;
    protected String mTerminalCapabilities_9F33;
    protected String mTerminalCountryCode_9F1A;
    protected String mTerminalID_9F1C;
    protected String mTerminalType_9F35;
    protected String mTerminalActionCodeDefault_DF8120;
    protected String mTerminalActionCodeDenial_DF8121;
    protected String mTerminalActionCodeOnline_DF8122;
    protected String mKernelID_DF810C;

    /**
     * Hex text that toTlvByteArray appends after the encoded tags without adding any tag or length
     * of its own. Apart from the constructors, only setmExtraTags writes it, and
     * initCMastercardBean drops tags it does not list instead of storing them here.
     */
    protected String mExtraTags;

    /**
     * Starts every field, including mExtraTags, as "", so toTlvByteArray encodes nothing from the
     * fields until values are set.
     */
    public CMastercardBean() {
        mAID_9F06 = "";
        mKernelID_1F60 = "";
        mTransType_9C = "";
        mTransTypeBitmap_1F62 = "";

        mASI_1F14 = "";
        mTransCurrencyCode_5F2A = "";
        mTransCurrencyExponent_5F36 = "";

        mAcquirerID_9F01 = "";
        mAdditionalTerminalCapabilities_9F40 = "";
        mAppVersionNumber_9F09 = "";
        mCardDataInputCapability_DF8117 = "";
        mCVMCapability_Required_DF8118 = "";
        mCVMCapability_NotRequired_DF8119 = "";
        mDefaultUDOL_DF811A = "";
        mIFDSerial_9F1E = "";
        mKernelConfiguration_DF811B = "";
        mMagStripeApplicationVersionNumber_9F6D = "";
        mMagStripeCVMCapabilityCVMRequired_DF811E = "";
        mMagStripeCVMCapabilityNoCVMRequired_DF812C = "";
        mMaxLifetimeofTornTransactionLogRecord_DF811C = "";
        mMaxNumberofTornTransactionLogRecords_DF811D = "";
        mMerchantCategoryCode_9F15 = "";
        mMerchantID_9F16 = "";
        mMerchantNameLocation_9F4E = "";
        mTerminalFloorLimit_9F1B = "";
        mReaderContactlessFloorLimit_DF8123 = "";
        mNoOndeviceCVMTransactionLimit_DF8124 = "";
        mOndeviceCVMTransactionLimit_DF8125 = "";
        mCVMRequiredLimit_DF8126 = "";
        mSecurityCapability_DF811F = "";
        mTerminalCapabilities_9F33 = "";
        mTerminalCountryCode_9F1A = "";
        mTerminalID_9F1C = "";
        mTerminalType_9F35 = "";
        mTerminalActionCodeDefault_DF8120 = "";
        mTerminalActionCodeDenial_DF8121 = "";
        mTerminalActionCodeOnline_DF8122 = "";
        mKernelID_DF810C = "";
        mExtraTags = "";
    }

    /**
     * Same starting state as the no-argument constructor, except that the AID field takes the
     * argument as given. A null argument is stored as null, which passes toTlvByteArray's
     * emptiness check and is then encoded as the single byte 00.
     */
    public CMastercardBean(String mAID_9F06) {
        mKernelID_1F60 = "";
        mTransType_9C = "";
        mTransTypeBitmap_1F62 = "";

        mASI_1F14 = "";
        mTransCurrencyCode_5F2A = "";
        mTransCurrencyExponent_5F36 = "";

        mAcquirerID_9F01 = "";
        mAdditionalTerminalCapabilities_9F40 = "";
        mAppVersionNumber_9F09 = "";
        mCardDataInputCapability_DF8117 = "";
        mCVMCapability_Required_DF8118 = "";
        mCVMCapability_NotRequired_DF8119 = "";
        mDefaultUDOL_DF811A = "";
        mIFDSerial_9F1E = "";
        mKernelConfiguration_DF811B = "";
        mMagStripeApplicationVersionNumber_9F6D = "";
        mMagStripeCVMCapabilityCVMRequired_DF811E = "";
        mMagStripeCVMCapabilityNoCVMRequired_DF812C = "";
        mMaxLifetimeofTornTransactionLogRecord_DF811C = "";
        mMaxNumberofTornTransactionLogRecords_DF811D = "";
        mMerchantCategoryCode_9F15 = "";
        mMerchantID_9F16 = "";
        mMerchantNameLocation_9F4E = "";
        mTerminalFloorLimit_9F1B = "";
        mReaderContactlessFloorLimit_DF8123 = "";
        mNoOndeviceCVMTransactionLimit_DF8124 = "";
        mOndeviceCVMTransactionLimit_DF8125 = "";
        mCVMRequiredLimit_DF8126 = "";
        mSecurityCapability_DF811F = "";
        mTerminalCapabilities_9F33 = "";
        mTerminalCountryCode_9F1A = "";
        mTerminalID_9F1C = "";
        mTerminalType_9F35 = "";
        mTerminalActionCodeDefault_DF8120 = "";
        mTerminalActionCodeDenial_DF8121 = "";
        mTerminalActionCodeOnline_DF8122 = "";
        mKernelID_DF810C = "";
        mExtraTags = "";

        this.mAID_9F06 = mAID_9F06;
    }

    /**
     * Routes one tag/value pair to its setter, comparing the tag without regard to case, so
     * "df8117" and "DF8117" both match. Tags not in the chain are ignored with no error and no
     * change to any field. A null tag throws NullPointerException from equalsIgnoreCase. Values
     * are stored as passed, with no hex check and no padding.
     */
    public void initCMastercardBean(String tag, String val) {

        // For the limit tags 9F1B and DF8123 to DF8126 the String argument selects the String
        // overloads, so "1500" is stored as is and not padded to 12 digits as the long setters
        // would do. The 1F60 and DF810C branches each set both kernel ID fields, so whichever of
        // the two tags arrives last decides the value of both.
        if (tag.equalsIgnoreCase("9F06"))
            setmAID_9F06(val);
        else if (tag.equalsIgnoreCase("1F60"))
            setmKernelID_1F60(val);
        else if (tag.equalsIgnoreCase("9C"))
            setmTransType_9C(val);
        else if (tag.equalsIgnoreCase("1F62"))
            setmTransTypeBitmap_1F62(val);

        else if (tag.equalsIgnoreCase("1F14"))
            setmASI_1F14(val);
        else if (tag.equalsIgnoreCase("5F2A"))
            setmTransCurrencyCode_5F2A(val);
        else if (tag.equalsIgnoreCase("5F36"))
            setmTransCurrencyExponent_5F36(val);

        else if (tag.equalsIgnoreCase("9F01"))
            setmAcquirerID_9F01(val);
        else if (tag.equalsIgnoreCase("9F40"))
            setmAdditionalTerminalCapabilities_9F40(val);
        else if (tag.equalsIgnoreCase("9F09"))
            setmAppVersionNumber_9F09(val);
        else if (tag.equalsIgnoreCase("DF8117"))
            setmCardDataInputCapability_DF8117(val);
        else if (tag.equalsIgnoreCase("DF8118"))
            setmCVMCapability_Required_DF8118(val);
        else if (tag.equalsIgnoreCase("DF8119"))
            setmCVMCapability_NotRequired_DF8119(val);
        else if (tag.equalsIgnoreCase("DF811A"))
            setmDefaultUDOL_DF811A(val);
        else if (tag.equalsIgnoreCase("9F1E"))
            setmIFDSerial_9F1E(val);
        else if (tag.equalsIgnoreCase("DF811B"))
            setmKernelConfiguration_DF811B(val);
        else if (tag.equalsIgnoreCase("9F6D"))
            setmMagStripeApplicationVersionNumber_9F6D(val);
        else if (tag.equalsIgnoreCase("DF811E"))
            setmMagStripeCVMCapabilityCVMRequired_DF811E(val);
        else if (tag.equalsIgnoreCase("DF812C"))
            setmMagStripeCVMCapabilityNoCVMRequired_DF812C(val);
        else if (tag.equalsIgnoreCase("DF811C"))
            setmMaxLifetimeofTornTransactionLogRecord_DF811C(val);
        else if (tag.equalsIgnoreCase("DF811D"))
            setmMaxNumberofTornTransactionLogRecords_DF811D(val);
        else if (tag.equalsIgnoreCase("9F15"))
            setmMerchantCategoryCode_9F15(val);
        else if (tag.equalsIgnoreCase("9F16"))
            setmMerchantID_9F16(val);
        else if (tag.equalsIgnoreCase("9F4E"))
            setmMerchantNameLocation_9F4E(val);
        else if (tag.equalsIgnoreCase("9F1B"))
            setmTerminalFloorLimit_9F1B(val);
        else if (tag.equalsIgnoreCase("DF8123"))
            setmReaderContactlessFloorLimit_DF8123(val);
        else if (tag.equalsIgnoreCase("DF8124"))
            setmNoOndeviceCVMTransactionLimit_DF8124(val);
        else if (tag.equalsIgnoreCase("DF8125"))
            setmOndeviceCVMTransactionLimit_DF8125(val);
        else if (tag.equalsIgnoreCase("DF8126"))
            setmCVMRequiredLimit_DF8126(val);
        else if (tag.equalsIgnoreCase("DF811F"))
            setmSecurityCapability_DF811F(val);
        else if (tag.equalsIgnoreCase("9F33"))
            setmTerminalCapabilities_9F33(val);
        else if (tag.equalsIgnoreCase("9F1A"))
            setmTerminalCountryCode_9F1A(val);
        else if (tag.equalsIgnoreCase("9F1C"))
            setmTerminalID_9F1C(val);
        else if (tag.equalsIgnoreCase("9F35"))
            setmTerminalType_9F35(val);
        else if (tag.equalsIgnoreCase("DF8120"))
            setmTerminalActionCodeDefault_DF8120(val);
        else if (tag.equalsIgnoreCase("DF8121"))
            setmTerminalActionCodeDenial_DF8121(val);
        else if (tag.equalsIgnoreCase("DF8122"))
            setmTerminalActionCodeOnline_DF8122(val);
        else if (tag.equalsIgnoreCase("DF810C"))
            setmKernelID_DF810C(val);
    }


    /**
     * Compares all the values field by field, including mExtraTags, with Objects.equals so that
     * two null fields count as equal. The getClass test makes an instance of a subclass unequal to
     * a plain CMastercardBean even when every field matches.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CMastercardBean that = (CMastercardBean) o;
        return
                Objects.equals(mAID_9F06, that.mAID_9F06) &&
                        Objects.equals(mKernelID_1F60, that.mKernelID_1F60) &&
                        Objects.equals(mTransType_9C, that.mTransType_9C) &&
                        Objects.equals(mTransTypeBitmap_1F62, that.mTransTypeBitmap_1F62) &&

                        Objects.equals(mASI_1F14, that.mASI_1F14) &&
                        Objects.equals(mTransCurrencyCode_5F2A, that.mTransCurrencyCode_5F2A) &&
                        Objects.equals(mTransCurrencyExponent_5F36, that.mTransCurrencyExponent_5F36) &&

                        Objects.equals(mAcquirerID_9F01, that.mAcquirerID_9F01) &&
                        Objects.equals(mAdditionalTerminalCapabilities_9F40, that.mAdditionalTerminalCapabilities_9F40) &&
                        Objects.equals(mAppVersionNumber_9F09, that.mAppVersionNumber_9F09) &&
                        Objects.equals(mCardDataInputCapability_DF8117, that.mCardDataInputCapability_DF8117) &&
                        Objects.equals(mCVMCapability_Required_DF8118, that.mCVMCapability_Required_DF8118) &&
                        Objects.equals(mCVMCapability_NotRequired_DF8119, that.mCVMCapability_NotRequired_DF8119) &&
                        Objects.equals(mDefaultUDOL_DF811A, that.mDefaultUDOL_DF811A) &&
                        Objects.equals(mIFDSerial_9F1E, that.mIFDSerial_9F1E) &&
                        Objects.equals(mKernelConfiguration_DF811B, that.mKernelConfiguration_DF811B) &&
                        Objects.equals(mMagStripeApplicationVersionNumber_9F6D, that.mMagStripeApplicationVersionNumber_9F6D) &&

                        Objects.equals(mMagStripeCVMCapabilityCVMRequired_DF811E, that.mMagStripeCVMCapabilityCVMRequired_DF811E) &&
                        Objects.equals(mMagStripeCVMCapabilityNoCVMRequired_DF812C, that.mMagStripeCVMCapabilityNoCVMRequired_DF812C) &&
                        Objects.equals(mMaxLifetimeofTornTransactionLogRecord_DF811C, that.mMaxLifetimeofTornTransactionLogRecord_DF811C) &&
                        Objects.equals(mMaxNumberofTornTransactionLogRecords_DF811D, that.mMaxNumberofTornTransactionLogRecords_DF811D) &&

                        Objects.equals(mMerchantCategoryCode_9F15, that.mMerchantCategoryCode_9F15) &&
                        Objects.equals(mMerchantID_9F16, that.mMerchantID_9F16) &&
                        Objects.equals(mMerchantNameLocation_9F4E, that.mMerchantNameLocation_9F4E) &&
                        Objects.equals(mTerminalFloorLimit_9F1B, that.mTerminalFloorLimit_9F1B) &&
                        Objects.equals(mReaderContactlessFloorLimit_DF8123, that.mReaderContactlessFloorLimit_DF8123) &&
                        Objects.equals(mNoOndeviceCVMTransactionLimit_DF8124, that.mNoOndeviceCVMTransactionLimit_DF8124) &&

                        Objects.equals(mOndeviceCVMTransactionLimit_DF8125, that.mOndeviceCVMTransactionLimit_DF8125) &&
                        Objects.equals(mCVMRequiredLimit_DF8126, that.mCVMRequiredLimit_DF8126) &&
                        Objects.equals(mSecurityCapability_DF811F, that.mSecurityCapability_DF811F) &&
                        Objects.equals(mTerminalCapabilities_9F33, that.mTerminalCapabilities_9F33) &&
                        Objects.equals(mTerminalCountryCode_9F1A, that.mTerminalCountryCode_9F1A) &&
                        Objects.equals(mTerminalID_9F1C, that.mTerminalID_9F1C) &&
                        Objects.equals(mTerminalType_9F35, that.mTerminalType_9F35) &&
                        Objects.equals(mTerminalActionCodeDefault_DF8120, that.mTerminalActionCodeDefault_DF8120) &&
                        Objects.equals(mTerminalActionCodeDenial_DF8121, that.mTerminalActionCodeDenial_DF8121) &&
                        Objects.equals(mTerminalActionCodeOnline_DF8122, that.mTerminalActionCodeOnline_DF8122) &&
                        Objects.equals(mKernelID_DF810C, that.mKernelID_DF810C) &&

                        Objects.equals(mExtraTags, that.mExtraTags);
    }

    /**
     * Hashes the same fields that equals compares, so equal beans give equal hash codes.
     */
    @Override
    public int hashCode() {
        // Objects.hash places the values in an array and combines their hash codes in order, with
        // a null field contributing 0, so moving a field within this list changes the resulting
        // numbers but keeps the contract with equals.
        return Objects.hash(mAID_9F06, mKernelID_1F60, mTransType_9C, mTransTypeBitmap_1F62,
                mASI_1F14, mTransCurrencyCode_5F2A, mTransCurrencyExponent_5F36,
                mAcquirerID_9F01, mAdditionalTerminalCapabilities_9F40, mAppVersionNumber_9F09,
                mCardDataInputCapability_DF8117, mCVMCapability_Required_DF8118,
                mCVMCapability_NotRequired_DF8119, mDefaultUDOL_DF811A, mIFDSerial_9F1E,
                mKernelConfiguration_DF811B, mMagStripeApplicationVersionNumber_9F6D,
                mMagStripeCVMCapabilityCVMRequired_DF811E, mMagStripeCVMCapabilityNoCVMRequired_DF812C,
                mMaxLifetimeofTornTransactionLogRecord_DF811C, mMaxNumberofTornTransactionLogRecords_DF811D,
                mMerchantCategoryCode_9F15, mMerchantID_9F16, mMerchantNameLocation_9F4E,
                mTerminalFloorLimit_9F1B, mReaderContactlessFloorLimit_DF8123,
                mNoOndeviceCVMTransactionLimit_DF8124, mOndeviceCVMTransactionLimit_DF8125,
                mCVMRequiredLimit_DF8126, mSecurityCapability_DF811F, mTerminalCapabilities_9F33,
                mTerminalCountryCode_9F1A, mTerminalID_9F1C, mTerminalType_9F35,
                mTerminalActionCodeDefault_DF8120, mTerminalActionCodeDenial_DF8121,
                mTerminalActionCodeOnline_DF8122, mKernelID_DF810C, mExtraTags);
    }

    /**
     * Prints one line per field, each after the first prefixed with ", ", with null values shown
     * as "null". The output includes the text identifiers as well as every hex value.
     */
    @Override
    public String toString() {
        return "CMastercardBean{\n" +
                "mAID_9F06='" + mAID_9F06 + '\'' + "\n" +
                ", mKernelID_1F60 ='" + mKernelID_1F60 + '\'' + "\n" +
                ", mTransType_9C ='" + mTransType_9C + '\'' + "\n" +
                ", mTransTypeBitmap_1F62 ='" + mTransTypeBitmap_1F62 + '\'' + "\n" +

                ", mASI_1F14 ='" + mASI_1F14 + '\'' + "\n" +
                ", mTransCurrencyCode_5F2A ='" + mTransCurrencyCode_5F2A + '\'' + "\n" +
                ", mTransCurrencyExponent_5F36 ='" + mTransCurrencyExponent_5F36 + '\'' + "\n" +

                ", mAcquirerID_9F01 ='" + mAcquirerID_9F01 + '\'' + "\n" +
                ", mAdditionalTerminalCapabilities_9F40 ='" + mAdditionalTerminalCapabilities_9F40 + '\'' + "\n" +
                ", mAppVersionNumber_9F09 ='" + mAppVersionNumber_9F09 + '\'' + "\n" +
                ", mCardDataInputCapability_DF8117 ='" + mCardDataInputCapability_DF8117 + '\'' + "\n" +
                ", mCVMCapability_Required_DF8118 ='" + mCVMCapability_Required_DF8118 + '\'' + "\n" +
                ", mCVMCapability_NotRequired_DF8119 ='" + mCVMCapability_NotRequired_DF8119 + '\'' + "\n" +
                ", mDefaultUDOL_DF811A ='" + mDefaultUDOL_DF811A + '\'' + "\n" +
                ", mIFDSerial_9F1E ='" + mIFDSerial_9F1E + '\'' + "\n" +
                ", mKernelConfiguration_DF811B ='" + mKernelConfiguration_DF811B + '\'' + "\n" +
                ", mMagStripeApplicationVersionNumber_9F6D ='" + mMagStripeApplicationVersionNumber_9F6D + '\'' + "\n" +
                ", mMagStripeCVMCapabilityCVMRequired_DF811E ='" + mMagStripeCVMCapabilityCVMRequired_DF811E + '\'' + "\n" +
                ", mMagStripeCVMCapabilityNoCVMRequired_DF812C ='" + mMagStripeCVMCapabilityNoCVMRequired_DF812C + '\'' + "\n" +
                ", mMaxLifetimeofTornTransactionLogRecord_DF811C ='" + mMaxLifetimeofTornTransactionLogRecord_DF811C + '\'' + "\n" +
                ", mMaxNumberofTornTransactionLogRecords_DF811D ='" + mMaxNumberofTornTransactionLogRecords_DF811D + '\'' + "\n" +
                ", mMerchantCategoryCode_9F15 ='" + mMerchantCategoryCode_9F15 + '\'' + "\n" +
                ", mMerchantID_9F16 ='" + mMerchantID_9F16 + '\'' + "\n" +
                ", mMerchantNameLocation_9F4E ='" + mMerchantNameLocation_9F4E + '\'' + "\n" +
                ", mTerminalFloorLimit_9F1B ='" + mTerminalFloorLimit_9F1B + '\'' + "\n" +
                ", mReaderContactlessFloorLimit_DF8123 ='" + mReaderContactlessFloorLimit_DF8123 + '\'' + "\n" +
                ", mNoOndeviceCVMTransactionLimit_DF8124 ='" + mNoOndeviceCVMTransactionLimit_DF8124 + '\'' + "\n" +
                ", mOndeviceCVMTransactionLimit_DF8125 ='" + mOndeviceCVMTransactionLimit_DF8125 + '\'' + "\n" +
                ", mCVMRequiredLimit_DF8126 ='" + mCVMRequiredLimit_DF8126 + '\'' + "\n" +
                ", mSecurityCapability_DF811F ='" + mSecurityCapability_DF811F + '\'' + "\n" +
                ", mTerminalCapabilities_9F33 ='" + mTerminalCapabilities_9F33 + '\'' + "\n" +
                ", mTerminalCountryCode_9F1A ='" + mTerminalCountryCode_9F1A + '\'' + "\n" +
                ", mTerminalID_9F1C ='" + mTerminalID_9F1C + '\'' + "\n" +
                ", mTerminalType_9F35 ='" + mTerminalType_9F35 + '\'' + "\n" +
                ", mTerminalActionCodeDefault_DF8120 ='" + mTerminalActionCodeDefault_DF8120 + '\'' + "\n" +
                ", mTerminalActionCodeDenial_DF8121 ='" + mTerminalActionCodeDenial_DF8121 + '\'' + "\n" +
                ", mTerminalActionCodeOnline_DF8122 ='" + mTerminalActionCodeOnline_DF8122 + '\'' + "\n" +
                ", mKernelID_DF810C ='" + mKernelID_DF810C + '\'' + "\n" +
                ", mExtraTags ='" + mExtraTags + '\'' + "\n" +
                '}';
    }


    /**
     * Nothing is cached: each call rebuilds the output from the current fields. When every field
     * and mExtraTags is "", the map stays empty and the result is whatever hexToBytes makes of the
     * text that TlvUtil.getTlvString returns for an empty map.
     */
    public byte[] toTlvByteArray() {

        // A HashMap does not keep the order of the puts below, so the sequence of those puts does
        // not by itself fix the order of the tags in the output. Each key is put at most once per
        // call.
        Map<ITag, TLV> m = new HashMap<ITag, TLV>();
        TLV t;

        // The test !"".equals(field) is also true for null, so a null hex field is not skipped but
        // encoded through hexToBytes as the single byte 00.
        if (!"".equals(mAID_9F06)) {
            t = new TLV(PaymentTags.AID_TERMINAL, hexToBytes(mAID_9F06));
            m.put(PaymentTags.AID_TERMINAL, t);
        }

        // This tag and DF810C below usually carry the same value because their setters mirror each
        // other, so the two tags appear in the output together.
        if (!"".equals(mKernelID_1F60)) {
            t = new TLV(PaymentTags.FT_KERNAL_ID, hexToBytes(mKernelID_1F60));
            m.put(PaymentTags.FT_KERNAL_ID, t);
        }


        if (!"".equals(mTransType_9C)) {
            t = new TLV(PaymentTags.TRANSACTION_TYPE, hexToBytes(mTransType_9C));
            m.put(PaymentTags.TRANSACTION_TYPE, t);
        }

        if (!"".equals(mTransTypeBitmap_1F62)) {
            t = new TLV(PaymentTags.FT_TRANS_TYPE_BITMAP, hexToBytes(mTransTypeBitmap_1F62));
            m.put(PaymentTags.FT_TRANS_TYPE_BITMAP, t);
        }

        if (!"".equals(mASI_1F14)) {
            t = new TLV(PaymentTags.FT_APPLICATION_SELECTION_INDICATOR, hexToBytes(mASI_1F14));
            m.put(PaymentTags.FT_APPLICATION_SELECTION_INDICATOR, t);
        }

        if (!"".equals(mTransCurrencyCode_5F2A)) {
            t = new TLV(PaymentTags.TRANSACTION_CURRENCY_CODE, hexToBytes(mTransCurrencyCode_5F2A));
            m.put(PaymentTags.TRANSACTION_CURRENCY_CODE, t);
        }

        if (!"".equals(mTransCurrencyExponent_5F36)) {
            t = new TLV(PaymentTags.TRANSACTION_CURRENCY_EXP, hexToBytes(mTransCurrencyExponent_5F36));
            m.put(PaymentTags.TRANSACTION_CURRENCY_EXP, t);
        }

        if (!"".equals(mAcquirerID_9F01)) {
            t = new TLV(PaymentTags.ACQUIRER_IDENTIFIER, hexToBytes(mAcquirerID_9F01));
            m.put(PaymentTags.ACQUIRER_IDENTIFIER, t);
        }

        if (!"".equals(mAdditionalTerminalCapabilities_9F40)) {
            t = new TLV(PaymentTags.ADDITIONAL_TERMINAL_CAPABILITIES, hexToBytes(mAdditionalTerminalCapabilities_9F40));
            m.put(PaymentTags.ADDITIONAL_TERMINAL_CAPABILITIES, t);
        }

        if (!"".equals(mAppVersionNumber_9F09)) {
            t = new TLV(PaymentTags.APP_VERSION_NUMBER_TERMINAL, hexToBytes(mAppVersionNumber_9F09));
            m.put(PaymentTags.APP_VERSION_NUMBER_TERMINAL, t);
        }

        if (!"".equals(mCardDataInputCapability_DF8117)) {
            t = new TLV(PaymentTags.CARD_DATA_INPUT_CAPABILITY, hexToBytes(mCardDataInputCapability_DF8117));
            m.put(PaymentTags.CARD_DATA_INPUT_CAPABILITY, t);
        }

        if (!"".equals(mCVMCapability_Required_DF8118)) {
            t = new TLV(PaymentTags.CMV_CAPABILITY_CMV_REQUIRED, hexToBytes(mCVMCapability_Required_DF8118));
            m.put(PaymentTags.CMV_CAPABILITY_CMV_REQUIRED, t);
        }

        if (!"".equals(mCVMCapability_NotRequired_DF8119)) {
            t = new TLV(PaymentTags.CMV_CAPABILITY_NO_CMV_REQUIRED, hexToBytes(mCVMCapability_NotRequired_DF8119));
            m.put(PaymentTags.CMV_CAPABILITY_NO_CMV_REQUIRED, t);
        }

        if (!"".equals(mDefaultUDOL_DF811A)) {
            t = new TLV(PaymentTags.DEFAULT_UDOL, hexToBytes(mDefaultUDOL_DF811A));
            m.put(PaymentTags.DEFAULT_UDOL, t);
        }

        if (!"".equals(mIFDSerial_9F1E)) {
            // Unlike the hex fields, the serial is written as the raw bytes of its characters from
            // getBytes(), which uses the platform default charset. "12345678" therefore becomes
            // the eight bytes 0x31 to 0x38, not four decoded bytes.
            t = new TLV(PaymentTags.INTERFACE_DEVICE_SERIAL_NUMBER, mIFDSerial_9F1E.getBytes());
            m.put(PaymentTags.INTERFACE_DEVICE_SERIAL_NUMBER, t);
        }

        if (!"".equals(mKernelConfiguration_DF811B)) {
            t = new TLV(PaymentTags.KERNEL_CONFIGURATION, hexToBytes(mKernelConfiguration_DF811B));
            m.put(PaymentTags.KERNEL_CONFIGURATION, t);
        }

        if (!"".equals(mMagStripeApplicationVersionNumber_9F6D)) {
            t = new TLV(PaymentTags.MAG_STRIPE_APP_VERSION_NUMBER_READER, hexToBytes(mMagStripeApplicationVersionNumber_9F6D));
            m.put(PaymentTags.MAG_STRIPE_APP_VERSION_NUMBER_READER, t);
        }

        if (!"".equals(mMagStripeCVMCapabilityCVMRequired_DF811E)) {
            t = new TLV(PaymentTags.MAG_STRIPE_CMV_CAPABILITY_CMV_REQUIRED, hexToBytes(mMagStripeCVMCapabilityCVMRequired_DF811E));
            m.put(PaymentTags.MAG_STRIPE_CMV_CAPABILITY_CMV_REQUIRED, t);
        }

        if (!"".equals(mMagStripeCVMCapabilityNoCVMRequired_DF812C)) {
            t = new TLV(PaymentTags.MAG_STRIPE_CMV_CAPABILITY_NO_CMV_REQ, hexToBytes(mMagStripeCVMCapabilityNoCVMRequired_DF812C));
            m.put(PaymentTags.MAG_STRIPE_CMV_CAPABILITY_NO_CMV_REQ, t);
        }

        if (!"".equals(mMaxLifetimeofTornTransactionLogRecord_DF811C)) {
            t = new TLV(PaymentTags.MAX_LIFETIME_TORN_TRANSACTION_LOG_REC, hexToBytes(mMaxLifetimeofTornTransactionLogRecord_DF811C));
            m.put(PaymentTags.MAX_LIFETIME_TORN_TRANSACTION_LOG_REC, t);
        }

        if (!"".equals(mMaxNumberofTornTransactionLogRecords_DF811D)) {
            t = new TLV(PaymentTags.MAX_NUMBER_TORN_TRANSACTION_LOG_REC, hexToBytes(mMaxNumberofTornTransactionLogRecords_DF811D));
            m.put(PaymentTags.MAX_NUMBER_TORN_TRANSACTION_LOG_REC, t);
        }

        if (!"".equals(mMerchantCategoryCode_9F15)) {
            t = new TLV(PaymentTags.MERCHANT_CATEGORY_CODE, hexToBytes(mMerchantCategoryCode_9F15));
            m.put(PaymentTags.MERCHANT_CATEGORY_CODE, t);
        }

        if (!"".equals(mMerchantID_9F16)) {
            // Text rather than hex, as with the serial: each character of the merchant ID becomes
            // its own byte through getBytes().
            t = new TLV(PaymentTags.MERCHANT_IDENTIFIER, mMerchantID_9F16.getBytes());
            m.put(PaymentTags.MERCHANT_IDENTIFIER, t);
        }

        if (!"".equals(mMerchantNameLocation_9F4E)) {
            // Also text: the name and location string goes out as its character bytes, so for
            // single-byte characters the value length equals the character count.
            t = new TLV(PaymentTags.MERCHANT_NAME_AND_LOCATION, mMerchantNameLocation_9F4E.getBytes());
            m.put(PaymentTags.MERCHANT_NAME_AND_LOCATION, t);
        }

        // A floor limit set through the long setter is 12 decimal digits, so 1500 becomes
        // "000000001500" and then the six bytes 00 00 00 00 15 00, with one decimal digit per
        // nibble.
        if (!"".equals(mTerminalFloorLimit_9F1B)) {
            t = new TLV(PaymentTags.TERMINAL_FLOOR_LIMIT, hexToBytes(mTerminalFloorLimit_9F1B));
            m.put(PaymentTags.TERMINAL_FLOOR_LIMIT, t);
        }

        if (!"".equals(mReaderContactlessFloorLimit_DF8123)) {
            t = new TLV(PaymentTags.READER_CONTACTLESS_FLOOR_LIMIT, hexToBytes(mReaderContactlessFloorLimit_DF8123));
            m.put(PaymentTags.READER_CONTACTLESS_FLOOR_LIMIT, t);
        }

        if (!"".equals(mNoOndeviceCVMTransactionLimit_DF8124)) {
            t = new TLV(PaymentTags.READER_CL_TRANSACTION_LIMIT_NO_CMV, hexToBytes(mNoOndeviceCVMTransactionLimit_DF8124));
            m.put(PaymentTags.READER_CL_TRANSACTION_LIMIT_NO_CMV, t);
        }

        if (!"".equals(mOndeviceCVMTransactionLimit_DF8125)) {
            t = new TLV(PaymentTags.READER_CL_TRANSACTION_LIMIT_CVM, hexToBytes(mOndeviceCVMTransactionLimit_DF8125));
            m.put(PaymentTags.READER_CL_TRANSACTION_LIMIT_CVM, t);
        }

        if (!"".equals(mCVMRequiredLimit_DF8126)) {
            t = new TLV(PaymentTags.READER_CMV_REQUIRED_LIMIT, hexToBytes(mCVMRequiredLimit_DF8126));
            m.put(PaymentTags.READER_CMV_REQUIRED_LIMIT, t);
        }

        if (!"".equals(mSecurityCapability_DF811F)) {
            t = new TLV(PaymentTags.SECURITY_CAPABILITY, hexToBytes(mSecurityCapability_DF811F));
            m.put(PaymentTags.SECURITY_CAPABILITY, t);
        }

        if (!"".equals(mTerminalCapabilities_9F33)) {
            t = new TLV(PaymentTags.TERMINAL_CAPABILITIES, hexToBytes(mTerminalCapabilities_9F33));
            m.put(PaymentTags.TERMINAL_CAPABILITIES, t);
        }

        if (!"".equals(mTerminalCountryCode_9F1A)) {
            t = new TLV(PaymentTags.TERMINAL_COUNTRY_CODE, hexToBytes(mTerminalCountryCode_9F1A));
            m.put(PaymentTags.TERMINAL_COUNTRY_CODE, t);
        }

        if (!"".equals(mTerminalID_9F1C)) {
            // The terminal ID is also text, written through getBytes() like 9F16 and 9F4E.
            t = new TLV(PaymentTags.TERMINAL_IDENTIFICATION, mTerminalID_9F1C.getBytes());
            m.put(PaymentTags.TERMINAL_IDENTIFICATION, t);
        }

        if (!"".equals(mTerminalType_9F35)) {
            t = new TLV(PaymentTags.TERMINAL_TYPE, hexToBytes(mTerminalType_9F35));
            m.put(PaymentTags.TERMINAL_TYPE, t);
        }

        if (!"".equals(mTerminalActionCodeDefault_DF8120)) {
            t = new TLV(PaymentTags.TERMINAL_ACTION_CODE_DEFAULT, hexToBytes(mTerminalActionCodeDefault_DF8120));
            m.put(PaymentTags.TERMINAL_ACTION_CODE_DEFAULT, t);
        }

        if (!"".equals(mTerminalActionCodeDenial_DF8121)) {
            t = new TLV(PaymentTags.TERMINAL_ACTION_CODE_DENIAL, hexToBytes(mTerminalActionCodeDenial_DF8121));
            m.put(PaymentTags.TERMINAL_ACTION_CODE_DENIAL, t);
        }

        if (!"".equals(mTerminalActionCodeOnline_DF8122)) {
            t = new TLV(PaymentTags.TERMINAL_ACTION_CODE_ONLINE, hexToBytes(mTerminalActionCodeOnline_DF8122));
            m.put(PaymentTags.TERMINAL_ACTION_CODE_ONLINE, t);
        }

        // Emitted alongside 1F60 above. Both fields hold the same value whenever they were last
        // set through either kernel ID setter.
        if (!"".equals(mKernelID_DF810C)) {
            t = new TLV(PaymentTags.KERNEL_ID, hexToBytes(mKernelID_DF810C));
            m.put(PaymentTags.KERNEL_ID, t);
        }

        // From here on the value is handled as hex text: it is logged, extended with mExtraTags
        // and decoded by hexToBytes two digits per byte.
        String tlvString = TlvUtil.getTlvString(m);
        // Logged before mExtraTags is appended, so the log line shows only the tags built from the
        // fields. It goes through LogUtil.e under the "FTSDK" tag.
        LogUtil.e("FTSDK", "Mastercard azTrans " + tlvString);
        // mExtraTags is joined as text, so it has to hold whole bytes in hex. If the combined
        // length is odd, hexToBytes puts a 0 at the front of the whole string and every byte after
        // it shifts by one nibble. A null mExtraTags appends nothing.
        tlvString = tlvString + (mExtraTags == null ? "" : mExtraTags);
        return hexToBytes(tlvString);
    }

    /**
     * Decodes hex text into bytes two digits at a time. Null yields the one-byte array {0}, and ""
     * yields an empty array. An odd length gets a leading 0, so "ABC" becomes "0ABC" and then
     * {0x0A, 0xBC}. Characters outside 0-9 and A-F are not rejected: getValue turns them into
     * out-of-range numbers that are OR-ed into the byte.
     */
    private byte[] hexToBytes(String hexString) {
        if (hexString == null) return new byte[]{0};
        if ((hexString.length() % 2) == 1) {
            hexString = "0" + hexString;
        }
        // Upper-casing lets getValue deal only with 'A' to 'F', so "9f06" decodes to 0x9F 0x06
        // exactly like "9F06".
        hexString = hexString.toUpperCase();
        final int len = hexString.length() / 2;
        final byte[] dest = new byte[len];
        final char[] values = hexString.toCharArray();
        for (int i = 0; i < len; i += 1) {
            // The first digit of each pair goes into the high nibble. For "9F", (9 << 4) | 15 =
            // 159, which the byte cast stores as -97, the bit pattern 0x9F.
            dest[i] = (byte) ((getValue(values[i * 2 + 0]) << 4) |
                    getValue(values[i * 2 + 1]));
        }
        return dest;
    }

    // Nibble value of an upper-case hex digit; no validation of other characters.
    private static int getValue(char c) {
        // Digits map to 0 to 9 by subtracting '0'. Anything above '9' is treated as a letter, so
        // 'A' gives 10 and 'F' gives 'F' - 'A' + 10 = 15.
        if (c <= '9') {
            return c - '0';
        }
        return c - 'A' + 10;
    }

    /**
     * Stores whatever BytesUtils.parseTypes returns for val with "," as the separator argument,
     * replacing any bitmap set earlier. initCMastercardBean does not use this path and stores a
     * 1F62 value unchanged.
     */
    public void setTransTypeGroup_1F62(String val) {
        String typeGroup = BytesUtils.parseTypes(val, ",");
        mTransTypeBitmap_1F62 = typeGroup;
    }


    /**
     * Left-pads the decimal form of the limit with zeros to 12 characters, so 25000 becomes
     * "000000025000", which toTlvByteArray writes as six bytes. A limit of 10^12 or more has 13 or
     * more digits, and the method then returns without touching the field, so the previous value
     * stays in place.
     */
    public void setmCVMRequiredLimit_DF8126(long Limit) {
        String strLimit = String.valueOf(Limit);
        if (strLimit.length() > 12)
            return;
        String strZero = "";
        // strLimit is not reassigned until after the loop, so the bound 12 - length stays fixed
        // while the zeros are appended.
        for (int i = 0; i < (12 - strLimit.length()); i++) {
            strZero = strZero + '0';
        }

        strLimit = strZero + strLimit;
        mCVMRequiredLimit_DF8126 = strLimit;
    }

    /**
     * Uses the same 12-digit padding and the same silent return for more than 12 digits as the
     * DF8126 long setter. The parameter hides the field of the same name, which is why the
     * assignment needs this.
     */
    public void setmReaderContactlessFloorLimit_DF8123(long mReaderContactlessFloorLimit_DF8123) {
        String strLimit = String.valueOf(mReaderContactlessFloorLimit_DF8123);
        if (strLimit.length() > 12)
            return;
        String strZero = "";
        for (int i = 0; i < (12 - strLimit.length()); i++) {
            strZero = strZero + '0';
        }

        strLimit = strZero + strLimit;
        this.mReaderContactlessFloorLimit_DF8123 = strLimit;
    }

    /**
     * Same padding rule. A limit of 0 becomes "000000000000", which is not "" and so is still
     * emitted by toTlvByteArray as six zero bytes.
     */
    public void setmNoOndeviceCVMTransactionLimit_DF8124(long mNoOndeviceCVMTransactionLimit_DF8124) {
        String strLimit = String.valueOf(mNoOndeviceCVMTransactionLimit_DF8124);
        if (strLimit.length() > 12)
            return;
        String strZero = "";
        for (int i = 0; i < (12 - strLimit.length()); i++) {
            strZero = strZero + '0';
        }

        strLimit = strZero + strLimit;
        this.mNoOndeviceCVMTransactionLimit_DF8124 = strLimit;
    }

    /**
     * Same padding rule: 999999999999 fills exactly 12 digits and is stored without padding, while
     * 1000000000000 is dropped.
     */
    public void setmOndeviceCVMTransactionLimit_DF8125(long mOndeviceCVMTransactionLimit_DF8125) {
        String strLimit = String.valueOf(mOndeviceCVMTransactionLimit_DF8125);
        if (strLimit.length() > 12)
            return;
        String strZero = "";
        for (int i = 0; i < (12 - strLimit.length()); i++) {
            strZero = strZero + '0';
        }

        strLimit = strZero + strLimit;
        this.mOndeviceCVMTransactionLimit_DF8125 = strLimit;
    }

    /**
     * Same padding rule for the 9F1B field. The String overload further down stores text without
     * padding, so the two setters can leave values of different lengths for the same tag.
     */
    public void setmTerminalFloorLimit_9F1B(long mTerminalFloorLimit_9F1B) {

        String strLimit = String.valueOf(mTerminalFloorLimit_9F1B);
        if (strLimit.length() > 12)
            return;
        String strZero = "";
        for (int i = 0; i < (12 - strLimit.length()); i++) {
            strZero = strZero + '0';
        }

        strLimit = strZero + strLimit;
        this.mTerminalFloorLimit_9F1B = strLimit;
    }

    // Getters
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

    public String getmCVMCapability_NotRequired_DF8119() {
        return mCVMCapability_NotRequired_DF8119;
    }

    public String getmCVMCapability_Required_DF8118() {
        return mCVMCapability_Required_DF8118;
    }

    /**
     * Holds 12 zero-padded digits when the long setter was used last, otherwise the text passed to
     * the String setter or to initCMastercardBean.
     */
    public String getmCVMRequiredLimit_DF8126() {
        return mCVMRequiredLimit_DF8126;
    }

    public String getmCardDataInputCapability_DF8117() {
        return mCardDataInputCapability_DF8117;
    }

    public String getmDefaultUDOL_DF811A() {
        return mDefaultUDOL_DF811A;
    }

    /**
     * Returns null if setmExtraTags was last given null. toTlvByteArray treats that case the same
     * as "".
     */
    public String getmExtraTags() {
        return mExtraTags;
    }

    public String getmIFDSerial_9F1E() {
        return mIFDSerial_9F1E;
    }

    public String getmKernelConfiguration_DF811B() {
        return mKernelConfiguration_DF811B;
    }

    /**
     * Returns the same value as getmKernelID_DF810C whenever the last write went through either
     * kernel ID setter.
     */
    public String getmKernelID_1F60() {
        return mKernelID_1F60;
    }

    public String getmKernelID_DF810C() {
        return mKernelID_DF810C;
    }

    public String getmMagStripeApplicationVersionNumber_9F6D() {
        return mMagStripeApplicationVersionNumber_9F6D;
    }

    public String getmMagStripeCVMCapabilityCVMRequired_DF811E() {
        return mMagStripeCVMCapabilityCVMRequired_DF811E;
    }

    public String getmMagStripeCVMCapabilityNoCVMRequired_DF812C() {
        return mMagStripeCVMCapabilityNoCVMRequired_DF812C;
    }

    public String getmMaxLifetimeofTornTransactionLogRecord_DF811C() {
        return mMaxLifetimeofTornTransactionLogRecord_DF811C;
    }

    public String getmMaxNumberofTornTransactionLogRecords_DF811D() {
        return mMaxNumberofTornTransactionLogRecords_DF811D;
    }

    public String getmMerchantCategoryCode_9F15() {
        return mMerchantCategoryCode_9F15;
    }

    /**
     * Returns the text form, which toTlvByteArray writes as character bytes rather than decoding
     * it as hex.
     */
    public String getmMerchantID_9F16() {
        return mMerchantID_9F16;
    }

    public String getmMerchantNameLocation_9F4E() {
        return mMerchantNameLocation_9F4E;
    }

    public String getmNoOndeviceCVMTransactionLimit_DF8124() {
        return mNoOndeviceCVMTransactionLimit_DF8124;
    }

    public String getmOndeviceCVMTransactionLimit_DF8125() {
        return mOndeviceCVMTransactionLimit_DF8125;
    }

    public String getmReaderContactlessFloorLimit_DF8123() {
        return mReaderContactlessFloorLimit_DF8123;
    }

    public String getmSecurityCapability_DF811F() {
        return mSecurityCapability_DF811F;
    }

    public String getmTerminalActionCodeDefault_DF8120() {
        return mTerminalActionCodeDefault_DF8120;
    }

    public String getmTerminalActionCodeDenial_DF8121() {
        return mTerminalActionCodeDenial_DF8121;
    }

    public String getmTerminalActionCodeOnline_DF8122() {
        return mTerminalActionCodeOnline_DF8122;
    }

    public String getmTerminalCapabilities_9F33() {
        return mTerminalCapabilities_9F33;
    }

    public String getmTerminalCountryCode_9F1A() {
        return mTerminalCountryCode_9F1A;
    }

    /**
     * Holds either the 12-digit padded form from the long setter or the unpadded text from the
     * String setter, depending on which ran last.
     */
    public String getmTerminalFloorLimit_9F1B() {
        return mTerminalFloorLimit_9F1B;
    }

    public String getmTerminalID_9F1C() {
        return mTerminalID_9F1C;
    }

    public String getmTerminalType_9F35() {
        return mTerminalType_9F35;
    }

    public String getmTransCurrencyCode_5F2A() {
        return mTransCurrencyCode_5F2A;
    }

    public String getmTransCurrencyExponent_5F36() {
        return mTransCurrencyExponent_5F36;
    }

    /**
     * Holds the text given to setmTransTypeBitmap_1F62 or initCMastercardBean, or the result of
     * setTransTypeGroup_1F62, whichever ran last.
     */
    public String getmTransTypeBitmap_1F62() {
        return mTransTypeBitmap_1F62;
    }

    public String getmTransType_9C() {
        return mTransType_9C;
    }

    // Setters

    public void setmExtraTags(String mExtraTags) {
        // Stores the string as given and appends it as hex at the end of toTlvByteArray. Setting
        // it to null appends nothing.
        this.mExtraTags = mExtraTags;
    }

    /**
     * Stored as given and decoded as hex by toTlvByteArray. Setting "" removes the tag from the
     * output, and null turns it into a single 00 byte.
     */
    public void setmAID_9F06(String mAID_9F06) {
        this.mAID_9F06 = mAID_9F06;
    }

    /**
     * Writes both kernel ID fields so that 1F60 and DF810C stay equal. Setting "" through either
     * setter removes both tags from toTlvByteArray's output.
     */
    public void setmKernelID_1F60(String mKernelID_1F60) {
        this.mKernelID_1F60 = mKernelID_1F60;
        mKernelID_DF810C = mKernelID_1F60;
    }

    /**
     * Mirror of setmKernelID_1F60: whichever of the two setters runs last decides the value under
     * both tags.
     */
    public void setmKernelID_DF810C(String mKernelID_DF810C) {
        this.mKernelID_DF810C = mKernelID_DF810C;
        mKernelID_1F60 = mKernelID_DF810C;
    }

    public void setmTransType_9C(String mTransType_9C) {
        this.mTransType_9C = mTransType_9C;
    }

    /**
     * Stores the bitmap text as given, with no conversion, unlike setTransTypeGroup_1F62.
     */
    public void setmTransTypeBitmap_1F62(String mTransTypeBitmap_1F62) {
        this.mTransTypeBitmap_1F62 = mTransTypeBitmap_1F62;
    }

    public void setmASI_1F14(String mASI_1F14) {
        this.mASI_1F14 = mASI_1F14;
    }

    public void setmTransCurrencyCode_5F2A(String mTransCurrencyCode_5F2A) {
        this.mTransCurrencyCode_5F2A = mTransCurrencyCode_5F2A;
    }

    public void setmTransCurrencyExponent_5F36(String mTransCurrencyExponent_5F36) {
        this.mTransCurrencyExponent_5F36 = mTransCurrencyExponent_5F36;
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

    public void setmCVMCapability_NotRequired_DF8119(String mCVMCapability_NotRequired_DF8119) {
        this.mCVMCapability_NotRequired_DF8119 = mCVMCapability_NotRequired_DF8119;
    }

    public void setmCVMCapability_Required_DF8118(String mCVMCapability_Required_DF8118) {
        this.mCVMCapability_Required_DF8118 = mCVMCapability_Required_DF8118;
    }

    /**
     * Stores the text unchanged, without the 12-digit padding of the long overload, so "1500" is
     * encoded as the two bytes 0x15 0x00.
     */
    public void setmCVMRequiredLimit_DF8126(String mCVMRequiredLimit_DF8126) {
        this.mCVMRequiredLimit_DF8126 = mCVMRequiredLimit_DF8126;
    }

    public void setmCardDataInputCapability_DF8117(String mCardDataInputCapability_DF8117) {
        this.mCardDataInputCapability_DF8117 = mCardDataInputCapability_DF8117;
    }

    public void setmDefaultUDOL_DF811A(String mDefaultUDOL_DF811A) {
        this.mDefaultUDOL_DF811A = mDefaultUDOL_DF811A;
    }

    /**
     * Text field: toTlvByteArray writes these characters as bytes rather than decoding them as
     * hex.
     */
    public void setmIFDSerial_9F1E(String mIFDSerial_9F1E) {
        this.mIFDSerial_9F1E = mIFDSerial_9F1E;
    }

    public void setmKernelConfiguration_DF811B(String mKernelConfiguration_DF811B) {
        this.mKernelConfiguration_DF811B = mKernelConfiguration_DF811B;
    }

    public void setmMagStripeApplicationVersionNumber_9F6D(String mMagStripeApplicationVersionNumber_9F6D) {
        this.mMagStripeApplicationVersionNumber_9F6D = mMagStripeApplicationVersionNumber_9F6D;
    }

    public void setmMagStripeCVMCapabilityCVMRequired_DF811E(String mMagStripeCVMCapabilityCVMRequired_DF811E) {
        this.mMagStripeCVMCapabilityCVMRequired_DF811E = mMagStripeCVMCapabilityCVMRequired_DF811E;
    }

    public void setmMagStripeCVMCapabilityNoCVMRequired_DF812C(String mMagStripeCVMCapabilityNoCVMRequired_DF812C) {
        this.mMagStripeCVMCapabilityNoCVMRequired_DF812C = mMagStripeCVMCapabilityNoCVMRequired_DF812C;
    }

    public void setmMaxLifetimeofTornTransactionLogRecord_DF811C(String mMaxLifetimeofTornTransactionLogRecord_DF811C) {
        this.mMaxLifetimeofTornTransactionLogRecord_DF811C = mMaxLifetimeofTornTransactionLogRecord_DF811C;
    }

    public void setmMaxNumberofTornTransactionLogRecords_DF811D(String mMaxNumberofTornTransactionLogRecords_DF811D) {
        this.mMaxNumberofTornTransactionLogRecords_DF811D = mMaxNumberofTornTransactionLogRecords_DF811D;
    }

    public void setmMerchantCategoryCode_9F15(String mMerchantCategoryCode_9F15) {
        this.mMerchantCategoryCode_9F15 = mMerchantCategoryCode_9F15;
    }

    /**
     * Text field, written by toTlvByteArray as the raw bytes of its characters.
     */
    public void setmMerchantID_9F16(String mMerchantID_9F16) {
        this.mMerchantID_9F16 = mMerchantID_9F16;
    }

    /**
     * Text field, written by toTlvByteArray as the raw bytes of its characters.
     */
    public void setmMerchantNameLocation_9F4E(String mMerchantNameLocation_9F4E) {
        this.mMerchantNameLocation_9F4E = mMerchantNameLocation_9F4E;
    }

    /**
     * Unpadded String form. The long overload above produces the 12-digit form instead.
     */
    public void setmNoOndeviceCVMTransactionLimit_DF8124(String mNoOndeviceCVMTransactionLimit_DF8124) {
        this.mNoOndeviceCVMTransactionLimit_DF8124 = mNoOndeviceCVMTransactionLimit_DF8124;
    }

    /**
     * Unpadded String form. The long overload above produces the 12-digit form instead.
     */
    public void setmOndeviceCVMTransactionLimit_DF8125(String mOndeviceCVMTransactionLimit_DF8125) {
        this.mOndeviceCVMTransactionLimit_DF8125 = mOndeviceCVMTransactionLimit_DF8125;
    }

    /**
     * Unpadded String form. The long overload above produces the 12-digit form instead.
     */
    public void setmReaderContactlessFloorLimit_DF8123(String mReaderContactlessFloorLimit_DF8123) {
        this.mReaderContactlessFloorLimit_DF8123 = mReaderContactlessFloorLimit_DF8123;
    }

    public void setmSecurityCapability_DF811F(String mSecurityCapability_DF811F) {
        this.mSecurityCapability_DF811F = mSecurityCapability_DF811F;
    }

    public void setmTerminalActionCodeDefault_DF8120(String mTerminalActionCodeDefault_DF8120) {
        this.mTerminalActionCodeDefault_DF8120 = mTerminalActionCodeDefault_DF8120;
    }

    public void setmTerminalActionCodeDenial_DF8121(String mTerminalActionCodeDenial_DF8121) {
        this.mTerminalActionCodeDenial_DF8121 = mTerminalActionCodeDenial_DF8121;
    }

    public void setmTerminalActionCodeOnline_DF8122(String mTerminalActionCodeOnline_DF8122) {
        this.mTerminalActionCodeOnline_DF8122 = mTerminalActionCodeOnline_DF8122;
    }

    public void setmTerminalCapabilities_9F33(String mTerminalCapabilities_9F33) {
        this.mTerminalCapabilities_9F33 = mTerminalCapabilities_9F33;
    }

    public void setmTerminalCountryCode_9F1A(String mTerminalCountryCode_9F1A) {
        this.mTerminalCountryCode_9F1A = mTerminalCountryCode_9F1A;
    }

    /**
     * String form of the 9F1B limit, stored without padding. An odd-length value such as "500" is
     * padded by hexToBytes to "0500", which gives 0x05 0x00.
     */
    public void setmTerminalFloorLimit_9F1B(String mTerminalFloorLimit_9F1B) {
        this.mTerminalFloorLimit_9F1B = mTerminalFloorLimit_9F1B;
    }

    /**
     * Text field, written by toTlvByteArray as character bytes like the merchant ID and name.
     */
    public void setmTerminalID_9F1C(String mTerminalID_9F1C) {
        this.mTerminalID_9F1C = mTerminalID_9F1C;
    }

    public void setmTerminalType_9F35(String mTerminalType_9F35) {
        this.mTerminalType_9F35 = mTerminalType_9F35;
    }
}
