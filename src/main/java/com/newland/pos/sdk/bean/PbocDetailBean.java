/*
 * Gathers the detail fields of a PBOC transaction record from EMV TLV objects, one tag per
 * setValueWithTLV call, and stores each as a String. Numeric tags are turned into text with
 * BytesUtils.bytesToHex over the whole value array, while the merchant-name tag is decoded as GBK
 * text. A series of calls fills the bean field by field. Because it extends BaseBean, it also
 * carries the step result and wait object.
 */
package com.newland.pos.sdk.bean;

import com.newland.pos.sdk.emv.EmvTLV;
import com.newland.pos.sdk.util.BytesUtils;

import java.io.UnsupportedEncodingException;

/**
 * Pboc交易详细信息bean
 */
public class PbocDetailBean extends BaseBean{
	private static final long serialVersionUID = 8216088497759289803L;
	/**
	 * Set only from tag 9F1A; this and the other detail fields without a default stay null until
	 * their tag arrives.
	 */
	private String countryCode; //国家码 9F1A
	/**
	 * Defaults to "156" until a 0x5F2A tag overrides it.
	 */
	private String currency = "156"; //交易货币
	private String merchantName;    //商户名称
	private String otherAmount; //其他金额
	private String tradeAmount; //交易金额
	private String tradeCount; //交易次数
	private String tradeDate; //交易日期
	private String tradeTime; //交易时间
	private String tradeType; //交易类型
	// 按 EMV 标签把取值存入对应字段
	public void setValueWithTLV(EmvTLV emvTLV){
		switch(emvTLV.getTag()){
		// Matched in full as the two-byte 0x5F2A, like the other two-byte tags.
		case 0x5F2A:
			setCurrency(BytesUtils.bytesToHex(emvTLV.getValue(), emvTLV.getValue().length));
			break;
		case 0x9A:
			setTradeDate(BytesUtils.bytesToHex(emvTLV.getValue(), emvTLV.getValue().length));
			break;
		case 0x9C:	
			setTradeType(BytesUtils.bytesToHex(emvTLV.getValue(), emvTLV.getValue().length));
			break;
		case 0x9F02:
			setTradeAmount(BytesUtils.bytesToHex(emvTLV.getValue(), emvTLV.getValue().length));
			break;
		case 0x9F03:
			setOtherAmount(BytesUtils.bytesToHex(emvTLV.getValue(), emvTLV.getValue().length));
			break;
		case 0x9F1A:
			setCountryCode(BytesUtils.bytesToHex(emvTLV.getValue(), emvTLV.getValue().length));
			break;
		case 0x9F21:
			setTradeTime(BytesUtils.bytesToHex(emvTLV.getValue(), emvTLV.getValue().length));
			break;
		case 0x9F36:
			setTradeCount(BytesUtils.bytesToHex(emvTLV.getValue(), emvTLV.getValue().length));
			break;
		case 0x9F4E:
			try {
				// Unlike the other cases, the byte count comes from getLen() rather than the array
				// length; if GBK is unsupported, the stack trace is printed and merchantName keeps
				// its previous value.
				setMerchantName(new String(emvTLV.getValue(), 0, emvTLV.getLen(), "GBK"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			break;
				
		}
	}
	public String getCountryCode() {
		return countryCode;
	}
	public String getCurrency() {
		return currency;
	}
	public String getMerchantName() {
		return merchantName;
	}
	public String getOtherAmount() {
		return otherAmount;
	}
	public String getTradeAmount() {
		return tradeAmount;
	}
	public String getTradeCount() {
		return tradeCount;
	}
	public String getTradeDate() {
		return tradeDate;
	}
	public String getTradeTime() {
		return tradeTime;
	}
	public String getTradeType() {
		return tradeType;
	}
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}
	public void setOtherAmount(String otherAmount) {
		this.otherAmount = otherAmount;
	}
	public void setTradeAmount(String tradeAmount) {
		this.tradeAmount = tradeAmount;
	}
	public void setTradeCount(String tradeCount) {
		this.tradeCount = tradeCount;
	}
	public void setTradeDate(String tradeDate) {
		this.tradeDate = tradeDate;
	}
	public void setTradeTime(String tradeTime) {
		this.tradeTime = tradeTime;
	}
	public void setTradeType(String tradeType) {
		this.tradeType = tradeType;
	}
	
}
