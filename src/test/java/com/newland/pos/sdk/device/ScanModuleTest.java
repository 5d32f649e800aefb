/*
 * Checks that ScanModule reports a code presented to ScanUtil through onScanSucess and keeps it in
 * getScanResult. The call order is initData, then presenting the code, then startScan. The scan
 * runs on another thread and posts to the main looper, so the test idles that looper in a loop
 * until an event arrives.
 */
package com.newland.pos.sdk.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.newland.scan.ScanUtil;
import android.os.Looper;

import com.newland.pos.sdk.interfaces.ScanListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The Newland scan module on the terminal's scanner (stand-in): a scan runs on its own thread and the
 * code read reaches the listener on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanModuleTest {

    @Test
    public void codigoLidoChegaAoListener() throws Exception {
        List<String> eventos = new ArrayList<>();
        ScanModule scan = new ScanModule(RuntimeEnvironment.getApplication(), new ScanListener() {
            @Override
            public void onScanSucess() {
                eventos.add("lido");
            }

            @Override
            public void onScanCancel() {
                eventos.add("cancelado");
            }

            @Override
            public void ToastShow(Object msg) {
            }
        });
        scan.initData();
        // The code is presented before startScan so it is waiting when the scan begins.
        ScanUtil.apresenta("7891234567895");
        scan.startScan();

        long fim = System.currentTimeMillis() + 5000;
        // Waits at most 5 s and idles the main looper every 20 ms, since Robolectric runs posted
        // callbacks only when the looper is idled.
        while (eventos.isEmpty() && System.currentTimeMillis() < fim) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[lido]", eventos.toString());
        System.out.println("Newland scan: " + scan.getScanResult());
        // The result carries an S before the scanned digits.
        assertEquals("S7891234567895", scan.getScanResult());
    }
}
