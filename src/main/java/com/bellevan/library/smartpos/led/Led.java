package com.bellevan.library.smartpos.led;

import android.content.Context;
import android.os.RemoteException;

import com.bellevan.apiservice.aidl.IServiceManager;
import com.bellevan.apiservice.aidl.led.ILed;
import com.bellevan.library.smartpos.servicemanager.ServiceManager;

/**
 * Contactless status LEDs. -536674303 means the service is not there and
 * -536674302 that the call to it failed.
 */
public class Led {
    private static Led instance;
    private final Context context;

    private Led(Context context) {
        this.context = context;
    }

    /**
     * null while the service is not bound.
     */
    public static Led getInstance(Context context) {
        synchronized (Led.class) {
            if (!ServiceManager.checkServiceManager(context)) {
                return null;
            }
            if (instance == null) {
                instance = new Led(context);
            }
            return instance;
        }
    }

    private ILed service() throws RemoteException {
        IServiceManager sm = ServiceManager.getServiceManager(context);
        return sm == null ? null : ILed.Stub.asInterface(sm.getLed());
    }

    public int ledStatus(boolean red, boolean green, boolean yellow, boolean blue) {
        try {
            ILed service = service();
            return service == null ? -536674303 : service.ledStatus(red, green, yellow, blue);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -536674302;
        }
    }
}
