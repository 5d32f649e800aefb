/* Stand-in for the terminal maker's pay hardware SDK (not served by any registry): only the members this project calls. */
package com.sunmi.pay.hardware.aidlv2.security;

import android.os.IInterface;
import android.os.RemoteException;

public interface SecurityOptV2 extends IInterface {
    int dataEncrypt(int keyIndex, byte[] data, int mode, byte[] iv, byte[] out) throws RemoteException;
    int dataEncryptDukptEx(int keySelect, int keyIndex, byte[] data, int mode, byte[] iv, byte[] out) throws RemoteException;
    int dukptCurrentKSN(int keyIndex, byte[] ksn) throws RemoteException;
    int dukptIncreaseKSN(int keyIndex) throws RemoteException;
    int getKeyCheckValue(int keySystem, int keyIndex, byte[] out) throws RemoteException;
    int saveCiphertextKey(int keyType, byte[] key, byte[] checkValue, int decKeyIndex, int keyAlg, int keyIndex) throws RemoteException;
}
