package br.com.alvonia.easylayer.html2bitmap;

import android.webkit.WebView;

/**
 * Default configurator that leaves the WebView untouched; subclass it to override
 * configureWebView.
 */
public class Html2BitmapConfigurator implements Html2BitmapConfigurationCallback {

    @Override
    public void configureWebView(WebView webView) {

        /*
        Do customization for a given WebView.
        Does nothing by default.
        */
    }
}
