/*
 * Holds one shared handle to each POS-server module, including EMV, key management, card readers,
 * LED, buzzer and clock. bindService connects to the POS server. On success it fetches every
 * module through its getter and sets bound last, so because bound is volatile, a thread that sees
 * isBound return true also sees the module fields. Each getter can also create its module on
 * demand through that module's getInstance on the application context, so MagCard and PPCompImpl
 * can ask for a module at any time. PPCompImpl polls isBound after its constructor calls
 * bindService.
 */
package br.com.talrezo.gpos720;

import com.bellevan.library.smartpos.buzzer.Buzzer;
import com.bellevan.library.smartpos.device.Device;
import com.bellevan.library.smartpos.emv.Emv;
import com.bellevan.library.smartpos.icreader.IcReader;
import com.bellevan.library.smartpos.keymanager.KeyManager;
import com.bellevan.library.smartpos.led.Led;
import com.bellevan.library.smartpos.magreader.MagReader;
import com.bellevan.library.smartpos.nfcreader.NfcReader;
import com.bellevan.library.smartpos.pin.PinSeting;
import com.bellevan.library.smartpos.posSystem.PosSystem;
import com.bellevan.library.smartpos.psamreader.PsamReader;
import com.bellevan.library.smartpos.rtc.RTC;
import com.bellevan.library.smartpos.servicemanager.OnServiceConnectCallback;
import com.bellevan.library.smartpos.servicemanager.ServiceManager;

public class SvrHelper {
    /**
     * Created on the first getInstance call under a class lock.
     */
    private static SvrHelper instance;

    /**
     * Written by the bind callback and polled from other threads, hence volatile. It is false
     * until onSuccess runs and is set back to false on failure.
     */
    private volatile boolean bound;

    private Emv emv = null;
    private KeyManager key = null;
    private IcReader icReader = null;
    private NfcReader nfcReader = null;
    private MagReader magReader = null;
    private PsamReader psamReader = null;
    private PinSeting pinSetting = null;
    private Device device = null;
    private PosSystem posSystem = null;
    private Led led = null;
    private Buzzer buzzer = null;
    private RTC rtc = null;

    private SvrHelper() {}

    public static SvrHelper getInstance() {
        if (instance == null) {
            synchronized (SvrHelper.class) {
                if (instance == null) {
                    instance = new SvrHelper();
                }
            }
        }
        return instance;
    }

    public void bindService() {
        ServiceManager.bindPosServer(Content.getAppContext(), new OnServiceConnectCallback() {
            @Override
            public void onSuccess() {
                // Every getter is called so that all modules exist before bound becomes true; each
                // getter also assigns its own field.
                emv = getEmv();
                key = getKey();
                icReader = getIcReader();
                nfcReader = getNfcReader();
                magReader = getMagReader();
                psamReader = getPSamReader();
                pinSetting = getPinSetting();
                device = getDevice();
                posSystem = getPosSystem();
                led = getLed();
                buzzer = getBuzzer();
                rtc = getRTC();
                bound = true;
            }

            @Override
            public void onFail(int error) {
                // A failed bind changes only the flag; any modules already created stay in their
                // fields.
                bound = false;
            }
        });
    }

    /**
     * Lazy pattern shared by the getters below: the field is null until the first call and is then
     * reused.
     */
    public Emv getEmv() {
        if (emv == null) {
            emv = Emv.getInstance(Content.getAppContext());
        }
        return emv;
    }

    public KeyManager getKey() {
        if (key == null) {
            key = KeyManager.getInstance(Content.getAppContext());
        }
        return key;
    }

    public IcReader getIcReader() {
        if (icReader == null) {
            icReader = IcReader.getInstance(Content.getAppContext());
        }
        return icReader;
    }

    public NfcReader getNfcReader() {
        if (nfcReader == null) {
            nfcReader = NfcReader.getInstance(Content.getAppContext());
        }
        return nfcReader;
    }

    public MagReader getMagReader() {
        if (magReader == null) {
            magReader = MagReader.getInstance(Content.getAppContext());
        }
        return magReader;
    }

    public PsamReader getPSamReader() {
        if (psamReader == null) {
            psamReader = PsamReader.getInstance(Content.getAppContext());
        }
        return psamReader;
    }

    public PinSeting getPinSetting() {
        if (pinSetting == null) {
            // The key manager and the EMV handle are created first, and the PinSeting is then
            // built around the EMV handle.
            getKey();
            Emv emv = getEmv();
            pinSetting = new PinSeting(Content.getAppContext(), emv);
        }
        return pinSetting;
    }

    public Device getDevice() {
        if (device == null) {
            device = Device.getInstance(Content.getAppContext());
        }
        return device;
    }

    public PosSystem getPosSystem() {
        if (posSystem == null) {
            posSystem = PosSystem.getInstance(Content.getAppContext());
        }
        return posSystem;
    }

    public Led getLed() {
        if (led == null) {
            led = Led.getInstance(Content.getAppContext());
        }
        return led;
    }

    public Buzzer getBuzzer() {
        if (buzzer == null) {
            buzzer = Buzzer.getInstance(Content.getAppContext());
        }
        return buzzer;
    }

    public RTC getRTC() {
        if (rtc == null) {
            rtc = RTC.getInstance(Content.getAppContext());
        }
        return rtc;
    }

    public void cancelOperation() {
        // getDevice creates the device on demand, so cancelling also works before the bind
        // callback has run.
        if (getDevice() != null) {
            device.cancelOperation();
        }
    }

    public boolean isBound() {
        return bound;
    }
}
