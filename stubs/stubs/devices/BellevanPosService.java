/*
 * Stands in for the device service and answers only for the EMV kernel, the printer, the contact
 * reader, the device information and an optional contactless reader. The key manager, PSAM, LED,
 * buzzer, RTC and magnetic reader getters give null. Most kernel and printer settings calls ignore
 * their arguments and return 0. The kernel's online PIN is a clear format 0 block, with no
 * encryption.
 */
package stubs.devices;

import static stubs.pinpad.CartaoChip.hex;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.bellevan.apiservice.aidl.IServiceManager;
import com.bellevan.apiservice.aidl.data.BytesValue;
import com.bellevan.apiservice.aidl.device.IDevice;
import com.bellevan.apiservice.aidl.icreader.IIcReader;
import com.bellevan.apiservice.aidl.nfcreader.INfcReader;
import com.bellevan.apiservice.aidl.nfcreader.OnNfcReaderListener;
import com.bellevan.apiservice.aidl.emv.CAPublicKey;
import com.bellevan.apiservice.aidl.emv.CVMMethod;
import com.bellevan.apiservice.aidl.emv.ICS;
import com.bellevan.apiservice.aidl.emv.IEMV;
import com.bellevan.apiservice.aidl.emv.IEMVEventHandler;
import com.bellevan.apiservice.aidl.emv.IPinEntryListener;
import com.bellevan.apiservice.aidl.emv.ISearchCardListener;
import com.bellevan.apiservice.aidl.emv.PinpadRegion;
import com.bellevan.apiservice.aidl.printer.IOnPrinterListener;
import com.bellevan.apiservice.aidl.printer.IPrinter;
import com.bellevan.apiservice.aidl.printer.StatusPrinter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.pinpad.BlocoPin;

/**
 * Stand-in for the smartpos terminal's system service (the device behind the com.bellevan
 * library): its service manager, a contact EMV kernel with one card in the slot, the contact card
 * reader, a contactless reader when one is given, and the thermal
 * printer, whose "paper" is a list of printed lines. Not the vendor's code; it answers as the
 * device would so the library's jobs run.
 */
public class BellevanPosService extends IServiceManager.Stub {
    /** Kernel results of onEndProcess. */
    public static final int RESULT_APPROVED = 0;
    public static final int RESULT_DECLINED = 1;

    private final Kernel kernel = new Kernel();
    private final ThermalPrinter printer = new ThermalPrinter();
    private final ContactReader icReader = new ContactReader();
    private final Terminal device = new Terminal();

    /** PAN of the card in the slot; null when there is none. */
    public String cardPan;
    /** AID of the card's chip (in the slot or in the field); null when it has none. */
    public String chipAid;
    /** Label (tag 50) of the card's chip application. */
    public String appLabel = "CREDITO";
    /** PIN the holder types on the terminal's keypad; null when nobody types (the entry times out). */
    public String pin;
    /** The terminal's serial number (the kernel takes 8 characters from the eighth as its IFD serial). */
    public String serialNumber = "GPOS720-00012345";
    /** Paper in the printer. */
    public boolean paper = true;
    /** Lines the printer has printed. */
    public final List<String> printed = new ArrayList<>();
    /** The contactless reader; null (the default) when the terminal has none. */
    public IBinder nfcReader;

    @Override
    public IBinder getEmv() {
        return kernel;
    }

    @Override
    public IBinder getPrinter() {
        return printer;
    }

    @Override
    public IBinder getKeyManager() {
        return null;
    }

    @Override
    public IBinder getKeyManagerDb() {
        return null;
    }

    @Override
    public IBinder getNfcReader() {
        return nfcReader;
    }

    @Override
    public IBinder getDevice() {
        return device;
    }

    @Override
    public IBinder getIcReader() {
        return icReader;
    }

    @Override
    public IBinder getPsamReader() {
        return null;
    }

    @Override
    public IBinder getLed() {
        return null;
    }

    @Override
    public IBinder getBuzzer() {
        return null;
    }

    @Override
    public IBinder getRTC() {
        return null;
    }

    @Override
    public IBinder getMagReader() {
        return null;
    }

