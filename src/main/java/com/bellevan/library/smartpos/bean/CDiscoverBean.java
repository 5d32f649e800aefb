/*
 * Holds one set of Discover contactless kernel parameters as strings, one field per EMV-style tag,
 * and turns them into a single TLV byte array. Fields are filled in one of three ways: through the
 * named String setters; through initCDiscoveBean, which routes a tag name and value to the
 * matching setter; or through the long-taking limit setters, which zero-pad a decimal amount to 12
 * digits. toTlvByteArray reads every field and skips those still equal to the empty string. It
 * wraps the rest in TLV objects keyed by PaymentTags constants, serializes them with TlvUtil,
 * appends ExtraTags as raw hex and converts the whole string to bytes with the private hexToBytes.
 * Fields therefore have to be set before toTlvByteArray is called, and nothing is cached between
 * calls.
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
 * Every field defaults to the empty string, which toTlvByteArray reads as not configured and
 * leaves out of the output. All state is held in those String fields, which keeps the Serializable
 * form simple.
 */
public class CDiscoverBean implements Serializable
{
    // 9F06 AID
    protected String AID_9F06 = "";
    /**
     * 1F60 D_discover_kernelId 内核标识符
     */
    protected String KernelID_1F60 = "";

    /**
     * 1F14 D_askOnSameApp_Indicator 当存在一个以上的非冲突D应用程序时，请在同一卡上的D应用程序之间询问用户
     */
    protected String ASI_1F14 = "";

    /**
     * 9C 当前交易的交易类型
     */

    protected String TransType_9C = "";

    /**
     * 1F62 d_trans_type_bitmap 标识应用程序允许的交易
     */
    protected String TransTypeBitmap_1F62 = "";

    /**
     * 1F32 D_statusQuery_supported 状态查询支持
     */
    protected String StatusCheck_1F32 = "";

    /**
     * 1F33 d_zero_amt_allowed 零金额交易不允许在线
     */
    protected String ZeroAmountAllowed_1F33 = "";

    /**
     * 1F3D D_stop_on_zero_amt_allowed 零金额交易不允许离线
     */
    protected String ZeroAmountAllowedOffline_1F3D = "";

    /**
     * 5F2A 交易数字货币
     */
    protected String TransCurrencyCode_5F2A = "";

    /**
     * 9F01 D_acquire_id 获取器标识D_中规定的附录D.1
     */
    protected String AcquirerID_9F01 = "";

    /**
     * 9F1E IFD-Serial-Number,
     * 接口设备的唯一且保密的序列号
     * 它由制造商分配，并指示手工/产品标识。如果使用ISO 8583格式，则必须右对齐，左边填充ASCII零。
     * 与标记91数据对象列表(DOL)一起使用。
     */
    protected String IFDSerial_9F1E = "";

    /**
     * 9F35    终端类型。
     * 在附录D.1中定义。
     */
    protected String TerminalType_9F35 = "";

    /**
     * DF8123 D_reader_cul_rec_floor 读卡器Con-Less FL
     */
    protected String ReaderContactlessFloorLimit_DF8123 = "";

    /**
     * DF8124 D_reader_cul_txn_limit 读卡器CL 不用CVM TL
     */
    protected String ReaderContactlessTransactionLimit_DF8124 = "";

    /**
     * DF8126 D_reader_cl_cvm_limit 读卡器CL 需要CVM
     */
    protected String CVMRequiredLimit_DF8126 = "";

    /**
     * 1F38 D_extended_selection_support_flag 支持扩展选择
     */
    protected String ExtendedSelectionSupportFlag_1F38 = "";

    /**
     * 9f1a 终端国家代码
     */
    protected String TerminalCountryCode_9F1A = "";

    /**
     * 9f09 应用程序版本号
     */
    protected String AppVersionNumber_9F09 = "";

    /**
     * 9F1B 终端最低限额
     */
    protected String TerminalFloorLimit_9F1B = "";

