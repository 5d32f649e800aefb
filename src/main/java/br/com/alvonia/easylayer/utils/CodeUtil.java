/*
 * Renders barcodes and QR codes with ZXing's MultiFormatWriter as black-on-white ARGB bitmaps.
 * Both public methods share one private encoder that uses UTF-8 and no quiet margin. An encoding
 * failure gives null rather than an exception, and createQRImage draws a logo only when the QR
 * bitmap exists.
 */
package br.com.alvonia.easylayer.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

/**
 * Barcode and QR code images of a given size.
 */
public class CodeUtil {

    public static Bitmap createBarcode(BarcodeFormat format, String text, int width, int height) {
        return desenhar(format, text, width, height);
    }

    /** QR code image; a logo, when given, is drawn in the middle fifth. */
    public static Bitmap createQRImage(String text, int width, int height, Bitmap logo) {
        Bitmap qr = desenhar(BarcodeFormat.QR_CODE, text, width, height);
        if (qr != null && logo != null) {
            // The logo box is one fifth of each side and centred: for 250x250, w=h=50 and the rect
            // runs from 100,100 to 150,150, with the logo scaled into it.
            int w = width / 5;
            int h = height / 5;
            new Canvas(qr).drawBitmap(logo, null, new Rect((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2), null);
        }
        return qr;
    }

    private static Bitmap desenhar(BarcodeFormat format, String text, int width, int height) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 0);
        try {
            BitMatrix m = new MultiFormatWriter().encode(text, format, width, height, hints);
            // For some formats the matrix size can differ from the requested size, so the pixels
            // and the bitmap use the matrix dimensions.
            int[] pixels = new int[m.getWidth() * m.getHeight()];
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) {
                    // Row-major index: pixel (x, y) is stored at y times the width plus x.
                    pixels[y * m.getWidth() + x] = m.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }
}
