/* Stand-in for Capacitor: base class of the app's plugins; created by the Bridge with its no-arg constructor. */
package com.getcapacitor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Plugin {

    protected Bridge bridge;
    private PluginCall savedCall;

    /** Called once the plugin is attached to the bridge. */
    public void load() {
    }

    public Bridge getBridge() {
        return bridge;
    }

    public Context getContext() {
        return bridge.getContext();
    }

    public Activity getActivity() {
        return bridge.getActivity();
    }

    public void saveCall(PluginCall call) {
        savedCall = call;
    }

    public PluginCall getSavedCall() {
        return savedCall;
    }

    public void freeSavedCall() {
        savedCall = null;
    }

    /** Starts the Activity; its result goes to this plugin's @ActivityCallback method named callbackName. */
    public void startActivityForResult(PluginCall call, Intent intent, String callbackName) {
        bridge.startActivityForPluginResult(this, call, intent, callbackName);
    }

    /** Receives results for the request codes the plugin's annotation names. */
    protected void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
    }

    void attach(Bridge bridge) {
        this.bridge = bridge;
    }

    void onActivityResult(int requestCode, int resultCode, Intent data) {
        handleOnActivityResult(requestCode, resultCode, data);
    }
}
