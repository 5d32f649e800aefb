/*
 * Reports the version code of the installed com.brirara.apiservice package, which the extension
 * classes compare against the PCI threshold.
 */
package com.brirara.apiservice.extension.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class PackageTool {

    public static int getUSDKVersionCode(Context context) {
        PackageManager pm = context.getPackageManager();
        // versionCode stays 0 when the package is not installed, because the lookup exception is
        // caught and only printed.
        int versionCode = 0;
        try {
            PackageInfo packageInfo = pm.getPackageInfo("com.brirara.apiservice", 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Log.d("PackageTool", "/// getUSDKVersionCode | USDK service versionCode = "+versionCode);
        return versionCode;
    }
}
