/*
 * Holds the SunmiPayKernel instance that the other classes reach through sdk, plus helpers on it.
 * setXXXX merges one integer entry into the JSON kept in the "Reserved" system parameter and
 * writes it back. startTransaction aborts any running EMV flow, then calls deleteAid and
 * deleteCapk with null arguments. A RemoteException is printed and not rethrown.
 */
package br.com.talrezo.sunmi.ppcomp.hemv;

import android.os.RemoteException;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import sunmi.paylib.SunmiPayKernel;

public class SunMi {
    protected final static SunmiPayKernel sdk = SunmiPayKernel.getInstance();

    private static final String KEY_MAX_APP_SELECT_TIME = "maxAppSelectTime";
    private static final String KEY_MAX_INPUT_PIN_TIME = "maxInputPinTime";
    private static final String KEY_MAX_SIGNATURE_TIME = "maxSignatureTime";
    private static final String KEY_MAX_DATA_EXCHANGE_TIME = "maxDataExchangeTime";
    private static final String KEY_MAX_CONFIRM_CARD_NO_TIME = "maxConfirmCardNoTime";
    private static final String KEY_MAX_APP_FINAL_SELECT_TIME = "maxAppFinalSelectTime";
    private static final String KEY_MAX_CERT_VERIFY_TIME = "maxCertVerifyTime";
    private static final String KEY_MAX_ONLINE_TIME = "maxOnlineTime";
    private static final String KEY_MAX_TERM_RISK_TIME = "maxTermRiskTime";

    /**********************************************************************************************/
    /*                                              UTILS                                         */

    protected static void mySleep(long msec) {
        // An interrupt ends the sleep early and is only printed.
        try {
            Thread.sleep(msec);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: with Reserved = {"maxOnlineTime":60}, setXXXX("maxInputPinTime", 30) writes
     * {"maxOnlineTime":60,"maxInputPinTime":30} and returns setSysParam's result. It returns -1 on
     * RemoteException.
     */
    private static int setXXXX(String key, int time)
    {
        JSONObject jsonObject = null;
        String reserved = null;
        Object val = null;

        jsonObject = new JSONObject();

        try 
        {
            reserved = sdk.mBasicOptV2.getSysParam("Reserved");
        }
        catch (RemoteException e)
        {
            reserved = null;
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(reserved))
        {
            // If parsing fails, jsonObject stays the fresh empty object, so earlier keys in
            // Reserved are not carried over.
            try { jsonObject = new JSONObject(reserved); } catch (JSONException e) { e.printStackTrace(); }
            HEMVLog.show("<startTransaction> - NULL");
        }
        else
        {
            // When Reserved is empty, the lookup runs on the fresh empty object, so get throws,
            // val stays null, and the null message is logged.
            try { val=jsonObject.get(key); } catch (JSONException e) { e.printStackTrace(); }
            if(val==null)
                HEMVLog.show("<startTransaction> - (O = NULL)");
            else
                HEMVLog.show("<startTransaction> - (%s)", val.toString());
        }

        // put replaces any earlier value stored under the same key.
        try { jsonObject.put(key, time); } catch (JSONException e) { e.printStackTrace(); }

        int r;
        try 
        {
            r = sdk.mBasicOptV2.setSysParam("Reserved", jsonObject.toString());
        }
        catch (RemoteException e)
        {
            r = -1;
            e.printStackTrace();
        }
        return r;
    }

    public static void startTransaction() {
        try {
            HEMVLog.show("<startTransaction>");
            // Aborting comes first. A RemoteException at any call skips the deletions after it.
            sdk.mEMVOptV2.abortTransactProcess();
            HEMVLog.show("<startTransaction> - abortTransactProcess");
            sdk.mEMVOptV2.deleteAid(null);
            HEMVLog.show("<startTransaction> - deleteAid");
            sdk.mEMVOptV2.deleteCapk(null, null);
            HEMVLog.show("<startTransaction> - deleteCapk");
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
