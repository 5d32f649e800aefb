/*
 * Finds SAT USB devices on Android and hands an opened device to the native library. init loads
 * the library, registers a permission-response receiver and an attach receiver, then requests
 * permission for the first attached device whose vendor and product ids are in the known table.
 * Attach broadcasts lead to the same requestPermission call. When permission is granted, the
 * response receiver opens the device, claims its interfaces and passes the file descriptor to
 * Sat.pushDeviceDescriptor.
 */
package br.com.altania.sat;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.util.Log;

import java.util.Arrays;
import java.util.Map;

/**
 * Helper class to manage the device connection.
 *
 * {@link SatInitializer} requests permission for the first known device
 * found. {@link #init(Context)} must be called before the use of any other
 * function.
 */
public class SatInitializer {
    private static final String TAG =
            SatInitializer.class.getName(); // Log TAG
    /**
     * Custom action for the permission broadcast. requestPermission sends it and init filters on
     * it, so both must use this same string.
     */
    private static final String USB_PERMISSION =
            "br.com.altania.sat.SatInitializer.USB_PERMISSION";
    private static final String USB_ATTACHED = "android.hardware.usb.action.USB_DEVICE_ATTACHED";
    /**
     * Vendor and product id pairs, written in decimal. Logs print them in hex, so 1317 and 42150
     * appear as 0x0525:0xa4a6.
     */
    private static final Tuple[] KOWN_DEVICES_VID_PID =
            new Tuple[] {new Tuple(12263, 1),
                    new Tuple(1317, 42150),
                    new Tuple(1317, 42151),
                    new Tuple(2843, 272),
                    new Tuple(2843, 265),
                    new Tuple(2843, 264)};

    private static class Tuple {
        int fst;
        int snd;

        Tuple(int fst, int snd) {
            this.fst = fst;
            this.snd = snd;
        }

        /**
         * Value equality on both ids lets List.contains in isKnownDevice match a freshly built
         * Tuple against the table.
         */
        public boolean equals(Object fromObj) {
            Tuple from = (Tuple) fromObj;
            if (from == null)
                return false;
            if (fst == from.fst && snd == from.snd)
                return true;
            else
                return false;
        }
    }

    /**
     * Check if it's a known device
     */
    private static boolean isKnownDevice(UsbDevice device) {
        int vendorId = device.getVendorId();
        int productId = device.getProductId();

        // Check if it's a known device based in VID:PID
        Tuple dev = new Tuple(vendorId, productId);
        // contains walks the table calling Tuple.equals, so a device with ids 2843 and 264 matches
        // the last entry.
        if (Arrays.asList(KOWN_DEVICES_VID_PID).contains(dev))
            return true;

        return false;
    }

