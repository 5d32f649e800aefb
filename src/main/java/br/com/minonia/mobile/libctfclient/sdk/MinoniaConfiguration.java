/*
 * Public subclass that opens BaseConfiguration's protected constructor; MinoniaSDK creates it.
 */
package br.com.minonia.mobile.libctfclient.sdk;

import android.content.Context;

public class MinoniaConfiguration extends BaseConfiguration {

    public MinoniaConfiguration(Context aContext) {
        super(aContext);
    }
}
