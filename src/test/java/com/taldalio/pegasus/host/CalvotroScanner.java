/*
 * Sends the scanner broadcast and runs one host step, returning only the text typed into the page
 * since the call began, found by remembering the typed length before sending.
 */
package com.taldalio.pegasus.host;

import static org.robolectric.shadow.api.Shadow.extract;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

/**
 * Plays the device's scanner service: it sends the code it read as the broadcast com.calvotro.BarcodeBroadcast
 * (extra "barcode"). Returns what the app typed into its WebView's page meanwhile.
 */
public final class CalvotroScanner {
    private CalvotroScanner() {
    }

    public static String scan(Host host, String barcode) {
        WebViewRenderer page = extract(host.activity().getBridge().getWebView());
        int before = page.typed().length();
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("com.calvotro.BarcodeBroadcast").putExtra("barcode", barcode));
        // One step lets the receiver run; anything typed after it is not returned.
        host.step();
        return page.typed().substring(before);
    }
}
