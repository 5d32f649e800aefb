/*
 * Answers only the CodeScanner scan action, reading the code from the scanner.codigo system
 * property on every request: set, it comes back under "content" with RESULT_OK; absent or empty,
 * RESULT_CANCELED with no data.
 */
package com.taldalio.pegasus.host;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;

import br.com.alvonia.easylayer.codescanner.CodeScanner;

/**
 * The terminal's scanner app, started by easylayer's CodeScanner: it returns the code in front of
 * the camera, which a run sets with -Dscanner.codigo (no code set: the user backs out, RESULT_CANCELED).
 */
public class ScannerApp implements OtherApp {
    @Override
    public Instrumentation.ActivityResult answer(Intent request) {
        if (!CodeScanner.ACTION_SCAN.equals(request.getAction())) {
            return null;
        }
        String codigo = System.getProperty("scanner.codigo");
        if (codigo == null || codigo.isEmpty()) {
            return new Instrumentation.ActivityResult(Activity.RESULT_CANCELED, null);
        }
        return new Instrumentation.ActivityResult(Activity.RESULT_OK, new Intent().putExtra("content", codigo));
    }
}
