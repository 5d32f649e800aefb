package com.alnolix.lar.bc.apos.chip;

import android.os.RemoteException;

import com.alnolix.lar.apos.DeviceHelper;
import com.brirara.apiservice.aidl.rfreader.URFReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * APDUs to the contactless reader, through the device service's URFReader. A failed service call answers null.
 */
public class RFCommander extends ChipCommander {
    private static final Logger LOG = LoggerFactory.getLogger("RFCommander");

    private static final RFCommander INSTANCE = new RFCommander();

    public static RFCommander getInstance() {
        return INSTANCE;
    }

    private URFReader reader() {
        return DeviceHelper.me().getRFReader();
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
