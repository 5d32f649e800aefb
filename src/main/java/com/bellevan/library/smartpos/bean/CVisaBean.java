/*
 * Holds Visa contactless kernel parameters as strings named after EMV tag numbers, and turns them
 * into one TLV byte array. Values come in through the typed setters or by tag name through
 * initCVisaBean. toTlvByteArray wraps each non-empty field in a TLV and lets TlvUtil render the
 * map as hex. It then appends mExtraTags unchanged and converts the whole string to bytes with
 * hexToBytes. The setters for amount limits that take a long pad decimal amounts to twelve digits,
 * so that the hex conversion packs two digits into each of six bytes.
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
 * Visa 参数配置类
 */
public class CVisaBean implements Serializable {
	/**
	 * Each field except 9F1E and 9F4E holds hex digits; those two hold text that is sent as the
	 * string's bytes. An empty string marks a tag as absent, and toTlvByteArray leaves it out.
	 */
	protected String mAID_9F06 = "";// AID
	protected String mKernelID_1F60 = "";
	protected String mASI_1F14 = "";
	protected String mTransType_9C = "";
	protected String mTransTypeBitmap_1F62 = "";
	protected String mStatusCheck_1F32 = "";
	protected String mZeroAmountAllowed_1F33 = "";
	protected String mOnlineOptionOnZeroAmount_1F34 = "";
	protected String mTerminalTransactionQualifier_9F66 = "";
	protected String mTransCurrencyCode_5F2A = "";
	protected String mTransCurrencyExponent_5F36 = "";
	protected String mAcquirerID_9F01 = "";
	protected String mIFDSerial_9F1E = "";
	protected String mTerminalType_9F35 = "";
	protected String TerminalFloorLimit_9F1B = "";
	protected String mReaderContactlessFloorLimit_DF8123 = "";
	protected String mCVMRequiredLimit_DF8126 = "";
	protected String mReaderContactlessTransactionLimit_DF8124 = "";
	protected String mExtendedSelectionSupportFlag_1F38 = "";
	protected String mTerminalCountryCode_9F1A = "";
	protected String mMerchantNameLocation_9F4E = "";
	/**
	 * Hex TLV data appended after the generated tags without being parsed; null counts as empty.
	 * Only setmExtraTags assigns it, so initCVisaBean cannot fill it.
	 */
	protected String mExtraTags = "";

	public CVisaBean() {

	}

	/**
	 * Sets only the AID; every other tag stays empty and is omitted until set.
	 */
	public CVisaBean(String aid) {
		mAID_9F06 = aid;
	}

