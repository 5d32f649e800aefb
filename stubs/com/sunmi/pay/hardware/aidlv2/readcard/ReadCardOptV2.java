/* Stand-in for the terminal maker's pay hardware SDK (not served by any registry): only the members this project calls. */
package com.sunmi.pay.hardware.aidlv2.readcard;

import android.os.IInterface;
import android.os.RemoteException;

public interface ReadCardOptV2 extends IInterface {
    void cancelCheckCard() throws RemoteException;
    int cardOff(int cardType) throws RemoteException;
    void checkCardEx(int cardType, int ctrCode, int stopOnError, CheckCardCallbackV2 callback, int timeout) throws RemoteException;
    int getCardExistStatus(int cardType) throws RemoteException;
    int transmitApdu(int cardType, byte[] apdu, byte[] out) throws RemoteException;
}
