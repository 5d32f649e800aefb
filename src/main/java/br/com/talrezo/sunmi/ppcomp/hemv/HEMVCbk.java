package br.com.talrezo.sunmi.ppcomp.hemv;

import br.com.talrezo.sunmi.ppcomp.PINplug;
import br.com.talrezo.sunmi.ppcomp.UI;

/**
 * Forwards each listener call to a native method of the same meaning; results come straight from
 * native code.
 */
public class HEMVCbk implements HEMVListener {
    private native int getOfflinePIN(int nRemainingRetriesParam);
    private native int getOnlinePIN();
    private native byte[] getTermData(int nParTagNameParam);
    private native int infResult(int nResultParam);
    private native byte[] getCAPK(byte[] pbRIDParam, int bPubKeyIndexParam);

    @Override
    public int onGetOfflinePIN(int p1) {
        // The retry count is handed to PINplug only when a UI interface is present; the native
        // call runs either way.
        if(UI.getInterface()!=null)PINplug.setPinpadRetry(p1);
        return getOfflinePIN(p1);
    }

    @Override
    public int onInfResult(int p1) {
        return infResult(p1);
    }

    @Override
    public int onGetOnlinePIN() {
        return getOnlinePIN();
    }

    @Override
    public byte[] onGetTermData(int p1) {
        return getTermData(p1);
    }

    @Override
    public byte[] onGetCAPK(byte[] p1, int p2) {
        return getCAPK(p1,p2);
    }

}
