/*
 * Holds a flat set of EMV-related capability switches: sixty-two booleans plus one byte, grouped
 * by name prefix and each preset by its field initializer, so a freshly built object already
 * carries a complete configuration. Callers read and change values only through paired accessors
 * that copy one field in or out with no checks, no side effects and no links between fields. No
 * call order is required: any setter may run at any time and the last write wins. toString walks
 * every field in declaration order and prints one name='value' pair per line, which suits logging
 * or comparing two configurations.
 */
package com.bellevan.library.smartpos.emv;

/**
 * No constructor is declared, so Java supplies a public no-argument one. Each field then takes the
 * value written beside it, and a field with no initializer gets the boolean default false. Every
 * field is a per-instance primitive, so two instances never share state and changing one leaves
 * the other untouched.
 */
public class ICSparameter {
    //ICS参数:
    //EMV:
    private boolean EMVSupportPSESelection = true;
    /**
     * Each flag in this class is read and written only through its own getter and setter. No
     * method reads one flag to decide another, so any combination of values can be stored.
     */
    private boolean EMVSupportCardholderConfirm = true;
    private boolean EMVSupportPartialAIDSelect = true;
    private boolean EMVSupportMultiLanguage = true;
    /**
     * EMVSupportASRPD is the one flag in this EMV group that starts false; the other sixteen start
     * true. A caller who leaves the defaults alone therefore gets every EMV option on except this
     * one.
     */
    private boolean EMVSupportASRPD = false;
    private boolean EMVSupportRevocationOfIssuerPubKeyCert = true;
    private boolean EMVSupportDefaultDDOL = true;
    private boolean EMVSupportPINBypass = true;
    /**
     * Independent of EMVSupportPINBypass: clearing that flag leaves this one at its own value, and
     * getters and toString report the two separately.
     */
    private boolean EMVSupportSubsequentPINBypass = true;
    private boolean EMVSupportGetPINTryCounter = true;
    private boolean EMVSupportExceptionFile = true;
    private boolean EMVSupportDefaultActionCodeSkipped = true;
    private boolean EMVSupportForcedOnline = true;
    private boolean EMVSupportForcedAcceptance = true;
    private boolean EMVSupportAdvice = true;
    private boolean EMVSupportIssuerReferral = true;
    /**
     * Last flag of the EMV group; toString prints the EMV group first, in this same declaration
     * order, ending with this flag.
     */
    private boolean EMVSupportDefaultTDOL = true;

    //PAYWAVE:
    private boolean PaywaveSupportTrack1 = true;
    private boolean PaywaveSupportTrack2 = true;
    private boolean PaywaveSupportDRL = true;
    private boolean PaywaveSupportExceptionFile = true;
    /**
     * The only non-boolean field. As a signed Java byte it starts at 0 and holds -128 to 127, so a
     * caller's 200 can arrive only through a cast, (byte) 200, and is then stored and returned as
     * -56.
     */
    private byte PaywaveVOQOS = 0;
    private boolean PaywaveSupportAUCForCash = true;
    /**
     * The accessors keep this exact spelling, isPaywaveSupprotAUCForCashback and
     * setPaywaveSupprotAUCForCashback, and toString prints it the same way, so code or log
     * searches for this flag must use it as written.
     */
    private boolean PaywaveSupprotAUCForCashback = true;

    //JSPEEDY:
    private boolean JSpeedySupportEMVMode = true;
    /**
     * All six flags in this group start true. The three mode flags are separate fields with no
     * shared check, so a caller may clear any or all of them and the object stores that as given.
     */
    private boolean JSpeedySupportMagstripeMode = true;
    private boolean JSpeedySupportLegacyMode = true;
    private boolean JSpeedySupportOfflineDataAuth = true;
    private boolean JSpeedySupportExceptionFile = true;
    private boolean JSpeedySupportIssuerUpdate = true;

    //AMEX:
    private boolean AmexSupportDetectCDAFailure = true;
    /**
     * All seven flags here start true. The exception-file and revocation flags in this group are
     * distinct from the same-named flags in the other groups, so switching one group never changes
     * another.
     */
    private boolean AmexSupportExceptionFile = true;
    private boolean AmexSupportRevocationOfIssuerPubKeyCert = true;
    private boolean AmexSupportAUCForCash = true;
    private boolean AmexSupportAUCForPurchase = true;
    private boolean AmexSupportATM = true;
    private boolean AmexSupportMembership = true;

