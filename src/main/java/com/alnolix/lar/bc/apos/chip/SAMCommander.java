/*
 * Commander for the SAM readers: one instance per slot number, each sending its calls through
 * DeviceHelper to the SAM reader of its own slot.
 */
package com.alnolix.lar.bc.apos.chip;

import android.os.RemoteException;

import com.alnolix.lar.apos.DeviceHelper;
import com.brirara.apiservice.aidl.data.ApduResponse;

/**
 * APDUs to the SAM slot, through the device service's UPSamReader. A failed service call answers null.
 */
public class SAMCommander extends ReaderCommander {
    /**
     * Cache of instances by slot. Because getInstance is synchronized, two threads that ask for a
     * new slot at the same time get the same object.
     */
    private static final java.util.Map<Integer, SAMCommander> INSTANCES = new java.util.HashMap<>();
    private final int slot;

    private SAMCommander(int slot) {
        this.slot = slot;
    }

    /** The commander of SAM slot (zero-based). */
    public static synchronized SAMCommander getInstance(int slot) {
        SAMCommander c = INSTANCES.get(slot);
        if (c == null) {
            c = new SAMCommander(slot);
            INSTANCES.put(slot, c);
        }
        return c;
    }

    @Override
    ApduResponse exchangeApdu(byte[] capdu) throws RemoteException {
        // The reader is looked up by slot on every call, not kept.
        return DeviceHelper.me().getPSamReader(slot).exchangeApdu(capdu);
    }

    @Override
    byte[] powerUp() throws RemoteException {
        return DeviceHelper.me().getPSamReader(slot).powerUp();
    }

    @Override
    void powerDown() throws RemoteException {
        DeviceHelper.me().getPSamReader(slot).powerDown();
    }
}
