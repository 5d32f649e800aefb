/*
 * Runs contactless card payments through a static facade over the SvrHelper services: the caller
 * powers the NFC reader, calls startTransaction, registers applications, tags and keys with
 * defApp, defData and defCapk, runs processTransaction, reads results with getResult and getData,
 * and ends with completeTransaction. Terminal-wide tags live in the shared tagStore and go
 * straight into the kernel, while per-application tags stay on each AppEntry until
 * processTransaction turns them into kernel-specific parameter records. The kernel runs against
 * the EMVTransaction callback object, and StateWaiter states let the blocking calls wait for it.
 * TransResult carries error, CVM and online outcomes between calls, and loadFinalSelect and
 * loadAppAfterGpo fill selectedApp, which later calls read.
 */
package br.com.talrezo.gpos720.emv;

import br.com.talrezo.gpos720.AppLog;
import br.com.talrezo.gpos720.HexUtil;
import br.com.talrezo.gpos720.Info;
import br.com.talrezo.gpos720.SvrHelper;

import com.bellevan.library.smartpos.bean.CAmexBean;
import com.bellevan.library.smartpos.bean.CDiscoverBean;
import com.bellevan.library.smartpos.bean.CMastercardBean;
import com.bellevan.library.smartpos.bean.CUnionPayBean;
import com.bellevan.library.smartpos.bean.CVisaBean;
import com.bellevan.library.smartpos.bean.DefaultParamsBean;
import com.bellevan.library.smartpos.emv.Amount;
import com.bellevan.library.smartpos.emv.CAPublicKeyInfo;
import com.bellevan.library.smartpos.emv.TransRequest;
import com.bellevan.library.smartpos.nfcreader.OnNfcReaderCallback;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * All state is static, so only one transaction can be in progress at a time, and the private
 * constructor blocks instances.
 */
public class HCLESS {
    static final AppLog log = new AppLog(HCLESS.class.getSimpleName());
    private static final SvrHelper svrHelper = SvrHelper.getInstance();
    private static final TagStore tagStore = new TagStore();
    private static final StateWaiter stateWaiter = StateWaiter.getInstance();
    static final TransResult transResult = TransResult.getInstance();
    /**
     * Built once with the shared tag store, state waiter and result, so every transaction reuses
     * the same callback object; startTransaction resets those three rather than replacing them.
     */
    private static final EMVTransaction transaction = new EMVTransaction(tagStore, stateWaiter, transResult, true);
    /**
     * Applications keyed by the referData value given to defApp; a repeated key replaces the
     * earlier entry, and defData looks entries up by the same key.
     */
    private static final Map<Integer, AppEntry> apps = new HashMap<>();
    /**
     * Derived in startTransaction from the previous transaction's outcome and passed to the next
     * TransRequest.
     */
    private static boolean seePhoneContinue;
    /**
     * Set by powerOn and cleared by powerOff and startTransaction; when true, completeTransaction
     * lights the LEDs and signals the result itself.
     */
    private static boolean secondTap;
    /**
     * Null until loadFinalSelect matches the card's AID; getResult, getData and setTagValue
     * dereference it without a null check, so they need an application to be selected.
     */
    private static SelectedApp selectedApp;
    /**
     * Cleared by either activate callback; activate polls it.
     */
    static boolean activating;
    /**
     * Last ATR delivered to the activate callback; it is not cleared between activations.
     */
    static byte[] atr;

    private HCLESS() {
    }

    /**
     * Maps the include selector to an Info query code; any selector other than 1, 2, 3, 4, 5 or 8
     * returns an empty string without calling Info.
     */
    public static String getVersion(byte include) {
        int type;
        switch (include) {
            case 0x01:
                type = 0x8011;
                break;
            case 0x02:
                type = 0x8013;
                break;
            case 0x03:
                type = 0x8012;
                break;
            case 0x04:
                type = 0x8014;
                break;
            case 0x05:
                type = 0x8015;
                break;
            case 0x08:
                type = 0x8018;
                break;
            default:
                return "";
        }
        String version = Info.getInfo(type);

        log.trace("version = [{}]", version);
        return version;
    }

    /**
     * Returns -3 if either the reader check or the power-on call fails, leaving the LEDs
     * unchanged; on success only the blue LED is lit. The secondTap flag is stored before the
     * checks, so it holds even when power-on fails.
     */
    public static int powerOn(boolean secondTap) {
        log.trace("powerOn :: secondTap = {}", secondTap);

        HCLESS.secondTap = secondTap;

        int ret = svrHelper.getNfcReader().checkNFCCardreader();
        log.trace("powerOn :: checkNFCCardreader = {}", ret);
        if (ret != 0)
            return -3;

        ret = svrHelper.getNfcReader().mifarePowerOn();
        log.trace("powerOn :: ret = {}", ret);
        if (ret != 0)
            return -3;

        setLED(true, false, false, false);
        return 0;
    }

    public static void powerOff() {
        // The LEDs go off only when close reports 0, while secondTap is cleared on every call.
        int close = svrHelper.getNfcReader().close();
        log.trace("powerOff :: close = {}", close);
        if (close == 0)
            setLED(false, false, false, false);

        secondTap = false;
    }

    public static int checkCard() {
        // The reader check result is only logged; presence is decided by isExist alone, giving 0
        // or -21.
        int ret = svrHelper.getNfcReader().checkNFCCardreader();
        log.trace("checkCard :: checkNFCCardreader = {}", ret);
        if (svrHelper.getNfcReader().isExist()) {
            log.trace("checkCard :: card present");
            return 0;
        }

        log.trace("checkCard :: no card");
        return -21;
    }