    //QUICS
    private boolean QuicsSupportExceptionFile = true;
    /**
     * These two flags and the two in the next group also start true, so a fresh instance has every
     * exception-file and revocation option on for these groups.
     */
    private boolean QuicsSupportRevocationOfIssuerPubKeyCert = true;

    //PURE
    private boolean PureSupportRevocationOfIssuerPubKeyCert = true;
    private boolean PureSupportExceptionFile = true;

    //RUPAY
    private boolean RupaySupportOnlineDataCapture ;
    private boolean RupaySupportMoneyAdd=true;
    private boolean RupaySupportBalanceEnquiry=true;
    private boolean RupaySupportVoid=true;
    /**
     * This flag and the next start false and are independent; turning on
     * RupaySupportServiceCreation does not also turn on RupaySupportService.
     */
    private boolean RupaySupportService = false;
    private boolean RupaySupportServiceCreation= false;

    /**
     * Six flags from here reuse names found in the EMV group but default the other way:
     * CardholderConfirm, PartialAIDSelect, MultiLanguage, RevocationOfIssuerPubKeyCert, PINBypass
     * and SubsequentPINBypass start false here, while their EMV counterparts start true. The
     * groups are separate fields, so setting one side never touches the other.
     */
    private boolean RupaySupportCardholderConfirm = false;
    private boolean RupaySupportPartialAIDSelect = false;
    private boolean RupaySupportMultiLanguage = false;
    private boolean RupaySupportRevocationOfIssuerPubKeyCert = false;
    private boolean RupaySupportPINBypass = false;
    private boolean RupaySupportSubsequentPINBypass = false;
    private boolean RupaySupportFloorLimitChecking=true;
    private boolean RupaySupportRandomTransactionSelection=true;
    /**
     * Starts false, like RupaySupportDefaultActionCodeSkipped and RupaySupportBatchDataCapture
     * below; the remaining flags from RupaySupportFloorLimitChecking onward start true.
     */
    private boolean RupaySupportTransactionLog =false;
    private boolean RupaySupportExceptionFile=true;
    private boolean RupaySupportDefaultActionCodeSkipped=false;
    private boolean RupaySupportForcedOnline=true;
    private boolean RupaySupportForcedAcceptance=true;
    /**
     * The word Support appears twice in this name and the next, and the accessors
     * isRupaySupportSupportAdvice and setRupaySupportSupportAdvice repeat it, so the field must be
     * referenced with that doubled form.
     */
    private boolean RupaySupportSupportAdvice=true;
    private boolean RupaySupportSupportIssuerReferral=true;
    /**
     * Starts false and is independent of RupaySupportOnlineDataCapture, so a fresh instance
     * reports both capture flags as false.
     */
    private boolean RupaySupportBatchDataCapture=false;



    /**
     * Returns the stored signed byte unchanged. A caller needing the 0-255 reading must mask it: a
     * stored -56 gives getPaywaveVOQOS() & 0xFF equal to 200.
     */
    public byte getPaywaveVOQOS() {
        return PaywaveVOQOS;
    }

    /**
     * The getters from here up to the setters are grouped by prefix in alphabetical order rather
     * than declaration order. Each returns its field directly, with no computation or copying,
     * since every value is a primitive.
     */
    public boolean isAmexSupportATM() {
        return AmexSupportATM;
    }

    public boolean isAmexSupportAUCForCash() {
        return AmexSupportAUCForCash;
    }

    public boolean isAmexSupportAUCForPurchase() {
        return AmexSupportAUCForPurchase;
    }

    public boolean isAmexSupportDetectCDAFailure() {
        return AmexSupportDetectCDAFailure;
    }

    public boolean isAmexSupportExceptionFile() {
        return AmexSupportExceptionFile;
    }

    public boolean isAmexSupportMembership() {
        return AmexSupportMembership;
    }

    public boolean isAmexSupportRevocationOfIssuerPubKeyCert() {
        return AmexSupportRevocationOfIssuerPubKeyCert;
    }

    /**
     * On a fresh instance this is the only EMV getter that returns false, matching the field
     * initializer.
     */
    public boolean isEMVSupportASRPD() {
        return EMVSupportASRPD;
    }

    public boolean isEMVSupportAdvice() {
        return EMVSupportAdvice;
    }

    public boolean isEMVSupportCardholderConfirm() {
        return EMVSupportCardholderConfirm;
    }

    public boolean isEMVSupportDefaultActionCodeSkipped() {
        return EMVSupportDefaultActionCodeSkipped;
    }

