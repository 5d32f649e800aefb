/*
 * Decodes the single code found in a printed Bitmap with ZXing, returning its text or null, so
 * tests can check what a printer was given.
 */
package com.taldalio.pegasus;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;

/** Reads back what a stand-in printer printed: the codes in a printed image. */
final class Impressos {
    /**
     * Static helpers only.
     */
    private Impressos() {
    }

    /** The text of the code (QR or barcode) in the image, or null when none is found. */
    static String lerCodigo(Bitmap imagem) {
        int w = imagem.getWidth();
        int h = imagem.getHeight();
        int[] pixels = new int[w * h];
        // Copies every ARGB pixel row by row, with stride w, into one array, the form
        // RGBLuminanceSource reads.
        imagem.getPixels(pixels, 0, w, 0, 0, w, h);
        try {
            // TRY_HARDER makes ZXing spend more time searching, which helps on small or blurred
            // prints.
            return new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))),
                    Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
