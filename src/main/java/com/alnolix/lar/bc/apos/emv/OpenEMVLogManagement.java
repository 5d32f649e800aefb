/*
 * Asks the EMV service to write its kernel version into a StringValue and logs it at info level. A
 * RemoteException from the service goes on to the caller.
 */
package com.alnolix.lar.bc.apos.emv;

import android.os.RemoteException;

import com.brirara.apiservice.aidl.data.StringValue;
import com.brirara.apiservice.aidl.emv.UEMV;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Notes in the log which EMV kernel runs, before each EMV transaction starts. */
public class OpenEMVLogManagement {
    private static final Logger LOG = LoggerFactory.getLogger("OpenEMVLogManagement");

    public static void execute(UEMV emv) throws RemoteException {
        StringValue version = new StringValue();
        emv.getKernelVersion(version);
        LOG.info("EMV kernel: {}", version);
    }
}
