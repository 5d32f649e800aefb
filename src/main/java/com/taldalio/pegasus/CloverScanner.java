/*
 * Receives scanner broadcasts and replays each scanned code into the current activity as virtual
 * key presses followed by Enter, so the code reaches whatever web input has focus.
 */
package com.taldalio.pegasus;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;

import com.calvotro.sdk.v3.scanner.BarcodeResult;
import com.getcapacitor.BridgeActivity;

public class CloverScanner extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        final BarcodeResult barcodeResult = new BarcodeResult(intent);
        this.simulateTyping(barcodeResult.getBarcode());
    }

    private void simulateTyping(final String barcode) {
        final Activity currentActivity = MainActivity.getCurrentActivity();
        if (currentActivity == null) return;

        // Focusing the bridge's WebView first makes the typed keys land in the web page; other
        // activity types get the keys without this step.
        if (currentActivity instanceof BridgeActivity) {
            final BridgeActivity bridgeActivity = (BridgeActivity) (currentActivity);
            bridgeActivity.getBridge().getWebView().requestFocus();
        }

        currentActivity.runOnUiThread(() -> {
            final KeyCharacterMap keyCharacterMap = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD);

            final char[] characters = barcode.toCharArray();
            for (char character : characters) {
                final KeyEvent[] keys = keyCharacterMap.getEvents(new char[] { character });
                // Characters the virtual keyboard map cannot produce return null and are skipped,
                // so the typed text can be shorter than the barcode.
                if (keys == null) continue;
                for (KeyEvent key : keys) {
                    currentActivity.dispatchKeyEvent(key);
                }
            }

            // The Enter down/up pair is sent after every code, even an empty one.
            currentActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            currentActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        });
    }
}
