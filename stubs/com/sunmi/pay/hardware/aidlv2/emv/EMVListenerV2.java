/* Stand-in for the terminal maker's pay hardware SDK (not served by any registry): only the members this project calls. */
package com.sunmi.pay.hardware.aidlv2.emv;

import android.os.IInterface;
import android.os.RemoteException;
import java.util.List;
import com.sunmi.pay.hardware.aidlv2.bean.EMVCandidateV2;

public interface EMVListenerV2 extends IInterface {
    void onWaitAppSelect(List<EMVCandidateV2> appNameList, boolean isFirstSelect) throws RemoteException;
    void onAppFinalSelect(String tag9F06Value) throws RemoteException;
    void onConfirmCardNo(String cardNo) throws RemoteException;
    void onRequestShowPinPad(int pinType, int remainTime) throws RemoteException;
    void onRequestSignature() throws RemoteException;
    void onCertVerify(int certType, String certInfo) throws RemoteException;
    void onOnlineProc() throws RemoteException;
    void onCardDataExchangeComplete() throws RemoteException;
    void onTransResult(int code, String desc) throws RemoteException;
    void onConfirmationCodeVerified() throws RemoteException;
    void onRequestDataExchange(String cardNo) throws RemoteException;
    void onTermRiskManagement() throws RemoteException;

    /** Base of the callbacks the caller implements; the service holds it as a binder. */
    abstract class Stub extends android.os.Binder implements EMVListenerV2 {
        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
