/*
 * Stand-in for the terminal maker's pay SDK entry point and the pay hardware service behind it (neither is
 * served by any registry). initPaySDK "connects" at once to an in-memory device: system parameters and EMV
 * tags are kept in maps, AID/CAPK loads are accepted, no card is ever present and PIN entry is never confirmed.
 */
package sunmi.paylib;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;

import com.sunmi.pay.hardware.aidlv2.bean.AidV2;
import com.sunmi.pay.hardware.aidlv2.bean.CapkV2;
import com.sunmi.pay.hardware.aidlv2.bean.EMVTransDataV2;
import com.sunmi.pay.hardware.aidlv2.bean.EmvTermParamV2;
import com.sunmi.pay.hardware.aidlv2.bean.PinPadConfigV2;
import com.sunmi.pay.hardware.aidlv2.bean.PinPadDataV2;
import com.sunmi.pay.hardware.aidlv2.bean.PinPadTextConfigV2;
import com.sunmi.pay.hardware.aidlv2.emv.EMVListenerV2;
import com.sunmi.pay.hardware.aidlv2.emv.EMVOptV2;
import com.sunmi.pay.hardware.aidlv2.pinpad.PinPadListenerV2;
import com.sunmi.pay.hardware.aidlv2.pinpad.PinPadOptV2;
import com.sunmi.pay.hardware.aidlv2.readcard.CheckCardCallbackV2;
import com.sunmi.pay.hardware.aidlv2.readcard.ReadCardOptV2;
import com.sunmi.pay.hardware.aidlv2.security.SecurityOptV2;
import com.sunmi.pay.hardware.aidlv2.system.BasicOptV2;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class SunmiPayKernel {

    private static final SunmiPayKernel INSTANCE = new SunmiPayKernel();

    public EMVOptV2 mEMVOptV2;
    public ReadCardOptV2 mReadCardOptV2;
    public PinPadOptV2 mPinPadOptV2;
    public SecurityOptV2 mSecurityOptV2;
    public BasicOptV2 mBasicOptV2;
    public DeviceInfo mIDeviceInfo;

    public static SunmiPayKernel getInstance() {
        return INSTANCE;
    }

    public void initPaySDK(Context context, ConnectCallback callback) {
        Hardware hardware = new Hardware();
        mEMVOptV2 = hardware;
        mReadCardOptV2 = hardware;
        mPinPadOptV2 = hardware;
        mSecurityOptV2 = hardware;
        mBasicOptV2 = hardware;
        mIDeviceInfo = hardware;
        callback.onConnectPaySDK();
    }

    public void destroyPaySDK() {
        mEMVOptV2 = null;
        mReadCardOptV2 = null;
        mPinPadOptV2 = null;
        mSecurityOptV2 = null;
        mBasicOptV2 = null;
        mIDeviceInfo = null;
    }

    public interface ConnectCallback {
        void onConnectPaySDK();

        void onDisconnectPaySDK();
    }

    public interface DeviceInfo {
        String getROMVersion() throws android.os.RemoteException;
    }

    private static class Hardware implements EMVOptV2, ReadCardOptV2, PinPadOptV2, SecurityOptV2, BasicOptV2, DeviceInfo {
        private final Map<String, String> sysParams = new HashMap<>();
        private final Map<String, String> tlvs = new HashMap<>();

        @Override public IBinder asBinder() { return null; }

        // system
        @Override public String getSysParam(String key) { return sysParams.containsKey(key) ? sysParams.get(key) : ""; }
        @Override public int setSysParam(String key, String value) { sysParams.put(key, value); return 0; }
        @Override public void buzzerOnDevice(int times, int frequency, int duration, int interval) { }
        @Override public int ledStatusOnDevice(int led, int status) { return 0; }
        @Override public String getROMVersion() { return "1.0.0"; }

        // EMV kernel
        @Override public void abortTransactProcess() { }
        @Override public int addAid(AidV2 aid) { return 0; }
        @Override public int addCapk(CapkV2 capk) { return 0; }
        @Override public void clearData(int type) { tlvs.clear(); }
        @Override public int deleteAid(String aid) { return 0; }
        @Override public int deleteCapk(String rid, String index) { return 0; }
        @Override public int getTlv(int opCode, String tag, byte[] out) {
            String value = tlvs.get(tag.toUpperCase());
            if (value == null) {
                return -1;
            }
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            int len = Math.min(bytes.length, out.length);
            System.arraycopy(bytes, 0, out, 0, len);
            return len;
        }
        @Override public void setTlv(int opCode, String tag, String value) { tlvs.put(tag.toUpperCase(), value); }
        @Override public void importAppFinalSelectStatus(int status) { }
        @Override public void importAppSelect(int index) { }
        @Override public void importCardNoStatus(int status) { }
        @Override public void importCertStatus(int status) { }
        @Override public void importDataExchangeStatus(int status) { }
        @Override public int importOnlineProcStatus(int status, String[] tags, String[] values, byte[] out) { return 0; }
        @Override public void importPinInputStatus(int pinType, int status) { }
        @Override public void importSignatureStatus(int status) { }
        @Override public void initEmvProcess() { }
        @Override public void setTermParamEx(Bundle bundle) { }
        @Override public int setTerminalParam(EmvTermParamV2 param) { return 0; }
        @Override public void transactProcess(EMVTransDataV2 transData, EMVListenerV2 listener) throws android.os.RemoteException {
            listener.onTransResult(-1, "no card");
        }
        @Override public void transactProcessEx(Bundle bundle, EMVListenerV2 listener) throws android.os.RemoteException {
            listener.onTransResult(-1, "no card");
        }

        // card reader: no card present
        @Override public void cancelCheckCard() { }
        @Override public int cardOff(int cardType) { return 0; }
        @Override public void checkCardEx(int cardType, int ctrCode, int stopOnError, CheckCardCallbackV2 callback, int timeout) { }
        @Override public int getCardExistStatus(int cardType) { return 1; }
        @Override public int transmitApdu(int cardType, byte[] apdu, byte[] out) { return -1; }

        // PIN pad
        @Override public String initPinPad(PinPadConfigV2 config, PinPadListenerV2 listener) { return "1234567890"; }
        @Override public void cancelInputPin() { }
        @Override public void importPinPadData(PinPadDataV2 data) { }
        @Override public void setPinPadMode(Bundle bundle) { }
        @Override public void setPinPadText(PinPadTextConfigV2 text) { }

        // security: keys are not loaded
        @Override public int dataEncrypt(int keyIndex, byte[] data, int mode, byte[] iv, byte[] out) { return -1; }
        @Override public int dataEncryptDukptEx(int keySelect, int keyIndex, byte[] data, int mode, byte[] iv, byte[] out) { return -1; }
        @Override public int dukptCurrentKSN(int keyIndex, byte[] ksn) { return -1; }
        @Override public int dukptIncreaseKSN(int keyIndex) { return -1; }
        @Override public int getKeyCheckValue(int keySystem, int keyIndex, byte[] out) { return -1; }
        @Override public int saveCiphertextKey(int keyType, byte[] key, byte[] checkValue, int decKeyIndex, int keyAlg, int keyIndex) { return 0; }
    }
}
