/*
 * Sets up the simulated terminal for Robolectric tests by writing through Robolectric's shadows of
 * the running application: maker and model go into Build through ShadowBuild, USB devices go onto
 * the shadowed UsbManager, and a printer service object goes onto the application's base context.
 * preparar reads system properties and decides which of the other three methods to call, and each
 * of those can also be called directly from a test. The application must already exist when these
 * run, and the code under test must read Build, the USB device list or the printer service only
 * after them.
 */
package com.taldalio.pegasus.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.hardware.usb.IUsbSerialReader;

import br.com.alvonia.easylayer.printer.DeviceServiceManager;

import com.obtatec.cloudpos.aidl.printer.AidlPrinter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The terminal the app runs on, for the device plugins: its maker and model (Build, which the
 * plugins and libraries read), the USB devices plugged into it and the printer service it
 * publishes. Called before {@link Host#start()}, since the SAT plugins look for their devices when
 * they are registered.
 */
public final class Terminal {

    /** The SAT read through the native library dllsatjava (a known VID:PID of SatInitializer). */
    public static final int SAT_VID = 2843, SAT_PID = 272;
    /** The S@T iD, a USB CDC serial device. */
    public static final int SATID_VID = 0x1D6B, SATID_PID = 0x0104;

    private Terminal() {
    }

    /**
     * The terminal a run of the start describes with system properties: -Dterminal.modelo="maker
     * model" (e.g. "Alvonia SK-210", "Altania MiniPDV M10"), -Dterminal.sat=true (both SAT devices
     * plugged in), -Dterminal.impressora=true (the printer service published).
     */
    public static void preparar() {
        String modelo = System.getProperty("terminal.modelo");
        // The value is split at the first space only, so "Maker Model X" gives maker "Maker" and
        // model "Model X"; a value with no space, or no property at all, leaves Build as it was.
        if (modelo != null && modelo.contains(" ")) {
            int espaco = modelo.indexOf(' ');
            modelo(modelo.substring(0, espaco), modelo.substring(espaco + 1));
        }
        // Boolean.getBoolean is true only when the property is set to "true", ignoring case, so an
        // absent property or any other value skips the step.
        if (Boolean.getBoolean("terminal.sat")) {
            conectarSats();
        }
        if (Boolean.getBoolean("terminal.impressora")) {
            servicoImpressora();
        }
    }

    /**
     * Sets what Build.MANUFACTURER and Build.MODEL report, through Robolectric's ShadowBuild, for
     * any code that reads them after this call.
     */
    public static void modelo(String fabricante, String modelo) {
        ShadowBuild.setManufacturer(fabricante);
        ShadowBuild.setModel(modelo);
    }

    /** Plugs in a USB device (no permission yet: the app asks for it). */
    public static UsbDevice conectarUsb(String nome, int vid, int pid) {
        // Builds the device through UsbDevice's hidden constructor: name, vendor and product IDs,
        // three further ints (2, 0, 0), maker, product name, version, an empty configuration
        // array, a serial reader and five boolean flags. This list of parameter types must match a
        // constructor of the SDK level Robolectric runs exactly, or callConstructor throws at run
        // time.
        UsbDevice device = ReflectionHelpers.callConstructor(UsbDevice.class,
                ClassParameter.from(String.class, nome),
                ClassParameter.from(int.class, vid),
                ClassParameter.from(int.class, pid),
                ClassParameter.from(int.class, 2),
                ClassParameter.from(int.class, 0),
                ClassParameter.from(int.class, 0),
                ClassParameter.from(String.class, "maker"),
                ClassParameter.from(String.class, nome),
                ClassParameter.from(String.class, "1.0"),
                ClassParameter.from(UsbConfiguration[].class, new UsbConfiguration[0]),
                ClassParameter.from(IUsbSerialReader.class, new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        // The serial the device reports is its path name, so devices plugged in
                        // under different names also have different serials.
                        return nome;
                    }
                }),
                ClassParameter.from(boolean.class, false),
                ClassParameter.from(boolean.class, false),
                ClassParameter.from(boolean.class, false),
                ClassParameter.from(boolean.class, false),
                ClassParameter.from(boolean.class, false));
        // Added with hasPermission false, so the device shows in the device list but has no
        // permission until requestPermission grants it, which UsbSistema does.
        UsbManager manager = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        shadowOf(manager).addOrUpdateUsbDevice(device, false);
        return device;
    }

    /** Both SAT devices, plugged in. */
    public static void conectarSats() {
        // The two devices use different bus paths, so their names and serials differ.
        conectarUsb("/dev/bus/usb/001/002", SAT_VID, SAT_PID);
        conectarUsb("/dev/bus/usb/001/003", SATID_VID, SATID_PID);
    }

    /** Publishes the printer service stand-in under the name the easylayer library looks up. */
    public static AidlPrinter.Servico servicoImpressora() {
        // Each call registers a new object on the application's base context under
        // DeviceServiceManager.PRINTER_SERVICE, replacing any earlier one, so getSystemService on
        // that context returns it. The same instance is returned here, so a test can inspect what
        // the code under test did with it.
        AidlPrinter.Servico servico = new AidlPrinter.Servico();
        Application app = RuntimeEnvironment.getApplication();
        ShadowContextImpl contexto = Shadow.extract(app.getBaseContext());
        contexto.setSystemService(DeviceServiceManager.PRINTER_SERVICE, servico);
        return servico;
    }
}