    public static void startTransaction() {
        log.trace("startTransaction");

        // Stops any kernel run left from a previous transaction before its parameters are reset.
        svrHelper.getEmv().stopEMV();
        log.trace("stopEMV");

        // Waits only when the kernel had started and not yet ended, so an idle kernel costs no
        // wait.
        if (stateWaiter.hasLeft(EmvState.EMV_STATE_APP_INITIAL) && stateWaiter.hasNotReached(EmvState.EMV_STATE_KNL_END_PROCESS)) {
            log.trace("wait process");
            stateWaiter.waitFor(EmvState.EMV_STATE_KNL_END_PROCESS, 100);
        }

        int setField = svrHelper.getDevice().setNfcFieldIntensity(1, 2);
        log.trace("setNfcFieldIntensity = {}", setField);

        // Each list the kernel holds (contact and contactless application parameters, CA keys,
        // DRL, CRL and exception list) is called with mode 2 and no data, ahead of the defApp,
        // defData and defCapk calls that load the new configuration.
        svrHelper.getEmv().manageEmvAppParameters(2, null);
        svrHelper.getEmv().manageEmvclAppParameters(2, null);
        svrHelper.getEmv().manageCAPubKey(2, null);
        svrHelper.getEmv().manageDRL(2, null);
        svrHelper.getEmv().setCRL(2, null);
        svrHelper.getEmv().setExceptionList(2, null);

        // Application entries, terminal tags and kernel state are reset so no value carries into
        // the next transaction.
        apps.clear();
        tagStore.clear();
        stateWaiter.reset();
        // Must run before transResult.reset because it reads the previous transaction's error
        // code: it is true only when that transaction ended with -94 on kernel 04.
        seePhoneContinue = transResult.errorCode == -94 && selectedApp.kernelId.equals("04");
        transResult.reset();

        secondTap = false;
        selectedApp = null;
    }

    /**
     * Stores the AID as a hex string under referData; a later defApp with the same referData
     * replaces the entry together with its tags.
     */
    public static void defApp(int nb, byte[] aid, int referData) {
        log.trace("defApp :: ref = [{}] refData = [{}]", nb, referData);
        log.traceHex("aid", aid, aid.length);

        apps.put(referData, new AppEntry(nb, HexUtil.toHex(aid), referData));
    }

    public static int defData(int refData, int tag, byte[] data) {
        log.trace("defData :: tag = [{}] refData = {}", tag, refData);
        log.traceHex("data", data, data.length);

        // Terminal-wide tags skip the application lookup: they are written straight into the
        // kernel and the shared tagStore through setTagValue, and refData is ignored for them.
        switch (tag) {
            case 0x81:
            case 0x9A:
            case 0x9C:
            case 0x5F36:
            case 0x9F02:
            case 0x9F03:
            case 0x9F15:
            case 0x9F16:
            case 0x9F1C:
            case 0x9F21:
            case 0x9F35:
                return setTagValue(tag, data);
        }

        AppEntry appEntry = apps.get(refData);
        // Any other tag needs an application registered with defApp under refData, else -3.
        if (appEntry == null) {
            return -3;
        }

        log.trace("ref app = {}", appEntry.ref);

        switch (tag) {
            // The first 9F09 value stored for an application is kept, and later ones are ignored.
            case 0x9F09:
                if (appEntry.tags.contains(tag))
                    return 0;
                break;
            case 0xDF14:
                // The type byte is kept on the entry but not stored among its tags. For example,
                // type 0x35 gives kernel 04, while an unlisted type leaves kernel 01, which
                // processTransaction skips.
                appEntry.appType = data[0];
                // contactless kernel id chosen from the application type
                String kernel = "01";
                switch (data[0] & 0xff) {
                    case 0x31:
                    case 0x32:
                        kernel = "03";
                        break;
                    case 0x10:
                        kernel = "02";
                        break;
                    case 0x42:
                        kernel = "07";
                        break;
                    case 0x33:
                    case 0x34:
                        kernel = "02";
                        break;
                    case 0x38:
                    case 0x39:
                        kernel = "06";
                        break;
                    case 0x35:
                    case 0x36:
                        kernel = "04";
                        break;
                }

                appEntry.kernelId = kernel;
                return 0;
        }

        // All remaining tags, including 9F09 the first time it arrives, are kept as hex on the
        // entry; a repeated tag overwrites the earlier value.
        appEntry.tags.put(tag, HexUtil.toHex(data));
        return 0;
    }

    public static int defCapk(byte[] rid, byte index, byte[] module, byte[] exponent) {
        log.trace("defCapk = {}", index);
        log.traceHex("rid", rid, rid.length);

        // Builds the key record with digest flag 0 and adds it with mode 0; any non-zero kernel
        // result is reported as -3.
        CAPublicKeyInfo ca = new CAPublicKeyInfo();
        ca.setRid(rid);
        ca.setIndex(index);
        ca.setPubKey(module);
        ca.setExponent(exponent);
        ca.setDigestFlag((byte) 0x00);

        int errorCode = svrHelper.getEmv().manageCAPubKey(0, ca);
        log.trace("manageCAPubKey = {}", errorCode);
        return errorCode != 0 ? -3 : 0;
    }

