/*
 * Passes each message unchanged to android.util.Log at the level the method names (verbose, debug,
 * info or error), with the caller's tag, adding no filtering or formatting of its own.
 */
package com.bellevan.library.smartpos.util;

import android.util.Log;

/**
 * The library's log, on android.util.Log.
 */
public class LogUtil {

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
