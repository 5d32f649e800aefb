/*
 * Holds a set of payment-terminal parameters as hex strings, one field per tag, and packs them
 * into a single TLV byte array. Callers fill the fields through the setters, through the long
 * setters that zero-pad amounts to 12 digits, or through initCJCBBean, which maps a tag ID string
 * to the matching setter. toTlvByteArray then takes each non-empty field, hex-decodes it into a
 * TLV keyed by its PaymentTags constant, and turns the map into one hex string with TlvUtil. It
 * appends ExtraTags to that string and decodes the whole result into bytes. An empty string marks
 * a tag as absent, so it is left out of the output.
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
 * Every tag field starts as "", and toTlvByteArray treats "" as "not configured". Fields are
 * protected, so a subclass can write them directly and bypass the setters. The class is
 * Serializable, so the field set also defines its serialized form.
 */
public class CJCBBean implements Serializable {


    //Application Selection Indicator
    protected String ASI_1F14 = "";

    //Transaction Type
    protected String TransType_9C = "";

    //Transaction Type Bitmap
    protected String TransTypeBitmap_1F62 = "";

    //Kernal ID
    protected String KernelID_1F60 = "";

    //AcquirerID
    protected String AcquirerID_9F01 = "";

    //Application Identifier (AID) - terminal
    protected String AID_9F06 = "";


    //Interface Device Serial Number
    protected String IFDSerial_9F1E = "";

    //App Version Number
    protected String AppVersionNumber_9F09 = "";

    //Terminal Type
    protected String TerminalType_9F35 = "";

    //Transaction Currency Code
    protected String TransCurrencyCode_5F2A = "";

    //Terminal Action Code-Default
    protected String TerminalActionCodeDefault_1F04 = "";

    //Action Code-Denial
    protected String TerminalActionCodeDenial_1F05 = "";

    //Terminal Action Code-Online
    protected String TerminalActionCodeOnline_1F06 = "";

    //Merchant Category Code
    protected String MerchantCategoryCode_9F15 = "";

    /**Terminal Country Code*/
    protected String TerminalCountryCode_9F1A = "";

    /**Merchant Name and Location*/
    protected String MerchantNameLocation_9F4E = "";

    /**Transaction Currency Exponent*/
    protected String TransCurrencyExponent_5F36 = "";

    /**Maximum Target Percentage to be used for Biased Random Selection*/
    protected String MaxTargetPercentBiasedRandSelection_1F07 = "";

    /**Target Percentage to be used for Biased Random Selection*/
    protected String TargetPercentBiasedRandSelection_1F08 = "";

    /**Threshold Value for Biased Random Selection*/
    protected String ThresholdValueBiasedRandSelection_1F09 = "";


    /**Combination Options*/
    protected String CombinationOptions_1F39 = "";

    /**Static Terminal Interchange Profile*/
    protected String StaticTerminalInterchangeProfile_1F3A = "";


    //Terminal Floor Limit
    protected String TerminalFloorLimit_9F1B = "";

    //Reader Contactless Floor Limit
    protected String ReaderContactlessFloorLimit_DF8123 = "";

    //Reader CVM Required Limit
    protected String CVMRequiredLimit_DF8126 = "";

    //Reader Contactless Transaction Limit
    protected String ReaderContactlessTransactionLimit_DF8124 = "";

    //Removal Timeout
    protected String RemovalTimeout_1F27 = "";

    //Extended Selection Support Flag
    protected String ExtendedSelectionSupportFlag_1F38 = "";

    //额外标签,存放在TLV 字符串之后,收尾必须是偶数个,否则 tansTlv弄不出来
    protected String ExtraTags = "";

    /**
     * The getters return the stored strings as they are. Nothing is decoded or padded on the way
     * out, so a value read here is exactly what a setter or initCJCBBean stored.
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

    public String getAppVersionNumber_9F09() {
        return AppVersionNumber_9F09;
    }

    public String getCVMRequiredLimit_DF8126() {
        return CVMRequiredLimit_DF8126;
    }

    public String getCombinationOptions_1F39() {
        return CombinationOptions_1F39;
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

    public String getMaxTargetPercentBiasedRandSelection_1F07() {
        return MaxTargetPercentBiasedRandSelection_1F07;
    }

    public String getMerchantCategoryCode_9F15() {
        return MerchantCategoryCode_9F15;
    }

    public String getMerchantNameLocation_9F4E() {
        return MerchantNameLocation_9F4E;
    }

    public String getReaderContactlessFloorLimit_DF8123() {
        return ReaderContactlessFloorLimit_DF8123;
    }

    public String getReaderContactlessTransactionLimit_DF8124() {
        return ReaderContactlessTransactionLimit_DF8124;
    }

    public String getRemovalTimeout_1F27() {
        return RemovalTimeout_1F27;
    }

    public String getStaticTerminalInterchangeProfile_1F3A() {
        return StaticTerminalInterchangeProfile_1F3A;
    }

    public String getTargetPercentBiasedRandSelection_1F08() {
        return TargetPercentBiasedRandSelection_1F08;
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

    public String getThresholdValueBiasedRandSelection_1F09() {
        return ThresholdValueBiasedRandSelection_1F09;
    }

    public String getTransCurrencyCode_5F2A() {
        return TransCurrencyCode_5F2A;
    }

    public String getTransCurrencyExponent_5F36() {
        return TransCurrencyExponent_5F36;
    }

    public String getTransTypeBitmap_1F62() {
        return TransTypeBitmap_1F62;
    }

    public String getTransType_9C() {
        return TransType_9C;
    }

    /**
     * The String setters store their argument unchanged, with no hex or length check. Passing ""
     * removes the tag from toTlvByteArray's output. Passing null does not remove it, because the
     * emptiness check compares against "" only.
     */
    public void setAID_9F06(String AID_9F06) {
        this.AID_9F06 = AID_9F06;
    }

