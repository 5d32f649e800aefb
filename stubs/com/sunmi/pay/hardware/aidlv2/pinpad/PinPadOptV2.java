/* Stand-in for the terminal maker's pay hardware SDK (not served by any registry): only the members this project calls. */
package com.sunmi.pay.hardware.aidlv2.pinpad;

import android.os.IInterface;
import android.os.RemoteException;
import android.os.Bundle;
import com.sunmi.pay.hardware.aidlv2.bean.PinPadConfigV2;
import com.sunmi.pay.hardware.aidlv2.bean.PinPadDataV2;
import com.sunmi.pay.hardware.aidlv2.bean.PinPadTextConfigV2;

public interface PinPadOptV2 extends IInterface {
    /** Starts PIN entry; returns the order of the digits on the keys. */
    String initPinPad(PinPadConfigV2 config, PinPadListenerV2 listener) throws RemoteException;
    void cancelInputPin() throws RemoteException;
    void importPinPadData(PinPadDataV2 data) throws RemoteException;
    void setPinPadMode(Bundle bundle) throws RemoteException;
    void setPinPadText(PinPadTextConfigV2 text) throws RemoteException;
}
