/*
 * Lets a caller stage what the cardholder does (apresentaCartao, digitaSenha, falhaLeitura,
 * retiraCartao), and the binders handed out read that shared volatile state on their own threads.
 * searchCard polls every 20 ms until a card, a read error or a chip already in the slot appears,
 * then fills the kernel's tag map from that card, so a search must come before startEMV. The
 * transaction thread stops at each callback and goes on only once responseEvent queues an answer,
 * whose tags (9F06, 8A) pick the application and the online result. stopEMV or halt clears the
 * running thread, and the waiting step then ends the transaction.
 */
package stubs.devices;

import static stubs.pinpad.CartaoChip.hex;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.brirara.apiservice.aidl.UDeviceService;
import com.brirara.apiservice.aidl.beeper.UBeeper;
import com.brirara.apiservice.aidl.data.ApduResponse;
import com.brirara.apiservice.aidl.data.BytesValue;
import com.brirara.apiservice.aidl.data.IntValue;
import com.brirara.apiservice.aidl.data.StringValue;
import com.brirara.apiservice.aidl.device.DeviceInfo;
import com.brirara.apiservice.aidl.device.UDeviceManager;
import com.brirara.apiservice.aidl.emv.CAPublicKey;
import com.brirara.apiservice.aidl.emv.CVMMethod;
import com.brirara.apiservice.aidl.emv.CandidateAID;
import com.brirara.apiservice.aidl.emv.CardRecord;
import com.brirara.apiservice.aidl.emv.EMVEventHandler;
import com.brirara.apiservice.aidl.emv.FinalData;
import com.brirara.apiservice.aidl.emv.RecoverCert;
import com.brirara.apiservice.aidl.emv.SearchCardListener;
import com.brirara.apiservice.aidl.emv.TransData;
import com.brirara.apiservice.aidl.emv.UEMV;
import com.brirara.apiservice.aidl.icreader.UICCpuReader;
import com.brirara.apiservice.aidl.led.ULed;
import com.brirara.apiservice.aidl.paramfile.UParamFile;
import com.brirara.apiservice.aidl.pinpad.DESMode;
import com.brirara.apiservice.aidl.pinpad.KAPId;
import com.brirara.apiservice.aidl.pinpad.KeyCfg;
import com.brirara.apiservice.aidl.pinpad.KeyHandle;
import com.brirara.apiservice.aidl.pinpad.OfflinePinVerify;
import com.brirara.apiservice.aidl.pinpad.OnPinEntryListener;
import com.brirara.apiservice.aidl.pinpad.PinPublicKey;
import com.brirara.apiservice.aidl.pinpad.PinVerifyResult;
import com.brirara.apiservice.aidl.pinpad.UPinpad;
import com.brirara.apiservice.aidl.rfreader.URFReader;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import stubs.pinpad.BlocoPin;

/**
 * Stand-in for the APOS terminal's device service ("com.brirara.apiservice"), the system service behind the
 * lar.bc pinpad library: device information and key areas, a key-map parameter file, the card search
 * (magnetic, contact, contactless; a chip card left in the slot is found again by the next search that takes
 * contact cards), an EMV kernel that runs a transaction with the card it is given and asks
 * the application at each step, the PIN pad (the cardholder types the PIN it is given; the PIN block is
 * ISO format 0 under the key in the slot, with a KSN counter), the contact card slot, LEDs and buzzer. Not
 * the vendor's code; it answers as the device would so the library's jobs run.
 */
public class AposDeviceService extends UDeviceService.Stub {

    public enum Tipo { MAGNETICO, CHIP, SEM_CONTATO }

    /** A card the cardholder presents. */
    public static class Cartao {
        public Tipo tipo = Tipo.MAGNETICO;
        public String pan = "5500000000000004";
        public String nome = "CLIENTE TESTE";
        /** YYMMDD. */
        public String validade = "301231";
        public String aid = "A0000000041010";
        public String rotulo = "MASTERCARD";
        public String codigoServico = "201";
        /** A second application on the chip, or null. */
        public String aid2;
        public String rotulo2;
    }

