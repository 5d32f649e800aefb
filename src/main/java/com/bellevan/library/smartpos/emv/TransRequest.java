/*
 * Mutable bag of settings for one transaction; no field is checked, and each is set by its own
 * setter. Defaults are 0, null or false, so a bare TransRequest has no card-interface bits set, no
 * type or currency, and requests no optional step callbacks. The caller fills in what the
 * transaction needs before passing it on.
 */
package com.bellevan.library.smartpos.emv;

/**
 * Settings of one EMV transaction: card interfaces allowed (bit mask), type, currency, the kernel steps the app wants a callback for, and extra TLV data.
 */
public class TransRequest {
    /**
     * A bit mask, combined with |. With the codes OnSearchCardCallback lists (1, 2, 8), allowing
     * inserted and tapped cards is 1 | 2 = 3, and 0 leaves every bit clear.
     */
    private int cardType;
    /**
     * Set by the int constructor or the setter; 0 until then.
     */
    private int mTransType;
    /**
     * Kept as a String and passed on as given; no format or length is checked.
     */
    private String mCurrencyCode;
    /**
     * Stored as given, with no range check; it stays 0 until set.
     */
    private int maxTimeoutEMVThreadWait;
    /**
     * A TLV string carried unchanged; nothing here parses it or checks that it is well formed.
     */
    private String additionalTlvData;
    /**
     * Behaviour switches that are stored unchanged and are false until set.
     */
    private boolean seePhoneContinueTrans;
    private boolean magTransQuickPass;
    private boolean magTransServiceCodeProcess;
    private boolean verifyPinSkip;
    /**
     * From here on, each flag asks for a callback at the kernel step its name gives. All are false
     * by default, so no optional step callback is requested unless it is set.
     */
    private boolean enableAppSelectCallback;
    private boolean finalSelectCallback;
    private boolean getProcessOptionCallback;
    private boolean readRecordCallback;
    private boolean offlineDataAuthenticationCallback;
    private boolean processLimitCallback;
    private boolean cardHolderVerfyCallback;
    private boolean terminalRiskCallback;
    private boolean terminalActionAnalysisCallback;
    private boolean issuerAuthenticationCallback;

    /**
     * Leaves every field at its default; set at least the type and card mask before use.
     */
    public TransRequest() {
    }

    /**
     * Sets only the transaction type; every other field keeps its default.
     */
    public TransRequest(int transType) {
        this.mTransType = transType;
    }

    public int getCardType() {
        return cardType;
    }

    /**
     * Stored as given, so unknown bits are not rejected here.
     */
    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public int getmTransType() {
        return mTransType;
    }

    public void setmTransType(int mTransType) {
        this.mTransType = mTransType;
    }

    public String getmCurrencyCode() {
        return mCurrencyCode;
    }

    public void setmCurrencyCode(String mCurrencyCode) {
        this.mCurrencyCode = mCurrencyCode;
    }

    public int getMaxTimeoutEMVThreadWait() {
        return maxTimeoutEMVThreadWait;
    }

    public void setMaxTimeoutEMVThreadWait(int maxTimeoutEMVThreadWait) {
        this.maxTimeoutEMVThreadWait = maxTimeoutEMVThreadWait;
    }

    public String getAdditionalTlvData() {
        return additionalTlvData;
    }

    public void setAdditionalTlvData(String additionalTlvData) {
        this.additionalTlvData = additionalTlvData;
    }

    public boolean isSeePhoneContinueTrans() {
        return seePhoneContinueTrans;
    }

    public void setSeePhoneContinueTrans(boolean seePhoneContinueTrans) {
        this.seePhoneContinueTrans = seePhoneContinueTrans;
    }

    public boolean isMagTransQuickPass() {
        return magTransQuickPass;
    }

    public void setMagTransQuickPass(boolean magTransQuickPass) {
        this.magTransQuickPass = magTransQuickPass;
    }

    public boolean isMagTransServiceCodeProcess() {
        return magTransServiceCodeProcess;
    }

    public void setMagTransServiceCodeProcess(boolean magTransServiceCodeProcess) {
        this.magTransServiceCodeProcess = magTransServiceCodeProcess;
    }

    public boolean isVerifyPinSkip() {
        return verifyPinSkip;
    }

    public void setVerifyPinSkip(boolean verifyPinSkip) {
        this.verifyPinSkip = verifyPinSkip;
    }

    public boolean isEnableAppSelectCallback() {
        return enableAppSelectCallback;
    }

    public void setEnableAppSelectCallback(boolean enableAppSelectCallback) {
        this.enableAppSelectCallback = enableAppSelectCallback;
    }

    public boolean isFinalSelectCallback() {
        return finalSelectCallback;
    }

    public void setFinalSelectCallback(boolean finalSelectCallback) {
        this.finalSelectCallback = finalSelectCallback;
    }

    public boolean isGetProcessOptionCallback() {
        return getProcessOptionCallback;
    }

    public void setGetProcessOptionCallback(boolean getProcessOptionCallback) {
        this.getProcessOptionCallback = getProcessOptionCallback;
    }

    public boolean isReadRecordCallback() {
        return readRecordCallback;
    }

    public void setReadRecordCallback(boolean readRecordCallback) {
        this.readRecordCallback = readRecordCallback;
    }

    public boolean isOfflineDataAuthenticationCallback() {
        return offlineDataAuthenticationCallback;
    }

    public void setOfflineDataAuthenticationCallback(boolean offlineDataAuthenticationCallback) {
        this.offlineDataAuthenticationCallback = offlineDataAuthenticationCallback;
    }

    public boolean isProcessLimitCallback() {
        return processLimitCallback;
    }

    public void setProcessLimitCallback(boolean processLimitCallback) {
        this.processLimitCallback = processLimitCallback;
    }

    public boolean isCardHolderVerfyCallback() {
        return cardHolderVerfyCallback;
    }

    public void setCardHolderVerfyCallback(boolean cardHolderVerfyCallback) {
        this.cardHolderVerfyCallback = cardHolderVerfyCallback;
    }

    public boolean isTerminalRiskCallback() {
        return terminalRiskCallback;
    }

    public void setTerminalRiskCallback(boolean terminalRiskCallback) {
        this.terminalRiskCallback = terminalRiskCallback;
    }

    public boolean isTerminalActionAnalysisCallback() {
        return terminalActionAnalysisCallback;
    }

    public void setTerminalActionAnalysisCallback(boolean terminalActionAnalysisCallback) {
        this.terminalActionAnalysisCallback = terminalActionAnalysisCallback;
    }

    public boolean isIssuerAuthenticationCallback() {
        return issuerAuthenticationCallback;
    }

    public void setIssuerAuthenticationCallback(boolean issuerAuthenticationCallback) {
        this.issuerAuthenticationCallback = issuerAuthenticationCallback;
    }
}