    /** TLV hex string to tag -> value (hex), for the kernel's own data. */
    static Map<String, String> parseTlv(String hex, Map<String, String> into) {
        int i = 0;
        while (hex != null && i + 4 <= hex.length()) {
            int tagLen = (Integer.parseInt(hex.substring(i, i + 2), 16) & 0x1F) == 0x1F ? 4 : 2;
            while (tagLen > 2 && (Integer.parseInt(hex.substring(i + tagLen - 2, i + tagLen), 16) & 0x80) != 0) {
                tagLen += 2;
            }
            String tag = hex.substring(i, i + tagLen);
            i += tagLen;
            int len = Integer.parseInt(hex.substring(i, i + 2), 16);
            i += 2;
            if (len > 0x80) {
                int n = len - 0x80;
                len = Integer.parseInt(hex.substring(i, i + 2 * n), 16);
                i += 2 * n;
            }
            into.put(tag, hex.substring(i, Math.min(hex.length(), i + 2 * len)));
            i += 2 * len;
        }
        return into;
    }

    static String tlv(String tag, String value) {
        return tag + String.format("%02X", value.length() / 2) + value;
    }

    /**
     * EMV kernel: reads the card (a moment after the start, on its own thread, as the service
     * answers), stops at final select (interaction point 1) and at get processing options (2) when
     * the request asks for those callbacks, gives the PAN, asks for cardholder verification (no
     * CVM), goes online with the transaction data, and ends with the issuer's answer (8A "00"
     * approves).
     */
    class Kernel extends IEMV.Stub {
        private final Map<String, String> data = new LinkedHashMap<>();
        private IEMVEventHandler handler;
        private boolean finalSelect;
        private boolean processingOptions;
        private int step;

        @Override
        public void startEMV(Bundle bundle, IEMVEventHandler h) {
            handler = h;
            data.clear();
            parseTlv(bundle.getString("tlvData"), data);
            finalSelect = bundle.getBoolean("finalSelect");
            processingOptions = bundle.getBoolean("getProcessOption");
            step = 0;
            new Thread(() -> {
                try {
                    Thread.sleep(50);
                    if (cardPan == null) {
                        handler.onWaitCard(0);
                        return;
                    }
                    data.put("5A", cardPan);
                    if (chipAid != null) {
                        data.put("9F06", chipAid);
                        data.put("50", hex(appLabel.getBytes()));
                    }
                    if (finalSelect) {
                        step = 1;
                        handler.onProcessInteractionPoint(1);
                    } else {
                        processingOptions();
                    }
                } catch (InterruptedException | RemoteException e) {
                    step = 0;
                }
            }).start();
        }

        private void processingOptions() throws RemoteException {
            if (processingOptions) {
                step = 2;
                handler.onProcessInteractionPoint(2);
            } else {
                verify();
            }
        }

        private void verify() throws RemoteException {
            step = 3;
            handler.onSendOut(7, hex(cardPan));
            CVMMethod noCvm = new CVMMethod();
            noCvm.setCVM((byte) 0x1F);
            handler.onCardHolderVerify(noCvm);
        }

        @Override
        public int respondEvent(String response) throws RemoteException {
            switch (step) {
                case 1:
                    processingOptions();
                    return 0;
                case 2:
                    verify();
                    return 0;
                case 3:
                    step = 4;
                    StringBuilder online = new StringBuilder();
                    for (String tag : new String[]{"5A", "9F02", "9C", "5F2A"}) {
                        if (data.containsKey(tag)) {
                            online.append(tlv(tag, data.get(tag)));
                        }
                    }
                    handler.onOnlineProcess(online.toString());
                    return 0;
                case 4:
                    step = 0;
                    parseTlv(response, data);
                    int result = "3030".equals(data.get("8A")) ? RESULT_APPROVED : RESULT_DECLINED;
                    handler.onEndProcess(result, tlv("8A", data.containsKey("8A") ? data.get("8A") : ""));
                    return 0;
                default:
                    return -1;
            }
        }

        @Override
        public int setTLV(String tag, String value) {
            data.put(tag, value);
            return 0;
        }

