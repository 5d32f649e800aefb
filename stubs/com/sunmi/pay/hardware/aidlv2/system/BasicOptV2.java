/* Stand-in for the terminal maker's pay hardware SDK (not served by any registry): only the members this project calls. */
package com.sunmi.pay.hardware.aidlv2.system;

import android.os.IInterface;
import android.os.RemoteException;

public interface BasicOptV2 extends IInterface {
    String getSysParam(String key) throws RemoteException;
    int setSysParam(String key, String value) throws RemoteException;
    void buzzerOnDevice(int times, int frequency, int duration, int interval) throws RemoteException;
    int ledStatusOnDevice(int led, int status) throws RemoteException;
}