    /** Key slots of the PIN pad, key id to its 3DES key. */
    public final Map<Integer, byte[]> chaves = new HashMap<>();
    /** The key map the terminal keeps as its "KEYMAPPER" parameter file. */
    public final Map<String, String> mapaChaves = new HashMap<>();
    /** What the buzzer and LEDs were told, in order ("beep 100", "led 1 on"...). */
    public final List<String> eventos = new ArrayList<>();

    private volatile Cartao cartao;
    private volatile boolean cartaoNoSlot;
    /** The holder takes the chip card out once the terminal powers it down (the terminal asks for it then). */
    public volatile boolean retiraAoDesligar;
    /** The chip card in the slot. */
    private volatile Cartao inserido;
    private volatile int erroLeitura;
    private volatile String senha;

    private final Kernel kernel = new Kernel();
    private final Pinpad pinpad = new Pinpad();
    private final ContactSlot slot = new ContactSlot();

    /**
     * The terminal's extended (PCI) device service, which the system binds for the action
     * "com.brirara.apiservice.extension": its device manager answers the TUSN; it has no extended pinpad.
     */
    public final com.brirara.apiservice.extension.aidl.VDeviceService.Stub extensao =
            new com.brirara.apiservice.extension.aidl.VDeviceService.Stub() {
        @Override
        public IBinder getDeviceManager() {
            return new com.brirara.apiservice.extension.aidl.device.VDeviceManager.Stub() {
                @Override
                public com.brirara.apiservice.extension.aidl.device.TusnData getTUSN(int mode, byte[] extraData) {
                    com.brirara.apiservice.extension.aidl.device.TusnData t =
                            new com.brirara.apiservice.extension.aidl.device.TusnData();
                    t.setTerminalType(8);
                    t.setTusn("A8000001");
                    return t;
                }
            };
        }

        @Override
        public IBinder getPinpad(KAPId kapId, int keySystem, String deviceName) {
            return null;
        }
    };

    public AposDeviceService() {
        for (int id = 10; id <= 12; id++) {
            byte[] k = new byte[16];
            Arrays.fill(k, (byte) id);
            chaves.put(id, k);
        }
        mapaChaves.put("DUKPT_3DES_PIN", "10;11;12");
        mapaChaves.put("DUKPT_3DES_BLOCK", "10;11;12");
    }

    /** Presents a card to the next card search. */
    public void apresentaCartao(Cartao c) {
        cartao = c;
    }

    /** The cardholder takes the chip card out of the slot. */
    public void retiraCartao() {
        cartaoNoSlot = false;
    }

    /** Makes the next card search fail with the reader's error code. */
    public void falhaLeitura(int codigo) {
        erroLeitura = codigo;
    }

    /** The PIN the cardholder will type; null cancels the entry. */
    public void digitaSenha(String s) {
        senha = s;
    }

    @Override
    public void register(Bundle param, IBinder client) {
    }

    @Override
    public void unregister(Bundle param) {
    }

    @Override
    public void debugLog(Bundle logSwitch) {
    }

    @Override
    public IBinder getDeviceManager() {
        return new DeviceManager();
    }

    @Override
    public IBinder getEMV() {
        return kernel;
    }

    @Override
    public IBinder getPinpad(KAPId kapId, int keySystem, String deviceName) {
        return pinpad;
    }

    @Override
    public IBinder getICReader(int cardType, Bundle param) {
        return slot;
    }

    @Override
    public IBinder getRFReader(Bundle param) {
        return new RfField();
    }

    @Override
    public IBinder getLed(Bundle param) {
        return new ULed.Stub() {
            @Override
            public boolean turnOn(int led) {
                eventos.add("led " + led + " on");
                return true;
            }

            @Override
            public boolean turnOff(int led) {
                eventos.add("led " + led + " off");
                return true;
            }
        };
    }

    @Override
    public IBinder getBeeper() {
        return new UBeeper.Stub() {
            @Override
            public void startBeep(int msec) {
                eventos.add("beep " + msec);
            }
        };
    }

    @Override
    public IBinder getParamFile(String moduleName, String fileName) {
        return new UParamFile.Stub() {
            @Override
            public boolean isExists() {
                return "KEYMAPPER".equals(moduleName) && !mapaChaves.isEmpty();
            }

            @Override
            public String getString(String key, String defValue) {
                String v = mapaChaves.get(key);
                return v != null ? v : defValue;
            }
        };
    }

