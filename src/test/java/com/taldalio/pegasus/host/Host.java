/*
 * Launches MainActivity, sends plugin calls into its Bridge and pumps the paused main looper in
 * steps until the call's listener settles a Result. Each step answers Intents the activity
 * started: OtherApps get first pick, answers reach MainActivity only for requests started for a
 * result, and an in-package Activity is built and tracked so its result is delivered once it
 * finishes. The started screen and its request are the only state kept between calls.
 */
package com.taldalio.pegasus.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.getcapacitor.BridgeActivity;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;
import com.taldalio.pegasus.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.time.Duration;
import java.util.List;

/**
 * Plays Capacitor's web layer for MainActivity under Robolectric: calls a plugin method with JSON data, answers the
 * Intents the plugins start (other apps through {@link OtherApps}, in-app screens by starting them) and waits for the
 * call to settle.
 */
public final class Host {

    /** How a call settled. */
    public static final class Result {
        /**
         * Volatile, and settled is written last in each listener, so a loop that sees settled also
         * sees data, resolved or error even when the plugin settles off the main thread.
         */
        public volatile boolean settled;
        public volatile boolean resolved;
        public volatile JSONObject data;
        public volatile String error;

        @Override
        public String toString() {
            if (!settled) return "pending";
            return resolved ? "resolve " + data : "reject " + error;
        }
    }

    private static final long CALL_TIMEOUT_MS = 20000;

    private final ActivityController<? extends BridgeActivity> controller;
    private ActivityController<? extends Activity> started;
    private Intent startedRequest;

    private Host(ActivityController<? extends BridgeActivity> controller) {
        this.controller = controller;
    }

    /** Starts MainActivity as the launcher does: created, started and resumed, with every plugin registered. */
    public static Host start() {
        // Camera and permission are in place before setup creates and resumes the activity, so
        // anything checked at creation already sees them.
        BarcodeCamera.install();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return new Host(Robolectric.buildActivity(MainActivity.class, launch).setup());
    }

    public BridgeActivity activity() {
        return controller.get();
    }

    /** The in-app Activity the last call started, if any. */
    public Activity startedActivity() {
        return started == null ? null : started.get();
    }

    public List<String> events() {
        return activity().getBridge().getWindowEvents();
    }

    public Result call(String plugin, String method, String json) {
        final Result result = new Result();
        JSObject data;
        try {
            // Null or empty JSON becomes {}; invalid JSON settles the Result as rejected without
            // ever calling the plugin.
            data = new JSObject(json == null || json.isEmpty() ? "{}" : json);
        } catch (JSONException e) {
            result.settled = true;
            result.error = "invalid JSON: " + e.getMessage();
            return result;
        }
        PluginCall call = new PluginCall(plugin, method, data, new PluginCall.Listener() {
            @Override
            public void onResolve(PluginCall c, JSObject value) {
                result.data = value;
                result.resolved = true;
                result.settled = true;
            }

            @Override
            public void onReject(PluginCall c, String message, Exception e) {
                result.error = message;
                result.settled = true;
            }
        });
        activity().getBridge().callPluginMethod(plugin, method, call);
        // await also returns on timeout, so the Result may be unsettled and print as pending.
        await(result);
        return result;
    }

    /** Runs the main looper and answers started Activities until the call settles or the time runs out. */
    public void await(Result result) {
        // Wall-clock deadline of 20 s; each round runs one step, then sleeps 10 ms so work on
        // other threads can finish.
        long end = System.currentTimeMillis() + CALL_TIMEOUT_MS;
        while (!result.settled && System.currentTimeMillis() < end) {
            step();
            if (result.settled) break;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early with the flag restored, skipping the final
                // step.
                Thread.currentThread().interrupt();
                return;
            }
        }
        // One more step after settling answers Intents and runs work the settling code posted.
        step();
    }

    /** One round: idle the main looper, answer what was started, deliver a finished in-app screen's result. */
    public void step() {
        // idleFor advances the paused looper's clock 10 ms, so delayed posts become due over
        // successive steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        ShadowActivity main = shadowOf(activity());
        ShadowActivity.IntentForResult forResult;
        List<Intent> answered = new ArrayList<>();
        // For-result starts are answered first and remembered, so the plain list below does not
        // answer them a second time.
        while ((forResult = main.getNextStartedActivityForResult()) != null) {
            answered.add(forResult.intent);
            answer(forResult.intent, true);
        }
        Intent plain;
        while ((plain = main.getNextStartedActivity()) != null) {
            // Robolectric lists an Activity started for a result among the plain ones too.
            if (!answered.remove(plain)) answer(plain, false);
        }
        // With -Dcamera.barcode set, every step shows that value to the started screen, which
        // needs at least two steps: one raises the surface, one sends the frame.
        if (started != null && System.getProperty("camera.barcode") != null) {
            BarcodeCamera.show(started.get(), System.getProperty("camera.barcode"));
        }
        if (started != null && startedRequest != null && started.get().isFinishing()) {
            ShadowActivity screen = shadowOf(started.get());
            // The result is passed on once, then startedRequest is cleared; a screen started
            // without a result never reports back.
            main.receiveResult(startedRequest, screen.getResultCode(), screen.getResultIntent());
            startedRequest = null;
        }
        // Runs whatever the answers and delivered results posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void answer(Intent request, boolean forResult) {
        // The first OtherApp with a non-null answer wins; for a plain start its result is dropped.
        for (OtherApp app : OtherApps.ALL) {
            Instrumentation.ActivityResult answer = app.answer(request);
            if (answer != null) {
                if (forResult) {
                    shadowOf(activity()).receiveResult(request, answer.getResultCode(), answer.getResultData());
                }
                return;
            }
        }
        ComponentName component = request.getComponent();
        if (component != null && component.getPackageName().equals(activity().getPackageName())) {
            try {
                Class<? extends Activity> cls = Class.forName(component.getClassName()).asSubclass(Activity.class);
                // A new in-app screen replaces the one tracked before.
                started = Robolectric.buildActivity(cls, request).setup();
                startedRequest = forResult ? request : null;
                return;
            } catch (ClassNotFoundException e) {
                System.out.println("no class for " + component.getClassName());
            }
        }
        System.out.println("no app answers " + request);
    }
}
