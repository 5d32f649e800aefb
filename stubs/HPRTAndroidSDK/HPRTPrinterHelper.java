package HPRTAndroidSDK;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the printer maker's Android SDK (HPRT, not served by a registry), with the printer
 * behind it: builds the ESC/POS commands the AP80 printer library asks for (raster image, barcode,
 * QR code) and takes the bytes written to the printer, keeping them as the printer received them
 * ({@link #recebidos()}).
 */
public class HPRTPrinterHelper {
    private static final List<byte[]> RECEBIDOS = Collections.synchronizedList(new ArrayList<>());

    /** What the printer received, one entry per write. */
    public static List<byte[]> recebidos() {
        return RECEBIDOS;
    }

    /** Writes the bytes to the printer; returns how many were written. */
    public static int WriteData(byte[] data) {
        // Unlike the SDK, which sends the bytes to the connected printer, this only keeps a copy
        // of them and always reports the full length as written, even with no printer connected.
        RECEBIDOS.add(data.clone());
        return data.length;
    }

    /** GS v 0: the image as a 1-bit raster (dark pixels print). */
    public static byte[] PrintBitmap(Bitmap bitmap, byte mode, byte dither) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int bw = (w + 7) / 8;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x1D);
        out.write('v');
        out.write('0');
        out.write(mode);
        out.write(bw & 0xFF);
        out.write(bw >> 8);
        out.write(h & 0xFF);
        out.write(h >> 8);
        for (int y = 0; y < h; y++) {
            for (int xb = 0; xb < bw; xb++) {
                int b = 0;
                for (int bit = 0; bit < 8; bit++) {
                    int x = xb * 8 + bit;
                    if (x < w) {
                        int c = bitmap.getPixel(x, y);
                        int lum = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
                        if (Color.alpha(c) > 127 && lum < 128) b |= 0x80 >> bit;
                    }
                }
                out.write(b);
            }
        }
        return out.toByteArray();
    }

    /** ESC a align, GS w, GS h, GS H, GS k 73 (CODE128, code set B). */
    public static byte[] creatBarcode(Context context, String content, int align, int nWidthX, int nHeight, boolean hri) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] dados = ("{B" + content).getBytes();
        out.write(0x1B); out.write('a'); out.write(align);
        out.write(0x1D); out.write('w'); out.write(nWidthX);
        out.write(0x1D); out.write('h'); out.write(nHeight);
        out.write(0x1D); out.write('H'); out.write(hri ? 2 : 0);
        out.write(0x1D); out.write('k'); out.write(73); out.write(dados.length);
        out.write(dados, 0, dados.length);
        return out.toByteArray();
    }

    /** ESC a align, then GS ( k: module size, error level M, store the data, print. */
    public static byte[] createQRImage(String content, int align, int size) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] dados = content.getBytes();
        int n = dados.length + 3;
        out.write(0x1B); out.write('a'); out.write(align);
        byte[] modulo = {0x1D, '(', 'k', 3, 0, '1', 'C', (byte) size};
        byte[] nivel = {0x1D, '(', 'k', 3, 0, '1', 'E', '1'};
        byte[] guardar = {0x1D, '(', 'k', (byte) (n & 0xFF), (byte) (n >> 8), '1', 'P', '0'};
        byte[] imprimir = {0x1D, '(', 'k', 3, 0, '1', 'Q', '0'};
        out.write(modulo, 0, modulo.length);
        out.write(nivel, 0, nivel.length);
        out.write(guardar, 0, guardar.length);
        out.write(dados, 0, dados.length);
        out.write(imprimir, 0, imprimir.length);
        return out.toByteArray();
    }
}
