/*
 * A Volley RetryPolicy with a fixed 120-second timeout and no retries: retry always rethrows the
 * error, so each request fails on its first error.
 */
package br.com.minonia.libctfclient.util;

import android.util.Log;

import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

public class DefaultRetryPolicy implements RetryPolicy {

    //================================================
    // Interface RetryPolicy
    //================================================

    @Override
    public int getCurrentTimeout() {
        // Volley reads this value in milliseconds.
        return 120000;//120 segundos
    }

    @Override
    public int getCurrentRetryCount() {
        return 0;
    }

    @Override
    public void retry(VolleyError error) throws VolleyError {

        // status codificados como erro de cliente
        if (error != null && error.networkResponse != null) {
            int statusCode = error.networkResponse.statusCode;
            // 4xx responses are rethrown at once without logging. All other errors are logged
            // first and then rethrown as well.
            if (statusCode >= 400 && statusCode < 500) {
                throw error;
            }
        }

        if (error != null && error.getMessage() != null) {
            Log.e("VOLLEY RETRY", error.getMessage());
		} else {
            Log.e("VOLLEY RETRY", "retry");
        }
        throw error;
    }
}
