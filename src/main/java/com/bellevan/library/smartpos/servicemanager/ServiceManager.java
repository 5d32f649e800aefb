package com.bellevan.library.smartpos.servicemanager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

import com.bellevan.apiservice.aidl.IServiceManager;
import com.bellevan.apiservice.aidl.IServiceManagerF100;
import com.bellevan.library.smartpos.util.LogUtil;

/**
 * Binds the smartpos service once per process and hands its service manager to the library's
 * modules (Emv, KeyManager, NfcReader, Printer...). On the F100 the service answers with the F100
 * manager.
 */
public class ServiceManager {
    private static final String TAG = "ServiceManager";
    public static final String SERVICE_PACKAGE = "com.bellevan.apiservice";
    public static final String SERVICE_ACTION = "com.bellevan.apiservice.SERVICE_MANAGER";

    /** Device model 1 is the F100; 0 every other (F200) model. */
    public static final int MODEL_F200 = 0;
    public static final int MODEL_F100 = 1;

    private static IServiceManager serviceManager;
    private static IServiceManagerF100 serviceManagerF100;

    private static final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (getDeviceModel() == MODEL_F100) {
                serviceManagerF100 = IServiceManagerF100.Stub.asInterface(service);
            } else {
                serviceManager = IServiceManager.Stub.asInterface(service);
            }
            LogUtil.d(TAG, "service connected");
            if (pendingCallback != null) {
                pendingCallback.onSuccess();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceManager = null;
            serviceManagerF100 = null;
        }
    };

    private static OnServiceConnectCallback pendingCallback;

    /**
     * Binds the service; the callback hears onSuccess once it is connected, or onFail(-1) when
     * there is no such service.
     */
    public static void bindPosServer(Context context, OnServiceConnectCallback callback) {
        pendingCallback = callback;
        if (checkServiceManager(context)) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        Intent intent = new Intent(SERVICE_ACTION);
        intent.setPackage(SERVICE_PACKAGE);
        boolean bound = context.getApplicationContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);
        if (!bound && callback != null) {
            callback.onFail(-1);
        }
    }

    /**
     * 1 on the F100 (Build.MODEL names it), else 0.
     */
    public static int getDeviceModel() {
        String model = Build.MODEL;
        if (model != null && model.toUpperCase().contains("F100")) {
            return MODEL_F100;
        }
        return MODEL_F200;
    }

    /**
     * The service manager once bound, else null.
     */
    public static IServiceManager getServiceManager(Context context) {
        return serviceManager;
    }

    public static IServiceManagerF100 getServiceManagerF100(Context context) {
        return serviceManagerF100;
    }

    /**
     * Whether the manager of this model is bound.
     */
    public static boolean checkServiceManager(Context context) {
        if (getDeviceModel() == MODEL_F100) {
            return serviceManagerF100 != null;
        }
        return serviceManager != null;
    }
}