	/**
	 * Builds one TLV for each non-empty field, renders them as a single hex string, appends
	 * mExtraTags and decodes the result. Calling it has no effect on the bean's fields.
	 */
	public byte[] toTlvByteArray() {
		Map<ITag, TLV> map = new HashMap<>();
		// Only the empty string is skipped. A null hex field passes this test, and
		// hexToBytes(null) then yields a single 0x00 byte as its value.
		if (!"".equals(mAID_9F06)) {
			TLV tlv = new TLV(PaymentTags.AID_TERMINAL, hexToBytes(mAID_9F06));
			map.put(PaymentTags.AID_TERMINAL, tlv);
		}
		if (!"".equals(mKernelID_1F60)) {
			TLV tlv = new TLV(PaymentTags.FT_KERNAL_ID, hexToBytes(mKernelID_1F60));
			map.put(PaymentTags.FT_KERNAL_ID, tlv);
		}
		if (!"".equals(mASI_1F14)) {
			TLV tlv = new TLV(PaymentTags.FT_APPLICATION_SELECTION_INDICATOR, hexToBytes(mASI_1F14));
			map.put(PaymentTags.FT_APPLICATION_SELECTION_INDICATOR, tlv);
		}
		if (!"".equals(mTransType_9C)) {
			TLV tlv = new TLV(PaymentTags.TRANSACTION_TYPE, hexToBytes(mTransType_9C));
			map.put(PaymentTags.TRANSACTION_TYPE, tlv);
		}
		if (!"".equals(mTransTypeBitmap_1F62)) {
			TLV tlv = new TLV(PaymentTags.FT_TRANS_TYPE_BITMAP, hexToBytes(mTransTypeBitmap_1F62));
			map.put(PaymentTags.FT_TRANS_TYPE_BITMAP, tlv);
		}
		if (!"".equals(mStatusCheck_1F32)) {
			TLV tlv = new TLV(PaymentTags.FT_STATUS_CHECK_SUPPORT, hexToBytes(mStatusCheck_1F32));
			map.put(PaymentTags.FT_STATUS_CHECK_SUPPORT, tlv);
		}
		if (!"".equals(mZeroAmountAllowed_1F33)) {
			TLV tlv = new TLV(PaymentTags.FT_ZERO_AMOUNT_ALLOWED, hexToBytes(mZeroAmountAllowed_1F33));
			map.put(PaymentTags.FT_ZERO_AMOUNT_ALLOWED, tlv);
		}
		if (!"".equals(mOnlineOptionOnZeroAmount_1F34)) {
			TLV tlv = new TLV(PaymentTags.FT_ONLINE_OPTION_ON_ZERO_AMOUNT, hexToBytes(mOnlineOptionOnZeroAmount_1F34));
			map.put(PaymentTags.FT_ONLINE_OPTION_ON_ZERO_AMOUNT, tlv);
		}
		if (!"".equals(mTerminalTransactionQualifier_9F66)) {
			TLV tlv = new TLV(PaymentTags.TERMINAL_TRANSACTION_QUALIFIERS, hexToBytes(mTerminalTransactionQualifier_9F66));
			map.put(PaymentTags.TERMINAL_TRANSACTION_QUALIFIERS, tlv);
		}
		if (!"".equals(mTransCurrencyCode_5F2A)) {
			TLV tlv = new TLV(PaymentTags.TRANSACTION_CURRENCY_CODE, hexToBytes(mTransCurrencyCode_5F2A));
			map.put(PaymentTags.TRANSACTION_CURRENCY_CODE, tlv);
		}
		if (!"".equals(mTransCurrencyExponent_5F36)) {
			TLV tlv = new TLV(PaymentTags.TRANSACTION_CURRENCY_EXP, hexToBytes(mTransCurrencyExponent_5F36));
			map.put(PaymentTags.TRANSACTION_CURRENCY_EXP, tlv);
		}
		if (!"".equals(mAcquirerID_9F01)) {
			TLV tlv = new TLV(PaymentTags.ACQUIRER_IDENTIFIER, hexToBytes(mAcquirerID_9F01));
			map.put(PaymentTags.ACQUIRER_IDENTIFIER, tlv);
		}
		if (!"".equals(mIFDSerial_9F1E)) {
			// The serial number is encoded with the platform default charset rather than decoded
			// as hex, so "SN01" becomes four bytes, not two.
			TLV tlv = new TLV(PaymentTags.INTERFACE_DEVICE_SERIAL_NUMBER, mIFDSerial_9F1E.getBytes());
			map.put(PaymentTags.INTERFACE_DEVICE_SERIAL_NUMBER, tlv);
		}
		if (!"".equals(mTerminalType_9F35)) {
			TLV tlv = new TLV(PaymentTags.TERMINAL_TYPE, hexToBytes(mTerminalType_9F35));
			map.put(PaymentTags.TERMINAL_TYPE, tlv);
		}
		if (!"".equals(TerminalFloorLimit_9F1B)) {
			TLV tlv = new TLV(PaymentTags.TERMINAL_FLOOR_LIMIT, hexToBytes(TerminalFloorLimit_9F1B));
			map.put(PaymentTags.TERMINAL_FLOOR_LIMIT, tlv);
		}
		if (!"".equals(mReaderContactlessFloorLimit_DF8123)) {
			TLV tlv = new TLV(PaymentTags.READER_CONTACTLESS_FLOOR_LIMIT, hexToBytes(mReaderContactlessFloorLimit_DF8123));
			map.put(PaymentTags.READER_CONTACTLESS_FLOOR_LIMIT, tlv);
		}
		if (!"".equals(mReaderContactlessTransactionLimit_DF8124)) {
			// The DF8124 field is stored under READER_CL_TRANSACTION_LIMIT_NO_CMV and DF8126 under
			// READER_CMV_REQUIRED_LIMIT, so renaming either constant changes which tag each limit
			// goes out under.
			TLV tlv = new TLV(PaymentTags.READER_CL_TRANSACTION_LIMIT_NO_CMV, hexToBytes(mReaderContactlessTransactionLimit_DF8124));
			map.put(PaymentTags.READER_CL_TRANSACTION_LIMIT_NO_CMV, tlv);
		}
		if (!"".equals(mCVMRequiredLimit_DF8126)) {
			TLV tlv = new TLV(PaymentTags.READER_CMV_REQUIRED_LIMIT, hexToBytes(mCVMRequiredLimit_DF8126));
			map.put(PaymentTags.READER_CMV_REQUIRED_LIMIT, tlv);
		}
		if (!"".equals(mExtendedSelectionSupportFlag_1F38)) {
			TLV tlv = new TLV(PaymentTags.FT_EXTENDED_SELECTION_SUPPORT_FLAG, hexToBytes(mExtendedSelectionSupportFlag_1F38));
			map.put(PaymentTags.FT_EXTENDED_SELECTION_SUPPORT_FLAG, tlv);
		}
		if (!"".equals(mTerminalCountryCode_9F1A)) {
			TLV tlv = new TLV(PaymentTags.TERMINAL_COUNTRY_CODE, hexToBytes(mTerminalCountryCode_9F1A));
			map.put(PaymentTags.TERMINAL_COUNTRY_CODE, tlv);
		}
		if (!"".equals(mMerchantNameLocation_9F4E)) {
			// Like 9F1E, the merchant text is sent as its raw string bytes, one byte per ASCII
			// character.
			TLV tlv = new TLV(PaymentTags.MERCHANT_NAME_AND_LOCATION, mMerchantNameLocation_9F4E.getBytes());
			map.put(PaymentTags.MERCHANT_NAME_AND_LOCATION, tlv);
		}
		// The result is hex text, since it is joined to mExtraTags and decoded below. A HashMap
		// has no ordering of its own, so any tag order in the output comes from TlvUtil.
		String tlvString = TlvUtil.getTlvString(map);
		LogUtil.e("FTSDK","Visa azTrans "+tlvString);
		// Decoding the joined string means that if its total length is odd, hexToBytes puts one
		// "0" in front of the whole string. Every nibble then shifts by one, so mExtraTags must
		// have an even length.
		return hexToBytes(tlvString + (mExtraTags == null ? "" : mExtraTags));
	}

