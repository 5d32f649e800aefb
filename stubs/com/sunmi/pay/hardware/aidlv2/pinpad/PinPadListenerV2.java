/* Stand-in for the terminal maker's pay hardware SDK (not served by any registry): only the members this project calls. */
package com.sunmi.pay.hardware.aidlv2.pinpad;

import android.os.IInterface;
import android.os.RemoteException;

public interface PinPadListenerV2 extends IInterface {
    void onPinLength(int length) throws RemoteException;
    void onConfirm(int type, byte[] pinBlock) throws RemoteException;
    void onCancel() throws RemoteException;
    void onError(int code) throws RemoteException;

    /** Base of the callbacks the caller implements; the service holds it as a binder. */
    abstract class Stub extends android.os.Binder implements PinPadListenerV2 {
        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
