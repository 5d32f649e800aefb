/*
 * Runs one contactless card transaction on the SunmiPayKernel EMV kernel, keeping all state in
 * static fields shared by every caller. A caller runs init once. For each transaction it then runs
 * startTransaction, registers candidate applications with defApp and their tag values with
 * defData, and calls processTransaction. processTransaction loads every application into the
 * kernel, starts transactProcessEx and polls flags that the mEMVListener callbacks set from
 * another thread. During the run, onAppFinalSelect picks the matching registered application and
 * loads its AID data, CAPKs and terminal parameters. Afterwards getResult, getData/getDataValue,
 * getResultCVMStat, getAppLabel and completeTransaction read the outcome or report the host
 * decision back to the kernel.
 */
package br.com.talrezo.sunmi.ppcomp.hcless;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import br.com.talrezo.sunmi.bibliotecapinpad.comum.util.Utils;
import br.com.talrezo.sunmi.ppcomp.CheckCard;
import br.com.talrezo.sunmi.ppcomp.hemv.SunMi;

import com.sunmi.pay.hardware.aidl.AidlConstants;
import com.sunmi.pay.hardware.aidlv2.bean.AidV2;
import com.sunmi.pay.hardware.aidlv2.bean.CapkV2;
import com.sunmi.pay.hardware.aidlv2.bean.EMVCandidateV2;
import com.sunmi.pay.hardware.aidlv2.bean.EmvTermParamV2;
import com.sunmi.pay.hardware.aidlv2.emv.EMVListenerV2;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sunmi.paylib.SunmiPayKernel;

/**
 * All members are static, so every caller shares one transaction at a time, whether or not it goes
 * through getInstance.
 */
public class HCLESS {

    /**
     * Values of trnResult, which getResult returns. The field is NONE from startTransaction until
     * a callback or the post-loop checks in processTransaction set it. ONL is set only by the
     * polling loop, when the kernel asks for online processing.
     */
    static final int HCLESS_RESULT_NONE = -1;
    static final int HCLESS_RESULT_NEG = 0;
    static final int HCLESS_RESULT_APR = 1;
    static final int HCLESS_RESULT_ONL = 2;

    /**
     * Values of cvmStat. Callbacks set ONLINEPIN, SIGNATURE or MOBDEV during the run, and getODCVM
     * may later raise it to MOBDEV. ONLPINSIGN is not assigned anywhere in this class.
     */
    static final int HCLESS_CVMRES_NONE = 0;
    static final int HCLESS_CVMRES_ONLINEPIN = 2;
    static final int HCLESS_CVMRES_SIGNATURE = 3;
    static final int HCLESS_CVMRES_ONLPINSIGN = 5;
    static final int HCLESS_CVMRES_MOBDEV = 6;

    /**
     * Codes accepted by getVersion, each mapped to one kernel system-parameter key.
     */
    static final byte HCLESS_VERSION_KNL_MAIN = 1;
    static final byte HCLESS_VERSION_KNL_VISA = 2;
    static final byte HCLESS_VERSION_KNL_MC = 3;
    static final byte HCLESS_VERSION_KNL_AMEX = 4;
    static final byte HCLESS_VERSION_KNL_DPAS = 5;
    static final byte HCLESS_VERSION_KNL_PURE = 6;
    static final byte HCLESS_VERSION_KNL_JCB = 7;

    /**
     * Host outcomes passed to completeTransaction. APPR (1) is sent to the kernel as 0 and DENY
     * (0) as 1, so the numbers here do not equal the kernel's status values.
     */
    static final int HCLESSACT_ONL_DENY = 0;
    static final int HCLESSACT_ONL_APPR = 1;
    static final int HCLESSACT_UNAB_ONL = 2;

    /**
     * Created in init from the SDK instance and used for every tag read, always with the opCode of
     * the selected application.
     */
    private static HCLESS_Tag hcless_Tag;
    protected HCLESS() {
    }

    /**
     * volatile is required for the double-checked locking in getInstance to publish a fully built
     * object.
     */
    private static volatile HCLESS instance = null;

    public static HCLESS getInstance() {
        if (instance == null) {
            synchronized (HCLESS.class) {
                if (instance == null) {
                    instance = new HCLESS();
                }
            }
        }
        return instance;
    }

    /**
     * Set by init. Before init runs, these references are null and any method that touches them
     * fails.
     */
    private static SunmiPayKernel sdk;
    private static List<HCLESS_App> appList;
    /**
     * volatile because onAppFinalSelect writes it on the kernel's callback thread while the
     * polling loop in processTransaction reads it.
     */
    private static volatile HCLESS_App appSelected;
    private static boolean isFirstCall;
    private static boolean isCardPresent;
    /**
     * Both flags are set by callbacks and read by the polling loop. Either one ends the wait
     * before mCbkError is checked.
     */
    private static volatile boolean onlineProc;
    private static volatile boolean onDeviceCVM;
    /**
     * Deliberately not reset by startTransaction, so it survives into the next processTransaction.
     * There it makes the kernel data be cleared with mode 2 and initEmvProcess be skipped, and it
     * is then set back to false.
     */
    private static boolean onDeviceCVMAmex;
    /**
     * Output buffer of getData. getDataValue reads it, so getData must be called first for each
     * tag.
     */
    private static byte[] dataValue;
    private static int dataLen;
    /**
     * Completion signal for the polling loop. -1 means still waiting, a value of zero or above
     * means finished normally, and any other negative value is an error that ends the wait.
     */
    private static volatile int mCbkError = 0;
    private static int trnResult;
    private static int cvmStat;
    /**
     * Set by defData with iRefData 0 and tag 8A. completeTransaction passes it to the kernel as
     * the authorisation response code.
     */
    private static String _8A;
    /**
     * Filled by addCommonData. Only _amountOther is reset by startTransaction; the others keep
     * their last value until they are defined again.
     */
    private static String _amount;
    private static String _amountOther;
    private static String _trnType;
    private static String _trnDate;
    private static String _trnTime;

    private static int _trnResultHost;

    /**
     * Must run before any other method. Each call replaces appList and hcless_Tag, discarding
     * every application registered before.
     */
    public static void init() {

        Log.d("BCSunMi v1.40", "<HCLESS.init> in");
        HCLESS_Log.show("<HCLESS.init>");
        // setLevel('+') and setLevel('-') are used in pairs around each block to nest the log
        // output. Keep every pair balanced when adding early returns.
        HCLESS_Log.setLevel('+');

        sdk = SunmiPayKernel.getInstance();
        appList = new ArrayList<HCLESS_App>();
        hcless_Tag = new HCLESS_Tag(sdk);
        HCLESS_Log.show("Get SDK Instance");
        HCLESS_Log.show("New appList");
        HCLESS_Log.show("New HCLESS_Tag");

        HCLESS_Log.setLevel('-');
        HCLESS_Log.show("</HCLESS.init>");
        Log.d("BCSunMi v1.40", "<HCLESS.init> out");
    }