	/**
	 * Routes one tag-value pair to its setter by tag name, ignoring case, so "df8123" and "DF8123"
	 * behave the same. Unknown tags are dropped silently. Because strValue is a String, the limit
	 * tags use the String overloads and store the value as given, without padding to twelve
	 * digits.
	 */
	public void initCVisaBean(String strTag, String strValue) {
		if (strTag.equalsIgnoreCase("9F06")) {// AID
			setmAID_9F06(strValue);
		} else if (strTag.equalsIgnoreCase("1F60")) {
			setmKernelID_1F60(strValue);
		} else if (strTag.equalsIgnoreCase("1F14")) {
			setmASI_1F14(strValue);
		} else if (strTag.equalsIgnoreCase("9C")) {
			setmTransType_9C(strValue);
		} else if (strTag.equalsIgnoreCase("1F62")) {
			setmTransTypeBitmap_1F62(strValue);
		} else if (strTag.equalsIgnoreCase("1F32")) {
			setmStatusCheck_1F32(strValue);
		} else if (strTag.equalsIgnoreCase("1F33")) {
			setmZeroAmountAllowed_1F33(strValue);
		} else if (strTag.equalsIgnoreCase("1F34")) {
			setmOnlineOptionOnZeroAmount_1F34(strValue);
		} else if (strTag.equalsIgnoreCase("9F66")) {
			setmTerminalTransactionQualifier_9F66(strValue);
		} else if (strTag.equalsIgnoreCase("5F2A")) {
			setmTransCurrencyCode_5F2A(strValue);
		} else if (strTag.equalsIgnoreCase("5F36")) {
			setmTransCurrencyExponent_5F36(strValue);
		} else if (strTag.equalsIgnoreCase("9F01")) {
			setmAcquirerID_9F01(strValue);
		} else if (strTag.equalsIgnoreCase("9F1E")) {
			setmIFDSerial_9F1E(strValue);
		} else if (strTag.equalsIgnoreCase("9F35")) {
			setmTerminalType_9F35(strValue);
		} else if (strTag.equalsIgnoreCase("9F1B")) {
			setTerminalFloorLimit_9F1B(strValue);
		} else if (strTag.equalsIgnoreCase("DF8123")) {
			setmReaderContactlessFloorLimit_DF8123(strValue);
		} else if (strTag.equalsIgnoreCase("DF8124")) {
			setmReaderContactlessTransactionLimit_DF8124(strValue);
		} else if (strTag.equalsIgnoreCase("DF8126")) {
			setmCVMRequiredLimit_DF8126(strValue);
		} else if (strTag.equalsIgnoreCase("1F38")) {
			setmExtendedSelectionSupportFlag_1F38(strValue);
		} else if (strTag.equalsIgnoreCase("9F1A")) {
			setmTerminalCountryCode_9F1A(strValue);
		} else if (strTag.equalsIgnoreCase("9F4E")) {
			setmMerchantNameLocation_9F4E(strValue);
		}
	}


