/*
 * Client wrapper for the device information service, built the same way as the other singletons.
 * getInstance returns the shared instance only while the service manager is bound, and each call
 * resolves the IDevice binder fresh through service(). The int methods map a missing service to
 * -536674303 and a RemoteException to -536674302, so callers check results instead of catching.
 * getCustomerSN alone lets RemoteException reach the caller.
 */
package com.bellevan.library.smartpos.device;

import android.content.Context;
import android.os.RemoteException;

import com.bellevan.apiservice.aidl.IServiceManager;
import com.bellevan.apiservice.aidl.device.IDevice;
import com.bellevan.library.smartpos.servicemanager.ServiceManager;

import java.util.Map;

/**
 * Terminal identity and versions, the NFC field and cancelling the running operation. The String
 * and Map getters give null when the service is not there or fails.
 */
public class Device {
    /**
     * Shared across the process and set once under the class lock; the Context from the first
     * successful call is kept.
     */
    private static Device instance;
    private final Context context;

    private Device(Context context) {
        this.context = context;
    }

    /**
     * null while the service is not bound.
     */
    public static Device getInstance(Context context) {
        synchronized (Device.class) {
            // Checked on every call, so a caller can get null here even after the instance was
            // created.
            if (!ServiceManager.checkServiceManager(context)) {
                return null;
            }
            if (instance == null) {
                instance = new Device(context);
            }
            return instance;
        }
    }

    /**
     * Resolved on every call rather than cached, so a reconnected service is used; gives null when
     * ServiceManager returns no manager.
     */
    private IDevice service() throws RemoteException {
        IServiceManager sm = ServiceManager.getServiceManager(context);
        return sm == null ? null : IDevice.Stub.asInterface(sm.getDevice());
    }

    public String getHardwareVersion() {
        try {
            IDevice service = service();
            return service == null ? null : service.getHardwareVersion();
        } catch (RemoteException e) {
            e.printStackTrace();
            // A null here can mean either a missing service or a failed call; the two cases are
            // not told apart.
            return null;
        }
    }

    public String getSecureFirmwareVersion() {
        try {
            IDevice service = service();
            return service == null ? null : service.getSecureFirmwareVersion();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The caller handles a failed remote call.
     */
    public String getCustomerSN() throws RemoteException {
        // Returns null when the manager is missing. A RemoteException from the lookup or from the
        // call itself propagates unchanged.
        IDevice service = service();
        return service == null ? null : service.getCustomerSN();
    }

    /**
     * Kernel name to version.
     */
    public Map getEMVKernelNameVersion() {
        try {
            IDevice service = service();
            // A raw Map, exactly as the service returns it; entry types are not checked here.
            return service == null ? null : service.getEMVKernelNameVersion();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    public Map getSystemModulesVersion() {
        try {
            IDevice service = service();
            // Same null-on-failure rule as the String getters; the raw Map is handed on unchanged.
            return service == null ? null : service.getSystemModulesVersion();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    public int setNfcFieldIntensity(int mode, int level) {
        try {
            IDevice service = service();
            // mode and level reach the service without any range check.
            return service == null ? -536674303 : service.setNfcFieldIntensity(mode, level);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -536674302;
        }
    }

    public int cancelOperation() {
        try {
            IDevice service = service();
            // Returns the service's status, or one of the two local failure codes.
            return service == null ? -536674303 : service.cancelOperation();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -536674302;
        }
    }
}
