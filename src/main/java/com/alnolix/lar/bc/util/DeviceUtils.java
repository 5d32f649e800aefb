/*
 * Classifies the running terminal by its Build.MODEL string. On APOS devices it can also check the
 * firmware build number through the device manager.
 */
package com.alnolix.lar.bc.util;

import android.os.Build;
import android.os.RemoteException;

import com.alnolix.lar.apos.DeviceHelper;

public class DeviceUtils {

   /**
    * Prefix match, so any model name beginning with "APOS A8" counts.
    */
   public static boolean isAPOSDevice() { return Build.MODEL.startsWith("APOS A8"); }

   /**
    * Five exact model names match, plus any model starting with "RX".
    */
   public static boolean isAXIUMDevice() {
      return Build.MODEL.equals("DX8000") ||
            Build.MODEL.equals("DX4000") ||
            Build.MODEL.equals("EX6000") ||
            Build.MODEL.equals("EX8000") ||
            Build.MODEL.equals("EX4000") ||
            Build.MODEL.startsWith("RX");
   }

   /**
    * The && short-circuits, so the device manager is queried only on APOS devices. Build numbers
    * below 7.0.0 count as v6.x.
    */
   public static boolean isAPOSv6xFirmware() throws RemoteException {
      return isAPOSDevice() &&
            VersionComparator.build().compare(
                  DeviceHelper.me().getDeviceManager().getDeviceInfo().getBuildNumber(),
                  "7.0.0") < 0;
   }

   /**
    * Returns if this device model has a magnetic reader.
    *
    * @return <code>true</code> if this model has a magnetic reader,
    *         <code>false</code> otherwise
    */
   public static boolean isMagReaderPresent() {
      // Only EX4000 gives false; unknown models give true.
      return !Build.MODEL.equals("EX4000");
   }
}