    public boolean isEMVSupportDefaultDDOL() {
        return EMVSupportDefaultDDOL;
    }

    public boolean isEMVSupportDefaultTDOL() {
        return EMVSupportDefaultTDOL;
    }

    public boolean isEMVSupportExceptionFile() {
        return EMVSupportExceptionFile;
    }

    public boolean isEMVSupportForcedAcceptance() {
        return EMVSupportForcedAcceptance;
    }

    public boolean isEMVSupportForcedOnline() {
        return EMVSupportForcedOnline;
    }

    public boolean isEMVSupportGetPINTryCounter() {
        return EMVSupportGetPINTryCounter;
    }

    public boolean isEMVSupportIssuerReferral() {
        return EMVSupportIssuerReferral;
    }

    public boolean isEMVSupportMultiLanguage() {
        return EMVSupportMultiLanguage;
    }

    /**
     * Returns this flag alone; the subsequent-bypass setting must be read with
     * isEMVSupportSubsequentPINBypass, since no getter combines the two.
     */
    public boolean isEMVSupportPINBypass() {
        return EMVSupportPINBypass;
    }

    public boolean isEMVSupportPSESelection() {
        return EMVSupportPSESelection;
    }

    public boolean isEMVSupportPartialAIDSelect() {
        return EMVSupportPartialAIDSelect;
    }

    public boolean isEMVSupportRevocationOfIssuerPubKeyCert() {
        return EMVSupportRevocationOfIssuerPubKeyCert;
    }

    public boolean isEMVSupportSubsequentPINBypass() {
        return EMVSupportSubsequentPINBypass;
    }

    /**
     * The JSpeedy getters below return true on a fresh instance, because every flag in that group
     * is initialized true.
     */
    public boolean isJSpeedySupportEMVMode() {
        return JSpeedySupportEMVMode;
    }

    public boolean isJSpeedySupportExceptionFile() {
        return JSpeedySupportExceptionFile;
    }

    public boolean isJSpeedySupportIssuerUpdate() {
        return JSpeedySupportIssuerUpdate;
    }

    public boolean isJSpeedySupportLegacyMode() {
        return JSpeedySupportLegacyMode;
    }

    public boolean isJSpeedySupportMagstripeMode() {
        return JSpeedySupportMagstripeMode;
    }

    public boolean isJSpeedySupportOfflineDataAuth() {
        return JSpeedySupportOfflineDataAuth;
    }

    /**
     * The Paywave boolean getters below return true on a fresh instance; the byte value of this
     * group is read through getPaywaveVOQOS instead.
     */
    public boolean isPaywaveSupportAUCForCash() {
        return PaywaveSupportAUCForCash;
    }

    public boolean isPaywaveSupportDRL() {
        return PaywaveSupportDRL;
    }

    public boolean isPaywaveSupportExceptionFile() {
        return PaywaveSupportExceptionFile;
    }

    public boolean isPaywaveSupportTrack1() {
        return PaywaveSupportTrack1;
    }

    public boolean isPaywaveSupportTrack2() {
        return PaywaveSupportTrack2;
    }

    /**
     * Reads the flag through the same spelling as its field; on a fresh instance it returns true.
     */
    public boolean isPaywaveSupprotAUCForCashback() {
        return PaywaveSupprotAUCForCashback;
    }

    /**
     * The Pure and Quics getters below return true on a fresh instance, since all four of those
     * flags are initialized true.
     */
    public boolean isPureSupportExceptionFile() {
        return PureSupportExceptionFile;
    }

    public boolean isPureSupportRevocationOfIssuerPubKeyCert() {
        return PureSupportRevocationOfIssuerPubKeyCert;
    }

    public boolean isQuicsSupportExceptionFile() {
        return QuicsSupportExceptionFile;
    }

    public boolean isQuicsSupportRevocationOfIssuerPubKeyCert() {
        return QuicsSupportRevocationOfIssuerPubKeyCert;
    }

    /**
     * The setters from here store the argument unchanged and return nothing. The parameter name
     * starts lowercase and so differs from the field, which lets the bare field name on the left
     * refer to the field.
     */
    public void setAmexSupportATM(boolean amexSupportATM) {
        AmexSupportATM = amexSupportATM;
    }

    public void setAmexSupportAUCForCash(boolean amexSupportAUCForCash) {
        AmexSupportAUCForCash = amexSupportAUCForCash;
    }

    public void setAmexSupportAUCForPurchase(boolean amexSupportAUCForPurchase) {
        AmexSupportAUCForPurchase = amexSupportAUCForPurchase;
    }

