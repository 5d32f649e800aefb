/*
 * Callback contract that receives an int code and an Intent with data.
 */
package br.com.minonia.mobile.libctfclient.sdk;

import android.content.Intent;

public interface LibCTFClientCallbacks {

    void onIntentResult(int code, Intent data);

}
