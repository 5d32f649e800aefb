/*
 * Binds an optional extension service alongside the standard uSDK device service and reports the
 * outcome to a single static listener. bind stores the standard service and the listener. It then
 * either reports success at once when the installed uSDK is too old, or starts a bind whose
 * connection callback fills vDeviceService. All state is static, so each bind replaces what every
 * caller sees, and getVDeviceService stays null until the connection arrives.
 */
package com.brirara.apiservice.extension;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.brirara.apiservice.aidl.UDeviceService;
import com.brirara.apiservice.extension.aidl.VDeviceService;
import com.brirara.apiservice.extension.util.PackageTool;

/**
 * uSDK Extended Service
 */
public class DeviceServiceExtend {
    public static final String USDK_SERVICE_PACKAGE = "com.brirara.apiservice";
    public static final int USDK_PCI_VERSION_CODE = 1000;
    public static final int USDK_EXTEND_VERSION_CODE = 36;

    /**
     * This holds the most recent listener passed to bind, and both notify methods read it.
     */
    private static ServiceBindListener originListener;
    private static UDeviceService deviceService;
    private static VDeviceService vDeviceService;

    private static final String USDK_EXTENSION_SERVICE_ACTION = "com.brirara.apiservice.extension";
    private static final String TAG = "DeviceServiceExtend";

    public interface ServiceBindListener {
        void onSuccess();

        void onFail();
    }

    /**
     * This is a single shared connection object, and unbind must pass this same instance that
     * bindService received.
     */
    private static ServiceConnection extendServiceConn = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "/// onServiceConnected | bind extended Device Service successfully");
            vDeviceService = VDeviceService.Stub.asInterface(service);
            notifyBindSuccess();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // A lost connection is reported through onFail, so a listener can receive onFail after
            // an earlier onSuccess.
            vDeviceService = null;
            notifyBindFail();
        }
    };

    /**
     * 绑定扩展服务并获取各模块的实现方法
     *
     * @param context
     * @param service
     * @param listener
     */
    public static void bind(Context context, UDeviceService service, ServiceBindListener listener) {
        Log.d(TAG, "/// bind");
        if (service == null) {
            throw new NullPointerException("UDeviceService is null");
        }
        if (listener == null) {
            throw new NullPointerException("ServiceBindListener is null");
        }
        deviceService = service;
        originListener = listener;

        // 扩展服务不适配不处理
        int vc = PackageTool.getUSDKVersionCode(context);
        if (vc < USDK_EXTEND_VERSION_CODE) {
            notifyBindSuccess();
            return;
        }

        Intent intent = new Intent();
        intent.setAction(USDK_EXTENSION_SERVICE_ACTION);
        intent.setPackage(USDK_SERVICE_PACKAGE);

        // A false return means binding never started, so no connection callback will follow and
        // the failure has to be reported here.
        boolean bindRret = context.bindService(intent, extendServiceConn,
                Context.BIND_AUTO_CREATE);
        if (!bindRret) {
            notifyBindFail();
        }
    }

    private static void notifyBindSuccess() {
        ServiceBindListener listener = originListener;
        if (listener != null) {
            // The field is copied first because the lock needs a non-null object. The re-check
            // inside calls whichever listener is current at that moment, and the lock serialises
            // callbacks on the same listener.
            synchronized (listener) {
                if (originListener != null) {
                    originListener.onSuccess();
                }
            }
        }
    }

    private static void notifyBindFail() {
        ServiceBindListener listener = originListener;
        if (listener != null) {
            synchronized (listener) {
                if (originListener != null) {
                    originListener.onFail();
                }
            }
        }
    }

    public static void unbind(Context context) {
        Log.d(TAG, "/// unbind");
        // 扩展服务不适配不处理
        int vc = PackageTool.getUSDKVersionCode(context);
        if (vc < USDK_EXTEND_VERSION_CODE) {
            return;
        }

        context.unbindService(extendServiceConn);
    }

    /**
     * 获取uSDK 标准服务
     */
    public static UDeviceService getDeviceService() {
        return deviceService;
    }

    /* ****************************************************************************
        Functions Extend
    * ****************************************************************************/
    public static VDeviceService getVDeviceService() {
        return vDeviceService;
    }
}