        @Override
        public String getTlvList(String tags) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i + 2 <= tags.length(); ) {
                int len = (Integer.parseInt(tags.substring(i, i + 2), 16) & 0x1F) == 0x1F ? 4 : 2;
                String tag = tags.substring(i, i + len);
                if (data.containsKey(tag)) {
                    sb.append(tlv(tag, data.get(tag)));
                }
                i += len;
            }
            return sb.toString();
        }

        @Override
        public void stopEMV() {
            step = 0;
        }

        @Override
        public void searchCard(Bundle b, ISearchCardListener listener) throws RemoteException {
            if (cardPan != null) {
                listener.onCardInsert();
            }
        }

        @Override
        public int startTransaction(Bundle b, IEMVEventHandler h) {
            return -1;
        }

        @Override
        public int continueTransaction(Bundle b, IEMVEventHandler h) {
            return -1;
        }

        @Override
        public int endTransaction() {
            step = 0;
            return 0;
        }

        @Override
        public String getCardData(String tags) {
            return getTlvList(tags);
        }

        @Override
        public String initPinEntry() {
            return null;
        }

        @Override
        public void inputOnlinePin(int useKey, Bundle b, PinpadRegion keyboard, IPinEntryListener listener) throws RemoteException {
            if (pin == null) {
                listener.onError(89);
                return;
            }
            for (int i = 1; i <= pin.length(); i++) {
                listener.onKeyDown(i, pin.length());
            }
            // clear ISO 9564 format 0 (the stand-in holds no keys), the format PAN without its F padding
            listener.onConfirm(BlocoPin.formato0Pan(pin, hex(b.getByteArray("formatPan")).replace("F", "")));
        }

        @Override
        public void verifyOfflinePin(int tag, Bundle b, PinpadRegion keyboard, IPinEntryListener listener) throws RemoteException {
            listener.onError(-1);
        }

        @Override
        public int setICS(ICS ics) {
            return 0;
        }

        @Override
        public int setDefaultAppParameters(byte[] d) {
            return 0;
        }

        @Override
        public int manageEmvAppParameters(int mode, byte[] aid) {
            return 0;
        }

        @Override
        public int manageEmvclAppParameters(int mode, byte[] aid) {
            return 0;
        }

        @Override
        public int manageDRL(int mode, byte[] drl) {
            return 0;
        }

        @Override
        public int managePRmacq(int mode, byte[] d) {
            return 0;
        }

        @Override
        public int manageCAPubKey(int mode, CAPublicKey capk) {
            return 0;
        }

        @Override
        public int setCRL(int mode, byte[] crl) {
            return 0;
        }

        @Override
        public int setExceptionList(int mode, byte[] list) {
            return 0;
        }

        @Override
        public int switchDebug(int logFlag) {
            return 0;
        }
    }

    /**
     * Thermal printer: text sent after startCaching is printed by print(); without paper the job
     * fails with error 2.
     */
    class ThermalPrinter extends IPrinter.Stub {
        private final List<String> cache = new ArrayList<>();

        @Override
        public int open() {
            return 0;
        }

        @Override
        public int close() {
            return 0;
        }

        @Override
        public int startCaching() {
            cache.clear();
            return 0;
        }

        @Override
        public int printStr(String text) {
            cache.add(text);
            return 0;
        }

        @Override
        public void print(IOnPrinterListener listener) throws RemoteException {
            if (!paper) {
                listener.onError(2);
                return;
            }
            printed.addAll(cache);
            cache.clear();
            listener.onSuccess();
        }

        @Override
        public int getStatus(StatusPrinter status) {
            status.setmIsHavePaper(paper);
            status.setmGray(3);
            status.setmTemperature(30);
            return 0;
        }

        @Override
        public int setGray(int level) {
            return 0;
        }

        @Override
        public int setFont(Bundle font) {
            return 0;
        }

        @Override
        public int setFontStatus(int status) {
            return 0;
        }

        @Override
        public int setDoubleStatus(boolean enable) {
            return 0;
        }

        @Override
        public int setBckColor(boolean inverse) {
            return 0;
        }

        @Override
        public int setAlignStyle(int align) {
            return 0;
        }

        @Override
        public int setMargin(int left, int right) {
            return 0;
        }

        @Override
        public int setSpace(int charSpace, int lineSpace) {
            return 0;
        }

        @Override
        public int printStrRotate(int angle, String text) {
            return printStr(text);
        }

        @Override
        public int printThreeStrInOneLine(int mode, int width, String left, String middle, String right) {
            return printStr(left + " " + middle + " " + right);
        }

        @Override
        public int printBmp(Bitmap bitmap) {
            cache.add("[bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight() + "]");
            return 0;
        }

        @Override
        public int printQRCode(byte[] d, int size) {
            cache.add("[qr " + new String(d) + "]");
            return 0;
        }

        @Override
        public int printQRCodeEx(byte[] d, Bundle format) {
            return printQRCode(d, 0);
        }

        @Override
        public int printMoveTo(int x, int y) {
            return 0;
        }

        @Override
        public int feed(int lines) {
            return 0;
        }

        @Override
        public int usedPaperLenManage(int mode, int[] result) {
            result[0] = printed.size();
            return 0;
        }

        @Override
        public int detectBlackMark(int mode, int distance) {
            return 0;
        }
    }

    /**
     * Contact reader with the chip card chipAid in it: ATR on power-up; SELECT of its AID answers
     * 9000, any other command 6A82 (not found).
     */
    class ContactReader extends IIcReader.Stub {
        private boolean powered;

        @Override
        public int reset(BytesValue atr) {
            if (chipAid == null) {
                return -1;
            }
            powered = true;
            atr.setData(hex("3B6800000073C84013009000"));
            return 0;
        }

        @Override
        public int close() {
            powered = false;
            return 0;
        }

        @Override
        public int sendApduCustomer(byte[] apdu, int apduLen, byte[] recvBuf, int[] recvLen) {
            if (!powered) {
                return -1;
            }
            String comando = hex(Arrays.copyOf(apdu, apduLen));
            String select = "00A40400" + String.format("%02X", chipAid.length() / 2) + chipAid;
            byte[] sw = hex(comando.startsWith(select) ? "9000" : "6A82");
            System.arraycopy(sw, 0, recvBuf, 0, 2);
            recvLen[0] = 2;
            return 0;
        }

        @Override
        public int getCardStatus(int[] status) {
            status[0] = chipAid == null ? 0 : 1;
            return 0;
        }
    }

    /**
     * Contactless reader with a Mifare Ultralight EV1 card in the field, of password pwd: password authentication
     * (Mifare command 13) answers the card's acknowledge pack; a wrong password, and any other command, fail (-1).
     */
    public static class UltralightReader extends INfcReader.Stub {
        private final String pwd;
        private final String pack;

        public UltralightReader(String pwd, String pack) {
            this.pwd = pwd;
            this.pack = pack;
        }

        @Override
        public int mifareCard(int cmd, byte[] data, int dataLen, byte[] recvBuf, int[] recvLen) {
            if (cmd != 13 || !hex(Arrays.copyOf(data, dataLen)).equals(pwd)) {
                return -1;
            }
            byte[] ack = hex(pack);
            System.arraycopy(ack, 0, recvBuf, 0, ack.length);
            recvLen[0] = ack.length;
            return 0;
        }

        @Override
        public void openCard(int timeout, OnNfcReaderListener listener) {
        }

        @Override
        public void openFelica(int timeout, int systemCode, int requestCode, OnNfcReaderListener listener) {
        }

        @Override
        public int ISO14443_Polling(int timeout, byte[] recvBuf, int[] recvLen) {
            return -1;
        }

        @Override
        public int select() {
            return -1;
        }

        @Override
        public int powerOn() {
            return -1;
        }

        @Override
        public int close() {
            return 0;
        }

        @Override
        public void cancel() {
        }

        @Override
        public int sendApduCustomer(byte[] apdu, int apduLen, byte[] recvBuf, int[] recvLen) {
            return -1;
        }

        @Override
        public int mifarePlusOp(int cmd, byte[] data, int dataLen, byte[] recvBuf, int[] recvLen) {
            return -1;
        }

        @Override
        public int nfcType1TagCard(int cmd, byte[] data, int dataLen, byte[] recvBuf, int[] recvLen) {
            return -1;
        }

        @Override
        public int desfireAuthenticate(int keyNo, byte[] key, int keyLen, int mode) {
            return -1;
        }

        @Override
        public int desfireTransmit(byte[] data, int dataLen, byte[] recvBuf, int[] recvLen, int commMode, int cmd) {
            return -1;
        }

        @Override
        public int felicaSendApduCustomer(int cmd, byte[] data, int dataLen, byte[] recvBuf, int[] recvLen) {
            return -1;
        }
    }

    /**
     * The terminal's identification: serial number, versions and the contactless field setting.
     */
    class Terminal extends IDevice.Stub {
        @Override
        public String getSerialNumber() {
            return serialNumber;
        }

        @Override
        public int cancelOperation() {
            return 0;
        }

        @Override
        public String getHardwareVersion() {
            return "V1.0";
        }

        @Override
        public String getSecureFirmwareVersion() {
            return "SECURE-V1.0.0-00000000000000";
        }

        @Override
        public String getCustomerSN() {
            return serialNumber.substring(serialNumber.length() - 8);
        }

        @Override
        public Map getEMVKernelNameVersion() {
            return new LinkedHashMap<>();
        }

        @Override
        public Map getSystemModulesVersion() {
            return new LinkedHashMap<>();
        }

        @Override
        public int setNfcFieldIntensity(int mode, int level) {
            return 0;
        }
    }
}
