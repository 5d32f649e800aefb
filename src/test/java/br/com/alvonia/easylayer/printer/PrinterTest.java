/*
 * Prints through the printer object and reads the result back from the printed page bitmaps. Each
 * test counts the pages already there, then prints either a receipt with a QR image or a CODE_128
 * barcode. It polls the pages added since that count until zxing decodes a code from one, and last
 * checks that the listener reported no errors.
 */
package br.com.alvonia.easylayer.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obtatec.cloudpos.aidl.printer.AidlPrinter;
import com.taldalio.pegasus.host.Terminal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * The easylayer printer on an SK-210, queuing to the terminal's printer service (stand-in): the XML
 * receipt (layout filled from a Receipt, drawn, cut into strips) with its QR code, and a barcode.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrinterTest {

    @Test
    public void reciboXmlImpressoComOQrCode() throws Exception {
        Printer printer = impressora();
        // Pages from earlier tests stay in the list, so only the pages after this count are
        // searched.
        int antes = AidlPrinter.Servico.impressos().size();

        BitMatrix m = new QRCodeWriter().encode("https://sat.exemplo/cfe/1", com.google.zxing.BarcodeFormat.QR_CODE, 200, 200);
        Bitmap qr = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // Copies the 200 by 200 bit matrix into a bitmap pixel by pixel, with set modules black
        // and the rest white.
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                qr.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        Receipt recibo = new Receipt();
        recibo.setImageQrCode(qr);
        printer.printXml(recibo);

        String impresso = codigoImpresso(antes);
        System.out.println("easylayer XML receipt, QR code printed: " + impresso);
        // The text decoded from the printed page must equal the encoded text, so the QR image has
        // to reach the page still readable.
        assertEquals("https://sat.exemplo/cfe/1", impresso);
    }

    @Test
    public void codigoDeBarrasImpresso() throws Exception {
        Printer printer = impressora();
        int antes = AidlPrinter.Servico.impressos().size();
        printer.printBarcode(new BarcodeFormat(BarcodeType.CODE_128), "PEDIDO-4711");
        assertEquals("PEDIDO-4711", codigoImpresso(antes));
    }

    /**
     * CopyOnWriteArrayList lets the listener add errors while the test thread reads the list,
     * without a ConcurrentModificationException.
     */
    private final List<String> erros = new java.util.concurrent.CopyOnWriteArrayList<>();

    private Printer impressora() {
        // The terminal model and printer service are set before getInstance, so the instance is
        // obtained with them in place.
        Terminal.modelo("Alvonia", "SK-210");
        Terminal.servicoImpressora();
        return Printer.getInstance(RuntimeEnvironment.getApplication(), new Printer.Listener() {
            @Override
            public void onPrinterSuccessful(int id) {
            }

            @Override
            public void onPrinterError(PrinterError data) {
                erros.add(String.valueOf(data));
            }
        });
    }

    /** The first code read on the pages printed after the first {@code antes}. */
    private String codigoImpresso(int antes) throws InterruptedException {
        // Polls every 100 ms for up to 15 seconds; each pass scans the new pages in order and
        // stops at the first one that decodes.
        long fim = System.currentTimeMillis() + 15000;
        String lido = null;
        while (lido == null && System.currentTimeMillis() < fim) {
            Thread.sleep(100);
            List<Bitmap> impressos = AidlPrinter.Servico.impressos();
            for (int i = antes; i < impressos.size() && lido == null; i++) {
                lido = lerCodigo(impressos.get(i));
            }
        }
        // On timeout lido stays null and the caller's assertEquals fails; this check runs first,
        // so a reported printer error becomes the failure message.
        assertTrue(erros.toString(), erros.isEmpty());
        return lido;
    }

    private static String lerCodigo(Bitmap imagem) {
        int w = imagem.getWidth();
        int h = imagem.getHeight();
        int[] pixels = new int[w * h];
        imagem.getPixels(pixels, 0, w, 0, 0, w, h);
        // Any decode failure, including a page with no code on it, returns null so the loop moves
        // on to the next page.
        try {
            return new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
        } catch (Exception e) {
            return null;
        }
    }
}
