/*
 * Single-method hook that hands a WebView to the implementer for adjustment.
 */
package br.com.alvonia.easylayer.html2bitmap;

import android.webkit.WebView;

interface Html2BitmapConfigurationCallback {
    void configureWebView(WebView webView);
}
