package br.com.alvonia.gedi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import br.com.alvonia.gedi.enums.GEDI_e_Ret;
import br.com.alvonia.gedi.exceptions.GediException;
import br.com.alvonia.gedi.interfaces.IPRNTR;
import br.com.alvonia.gedi.structs.GEDI_PRNTR_st_BarCodeConfig;
import br.com.alvonia.gedi.structs.GEDI_PRNTR_st_StringConfig;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the GEDI entry point of the terminal's vendor SDK (part of the terminal's system
 * image, not in the tree), with the built-in printer behind it. The printer draws each line and
 * code into a page 384 dots wide, as the thermal head prints it, and Output "prints" the page: the
 * stand-in keeps every printed page ({@link #impressos()}).
 */
public final class GEDI {
    public static final int LARGURA = 384;

    private static GEDI instance;
    private static final List<Bitmap> IMPRESSOS = Collections.synchronizedList(new ArrayList<>());

    private final Impressora prntr = new Impressora();

    private GEDI() {
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new GEDI();
        }
    }

    public static GEDI getInstance() {
        return instance;
    }

    /** Pages the printer printed, oldest first. */
    public static List<Bitmap> impressos() {
        return IMPRESSOS;
    }

    public IPRNTR getPRNTR() {
        return prntr;
    }

    private static final class Impressora implements IPRNTR {
        private final List<Bitmap> linhas = new ArrayList<>();

        @Override
        public void Init() {
            linhas.clear();
        }

        @Override
        public void DrawBarCode(GEDI_PRNTR_st_BarCodeConfig config, String data) throws GediException {
            try {
                // Always encodes a QR code, whatever barcode type the config names, whereas the
                // SDK draws the type the config sets; only width and height are read from the
                // config.
                BitMatrix m = new QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, config.width, config.height);
                Bitmap b = Bitmap.createBitmap(LARGURA, m.getHeight(), Bitmap.Config.ARGB_8888);
                b.eraseColor(Color.WHITE);
                int x0 = Math.max(0, (LARGURA - m.getWidth()) / 2);
                for (int y = 0; y < m.getHeight(); y++) {
                    for (int x = 0; x < m.getWidth() && x0 + x < LARGURA; x++) {
                        if (m.get(x, y)) b.setPixel(x0 + x, y, Color.BLACK);
                    }
                }
                linhas.add(b);
            } catch (WriterException | IllegalArgumentException e) {
                throw new GediException(GEDI_e_Ret.PRNTR_ERROR, "[DrawBarCode] " + e.getMessage(), e);
            }
        }

        @Override
        public void DrawStringExt(GEDI_PRNTR_st_StringConfig config, String text) {
            Paint paint = config.paint;
            paint.setColor(Color.BLACK);
            Paint.FontMetrics fm = paint.getFontMetrics();
            int altura = (int) Math.ceil(fm.descent - fm.ascent) + config.lineSpace;
            Bitmap b = Bitmap.createBitmap(LARGURA, Math.max(1, altura), Bitmap.Config.ARGB_8888);
            b.eraseColor(Color.WHITE);
            new Canvas(b).drawText(text, config.offset, -fm.ascent, paint);
            linhas.add(b);
        }

        @Override
        public void Output() throws GediException {
            if (linhas.isEmpty()) {
                throw new GediException(GEDI_e_Ret.PRNTR_ERROR, "[Output] Nada para imprimir.", null);
            }
            int altura = 0;
            for (Bitmap l : linhas) altura += l.getHeight();
            Bitmap pagina = Bitmap.createBitmap(LARGURA, altura, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(pagina);
            int y = 0;
            for (Bitmap l : linhas) {
                c.drawBitmap(l, 0, y, null);
                y += l.getHeight();
            }
            linhas.clear();
            IMPRESSOS.add(pagina);
        }
    }
}
