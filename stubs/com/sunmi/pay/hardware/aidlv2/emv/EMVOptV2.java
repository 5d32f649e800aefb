/* Stand-in for the terminal maker's pay hardware SDK (not served by any registry): only the members this project calls. */
package com.sunmi.pay.hardware.aidlv2.emv;

import android.os.IInterface;
import android.os.RemoteException;
import android.os.Bundle;
import com.sunmi.pay.hardware.aidlv2.bean.AidV2;
import com.sunmi.pay.hardware.aidlv2.bean.CapkV2;
import com.sunmi.pay.hardware.aidlv2.bean.EMVTransDataV2;
import com.sunmi.pay.hardware.aidlv2.bean.EmvTermParamV2;

/**
 * Declares only the EMV kernel calls this project makes, as abstract interface methods with no
 * behaviour, so nothing here shows what the return codes or the out buffers hold.
 */
public interface EMVOptV2 extends IInterface {
    void abortTransactProcess() throws RemoteException;
    int addAid(AidV2 aid) throws RemoteException;
    int addCapk(CapkV2 capk) throws RemoteException;
    void clearData(int type) throws RemoteException;
    int deleteAid(String aid) throws RemoteException;
    int deleteCapk(String rid, String index) throws RemoteException;
    int getTlv(int opCode, String tag, byte[] out) throws RemoteException;
    void setTlv(int opCode, String tag, String value) throws RemoteException;
    void importAppFinalSelectStatus(int status) throws RemoteException;
    void importAppSelect(int index) throws RemoteException;
    void importCardNoStatus(int status) throws RemoteException;
    void importCertStatus(int status) throws RemoteException;
    void importDataExchangeStatus(int status) throws RemoteException;
    int importOnlineProcStatus(int status, String[] tags, String[] values, byte[] out) throws RemoteException;
    void importPinInputStatus(int pinType, int status) throws RemoteException;
    void importSignatureStatus(int status) throws RemoteException;
    void initEmvProcess() throws RemoteException;
    void setTermParamEx(Bundle bundle) throws RemoteException;
    int setTerminalParam(EmvTermParamV2 param) throws RemoteException;
    void transactProcess(EMVTransDataV2 transData, EMVListenerV2 listener) throws RemoteException;
    void transactProcessEx(Bundle bundle, EMVListenerV2 listener) throws RemoteException;
}
