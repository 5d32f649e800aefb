/*
 * Implements HEMVListener by sending each call to a matching native method, so PIN entry, terminal
 * tag values, CAPK lookup and result notices all come from native code. Only onGetOfflinePIN adds
 * Java logic: when a UI interface exists, it first passes the remaining tries to PINplug.
 */
package br.com.talrezo.sunmi.ppcomp.hemv;

import br.com.talrezo.sunmi.ppcomp.PINplug;
import br.com.talrezo.sunmi.ppcomp.UI;

public class HEMVCbk implements HEMVListener {
    private native int getOfflinePIN(int nRemainingRetriesParam);
    private native int getOnlinePIN();
    private native byte[] getTermData(int nParTagNameParam);
    private native int infResult(int nResultParam);
    private native byte[] getCAPK(byte[] pbRIDParam, int bPubKeyIndexParam);

    @Override
    public int onGetOfflinePIN(int triesLeft) {
        if(UI.getInterface()!=null)PINplug.setPinpadRetry(triesLeft);
        return getOfflinePIN(triesLeft);
    }

    @Override
    public int onInfResult(int result) {
        return infResult(result);
    }

    @Override
    public int onGetOnlinePIN() {
        return getOnlinePIN();
    }

    @Override
    public byte[] onGetTermData(int tagName) {
        return getTermData(tagName);
    }

    @Override
    public byte[] onGetCAPK(byte[] rid, int index) {
        return getCAPK(rid,index);
    }

}