    /**
     * 9F66 终端事务限定符
     */
    protected String TerminalTransactionQualifier_9F66 = "";

    /**
     * 9F15 商家类别编码
     */
    protected String MerchantCategoryCode_9F15 = "";

    /**
     * 附加的libaray tag
     */
    protected String ExtraTags = "";

    @Override
    public String toString() {
        // Prints each of the 22 fields with its tag in the label, one per line; the labels are
        // fixed text, so renaming a field does not change them.
        return "CDiscoverBean{\n" +
                "mAID_9F06='" + AID_9F06 + '\'' +
                "\n" + ", mKernelID_1F60 ='" + KernelID_1F60 + '\'' +
                "\n" + ", mASI_1F14 ==" + "'" + ASI_1F14 + '\'' +
                "\n" + ", mTransType_9C ='" + TransType_9C + '\'' +
                "\n" + ", mTransTypeBitmap_1F62 ='" + TransTypeBitmap_1F62 + '\'' +
                "\n" + ", mStatusCheck_1F32 ='" + StatusCheck_1F32 + '\'' +
                "\n" + ", mZeroAmountAllowed_1F33 ='" + ZeroAmountAllowed_1F33 + '\'' +
                "\n" + ", mZeroAmountAllowedOffline_1F3D ='" + ZeroAmountAllowedOffline_1F3D + '\'' +
                "\n" + ", mTransCurrencyCode_5F2A ='" + TransCurrencyCode_5F2A + '\'' +
                "\n" + ", mAcquirerID_9F01 ='" + AcquirerID_9F01 + '\'' +
                "\n" + ", mIFDSerial_9F1E ='" + IFDSerial_9F1E + '\'' +
                "\n" + ", mTerminalType_9F35 ='" + TerminalType_9F35 + '\'' +
                "\n" + ", mReaderContactlessFloorLimit_DF8123 ='" + ReaderContactlessFloorLimit_DF8123 + '\'' +
                "\n" + ", mCVMRequiredLimit_DF8126 ='" + CVMRequiredLimit_DF8126 + '\'' +
                "\n" + ", mReaderContactlessTransactionLimit_DF8124 ='" + ReaderContactlessTransactionLimit_DF8124 + '\'' +
                "\n" + ", mExtendedSelectionSupportFlag_1F38 ='" + ExtendedSelectionSupportFlag_1F38 + '\'' +
                "\n" + ", mTerminalCountryCode_9F1A ='" + TerminalCountryCode_9F1A + '\'' +
                "\n" + ", AppVersionNumber_9F09 ='" + AppVersionNumber_9F09 + '\'' +
                "\n" + ", TerminalFloorLimit_9F1B ='" + TerminalFloorLimit_9F1B + '\'' +
                "\n" + ", TerminalTransactionQualifier_9F66 ='" + TerminalTransactionQualifier_9F66 + '\'' +
                "\n" + ", MerchantCategoryCode_9F15 ='" + MerchantCategoryCode_9F15 + '\'' +
                "\n" + ", mExtraTags ='" + ExtraTags + '\'' +
                "\n" + '}';
    }

    /**
     * Leaves every field empty, so toTlvByteArray on a fresh instance builds no TLV from the
     * fields and only ExtraTags, also empty by default, can contribute bytes.
     */
    public CDiscoverBean( ) {
    }



    /**
     * Sets only the AID; the other fields stay empty and are left out of the TLV output until they
     * are set.
     */
    public CDiscoverBean(String aid) {
        this.AID_9F06 = aid;
    }