    // Modules this terminal has that the library does not use.
    @Override public IBinder getSerialPort(String deviceName) { return null; }
    @Override public IBinder getPrinter() { return null; }
    @Override public IBinder getMagReader() { return null; }
    @Override public IBinder getIndustryMagReader() { return null; }
    @Override public IBinder getScanner(int cameraId) { return null; }
    @Override public IBinder getSystemStatistics() { return null; }
    @Override public IBinder getSystem() { return null; }
    @Override public IBinder getTMS() { return null; }
    @Override public IBinder getAlgorithm() { return null; }
    @Override public IBinder getMifareManager(Bundle param) { return null; }
    @Override public IBinder getCashBox() { return null; }
    @Override public IBinder getDigled() { return null; }
    @Override public IBinder getEthernet() { return null; }
    @Override public IBinder getExScanner(int type, Bundle param) { return null; }
    @Override public IBinder getLKITool() { return null; }
    @Override public IBinder getInnerScanner() { return null; }
    @Override public IBinder getSignPanel(Bundle param) { return null; }
    @Override public IBinder getFelicaReader(Bundle param) { return null; }
    @Override public IBinder getFiscal(Bundle param) { return null; }
    @Override public IBinder getDock(Bundle param) { return null; }
    @Override public IBinder getResetFactory() { return null; }
    @Override public IBinder getVectorPrinter() { return null; }
    @Override public IBinder getDecodeEngine() { return null; }
    @Override public IBinder getOnGuard(Bundle param) { return null; }
    @Override public IBinder getModule(String moduleName, Bundle param) { return null; }

    /** The bytes of a hex string; an odd length is padded with F. */
    private static byte[] bytes(String s) {
        return hex(s.length() % 2 != 0 ? s + "F" : s);
    }

    private class DeviceManager extends UDeviceManager.Stub {
        @Override
        public DeviceInfo getDeviceInfo() {
            DeviceInfo info = new DeviceInfo();
            info.setModel("APOS A8");
            info.setSerialNo("A8000001");
            info.setBuildNumber("7.1.0");
            info.setFirmwareVersion("1.0.0");
            info.setMode(1);
            return info;
        }

        @Override
        public List<KAPId> getAppKapIdList() {
            List<KAPId> kaps = new ArrayList<>();
            kaps.add(new KAPId(0, 0));
            return kaps;
        }

        @Override
        public Bundle getSystemModulesVersion(List<String> moduleNames) {
            Bundle b = new Bundle();
            b.putString("EMVKernel", "4.3.0");
            return b;
        }