    public void setAmexSupportDetectCDAFailure(boolean amexSupportDetectCDAFailure) {
        AmexSupportDetectCDAFailure = amexSupportDetectCDAFailure;
    }

    public void setAmexSupportExceptionFile(boolean amexSupportExceptionFile) {
        AmexSupportExceptionFile = amexSupportExceptionFile;
    }

    public void setAmexSupportMembership(boolean amexSupportMembership) {
        AmexSupportMembership = amexSupportMembership;
    }

    public void setAmexSupportRevocationOfIssuerPubKeyCert(boolean amexSupportRevocationOfIssuerPubKeyCert) {
        AmexSupportRevocationOfIssuerPubKeyCert = amexSupportRevocationOfIssuerPubKeyCert;
    }

    /**
     * Here the parameter shares the field's exact name and hides it, so this. is needed on the
     * left. Without it the parameter would be assigned to itself and the field would keep its old
     * value. The other EMV setters below follow the same pattern.
     */
    public void setEMVSupportASRPD(boolean EMVSupportASRPD) {
        this.EMVSupportASRPD = EMVSupportASRPD;
    }

    public void setEMVSupportAdvice(boolean EMVSupportAdvice) {
        this.EMVSupportAdvice = EMVSupportAdvice;
    }

    public void setEMVSupportCardholderConfirm(boolean EMVSupportCardholderConfirm) {
        this.EMVSupportCardholderConfirm = EMVSupportCardholderConfirm;
    }

    public void setEMVSupportDefaultActionCodeSkipped(boolean EMVSupportDefaultActionCodeSkipped) {
        this.EMVSupportDefaultActionCodeSkipped = EMVSupportDefaultActionCodeSkipped;
    }

    public void setEMVSupportDefaultDDOL(boolean EMVSupportDefaultDDOL) {
        this.EMVSupportDefaultDDOL = EMVSupportDefaultDDOL;
    }

    public void setEMVSupportDefaultTDOL(boolean EMVSupportDefaultTDOL) {
        this.EMVSupportDefaultTDOL = EMVSupportDefaultTDOL;
    }

    public void setEMVSupportExceptionFile(boolean EMVSupportExceptionFile) {
        this.EMVSupportExceptionFile = EMVSupportExceptionFile;
    }

    public void setEMVSupportForcedAcceptance(boolean EMVSupportForcedAcceptance) {
        this.EMVSupportForcedAcceptance = EMVSupportForcedAcceptance;
    }

    public void setEMVSupportForcedOnline(boolean EMVSupportForcedOnline) {
        this.EMVSupportForcedOnline = EMVSupportForcedOnline;
    }

    public void setEMVSupportGetPINTryCounter(boolean EMVSupportGetPINTryCounter) {
        this.EMVSupportGetPINTryCounter = EMVSupportGetPINTryCounter;
    }

    public void setEMVSupportIssuerReferral(boolean EMVSupportIssuerReferral) {
        this.EMVSupportIssuerReferral = EMVSupportIssuerReferral;
    }

    public void setEMVSupportMultiLanguage(boolean EMVSupportMultiLanguage) {
        this.EMVSupportMultiLanguage = EMVSupportMultiLanguage;
    }

    public void setEMVSupportPINBypass(boolean EMVSupportPINBypass) {
        this.EMVSupportPINBypass = EMVSupportPINBypass;
    }

    public void setEMVSupportPSESelection(boolean EMVSupportPSESelection) {
        this.EMVSupportPSESelection = EMVSupportPSESelection;
    }

    public void setEMVSupportPartialAIDSelect(boolean EMVSupportPartialAIDSelect) {
        this.EMVSupportPartialAIDSelect = EMVSupportPartialAIDSelect;
    }

    public void setEMVSupportRevocationOfIssuerPubKeyCert(boolean EMVSupportRevocationOfIssuerPubKeyCert) {
        this.EMVSupportRevocationOfIssuerPubKeyCert = EMVSupportRevocationOfIssuerPubKeyCert;
    }

    public void setEMVSupportSubsequentPINBypass(boolean EMVSupportSubsequentPINBypass) {
        this.EMVSupportSubsequentPINBypass = EMVSupportSubsequentPINBypass;
    }

    /**
     * The parameter begins with a lowercase j, so it differs from the field name
     * JSpeedySupportEMVMode and no this. is needed.
     */
    public void setJSpeedySupportEMVMode(boolean jSpeedySupportEMVMode) {
        JSpeedySupportEMVMode = jSpeedySupportEMVMode;
    }

