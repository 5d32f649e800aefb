/*
 * Gives lazily created, shared access to terminal services through the application context.
 * getPrintManager asks that context for the cloudpos_printer service and wraps the returned binder
 * as an AidlPrinter proxy. It yields null when the service is absent or is not a binder.
 */
package br.com.alvonia.easylayer.printer;

import android.content.Context;
import android.os.IBinder;

import com.obtatec.cloudpos.aidl.printer.AidlPrinter;

/**
 * Access to the terminal's device services; the printer is the system service the terminal
 * publishes under {@link #PRINTER_SERVICE}.
 */
public class DeviceServiceManager {
    public static final String PRINTER_SERVICE = "cloudpos_printer";

    private static DeviceServiceManager instance;
    private final Context context;

    private DeviceServiceManager(Context context) {
        // The application context is kept so the singleton does not hold the Activity that first
        // called getInstance.
        this.context = context.getApplicationContext();
    }

    public static synchronized DeviceServiceManager getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceServiceManager(context);
        }
        return instance;
    }

    /** The printer service, or null when the terminal has none. */
    public AidlPrinter getPrintManager() {
        Object servico = context.getSystemService(PRINTER_SERVICE);
        return servico instanceof IBinder ? AidlPrinter.Stub.asInterface((IBinder) servico) : null;
    }
}
