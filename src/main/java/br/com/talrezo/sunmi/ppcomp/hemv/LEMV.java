/*
 * Static entry points for a contact-card EMV transaction on the SunMi SDK. They drive shared state
 * held in HEMVTags, HEMVSelect, HEMVProcess and HEMVCompletion. startTransaction clears that state
 * and the SDK's AIDs and CAPKs, defApp registers applications, getCandidate runs pre-processing
 * and starts the SDK flow with an EMVListener, and then select, process and completion follow. The
 * checkPresence flag changes how checkCard behaves while process runs.
 */
package br.com.talrezo.sunmi.ppcomp.hemv;

import android.os.RemoteException;
import android.util.Log;

import br.com.talrezo.sunmi.ppcomp.CheckCard;
import br.com.talrezo.sunmi.ppcomp.ppcomp_p2.BuildConfig;

import com.sunmi.pay.hardware.aidl.AidlConstants;
import com.sunmi.pay.hardware.aidlv2.bean.EMVTransDataV2;

import java.util.ArrayList;
import java.util.List;

public class LEMV {
    private static volatile LEMV instance;
    private static boolean checkPresence;

    private LEMV() {
    }

    /**
     * Double-checked locking on the volatile field creates at most one instance. The static
     * methods never use it.
     */
    public static LEMV getInstance() {
        LEMV tempInstance = instance;
        if (instance == null) {
            synchronized (LEMV.class) {
                tempInstance = instance;
                if (instance == null) {
                    tempInstance = new LEMV();
                    instance = tempInstance;
                }
            }
        }
        return tempInstance;
    }

    public static void startTransaction() {
        HEMVLog.show("<startTransaction>");
        HEMVTags.clear();
        HEMVSelect.clear();
        HEMVProcess.clear();
        HEMVCompletion.clear();
        // Resetting the flag makes the next checkCard wait for a card rather than only test
        // presence.
        checkPresence = (false);
        // Any exception ends the remaining steps silently, so ERR_NONE is recorded only when every
        // SDK call succeeded.
        try {
            SunMi.startTransaction();
            SunMi.sdk.mReadCardOptV2.cardOff(AidlConstants.CardType.IC.getValue());
            HEMVLog.show("startTransaction - stopCheckFor");
            CheckCard.stopCheckFor();
            HEMVLog.show("startTransaction - stopCheckFor !!!");
            HEMVRetCode.setLastErrorCode(HEMVRetCode.ERR_NONE, null);
        } catch (Exception e) {
        }
        HEMVLog.show("<startTransaction/>");
    }

    public static int checkCard() {

        // While process runs, only presence is tested: true maps to ERR_NONE, false to -21.
        if (checkPresence == (true)) {
            return CheckCard.checkPresence(2) ? HEMVRetCode.ERR_NONE : -21;
        }

        // 30000 / 100 passes 300 as the second argument.
        CheckCard.CardInfo info = CheckCard.checkFor(2, 30000 / 100);
        if (info.getErr() != 0) {
            HEMVLog.show("<checkCard> - (%d)", info.getErr());
            Log.d(BuildConfig.TAG, "<checkCard> - getErr=(" + info.getErr() + ")");
            // Error codes -2800 and -2801 are treated as success. Any other nonzero code, or no
            // card found, yields -21.
            return ((info.getErr() != -2800) && (info.getErr() != -2801)) ? -21 : HEMVRetCode.ERR_NONE;
        } else if (info.cardFound() == (false)) {
            return -21;
        } else {
            HEMVLog.show("<checkCard> - (OK)->(ERR_NONE)");
            Log.d(BuildConfig.TAG, "<checkCard> - (OK)->(ERR_NONE)");
            return HEMVRetCode.ERR_NONE;
        }
    }

    public static void powerOffCard() {
        try {
            SunMi.sdk.mReadCardOptV2.cardOff(AidlConstants.CardType.IC.getValue());
            HEMVLog.show("powerOffCard - cardOff");
        } catch (RemoteException e) {
        }
        HEMVLog.show("<checkCard - DONE! />");
    }

