package com.alnolix.lar.bc.apos.chip;

import android.os.RemoteException;

import com.alnolix.lar.apos.DeviceHelper;
import com.brirara.apiservice.aidl.icreader.UICCpuReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * APDUs to the contact card slot, through the device service's UICCpuReader. A failed service call answers null.
 */
public class ICCCommander extends ChipCommander {
    private static final Logger LOG = LoggerFactory.getLogger("ICCCommander");

    private static final ICCCommander INSTANCE = new ICCCommander();

    public static ICCCommander getInstance() {
        return INSTANCE;
    }

    private UICCpuReader reader() {
        return DeviceHelper.me().getICReader();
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
