/*
 * Base class for sending APDUs to a card through a chosen reader. The static getters return the
 * shared commander for the contact reader, the contactless reader or a SAM slot. Subclasses send
 * commands and pass the service's ApduResponse to build, which turns it into the response bytes
 * and records the return code that getStatus reports.
 */
package com.alnolix.lar.bc.apos.chip;

import com.alnolix.lar.larlib.BytesUtil;
import com.brirara.apiservice.aidl.data.ApduResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ChipCommander {
    private static final Logger LOG =
            LoggerFactory.getLogger("ChipCommander");
    /**
     * Set only by build; a null response leaves the value from the previous exchange.
     */
    int status = 0;

    public static ChipCommander getICC() {
        return ICCCommander.getInstance();
    }

    public static ChipCommander getRF() {
        return RFCommander.getInstance();
    }

    public static ChipCommander getSAM(int moduleId) {
        // moduleId is one-based, so SAM module 1 maps to instance 0.
        return SAMCommander.getInstance(moduleId - 1);
    }

    /**
     * Returns the data followed by SW1 and SW2, or just the two status bytes when there is no
     * data, for example data 6F..., 90 00 gives 6F...9000.
     */
    protected byte[] build(ApduResponse apduResponse) {
        if (apduResponse == null)
            return null;

        status = apduResponse.getAPDURet();
        LOG.trace("build#response.getAPDURet() = {}", Integer.toHexString(status));
        if (apduResponse.getData() == null) {
            return new byte[]{
                    apduResponse.getSW1(),
                    apduResponse.getSW2()};
        }
        return BytesUtil.merge(apduResponse.getData(),
                new byte[]{
                        apduResponse.getSW1(),
                        apduResponse.getSW2()});
    }

    public int getStatus() {
        return status;
    }

    public abstract byte[] command(byte[] capdu);

    public abstract byte[] powerOn();

    public abstract void powerOff();

    public abstract void stop();
}