	/**
	 * Two beans are equal only if they are the same runtime class and all 22 string fields match,
	 * including mExtraTags. Objects.equals lets null fields be compared.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		CVisaBean that = (CVisaBean) o;
		return Objects.equals(mAID_9F06, that.mAID_9F06) &&
				Objects.equals(mKernelID_1F60, that.mKernelID_1F60) &&
				Objects.equals(mASI_1F14, that.mASI_1F14) &&
				Objects.equals(mTransType_9C, that.mTransType_9C) &&
				Objects.equals(mTransTypeBitmap_1F62, that.mTransTypeBitmap_1F62) &&
				Objects.equals(mStatusCheck_1F32, that.mStatusCheck_1F32) &&
				Objects.equals(mZeroAmountAllowed_1F33, that.mZeroAmountAllowed_1F33) &&
				Objects.equals(mOnlineOptionOnZeroAmount_1F34, that.mOnlineOptionOnZeroAmount_1F34) &&
				Objects.equals(mTerminalTransactionQualifier_9F66, that.mTerminalTransactionQualifier_9F66) &&
				Objects.equals(mTransCurrencyCode_5F2A, that.mTransCurrencyCode_5F2A) &&
				Objects.equals(mTransCurrencyExponent_5F36, that.mTransCurrencyExponent_5F36) &&
				Objects.equals(mAcquirerID_9F01, that.mAcquirerID_9F01) &&
				Objects.equals(mIFDSerial_9F1E, that.mIFDSerial_9F1E) &&
				Objects.equals(mTerminalType_9F35, that.mTerminalType_9F35) &&
				Objects.equals(TerminalFloorLimit_9F1B, that.TerminalFloorLimit_9F1B) &&
				Objects.equals(mReaderContactlessFloorLimit_DF8123, that.mReaderContactlessFloorLimit_DF8123) &&
				Objects.equals(mCVMRequiredLimit_DF8126, that.mCVMRequiredLimit_DF8126) &&
				Objects.equals(mReaderContactlessTransactionLimit_DF8124, that.mReaderContactlessTransactionLimit_DF8124) &&
				Objects.equals(mExtendedSelectionSupportFlag_1F38, that.mExtendedSelectionSupportFlag_1F38) &&
				Objects.equals(mTerminalCountryCode_9F1A, that.mTerminalCountryCode_9F1A) &&
				Objects.equals(mMerchantNameLocation_9F4E, that.mMerchantNameLocation_9F4E) &&
				Objects.equals(mExtraTags, that.mExtraTags);
	}

	/**
	 * Prints one field per line with every raw value, including empty ones, for logging.
	 */
	@Override
	public String toString() {
		return "CVisaBean{\n" +
				"mAID_9F06='" + mAID_9F06 + '\'' + "\n" +
				", mKernelID_1F60 ='" + mKernelID_1F60 + '\'' + "\n" +
				", mASI_1F14 =='" + mASI_1F14 + '\'' + "\n" +
				", mTransType_9C ='" + mTransType_9C + '\'' + "\n" +
				", mTransTypeBitmap_1F62 ='" + mTransTypeBitmap_1F62 + '\'' + "\n" +
				", mStatusCheck_1F32 ='" + mStatusCheck_1F32 + '\'' + "\n" +
				", mZeroAmountAllowed_1F33 ='" + mZeroAmountAllowed_1F33 + '\'' + "\n" +
				", mOnlineOptionOnZeroAmount_1F34 ='" + mOnlineOptionOnZeroAmount_1F34 + '\'' + "\n" +
				", mTerminalTransactionQualifier_9F66 ='" + mTerminalTransactionQualifier_9F66 + '\'' + "\n" +
				", mTransCurrencyCode_5F2A ='" + mTransCurrencyCode_5F2A + '\'' + "\n" +
				", mTransCurrencyExponent_5F36 ='" + mTransCurrencyExponent_5F36 + '\'' + "\n" +
				", mAcquirerID_9F01 ='" + mAcquirerID_9F01 + '\'' + "\n" +
				", mIFDSerial_9F1E ='" + mIFDSerial_9F1E + '\'' + "\n" +
				", mTerminalType_9F35 ='" + mTerminalType_9F35 + '\'' + "\n" +
				", TerminalFloorLimit_9F1B ='" + TerminalFloorLimit_9F1B + '\'' + "\n" +
				", mReaderContactlessFloorLimit_DF8123 ='" + mReaderContactlessFloorLimit_DF8123 + '\'' + "\n" +
				", mCVMRequiredLimit_DF8126 ='" + mCVMRequiredLimit_DF8126 + '\'' + "\n" +
				", mReaderContactlessTransactionLimit_DF8124 ='" + mReaderContactlessTransactionLimit_DF8124 + '\'' + "\n" +
				", mExtendedSelectionSupportFlag_1F38 ='" + mExtendedSelectionSupportFlag_1F38 + '\'' + "\n" +
				", mTerminalCountryCode_9F1A ='" + mTerminalCountryCode_9F1A + '\'' + "\n" +
				", mMerchantNameLocation_9F4E ='" + mMerchantNameLocation_9F4E + '\'' + "\n" +
				", mExtraTags ='" + mExtraTags + '\'' + "\n" +
				'}';
	}

