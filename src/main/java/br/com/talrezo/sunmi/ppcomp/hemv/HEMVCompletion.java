/*
 * Runs the completion stage after the host replies. It maps the online result to a kernel action,
 * reads the issuer response tags from native code and gives them to the kernel. It stores script
 * results when present, then polls until onTransResult sets the finished flag or an error is
 * recorded. The outcome lives in static flags set by EMVListener callbacks. clear() must run
 * before each transaction, or old flags end the wait at once and decide the result.
 */
package br.com.talrezo.sunmi.ppcomp.hemv;

import android.os.RemoteException;

import java.util.Arrays;
import java.util.List;

public class HEMVCompletion {
    /**
     * Tag ids are kept in decimal. A tag's position in this list is its slot in the name and value
     * arrays given to importOnlineProcStatus.
     */
    private static final List<Integer> hostData = Arrays.asList(
            145, //.IssuerAuthenticationData (91)
            138, //.AuthorisationResponseCode (8A)
            7939, //.TDOL (1F03)
            113, //.IssuerSCR71Template
            114, //.IssuerSCR72Template
            137 //.AppAuthorizationCode (89)
    );

    private static final int HEMV_RESULT_DENIED = 0;        //HEMV_1GAC_DENIED
    private static final int HEMV_RESULT_APPROVED = 1;      //HEMV_1GAC_APPROVED

    private static final int HEMVACT_ONL_DENY = 0;          //HEMV_ONLACT_DENIED
    private static final int HEMVACT_ONL_APPR = 1;          //HEMV_ONLACT_APPROVED
    private static final int HEMVACT_UNAB_ONL = 2;          //HEMV_ONLACT_UNABLEONL

    /**
     * These are set from EMVListener callbacks, read by execute and getTRNResult, and reset only
     * by clear.
     */
    private static boolean wasTransRefuse = false;
    private static boolean wasTransApproved = false;
    private static boolean wasFinished = false;