    public void setASI_1F14(String ASI_1F14) {
        this.ASI_1F14 = ASI_1F14;
    }

    public void setAcquirerID_9F01(String acquirerID_9F01) {
        AcquirerID_9F01 = acquirerID_9F01;
    }

    public void setAppVersionNumber_9F09(String appVersionNumber_9F09) {
        AppVersionNumber_9F09 = appVersionNumber_9F09;
    }

    public void setCVMRequiredLimit_DF8126(String CVMRequiredLimit_DF8126) {
        this.CVMRequiredLimit_DF8126 = CVMRequiredLimit_DF8126;
    }

    public void setCombinationOptions_1F39(String combinationOptions_1F39) {
        CombinationOptions_1F39 = combinationOptions_1F39;
    }

    public void setExtendedSelectionSupportFlag_1F38(String extendedSelectionSupportFlag_1F38) {
        ExtendedSelectionSupportFlag_1F38 = extendedSelectionSupportFlag_1F38;
    }

    /**
     * ExtraTags is appended as raw text after the generated TLV string and is decoded together
     * with it. It must therefore already be complete TLV encoding in hex. A null value is
     * tolerated and contributes nothing.
     */
    public void setExtraTags(String ExtraTags) {
        this.ExtraTags = ExtraTags;
    }

    public void setIFDSerial_9F1E(String IFDSerial_9F1E) {
        this.IFDSerial_9F1E = IFDSerial_9F1E;
    }

    public void setKernelID_1F60(String kernelID_1F60) {
        KernelID_1F60 = kernelID_1F60;
    }

    public void setMaxTargetPercentBiasedRandSelection_1F07(String maxTargetPercentBiasedRandSelection_1F07) {
        MaxTargetPercentBiasedRandSelection_1F07 = maxTargetPercentBiasedRandSelection_1F07;
    }

    public void setMerchantCategoryCode_9F15(String merchantCategoryCode_9F15) {
        MerchantCategoryCode_9F15 = merchantCategoryCode_9F15;
    }

    public void setMerchantNameLocation_9F4E(String merchantNameLocation_9F4E) {
        MerchantNameLocation_9F4E = merchantNameLocation_9F4E;
    }

    public void setReaderContactlessFloorLimit_DF8123(String readerContactlessFloorLimit_DF8123) {
        ReaderContactlessFloorLimit_DF8123 = readerContactlessFloorLimit_DF8123;
    }

    public void setReaderContactlessTransactionLimit_DF8124(String readerContactlessTransactionLimit_DF8124) {
        ReaderContactlessTransactionLimit_DF8124 = readerContactlessTransactionLimit_DF8124;
    }

    public void setRemovalTimeout_1F27(String RemovalTimeout_1F27) {
        this.RemovalTimeout_1F27 = RemovalTimeout_1F27;
    }

    public void setStaticTerminalInterchangeProfile_1F3A(String staticTerminalInterchangeProfile_1F3A) {
        StaticTerminalInterchangeProfile_1F3A = staticTerminalInterchangeProfile_1F3A;
    }

    public void setTargetPercentBiasedRandSelection_1F08(String targetPercentBiasedRandSelection_1F08) {
        TargetPercentBiasedRandSelection_1F08 = targetPercentBiasedRandSelection_1F08;
    }

    public void setTerminalActionCodeDefault_1F04(String terminalActionCodeDefault_1F04) {
        TerminalActionCodeDefault_1F04 = terminalActionCodeDefault_1F04;
    }

    public void setTerminalActionCodeDenial_1F05(String terminalActionCodeDenial_1F05) {
        TerminalActionCodeDenial_1F05 = terminalActionCodeDenial_1F05;
    }

    public void setTerminalActionCodeOnline_1F06(String terminalActionCodeOnline_1F06) {
        TerminalActionCodeOnline_1F06 = terminalActionCodeOnline_1F06;
    }

    public void setTerminalCountryCode_9F1A(String terminalCountryCode_9F1A) {
        TerminalCountryCode_9F1A = terminalCountryCode_9F1A;
    }