    public void setJSpeedySupportExceptionFile(boolean jSpeedySupportExceptionFile) {
        JSpeedySupportExceptionFile = jSpeedySupportExceptionFile;
    }

    public void setJSpeedySupportIssuerUpdate(boolean jSpeedySupportIssuerUpdate) {
        JSpeedySupportIssuerUpdate = jSpeedySupportIssuerUpdate;
    }

    public void setJSpeedySupportLegacyMode(boolean jSpeedySupportLegacyMode) {
        JSpeedySupportLegacyMode = jSpeedySupportLegacyMode;
    }

    public void setJSpeedySupportMagstripeMode(boolean jSpeedySupportMagstripeMode) {
        JSpeedySupportMagstripeMode = jSpeedySupportMagstripeMode;
    }

    public void setJSpeedySupportOfflineDataAuth(boolean jSpeedySupportOfflineDataAuth) {
        JSpeedySupportOfflineDataAuth = jSpeedySupportOfflineDataAuth;
    }

    /**
     * Changes only the cash flag; the cashback flag is stored separately and is changed only
     * through setPaywaveSupprotAUCForCashback.
     */
    public void setPaywaveSupportAUCForCash(boolean paywaveSupportAUCForCash) {
        PaywaveSupportAUCForCash = paywaveSupportAUCForCash;
    }

    public void setPaywaveSupportDRL(boolean paywaveSupportDRL) {
        PaywaveSupportDRL = paywaveSupportDRL;
    }

    public void setPaywaveSupportExceptionFile(boolean paywaveSupportExceptionFile) {
        PaywaveSupportExceptionFile = paywaveSupportExceptionFile;
    }

    public void setPaywaveSupportTrack1(boolean paywaveSupportTrack1) {
        PaywaveSupportTrack1 = paywaveSupportTrack1;
    }

    public void setPaywaveSupportTrack2(boolean paywaveSupportTrack2) {
        PaywaveSupportTrack2 = paywaveSupportTrack2;
    }

    public void setPaywaveSupprotAUCForCashback(boolean paywaveSupprotAUCForCashback) {
        PaywaveSupprotAUCForCashback = paywaveSupprotAUCForCashback;
    }

    /**
     * Accepts any byte with no range check. An int literal above 127 needs a cast, and
     * setPaywaveVOQOS((byte) 200) stores -56, which getPaywaveVOQOS then returns as is.
     */
    public void setPaywaveVOQOS(byte paywaveVOQOS) {
        PaywaveVOQOS = paywaveVOQOS;
    }

    public void setPureSupportExceptionFile(boolean pureSupportExceptionFile) {
        PureSupportExceptionFile = pureSupportExceptionFile;
    }

    public void setPureSupportRevocationOfIssuerPubKeyCert(boolean pureSupportRevocationOfIssuerPubKeyCert) {
        PureSupportRevocationOfIssuerPubKeyCert = pureSupportRevocationOfIssuerPubKeyCert;
    }

    public void setQuicsSupportExceptionFile(boolean quicsSupportExceptionFile) {
        QuicsSupportExceptionFile = quicsSupportExceptionFile;
    }

    public void setQuicsSupportRevocationOfIssuerPubKeyCert(boolean quicsSupportRevocationOfIssuerPubKeyCert) {
        QuicsSupportRevocationOfIssuerPubKeyCert = quicsSupportRevocationOfIssuerPubKeyCert;
    }

    /**
     * The Rupay getters follow the other groups and are again in alphabetical order. On a fresh
     * instance they return the field initializers, with false for the online-data-capture flag,
     * which has none.
     */
    public boolean isRupaySupportBalanceEnquiry() {
        return RupaySupportBalanceEnquiry;
    }

    public boolean isRupaySupportBatchDataCapture() {
        return RupaySupportBatchDataCapture;
    }

    public boolean isRupaySupportCardholderConfirm() {
        return RupaySupportCardholderConfirm;
    }

    public boolean isRupaySupportDefaultActionCodeSkipped() {
        return RupaySupportDefaultActionCodeSkipped;
    }

    public boolean isRupaySupportExceptionFile() {
        return RupaySupportExceptionFile;
    }

    public boolean isRupaySupportFloorLimitChecking() {
        return RupaySupportFloorLimitChecking;
    }

    public boolean isRupaySupportForcedAcceptance() {
        return RupaySupportForcedAcceptance;
    }

    public boolean isRupaySupportForcedOnline() {
        return RupaySupportForcedOnline;
    }