    private static void requestPermission(Context context, UsbManager manager, UsbDevice device) {
        Log.i(TAG, String.format("Requesting permission for device: 0x%04x:0x%04x", device.getVendorId(), device.getProductId()));

        // On API 34 and up the flags also allow an implicit intent. API 31 to 33 must state
        // mutability, and FLAG_MUTABLE lets the system add the device and grant extras. API 30 and
        // below uses no flag.
        int flag = 0;
        if (Build.VERSION.SDK_INT >= 34) {
            flag = PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_ALLOW_UNSAFE_IMPLICIT_INTENT;
        } else if (Build.VERSION.SDK_INT > 30) {
            flag = PendingIntent.FLAG_MUTABLE;
        } else {
            flag = 0;
        }

        Intent intent = new Intent(SatInitializer.USB_PERMISSION);
        // On API 34 and up the intent is limited to this app's package, which pairs with the
        // unexported receiver registered in init.
        if (Build.VERSION.SDK_INT >= 34) {
            intent.setPackage(context.getPackageName());
        }
        PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intent, flag);
        manager.requestPermission(device, pIntent);
    }

    private static void sendDeviceToLib(UsbManager mManager, UsbDevice device) {
        // openDevice returns null when the device cannot be opened, and then nothing is pushed.
        UsbDeviceConnection usbConnection = mManager.openDevice(device);

        if (usbConnection == null) {
            Log.i(TAG, String.format("Unable to open connection to device: 0x%04x:0x%04x",
                    device.getVendorId(), device.getProductId()));
            return;
        }

        // Every interface is claimed with force, which detaches any kernel driver. On the first
        // failure the method returns before handing the descriptor to native code.
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            boolean force = true;
            if (!usbConnection.claimInterface(device.getInterface(i), force)) {
                Log.e(TAG, "Failed to claim interface " + i);
                return;
            }
        }

        Sat.pushDeviceDescriptor(usbConnection.getFileDescriptor());
    }

    // Callbacks for Android/Java initialization

    private static final BroadcastReceiver satUsbPermissionResponse = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i(TAG, "Handling permission response: " + action);

            // Locks on this receiver object, so overlapping broadcasts are handled one at a time.
            synchronized (this) {
                UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                UsbManager mManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);

                if (device == null) {
                    Log.e(TAG, "Failed to get device from intent");
                    return;
                }

                // The grant flag defaults to false, so a missing extra is treated as denied.
                if (!intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                    Log.i(TAG, String.format("Permission denied for device: 0x%04x:0x%04x",
                            device.getVendorId(), device.getProductId()));
                    return;
                }

                sendDeviceToLib(mManager, device);
            }
        }
    };

    private static final BroadcastReceiver satUsbConnected = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i(TAG, "Handling device connected: " + action);

            synchronized (this) {
                UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                UsbManager mManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);

                Log.i(TAG, String.format("Device: 0x%04x:0x%04x",
                                device.getVendorId(), device.getProductId()));

                // Unknown attached devices are logged and ignored. Known ones get the same
                // permission request as at startup.
                if (!isKnownDevice(device)) {
                    Log.i(TAG, String.format("Skiping device: 0x%04x:0x%04x",
                                      device.getVendorId(), device.getProductId()));
                    return;
                }

                requestPermission(context, mManager, device);
            }
        }
    };

    public static void init(Context context) {
        Log.i(TAG, "Initalizing SAT library");

        try {
            // A load failure is logged and rethrown, so the caller sees the UnsatisfiedLinkError
            // and no receivers are registered.
            System.loadLibrary("dllsatjava");
            Log.i(TAG, "Loaded native library!");
        } catch (UnsatisfiedLinkError exception) {
            Log.e(TAG, "Failed to load native library!" + exception);
            throw exception;
        }

        IntentFilter satUsbPermissionResponseFilter = new IntentFilter(SatInitializer.USB_PERMISSION);
        IntentFilter satUsbConnectedFilter = new IntentFilter(SatInitializer.USB_ATTACHED);
        // Receivers are registered before any permission request so the response broadcast is not
        // missed. API 34 and up needs an explicit export flag, and both receivers are kept
        // unexported.
        if (Build.VERSION.SDK_INT >= 34) {
            context.registerReceiver(satUsbPermissionResponse, satUsbPermissionResponseFilter, context.RECEIVER_NOT_EXPORTED);
            context.registerReceiver(satUsbConnected, satUsbConnectedFilter, context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(satUsbPermissionResponse, satUsbPermissionResponseFilter);
            context.registerReceiver(satUsbConnected, satUsbConnectedFilter);
        }

        UsbManager mManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        // Map iteration order decides which known device is chosen when several are attached,
        // because the loop returns after the first request.
        for (Map.Entry<String, UsbDevice> device : mManager.getDeviceList().entrySet()) {
            if (!isKnownDevice(device.getValue())) {
                Log.i(TAG, String.format("Skiping device: 0x%04x:0x%04x",
                                device.getValue().getVendorId(), device.getValue().getProductId()));
                continue;
            }
            requestPermission(context, mManager, device.getValue());

            // Only process one device
            return;
        }

        // Info msg that no device was found
        Log.i(TAG, "No valid device found at initialization");
    }
}