    public void setTerminalFloorLimit_9F1B(String terminalFloorLimit_9F1B) {
        TerminalFloorLimit_9F1B = terminalFloorLimit_9F1B;
    }

    public void setTerminalType_9F35(String terminalType_9F35) {
        TerminalType_9F35 = terminalType_9F35;
    }

    public void setThresholdValueBiasedRandSelection_1F09(String thresholdValueBiasedRandSelection_1F09) {
        ThresholdValueBiasedRandSelection_1F09 = thresholdValueBiasedRandSelection_1F09;
    }

    public void setTransCurrencyCode_5F2A(String transCurrencyCode_5F2A) {
        TransCurrencyCode_5F2A = transCurrencyCode_5F2A;
    }

    public void setTransCurrencyExponent_5F36(String transCurrencyExponent_5F36) {
        TransCurrencyExponent_5F36 = transCurrencyExponent_5F36;
    }

    public void setTransTypeBitmap_1F62(String transTypeBitmap_1F62) {
        TransTypeBitmap_1F62 = transTypeBitmap_1F62;
    }

    public void setTransType_9C(String transType_9C) {
        TransType_9C = transType_9C;
    }

    /**
     * 传入格式 09,01,02
     */
    public void setTransTypeGroup_1F62(String transTypeBitmap) {
        // Takes a comma-separated list such as "09,01,02" and stores whatever
        // BytesUtils.parseTypes returns in the same field that setTransTypeBitmap_1F62 writes. The
        // last of the two calls wins. toTlvByteArray later hex-decodes that result.
        this.TransTypeBitmap_1F62 = BytesUtils.parseTypes(transTypeBitmap,",");
    }


    /**
     * Leaves every field at "", so toTlvByteArray on a fresh instance yields only whatever
     * ExtraTags holds.
     */
    public CJCBBean() {

    }

    /**
     * Sets only the terminal AID. All other tags stay empty until set separately.
     */
    public CJCBBean(String AID) {
        this.AID_9F06 = AID;

    }

    //十六进制字符串转字节数组,奇数长度时前面补 0
    private byte[] hexToBytes(String hex){
        // A null string becomes one zero byte rather than an empty array. A null field that
        // reaches this method therefore still produces a one-byte value.
        if(hex == null){
            return new byte[]{0x00};
        }

        // Pads on the left so the digits pair up from the right. For example, "123" becomes
        // "0123", which decodes to bytes 01 23.
        if((hex.length()%2) == 1){
            hex = "0" + hex;
        }
        // The letter arithmetic below assumes 'A' to 'F'. Upper-casing first lets lowercase input
        // such as "9f" decode to the same byte as "9F".
        hex = hex.toUpperCase();
        // Each pair of characters yields one byte. The index i advances two characters for every
        // byte j written.
        byte [] bArray = new byte[hex.length()/2];
        int i = 0;
        int j = 0;
        while(j < bArray.length)
        {
            // A character at or below '9' (0x39) is a digit, so subtracting 0x30 gives 0 to 9.
            // Otherwise subtracting 0x37 maps 'A' (0x41) to 10 through 'F' (0x46) to 15.
            int a = (hex.charAt(i) <= 0x39)?(hex.charAt(i)-0x30):(hex.charAt(i)-0x37);
            // The first character of the pair becomes the high nibble.
            a = a<<4;
            i++;
            int b = (hex.charAt(i) <= 0x39)?(hex.charAt(i)-0x30):(hex.charAt(i)-0x37);
            i++;
            // Combines the two nibbles. For example, "9F" gives a = 9 << 4 = 0x90 and b = 0x46 -
            // 0x37 = 15, so the byte is 0x90 | 0x0F = 0x9F.
            bArray[j] = (byte)(a|b);
            j++;
        }
        return bArray;
    }