    public static String getVersion(byte version) throws RemoteException {

        // Stays "" when the code is unknown, when the kernel returns null, or when the full string
        // does not end in a space and digits.
        String ver = "";
        String ver_f = "";

        switch (version) {
            case HCLESS_VERSION_KNL_MAIN:
                ver_f = sdk.mBasicOptV2.getSysParam("EntryVersion");
                break;
            case HCLESS_VERSION_KNL_VISA:
                ver_f = sdk.mBasicOptV2.getSysParam("PaywaveVersion");
                break;
            case HCLESS_VERSION_KNL_MC:
                ver_f = sdk.mBasicOptV2.getSysParam("PaypassVersion");
                break;
            case HCLESS_VERSION_KNL_AMEX:
                ver_f = sdk.mBasicOptV2.getSysParam("AEVersion");
                break;
            case HCLESS_VERSION_KNL_DPAS:
                ver_f = sdk.mBasicOptV2.getSysParam("DPASVersion");
                break;
            case HCLESS_VERSION_KNL_PURE:
                ver_f = sdk.mBasicOptV2.getSysParam("PUREVersion");
                break;
            case HCLESS_VERSION_KNL_JCB:
                ver_f = sdk.mBasicOptV2.getSysParam("JCBVersion");
                break;
            default:
                ver_f = "";
        }

        if (ver_f != null) {
            HCLESS_Log.show("</HCLESS.getVersion: FULL Version = [%s]>", ver_f);

            // Takes the trailing number after the last space, so "Kernel V 12" gives "12". If
            // nothing matches, the version stays empty. An unknown version code
            // yields "".
            Pattern pattern = Pattern.compile("[\\w\\s]+ (\\d+)$");
            Matcher matcher = pattern.matcher(ver_f);
            if (matcher.find()) {
                ver = matcher.group(1);
            }
        }
        HCLESS_Log.show("</HCLESS.getVersion: Version = [%s]>", ver);

        return ver;
    }

    /**
     * Powers down only the NFC card slot.
     */
    public static void powerOff() throws RemoteException {

        sdk.mReadCardOptV2.cardOff(AidlConstants.CardType.NFC.getValue());
        HCLESS_Log.show("</HCLESS.powerOff: ReadCardOptV2.cardOff - CardType = NFC>");
    }

    /**
     * Any error reported by the card check takes priority and is translated. Without an error, the
     * result is 0 when a card was found and -21 otherwise.
     */
    public static int checkCard() throws RemoteException {

        CheckCard.CardInfo cardInfo = CheckCard.checkFor(4);

        if (cardInfo.getErr() != 0) {
            HCLESS_Log.show("</HCLESS.checkCard: Error: [%d]>", cardInfo.getErr());
            return HCLESS_ErrorCode.translateError(cardInfo.getErr());
        }else if (cardInfo.cardFound()) {
            HCLESS_Log.show("</HCLESS.checkCard: Card Present>");
            return 0;
        }else{
            return -21;
        }
    }

    /**
     * Must be called before defApp and defData for each transaction. It empties the application
     * list and sets every callback-driven flag back to its waiting value. mCbkError goes to -1
     * because the polling loop treats -1 as "no result yet".
     */
    public static void startTransaction() throws RemoteException {

        Log.d("BCSunMi v1.40", "<HCLESS.startTransaction> in");
        HCLESS_Log.show("<HCLESS.startTransaction>");
        HCLESS_Log.setLevel('+');

        SunMi.startTransaction();
        appList.clear();
        appSelected = null;
        isFirstCall = false;
        isCardPresent = false;
        onlineProc = false;
        onDeviceCVM = false;
        dataLen = 0;
        mCbkError = -1;
        trnResult = HCLESS_RESULT_NONE;
        cvmStat = HCLESS_CVMRES_NONE;
        _8A = "";
        // Nulling the other amount makes loadKernelAidData skip tag 9F03 unless defData supplies
        // it again.
        _amountOther = null;

        HCLESS_Log.show("sdk.mEMVOptV2.abortTransactProcess()");
        HCLESS_Log.show("sdk.mEMVOptV2.deleteAid(null)");
        HCLESS_Log.show("sdk.mEMVOptV2.deleteCapk(null,null)");
        HCLESS_Log.show("appList.clear()");
        HCLESS_Log.show("appSelected = [null]");
        HCLESS_Log.show("isFirstCall = [false]");
        HCLESS_Log.show("isCardPresent = [false]");
        HCLESS_Log.show("onlineProc = [false]");
        HCLESS_Log.show("onDeviceCVM = [false]");
        HCLESS_Log.show("onDeviceCVMAmex = [%s]", onDeviceCVMAmex ? "true" : "false");
        HCLESS_Log.show("dataLen = [0]");
        HCLESS_Log.show("error = [-1]");
        HCLESS_Log.show("trnResult = [HCLESS_RESULT_NONE]");
        HCLESS_Log.show("cvmStat = [HCLESS_CVMRES_NONE]");
        HCLESS_Log.show("_8A = [\"\"]");
        HCLESS_Log.show("_amountOther = [null]");

        HCLESS_Log.setLevel('-');
        HCLESS_Log.show("</HCLESS.startTransaction>");
        Log.d("BCSunMi v1.40", "<HCLESS.startTransaction> out");
    }

    /**
     * iRef is what getAppRef returns once this application is selected. iRefData is the key that
     * later defData calls use to attach tags to it. Duplicate keys are not checked, and defData
     * uses the first match. The AID is kept as a hex string and also stored as tag 9F06 in the
     * application's AID data.
     */
    public static void defApp(int iRef, byte[] aid, int iRefData) {

        HCLESS_Log.show("</HCLESS.defApp: iRef = [%d] - AID = [%s] - iRefData = [%d]>", iRef, HCLESS_Util.bytes2HexStr(aid), iRefData);

        String _aid = HCLESS_Util.bytes2HexStr(aid);
        HCLESS_App hcless_App = new HCLESS_App(iRef, _aid, iRefData);
        appList.add(hcless_App);
        // tag 9F06 - AID
        hcless_App.addDataAid(0x9F06, _aid);
    }

    /**
     * iRefData 0 targets data global to the transaction. Tag type 4 goes to addCommonData, and
     * type 3 is handed to addCAPKList together with the application list as it stands at that
     * moment. Of the remaining tags only 8A and DF8E02 are kept, and the rest are accepted with 0
     * but ignored. Any other iRefData must match a registered application, or -84 is returned.
     */
    public static int defData(int iRefData, int tag, byte[] value) throws RemoteException {

        int tagType = HCLESS_Util.getTagType(tag);
        String _value = HCLESS_Util.bytes2HexStr(value);
        HCLESS_Log.show("</HCLESS.defData: TagType = [%s] - TAG =[%08X] - Value = [%s] - RefData [%d]>", HCLESS_Log.tagTypeToString(tagType), tag, _value, iRefData);

        if (iRefData == 0) {
            if (tagType == 4) {
                return addCommonData(tag, _value);
            }else if(tagType == 3){
                HCLESS_Util.addCAPKList(_value, appList);
                return 0;
            }

            if (tag == 0x8A) {
                _8A = _value;
            }else if(tag == 0xDF8E02){
                // Only the first byte is kept. Java bytes are signed, so values from 0x80 up
                // become negative ints.
                _trnResultHost = value[0];
            }

            return 0;
        }

        HCLESS_App hcless_App = null;

        // The first application registered with this iRefData wins.
        for (HCLESS_App checkApp : appList) {
            if (checkApp.getiRefData() == iRefData) {
                hcless_App = checkApp;
                break;
            }
        }

        if (hcless_App == null) {

            HCLESS_Log.show("<HCLESS.defData - NOCANDIDATE>");
            HCLESS_Log.setLevel('+');

            HCLESS_Log.show("RefData [%d] - TagType = [%s] - TAG =[%08X] - Value = [%s]", iRefData, tagType, tag, _value);
            HCLESS_Log.show("No APP for iRefData = [%d]", iRefData);

            HCLESS_Log.setLevel('-');
            HCLESS_Log.show("</HCLESS.defData - NOCANDIDATE>");

            return -84;
        }

        // Tag type 1 is terminal data. Every other type is filed with the application's AID data,
        // which loadKernelAidData later loads into the kernel.
        if(tagType == 1) {
            hcless_App.addDataTerm(tag, _value);
        }else{
            hcless_App.addDataAid(tag, _value);
        }

        return 0;
    }

