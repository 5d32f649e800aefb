/*
 * Both public methods encode content into a zxing BitMatrix, place it with alinhar on a white
 * bitmap the full paper width, and convert that bitmap to printer bytes with
 * HPRTPrinterHelper.PrintBitmap. They differ only in how the size of the matrix is chosen.
 */
package com.jalmetro.AP80.printerlibrary.utils;

import HPRTAndroidSDK.HPRTPrinterHelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.jalmetro.AP80.printerlibrary.format.FormatBarcodeHelper;

import java.util.Collections;

/**
 * Draws barcodes and QR codes as images aligned on the paper (576 dots, the library's default width) and turns them into
 * printer raster commands.
 */
public class HPRTUtils {
    private static final int PAPER_WIDTH = 576;

    /**
     * @param align      0 left, 1 center, 2 right
     * @param nType      symbology, as in {@link FormatBarcodeHelper#getBarcodeFromTable(int)}
     * @param nWidthX    width of the narrowest bar, in dots
     * @param nHeight    height, in dots
     */
    public static byte[] creatBarcode(Context context, String content, int align, int nType, int nWidthX, int nHeight,
                                      int nHriFontType) throws WriterException {
        // The width is the symbol's modules times the narrowest bar, capped at the paper width.
        // For example, 95 modules with nWidthX 3 give 285 dots, and 95 with 8 give 760, which is
        // capped to 576. A zero or negative nWidthX counts as 1.
        int modulos = FormatBarcodeHelper.getBarcodeWidth(nType, content);
        int largura = Math.min(PAPER_WIDTH, modulos * Math.max(1, nWidthX));
        // A margin of 0 leaves the white space around the code to the alignment padding. zxing can
        // still return a matrix wider than largura when the symbol needs more modules, and alinhar
        // then crops it.
        BitMatrix m = new MultiFormatWriter().encode(content, FormatBarcodeHelper.getBarcodeFromTable(nType), largura,
                nHeight, Collections.singletonMap(EncodeHintType.MARGIN, 0));
        return HPRTPrinterHelper.PrintBitmap(alinhar(m, align), (byte) 0, (byte) 0);
    }

    public static byte[] createQRImage(String content, int align, int nWidth, int nHeight) throws WriterException {
        // Only the width is capped, and nHeight is passed as given. zxing keeps QR modules square,
        // so the code is sized to the smaller side and the leftover area stays white.
        BitMatrix m = new MultiFormatWriter().encode(content, com.google.zxing.BarcodeFormat.QR_CODE,
                Math.min(PAPER_WIDTH, nWidth), nHeight);
        return HPRTPrinterHelper.PrintBitmap(alinhar(m, align), (byte) 0, (byte) 0);
    }

    private static Bitmap alinhar(BitMatrix m, int align) {
        // A matrix wider than the paper is cut off on the right.
        int w = Math.min(PAPER_WIDTH, m.getWidth());
        // For a 285-dot matrix, centering gives x0 = (576 - 285) / 2 = 145 and right alignment
        // gives x0 = 291. Any align other than 1 or 2 starts at 0, on the left.
        int x0 = align == 1 ? (PAPER_WIDTH - w) / 2 : align == 2 ? PAPER_WIDTH - w : 0;
        int[] pixels = new int[PAPER_WIDTH * m.getHeight()];
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < PAPER_WIDTH; x++) {
                int mx = x - x0;
                // Positions outside the matrix are white, so every row always fills all 576 dots.
                pixels[y * PAPER_WIDTH + x] = mx >= 0 && mx < w && m.get(mx, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, PAPER_WIDTH, m.getHeight(), Bitmap.Config.ARGB_8888);
    }
}
