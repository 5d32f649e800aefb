/*
 * Carries seventeen yes-or-no EMV kernel capability flags between processes, each read and written
 * through a plain getter and setter. On the wire every flag is one int, 1 for true and 0 for
 * false. The flags follow the fixed field order that writeToParcel and readFromParcel share, so
 * the parcel form is always exactly seventeen ints. An instance is either built through CREATOR or
 * filled in place through readFromParcel.
 */
package com.bellevan.apiservice.aidl.emv;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Implementation conformance statement of the EMV kernel: which optional EMV features the terminal supports.
 */
public class ICS implements Parcelable {
    /**
     * Every flag starts false on a new object, so any capability not set explicitly is sent as 0.
     */
    private boolean supportASRPD;
    private boolean supportAdvice;
    private boolean supportCardholderConfirm;
    private boolean supportDefaultActionCodeSkipped;
    private boolean supportDefaultDDOL;
    private boolean supportDefaultTDOL;
    private boolean supportExceptionFile;
    private boolean supportForcedAcceptance;
    private boolean supportForcedOnline;
    private boolean supportGetPINTryCounter;
    private boolean supportIssuerReferral;
    private boolean supportMultiLanguage;
    private boolean supportPINBypass;
    private boolean supportPSESelection;
    private boolean supportPartialAIDSelect;
    private boolean supportRevocationOfIssuerPubKeyCert;
    private boolean supportSubsequentPINBypass;

    /**
     * Leaves every flag false; callers set only the capabilities they support before sending the
     * object.
     */
    public ICS() {
    }