    /**
     * Stores the transaction's common values. Date, time and other amount are also pushed into the
     * kernel immediately with opCode 0. Tags not listed are ignored, and RemoteException is only
     * printed, so the result is always 0.
     */
    private static int addCommonData(int tag, String _value) {

        try {

            switch (tag) {
                case 0x81: // amount, binary
                    // Reads the first four bytes as a big-endian int and keeps it as a decimal
                    // string, so "000003E8" becomes "1000". At least four bytes must be supplied.
                    _amount = String.valueOf(ByteBuffer.wrap(HCLESS_Util.hexStr2Bytes(_value)).getInt());
                    break;
                case 0x9F02: // amount, numeric
                    // The numeric form is kept as its digit string. For example, "000000001000" is
                    // stored as is and is read elsewhere as the same decimal amount, 1000.
                    _amount = _value;
                    break;
                case 0x9C:
                    _trnType = _value;
                    break;
                case 0x9A:
                    _trnDate = _value;
                    sdk.mEMVOptV2.setTlv(0, Integer.toHexString(tag), _trnDate);
                    break;
                case 0x9F03:
                    _amountOther = _value;

                    int opCode = 0;

                    // An other-amount of all zeros is treated as absent. It is not sent to the
                    // kernel and stays null, so getCommonData answers twelve zeros and
                    // loadKernelAidData skips it.
                    if (_amountOther == null || !_amountOther.equals("000000000000")) {
                        sdk.mEMVOptV2.setTlv(opCode, Integer.toHexString(tag), _amountOther);
                    } else {
                        _amountOther = null;
                    }

                    HCLESS_Log.show("SetTLV - opCode = [OP_NORMAL=%d] - Tag = [9F03] - Value = [%s]", opCode, _amountOther == null ? "null" : _amountOther);
                    break;
                case 0x9F21:
                    _trnTime = _value;
                    sdk.mEMVOptV2.setTlv(0, Integer.toHexString(tag), _trnTime);
                    break;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Rebuilds the hex value getData returns for a common tag. It returns null for tags outside
     * this list, which getData treats as not found.
     */
    private static String getCommonData(int tag) {

        HCLESS_Log.show("</HCLESS.COMMON: HTAG_AMOUNT_BIN=[%s]>", _amount);
        HCLESS_Log.show("</HCLESS.COMMON: HTAG_AMOUNTOTH_N=[%s]>", _amountOther);
        HCLESS_Log.show("</HCLESS.COMMON: HTAG_TRNTYPE=[%s]>", _trnType);
        HCLESS_Log.show("</HCLESS.COMMON: HTAG_TRNDATE=[%s]>", _trnDate);
        HCLESS_Log.show("</HCLESS.COMMON: HTAG_TRNTIME=[%s]>", _trnTime);

        switch (tag){
            case 0x81:
                // Turns the decimal amount back into a four-byte hex string for the binary form of
                // the amount.
                return HCLESS_Util.numStrToHexStrArray(_amount, 4);
            case 0x9C:
                return _trnType;
            case 0x9A:
                return _trnDate;
            case 0x9F02:{
                String amountStr = "";

                // Left-pads with zeros to 12 digits, so "1000" becomes "000000001000". A value
                // already 12 or more digits long is returned unchanged.
                for (int i = 0 ; i < 12-_amount.length(); i++){
                    amountStr+="0";
                }

                amountStr+=_amount;

                return amountStr;
            }
            case 0x9F03:{
                if(_amountOther != null) {
                    String amountOtherStr = "";

                    for (int i = 0; i < 12 - _amountOther.length(); i++) {
                        amountOtherStr += "0";
                    }

                    amountOtherStr += _amountOther;

                    return amountOtherStr;
                }else{
                    return "000000000000";
                }
            }
            case 0x9F21:
                return _trnTime;
        }

        return null;
    }

    /**
     * Clears and prepares the kernel, loads every registered application and starts the
     * contactless flow. It then blocks, polling the flags written by mEMVListener. It returns 0
     * for online, approved or declined results, -94 when the cardholder must verify on a mobile
     * device, the code of the first failing application load, or a translated kernel error.
     */
    public static int processTransaction() {

        Log.d("BCSunMi v1.40", "<HCLESS.processTransaction> in(0)");
        HCLESS_Log.show("<HCLESS.processTransaction>");
        HCLESS_Log.setLevel('+');

        try {

            // The Amex carry-over flag makes this run reuse the kernel state of the previous run,
            // with clearData(2) and no initEmvProcess. Otherwise the data is cleared with mode 0
            // and the EMV process is initialised again.
            if(onDeviceCVMAmex){
                sdk.mEMVOptV2.clearData(2);
                HCLESS_Log.show("n\u00c3\u00a3o realiza EMVOptV2.initEmvProcess");
                HCLESS_Log.show("onDeviceCVMAmex = true");
                onDeviceCVMAmex = false;
            }else {
                sdk.mEMVOptV2.clearData(0);
                HCLESS_Log.show("EMVOptV2.initEmvProcess");
                sdk.mEMVOptV2.initEmvProcess();
            }
            // Every candidate is loaded before the transaction starts. The first load that fails
            // (-3 when addAid is rejected) ends processTransaction with that code.
            for (HCLESS_App appTmp : appList) {
                int result = loadKernelAidData(appTmp);

                if (result != 0) {
                    HCLESS_Log.show("loadKernelData error - [%d]", result);
                    HCLESS_Log.setLevel('-');
                    HCLESS_Log.show("</HCLESS.processTransaction>");
                    Log.d("BCSunMi v1.40","<HCLESS.processTransaction> out(0,"+result+")");
                    return result;
                }
            }

        } catch (RemoteException e) {
            HCLESS_Log.show("EMVOptV2.initEmvProcess or loadKernelData - Exception");
            e.printStackTrace();
        }

        Log.d("BCSunMi v1.40", "<HCLESS.processTransaction> in(1)");
        HCLESS_Log.show("<Transaction Process>");
        HCLESS_Log.setLevel('+');

        try {
            Bundle b = new Bundle();

            HCLESS_Log.show("bundle - amount = [%s]", _amount);
            HCLESS_Log.show("bundle - transType = [%s]", _trnType);
            HCLESS_Log.show("bundle - flowType = [%d]", 1);
            HCLESS_Log.show("bundle - cardType = [%d]", AidlConstants.CardType.NFC.getValue());

            // Reset right before starting, so only callbacks from this run can end the polling
            // loop.
            mCbkError = -1;
            b.putString("amount", _amount);
            b.putString("transType", _trnType);
            b.putInt("flowType", 1);
            b.putInt("cardType", AidlConstants.CardType.NFC.getValue());
            sdk.mEMVOptV2.transactProcessEx(b, mEMVListener);
            HCLESS_Log.show("EMVOptV2.transactProcessEx");
        } catch (Exception e) {
            e.printStackTrace();
            // -3 is negative and not -1, so the loop below exits on its first pass unless a
            // callback has already raised a flag.
            mCbkError = -3;
        }

        HCLESS_Log.setLevel('-');
        HCLESS_Log.show("</Transaction Process>");
        Log.d("BCSunMi v1.40", "<HCLESS.processTransaction> out(1)in(2)");
        HCLESS_Log.show("Kernel Processing Waiting...");
        // wait for the kernel callbacks to report a result
        while (true) {

            try {
                // Polls every 50 ms with no timeout. An interruption is logged and polling goes
                // on, so only a callback flag or a change of mCbkError ends the wait.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Log.d("BCSunMi v1.40", "<HCLESS.processTransaction> out(2,0,0) - printStackTrace");
            }

            // The checks run in a fixed order. A pending online request wins over everything once
            // an application is selected, then on-device CVM, then mCbkError. Reordering them
            // changes which result the caller sees when several callbacks fire.
            if (onlineProc && appSelected != null) {
                trnResult  = HCLESS_RESULT_ONL;
                HCLESS_Log.show("onlineProc && appSelected != null -- HCLESSERR_NONE");
                HCLESS_Log.show("Result = HCLESS_RESULT_ONL = [%d]", trnResult);
                HCLESS_Log.setLevel('-');
                HCLESS_Log.show("</HCLESS.processTransaction>");
                Log.d("BCSunMi v1.40", "<HCLESS.processTransaction> out(2,0,0)");
                return 0;
            }
            else if (onDeviceCVM) {
                HCLESS_Log.show("onDeviceCVM -- HCLESSERR_SEEPHONEERR");
                HCLESS_Log.setLevel('-');
                HCLESS_Log.show("</HCLESS.processTransaction>");
                Log.d("BCSunMi v1.40", "<HCLESS.processTransaction> out(2,1,-94)");
                // Returned untranslated, unlike the error path at the end.
                return -94;
            }
            else if (mCbkError >= 0) {
                HCLESS_Log.show("mCbkError >= 0 - mCbkError = [%d] -- HCLESSERR_NONE", mCbkError);
                HCLESS_Log.show("Result = HCLESS_RESULT_XXX = [%d]", trnResult);
                HCLESS_Log.setLevel('-');
                HCLESS_Log.show("</HCLESS.processTransaction>");
                Log.d("BCSunMi v1.40", "<HCLESS.processTransaction> out(2,2,"+mCbkError+")");
                return 0;
            }
            else if(mCbkError != -1)
            {
                HCLESS_Log.show("mCbkError != -1 - mCbkError = [%d] -- Break", mCbkError);
                Log.d("BCSunMi v1.40", "<HCLESS.processTransaction> out(2,3,"+mCbkError+")");
                break;
            }else{
                continue;
            }
        }

        Log.d("BCSunMi v1.40", "<HCLESS.processTransaction> in(3,"+mCbkError+")");
        // After the loop, mCbkError is always a negative value other than -1, so the kernel
        // transaction is aborted before the code is examined.
        if(mCbkError != 0) {
            try {
                HCLESS_Log.show("EMVOptV2.abortTransactProcess()");
                sdk.mEMVOptV2.abortTransactProcess();
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            switch (mCbkError) {
                // Reads a proprietary tag into a 10-byte buffer using the selected application's
                // opCode, or 0 when none was selected. A card status word found there turns the
                // error into -4105 before translation.
                case -4103: {

                    int opCodeTmp = 0;
                    if(appSelected != null){
                        opCodeTmp = appSelected.getOpCode();
                    }

                    byte[] dataValTmp = new byte[10];

                    int lenData = hcless_Tag.getEMVTag(0xDF817F, dataValTmp, opCodeTmp);
                    HCLESS_Log.show("TAG HCLESSTAG_PROP_SWAB=(%X)(opCode=%d)-len(%d)-[%02X%02X%02X]", 0xDF817F, opCodeTmp, lenData, dataValTmp[0], dataValTmp[1], dataValTmp[2]);
                    // status word 6A81 from the card
                    if (lenData >= 3 && dataValTmp[1] == (byte) 0x6A && dataValTmp[2] == (byte) 0x81) {
                        mCbkError = -4105;
                        HCLESS_Log.show("Ajuste mCbkError = [%d]", -4105);
                    }

                    break;
                }
                // -4002 is what onTransResult stores for any unrecognised non-negative code. For
                // transaction type "20" under opCode 1, a cryptogram information byte (9F27) of
                // 0x00 turns it into a declined result returned as 0.
                case -4002: {

                    if (_trnType.equals("20")) {
                        if (appSelected != null && appSelected.getOpCode() == 1) {

                            byte[] dataValTmp = new byte[10];

                            int lenData = hcless_Tag.getEMVTag(0x9F27, dataValTmp, 1);
                            HCLESS_Log.show("TAG HTAG_CRYPTOINFO=(%X)(opCode=%d)-len(%d)-[%02X]", 0x9F27, 1, lenData, dataValTmp[0]);
                            if (lenData >= 1 && dataValTmp[0] == 0x00) {
                                trnResult = HCLESS_RESULT_NEG;
                                mCbkError = 0;
                                HCLESS_Log.show("mCbkError >= 0 - mCbkError = [%d] -- HCLESSERR_NONE", mCbkError);
                                HCLESS_Log.show("Result = HCLESS_RESULT_XXX = [%d]", trnResult);
                                HCLESS_Log.setLevel('-');
                                HCLESS_Log.show("</HCLESS.processTransaction>");
                                Log.d("BCSunMi v1.40", "<HCLESS.processTransaction> out(3,0," + mCbkError + ")");

                                return 0;
                            }
                        }else{
                            if(appSelected == null){
                                HCLESS_Log.show("appSelected == [null]");
                            }else {
                                HCLESS_Log.show("appSelected.getOpCode() = [%d]", appSelected.getOpCode());
                            }
                        }
                    }
                    break;
                }
            }
        }

        HCLESS_Log.show("Finish - Return = [%d]", mCbkError);
        HCLESS_Log.setLevel('-');
        HCLESS_Log.show("</HCLESS.processTransaction>");
        Log.d("BCSunMi v1.40", "<HCLESS.processTransaction> out(3,"+mCbkError+")");

        // Converts the kernel code into the caller's error numbering.
        return HCLESS_ErrorCode.translateError(mCbkError);
    }

    /**
     * Valid only after onAppFinalSelect has chosen an application in this transaction.
     */
    public static int getAppRef() {

        int appRef = appSelected.getiRef();

        HCLESS_Log.show("</HCLESS.getAppRef: appRef = [%d]>", appRef);
        return appRef;
    }

    /**
     * Reads a proprietary tag of up to 50 bytes for the selected application. Every byte outside
     * printable ASCII becomes a space, and the text is padded or cut to exactly 16 characters. For
     * example, "DEBIT" becomes "DEBIT" plus eleven spaces.
     */
    public static String getAppLabel() {

        StringBuilder dataVal = new StringBuilder();

        byte[] dataValTmp = new byte[50];

        int lenData = hcless_Tag.getPropTag(0x1F0C, dataValTmp, appSelected.getOpCode());

        for (int t = 0; t < lenData; t++) {

            int appData = (dataValTmp[t] >= 0x20 && dataValTmp[t] <= 0x7E) ? dataValTmp[t] : ' ';
            dataVal.append(String.format("%c", appData));
        }

        HCLESS_Log.show("<HCLESS.getAppLabel: AppLabel = [%s]>", String.format("%-16.16s", dataVal.toString()));
        return String.format("%-16.16s", dataVal.toString());
    }

    /**
     * Runs getODCVM first, which can only raise cvmStat to MOBDEV, never lower it.
     */
    public static int getResultCVMStat() {

        getODCVM();

        HCLESS_Log.show("</HCLESS.getResultCVMStat: cvmStat = [%d]>", cvmStat);

        return cvmStat;
    }

    /**
     * Checks kernel tags for each opCode to detect verification done on a mobile device, and sets
     * cvmStat to MOBDEV when it finds it. With no selected application the opCode is 0, no case
     * matches, and nothing changes.
     */
    private static void getODCVM(){

        int opCode = 0;
        if(appSelected != null) {
            opCode = appSelected.getOpCode();
        }

        byte[] dataValTmp = null;

        switch (opCode) {
            case 1:{

                dataValTmp = new byte[12];

                int lenData = hcless_Tag.getEMVTag(0xDF8129, dataValTmp, opCode);

                if (lenData > 0) {
                    HCLESS_Log.show("TAG DF8129");
                    HCLESS_Log.show("dataLen = [%d]", lenData);
                    HCLESS_Log.show("dataValue = [%s]", HCLESS_Util.bytes2HexStr(dataValTmp));
                    // Byte 3 of DF8129 decides the path. 0x00 falls back to the CVM results in
                    // 9F34, expecting 3F 00 02. 0x30 means mobile-device CVM directly. Any other
                    // value leaves cvmStat unchanged.
                    switch (dataValTmp[3]) {
                        case 0x00: {
                            // Reuses the same buffer, so 9F34 overwrites the DF8129 bytes read
                            // above.
                            lenData = hcless_Tag.getEMVTag(0x9F34, dataValTmp, opCode);

                            if (lenData > 0) {
                                HCLESS_Log.show("TAG 9F34");
                                HCLESS_Log.show("dataLen = [%d]", lenData);
                                HCLESS_Log.show("dataValue = [%s]", HCLESS_Util.bytes2HexStr(dataValTmp));
                                if (dataValTmp[0] == 0x3F && dataValTmp[1] == 0x00 && dataValTmp[2] == 0x02) {
                                    HCLESS_Log.show("HCLESS_CVMRES_MOBDEV");
                                    cvmStat = HCLESS_CVMRES_MOBDEV;
                                }else{
                                    HCLESS_Log.show("9F34 = [%02X%02X%02X]", dataValTmp[0], dataValTmp[1], dataValTmp[2]);
                                }
                            } else {
                                HCLESS_Log.show("TAG 9F34 - NOT FOUND");
                            }
                            break;
                        }
                        case 0x30: {
                            cvmStat = HCLESS_CVMRES_MOBDEV;
                            break;
                        }
                    }
                } else {
                    HCLESS_Log.show("TAG DF8129 - NOT FOUND");
                }
                break;
            }
            case 7: {

                dataValTmp = new byte[6];

                int lenData = hcless_Tag.getEMVTag(0x9F71, dataValTmp, opCode);

                if (lenData > 0) {
                    HCLESS_Log.show("TAG 9F71");
                    HCLESS_Log.show("dataLen = [%d]", lenData);
                    HCLESS_Log.show("dataValue = [%s]", HCLESS_Util.bytes2HexStr(dataValTmp));
                    // Mobile-device CVM is recognised when byte 0 of 9F71 is 0x01 and byte 2 is
                    // 0x02.
                    if(dataValTmp[0] == 0x01 && dataValTmp[2] == 0x02){
                        cvmStat = HCLESS_CVMRES_MOBDEV;
                    }
                } else {
                    HCLESS_Log.show("TAG 9F71 - NOT FOUND");
                }

                break;
            }
            case 9: {

                dataValTmp = new byte[12];

                int lenData = hcless_Tag.getEMVTag(0x9F34, dataValTmp, opCode);

                if (lenData > 0) {
                    HCLESS_Log.show("TAG 9F34");
                    HCLESS_Log.show("dataLen = [%d]", lenData);
                    HCLESS_Log.show("dataValue = [%s]", HCLESS_Util.bytes2HexStr(dataValTmp));
                    // Byte 0 of 9F34 must be 0x24 and byte 2 must be 0x02.
                    if(dataValTmp[0] == 0x24 && dataValTmp[2]==0x02 ){
                        cvmStat = HCLESS_CVMRES_MOBDEV;
                    }
                } else {
                    HCLESS_Log.show("TAG 9F34 - NOT FOUND");
                }

                break;
            }
        }
    }

    /**
     * Looks the tag up in order: proprietary kernel tags, standard kernel tags, DF14 from the
     * selected application's AID data, stored terminal data for type 1, then common data for type
     * 4. The first source that yields bytes fills dataValue and dataLen and returns 0. Otherwise
     * -86 is returned. Call getDataValue afterwards to copy the bytes out.
     */
    public static int getData(int tag) throws RemoteException {

        int _appSelectedOPCode = 0;
        if(appSelected != null){
            _appSelectedOPCode = appSelected.getOpCode();
        }

        int tagType = HCLESS_Util.getTagType(tag);
        HCLESS_Log.show("</HCLESS.getData: TagType = [%s] - TAG =[%08X] - opCode = [%d]>", HCLESS_Log.tagTypeToString(tagType), tag, _appSelectedOPCode);

        // A fresh 512-byte buffer for each lookup, which the kernel reads write into.
        dataValue = new byte[512];

        dataLen = hcless_Tag.getPropTag(tag, dataValue, _appSelectedOPCode);

        if (dataLen > 0) {
            return 0;
        }

        dataLen = hcless_Tag.getEMVTag(tag, dataValue, _appSelectedOPCode);

        if (dataLen > 0) {
            return 0;
        }

        // DF14 is taken as a single byte from the hex string kept in the selected application's
        // AID data.
        if(tag == 0xDF14 && appSelected != null){
                dataValue = new byte[1];
                String _aid = appSelected.getDataAid().get(tag);
                dataValue[0] = HCLESS_Util.hexStr2Byte(_aid);
                dataLen = dataValue.length;
                return 0;
        }

        if(tagType == 1 && appSelected != null){
            String value = appSelected.getDataTerm().get(tag);
            dataValue = HCLESS_Util.hexStr2Bytes(value);
            dataLen = dataValue.length;
            if (dataLen > 0) {
                return 0;
            }
        }

        if(tagType == 4) {
            String value = getCommonData(tag);
            HCLESS_Log.show("</HCLESS.COMMON: value[%08X]=[%s]>", tag, value);
            if (value != null && !value.isEmpty()) {
                dataValue = HCLESS_Util.hexStr2Bytes(value);
                dataLen = dataValue.length;
                HCLESS_Log.show("</HCLESS.COMMON: value(len=%d)=[%s]>", dataLen, HCLESS_Util.bytes2HexStr(dataValue));

                if (dataLen > 0) {
                    return 0;
                }
            }
        }

        HCLESS_Log.show("</HCLESS.getData: DATA NOT FOUND>");
        return -86;
    }

    /**
     * Copies the bytes of the last getData. The caller's array must hold at least dataLen bytes.
     * The data is not cleared after copying, so repeated calls return it again.
     */
    public static int getDataValue(byte[] value) {

        if (dataLen > 0) {
            System.arraycopy(dataValue, 0, value, 0, dataLen);
            HCLESS_Log.show("</HCLESS.getDataValue: value(len=%d)=[%s]>", dataLen, HCLESS_Util.bytes2HexStr(dataValue));
            return dataLen;
        }
        HCLESS_Log.show("</HCLESS.getDataValue: DATA NOT FOUND");
        return -86;
    }

    /**
     * Meaningful after processTransaction. It stays NONE when the run ended in an error without a
     * verdict.
     */
    public static int getResult() throws RemoteException {
        return trnResult;
    }
    /**
     * Reports the host decision to the kernel. APPR becomes status 0, DENY 1 and UNAB_ONL 2, and
     * any other value is passed through unchanged. Only tag 8A carries a value, taken from
     * defData. The kernel's output and any exception are only logged, and onResult is returned
     * unchanged whatever the kernel answers.
     */
    public static int completeTransaction(int onResult) {

        Log.d("BCSunMi v1.40", "<HCLESS.completeTransaction> in(" + onResult);

        HCLESS_Log.show("<HCLESS.completeTransaction>");
        HCLESS_Log.setLevel('+');
        HCLESS_Log.show("onResult = [%d]", onResult);

        int stat = onResult;

        switch(onResult){
            case HCLESSACT_ONL_APPR:
                HCLESS_Log.show("stat = [%d] - HCLESSACT_ONL_APPR", 0);
                stat = 0;
                break;
            case HCLESSACT_ONL_DENY:
                HCLESS_Log.show("stat = [%d] - HCLESSACT_ONL_DENY", 1);
                stat = 1;
                break;
            case HCLESSACT_UNAB_ONL:
                HCLESS_Log.show("stat = [%d] - HCLESSACT_UNAB_ONL", 2);
                stat = 2;
                break;
        }

        HCLESS_Log.show("<importOnlineProcStatus>");
        HCLESS_Log.setLevel('+');
        try {

            // The issuer script tags (71, 72), issuer authentication data (91) and authorisation
            // code (89) are always sent as empty strings.
            String _71_76 = "";
            String _72_76 = "";
            String _91_76 = "";
            String _8A_01 = _8A;
            String _89_01 = "";

            String[] signTag = new String[]{"71",
                                            "72",
                                            "91",
                                            "8A",
                                            "89"};

            String[] signValue = new String[]{_71_76,
                                              _72_76,
                                              _91_76,
                                              _8A_01,
                                              _89_01};

            HCLESS_Log.show("<TAGs>");
            HCLESS_Log.setLevel('+');
            for(int i = 0; i < signTag.length; i++){
                HCLESS_Log.show("TAG = [%s]", signTag[i]);
            }
            HCLESS_Log.setLevel('-');
            HCLESS_Log.show("</TAGs>");

            HCLESS_Log.show("<Values>");
            HCLESS_Log.setLevel('+');
            for(int i = 0; i < signValue.length; i++){
                HCLESS_Log.show("Value = [%s]", signValue[i]);
            }
            HCLESS_Log.setLevel('-');
            HCLESS_Log.show("</Values>");

            byte[] out = new byte[1024];

            HCLESS_Log.show("EMVOptV2.importOnlineProcStatus(stat, tags, values, out)");
            int len = sdk.mEMVOptV2.importOnlineProcStatus(stat, signTag, signValue, out);

            // A negative length is a kernel error. Otherwise it is the number of bytes written to
            // out.
            if(len < 0){
                HCLESS_Log.show("EMVOptV2.importOnlineProcStatus - Error = [%d]", len);
            }else{
                HCLESS_Log.show("EMVOptV2.importOnlineProcStatus - out = [%s]", HCLESS_Util.bytes2HexStr(Arrays.copyOf(out, len)));
            }
            HCLESS_Log.show("EMVOptV2.importOnlineProcStatus - N\u00c3\u00a3o faz nada com a saida (out)");

        } catch (Exception ex) {
            ex.printStackTrace();
            HCLESS_Log.show("EMVOptV2.importOnlineProcStatus - Exception");
        }

        HCLESS_Log.setLevel('-');
        HCLESS_Log.show("</importOnlineProcStatus>");

        HCLESS_Log.show("onResult = [%d]", onResult);
        HCLESS_Log.setLevel('-');
        HCLESS_Log.show("<HCLESS.completeTransaction>");

        Log.d("BCSunMi v1.40", "<HCLESS.completeTransaction> out()");
        return onResult;
    }

    /**
     * Converts the application into an AidV2 and adds it to the kernel. A rejection returns -3 at
     * once. It is called for every candidate in processTransaction and again for the chosen one in
     * appFinalSelect, whose return value is ignored.
     */
    private static int loadKernelAidData(HCLESS_App appTmp) throws RemoteException {

        HCLESS_Log.show("<HCLESS.loadKernelData>");
        HCLESS_Log.setLevel('+');

        final int OP_CODE = appTmp.getOpCode();

        HCLESS_Log.show("opCode = [%d]", OP_CODE);
        HCLESS_Log.show("AID = [%s]", appTmp.getAID());

        AidV2 appDataTmp = HCLESS_Util.defDataAidV2(appTmp);

        HCLESS_Log.debugAidV2(appDataTmp);

        int ret = sdk.mEMVOptV2.addAid(appDataTmp);
        if (ret != 0) {
            HCLESS_Log.show("EMVOptV2.addAid - Error = [%d] - return HCLESSERR_EXECERR", ret);
            HCLESS_Log.setLevel('-');
            HCLESS_Log.show("</HCLESS.loadKernelData>");
            return -3;
        }

        // The derived opCode 1 entries are written into the application's AID map after addAid and
        // before setTLVAidData reads the application.
        if (OP_CODE == 1) {
            addPaypassData(appTmp);
        }

        try {

            // The other amount is set again under this application's own opCode, in addition to
            // the opCode 0 push in addCommonData.
            if(_amountOther != null) {
                sdk.mEMVOptV2.setTlv(OP_CODE, Integer.toHexString(0x9F03), _amountOther);
            }
            HCLESS_Log.show("SetTLV - opCode = [%d] - Tag = [9F03] - Value = [%s]", OP_CODE, _amountOther == null ? "null" : _amountOther);
        } catch (RemoteException e) {
            HCLESS_Log.show("SetTLV - opCode = [%d] - Tag = [9F03] - exception", OP_CODE);
            e.printStackTrace();
        }

        HCLESS_Util.setTLVAidData(appTmp);

        HCLESS_Log.setLevel('-');
        HCLESS_Log.show("</HCLESS.loadKernelData>");
        return 0;
    }

    /**
     * Derives two AID entries from terminal capabilities (9F33), which must be present with at
     * least six hex digits. DF8117 gets the first byte and DF811F the third, so "E0F8C8" gives
     * "E0" and "C8". The map is changed in place, and the second load in appFinalSelect repeats
     * the same work.
     */
    private static void addPaypassData(HCLESS_App appTmp) {

        HCLESS_Log.show("<opCode == OP_PAYPASS>");
        HCLESS_Log.setLevel('+');

        String tag9F33Value;
        Map<Integer, String> dataAid = appTmp.getDataAid();

        tag9F33Value = appTmp.getDataTerm().get(0x9F33);
        HCLESS_Log.show("GET TAG 9F33 = [%s]", tag9F33Value);

        dataAid.put(0xDF811F, tag9F33Value.substring(4, 6));
        HCLESS_Log.show("PUT TAG DF811F = [%s]", tag9F33Value.substring(4, 6));

        dataAid.put(0xDF8117, tag9F33Value.substring(0, 2));
        HCLESS_Log.show("PUT TAG DF8117 = [%s]", dataAid.get(0xDF8117));

        // For transaction type "20", bit 0x80 of byte 3 of DF8121 is set and DF8123 becomes twelve
        // zeros. For example, "0000000000" becomes "0000008000". DF8121 needs at least four bytes.
        // The OR gives the same result when repeated on the second load.
        if(_trnType.equals("20")){ //REFUND PAYPASS

            String tacDen = appTmp.getDataAid().get(0xDF8121);
            String flrLim = appTmp.getDataAid().get(0xDF8123);

            HCLESS_Log.show("REFUND PAYPASS _trnType=[%s]", _trnType);
            HCLESS_Log.show("REFUND PAYPASS HCLESSTAG_TACDEN(%s)=[%s]", Integer.toHexString(0xDF8121), tacDen);
            HCLESS_Log.show("REFUND PAYPASS HCLESSTAG_FLRLIM(%s)=[%s]", Integer.toHexString(0xDF8123), flrLim);

            byte[] uDataValue = Utils.hexStringToByteArray(tacDen);
            uDataValue[3] |= 0x80;
            tacDen = HCLESS_Util.bytes2HexStr(uDataValue);

            dataAid.put(0xDF8121, tacDen);
            dataAid.put(0xDF8123, "000000000000");
        }

        HCLESS_Log.setLevel('-');
        HCLESS_Log.show("</opCode == OP_PAYPASS>");
    }

    /**
     * Adds each CAPK of the selected application. The first non-zero return stops the loop and
     * sets mCbkError to -3, which ends processTransaction's wait. A RemoteException leaves ret at
     * its previous value, so the loop continues.
     */
    private static void loadKernelCAPK() {

        Log.d("BCSunMi v1.40", "loadKernelCAPK(in)");

        int ret = 0;

        for(HCLESS_CAPK appCAPK: appSelected.getCapk()){
            HCLESS_Log.show("EMVOptV2.addCapk - Index = [%s]", appCAPK.getIndex());
            CapkV2 capk = HCLESS_Util.defDataCapkV2(appCAPK);
            try {
                ret = sdk.mEMVOptV2.addCapk(capk);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            if (ret != 0) {
                HCLESS_Log.show("EMVOptV2.addCapk - Error = [%d] - return HCLESSERR_EXECERR", ret);
                mCbkError = -3;
                break;
            }
        }

        Log.d("BCSunMi v1.40", "loadKernelCAPK(out)");
    }

    /**
     * Builds the kernel terminal parameters from the selected application's terminal data. A
     * non-zero result sets mCbkError to -3, which ends the polling loop.
     */
    private static void loadKernelTerminalData() {

        Log.d("BCSunMi v1.40", "loadKernelTerminalData(in)");

        HCLESS_Log.debugDataTerm(appSelected.getDataTerm());

        EmvTermParamV2 param = HCLESS_Util.defDataEmvTermParamV2(appSelected);

        HCLESS_Log.debugEmvTermParam(param);

        int ret = 0;

        HCLESS_Log.show("EMVOptV2.setTerminalParam");
        try {
            ret = sdk.mEMVOptV2.setTerminalParam(param);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        if (ret != 0) {
            HCLESS_Log.show("EMVOptV2.setTerminalParam - Error = [%d] - Return HCLESSERR_EXECERR", ret);
            mCbkError = -3;
        }

        Log.d("BCSunMi v1.40", "loadKernelTerminalData(out,"+mCbkError+")");
    }

    /**
     * An exact AID match is selected at once. Otherwise the longest registered AID found anywhere
     * inside tag9F06Value wins, and a later AID of equal length replaces an earlier one. For
     * example, with "A000000004" and "A00000000410" registered and "A0000000041010AB" reported,
     * the second is chosen. appSelected is not cleared here, so a call with no match keeps any
     * earlier choice.
     */
    private static boolean appFinalSelect(String tag9F06Value) {

        Log.d("BCSunMi v1.40", "appFinalSelect(in)");

        int lenAux = 0;
        if (tag9F06Value != null && tag9F06Value.length() > 0) {
            for (HCLESS_App appTmp : appList) {
                if (tag9F06Value.equals(appTmp.getAID())) {
                    appSelected = appTmp;
                    HCLESS_Log.show("exactMatch - appSelected = [%s] tag9F06Value = [%s]", appTmp.getAID(), tag9F06Value);
                    break;
                }
                // otherwise keep the longest AID contained in the selected one
                if (tag9F06Value.contains(appTmp.getAID())) {

                    int _appAid = appTmp.getAID().length();
                    if (_appAid >= lenAux) {

                        HCLESS_Log.show("_appAid = [%s] len = [%d] lenAux = [%d]", appTmp.getAID(), _appAid, lenAux);
                        appSelected = appTmp;
                        lenAux = _appAid;
                    }
                }
            }
        }

        Log.d("BCSunMi v1.40", "appFinalSelect(out)");

        // Loads the AID data again, then the CAPKs, then the terminal parameters. The last two
        // read appSelected, so it must be set first. The result stays true even if these loads
        // fail; failures only show up through mCbkError.
        if (appSelected != null) {
            HCLESS_Log.show("appSelected AID = [%s]", appSelected.getAID());
            HCLESS_Log.show("<FINAL loadKernelAidData>");
            HCLESS_Log.setLevel('+');
            try {
                loadKernelAidData(appSelected);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            HCLESS_Log.setLevel('-');
            HCLESS_Log.show("</FINAL loadKernelAidData>");

            loadKernelCAPK();

            loadKernelTerminalData();

            Log.d("BCSunMi v1.40", "appFinalSelect(out,true)");
            return true;
        }

        Log.d("BCSunMi v1.40", "appFinalSelect(out,false)");
        return false;
    }

    /**
     * The kernel invokes these callbacks on its own thread during transactProcessEx. Each one
     * answers the kernel at once, and they talk to processTransaction only through the static
     * fields.
     */
    private static EMVListenerV2 mEMVListener = new EMVListenerV2.Stub() {

        // Returns without importing a selection, leaving application choice to onAppFinalSelect.
        @Override
        public void onWaitAppSelect(List<EMVCandidateV2> appNameList, boolean isFirstSelect)
                throws RemoteException
        {
            // do nothing
            HCLESS_Log.show("mEMVListener - onWaitAppSelect - do nothing");
            Log.d("BCSunMi v1.40", "mEMVListener - onWaitAppSelect - do nothing");
        }

        @Override
        public void onAppFinalSelect(String tag9F06Value) throws RemoteException {

            HCLESS_Log.show("<mEMVListener - onAppFinalSelect>");
            HCLESS_Log.setLevel('+');
            HCLESS_Log.show("tag9F06Value = [%s]", tag9F06Value);

            // Status 0 accepts the chosen application, and -1 tells the kernel that none matched.
            if (appFinalSelect(tag9F06Value)) {
                sdk.mEMVOptV2.importAppFinalSelectStatus(0);
                HCLESS_Log.show("EMVOptV2.importAppFinalSelectStatus(0)");
            } else {
                sdk.mEMVOptV2.importAppFinalSelectStatus(-1);
                HCLESS_Log.show("EMVOptV2.importAppFinalSelectStatus(-1)");
            }

            HCLESS_Log.setLevel('-');
            HCLESS_Log.show("</mEMVListener - onAppFinalSelect>");
            Log.d("BCSunMi v1.40", "mEMVListener - onAppFinalSelect");
        }

        @Override
        public void onConfirmCardNo(String cardNo) throws RemoteException {

            // Only the last four digits are logged. A number of four digits or fewer, or null, is
            // logged as it is. The card number is always accepted with status 0.
            String maskedCardNo = (cardNo != null && cardNo.length() > 4)
                    ? "****" + cardNo.substring(cardNo.length() - 4) : cardNo;
            HCLESS_Log.show("mEMVListener - onConfirmCardNo - cardNo = [%s]", maskedCardNo);
            HCLESS_Log.show("mEMVListener - onConfirmCardNo - EMVOptV2.importCardNoStatus(0)");
            Log.d("BCSunMi v1.40", "mEMVListener - onConfirmCardNo");
            sdk.mEMVOptV2.importCardNoStatus(0);
            Log.d("BCSunMi v1.40", "mEMVListener - onConfirmCardNo - importCardNoStatus");
        }

        @Override
        public void onRequestShowPinPad(int pinType, int remainTime) throws RemoteException {

            HCLESS_Log.show("mEMVListener - onRequestShowPinPad - pinType = [%d] - remainTime = [%d]", pinType, remainTime);
            // pinType 0 is recorded as online PIN. Status 0 is imported for every pinType, and no
            // PIN pad is shown by this code.
            if(pinType == 0){
                cvmStat = HCLESS_CVMRES_ONLINEPIN;
                HCLESS_Log.show("mEMVListener - onRequestShowPinPad - cvmStat = [HCLESS_CVMRES_ONLINEPIN]");
            }
            sdk.mEMVOptV2.importPinInputStatus(pinType, 0);
            HCLESS_Log.show("mEMVListener - onRequestShowPinPad - EMVOptV2.importPinInputStatus(pinType, 0)");
            Log.d("BCSunMi v1.40", "mEMVListener - onRequestShowPinPad");
        }

        @Override
        public void onRequestSignature() throws RemoteException {

            HCLESS_Log.show("mEMVListener - onRequestSignature");
            HCLESS_Log.show("mEMVListener - onRequestSignature - cvmStat = [HCLESS_CVMRES_SIGNATURE]");
            HCLESS_Log.show("mEMVListener - onRequestSignature - EMVOptV2.importSignatureStatus(0)");
            // The signature requirement is recorded and accepted immediately with status 0.
            cvmStat = HCLESS_CVMRES_SIGNATURE;
            sdk.mEMVOptV2.importSignatureStatus(0);
            Log.d("BCSunMi v1.40", "mEMVListener - importSignatureStatus");
        }

        @Override
        public void onCertVerify(int certType, String certInfo) throws RemoteException {
            // do nothing
            HCLESS_Log.show("mEMVListener - onCertVerify - do nothing");
        }

        @Override
        public void onOnlineProc() throws RemoteException {

            HCLESS_Log.show("mEMVListener - onOnlineProc - onlineProc = true;");
            // Only sets the flag. The polling loop then returns 0 with result ONL once an
            // application is selected, and completeTransaction later reports the host decision.
            onlineProc = true;
            Log.d("BCSunMi v1.40", "mEMVListener - onOnlineProc");
        }
        
        @Override
        public void onCardDataExchangeComplete() throws RemoteException {

            HCLESS_Log.show("mEMVListener - onCardDataExchangeComplete - BasicOptV2.buzzerOnDevice");
            sdk.mBasicOptV2.buzzerOnDevice(1,2750,200,0);
            Log.d("BCSunMi v1.40", "mEMVListener - onCardDataExchangeComplete");
        }

        @Override
        public void onTransResult(int code, String desc) throws RemoteException {

            Log.d("BCSunMi v1.40", "mEMVListener - onTransResult in("+code+")");
            HCLESS_Log.show("mEMVListener - onTransResult - code = [%d] - desc = [%s]", code, desc);
            // -4003 sets onDeviceCVM and still stores the code, and the loop returns -94 first.
            // -4000 means declined, stored as 0 so the loop returns 0. 1 and 2 set APR or NEG and
            // are stored as 1 or 2. Other non-negative codes become -4002, and other negative
            // codes are stored unchanged and translated after the loop.
            switch (code) {

                case -4003: {
                    onDeviceCVM = true;
                    HCLESS_Log.show("mEMVListener - onTransResult - onDeviceCVM = true");
                    break;
                }
                case -4000: {
                    HCLESS_Log.show("mEMVListener - onTransResult - trnResult = HCLESS_RESULT_NEG");
                    trnResult = HCLESS_RESULT_NEG;
                    mCbkError = 0;
                    return;
                }
                case 1: {
                    HCLESS_Log.show("mEMVListener - onTransResult - trnResult = HCLESS_RESULT_APR");
                    trnResult = HCLESS_RESULT_APR;
                    break;
                }
                case 2: {
                    HCLESS_Log.show("mEMVListener - onTransResult - trnResult = HCLESS_RESULT_NEG");
                    trnResult = HCLESS_RESULT_NEG;
                    break;
                }
                default: {
                    // any other non-negative code is reported as a generic error
                    if (code >= 0) {
                        HCLESS_Log.show("mEMVListener - onTransResult (code >= 0(=%d)) -> mCbkError = -4002", code);
                        mCbkError = -4002;
                        return;
                    }
                }
            }

            mCbkError = code;

            Log.d("BCSunMi v1.40", "mEMVListener - onTransResult out("+ mCbkError+")");
        }

        @Override
        public void onConfirmationCodeVerified() throws RemoteException {
            HCLESS_Log.show("mEMVListener - onConfirmationCodeVerified");
            HCLESS_Log.show("mEMVListener - onConfirmationCodeVerified - cvmStat = HCLESS_CVMRES_MOBDEV");
            HCLESS_Log.show("mEMVListener - onConfirmationCodeVerified - onDeviceCVM = true");
            // Ends the wait with -94. Under opCode 7 it also sets the carry-over flag, so the next
            // processTransaction reuses the kernel state instead of initialising it again.
            cvmStat = HCLESS_CVMRES_MOBDEV;
            onDeviceCVM = true;
            if(appSelected != null && appSelected.getOpCode() == 7){
                onDeviceCVMAmex = true;
                HCLESS_Log.show("mEMVListener - onConfirmationCodeVerified - onDeviceCVMAmex = true");
            }
            Log.d("BCSunMi v1.40", "mEMVListener - onConfirmationCodeVerified");
        }

        @Override
        public void onRequestDataExchange(String cardData) throws RemoteException {
            // do nothing
            HCLESS_Log.show("mEMVListener - onRequestDataExchange - do Nothing");
            // Logs only; no data is sent back to the kernel.
            Log.d("BCSunMi v1.40", "mEMVListener - onRequestDataExchange");
        }

        @Override
        public void onTermRiskManagement() throws RemoteException {
            // do nothing
            HCLESS_Log.show("mEMVListener - onTermRiskManagement - do Nothing");
            // Logs only; no risk-management result is imported.
            Log.d("BCSunMi v1.40", "mEMVListener - onTermRiskManagement");
        }

    };
}
