/*
 * Binds the smartpos library's ServiceManager to a BellevanPosService instance through
 * Robolectric's bind-service shadow. It then runs an EMV sale, a print job, a chip card exchange
 * and an Ultralight EV1 password check through the library's singletons. The service is one static
 * object shared by all tests, so bind resets every field a test may set before binding again. EMV
 * results come back on the service's own thread, so transact polls a volatile flag, while print,
 * chip and NFC calls are asserted right after they return.
 */
package com.bellevan.library.smartpos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.bellevan.library.smartpos.datautils.BytesTypeValue;
import com.bellevan.library.smartpos.datautils.IntTypeValue;
import com.bellevan.library.smartpos.emv.Amount;
import com.bellevan.library.smartpos.emv.CandidateAIDInfo;
import com.bellevan.library.smartpos.emv.Emv;
import com.bellevan.library.smartpos.emv.OnEmvResponse;
import com.bellevan.library.smartpos.emv.TransRequest;
import com.bellevan.library.smartpos.icreader.IcReader;
import com.bellevan.library.smartpos.nfcreader.NfcReader;
import com.bellevan.library.smartpos.printer.OnPrinterCallback;
import com.bellevan.library.smartpos.printer.Printer;
import com.bellevan.library.smartpos.servicemanager.OnServiceConnectCallback;
import com.bellevan.library.smartpos.servicemanager.ServiceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubs.devices.BellevanPosService;