    public static int processTransaction(byte[] answer) {
        log.trace("processTransaction");

        // The answer buffer is blanked with spaces, so a label shorter than the buffer leaves the
        // remaining bytes as spaces.
        Arrays.fill(answer, (byte) 0x20);
        // Blue and green LEDs are lit while the kernel runs.
        setLED(true, true, false, false);

        try {
            byte[] data = new byte[3];
            StringBuilder builder = new StringBuilder();

            // Builds a 14-digit timestamp as 20 + YYMMDD from 9A + hhmmss from 9F21 for the clock.
            // A missing 9A or 9F21 skips the clock update, and any exception is only logged, so
            // the transaction goes on either way.
            builder.append("20");
            if (getData(0x9A, data) >= 0) {
                builder.append(HexUtil.toHex(data));
                if (getData(0x9F21, data) >= 0) {
                    builder.append(HexUtil.toHex(data));
                    String dateTime = builder.toString();
                    int rtcDateTime = SvrHelper.getInstance().getRTC().setRTCDateTime(dateTime);
                    log.trace("setRTCDateTime({}) = {}", dateTime, rtcDateTime);
                }
            }
        } catch (Exception ex) {
            log.error(ex.toString());
        }

        // Each registered application becomes one kernel parameter record; the kernel id chosen in
        // defData picks the bean type, and entries still on kernel 01 or any other unlisted id are
        // skipped.
        for (AppEntry appEntry : apps.values()) {

            CMastercardBean mcBean;
            CVisaBean visaBean;

            byte[] tlv;
            switch (appEntry.kernelId) {
                case "02":
                    log.trace("getMastercardBean app ref = {}", appEntry.ref);
                    // This local tagStore shadows the static field for the rest of the loop body:
                    // unqualified reads take the application's own tags, while HCLESS.tagStore
                    // reads the terminal-wide values set through defData.
                    TagStore tagStore = appEntry.tags;
                    mcBean = new CMastercardBean(appEntry.aid);
                    mcBean.setmASI_1F14("00");
                    mcBean.setmKernelID_1F60(appEntry.kernelId);
                    mcBean.setmTransCurrencyCode_5F2A(tagStore.get(0x5F2A));
                    mcBean.setmTransCurrencyExponent_5F36(HCLESS.tagStore.get(0x5F36));
                    mcBean.setmTransType_9C(HCLESS.tagStore.get(0x9C));
                    mcBean.setmAppVersionNumber_9F09(tagStore.get(0x9F09));
                    mcBean.setmMerchantCategoryCode_9F15(HCLESS.tagStore.get(0x9F15));
                    mcBean.setmMerchantID_9F16(HCLESS.tagStore.get(0x9F16));
                    mcBean.setmTerminalCountryCode_9F1A(tagStore.get(0x9F1A));
                    mcBean.setmTerminalID_9F1C(HCLESS.tagStore.get(0x9F1C));
                    mcBean.setmIFDSerial_9F1E(svrHelper.getEmv().getDefaultIFDSerial());
                    mcBean.setmTerminalCapabilities_9F33(tagStore.get(0x9F33));
                    mcBean.setmTerminalType_9F35(HCLESS.tagStore.get(0x9F35));
                    mcBean.setmAdditionalTerminalCapabilities_9F40(tagStore.get(0x9F40));
                    // DF8117 and DF811F are cut from the hex string of the application's 9F33:
                    // characters 0-2 are its first byte and 4-6 its third, so E0F8C8 gives E0 and
                    // C8.
                    mcBean.setmCardDataInputCapability_DF8117(tagStore.get(0x9F33).substring(0, 2));
                    mcBean.setmCVMCapability_Required_DF8118(tagStore.get(0xDF8118));
                    mcBean.setmCVMCapability_NotRequired_DF8119(tagStore.get(0xDF8119));
                    mcBean.setmKernelConfiguration_DF811B(tagStore.get(0xDF811B));
                    mcBean.setmSecurityCapability_DF811F(tagStore.get(0x9F33).substring(4, 6));
                    mcBean.setmTerminalActionCodeDefault_DF8120(tagStore.get(0xDF8120));
                    mcBean.setmTerminalActionCodeDenial_DF8121(tagStore.get(0xDF8121));
                    mcBean.setmTerminalActionCodeOnline_DF8122(tagStore.get(0xDF8122));
                    mcBean.setmReaderContactlessFloorLimit_DF8123(HexUtil.toPackedBcd(tagStore.get(0xDF8123)));
                    mcBean.setmNoOndeviceCVMTransactionLimit_DF8124(HexUtil.toPackedBcd(tagStore.get(0xDF8124)));
                    mcBean.setmOndeviceCVMTransactionLimit_DF8125(HexUtil.toPackedBcd(tagStore.get(0xDF8125)));
                    mcBean.setmCVMRequiredLimit_DF8126(HexUtil.toPackedBcd(tagStore.get(0xDF8126)));
                    mcBean.setmExtraTags(tagStore.getExtraTags(0x9F1D));
                    tlv = mcBean.toTlvByteArray();
                    break;
                case "03":
                    log.trace("getVisaBean app ref = {}", appEntry.ref);
                    tagStore = appEntry.tags;
                    visaBean = new CVisaBean(appEntry.aid);
                    visaBean.setmASI_1F14("00");
                    // DF13 feeds both the zero-amount-allowed field and the online option on zero
                    // amount.
                    visaBean.setmZeroAmountAllowed_1F33(tagStore.get(0xDF13));
                    visaBean.setmOnlineOptionOnZeroAmount_1F34(tagStore.get(0xDF13));
                    visaBean.setmKernelID_1F60(appEntry.kernelId);
                    visaBean.setmTransCurrencyCode_5F2A(tagStore.get(0x5F2A));
                    visaBean.setmTransCurrencyExponent_5F36(HCLESS.tagStore.get(0x5F36));
                    visaBean.setmTransType_9C(HCLESS.tagStore.get(0x9C));
                    visaBean.setmTerminalCountryCode_9F1A(tagStore.get(0x9F1A));
                    visaBean.setmIFDSerial_9F1E(svrHelper.getEmv().getDefaultIFDSerial());
                    visaBean.setmTerminalType_9F35(HCLESS.tagStore.get(0x9F35));
                    // The TTQ is decoded, adjusted in place by applyTtq against this application's
                    // limits and the current amount, then re-encoded; the Discover and UnionPay
                    // branches repeat the same steps.
                    byte[] terminalTransationQualifier = HexUtil.hexToBytes(tagStore.get(0x9F66));
                    applyTtq(terminalTransationQualifier, tagStore);
                    visaBean.setmTerminalTransactionQualifier_9F66(HexUtil.toHex(terminalTransationQualifier));
                    visaBean.setmReaderContactlessFloorLimit_DF8123(HexUtil.toPackedBcd(tagStore.get(0xDF8123)));
                    visaBean.setmReaderContactlessTransactionLimit_DF8124(HexUtil.toPackedBcd(tagStore.get(0xDF8124)));
                    visaBean.setmCVMRequiredLimit_DF8126(HexUtil.toPackedBcd(tagStore.get(0xDF8126)));
                    tlv = visaBean.toTlvByteArray();
                    break;
                case "04":
                    log.trace("getAmexBean app ref = {}", appEntry.ref);
                    tagStore = appEntry.tags;
                    CAmexBean amexBean = new CAmexBean(appEntry.aid);
                    amexBean.setTerminalActionCodeDefault_1F04(tagStore.get(0xDF8120));
                    amexBean.setTerminalActionCodeDenial_1F05(tagStore.get(0xDF8121));
                    amexBean.setTerminalActionCodeOnline_1F06(tagStore.get(0xDF8122));
                    amexBean.setASI_1F14("00");
                    amexBean.setKernelID_1F60(appEntry.kernelId);
                    amexBean.setTransCurrencyCode_5F2A(tagStore.get(0x5F2A));
                    amexBean.setTransCurrencyExponent_5F36(HCLESS.tagStore.get(0x5F36));
                    amexBean.setTransType_9C(HCLESS.tagStore.get(0x9C));
                    amexBean.setAppVersionNumber_9F09(tagStore.get(0x9F09));
                    amexBean.setTerminalCountryCode_9F1A(tagStore.get(0x9F1A));
                    amexBean.setIFDSerial_9F1E(svrHelper.getEmv().getDefaultIFDSerial());
                    amexBean.setTerminalCapabilities_9F33(tagStore.get(0x9F33));
                    amexBean.setTerminalType_9F35(HCLESS.tagStore.get(0x9F35));
                    amexBean.setAdditionalTerminalCapabilities_9F40(tagStore.get(0x9F40));
                    amexBean.setContactlessReaderCapabilities_9F6D(tagStore.get(0x9F6D));
                    amexBean.setEnhancedContactlessReaderCapabilities_9F6E(tagStore.get(0x9F6E));
                    amexBean.setReaderContactlessFloorLimit_DF8123(HexUtil.toPackedBcd(tagStore.get(0xDF8123)));
                    amexBean.setReaderContactlessTransactionLimit_DF8124(HexUtil.toPackedBcd(tagStore.get(0xDF8124)));
                    amexBean.setCVMRequiredLimit_DF8126(HexUtil.toPackedBcd(tagStore.get(0xDF8126)));
                    tlv = amexBean.toTlvByteArray();
                    break;
                case "06":
                    log.trace("getDiscoverBean app ref = {}", appEntry.ref);
                    tagStore = appEntry.tags;
                    CDiscoverBean discoverBean = new CDiscoverBean(appEntry.aid);
                    discoverBean.setASI_1F14("00");
                    discoverBean.setKernelID_1F60(appEntry.kernelId);
                    discoverBean.setTransCurrencyCode_5F2A(tagStore.get(0x5F2A));
                    discoverBean.setTransType_9C(HCLESS.tagStore.get(0x9C));
                    discoverBean.setAppVersionNumber_9F09(tagStore.get(0x9F09));
                    discoverBean.setMerchantCategoryCode_9F15(HCLESS.tagStore.get(0x9F15));
                    discoverBean.setTerminalCountryCode_9F1A(tagStore.get(0x9F1A));
                    discoverBean.setIFDSerial_9F1E(svrHelper.getEmv().getDefaultIFDSerial());
                    discoverBean.setTerminalType_9F35(HCLESS.tagStore.get(0x9F35));
                    terminalTransationQualifier = HexUtil.hexToBytes(tagStore.get(0x9F66));
                    applyTtq(terminalTransationQualifier, tagStore);
                    discoverBean.setTerminalTransactionQualifier_9F66(HexUtil.toHex(terminalTransationQualifier));
                    discoverBean.setReaderContactlessFloorLimit_DF8123(HexUtil.toPackedBcd(tagStore.get(0xDF8123)));
                    discoverBean.setReaderContactlessTransactionLimit_DF8124(HexUtil.toPackedBcd(tagStore.get(0xDF8124)));
                    discoverBean.setCVMRequiredLimit_DF8126(HexUtil.toPackedBcd(tagStore.get(0xDF8126)));
                    tlv = discoverBean.toTlvByteArray();
                    break;
                case "07":
                    log.trace("getUnionPayBean app ref = {}", appEntry.ref);
                    tagStore = appEntry.tags;
                    CUnionPayBean unionPayBean = new CUnionPayBean(appEntry.aid);
                    unionPayBean.setASI_1F14("00");
                    unionPayBean.setZeroAmountAllowed_1F33(tagStore.get(0xDF13));
                    unionPayBean.setKernelID_1F60(appEntry.kernelId);
                    unionPayBean.setTransCurrencyCode_5F2A(tagStore.get(0x5F2A));
                    unionPayBean.setTransType_9C(HCLESS.tagStore.get(0x9C));
                    unionPayBean.setIFDSerial_9F1E(svrHelper.getEmv().getDefaultIFDSerial());
                    unionPayBean.setTerminalType_9F35(HCLESS.tagStore.get(0x9F35));
                    terminalTransationQualifier = HexUtil.hexToBytes(tagStore.get(0x9F66));
                    applyTtq(terminalTransationQualifier, tagStore);
                    unionPayBean.setTerminalTransactionQualifier_9F66(HexUtil.toHex(terminalTransationQualifier));
                    unionPayBean.setReaderContactlessFloorLimit_DF8123(HexUtil.toPackedBcd(tagStore.get(0xDF8123)));
                    unionPayBean.setReaderContactlessTransactionLimit_DF8124(HexUtil.toPackedBcd(tagStore.get(0xDF8124)));
                    unionPayBean.setCVMRequiredLimit_DF8126(HexUtil.toPackedBcd(tagStore.get(0xDF8126)));
                    unionPayBean.setExtraTags(tagStore.getExtraTags(0x9F1A));
                    tlv = unionPayBean.toTlvByteArray();
                    break;
                case "01":
                default:
                    log.trace("kernel invalido = {}", appEntry.kernelId);
                    // continue skips the manageEmvclAppParameters call, so no record is sent for
                    // this entry.
                    continue;
            }

            // A null encoding is skipped, and the kernel's return code is only logged, so a
            // rejected record does not stop the transaction.
            if (tlv != null) {
                int ret = svrHelper.getEmv().manageEmvclAppParameters(0, tlv);
                log.trace("manageEmvclAppParameters = {}", ret);
                log.traceHex("tlv", tlv, tlv.length);
            }
        }

        // The loop's local tagStore is out of scope here, so these reads use the terminal-wide
        // store.
        DefaultParamsBean defaultParamsBean = new DefaultParamsBean();
        defaultParamsBean.setmAdditionalTerminalCapabilities_9F40(tagStore.get(0x9F40));
        defaultParamsBean.setmTerminalType_9F35(tagStore.get(0x9F35));
        String serialNumber = Info.getInfo(0x8001);
        if (serialNumber != null) {
            // Keeps the last 8 characters of the serial, or the whole serial when it is shorter: a
            // 12-character serial starts at index 4 and a 6-character one at index 0.
            serialNumber = serialNumber.substring(Math.max(serialNumber.length(), 8) - 8);
            defaultParamsBean.setmIFDSerial_9F1E(serialNumber);
        }

        SvrHelper svrHelper;

        try {
            byte[] defaultParam = defaultParamsBean.toTlvByteArray();
            // A null encoding returns -3 before the kernel is started, and a NullPointerException
            // while encoding or setting the defaults returns -1.
            if (defaultParam == null) {
                return -3;
            }

            svrHelper = HCLESS.svrHelper;
            int defaultAppParam = svrHelper.getEmv().setDefaultAppParameters(defaultParam);
            log.trace("setDefaultAppParameters = {}", defaultAppParam);
        } catch (NullPointerException npe) {
            log.error(npe.toString());
            return -1;
        }

        // The 9C hex string is parsed as decimal digits, so 00 gives 0 and 20 gives 20.
        int transType = Integer.parseInt(tagStore.get(0x9C));
        log.trace("trnTypeInt = {}", transType);

        // Card type 2 is passed and each kernel stage callback is enabled, so the kernel reports
        // every stage to the EMVTransaction object.
        TransRequest request = new TransRequest(transType);
        request.setCardType(2);
        request.setEnableAppSelectCallback(true);
        request.setFinalSelectCallback(true);
        request.setGetProcessOptionCallback(true);
        request.setReadRecordCallback(true);
        request.setOfflineDataAuthenticationCallback(true);
        request.setProcessLimitCallback(true);
        request.setCardHolderVerfyCallback(true);
        request.setTerminalRiskCallback(true);
        request.setTerminalActionAnalysisCallback(true);
        request.setIssuerAuthenticationCallback(true);
        request.setSeePhoneContinueTrans(seePhoneContinue);
        request.setMaxTimeoutEMVThreadWait(300);
        EMVTransaction transaction = HCLESS.transaction;

        Amount amount = transaction.getAmount();
        // The amount comes from the same transaction object the kernel calls back into. The state
        // is set to the init stage after startEMV returns, and the call then blocks until the
        // online stage is reached or the wait with value 5000 runs out.
        svrHelper.getEmv().startEMV(amount, request, transaction);
        stateWaiter.setState(EmvState.EMV_STATE_APP_INIT_PROCESS);

        log.trace("processTransaction :: wait for state");

        stateWaiter.waitFor(EmvState.EMV_STATE_KNL_ONLINE_PROCESS, 5000);

        log.trace("processTransaction :: end process");

        int result = -85;
        // Within this class only loadFinalSelect and loadAppAfterGpo set selectedApp during the
        // kernel run, and without it the result is -85. Otherwise the selected entry's ref is
        // returned and up to 16 label bytes go into answer.
        if (selectedApp != null) {
            result = selectedApp.ref;
            System.arraycopy(selectedApp.label, 0, answer, 0, Math.min(16, selectedApp.label.length));
        }

        // The buzzer and LEDs signal before finishResult, which may still replace the result with
        // a stored error code.
        signalResult(result);
        return finishResult(result);
    }