    protected static int execute(int onlResult, byte[] trnResult) {
        HEMVLog.show("<HEMVCompletion.execute>");
        HEMVLog.setLevel('+');
        HEMVLog.show("Online Result = %d", onlResult);

        //Definição do resultado da comunicação com o host
        int iOnlineRes;
        // onlResult 1 maps to deny, 2 maps to unable-to-go-online, and any other value, 0
        // included, maps to approved.
        if(onlResult!=1) {
            if(onlResult!=2) {
                iOnlineRes = HEMVACT_ONL_APPR;
            } else {
                iOnlineRes = HEMVACT_UNAB_ONL;
            }
        } else {
            iOnlineRes = HEMVACT_ONL_DENY;
        }

        HEMVLog.show("Getting Online data...");

        HEMVCbk cbk = new HEMVCbk();

        String[] saTagName = new String[hostData.size()];
        String[] saTagValue = new String[hostData.size()];
        boolean fTag71 = false;
        boolean fTag72 = false;

        for(int i=0; i<hostData.size(); i++) {
            int tag = hostData.get(i);
            byte[] data = cbk.onGetTermData(tag);

            // The "%02X" format is a minimum width, so 145 gives "91" and 7939 gives "1F03".
            saTagName[i] = String.format("%02X", tag);
            // A missing tag is sent as an empty string, which keeps the name and value arrays the
            // same length.
            saTagValue[i] = (data == null ? "" : HEMVUtils.bytes2HexStr(data));

            HEMVLog.setLevel('+');
            HEMVLog.show("update - tag = %-8.8s value = %s", saTagName[i], saTagValue[i]);
            HEMVLog.setLevel('-');

            // These record whether issuer script templates 71 and 72 were present. They later
            // choose which half of the script output is kept.
            if(tag==113 && data!=null) { fTag71 = true; }
            if(tag==114 && data!=null) { fTag72 = true; }
        }

        int iScriptLen;
        byte[] baScripts = new byte[1024];

        try {
            int status = SunMi.sdk.mEMVOptV2.importOnlineProcStatus(
                    iOnlineRes,
                    saTagName,
                    saTagValue,
                    baScripts);
            HEMVLog.show("Kernel response status = %d", status);
            // A non-negative status is taken as the number of output bytes written into baScripts.
            iScriptLen = status;

            if(status<0) {
                // fall back to the kernel output kept in DF51
                baScripts = new HEMVTags().get(57169);
                if(baScripts!=null) {
                    iScriptLen = baScripts.length;
                    if (baScripts.length > 0) {
                        HEMVLog.showHex("Output data from kernel DF51=", baScripts);
                    } else {
                        HEMVLog.show("Output data from kernel DF51=%d", baScripts.length);
                    }
                }
                else {
                    HEMVLog.show("Output data from kernel DF51=NULL");
                }
            }

            if(iScriptLen>=0) {
                HEMVLog.showHex("Output data from kernel", baScripts, iScriptLen);

                // Ten bytes are read as two 5-byte results: the first for template 71, the second
                // for template 72. With only 72 the copy is 5..10, with only 71 it is 0..5, and
                // with both it is 0..10. The result is stored in tag 9F5B (40795).
                if(iScriptLen==10 && (fTag71||fTag72)) {
                    HEMVLog.show("Building script results...");
                    byte[] baScrTermRes = Arrays.copyOfRange(
                            baScripts,
                            (fTag71 ? 0 : 5),
                            (10 - (fTag72 ? 0 : 5))
                    );
                    HEMVTags hemvTags = new HEMVTags();
                    hemvTags.set(40795, baScrTermRes);
                }

                HEMVLog.show("Waiting transaction result...");
                // Polls with SunMi.mySleep(1) between checks and has no timeout. The error check
                // comes first, so an error ends the wait even if the finished flag is never set.
                while (true) {
                    if (HEMVRetCode.getLastError() != 0) {
                        HEMVLog.show("HEMVRetCode.getLastError()=(%d)", HEMVRetCode.getLastError());
                        break;
                    } else if (wasFinished) {
                        HEMVLog.show("wasFinished");
                        break;
                    }
                    SunMi.mySleep(1);
                }

            }
        }
        catch(RemoteException e) {
            // The error code is recorded, and the wait loop is skipped.
            HEMVRetCode.setLastErrorCode(HEMVRetCode.ERR_EXECERR, e.getMessage());
        }

        int iReturnVal = 0;
        // The outcome byte is always written, even after an error.
        trnResult[0] = getTRNResult();

        if( HEMVRetCode.getLastError()!=0)  {
            iReturnVal = HEMVRetCode.getLastError();
        }

        // A refusal counts as a normal outcome: the error code is dropped, so the caller gets 0
        // and reads the decision from trnResult[0].
        if (wasTransRefuse) {
            HEMVLog.show("wasTransRefuse(iLastError=(%d)->(0)", iReturnVal);
            iReturnVal = 0;
        }

        HEMVLog.show("TRN Result (Second GenAC) = [%02X]", trnResult[0]);
        HEMVLog.show("Return = %d", iReturnVal);
        HEMVLog.setLevel('-');
        HEMVLog.show("</HEMVCompletion.execute>");

        // Only negative error codes reach the caller; a positive code becomes 0.
        return iReturnVal < 0 ? iReturnVal : 0;
    }

    protected static void kernelTransRefuse() {
        HEMVLog.show("COMPLETION->kernelTransRefuse");
        wasTransRefuse = true;
    }

    protected static void kernelTransApproved() {
        HEMVLog.show("COMPLETION->kernelTransApproved");
        wasTransApproved = true;
    }

    /**
     * Refusal wins over approval, and if neither flag is set the result is denied.
     */
    private static byte getTRNResult() {
        byte bResult = HEMV_RESULT_DENIED;

        if(wasTransRefuse) {
           bResult = HEMV_RESULT_DENIED;
            HEMVLog.show("COMPLETION -> getTRNResult (HEMV_RESULT_DENIED=(%d))", bResult);
        }
        else if(wasTransApproved) {
            bResult = HEMV_RESULT_APPROVED;
            HEMVLog.show("COMPLETION -> getTRNResult (HEMV_RESULT_APPROVED=(%d))", bResult);
        }
        return bResult;
    }

    /**
     * Resets only this class's flags; the last error held in HEMVRetCode is left as it is.
     */
    protected static void clear() {
        wasFinished = false;
        wasTransRefuse = false;
        wasTransApproved = false;
    }

    protected static void kernelFinished() {
        wasFinished= true;
    }
}
