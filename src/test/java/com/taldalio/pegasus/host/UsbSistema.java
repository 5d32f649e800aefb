/*
 * Replaces Robolectric's UsbManager.requestPermission so that every request is granted before the
 * call returns. The device is first marked as permitted on the shadow, and then the caller's
 * PendingIntent is sent with the device and a granted flag.
 */
package com.taldalio.pegasus.host;

import android.app.PendingIntent;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbManager;

/**
 * The system's side of a USB permission request, which Robolectric leaves out: the user accepts
 * the permission dialog, and the system sends the app's PendingIntent with the device and the
 * grant, as Android does.
 */
@Implements(UsbManager.class)
public class UsbSistema extends ShadowUsbManager {

    @Implementation
    protected void requestPermission(UsbDevice device, PendingIntent pi) {
        // Granted before the intent is sent, so a receiver that checks hasPermission when the
        // intent arrives already sees true.
        grantPermission(device);
        Intent resposta = new Intent()
                .putExtra(UsbManager.EXTRA_DEVICE, device)
                .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true);
        try {
            // If the PendingIntent was cancelled, the exception is swallowed: the device keeps its
            // grant, but no one is notified.
            pi.send(RuntimeEnvironment.getApplication(), 0, resposta);
        } catch (PendingIntent.CanceledException ignored) {
        }
    }
}
