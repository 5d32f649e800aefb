/*
 * Lists the other apps in the order Host.answer asks them; the first one returning a non-null
 * result answers the Intent.
 */
package com.taldalio.pegasus.host;

import java.util.Arrays;
import java.util.List;

/** The other apps the host plays, asked in this order. */
final class OtherApps {
    static final List<OtherApp> ALL = Arrays.asList(
            new ScannerApp(),
            new PayGoApp(),
            new ScopeApp(),
            new AltaniaTefApp()
    );

    private OtherApps() {
    }
}
