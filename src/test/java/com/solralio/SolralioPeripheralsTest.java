/*
 * Exercises the peripherals client against in-process services registered on Robolectric's shadow
 * application. bindService hands back service.peripherals, service.printer or the card reader's
 * binder without reaching another package. The @Before method registers both bindings before
 * PeripheralManager is created, then idles the main looper so the connection callbacks run. It
 * also attaches one status listener that flattens each callback into a string in statuses. Tests
 * then drive a peripheral and compare statuses, the service's recorded counters, or a list of
 * callback names against an expected sequence.
 */
package com.solralio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

import com.solralio.cardreader.client.CardData;
import com.solralio.cardreader.client.CardReader;
import com.solralio.cardreader.client.CardReaderService;
import com.solralio.cardreader.client.CardTechnology;
import com.solralio.cardreader.client.ICardReaderService;
import com.solralio.cardreader.client.OnlineAuthorizationResponse;
import com.solralio.cardreader.client.TransactionInfo;
import com.solralio.cardreader.client.TransactionListener;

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

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import stubs.devices.SolralioCardReaderService;
import stubs.devices.SolralioPeripheralsService;

/**
 * The peripherals jobs against the peripherals service stand-in: open the cash drawer, scan a
 * barcode and print a receipt; and a card read through the card reader service stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SolralioPeripheralsTest {
    private Application app;
    private SolralioPeripheralsService service;
    private PeripheralManager manager;
    /**
     * Filled by the shared drawer and scanner listener. Each entry is the type and status, plus
     * barcode and format when attributes are present. JUnit makes a new instance per test method,
     * so each test starts with an empty list.
     */
    private final List<String> statuses = new ArrayList<>();

    @Before
    public void bind() {
        app = RuntimeEnvironment.getApplication();
        service = new SolralioPeripheralsService();
        // Both intents must name exactly the package and class the library binds to. Otherwise the
        // shadow has no service to return for that bind.
        Intent peripherals = new Intent().setClassName(DirectPrintManager.PERIPHERALS_SERVICE_PACKAGE, PeripheralManager.PERIPHERALS_SERVICE_CLASS_NAME);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(peripherals, peripherals.getComponent(), service.peripherals);
        Intent printer = new Intent().setComponent(new ComponentName(DirectPrintManager.PERIPHERALS_SERVICE_PACKAGE, DirectPrintManager.PERIPHERALS_SERVICE_CLASS_NAME));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(printer, printer.getComponent(), service.printer);
        // Created only after both bindings are registered. The looper idle that follows delivers
        // the queued connection callbacks before any test uses the manager.
        manager = new PeripheralManager(app);
        shadowOf(Looper.getMainLooper()).idle();
        PeripheralStatusListener listener = new PeripheralStatusListener() {
            @Override
            public void onStatusChanged(Peripheral peripheral, String status, HashMap<String, Object> attributes) {
                // Attributes are null for plain status changes such as the drawer's, and only then
                // is the barcode part left off.
                statuses.add(peripheral.getPeripheralType() + " " + status + (attributes == null ? "" : " " + attributes.get(Scanner.ATTRIBUTE_BARCODE) + " " + attributes.get(Scanner.ATTRIBUTE_BARCODE_FORMAT)));
            }
        };
        manager.addListener(CashDrawer.PERIPHERAL_TYPE, listener);
        manager.addListener(Scanner.PERIPHERAL_TYPE, listener);
    }

    @Test
    public void cashDrawerOpensThroughTheServiceAndReportsItsStatus() {
        // Takes the first drawer the manager reports for this type. The cast relies on the manager
        // returning CashDrawer instances for it.
        CashDrawer drawer = (CashDrawer) manager.getPeripherals(CashDrawer.PERIPHERAL_TYPE).get(0);
        drawer.open();
        assertEquals(1, service.drawerOpenings);
        assertEquals(CashDrawer.STATUS_OPEN, drawer.getStatus());
        System.out.println("Solralio cash drawer: " + drawer.getStatus());

        // With the service's drawer disconnected, the second open reports STATUS_DISCONNECTED. The
        // listener therefore holds exactly two entries, open first.
        service.drawerConnected = false;
        drawer.open();
        assertEquals("[CASH_DRAWER " + CashDrawer.STATUS_OPEN + ", CASH_DRAWER " + Peripheral.STATUS_DISCONNECTED + "]", statuses.toString());
    }

    @Test
    public void scannedBarcodeReachesTheListenerWithItsFormat() {
        Scanner scanner = (Scanner) manager.getPeripherals(Scanner.PERIPHERAL_TYPE).get(0);
        assertEquals(true, scanner.startSession());
        // The scan arrives as an ordinary broadcast, and idling the main looper delivers it to the
        // scanner's receiver. The assertion expects format code 7 to reach the listener as EAN_13.
        app.sendBroadcast(new Intent(Scanner.INTENT_SCANDATA).putExtra(Scanner.BARCODE_EXTRA, "7891234567895").putExtra(Scanner.FORMAT_EXTRA, 7));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[SCANNER " + Scanner.STATUS_BARCODE_DETECTED + " 7891234567895 EAN_13]", statuses.toString());
        System.out.println("Solralio scan: " + statuses);
    }

    @Test
    public void receiptPrintsThroughTheDirectPrintService() throws Exception {
        final List<String> job = new ArrayList<>();
        // The listener records ready once the print service connects, which happens during the
        // idle below. That is why ready comes first in job.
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
        System.out.println("Solralio print: " + job + " " + service.printed);
        assertEquals("[TOTAL 10,00, TOTAL 10,00]", service.printed.toString());
    }

    @Test
    public void cardReadHandsOnTheCardsDataAndTheHostsAnswer() {
        SolralioCardReaderService reader = new SolralioCardReaderService();
        Intent intent = new Intent().setComponent(CardReaderService.COMPONENT_NAME);
        // Here the test binds the card reader service itself rather than going through the
        // library. It keeps the binder from onServiceConnected for
        // ICardReaderService.Stub.asInterface.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, CardReaderService.COMPONENT_NAME, reader.service);
        final IBinder[] binder = new IBinder[1];
        app.bindService(intent, new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder service) { binder[0] = service; }
            public void onServiceDisconnected(ComponentName name) { }
        }, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // binder[0] is only set once the idle above has run the connection callback. The
        // one-element array lets the anonymous callback write to it.
        CardReader cardReader = new CardReader(ICardReaderService.Stub.asInterface(binder[0]));

        final List<String> events = new ArrayList<>();
        final CardData[] read = new CardData[1];
        // A dynamic proxy records every listener method by name, so no callback has to be written
        // out. onCardData additionally keeps its CardData argument. Returning null suits void
        // callbacks.
        TransactionListener listener = (TransactionListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{TransactionListener.class}, (proxy, method, args) -> {
                    events.add(method.getName());
                    if (method.getName().equals("onCardData")) read[0] = (CardData) args[0];
                    return null;
                });
        TransactionInfo sale = new TransactionInfo();
        sale.setAmount(new BigDecimal("12.50"));

        // reader.card is still unset, so no card is presented and the events hold only
        // onTimeoutNoCard.
        cardReader.startTransaction(sale, listener);
        assertEquals("[onTimeoutNoCard]", events.toString());

        // Presents a chip card. The test expects the label to come from tag 50 and the last four
        // digits, 0010, from the DF44 value.
        reader.card = new HashMap<>();
        reader.card.put("DF44", "476173XXXXXX0010".getBytes());
        reader.card.put("50", "VISA CREDITO".getBytes());
        reader.technology = CardTechnology.CHIP;
        events.clear();
        // Across startTransaction, the host's approval with response code 00 and
        // finalizeTransaction, the events are expected in one fixed order, ending with
        // onTransactionApproved and onRemoveCard.
        cardReader.startTransaction(sale, listener);
        OnlineAuthorizationResponse answer = new OnlineAuthorizationResponse(true);
        answer.setAuthorizationResponseCode("00".getBytes());
        cardReader.submitOnlineAuthorizationResponse(answer);
        cardReader.finalizeTransaction();
        System.out.println("Solralio card read: " + events + " " + read[0].getApplicationLabel() + " " + read[0].getMaskedPan('*'));
        assertEquals("[onCardDetected, onCardData, onRequestOnlineAuthorization, onTransactionApproved, onRemoveCard]", events.toString());
        assertEquals("0010", read[0].getPanLast4());
        assertEquals("VISA CREDITO", read[0].getApplicationLabel());
        // The authorized amount is packed BCD in hundredths. 12.50 becomes 1250, stored as 00 00
        // 00 00 12 50, so index 4 is 0x12.
        assertEquals(0x12, read[0].getAmountAuthorized()[4]);
    }

    @Test
    public void saleAmountWithOneDecimalIsSentInHundredths() {
        TransactionInfo sale = new TransactionInfo();
        sale.setAmount(new BigDecimal("12.5"));
        // Tag 9F02 holds the amount as twelve BCD digits in six bytes. 12.5 has one decimal but is
        // still scaled to hundredths, giving 1250 and the bytes 00 00 00 00 12 50.
        assertArrayEquals(new byte[]{0, 0, 0, 0, 0x12, 0x50}, sale.getEmvTags().get("9F02"));
    }

    @Test
    public void hostsWholeAuthorizedAmountIsSentInHundredths() {
        OnlineAuthorizationResponse answer = new OnlineAuthorizationResponse(true);
        answer.setAuthorizedAmount(new BigDecimal("12"));
        // A whole amount is scaled the same way: 12 becomes 1200, so the last two bytes are 0x12
        // and 0x00.
        assertArrayEquals(new byte[]{0, 0, 0, 0, 0x12, 0x00}, answer.getEmvTags().get("9F02"));
    }
}
