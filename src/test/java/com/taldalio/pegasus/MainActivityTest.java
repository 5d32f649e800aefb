/*
 * Starts the app once and checks the plugin registry and how the bridge answers: a known method
 * resolves with empty data, and an unknown method or plugin is rejected with its not-implemented
 * text.
 */
package com.taldalio.pegasus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.taldalio.pegasus.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

/** The app's start: MainActivity registers every plugin, and the bridge answers calls by plugin and method name. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startRegistersEveryPluginAndTheBridgeAnswersCalls() {
        Host host = Host.start();
        // MainActivity keeps the started activity where getCurrentActivity finds it, the same one
        // Host drives.
        assertSame(host.activity(), MainActivity.getCurrentActivity());
        // The registered names must match this set exactly, so adding or removing a plugin means
        // updating it.
        assertEquals(new HashSet<>(Arrays.asList("CameraBarcode", "ControlIDSAT", "AltaniaM10", "AltaniaSAT",
                "AltaniaTEF", "Functions", "AlvoniaGPOS", "AlvoniaGS300", "AlvoniaSK210", "GetNet", "PayGo", "ScopeTEF",
                "SiTef", "SiTefClover", "Sunmi", "ThermalPrinter")), host.activity().getBridge().getPlugins().keySet());
        // Each registered name must also resolve to a plugin instance.
        for (String name : host.activity().getBridge().getPlugins().keySet()) {
            assertNotNull(name, host.activity().getBridge().getPlugin(name));
        }

        Host.Result menu = host.call("ScopeTEF", "startAdministrativeMenu", "{}");
        assertTrue(menu.resolved);
        assertEquals(0, menu.data.length());

        // A method ScopeTEF does not have settles as a rejection naming both plugin and method.
        Host.Result unknownMethod = host.call("ScopeTEF", "printReport", "{}");
        assertFalse(unknownMethod.resolved);
        assertEquals("\"ScopeTEF.printReport()\" is not implemented on android", unknownMethod.error);

        Host.Result unknownPlugin = host.call("Missing", "start", "{}");
        assertFalse(unknownPlugin.resolved);
        assertEquals("\"Missing\" plugin is not implemented on android", unknownPlugin.error);
    }
}
