/*
 * Commander for the contact card reader: a single shared instance whose calls each fetch the IC
 * reader from DeviceHelper afresh. ReaderCommander adds the error handling and builds the
 * response.
 */
package com.alnolix.lar.bc.apos.chip;

import android.os.RemoteException;

import com.alnolix.lar.apos.DeviceHelper;
import com.brirara.apiservice.aidl.data.ApduResponse;

/**
 * APDUs to the contact card slot, through the device service's UICCpuReader. A failed service call answers null.
 */
public class ICCCommander extends ReaderCommander {
    /**
     * Created when the class loads and shared by every caller.
     */
    private static final ICCCommander INSTANCE = new ICCCommander();

    public static ICCCommander getInstance() {
        return INSTANCE;
    }

    @Override
    ApduResponse exchangeApdu(byte[] capdu) throws RemoteException {
        return DeviceHelper.me().getICReader().exchangeApdu(capdu);
    }

    @Override
    byte[] powerUp() throws RemoteException {
        return DeviceHelper.me().getICReader().powerUp();
    }

    @Override
    void powerDown() throws RemoteException {
        DeviceHelper.me().getICReader().powerDown();
    }
}
