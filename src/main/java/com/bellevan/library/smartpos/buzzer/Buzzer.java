/*
 * Client wrapper for the buzzer service. getInstance hands out one shared instance, but only while
 * ServiceManager reports the service manager bound. Each method fetches the IBuzzer binder anew
 * through service() before calling it. Methods never throw: a missing manager maps to -536674303,
 * a RemoteException to -536674302, and otherwise the service's own int code is returned.
 */
package com.bellevan.library.smartpos.buzzer;

import android.content.Context;
import android.os.RemoteException;

import com.bellevan.apiservice.aidl.IServiceManager;
import com.bellevan.apiservice.aidl.buzzer.IBuzzer;
import com.bellevan.library.smartpos.servicemanager.ServiceManager;

/**
 * Buzzer. -536674303 means the service is not there and
 * -536674302 that the call to it failed.
 */
public class Buzzer {
    /**
     * Created once under the class lock; it keeps the Context from the first successful
     * getInstance call.
     */
    private static Buzzer instance;
    private final Context context;

    private Buzzer(Context context) {
        this.context = context;
    }

    /**
     * null while the service is not bound.
     */
    public static Buzzer getInstance(Context context) {
        // The bound check runs on every call, so this can return null even after the instance
        // exists; the instance itself is kept.
        synchronized (Buzzer.class) {
            if (!ServiceManager.checkServiceManager(context)) {
                return null;
            }
            if (instance == null) {
                instance = new Buzzer(context);
            }
            return instance;
        }
    }

    /**
     * Looked up on every call rather than cached, so a rebound service is picked up; gives null
     * when ServiceManager has no manager.
     */
    private IBuzzer service() throws RemoteException {
        IServiceManager sm = ServiceManager.getServiceManager(context);
        return sm == null ? null : IBuzzer.Stub.asInterface(sm.getBuzzer());
    }

    public int enableBuzzer(int enable) {
        try {
            IBuzzer service = service();
            return service == null ? -536674303 : service.enableBuzzer(enable);
        } catch (RemoteException e) {
            e.printStackTrace();
            // The stack trace is printed and the exception is turned into a code; it never reaches
            // the caller.
            return -536674302;
        }
    }

    public int setBuzzerFrequency(int frequency) {
        try {
            IBuzzer service = service();
            return service == null ? -536674303 : service.setBuzzerFrequency(frequency);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -536674302;
        }
    }

    public int beep(int mode, int duration, int interval, int count) {
        try {
            IBuzzer service = service();
            return service == null ? -536674303 : service.beep(mode, duration, interval, count);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -536674302;
        }
    }
}
