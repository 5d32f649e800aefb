/*
 * Launches an external scan activity by intent action and remembers which Activity launched it, so
 * stopService can close that activity later through the same request code. One instance is created
 * lazily and shared by all callers, and the activity passed to getInstance is not stored.
 */
package br.com.alvonia.easylayer.codescanner;

import android.app.Activity;
import android.content.Intent;

/**
 * Reads a code with the terminal's scanner app: scanCode starts it for a result, and the code read
 * comes back to the Activity's onActivityResult in the result's "content" extra.
 */
public class CodeScanner {
    public static final String ACTION_SCAN = "br.com.alvonia.easylayer.codescanner.SCAN";
    public static final int REQUEST_CODE = 0x5CA;

    private static CodeScanner instance;
    private Activity emLeitura;

    private CodeScanner() {
    }

    public static synchronized CodeScanner getInstance(Activity activity) {
        if (instance == null) {
            instance = new CodeScanner();
        }
        return instance;
    }

    public void scanCode(Activity activity) {
        emLeitura = activity;
        // The result reaches the launching Activity's onActivityResult tagged with REQUEST_CODE,
        // and finishActivity in stopService matches on that same code.
        activity.startActivityForResult(new Intent(ACTION_SCAN), REQUEST_CODE);
    }

    /** Closes the scanner if a reading is open. */
    public void stopService() {
        if (emLeitura != null) {
            emLeitura.finishActivity(REQUEST_CODE);
            // Cleared so a second stopService call does nothing.
            emLeitura = null;
        }
    }
}
