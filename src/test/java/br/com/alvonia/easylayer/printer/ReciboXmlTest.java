package br.com.alvonia.easylayer.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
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
 * The easylayer printer's XML receipt on an SK-210: the receipt layout is filled from a Receipt,
 * drawn, cut into strips and queued to the terminal's printer service (stand-in), and the QR code
 * of the receipt comes out on paper.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReciboXmlTest {

    @Test
    public void reciboXmlImpressoComOQrCode() throws Exception {
        Terminal.modelo("Alvonia", "SK-210");
        Terminal.servicoImpressora();
        int antes = AidlPrinter.Servico.impressos().size();
        List<String> erros = new java.util.concurrent.CopyOnWriteArrayList<>();
        Printer printer = Printer.getInstance(RuntimeEnvironment.getApplication(), new Printer.Listener() {
            @Override
            public void onPrinterSuccessful(int id) {
            }

            @Override
            public void onPrinterError(PrinterError data) {
                erros.add(String.valueOf(data));
            }
        });

        BitMatrix m = new QRCodeWriter().encode("https://sat.exemplo/cfe/1", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap qr = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                qr.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        Receipt recibo = new Receipt();
        recibo.setImageQrCode(qr);
        printer.printXml(recibo);

        long fim = System.currentTimeMillis() + 15000;
        String lido = null;
        while (lido == null && System.currentTimeMillis() < fim) {
            Thread.sleep(100);
            List<Bitmap> impressos = AidlPrinter.Servico.impressos();
            for (int i = antes; i < impressos.size() && lido == null; i++) {
                lido = lerCodigo(impressos.get(i));
            }
        }
        assertTrue(erros.toString(), erros.isEmpty());
        assertEquals("https://sat.exemplo/cfe/1", lido);
    }

    private static String lerCodigo(Bitmap imagem) {
        int w = imagem.getWidth();
        int h = imagem.getHeight();
        int[] pixels = new int[w * h];
        imagem.getPixels(pixels, 0, w, 0, 0, w, h);
        try {
            return new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
        } catch (Exception e) {
            return null;
        }
    }
}