    /**
     * Derives a CVM outcome from 9F34 and kernel-specific tags into transResult.cvmResult, then
     * writes it to data[0] and the online result to data[1], with negative values written as 0. It
     * needs a selected application and always returns 0.
     */
    public static int getResult(byte[] data) {
        byte[] auxData = new byte[3];

        log.trace("getResult");

        int len = readTlv(EMVTransaction.tagToHex(0x9F34), auxData);
        if (len > 0) {
            // auxData[0] is the CVM code byte and auxData[2] the result byte of 9F34; an unlisted
            // code leaves cvmResult as it was. For example, 1E 03 02 sets 3, and 02 00 00 sets 2
            // because the result byte is not 01.
            switch (auxData[0]) {
                case 0x1E:
                    transResult.cvmResult = 3;
                    break;
                case 0x01:
                case 0x3F:
                    // These codes set 6 only on kernel 02, and only when the result byte is not
                    // 01.
                    if (auxData[2] != 0x01 && selectedApp.kernelId.equals("02"))
                        transResult.cvmResult = 6;
                    break;
                case 0x02:
                    if (auxData[2] != 0x01)
                        transResult.cvmResult = 2;
                    break;
                case 0x5E:
                    transResult.cvmResult = 3;
                    break;
            }
            log.trace("cvmResult = {}", transResult.cvmResult);
        }

        // Kernel 04 sets 6 when the first byte of 9F71 is 01, and kernel 06 when byte 3 of 9F10
        // has bit 0x02 set. These checks run even when 9F34 was absent and override its outcome.
        if (selectedApp.kernelId.equals("04")) {
            if (readTlv("9F71", auxData) > 0 && auxData[0] == 0x01)
                transResult.cvmResult = 6;
        } else if (selectedApp.kernelId.equals("06")) {
            byte[] auxData1 = new byte[0x20];

            if (getData(0x9F10, auxData1) > 0) {
                if ((auxData1[3] & 0x02) == 0x02)
                    transResult.cvmResult = 6;
            }
        }

        // The byte casts keep only the low 8 bits of each result.
        data[0] = (byte) (transResult.cvmResult > 0 ? transResult.cvmResult : 0);
        data[1] = (byte) (transResult.onlineResult > 0 ? transResult.onlineResult : 0);
        return 0;
    }