	/**
	 * Decodes a hex string two characters per byte without checking that the characters are hex
	 * digits. Null gives a single zero byte and an empty string gives an empty array.
	 */
	private byte[] hexToBytes(String s) {
		if (s == null) {
			return new byte[]{0x00};
		}
		// Left-pads odd input so the last digit keeps its place: "123" becomes "0123" and decodes
		// to {0x01, 0x23}.
		if (s.length() % 2 == 1) {
			s = "0" + s;
		}
		// Upper-casing lets lowercase input work, because the letter offset below assumes 'A' to
		// 'F'.
		s = s.toUpperCase();
		byte[] bytes = new byte[s.length() / 2];
		int pos = 0;
		for (int i = 0; i < bytes.length; i++) {
			int ch1 = s.charAt(pos++);
			// Characters above '9' (57) are treated as letters: 'A' (65) minus 55 gives 10 and 'F'
			// gives 15. Digits minus 48 give 0 to 9.
			if (ch1 > 57) {
				ch1 -= 55;
			} else {
				ch1 -= 48;
			}
			int ch2 = s.charAt(pos++);
			if (ch2 > 57) {
				ch2 -= 55;
			} else {
				ch2 -= 48;
			}
			// The first character is the high nibble: "9F" gives (9 << 4) | 15 = 0x9F.
			bytes[i] = (byte) (ch2 | (ch1 << 4));
		}
		return bytes;
	}

	public String getmAID_9F06() {
		return mAID_9F06;
	}

	public void setmAID_9F06(String mAID_9F06) {
		this.mAID_9F06 = mAID_9F06;
	}

	public String getmKernelID_1F60() {
		return mKernelID_1F60;
	}

	public void setmKernelID_1F60(String mKernelID_1F60) {
		this.mKernelID_1F60 = mKernelID_1F60;
	}

	public String getmASI_1F14() {
		return mASI_1F14;
	}

	public void setmASI_1F14(String mASI_1F14) {
		this.mASI_1F14 = mASI_1F14;
	}

	public String getmTransType_9C() {
		return mTransType_9C;
	}

	public void setmTransType_9C(String mTransType_9C) {
		this.mTransType_9C = mTransType_9C;
	}

	public String getmTransTypeBitmap_1F62() {
		return mTransTypeBitmap_1F62;
	}

