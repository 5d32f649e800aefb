/*
 * Renders a string as a black-on-white bitmap that is always MAX_PRINT_WIDTH pixels wide, for
 * printing as an image. textToBitmap builds a TextPaint from the TextFormat's italic, bold,
 * underline, size and alignment settings. If the whole string fits the width, it draws a single
 * row. Otherwise it breaks the string into lines at whitespace, sizes the bitmap from the line
 * count and draws each line. getAlignment turns the paint's alignment and the margin into the x
 * anchor passed to drawText.
 */
package br.com.alvonia.easylayer.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import br.com.alvonia.easylayer.printer.TextFormat;

import java.util.ArrayList;
import java.util.List;

public class TextToImage {

    /**
     * Tamanho da impressora
     */
    private static int MAX_PRINT_WIDTH = 384;

    /**
     * Metodo para obter o alinhamento do texto de acordo com a margem informada
     *
     * @param align     {@link Paint.Align}
     * @param iMargin
     * @return valor float.
     */
    private static float getAlignment(Paint.Align align, int iMargin) {
        // With LEFT alignment the margin itself is the left edge of the text, so a margin of 10
        // starts drawing at x = 10.
        if (align == Paint.Align.LEFT) {
            return iMargin;
        } else if (align == Paint.Align.CENTER) {
            // CENTER and RIGHT give the anchor point that Paint aligns the text around: 384 * 0.5
            // + 10 = 202 for centre, and 384 - 10 = 374 for right with a margin of 10.
            return (float) (MAX_PRINT_WIDTH * 0.5) + iMargin;
        } else {
            return MAX_PRINT_WIDTH - iMargin;
        }
    }

