/*
 * Holds the values an EMV card transaction carries through its steps: amounts, currency, card
 * number and expiry, track 2, PIN block, field 55 data, response code, transaction type codes and
 * several flow flags. Unlike the other beans, it neither extends BaseBean nor implements
 * Serializable, so it has no step result or wait object of its own. Access is plain get/set. The
 * exceptions are the card type, QuickPayByPWD and QPSFlag accessors, which write a debug line
 * through LoggerUtils on every read and write.
 */
package com.newland.pos.sdk.bean;

import com.newland.pos.sdk.util.LoggerUtils;

/**
 * EMV 交易流程所使用的bean
 */
public class EmvBean {
	// emv流程默认的联接方式
	public static final int INSIDECARD = 1; // 接触式
	/**
	 * CardType starts at UNKNOWCARD (3) and stays there until setCardType runs; nothing checks a
	 * set value against these three constants.
	 */
	public static final int OUTSIDECARD = 2; // 非接触式
	public static final int UNKNOWCARD = 3; 
	private int CardType = UNKNOWCARD;
	private Long amount; // 金额
	private Long amountOther; // 其它金额
	private String cardSerialNo; // 序列号
	private String currency; // 币种码
	private Long ecBalance; // 电子现金余额

	/**
	 * emvResult, emvTransType, transAttr, transMode and transType are primitive ints, so each
	 * reads 0 until set.
	 */
	private int emvResult;
	private int emvTransType; // 交易类型
	private String expDate; // 卡有效期
	private String inputMode; // 输入方式

	/**
	 * Kept as a String, while l2_9CTransType below holds the 9C value as a single raw byte.
	 */
	private String isoField55;
	/**
	 * 9C 交易类型
	 */
	private byte l2_9CTransType;
	
	private String pan; // 卡号
	private String pinBlock; // 密码块
	private String responseCode; // 响应码
	private String trackData2; // 2磁道
	private int transAttr;
	private int transMode;
	private String transName; // 交易名称：现金，消费，查询等
	private int transType; // 交易类型

	/**
	 * Boxed flags start false, but their setters accept null, so a getter can return null and
	 * unboxing that result throws NullPointerException.
	 */
	private Boolean isTryAgain = false;
	private Boolean isSignature = false;
	private Boolean isOnlinePin = false;
	
	/**
	 * Primitive flags start false, and QuickPayByPWD and QPSFlag start at 0.
	 */
	private boolean isEnableOnlyEc;

	private int QuickPayByPWD = 0;
	private int QPSFlag = 0;
	
	private boolean isTSIComleted;

    
	/**
	 * Logs the current value before returning it, so each call adds a debug line; the other two
	 * logged getters behave the same way.
	 */
	public int getCardType() {
		LoggerUtils.d("sdk getCardType"+CardType);
		return CardType;
	}

	/**
	 * Assigns first and logs afterwards, so the log shows the new value; for example,
	 * setCardType(2) logs "sdk setCardType2" with no separator.
	 */
	public void setCardType(int cardType) {
		CardType = cardType;
		LoggerUtils.d("sdk setCardType"+CardType);
	}

	public int getQuickPayByPWD() {
		LoggerUtils.d("sdk getQuickPayByPWD"+QuickPayByPWD);
		return QuickPayByPWD;
	}

	public void setQuickPayByPWD(int quickPayByPWD) {
		QuickPayByPWD = quickPayByPWD;
		LoggerUtils.d("sdk setQuickPayByPWD"+QuickPayByPWD);
	}

	public int getQPSFlag() {
		LoggerUtils.d("sdk getQPSFlag"+QPSFlag);
		return QPSFlag;
	}

	public void setQPSFlag(int qPSFlag) {
		QPSFlag = qPSFlag;
		LoggerUtils.d("sdk setQPSFlag"+QPSFlag);
	}

	/**
	 * Returns null until setAmount is called, since amount is a boxed Long with no default.
	 */
	public Long getAmount() {

		return amount;
	}

	public Long getAmountOther() {
		return amountOther;
	}

	public String getCardSerialNo() {
		return cardSerialNo;
	}

	public String getCurrency() {
		return currency;
	}

	public Long getEcBalance() {
		return ecBalance;
	}

	public int getEmvResult() {
		return emvResult;
	}

	public int getEmvTransType() {
		return emvTransType;
	}

	public String getExpDate() {
		return expDate;
	}

	public String getInputMode() {
		return inputMode;
	}

	public Boolean getIsOnlinePin() {
		return isOnlinePin;
	}

	public Boolean getIsSignature() {
		return isSignature;
	}

	public Boolean getIsTryAgain() {
		return isTryAgain;
	}
	public String getIsoField55() {
		return isoField55;
	}

	/**
	 * @return 9C 交易类型
	 */ 
	public byte getL2_9CTransType() {
		return l2_9CTransType;
	}

	public String getPan() {
		return pan;
	}

	public String getPinBlock() {
		return pinBlock;
	}

	public String getResponseCode() {
		return responseCode;
	}

	public String getTrackData2() {
		return trackData2;
	}

	public int getTransAttr() {
		return transAttr;
	}

	public int getTransMode() {
		return transMode;
	}

	public String getTransName() {
		return transName;
	}

	public int getTransType() {
		return transType;
	}

	public boolean isEnableOnlyEc() {
		return this.isEnableOnlyEc;
	}

	public boolean isTSIComleted() {
		return isTSIComleted;
	}

	public void setAmount(Long amount) {
		this.amount = amount;
	}

	public void setAmountOther(Long amountOther) {
		this.amountOther = amountOther;
	}

	public void setCardSerialNo(String cardSerialNo) {
		this.cardSerialNo = cardSerialNo;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setEcBalance(Long ecBalance) {
		this.ecBalance = ecBalance;
	}

	public void setEmvResult(int emvResult) {
		this.emvResult = emvResult;
	}

	public void setEmvTransType(int emvTransType) {
		this.emvTransType = emvTransType;
	}

	public void setEnableOnlyEc(boolean isEnableOnlyEc) {
		this.isEnableOnlyEc = isEnableOnlyEc;
	}

	public void setExpDate(String expDate) {
		this.expDate = expDate;
	}

	public void setInputMode(String inputMode) {
		this.inputMode = inputMode;
	}

	public void setIsOnlinePin(Boolean isOnlinePin) {
		this.isOnlinePin = isOnlinePin;
	}

	public void setIsSignature(Boolean isSignature) {
		this.isSignature = isSignature;
	}

	public void setIsTryAgain(Boolean isTryAgain) {
		this.isTryAgain = isTryAgain;
	}

	public void setIsoField55(String isoField55) {
		this.isoField55 = isoField55;
	}

	/**
	 * @param l2_9ctransType
	 *            9C 交易类型
	 */
	public void setL2_9CTransType(byte l2_9ctransType) {
		
		// Stores the byte unchanged, with no range or code check.
		l2_9CTransType = l2_9ctransType;
	}

	public void setPan(String pan) {
		this.pan = pan;
	}

	public void setPinBlock(String pinBlock) {
		this.pinBlock = pinBlock;
	}

	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

	public void setTSIComleted(boolean isTSIComleted) {
		this.isTSIComleted = isTSIComleted;
	}

	public void setTrackData2(String trackData2) {
		this.trackData2 = trackData2;
	}

	public void setTransAttr(int transAttr) {
		this.transAttr = transAttr;
	}

	public void setTransMode(int transMode) {
		this.transMode = transMode;
	}

	public void setTransName(String transName) {
		this.transName = transName;
	}

	public void setTransType(int transType) {
		this.transType = transType;
	}
}
