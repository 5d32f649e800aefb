/* Stand-in for the terminal maker's pay hardware SDK (not served by any registry): only the members this project calls. */
package com.sunmi.pay.hardware.aidlv2.readcard;

import android.os.IInterface;
import android.os.RemoteException;
import android.os.Bundle;

public interface CheckCardCallbackV2 extends IInterface {
    void findMagCard(Bundle info) throws RemoteException;
    void findICCard(String atr) throws RemoteException;
    void findRFCard(String uuid) throws RemoteException;
    void onError(int code, String message) throws RemoteException;
    void findICCardEx(Bundle info) throws RemoteException;
    void findRFCardEx(Bundle info) throws RemoteException;
    void onErrorEx(Bundle info) throws RemoteException;

    /** Base of the callbacks the caller implements; the service holds it as a binder. */
    abstract class Stub extends android.os.Binder implements CheckCardCallbackV2 {
        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