    /**
     * 将 tlv 集合转换成字节数组,末尾追加 ExtraTags
     */
    public byte[] toTlvByteArray(){
        // Keyed by tag, so each tag appears at most once. A HashMap keeps no insertion order, so
        // the order of the blocks below does not set the order of tags in the output.
        Map<ITag, TLV> tlvMap = new HashMap<>();

        // Each block adds its tag only when the field is not "". Most fields hold hex and go
        // through hexToBytes.
        if(!"".equals(this.ASI_1F14)){
            byte [] value=  hexToBytes(this.ASI_1F14);
            TLV tlv = new TLV(PaymentTags.FT_APPLICATION_SELECTION_INDICATOR,value);
            tlvMap.put(PaymentTags.FT_APPLICATION_SELECTION_INDICATOR,tlv);
        }
        if(!"".equals(this.TransType_9C)){
            byte [] value=  hexToBytes(this.TransType_9C);
            TLV tlv = new TLV(PaymentTags.TRANSACTION_TYPE,value);
            tlvMap.put(PaymentTags.TRANSACTION_TYPE,tlv);
        }
        if(!"".equals(this.TransTypeBitmap_1F62)){
            byte [] value=   hexToBytes(this.TransTypeBitmap_1F62);
            TLV tlv = new TLV(PaymentTags.FT_TRANS_TYPE_BITMAP,value);
            tlvMap.put(PaymentTags.FT_TRANS_TYPE_BITMAP,tlv);
        }
        if(!"".equals(this.KernelID_1F60)){
            byte [] value=   hexToBytes(this.KernelID_1F60);
            TLV tlv = new TLV(PaymentTags.FT_KERNAL_ID,value);
            tlvMap.put(PaymentTags.FT_KERNAL_ID,tlv);
        }
        if(!"".equals(this.AID_9F06)){
            byte [] value=   hexToBytes(this.AID_9F06);
            TLV tlv = new TLV(PaymentTags.AID_TERMINAL,value);
            tlvMap.put(PaymentTags.AID_TERMINAL,tlv);
        }
        if(!"".equals(this.TransCurrencyCode_5F2A)){
            byte [] value=   hexToBytes(this.TransCurrencyCode_5F2A);
            TLV tlv = new TLV(PaymentTags.TRANSACTION_CURRENCY_CODE,value);
            tlvMap.put(PaymentTags.TRANSACTION_CURRENCY_CODE,tlv);
        }
        if(!"".equals(this.TransCurrencyExponent_5F36)){
            byte [] value=   hexToBytes(this.TransCurrencyExponent_5F36);
            TLV tlv = new TLV(PaymentTags.TRANSACTION_CURRENCY_EXP,value);
            tlvMap.put(PaymentTags.TRANSACTION_CURRENCY_EXP,tlv);
        }
        if(!"".equals(this.AcquirerID_9F01)){
            byte [] value=   hexToBytes(this.AcquirerID_9F01);
            TLV tlv = new TLV(PaymentTags.ACQUIRER_IDENTIFIER,value);
            tlvMap.put(PaymentTags.ACQUIRER_IDENTIFIER,tlv);
        }
        if(!"".equals(this.IFDSerial_9F1E)){
            // The serial number is stored as plain characters, not hex. String.getBytes encodes
            // them with the platform default charset.
            byte [] value=   this.IFDSerial_9F1E.getBytes();
            TLV tlv = new TLV(PaymentTags.INTERFACE_DEVICE_SERIAL_NUMBER,value);
            tlvMap.put(PaymentTags.INTERFACE_DEVICE_SERIAL_NUMBER,tlv);
        }
        if(!"".equals(this.TerminalType_9F35)){
            byte [] value=  hexToBytes(this.TerminalType_9F35);
            TLV tlv = new TLV(PaymentTags.TERMINAL_TYPE,value);
            tlvMap.put(PaymentTags.TERMINAL_TYPE,tlv);
        }
        if(!"".equals(this.TerminalCountryCode_9F1A)){
            byte [] value=  hexToBytes(this.TerminalCountryCode_9F1A);
            TLV tlv = new TLV(PaymentTags.TERMINAL_COUNTRY_CODE,value);
            tlvMap.put(PaymentTags.TERMINAL_COUNTRY_CODE,tlv);
        }
        if(!"".equals(this.MerchantNameLocation_9F4E)){
            // Like the serial number, the merchant name and location is taken as text and encoded
            // with getBytes, not hex-decoded.
            byte [] value=  this.MerchantNameLocation_9F4E.getBytes();
            TLV tlv = new TLV(PaymentTags.MERCHANT_NAME_AND_LOCATION,value);
            tlvMap.put(PaymentTags.MERCHANT_NAME_AND_LOCATION,tlv);
        }

        if(!"".equals(this.AppVersionNumber_9F09)){
            byte [] value=  hexToBytes(this.AppVersionNumber_9F09);
            TLV tlv = new TLV(PaymentTags.APP_VERSION_NUMBER_TERMINAL,value);
            tlvMap.put(PaymentTags.APP_VERSION_NUMBER_TERMINAL,tlv);
        }
        if(!"".equals(this.TerminalActionCodeDefault_1F04)){
            byte [] value=   hexToBytes(this.TerminalActionCodeDefault_1F04);
            TLV tlv = new TLV(PaymentTags.FT_TERMINAL_ACTION_CODE_DEFAULT,value);
            tlvMap.put(PaymentTags.FT_TERMINAL_ACTION_CODE_DEFAULT,tlv);
        }
        if(!"".equals(this.TerminalActionCodeDenial_1F05)){
            byte [] value=  hexToBytes(this.TerminalActionCodeDenial_1F05);
            TLV tlv = new TLV(PaymentTags.FT_TERMINAL_ACTION_CODE_DENIAL,value);
            tlvMap.put(PaymentTags.FT_TERMINAL_ACTION_CODE_DENIAL,tlv);
        }
        if(!"".equals(this.TerminalActionCodeOnline_1F06)){
            byte [] value=   hexToBytes(this.TerminalActionCodeOnline_1F06);
            TLV tlv = new TLV(PaymentTags.FT_TERMINAL_ACTION_CODE_ONLINE,value);
            tlvMap.put(PaymentTags.FT_TERMINAL_ACTION_CODE_ONLINE,tlv);
        }
        if(!"".equals(this.MerchantCategoryCode_9F15)){
            byte [] value=  hexToBytes(this.MerchantCategoryCode_9F15);
            TLV tlv = new TLV(PaymentTags.MERCHANT_CATEGORY_CODE,value);
            tlvMap.put(PaymentTags.MERCHANT_CATEGORY_CODE,tlv);
        }

        if(!"".equals(this.MaxTargetPercentBiasedRandSelection_1F07)){
            byte [] value=   hexToBytes(this.MaxTargetPercentBiasedRandSelection_1F07);
            TLV tlv = new TLV(PaymentTags.FT_MAXIMUM_TARGET_PERCENTAGE_TO_BE_USED_FOR_BIASED_RANDOM_SELECTION,value);
            tlvMap.put(PaymentTags.FT_MAXIMUM_TARGET_PERCENTAGE_TO_BE_USED_FOR_BIASED_RANDOM_SELECTION,tlv);
        }
        if(!"".equals(this.TargetPercentBiasedRandSelection_1F08)){
            byte [] value=  hexToBytes(this.TargetPercentBiasedRandSelection_1F08);
            TLV tlv = new TLV(PaymentTags.FT_TARGET_PERCENTAGE_TO_BE_USED_FOR_BIASED_RANDOM_SELECTION,value);
            tlvMap.put(PaymentTags.FT_TARGET_PERCENTAGE_TO_BE_USED_FOR_BIASED_RANDOM_SELECTION,tlv);
        }
        if(!"".equals(this.ThresholdValueBiasedRandSelection_1F09)){
            byte [] value= hexToBytes(this.ThresholdValueBiasedRandSelection_1F09);
            TLV tlv = new TLV(PaymentTags.FT_THRESHOLD_VALUE_FOR_BIASED_RANDOM_SELECTION,value);
            tlvMap.put(PaymentTags.FT_THRESHOLD_VALUE_FOR_BIASED_RANDOM_SELECTION,tlv);
        }
        if(!"".equals(this.CombinationOptions_1F39)){
            byte [] value=   hexToBytes(this.CombinationOptions_1F39);
            TLV tlv = new TLV(PaymentTags.FT_COMBINATION_OPTIONS,value);
            tlvMap.put(PaymentTags.FT_COMBINATION_OPTIONS,tlv);
        }

        if(!"".equals(this.StaticTerminalInterchangeProfile_1F3A)){
            byte [] value=  hexToBytes(this.StaticTerminalInterchangeProfile_1F3A);
            TLV tlv = new TLV(PaymentTags.FT_STATIC_TERMINAL_INTERCHANGE_PROFILE,value);
            tlvMap.put(PaymentTags.FT_STATIC_TERMINAL_INTERCHANGE_PROFILE,tlv);
        }
        // Amounts set through the long setters are 12 decimal digits. For example, "000000001500"
        // decodes to the six bytes 00 00 00 00 15 00, two digits per byte.
        if(!"".equals(this.TerminalFloorLimit_9F1B)){
            byte [] value= hexToBytes(this.TerminalFloorLimit_9F1B);
            TLV tlv = new TLV(PaymentTags.TERMINAL_FLOOR_LIMIT,value);
            tlvMap.put(PaymentTags.TERMINAL_FLOOR_LIMIT,tlv);
        }
        if(!"".equals(this.RemovalTimeout_1F27)){
            byte [] value=  hexToBytes(this.RemovalTimeout_1F27);
            TLV tlv = new TLV(PaymentTags.FT_REMOVAL_TIMEOUT,value);
            tlvMap.put(PaymentTags.FT_REMOVAL_TIMEOUT,tlv);
        }
        if(!"".equals(this.ExtendedSelectionSupportFlag_1F38)){
            byte [] value= hexToBytes(this.ExtendedSelectionSupportFlag_1F38);
            TLV tlv = new TLV(PaymentTags.FT_EXTENDED_SELECTION_SUPPORT_FLAG,value);
            tlvMap.put(PaymentTags.FT_EXTENDED_SELECTION_SUPPORT_FLAG,tlv);
        }
        if(!"".equals(this.ReaderContactlessFloorLimit_DF8123)){
            byte [] value=hexToBytes(this.ReaderContactlessFloorLimit_DF8123);
            TLV tlv = new TLV(PaymentTags.READER_CONTACTLESS_FLOOR_LIMIT,value);
            tlvMap.put(PaymentTags.READER_CONTACTLESS_FLOOR_LIMIT,tlv);
        }
        if(!"".equals(this.CVMRequiredLimit_DF8126)){
            byte [] value=hexToBytes(this.CVMRequiredLimit_DF8126);
            TLV tlv = new TLV(PaymentTags.READER_CMV_REQUIRED_LIMIT,value);
            tlvMap.put(PaymentTags.READER_CMV_REQUIRED_LIMIT,tlv);
        }
        if(!"".equals(this.ReaderContactlessTransactionLimit_DF8124)){
            byte [] value= hexToBytes(this.ReaderContactlessTransactionLimit_DF8124);
            TLV tlv = new TLV(PaymentTags.READER_CL_TRANSACTION_LIMIT_NO_CMV,value);
            tlvMap.put(PaymentTags.READER_CL_TRANSACTION_LIMIT_NO_CMV,tlv);
        }

        // Encodes the collected TLVs into one hex string. ExtraTags is not yet included at this
        // point.
        String tlvStr =  TlvUtil.getTlvString(tlvMap);
        // Logs the generated part only, so anything in ExtraTags does not appear in this log line.
        LogUtil.e("FTSDK","JCB azTrans "+ tlvStr);
        //最后要加上自定义 ExtraTags
        tlvStr += this.ExtraTags == null ? "" : this.ExtraTags;
        // The generated string and ExtraTags are decoded as one string. If their combined length
        // is odd, hexToBytes prepends a single "0" to the whole string, which shifts every nibble.
        // That is why the field comment requires ExtraTags to have an even length.
        return  hexToBytes(tlvStr);
    }