    public static void defApp(byte AIDlen, byte[] AIDname, int version) {
        HEMVSelect.addApp(AIDlen, AIDname, version);
    }

    public static int getCandidate(byte[] ret) {
        HEMVLog.show("<getCandidate>");
        HEMVLog.setLevel('+');

        // -3 remains the result if the SDK throws RemoteException before pre-processing returns a
        // code.
        int retCode = -3;
        try {
            retCode = new EMVPreProc().execute();
            HEMVLog.show("PreProcessing = %d", retCode);

            if (retCode == HEMVRetCode.ERR_NONE) {
                EMVTransDataV2 transData = new EMVTransDataV2();
                transData.amount = "0";
                transData.flowType = 1;
                transData.cardType = AidlConstants.CardType.IC.getValue();
                HEMVLog.show("Starting transaction...");
                SunMi.sdk.mEMVOptV2.transactProcess(transData, new EMVListener());
            }
        } catch (RemoteException e) {
        }

        // each candidate entry takes 17 bytes
        List<byte[]> candList = new ArrayList<>();
        if (retCode == HEMVRetCode.ERR_NONE)
            retCode = HEMVSelect.getCandidateList(candList);
        if (retCode == HEMVRetCode.ERR_NONE) {
            // ret needs one count byte plus 17 bytes per candidate. Two candidates need 35 bytes,
            // with the second entry at offset 18; a smaller buffer yields -2.
            if (ret.length - 1 < candList.size() * 17) {
                retCode = -2;
            } else {
                if (candList.size() > 1) {
                    ret[0] = (byte) (candList.size() & 0xFF);      // number of candidate available
                } else {
                    // With zero or one candidate, the first byte tells whether user confirmation
                    // is needed: 0 if so, 1 otherwise.
                    ret[0] = (byte) (HEMVSelect.isNeedUserConfirmation() ? 0 : 1);
                }
                for (int i = 0; i < candList.size(); ++i) {
                    System.arraycopy(candList.get(i), 0, ret, i * 17 + 1, 17);
                }
            }
        }

        HEMVLog.show("Number of candidate = %d", candList.size());
        HEMVLog.show("Is need user confirmation ? %b", HEMVSelect.isNeedUserConfirmation());
        HEMVLog.show("Return = %d", retCode);

        HEMVLog.setLevel('-');
        HEMVLog.show("</getCandidate>");

        return retCode;
    }

    public static int select(int index) {
        return HEMVSelect.select(index);
    }

    public static String version() {
        String version = "";
        try {
            version = SunMi.sdk.mBasicOptV2.getSysParam("EMVVersion");
            // Keeps only the digits, so a value like "v4.3a" becomes "43". A RemoteException
            // leaves "".
            version = version.replaceAll("[^0123456789]", "");
        } catch (RemoteException e) {
        }
        return version;
    }

    public static byte[] getData(int tag) {
        byte[] value = new HEMVTags().get(tag);
        // When the tag has no value, the length logged is the byte 0xAA, which %d prints as -86,
        // and the value column is empty.
        HEMVLog.show("<getData\t tag = %-8.8s length = %-8.8s value = %s />"
                , String.format("%02X", tag)
                , String.format("%d", value == null ? (byte) 0xAA : value.length)
                , value == null ? "" : HEMVUtils.bytes2HexStr(value));
        return value;
    }

    public static int process(int overrideAcquirer, int option, byte[] data, int offset, byte[] ret1, byte[] ret2) {
        // Set only for the duration of HEMVProcess.execute, so card checks made during processing
        // only test presence.
        checkPresence = (true);
        int rc = HEMVProcess.execute(overrideAcquirer, option, data, offset, ret1, ret2);
        checkPresence = (false);
        return rc;
    }

    public static int completion(int offlineTransactionResult, byte[] ret) {
        return HEMVCompletion.execute(offlineTransactionResult, ret);
    }
}