    protected ICS(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Parcel uses CREATOR to rebuild instances, and createFromParcel goes through the same
     * readFromParcel that fills an existing object, so both paths decode identically.
     */
    public static final Creator<ICS> CREATOR = new Creator<ICS>() {
        @Override
        public ICS createFromParcel(Parcel in) {
            return new ICS(in);
        }

        @Override
        public ICS[] newArray(int size) {
            return new ICS[size];
        }
    };

    /**
     * Reads the fields in the order writeToParcel writes them; the proxy fills the caller's object
     * with the service's answer through it.
     */
    public void readFromParcel(Parcel in) {
        // Any nonzero int reads as true, so a sender writing 2 or -1 still gives true; only 0
        // gives false.
        supportASRPD = in.readInt() != 0;
        supportAdvice = in.readInt() != 0;
        supportCardholderConfirm = in.readInt() != 0;
        supportDefaultActionCodeSkipped = in.readInt() != 0;
        supportDefaultDDOL = in.readInt() != 0;
        supportDefaultTDOL = in.readInt() != 0;
        supportExceptionFile = in.readInt() != 0;
        supportForcedAcceptance = in.readInt() != 0;
        supportForcedOnline = in.readInt() != 0;
        supportGetPINTryCounter = in.readInt() != 0;
        supportIssuerReferral = in.readInt() != 0;
        supportMultiLanguage = in.readInt() != 0;
        supportPINBypass = in.readInt() != 0;
        supportPSESelection = in.readInt() != 0;
        supportPartialAIDSelect = in.readInt() != 0;
        supportRevocationOfIssuerPubKeyCert = in.readInt() != 0;
        // Reading past the end of a parcel yields 0, so if a sender writes fewer than seventeen
        // ints, the missing trailing flags come back false and nothing fails.
        supportSubsequentPINBypass = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag takes one int slot at its field's position; adding a flag means adding it at
        // the same position here and in readFromParcel, or every later flag shifts onto the wrong
        // field. For example, with only supportAdvice and supportPINBypass true, the ints written
        // are 0,1,0,0,0,0,0,0,0,0,0,0,1,0,0,0,0.
        dest.writeInt(supportASRPD ? 1 : 0);
        dest.writeInt(supportAdvice ? 1 : 0);
        dest.writeInt(supportCardholderConfirm ? 1 : 0);
        dest.writeInt(supportDefaultActionCodeSkipped ? 1 : 0);
        dest.writeInt(supportDefaultDDOL ? 1 : 0);
        dest.writeInt(supportDefaultTDOL ? 1 : 0);
        dest.writeInt(supportExceptionFile ? 1 : 0);
        dest.writeInt(supportForcedAcceptance ? 1 : 0);
        dest.writeInt(supportForcedOnline ? 1 : 0);
        dest.writeInt(supportGetPINTryCounter ? 1 : 0);
        dest.writeInt(supportIssuerReferral ? 1 : 0);
        dest.writeInt(supportMultiLanguage ? 1 : 0);
        dest.writeInt(supportPINBypass ? 1 : 0);
        dest.writeInt(supportPSESelection ? 1 : 0);
        dest.writeInt(supportPartialAIDSelect ? 1 : 0);
        dest.writeInt(supportRevocationOfIssuerPubKeyCert ? 1 : 0);
        // Last of the seventeen slots, and readFromParcel reads it last as well.
        dest.writeInt(supportSubsequentPINBypass ? 1 : 0);
    }

    /**
     * 0 because the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The getters and setters only read and write their own field and check no other flag, so a
     * combination such as supportSubsequentPINBypass without supportPINBypass is kept exactly as
     * given.
     */
    public boolean isSupportASRPD() {
        return supportASRPD;
    }

    /**
     * A setter changes only this object; a parcel already written from it keeps the old value
     * until writeToParcel runs again.
     */
    public void setSupportASRPD(boolean supportASRPD) {
        this.supportASRPD = supportASRPD;
    }

    public boolean isSupportAdvice() {
        return supportAdvice;
    }

    public void setSupportAdvice(boolean supportAdvice) {
        this.supportAdvice = supportAdvice;
    }

    public boolean isSupportCardholderConfirm() {
        return supportCardholderConfirm;
    }

    public void setSupportCardholderConfirm(boolean supportCardholderConfirm) {
        this.supportCardholderConfirm = supportCardholderConfirm;
    }

    public boolean isSupportDefaultActionCodeSkipped() {
        return supportDefaultActionCodeSkipped;
    }

    public void setSupportDefaultActionCodeSkipped(boolean supportDefaultActionCodeSkipped) {
        this.supportDefaultActionCodeSkipped = supportDefaultActionCodeSkipped;
    }

    public boolean isSupportDefaultDDOL() {
        return supportDefaultDDOL;
    }

    public void setSupportDefaultDDOL(boolean supportDefaultDDOL) {
        this.supportDefaultDDOL = supportDefaultDDOL;
    }

    public boolean isSupportDefaultTDOL() {
        return supportDefaultTDOL;
    }

    public void setSupportDefaultTDOL(boolean supportDefaultTDOL) {
        this.supportDefaultTDOL = supportDefaultTDOL;
    }

    public boolean isSupportExceptionFile() {
        return supportExceptionFile;
    }

    public void setSupportExceptionFile(boolean supportExceptionFile) {
        this.supportExceptionFile = supportExceptionFile;
    }

    public boolean isSupportForcedAcceptance() {
        return supportForcedAcceptance;
    }

    public void setSupportForcedAcceptance(boolean supportForcedAcceptance) {
        this.supportForcedAcceptance = supportForcedAcceptance;
    }

    public boolean isSupportForcedOnline() {
        return supportForcedOnline;
    }

    public void setSupportForcedOnline(boolean supportForcedOnline) {
        this.supportForcedOnline = supportForcedOnline;
    }

    public boolean isSupportGetPINTryCounter() {
        return supportGetPINTryCounter;
    }

    public void setSupportGetPINTryCounter(boolean supportGetPINTryCounter) {
        this.supportGetPINTryCounter = supportGetPINTryCounter;
    }

    public boolean isSupportIssuerReferral() {
        return supportIssuerReferral;
    }

    public void setSupportIssuerReferral(boolean supportIssuerReferral) {
        this.supportIssuerReferral = supportIssuerReferral;
    }

    public boolean isSupportMultiLanguage() {
        return supportMultiLanguage;
    }

    public void setSupportMultiLanguage(boolean supportMultiLanguage) {
        this.supportMultiLanguage = supportMultiLanguage;
    }

    public boolean isSupportPINBypass() {
        return supportPINBypass;
    }

    public void setSupportPINBypass(boolean supportPINBypass) {
        this.supportPINBypass = supportPINBypass;
    }

    public boolean isSupportPSESelection() {
        return supportPSESelection;
    }

    public void setSupportPSESelection(boolean supportPSESelection) {
        this.supportPSESelection = supportPSESelection;
    }

    public boolean isSupportPartialAIDSelect() {
        return supportPartialAIDSelect;
    }

    public void setSupportPartialAIDSelect(boolean supportPartialAIDSelect) {
        this.supportPartialAIDSelect = supportPartialAIDSelect;
    }

    public boolean isSupportRevocationOfIssuerPubKeyCert() {
        return supportRevocationOfIssuerPubKeyCert;
    }

    public void setSupportRevocationOfIssuerPubKeyCert(boolean supportRevocationOfIssuerPubKeyCert) {
        this.supportRevocationOfIssuerPubKeyCert = supportRevocationOfIssuerPubKeyCert;
    }

    public boolean isSupportSubsequentPINBypass() {
        return supportSubsequentPINBypass;
    }

    public void setSupportSubsequentPINBypass(boolean supportSubsequentPINBypass) {
        this.supportSubsequentPINBypass = supportSubsequentPINBypass;
    }
}
