/*
 * Commander for the contactless reader: a single shared instance whose calls each fetch the RF
 * reader from DeviceHelper afresh. ReaderCommander adds the error handling and builds the
 * response.
 */
package com.alnolix.lar.bc.apos.chip;

import android.os.RemoteException;

import com.alnolix.lar.apos.DeviceHelper;
import com.brirara.apiservice.aidl.data.ApduResponse;

/**
 * APDUs to the contactless reader, through the device service's URFReader. A failed service call answers null.
 */
public class RFCommander extends ReaderCommander {
    /**
     * Created when the class loads and shared by every caller.
     */
    private static final RFCommander INSTANCE = new RFCommander();

    public static RFCommander getInstance() {
        return INSTANCE;
    }

    @Override
    ApduResponse exchangeApdu(byte[] capdu) throws RemoteException {
        return DeviceHelper.me().getRFReader().exchangeApdu(capdu);
    }

    @Override
    byte[] powerUp() throws RemoteException {
        return DeviceHelper.me().getRFReader().powerUp();
    }

    @Override
    void powerDown() throws RemoteException {
        DeviceHelper.me().getRFReader().powerDown();
    }
}