    /**
     * Two beans are equal only when they are of the same class and all 22 string fields match,
     * ExtraTags included; Objects.equals lets two null fields compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Using getClass rather than instanceof means a subclass instance never equals a plain
        // CDiscoverBean, even with identical fields.
        if (o == null || getClass() != o.getClass()) return false;
        CDiscoverBean that = (CDiscoverBean) o;
        return Objects.equals(AID_9F06, that.AID_9F06) &&
                Objects.equals(KernelID_1F60, that.KernelID_1F60) &&
                Objects.equals(ASI_1F14, that.ASI_1F14) &&
                Objects.equals(TransType_9C, that.TransType_9C) &&
                Objects.equals(TransTypeBitmap_1F62, that.TransTypeBitmap_1F62) &&
                Objects.equals(StatusCheck_1F32, that.StatusCheck_1F32) &&
                Objects.equals(ZeroAmountAllowed_1F33, that.ZeroAmountAllowed_1F33) &&
                Objects.equals(ZeroAmountAllowedOffline_1F3D, that.ZeroAmountAllowedOffline_1F3D) &&
                Objects.equals(TransCurrencyCode_5F2A, that.TransCurrencyCode_5F2A) &&
                Objects.equals(AcquirerID_9F01, that.AcquirerID_9F01) &&
                Objects.equals(IFDSerial_9F1E, that.IFDSerial_9F1E) &&
                Objects.equals(TerminalType_9F35, that.TerminalType_9F35) &&
                Objects.equals(ReaderContactlessFloorLimit_DF8123, that.ReaderContactlessFloorLimit_DF8123) &&
                Objects.equals(CVMRequiredLimit_DF8126, that.CVMRequiredLimit_DF8126) &&
                Objects.equals(ReaderContactlessTransactionLimit_DF8124, that.ReaderContactlessTransactionLimit_DF8124) &&
                Objects.equals(ExtendedSelectionSupportFlag_1F38, that.ExtendedSelectionSupportFlag_1F38) &&
                Objects.equals(TerminalCountryCode_9F1A, that.TerminalCountryCode_9F1A) &&
                Objects.equals(AppVersionNumber_9F09, that.AppVersionNumber_9F09) &&
                Objects.equals(TerminalFloorLimit_9F1B, that.TerminalFloorLimit_9F1B) &&
                Objects.equals(TerminalTransactionQualifier_9F66, that.TerminalTransactionQualifier_9F66) &&
                Objects.equals(MerchantCategoryCode_9F15, that.MerchantCategoryCode_9F15) &&
                Objects.equals(ExtraTags, that.ExtraTags);
    }

    /**
     * 转换为TLV的byte数组
     */
    public byte[] toTlvByteArray(){
        // A HashMap keyed by tag, so each tag appears at most once. HashMap keeps no insertion
        // order, so the order of the checks below does not fix the order of the TLVs; that depends
        // on how TlvUtil walks the map.
        Map<ITag, TLV> tlvs = new HashMap<>();
        // Only an exact empty string skips a tag. A null field passes this test and reaches
        // hexToBytes, which turns null into a single zero byte.
        if (!"".equals(AID_9F06)){
            TLV tlv = new TLV(PaymentTags.AID_TERMINAL, hexToBytes(AID_9F06));
            tlvs.put(PaymentTags.AID_TERMINAL,tlv);
        }
        if (!"".equals(KernelID_1F60)){
            TLV tlv = new TLV(PaymentTags.FT_KERNAL_ID, hexToBytes(KernelID_1F60));
            tlvs.put(PaymentTags.FT_KERNAL_ID,tlv);
        }
        if (!"".equals(ASI_1F14)){
            TLV tlv = new TLV(PaymentTags.FT_APPLICATION_SELECTION_INDICATOR, hexToBytes(ASI_1F14));
            tlvs.put(PaymentTags.FT_APPLICATION_SELECTION_INDICATOR,tlv);
        }
        if (!"".equals(TransType_9C)){
            TLV tlv = new TLV(PaymentTags.TRANSACTION_TYPE, hexToBytes(TransType_9C));
            tlvs.put(PaymentTags.TRANSACTION_TYPE,tlv);
        }
        if (!"".equals(TransTypeBitmap_1F62)){
            TLV tlv = new TLV(PaymentTags.FT_TRANS_TYPE_BITMAP, hexToBytes(TransTypeBitmap_1F62));
            tlvs.put(PaymentTags.FT_TRANS_TYPE_BITMAP,tlv);
        }
        if (!"".equals(StatusCheck_1F32)){
            TLV tlv = new TLV(PaymentTags.FT_STATUS_CHECK_SUPPORT, hexToBytes(StatusCheck_1F32));
            tlvs.put(PaymentTags.FT_STATUS_CHECK_SUPPORT,tlv);
        }
        if (!"".equals(ZeroAmountAllowed_1F33)){
            TLV tlv = new TLV(PaymentTags.FT_ZERO_AMOUNT_ALLOWED, hexToBytes(ZeroAmountAllowed_1F33));
            tlvs.put(PaymentTags.FT_ZERO_AMOUNT_ALLOWED,tlv);
        }
        if (!"".equals(ZeroAmountAllowedOffline_1F3D)){
            TLV tlv = new TLV(PaymentTags.FT_ZERO_AMOUNT_ALLOWED_OFFLINE, hexToBytes(ZeroAmountAllowedOffline_1F3D));
            tlvs.put(PaymentTags.FT_ZERO_AMOUNT_ALLOWED_OFFLINE,tlv);
        }
        if (!"".equals(TransCurrencyCode_5F2A)){
            TLV tlv = new TLV(PaymentTags.TRANSACTION_CURRENCY_CODE, hexToBytes(TransCurrencyCode_5F2A));
            tlvs.put(PaymentTags.TRANSACTION_CURRENCY_CODE,tlv);
        }
        if (!"".equals(AcquirerID_9F01)){
            TLV tlv = new TLV(PaymentTags.ACQUIRER_IDENTIFIER, hexToBytes(AcquirerID_9F01));
            tlvs.put(PaymentTags.ACQUIRER_IDENTIFIER,tlv);
        }
        if (!"".equals(IFDSerial_9F1E)){
            // The serial number is the one value encoded from its characters with the platform
            // default charset instead of being parsed as hex, so "12345678" becomes eight bytes,
            // 0x31 through 0x38.
            TLV tlv = new TLV(PaymentTags.INTERFACE_DEVICE_SERIAL_NUMBER, IFDSerial_9F1E.getBytes());
            tlvs.put(PaymentTags.INTERFACE_DEVICE_SERIAL_NUMBER,tlv);
        }
        if (!"".equals(TerminalType_9F35)){
            TLV tlv = new TLV(PaymentTags.TERMINAL_TYPE, hexToBytes(TerminalType_9F35));
            tlvs.put(PaymentTags.TERMINAL_TYPE,tlv);
        }
        if (!"".equals(ReaderContactlessFloorLimit_DF8123)){
            // Limits set through the long setters are 12 digits and so become 6 bytes here; a
            // limit set through the String setter is sent with whatever length it has.
            TLV tlv = new TLV(PaymentTags.READER_CONTACTLESS_FLOOR_LIMIT, hexToBytes(ReaderContactlessFloorLimit_DF8123));
            tlvs.put(PaymentTags.READER_CONTACTLESS_FLOOR_LIMIT,tlv);
        }
        if (!"".equals(ReaderContactlessTransactionLimit_DF8124)){
            TLV tlv = new TLV(PaymentTags.READER_CL_TRANSACTION_LIMIT_NO_CMV, hexToBytes(ReaderContactlessTransactionLimit_DF8124));
            tlvs.put(PaymentTags.READER_CL_TRANSACTION_LIMIT_NO_CMV,tlv);
        }
        if (!"".equals(CVMRequiredLimit_DF8126)){
            TLV tlv = new TLV(PaymentTags.READER_CMV_REQUIRED_LIMIT, hexToBytes(CVMRequiredLimit_DF8126));
            tlvs.put(PaymentTags.READER_CMV_REQUIRED_LIMIT,tlv);
        }
        if (!"".equals(ExtendedSelectionSupportFlag_1F38)){
            TLV tlv = new TLV(PaymentTags.FT_EXTENDED_SELECTION_SUPPORT_FLAG, hexToBytes(ExtendedSelectionSupportFlag_1F38));
            tlvs.put(PaymentTags.FT_EXTENDED_SELECTION_SUPPORT_FLAG,tlv);
        }
        if (!"".equals(TerminalCountryCode_9F1A)){
            TLV tlv = new TLV(PaymentTags.TERMINAL_COUNTRY_CODE, hexToBytes(TerminalCountryCode_9F1A));
            tlvs.put(PaymentTags.TERMINAL_COUNTRY_CODE,tlv);
        }
        if (!"".equals(AppVersionNumber_9F09)){
            TLV tlv = new TLV(PaymentTags.APP_VERSION_NUMBER_TERMINAL, hexToBytes(AppVersionNumber_9F09));
            tlvs.put(PaymentTags.APP_VERSION_NUMBER_TERMINAL,tlv);
        }
        if (!"".equals(TerminalFloorLimit_9F1B)){
            TLV tlv = new TLV(PaymentTags.TERMINAL_FLOOR_LIMIT, hexToBytes(TerminalFloorLimit_9F1B));
            tlvs.put(PaymentTags.TERMINAL_FLOOR_LIMIT,tlv);
        }
        if (!"".equals(TerminalTransactionQualifier_9F66)){
            TLV tlv = new TLV(PaymentTags.TERMINAL_TRANSACTION_QUALIFIERS, hexToBytes(TerminalTransactionQualifier_9F66));
            tlvs.put(PaymentTags.TERMINAL_TRANSACTION_QUALIFIERS,tlv);
        }

        if (!"".equals(MerchantCategoryCode_9F15)){
            TLV tlv = new TLV(PaymentTags.MERCHANT_CATEGORY_CODE, hexToBytes(MerchantCategoryCode_9F15));
            tlvs.put(PaymentTags.MERCHANT_CATEGORY_CODE,tlv);
        }
        // TlvUtil renders the collected TLVs as one hex string, which is what lets ExtraTags be
        // concatenated as text on the next lines.
        String temp = TlvUtil.getTlvString(tlvs);
        // The log shows only the tags built from fields, before ExtraTags is added.
        LogUtil.e("FTSDK","Discover azTrans "+temp);
        // ExtraTags is appended verbatim, so it must already be complete tag-length-value hex of
        // even length. For example, "9C0100" plus "ABC" gives nine characters; hexToBytes
        // left-pads that to "09C0100ABC", shifting every byte by one nibble.
        temp+=ExtraTags == null ? "" : ExtraTags;
        // The whole hex string is converted in one pass, so the returned array holds the field
        // TLVs followed by the ExtraTags bytes.
        return hexToBytes(temp);
    }


