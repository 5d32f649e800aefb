/*
 * Runs the first EMV stage, up to the first Generate AC. It writes option flags, default TDOL and
 * DDOL, the CAPK and terminal data into kernel tags, confirms the card number to the kernel, then
 * polls until EMVListener reports go-online, an offline decision or an error. While it waits,
 * kernel PIN requests arrive through kernelRequestPIN, which gets the PIN through HEMVCbk and
 * answers the kernel. State is held in static volatile flags written by callbacks and reset by
 * clear() between transactions. The CVM result is returned in result[0] and the first Generate AC
 * outcome in result[1].
 */
package br.com.talrezo.sunmi.ppcomp.hemv;

import android.os.RemoteException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HEMVProcess {
    /**
     * CVM result codes that getCVMResult writes to result[0].
     */
    protected static final int HEMV_CVMRES_NONE = 0x00;
    protected static final int HEMV_CVMRES_OFFLINEPIN = 0x01;
    protected static final int HEMV_CVMRES_ONLINEPIN = 0x02;
    protected static final int HEMV_CVMRES_SIGNATURE = 0x03;
    protected static final int HEMV_CVMRES_OFFLPINSIGN = 0x04;
    protected static final int HEMV_CVMRES_ONLPINSIGN  = 0x05;

    /**
     * First Generate AC outcome codes written to result[1]; the numbers are the caller's contract,
     * so they must not be changed.
     */
    protected static final int HEMV_1GAC_APPROVED = 1;  //HEMV_FIRSTGAC_APPROVED
    protected static final int HEMV_1GAC_GOONLINE = 2;  //HEMV_FIRSTGAC_GOONL
    protected static final int HEMV_1GAC_DENIED = 0;    //HEMV_FIRSTGAC_DECLINED

    /**
     * Bit flags in execute's options. The first three are written to kernel tags, while
     * HEMVOPT_ONL_ONLY instead turns an approval into go-online.
     */
    protected static final int HEMVOPT_MERCH_ONL    = (1<<0);
    protected static final int HEMVOPT_NORISKMAN    = (1<<1);
    protected static final int HEMVOPT_EXCP_FILE    = (1<<2);
    protected static final int HEMVOPT_ONL_ONLY     = (1<<3);

    /**
     * Tags fetched from native code in this order and written into the kernel. A tag whose value
     * comes back null is skipped, so the kernel's own value stays.
     */
    private static final List<Integer> trmTags = Arrays.asList(
        40731, //TERMINAL_FLOOR_LIMIT (9F1B)
        7941, //1F05
        7942, //1F06
        7946, //1F0A
        40706, //AMOUNT_AUTHORISED_NUMERIC (9F02)
        40707, //AMOUNT_OTHER_NUMERIC (9F03)
        156, //TRANSACTION_TYPE (9C)
        40769, //TRANSACTION_SEQUENCE_COUNTER (9F41)
        7944, //1F08
        7945, //1F09
        7943, //1F07
        40757, //TERMINAL_TYPE (9F35)
        40730, //TERMINAL_COUNTRY_CODE (9F1A)
        24362, //TRANSACTION_CURRENCY_CODE (5F2A)
        24374, //TRANSACTION_CURRENCY_EXPONENT (5F36)
        40787, //TCC (9F53)
        40768, //ADDITIONAL_TERMINAL_CAPABILITIES (9F40)
        40755, //TERMINAL_CAPABILITIES (9F33)
        40725, //MERCHANT_CATEGORY_CODE (9F15)
        40726, //MERCHANT_IDENTIFIER (9F16)
        40732, //TERMINAL_IDENTIFICATION (9F1C)
        40713, //TERMINAL_APPLICATION_VERSION_NUMBER (9F09)
        40737, //TERMINAL_TIME (9F21)
        154 //TERMINAL_DATE (9A)
    );
    /**
     * Volatile because callbacks write these on another thread while execute polls them.
     */
    private static volatile boolean wasRequestedGoOnline = false;
    private static volatile boolean wasRequestedOffline = false;
    private static volatile boolean wasPINByPass = false;
    private static volatile boolean wasTransRefuse = false;
    private static volatile boolean wasTransApproved = false;
    /**
     * Set once an offline PIN request has been seen in this transaction. It picks which notice is
     * sent when the PIN try limit is exceeded before an online PIN.
     */
    private static volatile boolean getOffLine = false;

    protected static int execute(int options, int tdolLen, byte[] tdol, int ddolLen, byte[] ddol, byte[] result)
    {
        HEMVLog.show("<HEMVProcess.execute>");
        HEMVLog.setLevel('+');
        HEMVLog.show("Options: %08X", options);

        //Atualiza tags
        HEMVCbk cbk = new HEMVCbk();
        HEMVTags hemvtags = new HEMVTags();

        // Maps tags 1F97, 1F98 and 1F99 to their option bits. For example, options 0x05 gives
        // 1F97=1, 1F98=0 and 1F99=1.
        Map<Integer, Integer> optTagsMasks = new HashMap<Integer, Integer>();
        optTagsMasks.put(8087, HEMVOPT_EXCP_FILE);
        optTagsMasks.put(8088, HEMVOPT_NORISKMAN);
        optTagsMasks.put(8089, HEMVOPT_MERCH_ONL);

        HEMVLog.show("Updating options...");

        // HashMap order is unspecified, but each tag is written on its own, so the order does not
        // matter.
        Set<Integer> optTags = optTagsMasks.keySet();

        for (Integer tag: optTags) {
            byte[] data = new byte[1];
            data[0] = 0;
            if ((options & optTagsMasks.get(tag)) == optTagsMasks.get(tag)) {
                data[0] = 1;
            }
            hemvtags.set(tag, data);

            HEMVLog.setLevel('+');
            HEMVLog.showHex(String.format("update - tag = %-8.8s Value ", String.format("%02X", tag)), data);
            HEMVLog.setLevel('-');

        }

        // A length of zero or less leaves the kernel's TDOL (1F03) or DDOL (1F02) unchanged. The
        // length is only tested, and the whole array is written as it is.
        if(tdolLen>0) {
            HEMVLog.show(String.format("update - HEMVTags.HTAG_TDOLDEF"));
            hemvtags.set(7939, tdol);

            HEMVLog.setLevel('+');
            HEMVLog.showHex(String.format("update - tag = [%-8.8s] Value ", String.format("%02X", 7939)), tdol);
            HEMVLog.setLevel('-');
        }

        if(ddolLen>0) {
            HEMVLog.show(String.format("update - HEMVTags.HTAG_DDOLDEF"));
            hemvtags.set(7938, ddol);

            HEMVLog.setLevel('+');
            HEMVLog.showHex(String.format("update - tag = [%-8.8s] Value ", String.format("%02X", 7938)), ddol);
            HEMVLog.setLevel('-');
        }

        HEMVLog.show("Getting CAPK...");
        // The CAPK is fetched only when tag 84 has at least 5 bytes and tag 8F has exactly one
        // byte; otherwise tag 1F01 is not set.
        byte[] pbRID = hemvtags.get(132);
        if (pbRID!=null && pbRID.length>=5) {
            byte[] pbCapkIndex = hemvtags.get(143);
            if(pbCapkIndex!=null && pbCapkIndex.length==1) {
                byte[] baCAPK = cbk.onGetCAPK(pbRID, pbCapkIndex[0]);
                hemvtags.set(7937, baCAPK);
                HEMVLog.setLevel('+');
                HEMVLog.showHex("CAPK found it!", baCAPK);
                HEMVLog.setLevel('-');
            }
        }

        byte[] data;
        HEMVLog.show("Updating data...");
        for (int i = 0; i < trmTags.size(); i++) {
            int tag = trmTags.get(i);
            data = cbk.onGetTermData(tag);
            // checkingData may replace the value or return null, in which case the tag is skipped.
            data = checkingData(tag, data);
            if (data == null) {
                continue;
            }

            hemvtags.set(tag, data);

            HEMVLog.setLevel('+');
            HEMVLog.showHex(String.format("update - tag = %-8.8s Value ", String.format("%02X", tag)), data);
            HEMVLog.setLevel('-');
        }

        HEMVLog.show("Going to kernel processing...");

        try {
            // Lets the kernel continue; the rest of the stage comes back through EMVListener
            // callbacks. If this call fails, the error is set, so the loop below exits on its
            // first check.
            SunMi.sdk.mEMVOptV2.importCardNoStatus(0);

        } catch (RemoteException e) {
            e.printStackTrace();
            HEMVRetCode.setLastErrorCode(HEMVRetCode.ERR_EXECERR, e.getMessage());
        }

        // Polls with no timeout and stops on the first of: an error, an offline decision, or a
        // go-online request.
        while (true) {
            if (HEMVRetCode.getLastError() != 0) {
                HEMVLog.show("HEMVRetCode.getLastError()=(%d)", HEMVRetCode.getLastError());
                break;
            } else if (wasRequestedOffline) {
                HEMVLog.show("wasRequestedOffline");
                break;
            } else if (wasRequestedGoOnline) {
                HEMVLog.show("wasRequestedGoOnline");
                break;
            }
            SunMi.mySleep(1);
        }

        int retVal = 0;
        if( HEMVRetCode.getLastError()!=0)  {
            retVal = HEMVRetCode.getLastError();
        }

        // A refusal is a normal outcome, so the error code is dropped and the decision is read
        // from result[1].
        if (wasTransRefuse) {
            HEMVLog.show("wasTransRefuse(retVal=(%d)->(0)", retVal);
            retVal = 0;
        }

        HEMVLog.show("Getting Transaction Result...");
        // The CVM result is read from tag 9F34 only after the kernel has stopped, so it reflects
        // the completed cardholder verification.
        result[0] = getCVMResult();
        result[1] = getTRNResult();

        // For example, options 0x08 with an offline approval (1) is reported as go-online (2).
        if(result[1]==HEMV_1GAC_APPROVED && (options&HEMVOPT_ONL_ONLY)==HEMVOPT_ONL_ONLY) {
            result[1] = HEMV_1GAC_GOONLINE;
            HEMVLog.show("Forcing go Online...");
        }

        HEMVLog.show("CVM Result = %d", result[0]);
        HEMVLog.show("TRN Result (First GenAC) = %d", result[1]);
        HEMVLog.show("Return = %d", retVal);
        HEMVLog.setLevel('-');
        HEMVLog.show("</HEMVProcess.execute>");

        // Only negative error codes reach the caller; a positive code becomes 0.
        return retVal < 0 ? retVal : 0;
    }

    /**
     * Called from onRequestShowPinPad, where the second argument is the kernel's remainTime. Type
     * 0 is handled as online PIN and type 1 as offline PIN; any other type returns without calling
     * importPinInputStatus.
     */
    protected static void kernelRequestPIN(int pinType, int pinTryCounter) {
        HEMVLog.show("<HEMVProcess.kernelRequestPIN>");
        HEMVLog.setLevel('+');
        HEMVLog.show("Called by SunMi Callback: onRequestShowPinPad");
        HEMVLog.show("pinType = %d", pinType);
        HEMVLog.show("remainTime = %d", pinTryCounter);

        int nRet = -1;

        HEMVCbk cbk = new HEMVCbk();

        switch (pinType) {
            case 0:
                byte[] data = new HEMVTags().get(149);
                // If tag 95 (TVR) byte 3 has bit 0x20 set, the caller is sent notice 2 when an
                // offline PIN was asked for earlier, and notice 3 otherwise.
                if (data != null && (data[2]&32)!=0) { //TVR byte 3, PIN try limit exceeded
                    if (getOffLine) {
                        cbk.onInfResult(2);
                    } else {
                        cbk.onInfResult(3);
                    }
                }
                nRet = cbk.onGetOnlinePIN();
                HEMVLog.show("Online PIN result = %d", nRet);
                if(nRet == 2) {
                    wasPINByPass = true;
                }
                try {
                    // The PIN result from native code is passed to the kernel unchanged, so the
                    // kernel can continue.
                    SunMi.sdk.mEMVOptV2.importPinInputStatus(pinType, nRet);
                } catch (RemoteException e) {
                    HEMVRetCode.setLastErrorCode(HEMVRetCode.ERR_EXECERR, e.getMessage());
                }
                break;
            case 1:
                getOffLine = true;
                // A count of 0 sends notice 3 and a positive count sends notice 1. A negative
                // count sends no notice and reads tag 9F17 instead; for example, 9F17 = 02 passes
                // 2 to onGetOfflinePIN, and a missing tag passes -1.
                if (pinTryCounter == 0) {
                    cbk.onInfResult(3);
                } else if(pinTryCounter > -1) {
                    cbk.onInfResult(1);
                }
                else {
                    pinTryCounter = getPINTryCounter(); //PIN Try Counter (9F17)
                }

                nRet = cbk.onGetOfflinePIN(pinTryCounter);
                HEMVLog.show("Offline PIN result = %d", nRet);

                if(nRet == 2) {
                    wasPINByPass = true;
                }
                try {
                    SunMi.sdk.mEMVOptV2.importPinInputStatus(pinType, nRet);
                } catch (RemoteException e) {
                    HEMVRetCode.setLastErrorCode(HEMVRetCode.ERR_EXECERR, e.getMessage());
                }
                break;
            default:
                return;
        }

        HEMVLog.setLevel('-');
        HEMVLog.show("</HEMVProcess.kernelRequestPIN>");
    }

    protected static void kernelRequestGoOnline() {
        HEMVLog.show("PROCESS->wasRequestedGoOnline");
        wasRequestedGoOnline = true;
    }

    protected static void kernelRequestOffline() {
        HEMVLog.show("PROCESS->wasRequestedOffline");
        wasRequestedOffline = true;
    }

    protected static void kernelTransRefuse() {
        HEMVLog.show("PROCESS->kernelTransRefuse");
        wasTransRefuse = true;
    }
    protected static void kernelTransApproved() {
        HEMVLog.show("PROCESS->kernelTransApproved");
        wasTransApproved = true;
    }

    /**
     * Only tag 9F09 is adjusted. If the card's 9F08 has at least 2 bytes, the value returned by
     * HEMVUtils.searchInByteArray for it in the terminal data is used, or 0000 when that returns
     * null. If 9F08 is missing or short, the first 2 terminal bytes are used. A missing or short
     * terminal value becomes 0000. All other tags pass through unchanged.
     */
    private static byte[] checkingData(int tag, byte[] data) {
        switch(tag) {
            case 40713: //Application Version Number, terminal (9F09)
                if (data != null && data.length >= 2)  {
                    byte[] baTagValue = new HEMVTags().get(40712); //Application Version Number, card (9F08)
                    if(baTagValue!=null && baTagValue.length>=2) {
                        byte[] result = HEMVUtils.searchInByteArray(data, baTagValue);
                        if(result==null) {
                            return HEMVUtils.hexStr2Bytes("0000");
                        }
                        return result;
                    }

                    return Arrays.copyOf(data,2);
                }
                else {
                    return HEMVUtils.hexStr2Bytes("0000");
                }
        }

        return data;
    }

    /**
     * Priority is refusal first, then go-online, then approval; with no flag set, the result is
     * denied.
     */
    private static byte getTRNResult() {
        byte result = HEMV_1GAC_DENIED;

        if(wasTransRefuse) {
            result = HEMV_1GAC_DENIED;
            HEMVLog.show("PROCESS -> getTRNResult (HEMV_1GAC_DENIED=(%d))", result);
        }
        else if (wasRequestedGoOnline) {
            result = HEMV_1GAC_GOONLINE;
            HEMVLog.show("PROCESS -> getTRNResult (HEMV_1GAC_GOONLINE=(%d))", result);
        }
        else if (wasTransApproved)
        {
            result = HEMV_1GAC_APPROVED;
            HEMVLog.show("PROCESS -> getTRNResult (HEMV_1GAC_APPROVED=(%d))", result);
        }

        return result;
    }

    /**
     * Reads tag 9F34. The method is the low 5 bits of byte 1, and a byte 3 value of 0x01 means the
     * CVM failed. For example, 42 03 02 gives 0x02, which is online PIN. Signature (0x1E) is
     * reported whatever byte 3 holds, and any other method, or a 9F34 that is not 3 bytes long,
     * gives none.
     */
    private static byte getCVMResult() {
        byte ret = HEMV_CVMRES_NONE;
        byte[] CVMList = new HEMVTags().get(0x9F34); //Tag 9F34

        if(CVMList!=null && CVMList.length==3) {
            HEMVLog.show("PROCESS -> getCVMResult (%02X %02X %02X)", CVMList[0], CVMList[1], CVMList[2]);
            switch (CVMList[0] & 0x1F) {
                case 0x01: //plaintext PIN verified by ICC
                case 0x04: //enciphered PIN verified by ICC
                    if(CVMList[2] != 0x01) {// CVM not failed
                        ret = HEMV_CVMRES_OFFLINEPIN;
                    }
                    break;
                case 0x02: //enciphered PIN verified online
                    if(CVMList[2] != 0x01) {// CVM not failed
                        ret = HEMV_CVMRES_ONLINEPIN;
                    }
                    break;
                case 0x03: //plaintext PIN verified by ICC and signature
                case 0x05: //enciphered PIN verified by ICC and signature
                    if(CVMList[2] != 0x01) {
                        ret = HEMV_CVMRES_OFFLPINSIGN;
                    }
                    break;
                case 0x1E: //signature
                    ret = HEMV_CVMRES_SIGNATURE;
                    break;
            }
        }
        return ret;
    }

    /**
     * Returns the single byte of tag 9F17 as a signed value, or -1 when the tag is missing or not
     * exactly one byte long.
     */
    private static int getPINTryCounter() {
        byte[] data = new HEMVTags().get(40727); //PIN Try Counter
        if(data!=null && data.length==1) {
            return data[0];
        }
        return -1;
    }

    /**
     * Must run before each execute; otherwise flags from the previous transaction end the wait
     * loop at once.
     */
    protected static void clear() {
        wasPINByPass = false;
        wasRequestedOffline = false;
        wasRequestedGoOnline = false;
        wasTransRefuse = false;
        wasTransApproved = false;
        getOffLine = false;
    }
}
