/*
 * Plays the beep through DeviceHelper's beeper; success and failed only choose its length.
 */
package com.alnolix.lar.bc.apos;

import android.os.RemoteException;

import com.alnolix.lar.apos.DeviceHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Beeps at the end of a contactless read, when enabled ("clss-beep"): one short beep on success, a long one
 * on failure.
 */
class APOSBeepController {
    private static final Logger LOG = LoggerFactory.getLogger("APOSBeepController");
    private static final int SHORT_MS = 100;
    private static final int LONG_MS = 500;

    private final boolean enabled;

    APOSBeepController(boolean enabled) {
        this.enabled = enabled;
    }

    private void beep(int ms) {
        // When disabled, no service call is made at all.
        if (!enabled) {
            return;
        }
        try {
            // A RemoteException is logged here and not passed on to the caller.
            DeviceHelper.me().getBeeper().startBeep(ms);
        } catch (RemoteException e) {
            LOG.error("beep: ", e);
        }
    }

    void success() {
        beep(SHORT_MS);
    }

    void failed() {
        beep(LONG_MS);
    }
}
