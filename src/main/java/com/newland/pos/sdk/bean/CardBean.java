/*
 * Holds the settings and captured values for the card-search step, and extends BaseBean so the
 * container's wait and step-result handling apply. The fields cover screen text, length limits,
 * timeout and IC-card switches, alongside track data, the manual card number and key values. Each
 * field is a plain get/set pair with no validation. Defaults come from the public constants, so a
 * new bean already has main track 2, lengths 13 and 19, timeout 60 and function-key flag 0.
 */
package com.newland.pos.sdk.bean;

/**
 * 寻卡输入参数bean
 */
public class CardBean extends BaseBean{
	/**
	 * Track numbers 1 to 3; MAIN_TRACK reuses the value of TK2, so the default main track is track
	 * 2.
	 */
	public static final int TK1 = 1;
	public static final int TK2 = 2;
	public static final int TK3 = 3;
	public static final int FUN_KEY_FLAG = 0;
	public static final int TIME_OUT = 60;
	public static final int MAIN_TRACK = 2;
	/**
	 * Default bounds for the entered length; the two setters below replace them independently, and
	 * nothing checks that min stays at or below max.
	 */
	public static final int INPUT_MIN_LEN = 13;
	public static final int INPUT_MAX_LEN = 19;
	private static final long serialVersionUID = -7020759722435407076L;
	/**
	 * No default, so getInputMode returns null until setInputMode is called.
	 */
	private Integer inputMode;// 输入方式
	private Integer maintk = MAIN_TRACK;// 主磁道
	private Integer inputMinLen = INPUT_MIN_LEN;// 最小输入长度
	private Integer inputMaxLen = INPUT_MAX_LEN;// 最大输入长度
	private Integer timeOut = TIME_OUT;// 计时时间
	private Integer funcKeyFlag = FUN_KEY_FLAG;// 功能键标志
	private Long amountContent;// 金额信息
	private String title;// 界面标题
	private String content;// 界面内容
	/**
	 * Boxed Boolean, so setIsComfrim(null) leaves getIsComfrim returning null rather than either
	 * default.
	 */
	private Boolean isComfrim = true;// 是否需要确认;默认TRUE，需要传入false时，调用setIsComfrim方法
	private String tk1;
	private String tk2;
	private String tk3;
	private Integer trueInput; // 主卡号
	private String pan; // 手工卡号 
	private Integer funcKey;
	private Integer clssMark;
	/**
	 * The three IC switches default to IC supported, no chip read after a swipe, and not entered
	 * by insertion.
	 */
	private Boolean isPosSupportIc=true;//true 支持cpu卡，false不支持cpu
	private Boolean isCheckIcc=false;//true 刷卡后采集cpu卡；false，刷卡后不采集cpu卡
	private Boolean isIcCard=false;//true 插卡进入；false，非插卡进入
                    
	/**
	 * Prints the input settings, track strings, pan and funcKey; isComfrim, clssMark and the three
	 * IC flags are not included.
	 */
	@Override
	public String toString() {
		return "CardBean [inputMode=" + inputMode + ", maintk=" + maintk + ", inputMinLen=" + inputMinLen
				+ ", inputMaxLen=" + inputMaxLen + ", timeOut=" + timeOut + ", funcKeyFlag=" + funcKeyFlag
				+ ", amountContent=" + amountContent + ", title=" + title + ", content=" + content + ", tk1=" + tk1
				+ ", tk2=" + tk2 + ", tk3=" + tk3 + ", trueInput=" + trueInput + ", pan=" + pan + ", funcKey=" + funcKey
				+ "]";
	}
	public Long getAmountContent() {
		return amountContent;
	}
	public Integer getClssMark() {
		return clssMark;
	}

	public String getContent() {
		return content;
	}
	public Integer getFuncKey() {
		return funcKey;
	}
	public Integer getFuncKeyFlag() {
		return funcKeyFlag;
	}
	public Integer getInputMaxLen() {
		return inputMaxLen;
	}
	public Integer getInputMinLen() {
		return inputMinLen;
	}
	public Integer getInputMode() {
		return inputMode;
	}
	public Boolean getIsCheckIcc() {
		return isCheckIcc;
	}
	public Boolean getIsComfrim() {
		return isComfrim;
	}
	public Boolean getIsIcCard() {
		return isIcCard;
	}
	public Boolean getIsPosSupportIc() {
		return isPosSupportIc;
	}


	public Integer getMaintk() {
		return maintk;
	}
	public String getPan() {
		return pan;
	}
	public Integer getTimeOut() {
		return timeOut;
	}
	public String getTitle() {
		return title;
	}
	public String getTk1() {
		return tk1;
	}
	public String getTk2() {
		return tk2;
	}
	public String getTk3() {
		return tk3;
	}
	public Integer getTrueInput() {
		return trueInput;
	}
	public void setAmountContent(Long amountContent) {
		this.amountContent = amountContent;
	}
	/**
	 * Stores clssMark; it is the only method that writes that field.
	 */
	public void setClssMarr(Integer clssMark) {
		this.clssMark = clssMark;
	}
	public void setContent(String content) {
		this.content = content;
	}

	
	
	public void setFuncKey(Integer funcKey) {
		this.funcKey = funcKey;
	}
	public void setFuncKeyFlag(Integer funcKeyFlag) {
		this.funcKeyFlag = funcKeyFlag;
	}
	public void setInputMaxLen(Integer inputMaxLen) {
		this.inputMaxLen = inputMaxLen;
	}
	public void setInputMinLen(Integer inputMinLen) {
		this.inputMinLen = inputMinLen;
	}
	public void setInputMode(Integer inputMode) {
		this.inputMode = inputMode;
	}

	public void setIsCheckIcc(Boolean isCheckIcc) {
		this.isCheckIcc = isCheckIcc;
	}
	public void setIsComfrim(Boolean isComfrim) {
		this.isComfrim = isComfrim;
	}
	public void setIsIcCard(Boolean isIcCard) {
		this.isIcCard = isIcCard;
	}
	public void setIsPosSupportIc(Boolean isPosSupportIc) {
		this.isPosSupportIc = isPosSupportIc;
	}
	public void setMaintk(Integer maintk) {
		this.maintk = maintk;
	}
	public void setPan(String pan) {
		this.pan = pan;
	}
	public void setTimeOut(Integer timeOut) {
		this.timeOut = timeOut;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setTk1(String tk1) {
		this.tk1 = tk1;
	}
	public void setTk2(String tk2) {
		this.tk2 = tk2;
	}
	public void setTk3(String tk3) {
		this.tk3 = tk3;
	}
	public void setTrueInput(Integer trueInput) {
		this.trueInput = trueInput;
	}
}