    /**
     * Reads a tag value into auxData and returns its length or a negative code, with special
     * handling for several tags. Any case that leaves ret at zero or below and breaks out of the
     * switch falls through to a plain kernel read of the requested tag.
     */
    public static int getData(int tag, byte[] auxData) {
        int ret = 0;

        switch (tag) {
            case 0x1F0C:
                // The label is copied whole as soon as any byte is non-zero. An all-zero label
                // returns 0 for application type '2' and -86 otherwise, with no plain read.
                for (byte b : selectedApp.label) {
                    if (b != 0) {
                        ret = selectedApp.label.length;
                        System.arraycopy(selectedApp.label, 0, auxData, 0, ret);
                        break;
                    }
                }
                if (ret <= 0) {
                    return selectedApp.appType == '2' ? 0 : -86;
                }
                break;
            case 0x1F0D:
                // 1F0E is read in place of 1F0D, and on kernel 03 an empty result falls back to
                // the 9F5B rules.
                ret = readTlv("1F0E", auxData);
                if (ret <= 0 && selectedApp.kernelId.equals("03"))
                    return getData(0x9F5B, auxData);
                return ret;
            case 0x1F25:
            case 0x1F26:
                ret = readTlv(EMVTransaction.tagToHex(tag), auxData);
                if (ret > 0) {
                    // drops the track end sentinel and the start sentinel
                    if (ret > 3 && auxData[ret - 2] == 0x3F) {
                        ret -= 2;
                    } else if (ret > 2 && auxData[ret - 1] == 0x3F) {
                        ret--;
                    }

                    if (auxData[0] == 0x3B || auxData[0] == 0x25) {
                        --ret;
                        System.arraycopy(auxData, 1, auxData, 0, ret);
                    }
                }
                break;
            case 0x5F24: {
                // The date is rebuilt only when 5F24 itself is missing; a 5F24 that is present is
                // returned as read.
                byte[] track2 = new byte[100];
                ret = readTlv(EMVTransaction.tagToHex(0x5F24), auxData);
                if (ret <= 0) {
                    // expiry date taken from the track 2 data, day set to the last day of the month
                    ret = getData(0x57, track2);
                    if (ret > 0) {
                        // Scans track 2 for the separator nibble. When it is the low nibble, the
                        // next two bytes already hold YYMM, so 4D 25 12 gives 25 12; when it is
                        // the high nibble, YYMM straddles the bytes and is shifted by one nibble,
                        // so D2 51 2F gives 25 12. The bound i < ret - 2 keeps i + 2 inside the
                        // data.
                        for (int i = 0; i < ret - 2; i++) {
                            if ((track2[i] & 0x0D) == 0x0D) {
                                auxData[0] = track2[i + 1];
                                auxData[1] = track2[i + 2];
                                ret = 3;
                                break;
                            } else if ((track2[i] & 0xD0) == 0xD0) {
                                auxData[0] = (byte) ((track2[i] & 0xF) << 4);
                                auxData[0] |= (track2[i + 1] & 0xF0) >> 4;
                                auxData[1] = (byte) ((track2[i + 1] & 0xF) << 4);
                                auxData[1] |= (track2[i + 2] & 0xF0) >> 4;
                                ret = 3;
                                break;
                            }
                        }
                    }
                    // No track 2, or no separator found, gives -86.
                    if (ret != 3) {
                        return -86;
                    }

                    // The day byte holds the month's last day in BCD. February applies the
                    // Gregorian leap rule to 2000 plus the year, so year 24 gives 29 and year 25
                    // gives 28; months 4, 6, 9 and 11 give 30, and all others give 31.
                    int value = HexUtil.bcdToInt(auxData[1]);
                    switch (value) {
                        case 2:
                            value = HexUtil.bcdToInt(auxData[0]) + 2000;
                            auxData[2] = (byte) ((value % 400 == 0 || (value % 4 == 0 && value % 100 != 0)) ? 0x29 : 0x28);
                            break;
                        case 4:
                        case 6:
                        case 9:
                        case 11:
                            auxData[2] = 0x30;
                            break;
                        default:
                            auxData[2] = 0x31;
                    }
                }
                // Returns here so the value is never re-read by the generic path; ret is 3 for a
                // rebuilt date, or the read length otherwise.
                return ret;
            }
            case 0x5F30:
                ret = readTlv(EMVTransaction.tagToHex(tag), auxData);
                if (ret <= 0) {
                    // service code taken from the track 2 data
                    byte[] track2 = new byte[19];
                    // In a track 2 hex string of the form ...DYYMM201..., the separator is
                    // followed by four YYMM digits and then three service code digits, so 201
                    // becomes 0201 and the two bytes 02 01 are returned. A separator at index 0 is
                    // not accepted.
                    ret = readTlv("57", track2);
                    if (ret > 0) {
                        String strTrack2 = HexUtil.toHex(track2);
                        int index = strTrack2.indexOf("D");
                        if (index > 0) {
                            byte[] serviceCode = HexUtil.hexToBytes("0".concat(strTrack2.substring(index + 5, index + 8)));
                            System.arraycopy(serviceCode, 0, auxData, 0, serviceCode.length);
                            ret = serviceCode.length;
                        }
                    }
                }
                break;
            case 0x9F06:
                // 9F06 is served from tag 84, the DF name.
                return readTlv("84", auxData);
            case 0x9F34:
                // Kernels 06 and 03 report 9F34 as absent with -86, while other kernels fall
                // through to the plain read.
                if (selectedApp.kernelId.equals("06") || selectedApp.kernelId.equals("03"))
                    return -86;
                break;
            case 0x9F5B:
                // 9F5B is read only on kernel 03; on any other kernel it returns -86.
                if (!selectedApp.kernelId.equals("03"))
                    return -86;
                break;
            case 0xDF14: {
                // Type 0x10 gives '4'. When 1F25 is present, types '2', '4', '6' and '9' map to
                // '1', '3', '5' and '8', types '1', '3', '5' and '8' stay, and any other type
                // gives '0'. Without 1F25 the stored type is returned unchanged.
                byte value = '0';
                if (selectedApp.appType == 0x10) {
                    value = '4';
                } else if (readTlv("1F25", new byte[80]) > 0) {
                    switch (selectedApp.appType) {
                        case '1':
                        case '3':
                        case '5':
                        case '8':
                            value = selectedApp.appType;
                            break;
                        case '2':
                            value = '1';
                            break;
                        case '4':
                            value = '3';
                            break;
                        case '6':
                            value = '5';
                            break;
                        case '9':
                            value = '8';
                            break;
                        default:
                            break;
                    }
                } else {
                    value = selectedApp.appType;
                }
                auxData[0] = value;
                ret = 1;
                break;
            }
        }

        // Cases that produced data only log it. A ret of zero or below triggers the plain read of
        // the requested tag, which can also replace an earlier -86 from a special case.
        if (ret > 0) {
            log.traceHex("data:", auxData, ret);
        } else {
            ret = readTlv(EMVTransaction.tagToHex(tag), auxData);
        }

        return ret;
    }