    /**
     * 根据标签 ID 和值来初始化 CJCB
     */
    public  void initCJCBBean(String tagId, String tagValue) {
        // Maps a tag ID, compared without regard to case, to its String setter. The value is
        // stored unchanged. A tag ID matching no branch changes nothing and raises no error, and
        // ExtraTags cannot be set through this method.
        if(tagId.equalsIgnoreCase("1F14"))
        {
            setASI_1F14(tagValue);
        }
        else if(tagId.equalsIgnoreCase("9C"))
        {
            setTransType_9C(tagValue);
        }
        else if(tagId.equalsIgnoreCase("1F62"))
        {
            // Goes to the plain setter, so the value must already be the final bitmap. The
            // comma-list conversion in setTransTypeGroup_1F62 is not applied here.
            setTransTypeBitmap_1F62(tagValue);
        }
        else if(tagId.equalsIgnoreCase("1F60"))
        {
            setKernelID_1F60(tagValue);
        }else if(tagId.equalsIgnoreCase("9F01"))
        {
            setAcquirerID_9F01(tagValue);
        }
        else if(tagId.equalsIgnoreCase("9F06"))
        {
            setAID_9F06(tagValue);
        }else if(tagId.equalsIgnoreCase("9F1E"))
        {
            setIFDSerial_9F1E(tagValue);
        }else if(tagId.equalsIgnoreCase("9F09"))
        {
            setAppVersionNumber_9F09(tagValue);
        }else if(tagId.equalsIgnoreCase("9F35"))
        {
            setTerminalType_9F35(tagValue);
        }else if(tagId.equalsIgnoreCase("5F2A"))
        {
            setTransCurrencyCode_5F2A(tagValue);
        }else if(tagId.equalsIgnoreCase("1F04"))
        {
            setTerminalActionCodeDefault_1F04(tagValue);
        }else if(tagId.equalsIgnoreCase("1F05"))
        {
            setTerminalActionCodeDenial_1F05(tagValue);
        }else if(tagId.equalsIgnoreCase("1F06"))
        {
            setTerminalActionCodeOnline_1F06(tagValue);
        }else if(tagId.equalsIgnoreCase("9F15"))
        {
            setMerchantCategoryCode_9F15(tagValue);
        }else if(tagId.equalsIgnoreCase("9F1A"))
        {
            setTerminalCountryCode_9F1A(tagValue);
        }else if(tagId.equalsIgnoreCase("9F4E"))
        {
            setMerchantNameLocation_9F4E(tagValue);
        }else if(tagId.equalsIgnoreCase("5F36"))
        {
            setTransCurrencyExponent_5F36(tagValue);
        }else if(tagId.equalsIgnoreCase("1F07"))
        {
            setMaxTargetPercentBiasedRandSelection_1F07(tagValue);
        }else if(tagId.equalsIgnoreCase("1F08"))
        {
            setTargetPercentBiasedRandSelection_1F08(tagValue);
        }else if(tagId.equalsIgnoreCase("1F09"))
        {
            setThresholdValueBiasedRandSelection_1F09(tagValue);
        }else if(tagId.equalsIgnoreCase("1F39"))
        {
            setCombinationOptions_1F39(tagValue);
        }else if(tagId.equalsIgnoreCase("9F1B"))
        {
            setTerminalFloorLimit_9F1B(tagValue);
        }else if(tagId.equalsIgnoreCase("1F3A"))
        {
            setStaticTerminalInterchangeProfile_1F3A(tagValue);
        }else if(tagId.equalsIgnoreCase("DF8123"))
        {
            // Because tagValue is a String, the String overload is chosen and no 12-digit zero
            // padding is applied. The caller must supply the value already padded.
            setReaderContactlessFloorLimit_DF8123(tagValue);
        }else if(tagId.equalsIgnoreCase("DF8126"))
        {
            setCVMRequiredLimit_DF8126(tagValue);
        }else if(tagId.equalsIgnoreCase("DF8124"))
        {
            setReaderContactlessTransactionLimit_DF8124(tagValue);
        }else if(tagId.equalsIgnoreCase("1F27"))
        {
            setRemovalTimeout_1F27(tagValue);
        }
        else if(tagId.equalsIgnoreCase("1F38"))
        {
            // Last recognized tag. A tag ID that falls through every branch leaves the bean as it
            // was.
            setExtendedSelectionSupportFlag_1F38(tagValue);
        }

    }

