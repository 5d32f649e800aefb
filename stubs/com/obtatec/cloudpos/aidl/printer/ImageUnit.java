package com.obtatec.cloudpos.aidl.printer;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * Stand-in (the terminal's printer service SDK, not in the tree): an image drawn at the given size,
 * with the rectangle's left and bottom values as insets.
 */
public class ImageUnit {
    final Rect margem;
    final Bitmap bitmap;
    final int width;
    final int height;
    Align align = Align.LEFT;

    public ImageUnit(Rect margem, Bitmap bitmap, int width, int height) {
        this.margem = margem;
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
    }

    public ImageUnit(Rect margem, Align align, Bitmap bitmap, int width, int height) {
        this(margem, bitmap, width, height);
        this.align = align;
    }

    public void setAlign(Align align) {
        this.align = align;
    }
}
