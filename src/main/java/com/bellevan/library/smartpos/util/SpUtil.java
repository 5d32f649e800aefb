/*
 * Stores an int log flag under a single key of a private SharedPreferences file. apply() queues
 * the write to disk, so the call returns before the write has finished.
 */
package com.bellevan.library.smartpos.util;

import android.content.Context;

/**
 * The library's settings, kept in the app's SharedPreferences.
 */
public class SpUtil {
    /**
     * Name of the preferences file; values saved under a different name would not be found here.
     */
    private static final String PREFS = "smartpos";
    private static final String KEY_LOG_FLAG = "log_flag";

    public static void setLogFlagInt(Context context, int flag) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_LOG_FLAG, flag).apply();
    }
}