    /**
     * Fetches a TLV from the kernel and copies only its value into auxData; pcntData carries the
     * buffer size in and the reply length out. The buffer holds one length byte, the tag bytes and
     * up to auxData.length value bytes, so tag 9F34 with a 3-byte auxData uses 6 bytes, and the
     * reply 9F 34 03 xx xx xx returns 3. Tag 90 skips one more byte, an empty reply gives -86 and
     * a reply shorter than its header gives -3.
     */
    private static int readTlv(String tag, byte[] auxData) {
        int[] pcntData = new int[1];
        byte[] data = new byte[1 + (tag.length() >> 1) + auxData.length];
        pcntData[0] = data.length;
        log.trace("getData tag = {}", tag);
        svrHelper.getEmv().getTLV(tag, data, pcntData);
        log.traceHex("buffer:", data, pcntData[0]);
        if (pcntData[0] == 0) {
            return -86;
        }

        int index = 1 + (tag.length() >> 1) + (tag.equals("90") ? 1 : 0);
        int ret = pcntData[0] - index;
        if (ret < 0) {
            return -3;
        }

        System.arraycopy(data, index, auxData, 0, Math.min(ret, auxData.length));
        return ret;
    }

    /**
     * Hands the host response to the kernel and waits for it to finish. Types 0 and 1 are passed
     * as onlineResult 0 and any other type as 1, while the raw type is kept in
     * transResult.onlineResult and becomes the result unless an error code is stored.
     */
    public static int completeTransaction(int type, byte[] M1, byte[] data, byte[] issuerScriptM71,
                                          byte[] issuerScriptM72) {
        log.trace("completeTransaction :: onlineResult = {}", type);
        log.setIndent('+');
        transResult.onlineResult = type;

        int onlineResult = type == 0x00 || type == 0x01 ? 0 : 1;

        if (secondTap) {
            setLED(true, true, false, false);
        }

        String m1 = null;
        // M1 is converted to text through its hex form while the other fields stay hex; a null or
        // empty array is passed as null.
        if (M1 != null && M1.length > 0)
            m1 = HexUtil.hexToText(HexUtil.toHex(M1));

        String d = null;
        if (data != null && data.length > 0)
            d = HexUtil.toHex(data);

        String m71 = null;
        if (issuerScriptM71 != null && issuerScriptM71.length > 0)
            m71 = HexUtil.toHex(issuerScriptM71);

        String m72 = null;
        if (issuerScriptM72 != null && issuerScriptM72.length > 0)
            m72 = HexUtil.toHex(issuerScriptM72);

        log.trace("authRespCode = [{}]\nissuerAuthData = [{}]\nissuerScript71 = [{}]\nissuerScript72 = [{}]",
                m1, d, m71, m72);

        int ret = svrHelper.getEmv().setIssuerOnlineResponseData(onlineResult, null, m1, d, m71, m72);
        log.trace("setIssuerOnlineResponseData = {}", ret);

        // Only an accepted response moves the state to complete, resumes the kernel with
        // respondEvent and waits for its end; otherwise the method goes straight on to signalling
        // and finishResult.
        if (ret == 0) {
            stateWaiter.setState(EmvState.EMV_STATE_APP_COMPLETE);
            svrHelper.getEmv().respondEvent(null);
            stateWaiter.waitFor(EmvState.EMV_STATE_KNL_END_PROCESS, 5000);
        }

        // On a second tap the buzzer and LEDs signal here; processTransaction already signalled
        // the first tap.
        if (secondTap)
            signalResult(transResult.onlineResult);

        log.trace("result = {}", transResult.onlineResult);
        log.setIndent('-');
        return finishResult(transResult.onlineResult);
    }

