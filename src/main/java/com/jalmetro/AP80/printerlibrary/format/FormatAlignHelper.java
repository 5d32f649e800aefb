/*
 * Translates the library's integer alignment codes into Android Paint.Align values used when
 * drawing text.
 */
package com.jalmetro.AP80.printerlibrary.format;

import android.graphics.Paint;

public class FormatAlignHelper {

    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_CENTER = 1;
    public static final int ALIGN_RIGHT = 2;


    /**
     * Map an alignment constant to a Paint alignment.
     */
    public static Paint.Align getAlign(int align) {
        // LEFT is the fallback, so any code other than 0, 1 or 2, such as -1 or 5, yields left
        // alignment.
        Paint.Align a = Paint.Align.LEFT;
        // the setting of alignment
        switch (align) {
            case ALIGN_CENTER:
                a = Paint.Align.CENTER;
                break;
            case ALIGN_LEFT:
                a = Paint.Align.LEFT;
                break;
            case ALIGN_RIGHT:
                a = Paint.Align.RIGHT;
                break;
            default:
                break;
        }
        return a;
    }
}
