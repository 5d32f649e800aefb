/*
 * Turns the three raw service calls each reader supplies into ChipCommander's operations. It
 * catches RemoteException, so callers see null, or nothing for power off, instead of an exception.
 */
package com.alnolix.lar.bc.apos.chip;

import android.os.RemoteException;

import com.brirara.apiservice.aidl.data.ApduResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * APDUs to one reader of the device service (contact, contactless or SAM): its calls, logged under the commander's
 * own name; a failed service call answers null.
 */
abstract class ReaderCommander extends ChipCommander {
    /**
     * Named after the runtime subclass, for example ICCCommander, so the log shows which reader
     * failed.
     */
    private final Logger log = LoggerFactory.getLogger(getClass().getSimpleName());

    abstract ApduResponse exchangeApdu(byte[] capdu) throws RemoteException;

    abstract byte[] powerUp() throws RemoteException;

    abstract void powerDown() throws RemoteException;

    @Override
    public byte[] command(byte[] capdu) {
        try {
            // build turns the service's ApduResponse into the bytes returned.
            return build(exchangeApdu(capdu));
        } catch (RemoteException e) {
            log.error("command: ", e);
            return null;
        }
    }

    @Override
    public byte[] powerOn() {
        try {
            return powerUp();
        } catch (RemoteException e) {
            log.error("powerOn: ", e);
            return null;
        }
    }

    @Override
    public void powerOff() {
        try {
            powerDown();
        } catch (RemoteException e) {
            log.error("powerOff: ", e);
        }
    }

    @Override
    public void stop() {
        // Stopping a reader means powering it off; a failure there is only logged.
        powerOff();
    }
}
