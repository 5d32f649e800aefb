/*
 * Stand-in for the vendor printer library (printerlib): a bitmap as an ESC/POS raster image
 * (GS v 0), a dot printed where the pixel is dark.
 */
package com.galvedex.printerlib.util;

import android.graphics.Bitmap;

public class BmpUtils {
    public static int[] getPixelsByBitmap(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    public static byte[] printDiskImagefile(int[] pixels, int largura, int altura) {
        int bytesLinha = (largura + 7) / 8;
        byte[] r = new byte[8 + bytesLinha * altura];
        r[0] = 0x1D; r[1] = 0x76; r[2] = 0x30; r[3] = 0;
        r[4] = (byte) bytesLinha; r[5] = (byte) (bytesLinha >> 8);
        r[6] = (byte) altura; r[7] = (byte) (altura >> 8);
        for (int y = 0; y < altura; y++) {
            for (int x = 0; x < largura; x++) {
                int p = pixels[y * largura + x];
                int luz = (((p >> 16) & 0xFF) * 30 + ((p >> 8) & 0xFF) * 59 + (p & 0xFF) * 11) / 100;
                if (((p >>> 24) > 127) && luz < 128) r[8 + y * bytesLinha + x / 8] |= (byte) (0x80 >> (x % 8));
            }
        }
        return r;
    }
}