	public void setmTransTypeBitmap_1F62(String mTransTypeBitmap_1F62) {
		this.mTransTypeBitmap_1F62 = mTransTypeBitmap_1F62;
	}

	/**
	 * Fills 1F62 from a list of transaction types separated by commas, converted by
	 * BytesUtils.parseTypes, instead of from a ready-made bitmap.
	 */
	public void setTransTypeGroup_1F62(String type) {
		this.mTransTypeBitmap_1F62 = BytesUtils.parseTypes(type, ",");
	}

	public String getmStatusCheck_1F32() {
		return mStatusCheck_1F32;
	}

	public void setmStatusCheck_1F32(String mStatusCheck_1F32) {
		this.mStatusCheck_1F32 = mStatusCheck_1F32;
	}

	public String getmZeroAmountAllowed_1F33() {
		return mZeroAmountAllowed_1F33;
	}

	public void setmZeroAmountAllowed_1F33(String mZeroAmountAllowed_1F33) {
		this.mZeroAmountAllowed_1F33 = mZeroAmountAllowed_1F33;
	}

	public String getmOnlineOptionOnZeroAmount_1F34() {
		return mOnlineOptionOnZeroAmount_1F34;
	}

	public void setmOnlineOptionOnZeroAmount_1F34(String mOnlineOptionOnZeroAmount_1F34) {
		this.mOnlineOptionOnZeroAmount_1F34 = mOnlineOptionOnZeroAmount_1F34;
	}

	public String getmTerminalTransactionQualifier_9F66() {
		return mTerminalTransactionQualifier_9F66;
	}

	public void setmTerminalTransactionQualifier_9F66(String mTerminalTransactionQualifier_9F66) {
		this.mTerminalTransactionQualifier_9F66 = mTerminalTransactionQualifier_9F66;
	}

	public String getmTransCurrencyCode_5F2A() {
		return mTransCurrencyCode_5F2A;
	}

	public void setmTransCurrencyCode_5F2A(String mTransCurrencyCode_5F2A) {
		this.mTransCurrencyCode_5F2A = mTransCurrencyCode_5F2A;
	}

	public String getmTransCurrencyExponent_5F36() {
		return mTransCurrencyExponent_5F36;
	}

	public void setmTransCurrencyExponent_5F36(String mTransCurrencyExponent_5F36) {
		this.mTransCurrencyExponent_5F36 = mTransCurrencyExponent_5F36;
	}

	public String getmAcquirerID_9F01() {
		return mAcquirerID_9F01;
	}

	public void setmAcquirerID_9F01(String mAcquirerID_9F01) {
		this.mAcquirerID_9F01 = mAcquirerID_9F01;
	}

	public String getmIFDSerial_9F1E() {
		return mIFDSerial_9F1E;
	}

	public void setmIFDSerial_9F1E(String mIFDSerial_9F1E) {
		this.mIFDSerial_9F1E = mIFDSerial_9F1E;
	}

	public String getmTerminalType_9F35() {
		return mTerminalType_9F35;
	}

	public void setmTerminalType_9F35(String mTerminalType_9F35) {
		this.mTerminalType_9F35 = mTerminalType_9F35;
	}

	public String getTerminalFloorLimit_9F1B() {
		return TerminalFloorLimit_9F1B;
	}

	/**
	 * Stores the amount as twelve decimal digits, which hexToBytes later packs as six bytes. For
	 * example, 5000 becomes "000000005000" and then bytes 00 00 00 00 50 00.
	 */
	public void setTerminalFloorLimit_9F1B(long i) {
		String value = String.valueOf(i);
		// An amount longer than twelve characters is ignored, and the previous value is kept.
		// 999999999999 is the largest value that is accepted.
		if (value.length() > 12) {
			return;
		}
		String empty = "";
		// The number of zeros is 12 minus the digit count, so 5000 (four digits) gets eight zeros
		// in front.
		int size = 12 - value.length();
		for (int idx = 0; idx < size; idx++) {
			empty += "0";
		}
		this.TerminalFloorLimit_9F1B = empty + value;
	}

	/**
	 * Stores the string as given, so the caller must supply the full hex value, for instance
	 * twelve digits for six bytes.
	 */
	public void setTerminalFloorLimit_9F1B(String terminalFloorLimit_9F1B) {
		TerminalFloorLimit_9F1B = terminalFloorLimit_9F1B;
	}