    /**
     * Two beans are equal only when every tag field and ExtraTags match. Objects.equals treats two
     * null values as equal, and "" and null as different.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means an instance of a subclass never
        // equals a plain CJCBBean, even with identical fields.
        if (o == null || getClass() != o.getClass()) return false;
        CJCBBean cjcbBean = (CJCBBean) o;
        return Objects.equals(this.AID_9F06, cjcbBean.AID_9F06) &&
                Objects.equals(this.ASI_1F14, cjcbBean.ASI_1F14) &&
                Objects.equals(this.TransType_9C, cjcbBean.TransType_9C) &&
                Objects.equals(this.TransTypeBitmap_1F62, cjcbBean.TransTypeBitmap_1F62) &&
                Objects.equals(this.KernelID_1F60, cjcbBean.KernelID_1F60) &&
                Objects.equals(this.AcquirerID_9F01, cjcbBean.AcquirerID_9F01) &&
                Objects.equals(this.IFDSerial_9F1E, cjcbBean.IFDSerial_9F1E) &&
                Objects.equals(this.AppVersionNumber_9F09, cjcbBean.AppVersionNumber_9F09) &&
                Objects.equals(this.TerminalType_9F35, cjcbBean.TerminalType_9F35) &&
                Objects.equals(this.TransCurrencyCode_5F2A, cjcbBean.TransCurrencyCode_5F2A) &&
                Objects.equals(this.TerminalActionCodeDefault_1F04, cjcbBean.TerminalActionCodeDefault_1F04) &&
                Objects.equals(this.TerminalActionCodeDenial_1F05, cjcbBean.TerminalActionCodeDenial_1F05) &&
                Objects.equals(this.TerminalActionCodeOnline_1F06, cjcbBean.TerminalActionCodeOnline_1F06) &&
                Objects.equals(this.MerchantCategoryCode_9F15, cjcbBean.MerchantCategoryCode_9F15) &&
                Objects.equals(this.TerminalCountryCode_9F1A, cjcbBean.TerminalCountryCode_9F1A) &&
                Objects.equals(this.MerchantNameLocation_9F4E, cjcbBean.MerchantNameLocation_9F4E) &&
                Objects.equals(this.TransCurrencyExponent_5F36, cjcbBean.TransCurrencyExponent_5F36) &&
                Objects.equals(this.MaxTargetPercentBiasedRandSelection_1F07, cjcbBean.MaxTargetPercentBiasedRandSelection_1F07) &&
                Objects.equals(this.TargetPercentBiasedRandSelection_1F08, cjcbBean.TargetPercentBiasedRandSelection_1F08) &&
                Objects.equals(this.ThresholdValueBiasedRandSelection_1F09, cjcbBean.ThresholdValueBiasedRandSelection_1F09) &&
                Objects.equals(this.CombinationOptions_1F39, cjcbBean.CombinationOptions_1F39) &&
                Objects.equals(this.TerminalFloorLimit_9F1B, cjcbBean.TerminalFloorLimit_9F1B) &&
                Objects.equals(this.StaticTerminalInterchangeProfile_1F3A, cjcbBean.StaticTerminalInterchangeProfile_1F3A) &&
                Objects.equals(this.ReaderContactlessFloorLimit_DF8123, cjcbBean.ReaderContactlessFloorLimit_DF8123) &&
                Objects.equals(this.CVMRequiredLimit_DF8126, cjcbBean.CVMRequiredLimit_DF8126) &&
                Objects.equals(this.ReaderContactlessTransactionLimit_DF8124, cjcbBean.ReaderContactlessTransactionLimit_DF8124) &&
                Objects.equals(this.RemovalTimeout_1F27, cjcbBean.RemovalTimeout_1F27) &&
                Objects.equals(this.ExtendedSelectionSupportFlag_1F38, cjcbBean.ExtendedSelectionSupportFlag_1F38)
                && Objects.equals(this.ExtraTags, cjcbBean.ExtraTags)
                ;
    }

    /**
     * Prints every field on its own line, empty ones included, so a dump shows which tags are
     * unset.
     */
    @Override
    public String toString() {
        return "CJCBBean{" +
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
                "\n, TerminalActionCodeDefault_1F04 ='" + TerminalActionCodeDefault_1F04 + '\'' +
                "\n, TerminalActionCodeDenial_1F05 ='" + TerminalActionCodeDenial_1F05 + '\'' +
                "\n, TerminalActionCodeOnline_1F06 ='" + TerminalActionCodeOnline_1F06 + '\'' +
                "\n, MerchantCategoryCode_9F15 ='" + MerchantCategoryCode_9F15 + '\'' +
                "\n, TerminalCountryCode_9F1A ='" + TerminalCountryCode_9F1A + '\'' +
                "\n, MerchantNameLocation_9F4E ='" + MerchantNameLocation_9F4E + '\'' +
                "\n, TransCurrencyExponent_5F36 ='" + TransCurrencyExponent_5F36 + '\'' +
                "\n, MaxTargetPercentBiasedRandSelection_1F07 ='" + MaxTargetPercentBiasedRandSelection_1F07 + '\'' +
                "\n, TargetPercentBiasedRandSelection_1F08 ='" + TargetPercentBiasedRandSelection_1F08 + '\'' +
                "\n, ThresholdValueBiasedRandSelection_1F09 ='" + ThresholdValueBiasedRandSelection_1F09 + '\'' +
                "\n, CombinationOptions_1F39 ='" + CombinationOptions_1F39 + '\'' +
                "\n, TerminalFloorLimit_9F1B ='" + TerminalFloorLimit_9F1B + '\'' +
                "\n, StaticTerminalInterchangeProfile_1F3A ='" + StaticTerminalInterchangeProfile_1F3A + '\'' +
                "\n, ReaderContactlessFloorLimit_DF8123 ='" + ReaderContactlessFloorLimit_DF8123 + '\'' +
                "\n, CVMRequiredLimit_DF8126 ='" + CVMRequiredLimit_DF8126 + '\'' +
                "\n, ReaderContactlessTransactionLimit_DF8124 ='" + ReaderContactlessTransactionLimit_DF8124 + '\'' +
                "\n, RemovalTimeout_1F27 ='" + RemovalTimeout_1F27 + '\'' +
                "\n, ExtendedSelectionSupportFlag_1F38 ='" + ExtendedSelectionSupportFlag_1F38 + '\'' +
                "\n, ExtraTags ='" + ExtraTags + '\'' +
                "\n}";
    }

