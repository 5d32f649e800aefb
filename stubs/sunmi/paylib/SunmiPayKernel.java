/*
 * Stand-in for the terminal maker's pay SDK entry point and the pay hardware service behind it (neither is
 * served by any registry). initPaySDK "connects" at once to an in-memory device: system parameters and EMV
 * tags are kept in maps, AID/CAPK loads are accepted and no card is ever present. Keys: the master keys injected
 * in the terminal ({@link #injetaChaveMestra}) and the working keys saved under them are held by index (no
 * cryptography: a check value of zeros); a DUKPT key injected ({@link #injetaChaveDukpt}) is held by index with its
 * KSN, which the service answers and moves on when asked (the transaction counter, its low 21 bits, to the next
 * value with at most ten bits set, as DUKPT counts). PIN entry on the app's own keyboard (custom pad, importPinPadData): the
 * secure pad reads the screen's touches ({@link #toca}) and resolves each to a key by the imported grid (rows x
 * columns of equal keys from numX/numY, keyMap giving each cell's key: a digit, 0x0D enter, 0x0C clear, 0x1B
 * cancel; the cancel area too), reporting the digit count, then on enter the PIN block (ISO 9564 format 0 in
 * clear, the stand-in holding no key material) or a bypass (enter with no digit, when allowed), on cancel the
 * cancellation. Once an entry is live on such a keyboard, the cardholder ({@link #portador}, given by a run or a
 * test) is called on a thread of its own to touch the screen. On the pad's own keypad (no app keyboard), the
 * cardholder's keys are {@link #pinNoTecladoProprio}: each digit reported, then enter; once the entry is cancelled
 * (cancelInputPin, after which the library gives the cancel itself) the keys stop, as on the device a key already
 * under way may still arrive (the pad reports without its lock: the library holds its own while it cancels).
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

    /** The cardholder at the screen: called on its own thread once a PIN entry is live on the app's keyboard. */
    public static volatile Runnable portador;
    /** The PIN the cardholder types on the pad's own keypad, when the app draws no keyboard. */
    public static volatile String pinNoTecladoProprio;
    private static final java.util.Set<Integer> chavesMestras = java.util.Collections.synchronizedSet(new java.util.HashSet<>());

    /** A master key injected in the terminal at this index (as a key-loading device does). */
    public static void injetaChaveMestra(int indice) {
        chavesMestras.add(indice);
    }

    private static final Map<Integer, byte[]> chavesDukpt = new java.util.concurrent.ConcurrentHashMap<>();

    /** A DUKPT key injected in the terminal at this index, with its initial KSN (20 hex digits). */
    public static void injetaChaveDukpt(int indice, String ksn) {
        chavesDukpt.put(indice, stubs.pinpad.CartaoChip.hex(ksn));
    }

    /** A touch on the screen at (x, y), as the secure PIN pad sees it during a PIN entry. */
    public static void toca(int x, int y) throws android.os.RemoteException {
        PinPadOptV2 pad = INSTANCE.mPinPadOptV2;
        if (pad instanceof Hardware) {
            ((Hardware) pad).toque(x, y);
        }
    }

    public static SunmiPayKernel getInstance() {
        return INSTANCE;
    }

    public void initPaySDK(Context context, ConnectCallback callback) {
        // Each call builds a new Hardware, so system parameters, EMV tags, working keys and any
        // live PIN entry start empty again, while master keys and DUKPT keys are static and stay;
        // on the device, keys saved stay in its secure store across connections.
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

        /**
         * Returns null, where a bound AIDL service answers its remote binder, so code that links
         * to the service's death or passes the binder on gets null here.
         */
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
        /**
         * The callback is never called, not even once the timeout has passed, so a card check
         * stays open until cancelled; the device reports either a card found or the timeout.
         */
        @Override public void checkCardEx(int cardType, int ctrCode, int stopOnError, CheckCardCallbackV2 callback, int timeout) { }
        @Override public int getCardExistStatus(int cardType) { return 1; }
        @Override public int transmitApdu(int cardType, byte[] apdu, byte[] out) { return -1; }

        // PIN pad
        private volatile PinPadConfigV2 entrada;
        private PinPadListenerV2 ouvinte;
        private PinPadDataV2 teclado;
        private final StringBuilder digitos = new StringBuilder();

        @Override public synchronized String initPinPad(PinPadConfigV2 config, PinPadListenerV2 listener) {
            entrada = config;
            ouvinte = listener;
            digitos.setLength(0);
            String pin = pinNoTecladoProprio;
            if (config.getPinPadType() != 1 && pin != null) {
                new Thread(() -> {
                    try {
                        for (int i = 1; i <= pin.length() && entrada == config; i++) {
                            listener.onPinLength(i);
                        }
                        if (entrada == config) {
                            listener.onConfirm(0, blocoPin(pin, config.getPan()));
                        }
                    } catch (android.os.RemoteException e) {
                        throw new IllegalStateException(e);
                    }
                }).start();
            }
            return "1234567890";
        }
        @Override public synchronized void cancelInputPin() { entrada = null; }
        @Override public synchronized void importPinPadData(PinPadDataV2 data) {
            teclado = data;
            Runnable p = portador;
            if (entrada != null && p != null) {
                new Thread(p).start();
            }
        }

        synchronized void toque(int x, int y) throws android.os.RemoteException {
            PinPadDataV2 t = teclado;
            if (entrada == null || t == null) {
                return;
            }
            int tecla = 0;
            if (x >= t.cancelX && x < t.cancelX + t.cancelW && y >= t.cancelY && y < t.cancelY + t.cancelH) {
                tecla = 0x1B;
            } else if (t.numW > 0 && t.numH > 0 && x >= t.numX && y >= t.numY) {
                int coluna = (x - t.numX) / (t.numW + t.lineW), linha = (y - t.numY) / (t.numH + t.lineW);
                if (coluna < t.clos && linha < t.rows) {
                    tecla = t.keyMap[linha * t.clos + coluna];
                }
            }
            PinPadListenerV2 l = ouvinte;
            if (tecla >= '0' && tecla <= '9') {
                if (digitos.length() < entrada.getMaxInput()) {
                    digitos.append((char) tecla);
                    l.onPinLength(digitos.length());
                }
            } else if (tecla == 0x0C) {
                digitos.setLength(0);
                l.onPinLength(0);
            } else if (tecla == 0x1B) {
                entrada = null;
                l.onCancel();
            } else if (tecla == 0x0D) {
                if (digitos.length() == 0 && entrada.isSupportbypass()) {
                    entrada = null;
                    l.onConfirm(0, null);
                } else if (digitos.length() > 0 && digitos.length() >= entrada.getMinInput()) {
                    byte[] bloco = blocoPin(digitos.toString(), entrada.getPan());
                    entrada = null;
                    l.onConfirm(0, bloco);
                }
            }
        }

        /** ISO 9564 format 0: the PIN field XOR the 12 PAN digits the entry was given (none for offline). */
        private static byte[] blocoPin(String pin, byte[] pan12) {
            return stubs.pinpad.BlocoPin.formato0(pin, pan12 == null ? "000000000000" : new String(pan12, StandardCharsets.US_ASCII));
        }
        @Override public void setPinPadMode(Bundle bundle) { }
        @Override public void setPinPadText(PinPadTextConfigV2 text) { }

        // security: the keys held by index, no cryptography
        @Override public int dataEncrypt(int keyIndex, byte[] data, int mode, byte[] iv, byte[] out) { return -1; }
        @Override public int dataEncryptDukptEx(int keySelect, int keyIndex, byte[] data, int mode, byte[] iv, byte[] out) { return -1; }
        @Override public int dukptCurrentKSN(int keyIndex, byte[] ksn) {
            byte[] atual = chavesDukpt.get(keyIndex);
            if (atual == null) {
                return -1;
            }
            System.arraycopy(atual, 0, ksn, 0, Math.min(ksn.length, atual.length));
            return 0;
        }
        @Override public int dukptIncreaseKSN(int keyIndex) {
            byte[] ksn = chavesDukpt.get(keyIndex);
            if (ksn == null) {
                return -1;
            }
            synchronized (ksn) {
                int contador = (ksn[7] & 0x1F) << 16 | (ksn[8] & 0xFF) << 8 | ksn[9] & 0xFF;
                do {
                    contador++;
                } while (Integer.bitCount(contador) > 10);
                if (contador > 0x1FFFFF) {
                    return -1;   // the key's counter is spent
                }
                ksn[7] = (byte) (ksn[7] & 0xE0 | contador >> 16);
                ksn[8] = (byte) (contador >> 8);
                ksn[9] = (byte) contador;
            }
            return 0;
        }
        private final java.util.Set<Integer> chavesTrabalho = new java.util.HashSet<>();
        /**
         * Only whether a key is held at the index is answered; out is never written, so the check
         * value a caller reads is what its buffer already held, zeros for a new array, where the
         * device writes the key's own check value.
         */
        @Override public synchronized int getKeyCheckValue(int keySystem, int keyIndex, byte[] out) {
            if (keySystem == 1) {
                return chavesDukpt.containsKey(keyIndex) ? 0 : -1;
            }
            return keySystem == 0 && (chavesMestras.contains(keyIndex) || chavesTrabalho.contains(keyIndex)) ? 0 : -1;
        }
        /**
         * key, checkValue, keyType and keyAlg are ignored and only keyIndex is recorded, so any
         * bytes succeed once decKeyIndex holds a master key; the device instead decrypts the key
         * under that master key before saving it.
         */
        @Override public synchronized int saveCiphertextKey(int keyType, byte[] key, byte[] checkValue, int decKeyIndex, int keyAlg, int keyIndex) {
            if (!chavesMestras.contains(decKeyIndex)) {
                return -3004;
            }
            chavesTrabalho.add(keyIndex);
            return 0;
        }
    }
}
