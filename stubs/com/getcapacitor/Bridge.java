/*
 * Stand-in for Capacitor's bridge (the host that loads the app's plugins): it creates each registered plugin, dispatches
 * a call from the web layer by plugin name, method name and JSON data, routes Activity results back to the plugin that
 * asked for them, and keeps the window events the plugins fire for the web layer.
 */
package com.getcapacitor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.webkit.WebView;

import androidx.activity.result.ActivityResult;

import com.getcapacitor.annotation.ActivityCallback;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Bridge {

    private static final String TAG = "Capacitor";
    /** Request codes for startActivityForResult(call, intent, callback) start here. */
    private static final int FIRST_CALLBACK_REQUEST = 20000;

    private final Activity activity;
    private final WebView webView;
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final Map<Integer, Object[]> pendingResults = new HashMap<>();
    private final List<String> windowEvents = new ArrayList<>();
    private int nextRequestCode = FIRST_CALLBACK_REQUEST;

    public Bridge(Activity activity, List<Class<? extends Plugin>> pluginClasses) {
        this.activity = activity;
        this.webView = new WebView(activity);
        for (Class<? extends Plugin> pluginClass : pluginClasses) {
            registerPlugin(pluginClass);
        }
    }

    public static String pluginName(Class<?> pluginClass) {
        CapacitorPlugin capacitorPlugin = pluginClass.getAnnotation(CapacitorPlugin.class);
        if (capacitorPlugin != null && !capacitorPlugin.name().isEmpty()) return capacitorPlugin.name();
        NativePlugin nativePlugin = pluginClass.getAnnotation(NativePlugin.class);
        if (nativePlugin != null && !nativePlugin.name().isEmpty()) return nativePlugin.name();
        return pluginClass.getSimpleName();
    }

    private void registerPlugin(Class<? extends Plugin> pluginClass) {
        String name = pluginName(pluginClass);
        try {
            Plugin plugin = pluginClass.getDeclaredConstructor().newInstance();
            plugin.attach(this);
            plugin.load();
            plugins.put(name, plugin);
            Log.d(TAG, "Registering plugin instance: " + name);
        } catch (InvocationTargetException e) {
            Log.e(TAG, "NativePlugin " + name + " failed to load", e.getCause());
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "NativePlugin " + name + " has no public no-arg constructor", e);
        }
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public Map<String, Plugin> getPlugins() {
        return plugins;
    }

    /** Runs the plugin's @PluginMethod, as a call from the web layer does; an unknown plugin or method rejects. */
    public void callPluginMethod(String pluginName, String methodName, PluginCall call) {
        Plugin plugin = plugins.get(pluginName);
        if (plugin == null) {
            call.reject("\"" + pluginName + "\" plugin is not implemented on android");
            return;
        }
        Method method;
        try {
            method = plugin.getClass().getMethod(methodName, PluginCall.class);
        } catch (NoSuchMethodException e) {
            method = null;
        }
        if (method == null || !method.isAnnotationPresent(PluginMethod.class)) {
            call.reject("\"" + pluginName + "." + methodName + "()\" is not implemented on android");
            return;
        }
        try {
            // Runs the plugin method at once on the caller's thread, where Capacitor posts plugin
            // calls to its own background handler thread.
            method.invoke(plugin, call);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            Log.e(TAG, "Error in " + pluginName + "." + methodName, cause);
            call.reject(String.valueOf(cause), cause instanceof Exception ? (Exception) cause : null);
        } catch (IllegalAccessException e) {
            call.reject(e.toString(), e);
        }
    }

    void startActivityForPluginResult(Plugin plugin, PluginCall call, Intent intent, String callbackName) {
        int requestCode = nextRequestCode++;
        pendingResults.put(requestCode, new Object[] { plugin, call, callbackName });
        activity.startActivityForResult(intent, requestCode);
    }

    /** Hands an Activity result to the plugin that started it, or to the plugins whose annotation names the code. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Object[] pending = pendingResults.remove(requestCode);
        if (pending != null) {
            invokeActivityCallback((Plugin) pending[0], (PluginCall) pending[1], (String) pending[2],
                    new ActivityResult(resultCode, data));
            return;
        }
        for (Plugin plugin : plugins.values()) {
            for (int code : requestCodes(plugin.getClass())) {
                if (code == requestCode) plugin.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    private static int[] requestCodes(Class<?> pluginClass) {
        NativePlugin nativePlugin = pluginClass.getAnnotation(NativePlugin.class);
        if (nativePlugin != null) return nativePlugin.requestCodes();
        CapacitorPlugin capacitorPlugin = pluginClass.getAnnotation(CapacitorPlugin.class);
        return capacitorPlugin != null ? capacitorPlugin.requestCodes() : new int[0];
    }

    private void invokeActivityCallback(Plugin plugin, PluginCall call, String callbackName, ActivityResult result) {
        for (Class<?> c = plugin.getClass(); c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(callbackName) && method.isAnnotationPresent(ActivityCallback.class)) {
                    try {
                        method.setAccessible(true);
                        method.invoke(plugin, call, result);
                    } catch (InvocationTargetException e) {
                        Throwable cause = e.getCause();
                        Log.e(TAG, "Error in activity callback " + callbackName, cause);
                        call.reject(String.valueOf(cause), cause instanceof Exception ? (Exception) cause : null);
                    } catch (IllegalAccessException e) {
                        call.reject(e.toString(), e);
                    }
                    return;
                }
            }
        }
        call.reject("No ActivityCallback named " + callbackName);
    }

    /** Fires a window event in the web layer: window.dispatchEvent(new Event(eventName)) with the data. */
    public void triggerWindowJSEvent(String eventName, String data) {
        String event = data == null ? eventName : eventName + " " + data;
        Log.i(TAG, "window event: " + event);
        // Every event is also kept for getWindowEvents, which Capacitor's Bridge does not have.
        windowEvents.add(event);
        webView.evaluateJavascript("window.Capacitor.triggerEvent(\"" + eventName + "\", \"window\", " + data + ")", null);
    }

    public void triggerWindowJSEvent(String eventName) {
        triggerWindowJSEvent(eventName, null);
    }

    public List<String> getWindowEvents() {
        return windowEvents;
    }

    public WebView getWebView() {
        return webView;
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getContext() {
        return activity;
    }
}
