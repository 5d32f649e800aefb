/*
 * Turns a string into a printable image. textToBitmap configures a TextPaint from the TextFormat
 * and draws the text on a white bitmap 384 pixels wide. The text goes on one line when it fits and
 * is word-wrapped across several lines otherwise. The ImageUnit is then built from the bitmap that
 * TextToImage.textToBitmap returns for the same text, format and offset. The orientation flag,
 * stored first, decides whether that image is turned 180 degrees.
 */
package br.com.alvonia.easylayer.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;

import br.com.alvonia.easylayer.printer.TextFormat;

import com.obtatec.cloudpos.aidl.printer.Align;
import com.obtatec.cloudpos.aidl.printer.ImageUnit;

import java.util.ArrayList;
import java.util.List;

public class StringConfig {


    /**
     * This is the width in pixels of each bitmap drawn here, and the limit that decides whether
     * the text wraps.
     */
    private static int MAX_PRINT_WIDTH = 384;
    private boolean orientation = false;
    private ImageUnit img;

    public StringConfig(int offset, TextFormat format, String text, boolean orientation) {
        initStringConfig(offset, format, text, orientation);
    }


    private void initStringConfig(int offset, TextFormat format, String text, boolean orientation) {
        // This must be stored before textToBitmap runs, because that method reads it to decide on
        // rotation.
        this.orientation = orientation;

        textToBitmap(text, format, offset);


    }


    /**
     * Each call replaces img and uses the orientation currently stored.
     */
    public void textToBitmap(String data, TextFormat format, int offset) {

        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(format.getBold());
        textPaint.setUnderlineText(format.getUnderscore());
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(format.getFontSize());

        // Alignment is compared as a string, so any value other than "LEFT" or "CENTER" gives
        // right alignment.
        if (format.getAlignment().equals("LEFT")) {
            textPaint.setTextAlign(Paint.Align.LEFT);
        } else if (format.getAlignment().equals("CENTER")) {
            textPaint.setTextAlign(Paint.Align.CENTER);
        } else {
            textPaint.setTextAlign(Paint.Align.RIGHT);
        }


        if (textPaint.measureText(data) <= MAX_PRINT_WIDTH) {
            Bitmap bitmap = Bitmap.createBitmap(MAX_PRINT_WIDTH, (int) (textPaint.getFontSpacing()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);

            float x = 0;

            // Combined with the paint's alignment, x is the anchor point: the left edge, the
            // centre (192) or the right edge (384).
            if (textPaint.getTextAlign() == Paint.Align.LEFT)
                x = 0;
            else if (textPaint.getTextAlign() == Paint.Align.CENTER)
                x = (float) (MAX_PRINT_WIDTH * 0.5);
            else
                x = (float) (MAX_PRINT_WIDTH);

            // The baseline sits at the full font spacing, so the glyphs fill the lower part of the
            // single row.
            canvas.drawText(data, x, textPaint.getFontSpacing(), textPaint);

        } else {

            List<String> linhas = new ArrayList<>();
            String[] palavras = data.split("\\s+");
            float largura = 0;

            int inicio = 0;
            int index = 0;

            while (index < palavras.length) {
                float palavraLargura = textPaint.measureText((palavras[index]));

                // The wrap is greedy, and the test counts the spaces after earlier words but not
                // after the current word. For example, with word widths 200, 150 and 100 and a
                // 10-pixel space: 200 fits (largura becomes 210), 150 fits (360, largura 370), and
                // 100 does not (470). So the first two words become a line, and the third word is
                // retried on an empty line.
                if (largura + palavraLargura <= MAX_PRINT_WIDTH) {
                    largura = (int) (largura + palavraLargura + textPaint.measureText(" "));
                    index++;
                } else if (inicio == index) {
                    // a single word wider than the line goes on a line of its own
                    linhas.add(palavras[index]);
                    index++;
                    inicio = index;
                    largura = 0;
                } else {
                    // The line takes the words from inicio up to, but not including, index; index
                    // is not advanced here.
                    StringBuilder linha = new StringBuilder();
                    for (int i = inicio; i < index; i++) {
                        linha.append(palavras[i]).append(" ");
                    }
                    linhas.add(linha.toString().trim());

                    inicio = index;
                    largura = 0;

                }
            }

            // This flushes the words still pending when the loop ends, such as the third word in
            // the example above.
            if (inicio < index) {
                StringBuilder linha = new StringBuilder();
                for (int i = inicio; i < index; i++) {
                    linha.append(palavras[i]).append(" ");
                }
                linhas.add(linha.toString().trim());

            }

            int alturaLinha = (int) (textPaint.getFontSpacing());
            // The bitmap gets one row per line, and posY starts one row down so each baseline
            // falls at the bottom of its row.
            int altura = linhas.size() * alturaLinha;
            Bitmap bitmap = Bitmap.createBitmap(MAX_PRINT_WIDTH, altura, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);

            float posX = 0;
            float posY = alturaLinha;

            for (String linha : linhas) {
                if (linha.length() < MAX_PRINT_WIDTH) {
                    if (textPaint.getTextAlign() == Paint.Align.LEFT)
                        posX = 0;
                    else if (textPaint.getTextAlign() == Paint.Align.CENTER)
                        posX = (float) (MAX_PRINT_WIDTH * 0.5);
                    else
                        posX = (float) (MAX_PRINT_WIDTH);
                }
                canvas.drawText(linha, posX, posY, textPaint);
                posY += alturaLinha;
            }
        }



        // The ImageUnit is built from this bitmap, and this call is the only place offset is used.
        Bitmap bmp = TextToImage.textToBitmap(data, format, offset);

        if (orientation) {
            bmp = BitmapUtils.rotationBitmap(bmp, 180.0f);
        }

        Rect r = new Rect(0, 0, 0, 0);
        img = new ImageUnit(r, Align.CENTER, bmp, bmp.getWidth(), bmp.getHeight());

    }


    public ImageUnit getImageUnit() {
        return img;
    }

    /**
     * Returns the orientation flag given at construction; true means the image was turned 180
     * degrees.
     */
    public boolean getRotation() {
        return orientation;
    }


}
