/*
 * Renders text as a QR code bitmap through zxing's QRCodeWriter.
 */
package com.taldalio.pegasus;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * QR code images for printing.
 */
public class QRCodeUtil {

	/**
	 * The QR code of the text as a black-on-white bitmap of the given size, or null when the text
	 * cannot be encoded (empty or too long).
	 */
	public static Bitmap encodeAsBitmap(String text, int width, int height) {
		Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
		// The UTF-8 hint makes non-ASCII text encode as UTF-8 bytes in the code.
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		try {
			// zxing scales the code to the requested size; an empty text or a bad size throws
			// IllegalArgumentException, which the catch turns into null.
			BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					// Pixels are laid out row by row: with width 200, pixel (3, 2) lands at index
					// 2 * 200 + 3 = 403, the order createBitmap reads with a stride equal to
					// width.
					pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
		} catch (WriterException | IllegalArgumentException e) {
			return null;
		}
	}
}
