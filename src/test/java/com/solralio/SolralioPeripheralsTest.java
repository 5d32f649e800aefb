package com.solralio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.solralio.peripherals.CashDrawer;
import com.solralio.peripherals.DirectPrintManager;
import com.solralio.peripherals.Peripheral;
import com.solralio.peripherals.PeripheralManager;
import com.solralio.peripherals.PeripheralStatusListener;
import com.solralio.peripherals.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import stubs.devices.SolralioPeripheralsService;

/**
 * The peripherals jobs against the peripherals service stand-in: open the cash drawer, scan a
 * barcode and print a receipt.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SolralioPeripheralsTest {
    private Application app;
    private SolralioPeripheralsService service;
    private PeripheralManager manager;
    private final List<String> statuses = new ArrayList<>();

    @Before
    public void bind() {
        app = RuntimeEnvironment.getApplication();
        service = new SolralioPeripheralsService();
        Intent peripherals = new Intent().setClassName(DirectPrintManager.PERIPHERALS_SERVICE_PACKAGE, PeripheralManager.PERIPHERALS_SERVICE_CLASS_NAME);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(peripherals, peripherals.getComponent(), service.peripherals);
        Intent printer = new Intent().setComponent(new ComponentName(DirectPrintManager.PERIPHERALS_SERVICE_PACKAGE, DirectPrintManager.PERIPHERALS_SERVICE_CLASS_NAME));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(printer, printer.getComponent(), service.printer);
        manager = new PeripheralManager(app);
        shadowOf(Looper.getMainLooper()).idle();
        PeripheralStatusListener listener = new PeripheralStatusListener() {
            @Override
            public void onStatusChanged(Peripheral peripheral, String status, HashMap<String, Object> attributes) {
                statuses.add(peripheral.getPeripheralType() + " " + status + (attributes == null ? "" : " " + attributes.get(Scanner.ATTRIBUTE_BARCODE) + " " + attributes.get(Scanner.ATTRIBUTE_BARCODE_FORMAT)));
            }
        };
        manager.addListener(CashDrawer.PERIPHERAL_TYPE, listener);
        manager.addListener(Scanner.PERIPHERAL_TYPE, listener);
    }

    @Test
    public void cashDrawerOpensThroughTheServiceAndReportsItsStatus() {
        CashDrawer drawer = (CashDrawer) manager.getPeripherals(CashDrawer.PERIPHERAL_TYPE).get(0);
        drawer.open();
        assertEquals(1, service.drawerOpenings);
        assertEquals(CashDrawer.STATUS_OPEN, drawer.getStatus());

        service.drawerConnected = false;
        drawer.open();
        assertEquals("[CASH_DRAWER " + CashDrawer.STATUS_OPEN + ", CASH_DRAWER " + Peripheral.STATUS_DISCONNECTED + "]", statuses.toString());
    }

    @Test
    public void scannedBarcodeReachesTheListenerWithItsFormat() {
        Scanner scanner = (Scanner) manager.getPeripherals(Scanner.PERIPHERAL_TYPE).get(0);
        assertEquals(true, scanner.startSession());
        app.sendBroadcast(new Intent(Scanner.INTENT_SCANDATA).putExtra(Scanner.BARCODE_EXTRA, "7891234567895").putExtra(Scanner.FORMAT_EXTRA, 7));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[SCANNER " + Scanner.STATUS_BARCODE_DETECTED + " 7891234567895 EAN_13]", statuses.toString());
    }

    @Test
    public void receiptPrintsThroughTheDirectPrintService() throws Exception {
        final List<String> job = new ArrayList<>();
        DirectPrintManager printManager = DirectPrintManager.getInstance(app, false, new DirectPrintManager.DirectPrintServiceListener() {
            public void onPrintServiceReady() { job.add("ready"); }
            public void onPrintServiceDisconnected() { }
            public void onPrintServiceDied() { }
        });
        shadowOf(Looper.getMainLooper()).idle();
        printManager.printString(new DirectPrintManager.DirectPrintListener() {
            public void started(String jobId) { job.add("started " + jobId); }
            public void block(String jobId, String reason) { }
            public void complete(String jobId) { job.add("complete " + jobId); }
            public void failed(String jobId, String reason) { job.add("failed " + reason); }
            public void cancel(String jobId) { }
        }, "TOTAL 10,00", 2);
        assertEquals("[ready, started 1, complete 1]", job.toString());
        assertEquals("[TOTAL 10,00, TOTAL 10,00]", service.printed.toString());
    }
}
