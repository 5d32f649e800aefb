/* Stand-in for Capacitor: one call from the web layer (plugin, method, JSON data), settled once by resolve or reject. */
package com.getcapacitor;

import android.util.Log;

public class PluginCall {

    /** Receives the outcome, as the web layer's promise would. */
    public interface Listener {
        void onResolve(PluginCall call, JSObject data);

        void onReject(PluginCall call, String message, Exception e);
    }

    private final String pluginId;
    private final String methodName;
    private final JSObject data;
    private final Listener listener;

    /**
     * With a null listener, resolve does nothing and reject only logs, where Capacitor sends both
     * back to the web layer through its message handler.
     */
    public PluginCall(String pluginId, String methodName, JSObject data, Listener listener) {
        this.pluginId = pluginId;
        this.methodName = methodName;
        this.data = data == null ? new JSObject() : data;
        this.listener = listener;
    }

    public String getPluginId() {
        return pluginId;
    }

    public String getMethodName() {
        return methodName;
    }

    public JSObject getData() {
        return data;
    }

    public String getString(String name) {
        Object value = data.opt(name);
        return value instanceof String ? (String) value : null;
    }

    public Float getFloat(String name) {
        Object value = data.opt(name);
        return value instanceof Number ? ((Number) value).floatValue() : null;
    }

    public Integer getInt(String name) {
        Object value = data.opt(name);
        return value instanceof Number ? ((Number) value).intValue() : null;
    }

    public void resolve() {
        resolve(new JSObject());
    }

    public void resolve(JSObject result) {
        if (listener != null) listener.onResolve(this, result);
    }

    public void reject(String message) {
        reject(message, null);
    }

    public void reject(String message, Exception e) {
        Log.e("Capacitor", pluginId + "." + methodName + " rejected: " + message, e);
        if (listener != null) listener.onReject(this, message, e);
    }
}
