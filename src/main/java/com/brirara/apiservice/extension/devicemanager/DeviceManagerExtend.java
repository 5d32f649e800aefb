/*
 * Reads the terminal's TUSN through one of two generations of the device service. The constructor
 * reads the installed service's version code, checks that the needed bindings exist, and binds a U
 * manager plus a V manager when the V service is present. getTUSN picks the interface from that
 * stored version code on each call.
 */
package com.brirara.apiservice.extension.devicemanager;

import android.content.Context;
import android.os.RemoteException;

import com.brirara.apiservice.extension.DeviceServiceExtend;
import com.brirara.apiservice.extension.aidl.device.TusnData;
import com.brirara.apiservice.extension.aidl.device.UDeviceManager;
import com.brirara.apiservice.extension.aidl.device.VDeviceManager;
import com.brirara.apiservice.extension.util.PackageTool;

public class DeviceManagerExtend {
    private static final String TAG = "[Pinpad-Extend]";
    private Context context;
    private int usdkVersionCode;
    private UDeviceManager deviceManagerAll;
    private VDeviceManager vDeviceManager;


    public DeviceManagerExtend(Context context) throws RemoteException {
        // This is set first because the check below calls usdkIsPCIVersion, which reads it.
        usdkVersionCode = PackageTool.getUSDKVersionCode(context);
        // The base service is always required, while the V service is required only on PCI-level
        // installs, so a pre-PCI install without it still constructs.
        if (DeviceServiceExtend.getDeviceService() == null ||
                (usdkIsPCIVersion() && DeviceServiceExtend.getVDeviceService() == null)) {
            throw new NullPointerException("Please initialize first");
        }
        this.context = context;

        deviceManagerAll = UDeviceManager.Stub.asInterface(DeviceServiceExtend.getDeviceService().getDeviceManager());
        if (DeviceServiceExtend.getVDeviceService() != null) {
            vDeviceManager = VDeviceManager.Stub.asInterface(DeviceServiceExtend.getVDeviceService().getDeviceManager());
        }
    }

    public TusnData getTUSN(int mode, byte[] extraData) throws RemoteException {
        if (usdkIsPCIVersion()) {
            return vDeviceManager.getTUSN(mode, extraData);
        } else {
            // On older installs the base result is a different TusnData type, so its fields are
            // copied into this package's TusnData.
            com.brirara.apiservice.aidl.device.TusnData tusnData =
                    deviceManagerAll.getTUSN(mode, extraData);
            TusnData tusn = new TusnData();
            // A missing result yields an empty TusnData rather than null.
            if (tusnData != null) {
                tusn.setTerminalType(tusnData.getTerminalType());
                tusn.setTusn(tusnData.getTusn());
                tusn.setMac(tusnData.getMac());
            }
            return tusn;
        }
    }

    private boolean usdkIsPCIVersion() {
        // The comparison is inclusive, so a version code equal to the threshold counts as PCI.
        if (usdkVersionCode >= DeviceServiceExtend.USDK_PCI_VERSION_CODE) {
            return true;
        }
        return false;
    }
}