    /**
     * Takes the text, its format and a margin in pixels, and returns an ARGB_8888 bitmap with a
     * white background. The height depends on how many lines the text needs.
     */
    public static Bitmap textToBitmap(String content, TextFormat tTextFormat, int iMargin) {

        TextPaint paint = new TextPaint();

        if (tTextFormat.getItalic())
            paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.ITALIC));
        else
            paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));

        paint.setAntiAlias(true);
        paint.setFakeBoldText(tTextFormat.getBold());
        paint.setUnderlineText(tTextFormat.getUnderscore());
        paint.setColor(Color.BLACK);
        paint.setTextSize(tTextFormat.getFontSize());
        paint.clearShadowLayer();

        /* Aplica o alinhamento selecionado */
        switch (tTextFormat.getAlignment()) {
            // Any alignment other than LEFT or CENTER falls to the default case and is drawn
            // right-aligned.
            case LEFT:
                paint.setTextAlign(Paint.Align.LEFT);
                break;
            case CENTER:
                paint.setTextAlign(Paint.Align.CENTER);
                break;
            default:
                paint.setTextAlign(Paint.Align.RIGHT);
                break;
        }

        /* Verifica os tamanhos do texto*/
        float iTextLength = paint.measureText(content);
        // Vertical advance per line: the font's recommended spacing plus the extra line spacing
        // from the format.
        float iTextHeig = paint.getFontSpacing() + tTextFormat.getLineSpacing();

        Bitmap tBitmapRet;

        if (iTextLength <= MAX_PRINT_WIDTH) {
            /* Texto menor que a largura maxima */
            tBitmapRet = Bitmap.createBitmap(MAX_PRINT_WIDTH, (int) paint.getFontSpacing() + tTextFormat.getLineSpacing() + 10, Bitmap.Config.ARGB_8888);
            // In the single-row bitmap the height is the truncated font spacing plus line spacing
            // plus 10 pixels of padding. The baseline is placed at the font spacing, so the glyphs
            // sit in the top part.
            Canvas canvas = new Canvas(tBitmapRet);
            canvas.drawColor(Color.WHITE);
            canvas.drawText(content, getAlignment(paint.getTextAlign(), iMargin), paint.getFontSpacing(), paint);

        } else {
            //Texto é maior do que a largura setada, então va dividindo por linhas antes de exportar para imagem!
            int iLineWidth = 0;
            List<String> lines = new ArrayList<String>();
            // Splits before and after every whitespace character, so each space or newline becomes
            // its own token, e.g. "ab cd" gives ["ab", " ", "cd"]. Joining the tokens back
            // rebuilds the text exactly.
            String[] strSplit = content.split("(?<=\\s|\\n)|(?=\\s|\\n)");
            int lineStart = 0;
            for (int i = 0; i <= strSplit.length - 1; i++) {
                float iSplitWidth = paint.measureText(strSplit[i]);
                // Greedy fill. With tokens "hello"(100px), " "(10px) and "world"(300px), the width
                // runs 110 and then 130. "world" would reach 430 > 384, so "hello" becomes a line
                // and "world" starts the next one.
                if (iLineWidth + iSplitWidth <= MAX_PRINT_WIDTH) {
                    iLineWidth += iSplitWidth + paint.measureText(" ");
                } else if (lineStart == i) {
                    //Trecho sozinho maior que a largura: vai inteiro para uma linha
                    lines.add(strSplit[i].trim());
                    lineStart = i + 1;
                    iLineWidth = 0;
                } else {
                    //Adiciona a msg da linha, excluindo a parte em que estourou
                    StringBuilder strAux = new StringBuilder();
                    // Joins the tokens that fit (lineStart to i-1). Trimming drops the whitespace
                    // tokens left at either end.
                    for (int j = lineStart; j < i; j++) {
                        strAux.append(strSplit[j]);
                    }
                    lines.add(strAux.toString().trim());
                    lineStart = i;
                    iLineWidth = 0;
                    // Steps back so token i is measured again as the first token of the new line.
                    // If it still does not fit, the lineStart == i branch puts it on a line alone,
                    // so the loop always moves forward.
                    i--;
                }
            }
            // Tokens left after the loop form the last line, which is kept untrimmed.
            if (lineStart < strSplit.length) {
                StringBuilder strAux = new StringBuilder();
                for (int j = lineStart; j < strSplit.length; j++) {
                    strAux.append(strSplit[j]);
                }
                lines.add(strAux.toString());
            }

            //Calcula a altura total das linhas
            int iTextY = 0;
            // Sums the height. A line holding an embedded newline takes one advance per piece from
            // split("\n"), which drops trailing empty pieces.
            for (String line : lines) {
                if (line.contains("\n")) {
                    String[] strItensNextLine = line.split("\n");
                    float iTextHeigNewLine = paint.getFontSpacing() + tTextFormat.getLineSpacing();
                    iTextY += strItensNextLine.length * iTextHeigNewLine;
                } else {
                    iTextY += iTextHeig;
                }
            }

            // One extra advance is added because the first baseline sits at iTextHeig rather than
            // 0. This leaves room below the last line.
            tBitmapRet = Bitmap.createBitmap(MAX_PRINT_WIDTH, iTextY + (int) iTextHeig, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(tBitmapRet);
            canvas.drawColor(Color.WHITE);

            /* Percore as linhas */
            float fTextY = iTextHeig;
            float fTextX = 0;
            for (String line : lines) {
                if (line.contains("\n")) {
                    String[] strItensNextLine = line.split("\n");
                    float iTextHeigNewLine = paint.getFontSpacing() + tTextFormat.getLineSpacing();
                    for (String strName : strItensNextLine) {
                        // The x anchor is recomputed only when the piece has fewer characters than
                        // MAX_PRINT_WIDTH. Otherwise the previous x is reused, starting from 0.
                        if (strName.length() < MAX_PRINT_WIDTH)
                            fTextX = getAlignment(paint.getTextAlign(), iMargin);
                        canvas.drawText(strName, fTextX, fTextY, paint);
                        fTextY += iTextHeigNewLine;
                    }
                } else {
                    if (line.length() < MAX_PRINT_WIDTH)
                        fTextX = getAlignment(paint.getTextAlign(), iMargin);
                    canvas.drawText(line, fTextX, fTextY, paint);
                    fTextY += iTextHeig;
                }
            }
        }
        return tBitmapRet;
    }
}
