/*
 * These tests drive the AlvoniaGS300 plugin through the Host with the terminal model set to
 * Alvonia GS300, then check what the HPRTPrinterHelper and SubLcdUtils2 classes recorded. setUp
 * sets the model, starts the host and empties both recorded lists, so each test sees only its own
 * output. imagens turns the GS v 0 raster blocks of a printer stream back into bitmaps, so
 * Impressos can read the barcodes and QR codes in them.
 */
package com.taldalio.pegasus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.android.sublcdlibrary.SubLcdConstant;
import com.jalmetro.AP80.printerlibrary.PrinterManager;
import com.taldalio.pegasus.host.Host;
import com.taldalio.pegasus.host.Terminal;
import com.xcheng.sublcdservice.SubLcdUtils2;

import HPRTAndroidSDK.HPRTPrinterHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * AlvoniaGS300 from the app's start: the AP80 printer library turns each line into printer
 * commands that reach the printer (HPRT stand-in) on printStart; the sub-display gets the text as
 * a picture through its service.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlvoniaGS300Test {
    private Host host;

    @Before
    public void setUp() {
        Terminal.modelo("Alvonia", "GS300");
        host = Host.start();
        // The lists are cleared after Host.start, so anything sent while the host starts is
        // dropped too.
        HPRTPrinterHelper.recebidos().clear();
        SubLcdUtils2.recebidos().clear();
    }

    /** The GS v 0 raster images in a command stream. */
    static List<Bitmap> imagens(byte[] d) {
        List<Bitmap> imagens = new ArrayList<>();
        // The bound keeps the 8-byte header (GS, 'v', '0', mode, two width bytes, two height
        // bytes) inside the array. The mode byte at i + 3 is not checked.
        for (int i = 0; i + 8 <= d.length; i++) {
            if (d[i] == 0x1D && d[i + 1] == 'v' && d[i + 2] == '0') {
                // Width is in bytes and little-endian, so bytes 48, 0 give 48 bytes, which is 384
                // pixels across.
                int bw = (d[i + 4] & 0xFF) | (d[i + 5] & 0xFF) << 8;
                int h = (d[i + 6] & 0xFF) | (d[i + 7] & 0xFF) << 8;
                Bitmap b = Bitmap.createBitmap(bw * 8, h, Bitmap.Config.ARGB_8888);
                for (int y = 0; y < h; y++) {
                    for (int x = 0; x < bw * 8; x++) {
                        // Bits are read most significant first. For x = 10 that is byte x / 8 = 1
                        // of the row, with mask 0x80 >> 2 = 0x20.
                        boolean preto = (d[i + 8 + y * bw + x / 8] & (0x80 >> (x % 8))) != 0;
                        b.setPixel(x, y, preto ? Color.BLACK : Color.WHITE);
                    }
                }
                imagens.add(b);
                // Together with the loop's i++, this moves i past the whole block: 8 header bytes
                // plus bw * h data bytes.
                i += 7 + bw * h;
            }
        }
        return imagens;
    }

    @Test
    public void printEscPosEnviaTextoCodigosAvancoECorte() {
        Host.Result r = host.call("AlvoniaGS300", "printEscPos",
                "{\"text\":\"Cupom 123\\n:barcode:CUPOM123\\n:qrcode:https://sat.exemplo/cfe\"}");

        assertTrue(r.resolved);
        List<byte[]> recebidos = HPRTPrinterHelper.recebidos();
        // There are three writes: the rendered text, the ESC d 3 feed and the partial cut.
        assertEquals(3, recebidos.size());
        List<Bitmap> imagens = imagens(recebidos.get(0));
        // The images come in print order: the text line, the barcode, then the QR code.
        assertEquals(3, imagens.size());
        assertEquals("CUPOM123", Impressos.lerCodigo(imagens.get(1)));
        assertEquals("https://sat.exemplo/cfe", Impressos.lerCodigo(imagens.get(2)));
        assertArrayEquals(new byte[]{0x1B, 'd', 3}, recebidos.get(1));
        assertArrayEquals(PrinterManager.FeedPaperCutPartial(), recebidos.get(2));
    }

    @Test
    public void avancoDePapelDevolveOComandoDasLinhasEmBranco() {
        byte[] avanco = PrinterManager.printWrapPaper(2);
        assertArrayEquals(new byte[]{0x1D, 'v', '0', 0, 48, 0, 80, 0}, java.util.Arrays.copyOf(avanco, 8));
        // The total is the 8-byte header plus 80 * 48 raster bytes, plus 2 more bytes.
        assertEquals(10 + 80 * 48, avanco.length);
    }

    @Test
    public void textoVazioNaoImprimeNemCorta() {
        Host.Result r = host.call("AlvoniaGS300", "printEscPos", "{\"text\":\"\"}");

        assertTrue(r.resolved);
        // Empty text gives no writes at all, not even the feed or the cut.
        assertEquals(0, HPRTPrinterHelper.recebidos().size());
    }

    @Test
    public void subDisplayRecebeOTextoComoImagemDoPainel() {
        Host.Result r = host.call("AlvoniaGS300", "writeTextOnSubDisplay", "{\"text\":\"Total R$ 12,75\",\"align\":\"center\"}");

        assertTrue(r.resolved);
        SubLcdUtils2.SubLcdReceiveData envio = SubLcdUtils2.recebidos().get(0);
        // envio.cmd is narrowed to byte before it is compared with the constant.
        assertEquals(SubLcdConstant.CMD_PROTOCOL_BMP_DISPLAY, (byte) envio.cmd);
        Bitmap tela = BitmapFactory.decodeByteArray(envio.bytes, 0, envio.bytes.length);
        assertEquals(480, tela.getWidth());
        assertEquals(800, tela.getHeight());
    }
}