    /**
     * Converts an amount to exactly 12 decimal digits, padded with leading zeros, so that
     * toTlvByteArray packs it into six bytes, two digits per byte.
     */
    public void setCVMRequiredLimit_DF8126(long CVMRequiredLimit_DF8126) {
        String s = String.valueOf(CVMRequiredLimit_DF8126);
        // A value of more than 12 digits (for example 1000000000000, which has 13) is ignored
        // without error, and the field keeps its previous value.
        if(s.length()>12){
            return;
        }
        // Counts how many leading zeros are needed to reach 12 characters.
        int resLength = 12- s.length();
        String zeroStr = "";
        for(int i=0;i<resLength ;i++){
            zeroStr = zeroStr+"0";
        }
        // For example, 1500 has 4 digits, gets 8 zeros, and is stored as "000000001500".
        this.CVMRequiredLimit_DF8126 = zeroStr+s;
    }

    /**
     * Same 12-digit zero padding as the CVM limit setter. A value over 12 digits leaves the floor
     * limit as it was.
     */
    public void setReaderContactlessFloorLimit_DF8123(long readerContactlessFloorLimit_DF8123) {
        String s = String.valueOf(readerContactlessFloorLimit_DF8123);
        if(s.length()>12){
            return;
        }
        int resLength = 12- s.length();
        String zeroStr = "";
        for(int i=0;i<resLength ;i++){
            zeroStr = zeroStr+"0";
        }
        ReaderContactlessFloorLimit_DF8123 = zeroStr+s;
    }

    /**
     * Same padding and overflow rule, applied to the contactless transaction limit.
     */
    public void setReaderContactlessTransactionLimit_DF8124(long readerContactlessTransactionLimit_DF8124) {
        String s = String.valueOf(readerContactlessTransactionLimit_DF8124);
        if(s.length()>12){
            return ;
        }
        int resLength = 12- s.length();
        String zeroStr = "";
        for(int i=0;i<resLength ;i++){
            zeroStr = zeroStr+"0";
        }
        ReaderContactlessTransactionLimit_DF8124 = zeroStr+s;
    }

    /**
     * Same padding and overflow rule, applied to the terminal floor limit. For example, 0 is
     * stored as "000000000000", which is not "", so the tag is still emitted as six zero bytes.
     */
    public void setTerminalFloorLimit_9F1B(long terminalFloorLimit_9F1B) {
        String s = String.valueOf(terminalFloorLimit_9F1B);
        if(s.length()>12){
            return ;
        }
        int resLength = 12- s.length();
        String zeroStr = "";
        for(int i=0;i<resLength ;i++){
            zeroStr = zeroStr+"0";
        }
        TerminalFloorLimit_9F1B = zeroStr+s;
    }
}
