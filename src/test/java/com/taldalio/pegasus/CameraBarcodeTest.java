/*
 * Supplies the decoded text through the camera.barcode system property, which the @After method
 * clears so it cannot carry into another test. One test checks the resolved value and that the
 * started activity is AnyOrientationCaptureActivity. The other presses back on that screen and
 * expects the call to settle without resolving.
 */
package com.taldalio.pegasus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.taldalio.pegasus.host.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** CameraBarcode's job: the zxing capture screen decodes a camera frame and the plugin resolves its text. */
@RunWith(RobolectricTestRunner.class)
public class CameraBarcodeTest {
    @After
    public void putTheBarcodeAway() {
        System.clearProperty("camera.barcode");
    }

    @Test
    public void captureResolvesTheScannedValue() throws Exception {
        System.setProperty("camera.barcode", "7891234567895");
        Host host = Host.start();
        Host.Result r = host.call("CameraBarcode", "startCapture", "{}");
        assertTrue(r.error, r.resolved);
        assertEquals("7891234567895", r.data.getString("value"));
        assertTrue(host.startedActivity() instanceof AnyOrientationCaptureActivity);
    }

    @Test
    public void backOnTheCaptureScreenRejectsTheCall() {
        Host host = Host.start();
        // the user leaves the capture screen without a code, once it is up
        new Handler(Looper.getMainLooper()).postDelayed(() -> host.startedActivity().onBackPressed(), 500);
        Host.Result r = host.call("CameraBarcode", "startCapture", "{}");
        // Settled but not resolved means the call was rejected rather than left pending.
        assertTrue(r.toString(), r.settled);
        assertFalse(r.resolved);
    }
}
