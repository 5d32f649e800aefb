/*
 * Text drawing settings passed to IPRNTR.DrawStringExt; the constructor sets only the paint, so
 * offset and lineSpace start at 0.
 */
package br.com.alvonia.gedi.structs;

import android.graphics.Paint;

/**
 * How a line of text is drawn: the paint, the left offset and the space under the line, in dots.
 */
public class GEDI_PRNTR_st_StringConfig {
    public Paint paint;
    public int offset;
    public int lineSpace;

    public GEDI_PRNTR_st_StringConfig(Paint paint) {
        this.paint = paint;
    }
}
