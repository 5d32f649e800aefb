package com.alnolix.lar.bc.apos.chip;

import android.os.RemoteException;

import com.alnolix.lar.apos.DeviceHelper;
import com.brirara.apiservice.aidl.icreader.UPSamReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * APDUs to the SAM slot, through the device service's UPSamReader. A failed service call answers null.
 */
public class SAMCommander extends ChipCommander {
    private static final Logger LOG = LoggerFactory.getLogger("SAMCommander");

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

    private UPSamReader reader() {
        return DeviceHelper.me().getPSamReader(slot);
    }

    @Override
    public byte[] command(byte[] capdu) {
        try {
            return build(reader().exchangeApdu(capdu));
        } catch (RemoteException e) {
            LOG.error("command: ", e);
            return null;
        }
    }

    @Override
    public byte[] powerOn() {
        try {
            return reader().powerUp();
        } catch (RemoteException e) {
            LOG.error("powerOn: ", e);
            return null;
        }
    }

    @Override
    public void powerOff() {
        try {
            reader().powerDown();
        } catch (RemoteException e) {
            LOG.error("powerOff: ", e);
        }
    }

    @Override
    public void stop() {
        powerOff();
    }
}