    /**
     * Opens the card and blocks until one of the callbacks clears activating. It then returns the
     * stored error code if the error callback ran, or copies as much of the ATR as fits into data
     * and returns that length. transResult is reset first so an earlier error cannot be returned.
     */
    public static int activate(byte[] data) {
        log.trace("activate");

        activating = true;
        transResult.reset();

        svrHelper.getNfcReader().openCard(1, new OnNfcReaderCallback() {
            @Override
            public void onCardATR(byte[] data) {
                log.trace("openNfc :: onCardATR");
                log.traceHex("atr", data, data.length);
                activating = false;
                atr = data;
            }

            @Override
            public void onError(int nb) {
                log.trace("openNfc :: onError = {}", nb);
                activating = false;
                transResult.setError(nb, -21);
            }
        });

        // Polls every 10 ms; an interrupt is only logged, so the loop keeps waiting until a
        // callback fires.
        while (activating) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                log.error(e.toString());
            }
        }

        if (transResult.errorCode < 0)
            return transResult.errorCode;

        int lenAtr = 0;
        // With no ATR and no error, the method returns 0 and data is left untouched.
        if (atr != null) {
            lenAtr = Math.min(data.length, atr.length);
            System.arraycopy(atr, 0, data, 0, lenAtr);
            log.traceHex("activate :: atr", data, data.length);
        }

        return lenAtr;
    }

    public static int sendAPDU(byte[] cmd, byte[] rsp) {
        log.trace("sendAPDU");
        log.traceHex("cmd", cmd, cmd.length);

        // rspLen carries the buffer size in and the response length out; a non-zero return or an
        // empty response gives -23.
        int[] rspLen = new int[]{rsp.length};
        int ret = svrHelper.getNfcReader().sendApduCustomer(cmd, cmd.length, rsp, rspLen);
        log.trace("ret = {} len = {}", ret, rspLen[0]);
        if (ret != 0 || rspLen[0] <= 0)
            return -23;

        log.traceHex("resp", rsp, rspLen[0]);
        return rspLen[0];
    }

    /**
     * The arguments are reordered for ledStatus, which takes red first and blue last; any non-zero
     * result becomes -3.
     */
    public static int setLED(boolean blue, boolean green, boolean yellow, boolean red) {
        int ret = svrHelper.getLed().ledStatus(red, green, yellow, blue);
        log.trace("setLED :: red[{}] yellow[{}] green[{}] blue[{}] :: ret = {}", red, green, yellow, blue, ret);
        return ret == 0 ? 0 : -3;
    }

    /**
     * Finds the application whose AID appears in the kernel's 9F06, makes it selectedApp and
     * replays its stored tags into the kernel through setTagValue, withholding 9F53 only on kernel
     * 06. The whole 16-byte buffer is hex-encoded, so matching uses contains, and a configured AID
     * also matches a longer card AID that includes it. If several entries match, the last in the
     * map's iteration order wins. selectedApp is assigned before the replay because setTagValue
     * reads its tags for 9F66.
     */
    static void loadFinalSelect() {
        byte[] aid = new byte[16];

        log.trace("getFinalSelect");

        if (readTlv("9F06", aid) <= 0)
            return;

        String strAid = HexUtil.toHex(aid);
        log.trace("aid = {}", strAid);

        for (AppEntry appEntry : apps.values()) {
            if (strAid.contains(appEntry.aid)) {
                log.trace("achou a app selecionada: ref = {}", appEntry.ref);
                selectedApp = new SelectedApp(appEntry, false, 0, new byte[0x10]);

                log.trace("loadData");

                if (selectedApp != null) {
                    for (Map.Entry<Integer, String> entry : selectedApp.tags.data.entrySet())
                        if (!entry.getKey().equals(0x9F53) || !selectedApp.kernelId.equals("06")) {
                            setTagValue(entry.getKey(), HexUtil.hexToBytes(entry.getValue()));
                            log.trace("tag [{}] data [{}]", entry.getKey(), entry.getValue());
                        }
                }
            }
        }
    }

    /**
     * Picks the label for the selected application: 9F12 when 9F11 reads as the single byte 01,
     * otherwise 50 when nothing has been read yet. It trims the label to the read length and
     * rebuilds selectedApp with it. The label is read even when no application is selected, but it
     * is stored only when one is.
     */
    static void loadAppAfterGpo() {
        byte[] data = new byte[16];
        byte[] aux = new byte[1];

        log.trace("getAppAfterGPO");

        int len = readTlv("9F11", aux);
        if (len == 1 && aux[0] == 1) {
            len = readTlv("9F12", data);
            log.traceHex("label 9F12:", data, data.length);
        }

        if (len <= 0) {
            len = readTlv("50", data);
            log.traceHex("label 50:", data, 16);
        }

        if (len > 0)
            data = Arrays.copyOf(data, len);

        log.traceHex("label:", data, data.length);

        if (selectedApp != null)
            selectedApp = new SelectedApp(selectedApp, false, 0, data);
    }

    /**
     * Writes a tag to the kernel in the form it expects and, on success, records the bytes in the
     * shared tagStore; a kernel failure returns -3 and stores nothing.
     */
    private static int setTagValue(int tag, byte[] value) {
        String strTag = EMVTransaction.tagToHex(tag);
        String strValue = null;

        switch (tag) {
            // Needs selectedApp. The value is changed in place, so the adjusted TTQ is both sent
            // to the kernel and stored.
            case 0x9F66:
                applyTtq(value, selectedApp.tags);
                strValue = HexUtil.toHex(value);
                break;
            case 0xDF8121:
                // For transaction type 20 the kernel gets FFFFFFFFFF, while the stored copy keeps
                // the given bytes.
                String strTransType = tagStore.get(0x9C);
                strValue = strTransType.equals("20") ? "FFFFFFFFFF" : HexUtil.toHex(value);
                break;
            case 0xDF8123:
            case 0xDF8124:
            case 0xDF8125:
            case 0xDF8126:
                strValue = HexUtil.toPackedBcd(HexUtil.toHex(value));
                break;
            default:
                strValue = HexUtil.toHex(value);
        }

        int ret = svrHelper.getEmv().setTLV(strTag, strValue);
        log.trace("set TLV [{}] = {}", strTag, ret);
        if (ret != 0) {
            return -3;
        }

        tagStore.putBytes(tag, value);
        return 0;
    }

    // sets the TTQ bits for amounts over the floor limit and over the CVM required limit
    private static void applyTtq(byte[] terminalTransactionQualifier, TagStore tags) {
        // Each limit is read as a big-endian int from the first four bytes of the stored hex and
        // compared with the amount plus the other amount. For example, limit 00002710 is 10000, so
        // a total of 10001 sets the bit. An empty limit skips its check, and bits already set are
        // never cleared.
        Amount amount = transaction.getAmount();
        log.traceHex("TTQ in", terminalTransactionQualifier, terminalTransactionQualifier.length);
        String strLimit = tags.get(0xDF8123);
        if (!strLimit.isEmpty()) {
            byte[] limit = HexUtil.hexToBytes(strLimit);
            if ((amount.getmAmount() + amount.getmOtherAmount()) > ByteBuffer.wrap(limit).getInt())
                terminalTransactionQualifier[1] |= 0x80;
        }

        strLimit = tags.get(0xDF8126);
        if (!strLimit.isEmpty()) {
            byte[] limit = HexUtil.hexToBytes(strLimit);
            if ((amount.getmAmount() + amount.getmOtherAmount()) > ByteBuffer.wrap(limit).getInt())
                terminalTransactionQualifier[1] |= 0x40;
        }

        log.traceHex("TTQ out", terminalTransactionQualifier, terminalTransactionQualifier.length);
    }

    /**
     * A negative result while the kernel is still running stops it and waits briefly for the end
     * state. Any stored error code then takes precedence over result: result 2 with errorCode -94
     * returns -94.
     */
    private static int finishResult(int result) {
        if (result < 0 && stateWaiter.hasNotReached(EmvState.EMV_STATE_KNL_END_PROCESS)) {
            svrHelper.getEmv().stopEMV();
            log.trace("endTransaction :: stopEMV");
            stateWaiter.waitFor(EmvState.EMV_STATE_KNL_END_PROCESS, 100);
        }

        return transResult.errorCode != 0 ? transResult.errorCode : result;
    }

    /**
     * Success needs both a non-negative result and no stored error: one beep at 3000 with the
     * blue, green and yellow LEDs lit. Otherwise the frequency drops to 750 with only the red LED
     * lit, and is set back to 3000 afterwards so the next signal starts from the success tone.
     */
    private static void signalResult(int result) {
        SvrHelper svrHelper;
        int freq = 3000;

        int ret = SvrHelper.getInstance().getBuzzer().enableBuzzer(1);
        log.trace("enableBuzzer(1) = {}", ret);
        if (result >= 0 && transResult.errorCode == 0) {
            svrHelper = HCLESS.svrHelper;
            ret = svrHelper.getBuzzer().setBuzzerFrequency(freq);
            log.trace("setBuzzerFrequency({}) = {}", freq, ret);
            ret = svrHelper.getBuzzer().beep(0, 500, 0, 0);
            log.trace("beep() = {}", ret);
            setLED(true, true, true, false);
        } else {
            freq = 750;
            svrHelper = HCLESS.svrHelper;
            ret = svrHelper.getBuzzer().setBuzzerFrequency(freq);
            log.trace("setBuzzerFrequency({}) = {}", freq, ret);
            ret = svrHelper.getBuzzer().beep(2, 200, 200, 0);
            log.trace("beep() = {}", ret);
            setLED(false, false, false, true);
            ret = svrHelper.getBuzzer().setBuzzerFrequency(3000);
            log.trace("setBuzzerFrequency({}) = {}", 3000, ret);
        }
    }
}
