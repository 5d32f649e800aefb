/*
 * Counts GEDI's printed pages before and after a print call, so each test reads only the page it
 * produced. That page is decoded with Impressos.lerCodigo. Native graphics mode makes the drawn
 * bitmaps hold real pixels for the decoder.
 */
package com.taldalio.pegasus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import br.com.alvonia.gedi.GEDI;

import com.taldalio.pegasus.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * AlvoniaGPOS from the app's start: GEDI's printer draws the lines and the QR code into a page and
 * prints it; the test reads the printed page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlvoniaGPOSTest {

    @Test
    public void imprimeTextoEQrCodeNumaPagina() {
        Host host = Host.start();
        int antes = GEDI.impressos().size();

        Host.Result r = host.call("AlvoniaGPOS", "printEscPos",
                "{\"text\":\"Cupom 123\\n:barcode:789\\n:qrcode:https://sat.exemplo/cfe\"}");

        assertTrue(r.resolved);
        // Exactly one new page per call: the text, the barcode and the QR code all land on the
        // same page.
        assertEquals(antes + 1, GEDI.impressos().size());
        Bitmap pagina = GEDI.impressos().get(antes);
        assertEquals(GEDI.LARGURA, pagina.getWidth());
        assertTrue(pagina.getHeight() >= 380 + 20);
        assertEquals("https://sat.exemplo/cfe", Impressos.lerCodigo(pagina));
    }

    @Test
    public void qrCodeGrandeDemaisRejeitaComOErroDoGedi() {
        Host host = Host.start();
        StringBuilder grande = new StringBuilder();
        // 3000 characters is long enough that drawing the QR code fails. The plugin then rejects
        // with GEDI's error, tagged with the DrawBarCode step.
        for (int i = 0; i < 3000; i++) grande.append('x');

        Host.Result r = host.call("AlvoniaGPOS", "printEscPos", "{\"text\":\":qrcode:" + grande + "\"}");

        assertFalse(r.resolved);
        assertTrue(r.error, r.error.startsWith("[DrawBarCode]"));
    }
}