	public String getmReaderContactlessFloorLimit_DF8123() {
		return mReaderContactlessFloorLimit_DF8123;
	}

	/**
	 * Pads to twelve digits in the same way as the 9F1B long setter, and likewise ignores amounts
	 * longer than twelve characters.
	 */
	public void setmReaderContactlessFloorLimit_DF8123(long i) {
		String value = String.valueOf(i);
		if (value.length() > 12) {
			return;
		}
		String empty = "";
		int size = 12 - value.length();
		for (int idx = 0; idx < size; idx++) {
			empty += "0";
		}
		this.mReaderContactlessFloorLimit_DF8123 = empty + value;
	}

	public String getmCVMRequiredLimit_DF8126() {
		return mCVMRequiredLimit_DF8126;
	}

	/**
	 * Pads to twelve digits like the other long limit setters. Amounts longer than twelve
	 * characters leave the current value unchanged.
	 */
	public void setmCVMRequiredLimit_DF8126(long i) {
		String value = String.valueOf(i);
		if (value.length() > 12) {
			return;
		}
		String empty = "";
		int size = 12 - value.length();
		for (int idx = 0; idx < size; idx++) {
			empty += "0";
		}
		this.mCVMRequiredLimit_DF8126 = empty + value;
	}

	public String getmReaderContactlessTransactionLimit_DF8124() {
		return mReaderContactlessTransactionLimit_DF8124;
	}

	/**
	 * Pads to twelve digits like the other long limit setters. This value goes out under the
	 * no-CVM transaction limit tag in toTlvByteArray.
	 */
	public void setmReaderContactlessTransactionLimit_DF8124(long i) {
		String value = String.valueOf(i);
		if (value.length() > 12) {
			return;
		}
		String empty = "";
		int size = 12 - value.length();
		for (int idx = 0; idx < size; idx++) {
			empty += "0";
		}
		this.mReaderContactlessTransactionLimit_DF8124 = empty + value;
	}

	/**
	 * The String overloads of the three reader limits are the ones initCVisaBean calls. They store
	 * the text as given, without the padding the long versions add.
	 */
	public void setmCVMRequiredLimit_DF8126(String mCVMRequiredLimit_DF8126) {
		this.mCVMRequiredLimit_DF8126 = mCVMRequiredLimit_DF8126;
	}

	public void setmReaderContactlessFloorLimit_DF8123(String mReaderContactlessFloorLimit_DF8123) {
		this.mReaderContactlessFloorLimit_DF8123 = mReaderContactlessFloorLimit_DF8123;
	}

	public void setmReaderContactlessTransactionLimit_DF8124(String mReaderContactlessTransactionLimit_DF8124) {
		this.mReaderContactlessTransactionLimit_DF8124 = mReaderContactlessTransactionLimit_DF8124;
	}

	public String getmExtendedSelectionSupportFlag_1F38() {
		return mExtendedSelectionSupportFlag_1F38;
	}

	public void setmExtendedSelectionSupportFlag_1F38(String mExtendedSelectionSupportFlag_1F38) {
		this.mExtendedSelectionSupportFlag_1F38 = mExtendedSelectionSupportFlag_1F38;
	}

	public String getmTerminalCountryCode_9F1A() {
		return mTerminalCountryCode_9F1A;
	}

	public void setmTerminalCountryCode_9F1A(String mTerminalCountryCode_9F1A) {
		this.mTerminalCountryCode_9F1A = mTerminalCountryCode_9F1A;
	}

	public String getmMerchantNameLocation_9F4E() {
		return mMerchantNameLocation_9F4E;
	}

	public void setmMerchantNameLocation_9F4E(String mMerchantNameLocation_9F4E) {
		this.mMerchantNameLocation_9F4E = mMerchantNameLocation_9F4E;
	}

	public String getmExtraTags() {
		return mExtraTags;
	}

	/**
	 * The value is appended as raw hex after the generated TLVs. It should hold complete,
	 * even-length TLV encodings so that the combined string decodes on byte boundaries.
	 */
	public void setmExtraTags(String strValue) {
		this.mExtraTags = strValue;
	}
}
