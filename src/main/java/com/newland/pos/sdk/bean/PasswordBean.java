/*
 * Holds the settings for a PIN-entry step and extends BaseBean. It covers input mode, length
 * limits, timeout, card number, amount and screen text, a public key, a key serial number buffer
 * and the entered pin, all through get/set pairs except ksn.
 */
package com.newland.pos.sdk.bean;

import com.newland.emv.jni.type.publickey;
import com.newland.pos.sdk.common.TransConst;

/**
 * 密码输入参数bean
 */
public class PasswordBean extends BaseBean{
	/**
	 * Input mode defaults to TransConst.PinBeanConst.PIN_INPUT_MODE, the limits to 4 and 12 and
	 * the timeout to 60; the setters change each one without checking it against the others.
	 */
	private TransConst.PinInputMode pinInputMode = TransConst.PinBeanConst.PIN_INPUT_MODE;// 密码输入方式
	private Integer PinMinLen = 4;// 密码最小长度
	private Integer PinMaxLen = 12;// 密码最大长度
	private Integer timeOut = 60;// 超时时间
	private String pan;// 卡号
	/**
	 * Primitive long, so the amount reads 0 rather than null until set.
	 */
	private long amountContent;// 金额信息
	private String title;// 界面标题
	private String content;// 内容
	private publickey PINPK;// 公钥
	private Integer len;
	/**
	 * Public and allocated at ten bytes per instance, so callers read and write it in place; there
	 * is no accessor.
	 */
	public byte[] ksn = new byte[10];// 密钥序列号
	private String pin;
	public long getAmountContent() {
		return amountContent;
	}
	public String getContent() {
		return content;
	}
	public Integer getLen() {
		return len;
	}
	public publickey getPINPK() {
		return PINPK;
	}
	public String getPan() {
		return pan;
	}
	public String getPin() {
		return pin;
	}
	public TransConst.PinInputMode getPinInputMode() {
		return pinInputMode;
	}
	public Integer getPinMaxLen() {
		return PinMaxLen;
	}
	public Integer getPinMinLen() {
		return PinMinLen;
	}
	public Integer getTimeOut() {
		return timeOut;
	}
	public String getTitle() {
		return title;
	}
	public void setAmountContent(long amountContent) {
		this.amountContent = amountContent;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setLen(Integer len) {
		this.len = len;
	}
	public void setPINPK(publickey pINPK) {
		PINPK = pINPK;
	}
	
	public void setPan(String pan) {
		this.pan = pan;
	}
	public void setPin(String pin) {
		this.pin = pin;
	}
	public void setPinInputMode(TransConst.PinInputMode pinInputMode) {
		this.pinInputMode = pinInputMode;
	}
	public void setPinMaxLen(Integer pinMaxLen) {
		PinMaxLen = pinMaxLen;
	}
	public void setPinMinLen(Integer pinMinLen) {
		PinMinLen = pinMinLen;
	}
	public void setTimeOut(Integer timeOut) {
		this.timeOut = timeOut;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
}