    public boolean isRupaySupportMoneyAdd() {
        return RupaySupportMoneyAdd;
    }

    public boolean isRupaySupportMultiLanguage() {
        return RupaySupportMultiLanguage;
    }

    /**
     * Returns false until setRupaySupportOnlineDataCapture(true) has been called, since the field
     * relies on Java's default value.
     */
    public boolean isRupaySupportOnlineDataCapture() {
        return RupaySupportOnlineDataCapture;
    }

    public boolean isRupaySupportPINBypass() {
        return RupaySupportPINBypass;
    }

    public boolean isRupaySupportPartialAIDSelect() {
        return RupaySupportPartialAIDSelect;
    }

    public boolean isRupaySupportRandomTransactionSelection() {
        return RupaySupportRandomTransactionSelection;
    }

    public boolean isRupaySupportRevocationOfIssuerPubKeyCert() {
        return RupaySupportRevocationOfIssuerPubKeyCert;
    }

    public boolean isRupaySupportService() {
        return RupaySupportService;
    }

    public boolean isRupaySupportServiceCreation() {
        return RupaySupportServiceCreation;
    }

    public boolean isRupaySupportSubsequentPINBypass() {
        return RupaySupportSubsequentPINBypass;
    }

    public boolean isRupaySupportSupportAdvice() {
        return RupaySupportSupportAdvice;
    }

    public boolean isRupaySupportSupportIssuerReferral() {
        return RupaySupportSupportIssuerReferral;
    }

    public boolean isRupaySupportTransactionLog() {
        return RupaySupportTransactionLog;
    }

    public boolean isRupaySupportVoid() {
        return RupaySupportVoid;
    }

    /**
     * The Rupay setters mirror the getters above one for one, each overwriting its single field
     * with no effect on any other flag.
     */
    public void setRupaySupportBalanceEnquiry(boolean rupaySupportBalanceEnquiry) {
        RupaySupportBalanceEnquiry = rupaySupportBalanceEnquiry;
    }

    public void setRupaySupportBatchDataCapture(boolean rupaySupportBatchDataCapture) {
        RupaySupportBatchDataCapture = rupaySupportBatchDataCapture;
    }

    public void setRupaySupportCardholderConfirm(boolean rupaySupportCardholderConfirm) {
        RupaySupportCardholderConfirm = rupaySupportCardholderConfirm;
    }

    public void setRupaySupportDefaultActionCodeSkipped(boolean rupaySupportDefaultActionCodeSkipped) {
        RupaySupportDefaultActionCodeSkipped = rupaySupportDefaultActionCodeSkipped;
    }

    public void setRupaySupportExceptionFile(boolean rupaySupportExceptionFile) {
        RupaySupportExceptionFile = rupaySupportExceptionFile;
    }

    public void setRupaySupportFloorLimitChecking(boolean rupaySupportFloorLimitChecking) {
        RupaySupportFloorLimitChecking = rupaySupportFloorLimitChecking;
    }

    public void setRupaySupportForcedAcceptance(boolean rupaySupportForcedAcceptance) {
        RupaySupportForcedAcceptance = rupaySupportForcedAcceptance;
    }

    public void setRupaySupportForcedOnline(boolean rupaySupportForcedOnline) {
        RupaySupportForcedOnline = rupaySupportForcedOnline;
    }

    public void setRupaySupportMoneyAdd(boolean rupaySupportMoneyAdd) {
        RupaySupportMoneyAdd = rupaySupportMoneyAdd;
    }

    public void setRupaySupportMultiLanguage(boolean rupaySupportMultiLanguage) {
        RupaySupportMultiLanguage = rupaySupportMultiLanguage;
    }

    /**
     * The only way to set this flag true, since its field starts at the Java default of false
     * rather than an explicit initializer.
     */
    public void setRupaySupportOnlineDataCapture(boolean rupaySupportOnlineDataCapture) {
        RupaySupportOnlineDataCapture = rupaySupportOnlineDataCapture;
    }

    public void setRupaySupportPINBypass(boolean rupaySupportPINBypass) {
        RupaySupportPINBypass = rupaySupportPINBypass;
    }

    public void setRupaySupportPartialAIDSelect(boolean rupaySupportPartialAIDSelect) {
        RupaySupportPartialAIDSelect = rupaySupportPartialAIDSelect;
    }

    public void setRupaySupportRandomTransactionSelection(boolean rupaySupportRandomTransactionSelection) {
        RupaySupportRandomTransactionSelection = rupaySupportRandomTransactionSelection;
    }

