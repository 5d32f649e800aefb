/*
 * Checks MtmsManagerFactory against an MtmsProvider registered under its authority in Robolectric.
 * The params manager stores, reads and deletes values in that provider, and the app-event and
 * device-state managers report to it. The provider is registered before the factory is built, so
 * the managers resolve it.
 */
package com.newland.mtms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.newland.mtms.inf.IAppEventManager;
import com.newland.mtms.inf.IDevStateManager;
import com.newland.mtms.inf.IParamsManager;
import com.newland.mtms.inf.MtmsManagerFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.devices.MtmsProvider;

/**
 * The MTMS client's job: the app's parameters kept in, read from and removed from the terminal
 * manager's provider, and the app's state reported to it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MtmsManagerTest {

    @Test
    public void parametersGoThroughTheTerminalManagersProvider() {
        MtmsProvider provider = Robolectric.setupContentProvider(MtmsProvider.class, MtmsProvider.AUTHORITY);
        Application app = RuntimeEnvironment.getApplication();
        MtmsManagerFactory factory = MtmsManagerFactory.getInstance(app);
        IParamsManager params = factory.getParamsManager();

        params.setMerchantNumber("123456789012345");
        params.commit("TIMEOUT", "60");
        assertEquals("123456789012345", params.getMerchantNumber());
        assertEquals("60", params.query("TIMEOUT"));
        // query() lists both entries, the merchant number included.
        assertEquals(2, params.query().size());
        System.out.println("MTMS parameters: " + params.query());

        params.delete("TIMEOUT");
        // After delete the key reads as null.
        assertNull(params.query("TIMEOUT"));

        assertEquals(0, factory.getAppEventManager().appStatusChange(IAppEventManager.AppState.ON_BUSINESS));
        assertEquals(0, factory.getDevStateManager().statusChange(IDevStateManager.Dev.PRINTER, IDevStateManager.DevState.NO_PAPER));
        // Each report returns 0 and adds one entry to provider.reports, hence 2.
        assertEquals(2, provider.reports.size());
    }
}
