/*
 * It measures text width with the given Paint, counting null text as zero width.
 */
package com.jalmetro.AP80.printerlibrary.text;

import android.graphics.Paint;

/**
 * Measures text for the column layout.
 */
public class ContentHelper {

    public static float getTextPaintWidth(Paint paint, String text) {
        return text == null ? 0 : paint.measureText(text);
    }
}