        /** The terminal's TUSN (serial number, no MAC), the call the service extension adds to this manager. */
        private final com.brirara.apiservice.extension.aidl.device.UDeviceManager.Stub tusn =
                new com.brirara.apiservice.extension.aidl.device.UDeviceManager.Stub() {
            @Override
            public com.brirara.apiservice.aidl.device.TusnData getTUSN(int mode, byte[] extraData) {
                com.brirara.apiservice.aidl.device.TusnData t = new com.brirara.apiservice.aidl.device.TusnData();
                t.setTerminalType(8);
                t.setTusn("A8000001");
                return t;
            }
        };

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return super.onTransact(code, data, reply, flags) || tusn.onTransact(code, data, reply, flags);
        }
    }

    private class ContactSlot extends UICCpuReader.Stub {
        @Override
        public boolean isCardIn() {
            return cartaoNoSlot;
        }

        @Override
        public byte[] powerUp() {
            return cartaoNoSlot ? bytes("3B6800000073C84013009000") : null;
        }

        @Override
        public boolean powerDown() {
            if (retiraAoDesligar) {
                cartaoNoSlot = false;
            }
            return true;
        }

        @Override
        public ApduResponse exchangeApdu(byte[] apdu) {
            ApduResponse r = new ApduResponse();
            r.setAPDURet(cartaoNoSlot ? 0 : -1);
            r.setSW1((byte) 0x6D);
            r.setSW2((byte) 0x00);
            return r;
        }
    }

    private static class RfField extends URFReader.Stub {
        @Override
        public byte[] powerUp() {
            return null;
        }

        @Override
        public boolean powerDown() {
            return true;
        }

        @Override
        public ApduResponse exchangeApdu(byte[] apdu) {
            return null;
        }
    }

    /** The PIN pad: DUKPT-style KSN per key, PIN block ISO format 0 enciphered under the slot's key. */
    private class Pinpad extends UPinpad.Stub {
        private final Map<Integer, Integer> contadores = new HashMap<>();
        private volatile OnPinEntryListener entrada;

        /** The calls the service extension adds to this pinpad: its TUSN; C6 key loading is refused (null). */
        private final com.brirara.apiservice.extension.aidl.pinpad.UPinpad.Stub extensao =
                new com.brirara.apiservice.extension.aidl.pinpad.UPinpad.Stub() {
            @Override
            public com.brirara.apiservice.aidl.pinpad.TusnData getTUSN(int mode, byte[] extraData) {
                com.brirara.apiservice.aidl.pinpad.TusnData t = new com.brirara.apiservice.aidl.pinpad.TusnData();
                t.setTerminalType(8);
                t.setTusn("A8000001");
                return t;
            }

            @Override
            public byte[] loadEncKeyC6(int method, KeyHandle algoHandle, KeyHandle keyHandle, KeyCfg keyCfg,
                                       byte[] initialVector) {
                return null;
            }
        };

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return super.onTransact(code, data, reply, flags) || extensao.onTransact(code, data, reply, flags);
        }

        @Override public boolean open() { return true; }
        @Override public boolean close() { return true; }
        @Override public int getLastError() { return 0; }
        @Override public void setKeyAlgorithm(char algorithm) { }

        @Override
        public boolean getKapMode(IntValue mode) {
            mode.setData(1);
            return true;
        }

        @Override
        public boolean isKeyExist(int keyId) {
            return chaves.containsKey(keyId);
        }

        @Override
        public boolean loadEncKey(int keyType, int mkId, int wkId, byte[] key, byte[] checkValue) {
            byte[] clear = des(chaves.get(mkId), Cipher.DECRYPT_MODE, key);
            if (clear == null) {
                return false;
            }
            chaves.put(wkId, clear);
            return true;
        }

        @Override
        public boolean increaseDukptKsn(int keyId) {
            contadores.merge(keyId, 1, Integer::sum);
            return true;
        }

        @Override
        public byte[] getDukptCurKsn(int keyId) {
            return bytes(String.format("FFFF%08X%08X", keyId, contadores.getOrDefault(keyId, 0)));
        }

        @Override
        public byte[] encryptMagTrack(int mode, int keyId, byte[] trkData) {
            return des(chaves.get(keyId), Cipher.ENCRYPT_MODE, trkData);
        }

        @Override
        public byte[] calculateDes(int keyId, DESMode desMode, byte[] iv, byte[] data) {
            return des(chaves.get(keyId), Cipher.ENCRYPT_MODE, data);
        }

        @Override
        public byte[] calcKCV(int keyId) {
            byte[] kcv = des(chaves.get(keyId), Cipher.ENCRYPT_MODE, new byte[8]);
            return kcv == null ? null : Arrays.copyOf(kcv, 3);
        }

        @Override
        public void startPinEntry(int keyId, Bundle param, OnPinEntryListener listener) {
            entrada = listener;
            final byte[] pan = param.getByteArray("panBlock");
            new Thread(() -> digita(listener, keyId, pan)).start();
        }

        @Override
        public void startOfflinePinEntry(Bundle param, OnPinEntryListener listener) {
            entrada = listener;
            new Thread(() -> digita(listener, -1, null)).start();
        }

        private void digita(OnPinEntryListener listener, int keyId, byte[] pan) {
            try {
                String s = senha;
                if (s == null) {
                    listener.onCancel();
                    return;
                }
                for (int i = 1; i <= s.length(); i++) {
                    listener.onInput(i, '*');
                    if (entrada != listener) {
                        return;
                    }
                }
                if (keyId < 0) {
                    listener.onConfirm(null, false);
                    return;
                }
                // ISO 9564 format 0 with the 12 PAN digits before the check digit (zeros without a PAN).
                byte[] bloco = BlocoPin.formato0Pan(s, pan == null ? "" : hex(pan));
                byte[] cifrado = des(chaves.get(keyId), Cipher.ENCRYPT_MODE, bloco);
                listener.onConfirm(hex(cifrado).getBytes(StandardCharsets.US_ASCII), false);
            } catch (RemoteException e) {
                // the application went away
            }
        }

        @Override
        public void cancelPinEntry(int mode) {
            entrada = null;
        }

        @Override
        public boolean verifyOfflinePin(OfflinePinVerify offlinePinVerify, PinPublicKey pinPublicKey, PinVerifyResult pinVerifyResult) {
            return true;
        }

        @Override
        public boolean setPinEntryExtraConfig(Bundle config) {
            return true;
        }

        @Override public int allocTmpKeySlot(KeyHandle keyHandle) { return -1; }
        @Override public int deriveUkptKey(char mode, KeyHandle keyHandle, Bundle deriveData, KeyCfg keyCfg, KeyHandle newKeyHandle, BytesValue ksn) { return -1; }
        @Override public byte[] encryptMagTrackByKeyHandle(byte paddingFlags, KeyHandle keyHandle, byte[] trkData) { return null; }
        @Override public int freeTmpKeySlot(KeyHandle keyHandle) { return -1; }
    }

    private static byte[] des(byte[] key, int mode, byte[] data) {
        if (key == null || data == null || data.length % 8 != 0) {
            return null;
        }
        try {
            byte[] k24 = new byte[24];
            System.arraycopy(key, 0, k24, 0, 16);
            System.arraycopy(key, 0, k24, 16, 8);
            Cipher c = Cipher.getInstance("DESede/ECB/NoPadding");
            c.init(mode, new SecretKeySpec(k24, "DESede"));
            return c.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The EMV kernel. A search waits for the card presented; a transaction goes init, application
     * selection, final selection, records, (contact) cardholder verification and online request, end,
     * waiting at each step for the application's response.
     */
    private class Kernel extends UEMV.Stub {
        private final Map<String, String> tags = new HashMap<>();
        private final List<String> aids = new ArrayList<>();
        private final LinkedBlockingQueue<String> respostas = new LinkedBlockingQueue<>();
        private volatile boolean buscando;
        private volatile Thread transacao;
        private volatile String[] segundaAplicacao;

        @Override
        public void getKernelVersion(StringValue version) {
            version.setData("EMV_4.3.1.0&EntryPoint_1.2&PayPass_v3.1&VISA_V2.2");
        }

        @Override
        public void searchCard(Bundle param, int timeout, SearchCardListener listener) {
            buscando = true;
            new Thread(() -> {
                try {
                    long fim = System.currentTimeMillis() + timeout * 1000L;
                    boolean contato = param.getBoolean("supportICCard");
                    while (buscando && cartao == null && erroLeitura == 0 && !(contato && cartaoNoSlot)) {
                        if (timeout > 0 && System.currentTimeMillis() > fim) {
                            buscando = false;
                            listener.onTimeout();
                            return;
                        }
                        Thread.sleep(20);
                    }
                    if (!buscando) {
                        return;
                    }
                    buscando = false;
                    if (erroLeitura != 0) {
                        int e = erroLeitura;
                        erroLeitura = 0;
                        listener.onError(e, "read error");
                        return;
                    }
                    Cartao c = cartao != null ? cartao : inserido;
                    cartao = null;
                    preparaTags(c);
                    segundaAplicacao = c.aid2 == null ? null : new String[]{c.aid2, c.rotulo2};
                    if (c.tipo == Tipo.MAGNETICO && param.getBoolean("supportMagCard")) {
                        Bundle t = new Bundle();
                        String d = c.validade.substring(0, 4);
                        t.putString("TRACK1", "B" + c.pan + "^" + c.nome + "^" + d + c.codigoServico + "00000");
                        t.putString("TRACK2", c.pan + "=" + d + c.codigoServico + "00000");
                        t.putString("TRACK3", "");
                        t.putString("PAN", c.pan);
                        t.putString("SERVICE_CODE", c.codigoServico);
                        listener.onCardSwiped(t);
                    } else if (c.tipo == Tipo.CHIP && contato) {
                        inserido = c;
                        cartaoNoSlot = true;
                        listener.onCardInsert();
                    } else if (c.tipo == Tipo.SEM_CONTATO && param.getBoolean("supportRFCard")) {
                        listener.onCardPass(2);
                    } else {
                        listener.onError(2, "card not supported by this search");
                    }
                } catch (RemoteException | InterruptedException e) {
                    // search over
                }
            }).start();
        }

        private void preparaTags(Cartao c) {
            synchronized (tags) {
                tags.put("4F", c.aid);
                tags.put("84", c.aid);
                tags.put("50", hex(c.rotulo.getBytes(StandardCharsets.US_ASCII)));
                tags.put("5A", c.pan + (c.pan.length() % 2 == 0 ? "" : "F"));
                tags.put("57", c.pan + "D" + c.validade.substring(0, 4) + c.codigoServico + "00000" + (c.pan.length() % 2 == 0 ? "F" : ""));
                tags.put("5F20", hex(c.nome.getBytes(StandardCharsets.US_ASCII)));
                tags.put("5F24", c.validade);
                tags.put("5F28", "0076");
                tags.put("5F30", "0" + c.codigoServico);
                tags.put("5F34", "00");
                tags.put("82", "3900");
                tags.put("95", "0000000000");
                tags.put("9B", "E800");
                tags.put("9F26", hex(Arrays.copyOf(c.pan.getBytes(StandardCharsets.US_ASCII), 8)));
                tags.put("9F27", "80");
                tags.put("9F36", "0001");
                tags.put("9F34", c.tipo == Tipo.CHIP ? "420300" : "3F0000");
                tags.put("9F10", "0110A00000000000");
            }
        }

        @Override
        public void stopSearch() {
            buscando = false;
        }

        @Override
        public void startEMV(Bundle param, EMVEventHandler handler) {
            respostas.clear();
            Thread t = new Thread(() -> executa(handler));
            transacao = t;
            t.start();
        }

        /** Result of a transaction stopped by the application (EMV_RESULT_STOP). */
        static final int RESULTADO_INTERROMPIDA = 0xEE07;

        /**
         * Waits for the application's response; a transaction stopped meanwhile ends, as the kernel ends
         * every transaction, with onEndProcess.
         */
        private boolean aguarda(Thread t, EMVEventHandler handler) throws InterruptedException, RemoteException {
            while (transacao == t) {
                if (respostas.poll(50, TimeUnit.MILLISECONDS) != null) {
                    return true;
                }
            }
            handler.onEndProcess(RESULTADO_INTERROMPIDA, new TransData());
            return false;
        }

        private void executa(EMVEventHandler handler) {
            Thread t = Thread.currentThread();
            try {
                boolean contato = cartaoNoSlot;
                String aid = getTLV("4F");
                handler.onInitEMV();
                CandidateAID candidato = new CandidateAID();
                candidato.setAID(bytes(aid));
                candidato.setAppLabel(bytes(getTLV("50")));
                synchronized (tags) {
                    tags.remove("9F06");
                }
                candidato.setAPN(new byte[0]);
                candidato.setAPID((byte) 1);
                List<CandidateAID> lista = new ArrayList<>();
                lista.add(candidato);
                if (segundaAplicacao != null) {
                    CandidateAID outro = new CandidateAID();
                    outro.setAID(bytes(segundaAplicacao[0]));
                    outro.setAppLabel(segundaAplicacao[1].getBytes(StandardCharsets.US_ASCII));
                    outro.setAPN(new byte[0]);
                    outro.setAPID((byte) 2);
                    lista.add(outro);
                }
                handler.onAppSelect(false, lista);
                if (!aguarda(t, handler)) {
                    return;
                }
                // The application chosen (9F06 of the response) is the one the transaction goes on with.
                if (!getTLV("9F06").isEmpty()) {
                    aid = getTLV("9F06");
                    synchronized (tags) {
                        tags.put("4F", aid);
                        tags.put("84", aid);
                    }
                }
                FinalData fd = new FinalData();
                fd.setAID(bytes(aid));
                fd.setKernelID((byte) (contato ? 0 : aid.startsWith("A000000004") ? 2 : 3));
                handler.onFinalSelect(fd);
                if (!aguarda(t, handler)) {
                    return;
                }
                byte fluxo = (byte) (contato ? 1 : aid.startsWith("A000000004") ? 49 : 33);
                CardRecord rec = new CardRecord();
                rec.setFlowType(fluxo);
                rec.setAID(bytes(aid));
                rec.setPan(bytes(getTLV("5A")));
                rec.setExpiry(bytes(getTLV("5F24")));
                rec.setPubKIndex((byte) 0x05);
                handler.onReadRecord(rec);
                if (!aguarda(t, handler)) {
                    return;
                }
                TransData td = new TransData();
                td.setFlowType(fluxo);
                td.setPAN(bytes(getTLV("5A")));
                td.setExpiry(bytes(getTLV("5F24")));
                td.setCID((byte) 0x80);
                td.setACType((byte) 2); // ARQC: the card asks to go online
                if (contato) {
                    Parcel p = Parcel.obtain();
                    p.writeByte((byte) 2);
                    p.writeByte((byte) 3);
                    p.writeByte((byte) 0);
                    p.writeByteArray(new byte[0]);
                    p.setDataPosition(0);
                    CVMMethod cvm = CVMMethod.CREATOR.createFromParcel(p);
                    p.recycle();
                    handler.onCardHolderVerify(cvm);
                    if (!aguarda(t, handler)) {
                        return;
                    }
                    handler.onOnlineProcess(td);
                    if (!aguarda(t, handler)) {
                        return;
                    }
                    // The host's answer (8A) decides: "00" approves (TC, AC type 1), anything else declines (AAC, 0).
                    boolean aprovada = "3030".equals(getTLV("8A")) || "00".equals(getTLV("8A"));
                    td.setACType((byte) (aprovada ? 1 : 0));
                    td.setCID((byte) (aprovada ? 0x40 : 0x00));
                    synchronized (tags) {
                        tags.put("9F27", aprovada ? "40" : "00");
                    }
                }
                handler.onEndProcess(0, td);
            } catch (RemoteException | InterruptedException e) {
                // transaction over
            }
        }

        @Override
        public void stopEMV() {
            transacao = null;
        }

        @Override
        public void halt() {
            transacao = null;
        }

        @Override
        public void respondCard() {
        }

        @Override
        public int responseEvent(String response) {
            if (response != null) {
                setTLVList(0, response);
            }
            respostas.add(response == null ? "" : response);
            return 0;
        }

        @Override
        public String getTLV(String tag) {
            synchronized (tags) {
                String v = tags.get(tag.toUpperCase());
                return v == null ? "" : v;
            }
        }

        @Override
        public int setTLV(int kernelId, String tag, String value) {
            synchronized (tags) {
                if (value == null) {
                    tags.remove(tag);
                } else {
                    tags.put(tag, value);
                }
            }
            return 0;
        }

        /** Reads BER-TLV objects (tag, length, value) into the kernel's data. */
        @Override
        public int setTLVList(int kernelId, String tlvList) {
            byte[] d = bytes(tlvList);
            int i = 0;
            while (i < d.length) {
                int inicio = i;
                if ((d[i++] & 0x1F) == 0x1F) {
                    while (i < d.length && (d[i] & 0x80) != 0) {
                        i++;
                    }
                    i++;
                }
                if (i >= d.length) {
                    return -1;
                }
                String tag = hex(Arrays.copyOfRange(d, inicio, i));
                int n = d[i++] & 0xFF;
                if (n > 0x80) {
                    int bytesTamanho = n & 0x7F;
                    n = 0;
                    for (int k = 0; k < bytesTamanho && i < d.length; k++) {
                        n = (n << 8) | (d[i++] & 0xFF);
                    }
                }
                if (i + n > d.length) {
                    return -1;
                }
                setTLV(kernelId, tag, hex(Arrays.copyOfRange(d, i, i + n)));
                i += n;
            }
            return 0;
        }

        @Override
        public int setDOL(int type, String dol) {
            return 0;
        }

        @Override
        public boolean manageAID(int action, String aid, boolean partialSelect) {
            if (action == 3) {
                aids.clear();
            }
            return true;
        }

        @Override
        public boolean manageAIDEx(int action, String aid, boolean partialSelect, int kernelId) {
            if (action == 1) {
                aids.add(aid);
            }
            return true;
        }

        @Override
        public boolean manageRecCert(int action, RecoverCert cert) {
            return true;
        }

        @Override
        public int setCAPubKey(CAPublicKey key) {
            return key.getMod() != null && key.getMod().length > 0 ? 0 : -1;
        }

        @Override
        public int preProcess(String tlvList, BytesValue recvData) {
            recvData.setData(new byte[0]);
            return 0;
        }
    }
}
