/*
 * Each test picks the terminal model through Terminal before Host.start, and the print test also
 * registers the printer service first. Printed pages and cuts are read back from
 * AidlPrinter.Servico's recorded lists, and scanned codes from the host's event list. The last
 * test switches the model after the host is running and expects the scanner call to reject.
 */
package com.taldalio.pegasus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obtatec.cloudpos.aidl.printer.AidlPrinter;
import com.taldalio.pegasus.host.Host;
import com.taldalio.pegasus.host.Terminal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * AlvoniaSK210 from the app's start on an SK-210: the text is drawn into pages that the easylayer
 * printer queues to the terminal's printer service (stand-in); scanning starts the scanner app and
 * the code comes back as the codeReadEvent window event.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlvoniaSK210Test {

    @Test
    public void printEscPosImprimeAPaginaComOQrCodeECorta() {
        Terminal.modelo("Alvonia", "SK-210");
        Terminal.servicoImpressora();
        Host host = Host.start();
        // Pages from earlier tests stay in the list, so this call's page sits at the index equal
        // to the size before the call.
        int antes = AidlPrinter.Servico.impressos().size();

        Host.Result r = host.call("AlvoniaSK210", "printEscPos",
                "{\"text\":\"Cupom 123\\n:barcode:789\\n:qrcode:https://sat.exemplo/cfe\"}");

        assertTrue(r.toString(), r.resolved);
        assertEquals("https://sat.exemplo/cfe", Impressos.lerCodigo(AidlPrinter.Servico.impressos().get(antes)));
        // The cut comes from the plugin's own thread after its estimated print time, which may end after the call
        // settled (the service can report the page printed first).
        long fim = System.currentTimeMillis() + 20000;
        // Polls with host.step until a cut is recorded. It gives up after 20 seconds of wall-clock
        // time, so a missing cut fails the assertion below instead of hanging.
        while (AidlPrinter.Servico.cortes().isEmpty() && System.currentTimeMillis() < fim) {
            host.step();
        }
        assertFalse(AidlPrinter.Servico.cortes().isEmpty());
    }

    @Test
    public void leituraDeCodigoChegaComoEvento() {
        Terminal.modelo("Alvonia", "SK-210");
        // The code the scanner returns is passed through this system property, set before the host
        // starts.
        System.setProperty("scanner.codigo", "7891234567895");
        Host host = Host.start();

        // The plugin starts the scanner 250 ms after stopping it (postDelayed); the main looper's
        // clock is made to follow real time while the call runs.
        Thread relogio = new Thread(() -> {
            // Advances the shadow clock by 10 ms for every 10 ms of real sleep. An interrupt ends
            // the loop either through the flag or through the InterruptedException thrown from
            // sleep.
            while (!Thread.currentThread().isInterrupted()) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(10));
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        relogio.start();
        Host.Result r = host.call("AlvoniaSK210", "startBarcodeScanner", "{}");
        // Interrupted once the call has returned, so the clock stops advancing before the
        // assertions.
        relogio.interrupt();

        assertTrue(r.toString(), r.resolved);
        assertTrue(host.events().toString(), host.events().contains("codeReadEvent {\"code\":\"7891234567895\"}"));
        // Stopping the scanner afterwards must resolve as well.
        assertTrue(host.call("AlvoniaSK210", "stopBarcodeScanner", "{}").resolved);
    }

    @Test
    public void textoVazioOuOutroTerminalRejeita() {
        Terminal.modelo("Alvonia", "SK-210");
        Host host = Host.start();
        assertEquals("Texto não informado.", host.call("AlvoniaSK210", "printEscPos", "{\"text\":\"\"}").error);

        // The model is switched on the already running host, and the device check in
        // startBarcodeScanner then rejects.
        Terminal.modelo("Alvonia", "GS300");
        assertEquals("Dispositivo não é um Alvonia SK-210.", host.call("AlvoniaSK210", "startBarcodeScanner", "{}").error);
    }
}
