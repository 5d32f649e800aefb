/*
 * Keeps one shared instance that collects image and text units, and getPrintBitmap stacks them top
 * to bottom on a white page 384 dots wide. Text always starts at the left edge, with its line
 * breaks removed. init ignores its context and does nothing.
 */
package com.obtatec.cloudpos.aidl.printer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in (the terminal's printer service SDK, not in the tree): lays the units out one under the
 * other on a page as wide as the paper (384 dots) and draws it.
 */
public class PrintTemplate {
    private static final int LARGURA = 384;
    private static PrintTemplate instance;
    private final List<Object> unidades = new ArrayList<>();

    public static synchronized PrintTemplate getInstance() {
        if (instance == null) {
            instance = new PrintTemplate();
        }
        return instance;
    }

    public void init(Context context) {
    }

    public void clear() {
        unidades.clear();
    }

    public void add(ImageUnit unidade) {
        unidades.add(unidade);
    }

    public void add(TextUnit unidade) {
        unidades.add(unidade);
    }

    public Bitmap getPrintBitmap() {
        int altura = 0;
        for (Object u : unidades) {
            altura += u instanceof ImageUnit ? ((ImageUnit) u).height + ((ImageUnit) u).margem.bottom
                    : ((TextUnit) u).size;
        }
        Bitmap pagina = Bitmap.createBitmap(LARGURA, Math.max(1, altura), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(pagina);
        c.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        int y = 0;
        for (Object u : unidades) {
            if (u instanceof ImageUnit) {
                ImageUnit i = (ImageUnit) u;
                int w = Math.min(LARGURA, i.width);
                int x = i.align == Align.CENTER ? (LARGURA - w) / 2 : i.align == Align.RIGHT ? LARGURA - w : 0;
                x = Math.min(LARGURA - w, x + i.margem.left);
                if (i.bitmap != null) {
                    c.drawBitmap(i.bitmap, null, new Rect(x, y, x + w, y + i.height), null);
                }
                y += i.height + i.margem.bottom;
            } else {
                TextUnit t = (TextUnit) u;
                paint.setTextSize(t.size);
                c.drawText(t.text.replace("\n", ""), 0, y + t.size, paint);
                y += t.size;
            }
        }
        return pagina;
    }
}
