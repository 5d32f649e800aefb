/*
 * Wraps the pinpad service so that one object covers both the base (U) and PCI-level (V)
 * interfaces. The constructor reads the service version code and requires the base service, plus
 * the V service when the version is PCI-level. It then opens a pinpad on each available service
 * with the same key-access id, main key type and KPK keys. getTUSN and loadEncKeyC6 choose the
 * interface per call from the stored version code. Every other public operation forwards straight
 * to the V pinpad, so it assumes the V service was present when the object was built.
 */
package com.brirara.apiservice.extension.pinpad;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.brirara.apiservice.aidl.data.BytesValue;
import com.brirara.apiservice.aidl.pinpad.KAPId;
import com.brirara.apiservice.aidl.pinpad.KeyCfg;
import com.brirara.apiservice.aidl.pinpad.KeyHandle;
import com.brirara.apiservice.extension.DeviceServiceExtend;
import com.brirara.apiservice.extension.aidl.pinpad.TusnData;
import com.brirara.apiservice.extension.aidl.pinpad.UPinpad;
import com.brirara.apiservice.extension.aidl.pinpad.VPinpad;
import com.brirara.apiservice.extension.util.PackageTool;

public class PinpadExtend {
    private static final String TAG = "[Pinpad-Extend]";
    private Context context;
    private int usdkVersionCode;
    private UPinpad pinpadAll;
    private VPinpad vPinpad;

    public PinpadExtend(Context context, KAPId kapId, int mainKeyType, String kpkKeys) throws RemoteException {
        // This must be set before the check below, which calls usdkIsPCIVersion.
        usdkVersionCode = PackageTool.getUSDKVersionCode(context);
        // Throws when the base service is unbound, or when the install is PCI-level and the V
        // service is unbound; pre-PCI installs need only the base service.
        if (DeviceServiceExtend.getDeviceService() == null ||
                (usdkIsPCIVersion() && DeviceServiceExtend.getVDeviceService() == null)) {
            throw new NullPointerException("Please initialize first");
        }
        this.context = context;

        // Both pinpads get identical key-access arguments, so key settings match whichever
        // interface a method uses.
        pinpadAll = UPinpad.Stub.asInterface(DeviceServiceExtend.getDeviceService().getPinpad(kapId, mainKeyType, kpkKeys));
        if (DeviceServiceExtend.getVDeviceService() != null) {
            // vPinpad stays null when the V service is absent, and the V-only methods below rely
            // on it being set.
            vPinpad = VPinpad.Stub.asInterface(DeviceServiceExtend.getVDeviceService().getPinpad(kapId, mainKeyType, kpkKeys));
        }
    }

    /**
     * There is no version check here, unlike getTUSN; the PIN block bytes come straight from the V
     * pinpad.
     */
    public byte[] getPinBlockWithNokey(int timeout, byte[] cardNo, int supportPinLens, String panBlockFormat) throws RemoteException {
        return vPinpad.getPinBlockWithNokey(timeout, cardNo, supportPinLens, panBlockFormat);
    }

    public byte[] authKmsInfo(int keyId, int method, Bundle data) throws RemoteException {
        return vPinpad.authKmsInfo(keyId, method, data);
    }

    public boolean loadKmsKey(int enKeyId, int enMethod, int authKeyId, KeyHandle[] authKeyHandle, KeyCfg[] authKeyCfg, Bundle data, BytesValue retData) throws RemoteException {
        return vPinpad.loadKmsKey(enKeyId, enMethod, authKeyId, authKeyHandle, authKeyCfg, data, retData);
    }

    public boolean signCertificate(KeyHandle keyHandle, Bundle data, BytesValue csr) throws RemoteException {
        return vPinpad.signCertificate(keyHandle, data, csr);
    }

    public int generateRandomKey(char keystore, Bundle data, BytesValue kcv) throws RemoteException {
        return vPinpad.generateRandomKey(keystore, data, kcv);
    }

    private boolean usdkIsPCIVersion() {
        // The comparison is inclusive, so a version code equal to USDK_PCI_VERSION_CODE selects
        // the V interface.
        if (usdkVersionCode >= DeviceServiceExtend.USDK_PCI_VERSION_CODE) {
            return true;
        }
        return false;
    }


    public int loadKmsKeyEx(int method,int keyIndex, Bundle keyCfg, BytesValue recovery) throws RemoteException {
        return vPinpad.loadKmsKeyEx(method,keyIndex,keyCfg,recovery);
    }

    /**
     * PCI-level installs return the V pinpad's TusnData as is, while older installs convert the
     * base pinpad's result field by field.
     */
    public TusnData getTUSN(int mode, byte[] extraData) throws RemoteException {
        if (usdkIsPCIVersion()) {
            return vPinpad.getTUSN(mode, extraData);
        } else {
            TusnData tusnData = new TusnData();
            com.brirara.apiservice.aidl.pinpad.TusnData tusn =
                    pinpadAll.getTUSN(mode, extraData);
            // When the base pinpad returns nothing, an empty TusnData is returned instead of null.
            if (tusn != null) {
                tusnData.setMac(tusn.getMac());
                tusnData.setTusn(tusn.getTusn());
                tusnData.setTerminalType(tusn.getTerminalType());
            }
            return tusnData;
        }
    }

    /**
     * Uses the same version routing as getTUSN, and both branches return the service's byte array
     * unchanged.
     */
    public byte[] loadEncKeyC6(int method, KeyHandle algoHandle, KeyHandle keyHandle, KeyCfg keyCfg, byte[] initialVector) throws RemoteException {
        if(usdkIsPCIVersion()){
            return vPinpad.loadEncKeyC6(method, algoHandle, keyHandle, keyCfg, initialVector);
        }else{
            return pinpadAll.loadEncKeyC6(method, algoHandle, keyHandle, keyCfg, initialVector);
        }
    }

    /**
     * As with the other KMS and RKI calls, the result code and the output buffer are filled by the
     * V pinpad alone.
     */
    public int generateAndExportRandomKeyByPubKey(Bundle rkiParams, BytesValue RandomKeyCryptogram) throws RemoteException {
        return vPinpad.generateAndExportRandomKeyByPubKey(rkiParams, RandomKeyCryptogram);
    }

    public int finishRki(int op,int keyAlgo, Bundle info, BytesValue data) throws RemoteException {
        return vPinpad.finishRki(op,keyAlgo,info, data);
    }

    public int getCustomizedKcv(int mode, KeyHandle keyHandle, int keyType, BytesValue kcv) throws RemoteException {
        return vPinpad.getCustomizedKcv(mode,keyHandle,keyType,kcv);
    }

    public int loadEncMultiKeys(int method, Bundle keyMap, BytesValue data) throws RemoteException {
        return vPinpad.loadEncMultiKeys(method,keyMap,data);
    }
}