    public void setRupaySupportRevocationOfIssuerPubKeyCert(boolean rupaySupportRevocationOfIssuerPubKeyCert) {
        RupaySupportRevocationOfIssuerPubKeyCert = rupaySupportRevocationOfIssuerPubKeyCert;
    }

    /**
     * Sets only this flag; RupaySupportServiceCreation keeps its value and is changed through its
     * own setter below.
     */
    public void setRupaySupportService(boolean rupaySupportService) {
        RupaySupportService = rupaySupportService;
    }

    public void setRupaySupportServiceCreation(boolean rupaySupportServiceCreation) {
        RupaySupportServiceCreation = rupaySupportServiceCreation;
    }

    public void setRupaySupportSubsequentPINBypass(boolean rupaySupportSubsequentPINBypass) {
        RupaySupportSubsequentPINBypass = rupaySupportSubsequentPINBypass;
    }

    public void setRupaySupportSupportAdvice(boolean rupaySupportSupportAdvice) {
        RupaySupportSupportAdvice = rupaySupportSupportAdvice;
    }

    public void setRupaySupportSupportIssuerReferral(boolean rupaySupportSupportIssuerReferral) {
        RupaySupportSupportIssuerReferral = rupaySupportSupportIssuerReferral;
    }

    public void setRupaySupportTransactionLog(boolean rupaySupportTransactionLog) {
        RupaySupportTransactionLog = rupaySupportTransactionLog;
    }

    public void setRupaySupportVoid(boolean rupaySupportVoid) {
        RupaySupportVoid = rupaySupportVoid;
    }

