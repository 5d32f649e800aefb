/*
 * Wraps a supplied bitmap in a printer ImageUnit, optionally turned 180 degrees, shifted by a left
 * offset, sized by the PrintConfig when it gives both dimensions, and aligned to match its
 * alignment.
 */
package br.com.alvonia.easylayer.utils;

import android.graphics.Bitmap;
import android.graphics.Rect;

import br.com.alvonia.easylayer.printer.Alignment;
import br.com.alvonia.easylayer.printer.PrintConfig;

import com.obtatec.cloudpos.aidl.printer.Align;
import com.obtatec.cloudpos.aidl.printer.ImageUnit;

/**
 * Picture config
 */
public class PictureConfig {


    public Bitmap bitmap;
    public int id;
    private ImageUnit img;
    private int defaultOffset = 0;

    /**
     * rotate is unboxed when passed to initPictureConfig, so a null value throws
     * NullPointerException.
     */
    public PictureConfig(int offset, PrintConfig printConfig, Bitmap bitmap, Boolean rotate) {
        initPictureConfig(offset, printConfig, bitmap, rotate);
    }

    private void initPictureConfig(int offset, PrintConfig printConfig, Bitmap bitmap, boolean rotate) {
        Rect r = new Rect(offset, 0, 0, 0);

        this.bitmap = bitmap;

        if (rotate) {
            this.bitmap = BitmapUtils.rotationBitmap(bitmap, 180.0f);
        }

        // If either configured dimension is zero, the bitmap's own size is used; for example, a 0
        // by 200 config with a 300 by 120 bitmap yields 300 by 120.
        if (printConfig.getHeight() == 0 || printConfig.getWidth() == 0) {
            img = new ImageUnit(r, this.bitmap, this.bitmap.getWidth(), this.bitmap.getHeight());

        } else {
            img = new ImageUnit(r, this.bitmap, printConfig.getWidth(), printConfig.getHeight());
        }

        // Any alignment other than LEFT or CENTER, including null, ends up RIGHT.
        if (printConfig.getAlignment() == Alignment.LEFT) {
            img.setAlign(Align.LEFT);
        } else if (printConfig.getAlignment() == Alignment.CENTER) {
            img.setAlign(Align.CENTER);
        } else {
            img.setAlign(Align.RIGHT);
        }

    }

    public ImageUnit getImageUnit() {
        return img;
    }


}