    /**
     * 初始化Discover的清算参数
     */
    public void initCDiscoveBean(String tagHead,String realValue){
        // Tag names match case-insensitively, so "df8123" and "DF8123" reach the same setter. A
        // tag not listed here is ignored without error, and a null tagHead throws
        // NullPointerException at this first comparison. Values go to the String setters
        // unchanged.
        if (tagHead.equalsIgnoreCase("9F06")){
            //AID
            setAID_9F06(realValue);
        } else if (tagHead.equalsIgnoreCase("1F60")){
            //内核标识符
            setKernelID_1F60(realValue);
        }else if (tagHead.equalsIgnoreCase("1F14")){
            //askOnSameApp Indicator
            setASI_1F14(realValue);
        }else if (tagHead.equalsIgnoreCase("9C")){
            //交易类型
            setTransType_9C(realValue);
        }else if (tagHead.equalsIgnoreCase("1F62")){
            //交易类型位图
            setTransTypeBitmap_1F62(realValue);
        }else if (tagHead.equalsIgnoreCase("1F32")){
            setStatusCheck_1F32(realValue);
        }else if (tagHead.equalsIgnoreCase("1F33")){
            setZeroAmountAllowed_1F33(realValue);
        }else if (tagHead.equalsIgnoreCase("1F3D")){
            // Here the tag string "1F3D" routes to the 1F3D field.
            setZeroAmountAllowedOffline_1F3D(realValue);
        }else if (tagHead.equalsIgnoreCase("5F2A")){
            setTransCurrencyCode_5F2A(realValue);
        }else if (tagHead.equalsIgnoreCase("9F01")){
            setAcquirerID_9F01(realValue);
        }else if (tagHead.equalsIgnoreCase("9F1E")){
            // The serial number is stored as text here; toTlvByteArray later encodes its
            // characters, not hex digits, so realValue is not read as hex for this tag.
            setIFDSerial_9F1E(realValue);
        }else if (tagHead.equalsIgnoreCase("9F35")){
            setTerminalType_9F35(realValue);
        }else if (tagHead.equalsIgnoreCase("DF8123")){
            // This calls the String overload, so realValue is stored as given, without the
            // 12-digit padding the long overload applies; it must already be in the digit form the
            // TLV needs.
            setReaderContactlessFloorLimit_DF8123(realValue);
        }else  if (tagHead.equalsIgnoreCase("DF8124")){
            setReaderContactlessTransactionLimit_DF8124(realValue);
        }else  if (tagHead.equalsIgnoreCase("DF8126")){
            setCVMRequiredLimit_DF8126(realValue);
        }else  if (tagHead.equalsIgnoreCase("1F38")){
            setExtendedSelectionSupportFlag_1F38(realValue);
        }else  if (tagHead.equalsIgnoreCase("9F1A")){
            setTerminalCountryCode_9F1A(realValue);
        }else  if (tagHead.equalsIgnoreCase("9F09")){
            setAppVersionNumber_9F09(realValue);
        }else  if (tagHead.equalsIgnoreCase("9F66")){
            setTerminalTransactionQualifier_9F66(realValue);
        }else  if (tagHead.equalsIgnoreCase("9F1B")){
            // The terminal floor limit also goes through the String overload, so an unpadded value
            // such as "5000" is sent as two bytes, 0x50 0x00, rather than six.
            setTerminalFloorLimit_9F1B(realValue);
        }else  if (tagHead.equalsIgnoreCase("9F15")){
            setMerchantCategoryCode_9F15(realValue);
        }


    }