    @Override
    public String toString() {
        // Builds one string with every field in declaration order, each on its own line after a
        // newline. For a fresh instance the text starts ICSparameter{, then
        // EMVSupportPSESelection='true' on the next line, then
        // ,EMVSupportCardholderConfirm='true', and it ends with a line holding only }. The byte
        // prints in decimal, such as '0' or '-56'. Several Rupay labels carry a space before the
        // equals sign, so code parsing this text must not assume a fixed name='value' layout.
        return "ICSparameter{" +
                "\nEMVSupportPSESelection='" + EMVSupportPSESelection + '\'' +
                "\n,EMVSupportCardholderConfirm='" + EMVSupportCardholderConfirm + '\'' +
                "\n,EMVSupportPartialAIDSelect='" + EMVSupportPartialAIDSelect + '\'' +
                "\n,EMVSupportMultiLanguage='" + EMVSupportMultiLanguage + '\'' +
                "\n,EMVSupportASRPD='" + EMVSupportASRPD + '\'' +
                "\n,EMVSupportRevocationOfIssuerPubKeyCert='" + EMVSupportRevocationOfIssuerPubKeyCert + '\'' +
                "\n,EMVSupportDefaultDDOL='" + EMVSupportDefaultDDOL + '\'' +
                "\n,EMVSupportPINBypass='" + EMVSupportPINBypass + '\'' +
                "\n,EMVSupportSubsequentPINBypass='" + EMVSupportSubsequentPINBypass + '\'' +
                "\n,EMVSupportGetPINTryCounter='" + EMVSupportGetPINTryCounter + '\'' +
                "\n,EMVSupportExceptionFile='" + EMVSupportExceptionFile + '\'' +
                "\n,EMVSupportDefaultActionCodeSkipped='" + EMVSupportDefaultActionCodeSkipped + '\'' +
                "\n,EMVSupportForcedOnline='" + EMVSupportForcedOnline + '\'' +
                "\n,EMVSupportForcedAcceptance='" + EMVSupportForcedAcceptance + '\'' +
                "\n,EMVSupportAdvice='" + EMVSupportAdvice + '\'' +
                "\n,EMVSupportIssuerReferral='" + EMVSupportIssuerReferral + '\'' +
                "\n,EMVSupportDefaultTDOL='" + EMVSupportDefaultTDOL + '\'' +
                "\n,PaywaveSupportTrack1='" + PaywaveSupportTrack1 + '\'' +
                "\n,PaywaveSupportTrack2='" + PaywaveSupportTrack2 + '\'' +
                "\n,PaywaveSupportDRL='" + PaywaveSupportDRL + '\'' +
                "\n,PaywaveSupportExceptionFile='" + PaywaveSupportExceptionFile + '\'' +
                "\n,PaywaveVOQOS='" + PaywaveVOQOS + '\'' +
                "\n,PaywaveSupportAUCForCash='" + PaywaveSupportAUCForCash + '\'' +
                "\n,PaywaveSupprotAUCForCashback='" + PaywaveSupprotAUCForCashback + '\'' +
                "\n,JSpeedySupportEMVMode='" + JSpeedySupportEMVMode + '\'' +
                "\n,JSpeedySupportMagstripeMode='" + JSpeedySupportMagstripeMode + '\'' +
                "\n,JSpeedySupportLegacyMode='" + JSpeedySupportLegacyMode + '\'' +
                "\n,JSpeedySupportOfflineDataAuth='" + JSpeedySupportOfflineDataAuth + '\'' +
                "\n,JSpeedySupportExceptionFile='" + JSpeedySupportExceptionFile + '\'' +
                "\n,JSpeedySupportIssuerUpdate='" + JSpeedySupportIssuerUpdate + '\'' +
                "\n,AmexSupportDetectCDAFailure='" + AmexSupportDetectCDAFailure + '\'' +
                "\n,AmexSupportExceptionFile='" + AmexSupportExceptionFile + '\'' +
                "\n,AmexSupportRevocationOfIssuerPubKeyCert='" + AmexSupportRevocationOfIssuerPubKeyCert + '\'' +
                "\n,AmexSupportAUCForCash='" + AmexSupportAUCForCash + '\'' +
                "\n,AmexSupportAUCForPurchase='" + AmexSupportAUCForPurchase + '\'' +
                "\n,AmexSupportATM='" + AmexSupportATM + '\'' +
                "\n,AmexSupportMembership='" + AmexSupportMembership + '\'' +
                "\n,QuicsSupportExceptionFile='" + QuicsSupportExceptionFile + '\'' +
                "\n,QuicsSupportRevocationOfIssuerPubKeyCert='" + QuicsSupportRevocationOfIssuerPubKeyCert + '\'' +
                "\n,PureSupportRevocationOfIssuerPubKeyCert='" + PureSupportRevocationOfIssuerPubKeyCert + '\'' +
                "\n,PureSupportExceptionFile='" + PureSupportExceptionFile + '\'' +
                "\n,RupaySupportOnlineDataCapture ='" + RupaySupportOnlineDataCapture + '\'' +
                "\n,RupaySupportMoneyAdd='" + RupaySupportMoneyAdd + '\'' +
                "\n,RupaySupportBalanceEnquiry='" + RupaySupportBalanceEnquiry + '\'' +
                "\n,RupaySupportVoid='" + RupaySupportVoid + '\'' +
                "\n,RupaySupportService ='" + RupaySupportService + '\'' +
                "\n,RupaySupportServiceCreation ='" + RupaySupportServiceCreation + '\'' +
                "\n,RupaySupportCardholderConfirm ='" + RupaySupportCardholderConfirm + '\'' +
                "\n,RupaySupportPartialAIDSelect ='" + RupaySupportPartialAIDSelect + '\'' +
                "\n,RupaySupportMultiLanguage ='" + RupaySupportMultiLanguage + '\'' +
                "\n,RupaySupportRevocationOfIssuerPubKeyCert ='" + RupaySupportRevocationOfIssuerPubKeyCert + '\'' +
                "\n,RupaySupportPINBypass ='" + RupaySupportPINBypass + '\'' +
                "\n,RupaySupportSubsequentPINBypass ='" + RupaySupportSubsequentPINBypass + '\'' +
                "\n,RupaySupportFloorLimitChecking='" + RupaySupportFloorLimitChecking + '\'' +
                "\n,RupaySupportRandomTransactionSelection='" + RupaySupportRandomTransactionSelection + '\'' +
                "\n,RupaySupportTransactionLog ='" + RupaySupportTransactionLog + '\'' +
                "\n,RupaySupportExceptionFile='" + RupaySupportExceptionFile + '\'' +
                "\n,RupaySupportDefaultActionCodeSkipped ='" + RupaySupportDefaultActionCodeSkipped + '\'' +
                "\n,RupaySupportForcedOnline='" + RupaySupportForcedOnline + '\'' +
                "\n,RupaySupportForcedAcceptance='" + RupaySupportForcedAcceptance + '\'' +
                "\n,RupaySupportSupportAdvice='" + RupaySupportSupportAdvice + '\'' +
                "\n,RupaySupportSupportIssuerReferral='" + RupaySupportSupportIssuerReferral + '\'' +
                "\n,RupaySupportBatchDataCapture ='" + RupaySupportBatchDataCapture + '\'' +
                "\n}";
    }
}
