package com.newland.pos.sdk.util;

import android.util.Log;

/**
 * Log do SDK no logcat, sob uma única etiqueta.
 */
public class LoggerUtils {

    private static final String TAG = "NLSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