    /**
     * Parses a hex string into bytes, two characters per byte, with no handling of separators or
     * spaces. toTlvByteArray uses it for every field except the serial number and again for the
     * final combined string.
     */
    private byte[] hexToBytes(String s) {
        // A null input becomes a one-element array holding 0x00, rather than an exception or an
        // empty array.
        if (s == null)    return new byte[1];
        // An odd-length string gets one leading zero nibble, so "840" becomes "0840" and then the
        // bytes 0x08 0x40.
        s = s.length() % 2 == 1 ? "0" + s : s;
        // Uppercasing lets lower-case a to f take the same letter branch as A to F in the loop
        // below.
        s = s.toUpperCase();

        byte[] bytes = new byte[s.length() / 2];
        for (int i = 0, k = 0; i < bytes.length; i++) {
            // Each character is mapped arithmetically. Digits up to '9' subtract 0x30; anything
            // else subtracts 0x37, so 'A' (0x41) gives 10. The first nibble is shifted left by 4
            // and ORed with the second: "5F" gives 5<<4 | 15 = 0x5F. Characters outside 0-9 and
            // A-F are not rejected and yield whatever this arithmetic produces.
            bytes[i] = (byte) ((s.charAt(k++) <= '9' ? (s.charAt(k - 1) - 0x30) : (s.charAt(k - 1) - 0x37)) << 4 | (s.charAt(k++) <= '9' ? (s.charAt(k - 1) - 0x30) : (s.charAt(k - 1) - 0x37)));
        }
        return bytes;
    }