/**
 * The smartpos library's jobs against the terminal service stand-in: an EMV transaction and a
 * print job, each through the service manager the library binds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SmartPosTest {
    private Application app;
    /** One service for the class: the library keeps its binding for the life of the process. */
    private static final BellevanPosService service = new BellevanPosService();

    @Before
    public void bind() {
        // These fields survive from earlier tests on the shared service, so each is reset: no
        // card, no chip application, paper present, nothing printed and no NFC reader.
        app = RuntimeEnvironment.getApplication();
        service.cardPan = null;
        service.chipAid = null;
        service.paper = true;
        service.printed.clear();
        service.nfcReader = null;
        // The intent must match the action and package the library binds with, or the shadow would
        // not hand back this service.
        Intent intent = new Intent(ServiceManager.SERVICE_ACTION).setPackage(ServiceManager.SERVICE_PACKAGE);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(ServiceManager.SERVICE_PACKAGE, "PosService"), service);
        // A one-element array lets the anonymous callback record success.
        final boolean[] bound = new boolean[1];
        ServiceManager.bindPosServer(app, new OnServiceConnectCallback() {
            @Override
            public void onSuccess() {
                bound[0] = true;
            }

            @Override
            public void onFail(int error) {
            }
        });
        // Runs pending main-looper tasks so the service connection is delivered and onSuccess has
        // been called before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(bound[0]);
    }

    /** Records what the transaction reports and answers the online step with the issuer code. */
    static class Response implements OnEmvResponse {
        /**
         * Event names in arrival order; tests compare their toString against expected lists.
         */
        final List<String> events = new ArrayList<>();
        /**
         * Needed in onOnlineProcess to answer the kernel on the same Emv instance.
         */
        Emv emv;
        String issuerCode;
        /**
         * Stays at -99 if onEndProcess never came.
         */
        int result = -99;

        /**
         * Written on the service thread and read by transact's polling loop, so it is volatile.
         */
        volatile boolean done;

        /**
         * A request for a card also ends the wait, since no end event follows it in the no-card
         * test.
         */
        public void onSearchCard() { events.add("searchCard"); done = true; }
        public void onSearchCardAgain() { events.add("searchCardAgain"); }
        public void onAppSelect(boolean reSelect, List<CandidateAIDInfo> list) { events.add("appSelect"); }
        public void onDisplayPanInfo(String pan) { events.add("pan " + pan); }
        public void onPinEntry(byte cvmFlag) { events.add("pin " + cvmFlag); }
        public Amount onUpdateTransAmount() { return null; }
        public void onProcessInteractionPoint(int point) { }
        public void onObtainData(int command, byte[] data, byte[] extra) { }

        public void onOnlineProcess(String tlv) {
            events.add("online");
            // Answers with a TLV: tag 8A, the EMV authorisation response code, length 02, then the
            // two bytes of the issuer code in hex.
            emv.respondEvent("8A02" + issuerCode);
        }

        public void onEndProcess(int result, String tlv) {
            events.add("end " + result);
            this.result = result;
            done = true;
        }
    }

    /**
     * Starts a sale of the given cents on the shared Emv instance and waits for a card request or
     * an end event.
     */
    private Response transact(long cents, String issuerCode) {
        Emv emv = Emv.getInstance(app);
        Response response = new Response();
        response.emv = emv;
        response.issuerCode = issuerCode;
        Amount amount = new Amount();
        amount.setmAmount(cents);
        TransRequest request = new TransRequest();
        request.setCardType(1);
        request.setmCurrencyCode("0986");
        emv.startEMV(amount, request, response);
        // the service answers on its own thread
        for (int i = 0; i < 200 && !response.done; i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt stops the wait early, and the response is returned as it stands.
                break;
            }
        }
        return response;
    }

    @Test
    public void emvTransactionGoesOnlineAndEndsWithTheIssuersAnswer() {
        service.cardPan = "4761739001010010";
        // With a card present, the sale shows the PAN, goes online and ends with 0 when the issuer
        // code is 3030.
        Response approved = transact(1250, "3030");
        assertEquals("[pan 4761739001010010, online, end 0]", approved.events.toString());

        // Same card with issuer code 3035; only the end result is compared, against the service's
        // declined code.
        Response declined = transact(1250, "3035");
        System.out.println("smartpos EMV sale: approved " + approved.events + ", declined " + declined.events);
        assertEquals(BellevanPosService.RESULT_DECLINED, declined.result);
    }

    @Test
    public void emvTransactionWithoutCardAsksForTheCard() {
        // No cardPan is set, so the only event is the card request.
        Response response = transact(1000, "3030");
        assertEquals("[searchCard]", response.events.toString());
    }

    @Test
    public void emvTransactionRejectsANegativeAmount() {
        service.cardPan = "4761739001010010";
        // A -1 amount ends at once with result 1, before any PAN is shown or any online step is
        // taken.
        Response response = transact(-1, "3030");
        assertEquals("[end 1]", response.events.toString());
    }

    @Test
    public void printJobPrintsTheCachedLinesOrFailsWithoutPaper() {
        Printer printer = Printer.getInstance(app);
        final List<String> outcome = new ArrayList<>();
        OnPrinterCallback callback = new OnPrinterCallback() {
            public void onSuccess() { outcome.add("ok"); }
            public void onError(int errorCode) { outcome.add("error " + errorCode); }
        };
        // open returns 0 once the service is bound.
        assertEquals(0, printer.open());
        // Lines added after startCaching are held until print sends them as one job.
        printer.startCaching();
        printer.printStr("VENDA 12,50");
        printer.print(callback);
        // The service records each printed line, so the first job shows exactly its one line.
        assertEquals("[VENDA 12,50]", service.printed.toString());

        // Without paper the second job fails with error code 2, and its line never reaches the
        // service, which keeps the printed count at 1.
        service.paper = false;
        printer.startCaching();
        printer.printStr("2a via");
        printer.print(callback);
        assertEquals("[ok, error 2]", outcome.toString());
        System.out.println("smartpos print: " + service.printed + " " + outcome);
        assertEquals(1, service.printed.size());
    }

    @Test
    public void chipCardIsPoweredUpAndAnswersTheSelectOfItsApplication() {
        IcReader reader = IcReader.getInstance(app);
        IntTypeValue present = new IntTypeValue();
        BytesTypeValue atr = new BytesTypeValue();
        // Without chipAid the service reports no card (0), and a reset to get the ATR fails.
        reader.getCardStatus(present);
        assertEquals(0, present.getData());
        assertTrue(reader.reset(atr) != 0);

        // Setting an AID inserts a card that answers to it.
        service.chipAid = "A0000000041010";
        reader.getCardStatus(present);
        assertEquals(1, present.getData());
        assertEquals(0, reader.reset(atr));
        // The ATR's first byte is 0x3B, the direct-convention TS byte of ISO 7816-3.
        assertEquals(0x3B, atr.getData()[0]);
        // A SELECT by name command: CLA 00, INS A4, P1 04, P2 00, Lc 07, the seven AID bytes set
        // in chipAid, then Le 00.
        byte[] select = {0x00, (byte) 0xA4, 0x04, 0x00, 0x07, (byte) 0xA0, 0x00, 0x00, 0x00, 0x04, 0x10, 0x10, 0x00};
        byte[] response = new byte[256];
        int[] len = new int[1];
        // The card answers with just the two-byte status word, starting 0x90.
        assertEquals(0, reader.sendApduCustomer(select, select.length, response, len));
        assertEquals(2, len[0]);
        assertEquals((byte) 0x90, response[0]);
        assertEquals(0, reader.close());
    }

    @Test
    public void ultralightEv1PasswordAuthenticationGivesTheCardsAcknowledge() {
        // The reader holds password "12345678" and acknowledge "ABCD", both as hex.
        service.nfcReader = new BellevanPosService.UltralightReader("12345678", "ABCD");
        BytesTypeValue pack = new BytesTypeValue();
        // The four password bytes match the reader's password, so authentication returns 0 and
        // pack gets the two acknowledge bytes.
        assertEquals(0, NfcReader.getInstance(app).mifare_ul_ev1_PwdAuth(new byte[]{0x12, 0x34, 0x56, 0x78}, pack));
        assertArrayEquals(new byte[]{(byte) 0xAB, (byte) 0xCD}, pack.getData());
    }
}
