/*
 * Rotates a bitmap by an angle in degrees into a new bitmap.
 */
package br.com.alvonia.easylayer.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Bitmap transformations for printing.
 */
public class BitmapUtils {

    public static Bitmap rotationBitmap(Bitmap bitmap, float graus) {
        Matrix matrix = new Matrix();
        // Rotation is about the origin and createBitmap sizes the output to the rotated bounds, so
        // 90 degrees turns 200x100 into a filtered 100x200.
        matrix.postRotate(graus);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