    /**
     * Stores whatever BytesUtils.parseTypes returns for a comma-separated list of types, so the
     * caller passes the list instead of the finished bitmap string that setTransTypeBitmap_1F62
     * expects.
     */
    public void setTransTypeGroup_1F62(String transTypes) {
        TransTypeBitmap_1F62 = BytesUtils.parseTypes(transTypes, ",");
    }

    /**
     * Formats a decimal amount as 12 digits with leading zeros, which hexToBytes later packs two
     * digits per byte into 6 bytes. For example, 5000 becomes "000000005000" and then 00 00 00 00
     * 50 00.
     */
    public void setCVMRequiredLimit_DF8126(long cVMRequiredLimit_DF8126) {
        String s = String.valueOf(cVMRequiredLimit_DF8126);
        // A value whose decimal text is longer than 12 characters is dropped without error, and
        // the previous field value is kept.
        if (s.length() > 12) {
            return;
        }
        // left is the number of zeros needed to reach 12 characters; it is 0 for a 12-digit amount
        // and 11 for a single digit.
        int left = 12 - s.length();
        String temp = "";
        for (int i = 0; i < left; i++) {
            temp += "0";
        }
        // The field holds the padded text, so getCVMRequiredLimit_DF8126 returns "000000005000"
        // rather than "5000" after a call with 5000.
        CVMRequiredLimit_DF8126 = temp + s;
    }

