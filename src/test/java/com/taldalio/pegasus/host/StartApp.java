/*
 * Builds the call list from the file first and the inline property second, starts one Host, then
 * runs each line in order against it, printing each Result and any window events that appeared
 * since the previous call.
 */
package com.taldalio.pegasus.host;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's start: MainActivity under Robolectric, with this class playing Capacitor's web layer. Each call is a line
 * "Plugin method {json}", taken from the file named by -Dcalls.file or from -Dcalls (calls separated by ';;').
 * Prints what each call resolves or rejects and the window events the plugins fire.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws IOException, JSONException {
        List<String> lines = new ArrayList<>();
        String file = System.getProperty("calls.file");
        if (file != null && !file.isEmpty()) {
            lines.addAll(Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8));
        }
        String inline = System.getProperty("calls");
        if (inline != null && !inline.isEmpty()) {
            // Inline calls are split on ";;" alone, so a JSON value containing ";;" is split too.
            lines.addAll(Arrays.asList(inline.split(";;")));
        }
        Terminal.preparar();
        Host host = Host.start();
        System.out.println("MainActivity started; plugins: " + host.activity().getBridge().getPlugins().keySet());
        int events = 0;
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            // At most three parts, so the JSON may hold spaces; a missing JSON part becomes {}.
            String[] parts = line.split("\\s+", 3);
            if (parts.length < 2) {
                System.out.println(line + " -> skipped: expected 'Plugin method {json}'");
                continue;
            }
            if (parts[0].equals("CalvotroScanner")) {
                // the device's scanner service reads a code: "CalvotroScanner scan {"barcode": "..."}"
                String barcode = new JSONObject(parts.length > 2 ? parts[2] : "{}").optString("barcode");
                // Prints only the text this scan typed, quoted as a JSON string so newlines stay
                // visible.
                System.out.println("CalvotroScanner.scan -> typed into the WebView " + JSONObject.quote(CalvotroScanner.scan(host, barcode)));
                continue;
            }
            Host.Result result = host.call(parts[0], parts[1], parts.length > 2 ? parts[2] : "{}");
            // A call that timed out prints as pending.
            System.out.println(parts[0] + "." + parts[1] + " -> " + result);
            List<String> fired = host.events();
            // events persists across lines, so each window event is printed once, under the first
            // call after which it appears.
            for (; events < fired.size(); events++) {
                System.out.println("  event: " + fired.get(events));
            }
        }
    }
}
