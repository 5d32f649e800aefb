/*
 * Gets the kernel ready for an EMV transaction and starts it. It waits for a card through
 * CheckCard, turns on the optOnlineRes terminal parameter, sets tag 9F40 and disables DF01 through
 * HEMVTags, then calls initEmvProcess. It always returns 0, and a RemoteException from
 * initEmvProcess is passed to the caller.
 */
package br.com.talrezo.sunmi.ppcomp.hemv;

import android.os.Bundle;
import android.os.RemoteException;

import br.com.talrezo.sunmi.ppcomp.CheckCard;

/**
 * Camada de pré-processamento de dados para o EMV
 *
 */
public class EMVPreProc {

    protected int execute() throws RemoteException {

        CheckCard.checkFor(2, 1000);

        try {
            Bundle bundle = new Bundle();
            bundle.putBoolean("optOnlineRes", true);
            SunMi.sdk.mEMVOptV2.setTermParamEx(bundle);
        } catch (RemoteException e) {
            // A failure to set the terminal parameter is only printed, and the setup goes on.
            e.printStackTrace();
        }

        // Additional Terminal Capabilities (9F40)
        new HEMVTags().set(40768, HEMVUtils.hexStr2Bytes("FF00F0F001"));

        new HEMVTags().disableDF01();

        int iResult = 0;

        SunMi.sdk.mEMVOptV2.initEmvProcess();
        return iResult;
    }
}