    /**
     * Uses the same 12-digit padding as the CVM limit setter: 10000 becomes "000000010000" and
     * then six bytes ending 01 00 00.
     */
    public void setReaderContactlessFloorLimit_DF8123(long readerContactlessFloorLimit_DF8123) {
        String s = String.valueOf(readerContactlessFloorLimit_DF8123);
        if (s.length() > 12) {
            return;
        }
        int left = 12 - s.length();
        String temp = "";
        for (int i = 0; i < left; i++) {
            temp += "0";
        }
        ReaderContactlessFloorLimit_DF8123 = temp + s;
    }

    /**
     * Uses the same padding rule. The long and String overloads write the same field, so the last
     * call wins, whichever form it used.
     */
    public void setReaderContactlessTransactionLimit_DF8124(long readerContactlessTransactionLimit_DF8124) {
        String s = String.valueOf(readerContactlessTransactionLimit_DF8124);
        if (s.length() > 12) {
            return;
        }
        int left = 12 - s.length();
        String temp = "";
        for (int i = 0; i < left; i++) {
            temp += "0";
        }
        ReaderContactlessTransactionLimit_DF8124 = temp + s;
    }

    /**
     * Applies the same 12-digit rule to the terminal floor limit. An amount of 0 gives twelve
     * zeros, which is not empty and so is still sent as six zero bytes.
     */
    public void setTerminalFloorLimit_9F1B(long terminalFloorLimit_9F1B) {
        String s = String.valueOf(terminalFloorLimit_9F1B);
        if (s.length() > 12) {
            return;
        }
        int left = 12 - s.length();
        String temp = "";
        for (int i = 0; i < left; i++) {
            temp += "0";
        }
        TerminalFloorLimit_9F1B = temp + s;
    }


    /**
     * The getters return the stored strings exactly as set, including the padded form written by
     * the long setters or null if a setter was given null.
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

    public String getTerminalCountryCode_9F1A() {
        return TerminalCountryCode_9F1A;
    }

    public String getTerminalFloorLimit_9F1B() {
        return TerminalFloorLimit_9F1B;
    }

    public String getTerminalTransactionQualifier_9F66() {
        return TerminalTransactionQualifier_9F66;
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

    public String getZeroAmountAllowedOffline_1F3D() {
        return ZeroAmountAllowedOffline_1F3D;
    }

    public String getZeroAmountAllowed_1F33() {
        return ZeroAmountAllowed_1F33;
    }

    /**
     * Passing null here does not remove the AID from the output; toTlvByteArray only skips the
     * empty string, so null ends up as one zero byte.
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

    /**
     * The String overload stores the value untouched, without the length check or zero padding of
     * the long overload.
     */
    public void setCVMRequiredLimit_DF8126(String CVMRequiredLimit_DF8126) {
        this.CVMRequiredLimit_DF8126 = CVMRequiredLimit_DF8126;
    }

