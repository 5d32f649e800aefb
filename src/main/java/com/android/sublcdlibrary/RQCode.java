/*
 * Encodes the content as a QR code with zxing and returns a square ARGB_8888 bitmap whose side is
 * SubLcdConstant.DEFAULT_SUBLCD_WIDTH, with black modules on white. Encoder failures and illegal
 * arguments are rethrown as SubLcdException carrying only the original message.
 */
package com.android.sublcdlibrary;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * QR code image for the sub-display, as wide as the panel.
 */
public class RQCode {

    public static Bitmap getRQCode(String content) throws SubLcdException {
        int size = SubLcdConstant.DEFAULT_SUBLCD_WIDTH;
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // Row-major layout: the pixel at x, y goes to index y * size + x, which is the
                    // order createBitmap reads; with a side of 100, x 3 and y 2 land at index 203.
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        } catch (WriterException | IllegalArgumentException e) {
            throw new SubLcdException(e.getMessage());
        }
    }
}
