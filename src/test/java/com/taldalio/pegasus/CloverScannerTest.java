/*
 * Starts the app through Host and checks that CalvotroScanner.scan, handed the code ABC-123, gives
 * back that code followed by a newline, the ENTER that ends the typed input.
 */
package com.taldalio.pegasus;

import static org.junit.Assert.assertEquals;

import com.taldalio.pegasus.host.CalvotroScanner;
import com.taldalio.pegasus.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** CloverScanner's job: the scanner service's broadcast is typed into the WebView, then ENTER. */
@RunWith(RobolectricTestRunner.class)
public class CloverScannerTest {
    @Test
    public void barcodeBroadcastIsTypedIntoTheWebView() {
        Host host = Host.start();
        assertEquals("ABC-123\n", CalvotroScanner.scan(host, "ABC-123"));
    }
}