    public void setExtendedSelectionSupportFlag_1F38(String extendedSelectionSupportFlag_1F38) {
        ExtendedSelectionSupportFlag_1F38 = extendedSelectionSupportFlag_1F38;
    }

    /**
     * ExtraTags is the only field toTlvByteArray tests for null: null adds nothing to the output,
     * while any other value is appended as raw hex after the field TLVs.
     */
    public void setExtraTags(String extraTags) {
        ExtraTags = extraTags;
    }

    /**
     * Any text is accepted here, since it is sent as its character bytes rather than parsed as
     * hex.
     */
    public void setIFDSerial_9F1E(String IFDSerial_9F1E) {
        this.IFDSerial_9F1E = IFDSerial_9F1E;
    }

    public void setKernelID_1F60(String kernelID_1F60) {
        KernelID_1F60 = kernelID_1F60;
    }

    public void setMerchantCategoryCode_9F15(String merchantCategoryCode_9F15) {
        MerchantCategoryCode_9F15 = merchantCategoryCode_9F15;
    }

    /**
     * The value is stored as given, so it must already be the 12-digit form if it has to match
     * what the long overload would produce.
     */
    public void setReaderContactlessFloorLimit_DF8123(String readerContactlessFloorLimit_DF8123) {
        ReaderContactlessFloorLimit_DF8123 = readerContactlessFloorLimit_DF8123;
    }

    public void setReaderContactlessTransactionLimit_DF8124(String readerContactlessTransactionLimit_DF8124) {
        ReaderContactlessTransactionLimit_DF8124 = readerContactlessTransactionLimit_DF8124;
    }

    public void setStatusCheck_1F32(String statusCheck_1F32) {
        StatusCheck_1F32 = statusCheck_1F32;
    }

    public void setTerminalCountryCode_9F1A(String terminalCountryCode_9F1A) {
        TerminalCountryCode_9F1A = terminalCountryCode_9F1A;
    }

    public void setTerminalFloorLimit_9F1B(String terminalFloorLimit_9F1B) {
        TerminalFloorLimit_9F1B = terminalFloorLimit_9F1B;
    }

    public void setTerminalTransactionQualifier_9F66(String terminalTransactionQualifier_9F66) {
        TerminalTransactionQualifier_9F66 = terminalTransactionQualifier_9F66;
    }

    public void setTerminalType_9F35(String terminalType_9F35) {
        TerminalType_9F35 = terminalType_9F35;
    }

    public void setTransCurrencyCode_5F2A(String transCurrencyCode_5F2A) {
        TransCurrencyCode_5F2A = transCurrencyCode_5F2A;
    }

    /**
     * Stores a finished bitmap string directly, bypassing the list parsing done by
     * setTransTypeGroup_1F62; it shares the field with that method, so the last call wins.
     */
    public void setTransTypeBitmap_1F62(String transTypeBitmap_1F62) {
        TransTypeBitmap_1F62 = transTypeBitmap_1F62;
    }

    public void setTransType_9C(String transType_9C) {
        TransType_9C = transType_9C;
    }

    /**
     * The value is stored as hex text and becomes the 1F3D TLV in toTlvByteArray when it is not
     * empty.
     */
    public void setZeroAmountAllowedOffline_1F3D(String zeroAmountAllowedOffline_1F3D) {
        ZeroAmountAllowedOffline_1F3D = zeroAmountAllowedOffline_1F3D;
    }

    public void setZeroAmountAllowed_1F33(String zeroAmountAllowed_1F33) {
        ZeroAmountAllowed_1F33 = zeroAmountAllowed_1F33;
    }


}
