/*
 * Renders receipt content into printer byte data: text, multi-column text rows and images are
 * drawn onto an ARGB bitmap with Android's TextPaint, StaticLayout and Canvas, and the bitmap is
 * passed to HPRTPrinterHelper.PrintBitmap, whose byte array is returned. Barcodes and QR codes are
 * delegated directly to HPRTPrinterHelper or HPRTUtils. Every method is static and shares
 * class-level state: setAlign and setFontSize store global defaults, and setPrinterStyle stores a
 * pending style whose line spacing and typeface are copied into later text requests. The globals
 * apply only when a caller passes no PrinterAttributes, or when the weighted-column builder
 * creates its defaults. Most failures, including unparsable settings strings, end in a null return
 * rather than an exception.
 */
package com.jalmetro.AP80.printerlibrary.text;

import HPRTAndroidSDK.HPRTPrinterHelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.jalmetro.AP80.printerlibrary.format.FormatTypefaceHelper;
import com.jalmetro.AP80.printerlibrary.format.PrinterAttributes;
import com.jalmetro.AP80.printerlibrary.utils.HPRTUtils;
import com.jalmetro.AP80.printerlibrary.utils.PrinterUtils;
import com.jalmetro.AP80.printerlibrary.utils.StringUtils;

public class PrinterViewManager {

    private static final String TAG = "PrinterViewManager";

    /**
     * Sentinel meaning no global value is set; mAlign and mFontsize start at it, and every check
     * compares against -1 before applying the stored value.
     */
    public static final int ATTRIBUTES_NULL = -1;
    /**
     * Paper widths in millimetres as returned by PrinterAttributes.getPaperwidth; only the 58
     * value changes margins or canvas width in the text paths, while the image path also maps 80.
     */
    private static final int DEFAULT_INCHES_TWO = 58; // unit mm
    private static final int DEFAULT_INCHES_THREE = 80; // unit mm
    /**
     * Canvas widths in printer dots: 576 is used for single text bitmaps whatever the paper width,
     * and 384 replaces it for 58 mm paper in the multi-column and image paths.
     */
    private static final int DEFAULT_PAPER_WIDTH = 576; // unit dot
    private static final int DEFAULT_PAPER_WIDTH2 = 384; // unit dot
    /**
     * Left and right margin in dots forced for 58 mm text, so the 576-dot canvas leaves 576 - 96 -
     * 96 = 384 dots of text width; the fixed-width image method also pads each side by it.
     */
    private static final int DEFAULT_MARGIN = 96;
    /**
     * Set by each single-item text and image call to record whether the caller supplied
     * attributes; being static, it reflects only the latest call and is read later in that same
     * call to decide whether the global align, font size and pending style apply.
     */
    private static boolean mIsAttributesNull = false;
    /**
     * Pending style from setPrinterStyle; the single-text methods copy its line spacing (and, on
     * the null-attributes path, its typeface) and then set it back to null, while the multi-column
     * builder reads it without clearing it.
     */
    private static PrinterAttributes mPrinterAttributes = null;
    /**
     * Global defaults set by setAlign and setFontSize; they stay in force across calls until reset
     * to ATTRIBUTES_NULL.
     */
    private static int mAlign = ATTRIBUTES_NULL;
    private static int mFontsize = ATTRIBUTES_NULL;

    /**
     * Each call replaces the pending style with a fresh PrinterAttributes, so only the key from
     * the latest call is carried: setting the typeface and then the line spacing leaves only the
     * line spacing, with the typeface at the PrinterAttributes default. An unknown key still
     * discards any earlier pending value.
     */
    public static void setPrinterStyle(String key, int value) {
        mPrinterAttributes = new PrinterAttributes();
        switch (key) {
            case "key_attributes_typeface":
                mPrinterAttributes.setTypeface(value);
                break;
            case "key_attributes_linespace":
                mPrinterAttributes.setLinespace(value);
                break;
            default:
                break;
        }
    }

    /**
     * Builds explicit attributes from the font id and size, so the later call sees non-null
     * attributes and ignores the global align and font size; only the pending line spacing is
     * taken, and the pending style is cleared even though its typeface is not used.
     */
    public static byte[] createPrinterTextWithFont(Context context, int fontId, int fontSize, String printerText) {
        PrinterAttributes attributes = new PrinterAttributes();
        attributes.setTypeface(fontId);
        attributes.setTextSize(fontSize);
        if (mPrinterAttributes != null) {
            attributes.setLinespace(mPrinterAttributes.getLinespace());
            mPrinterAttributes = null;
        }
        return createPrinterTextBytes(context, attributes, printerText);
    }

    /**
     * Null attributes route through the default path, where the global align, font size and
     * pending style are applied.
     */
    public static byte[] createPrinterTextBytes(Context context, String printerText) {
        return createPrinterTextBytes(context, null, printerText);
    }

    public static byte[] createPrinterTextBytes(Context context, PrinterAttributes attributes, String printerText) {
        // A missing context or empty text yields null before any shared state is touched.
        if (context == null || TextUtils.isEmpty(printerText)) {
            return null;
        }

        try {
            // When no attributes are given, a default object is created and filled further down
            // from the global align, font size and pending style.
            if (attributes == null) {
                mIsAttributesNull = true;
                attributes = new PrinterAttributes();
            } else {
                mIsAttributesNull = false;
            }
            int paperWidth;
            int printerMarginLeft;
            int printerMarginRight;
            int printerMarginTop;
            boolean isPrinterReverse;

            // Paper width is read only to detect 58 mm paper; it does not change the 576-dot
            // canvas.
            paperWidth = attributes.getPaperwidth();
            printerMarginLeft = attributes.getMarginLeft();
            printerMarginRight = attributes.getMarginRight();
            // For 58 mm paper the caller's margins are replaced rather than added to: whatever
            // getMarginLeft and getMarginRight returned, both become 96.
            if (paperWidth == DEFAULT_INCHES_TWO) {
                printerMarginLeft = DEFAULT_MARGIN;
                printerMarginRight = DEFAULT_MARGIN;
            }
            printerMarginTop = attributes.getMarginTop();
            isPrinterReverse = attributes.getPrinterReverse();

            //Settings
            boolean textSetting = PrinterUtils.isTextSetEnable();
            // Settings strings are parsed as integers; a non-numeric value throws
            // NumberFormatException, which the catch below turns into a null result.
            int textSettingSize = Integer.parseInt(PrinterUtils.getTextSettingSize());
            boolean lineHeight = PrinterUtils.isLineHeightSetEnable();
            int lineHeightSize = Integer.parseInt(PrinterUtils.getLineHeight());
            PrinterUtils.isFontBoldSetEnable();
            boolean underLine = PrinterUtils.isUnderLineEnable();

            // Text wraps within the canvas width minus both margins, e.g. margins 20 and 30 give
            // 576 - 20 - 30 = 526 dots, while the bitmap itself stays 576 dots wide.
            int textWidth = DEFAULT_PAPER_WIDTH - printerMarginLeft - printerMarginRight;
            // Globals are applied only to the default attributes, so a caller's own
            // PrinterAttributes are never overridden; the pending style is consumed here and will
            // not affect the next call.
            if (mIsAttributesNull) {
                if (mAlign != -1) {
                    attributes.setAlign(mAlign);
                }
                if (mFontsize != -1) {
                    attributes.setTextSize(mFontsize);
                }
                if (mPrinterAttributes != null) {
                    attributes.setLinespace(mPrinterAttributes.getLinespace());
                    attributes.setTypeface(mPrinterAttributes.getTypeface());
                    mPrinterAttributes = null;
                }
            }

            //创建TextPaint，StaticLayout方式排版
            int printerTextColor = isPrinterReverse ? Color.WHITE : Color.BLACK;

            //创建TextPaint
            TextPaint paint = new TextPaint();
            // Reverse printing swaps colours: white text on the black canvas filled below, black
            // text on white otherwise.
            paint.setColor(printerTextColor);

            /**
             *  settings
             */
            paint.setTextSize(textSetting ? (float) textSettingSize : attributes.getTextSize());
            // Typeface is resolved by FormatTypefaceHelper from the typeface id and the printer
            // font type; the text size set just above comes from the global setting when it is
            // enabled, otherwise from the attributes.
            paint.setTypeface(FormatTypefaceHelper.getTypeface(context, attributes.getTypeface(), attributes.getPrinterFontType()));
            paint.setAntiAlias(true);
            // Underline is on if the global setting enables it, otherwise only when the
            // attributes' underline value is exactly 1.
            paint.setUnderlineText(underLine ? underLine : attributes.getUnderline() == 1);
            paint.setTextScaleX(attributes.getTextScaleX());
            paint.setLetterSpacing(attributes.getLetterSpacing());

            /**
             * lineSpace
             */
            float lineSpace = lineHeight ? (float) lineHeightSize : attributes.getLinespace();

            /**
             * alignment
             */
            Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
            // Align codes 0, 1 and 2 map to normal, centre and opposite; any other value keeps
            // ALIGN_NORMAL.
            switch (attributes.getAlign()) {
                case 0:
                    alignment = Layout.Alignment.ALIGN_NORMAL;
                    break;
                case 1:
                    alignment = Layout.Alignment.ALIGN_CENTER;
                    break;
                case 2:
                    alignment = Layout.Alignment.ALIGN_OPPOSITE;
                    break;
            }
            StaticLayout layout;    //布局，更精准的定位

            // Only centred text that contains a space is passed through StringUtils.doRemoveBlank
            // before layout; other alignments keep the text as given.
            if (printerText.contains(" ") && alignment == Layout.Alignment.ALIGN_CENTER) {
                printerText = StringUtils.doRemoveBlank(printerText);
            }

            // Layout wraps at textWidth with spacing multiplier 1.0, the global-or-attribute line
            // space as the added amount, and font padding included.
            layout = new StaticLayout(printerText, paint, textWidth, alignment, 1.0F, lineSpace, true);
            int textHeight = layout.getHeight();    //输入字符高度
            int heightMaybe = lineHeight ? lineHeightSize : attributes.getLinespace();

            // One more line-space amount is added below the layout, e.g. a 60-dot layout with line
            // space 8 gives a 68-dot bitmap; the top margin is not part of this height.
            textHeight += heightMaybe;

            int printerLine = layout.getLineCount();
            Bitmap textBitmap = Bitmap.createBitmap(DEFAULT_PAPER_WIDTH, textHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(textBitmap);
            canvas.drawColor(isPrinterReverse ? Color.BLACK : Color.WHITE);

            canvas.save();
            float size = 0;
            // The top margin shifts the text down only when it wraps to two or more lines;
            // single-line text is drawn at y = 0.
            if (printerLine >= 2) {
                size = printerMarginTop;
            }
            // The left margin offsets the whole layout, so alignment inside the layout is relative
            // to the region between the margins.
            canvas.translate(printerMarginLeft, size);
            layout.draw(canvas);

            canvas.save();
            canvas.restore();
            // The finished bitmap is handed to HPRTPrinterHelper.PrintBitmap with both byte flags
            // 0, and its byte array is the method's result.
            return HPRTPrinterHelper.PrintBitmap(textBitmap, (byte) 0, (byte) 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Using custom font library
     *
     * @param context
     * @param attributes
     * @param printerText
     * @param typeface
     * @return
     */

    public static byte[] createPrinterTextBytes(Context context, PrinterAttributes attributes, String printerText, Typeface typeface) {
        // Follows the same steps as the three-argument version except that the given Typeface is
        // set on the paint directly.
        if (context == null || TextUtils.isEmpty(printerText)) {
            return null;
        }
        try {

            if (attributes == null) {
                mIsAttributesNull = true;
                attributes = new PrinterAttributes();
            } else {
                mIsAttributesNull = false;
            }
            int paperWidth;
            int printerMarginLeft;
            int printerMarginRight;
            int printerMarginTop;
            boolean isPrinterReverse;

            paperWidth = attributes.getPaperwidth();
            printerMarginLeft = attributes.getMarginLeft();
            printerMarginRight = attributes.getMarginRight();
            if (paperWidth == DEFAULT_INCHES_TWO) {
                printerMarginLeft = DEFAULT_MARGIN;
                printerMarginRight = DEFAULT_MARGIN;
            }
            printerMarginTop = attributes.getMarginTop();
            isPrinterReverse = attributes.getPrinterReverse();

            //Settings
            boolean textSetting = PrinterUtils.isTextSetEnable();
            int textSettingSize = Integer.parseInt(PrinterUtils.getTextSettingSize());
            boolean lineHeight = PrinterUtils.isLineHeightSetEnable();
            int lineHeightSize = Integer.parseInt(PrinterUtils.getLineHeight());
            PrinterUtils.isFontBoldSetEnable();
            boolean underLine = PrinterUtils.isUnderLineEnable();

            int textWidth = DEFAULT_PAPER_WIDTH - printerMarginLeft - printerMarginRight;
            // The pending typeface is still copied into the attributes here, but the paint below
            // uses the passed Typeface, so only the pending line spacing has an effect in this
            // method.
            if (mIsAttributesNull) {
                if (mAlign != -1) {
                    attributes.setAlign(mAlign);
                }
                if (mFontsize != -1) {
                    attributes.setTextSize(mFontsize);
                }
                if (mPrinterAttributes != null) {
                    attributes.setLinespace(mPrinterAttributes.getLinespace());
                    attributes.setTypeface(mPrinterAttributes.getTypeface());
                    mPrinterAttributes = null;
                }
            }

            //创建TextPaint，StaticLayout方式排版
            int printerTextColor = isPrinterReverse ? Color.WHITE : Color.BLACK;

            //创建TextPaint
            TextPaint paint = new TextPaint();
            paint.setColor(printerTextColor);

            /**
             *  settings
             */
            paint.setTextSize(textSetting ? (float) textSettingSize : attributes.getTextSize());
            // The caller's Typeface replaces FormatTypefaceHelper, so the attributes' typeface id
            // and font type are not read in this method.
            paint.setTypeface(typeface);
            paint.setAntiAlias(true);
            paint.setUnderlineText(underLine ? underLine : attributes.getUnderline() == 1);
            paint.setTextScaleX(attributes.getTextScaleX());
            paint.setLetterSpacing(attributes.getLetterSpacing());

            /**
             * lineSpace
             */
            float lineSpace = lineHeight ? (float) lineHeightSize : attributes.getLinespace();

            /**
             * alignment
             */
            Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
            switch (attributes.getAlign()) {
                case 0:
                    alignment = Layout.Alignment.ALIGN_NORMAL;
                    break;
                case 1:
                    alignment = Layout.Alignment.ALIGN_CENTER;
                    break;
                case 2:
                    alignment = Layout.Alignment.ALIGN_OPPOSITE;
                    break;
            }
            StaticLayout layout;    //布局，更精准的定位

            if (printerText.contains(" ") && alignment == Layout.Alignment.ALIGN_CENTER) {
                printerText = StringUtils.doRemoveBlank(printerText);
            }

            layout = new StaticLayout(printerText, paint, textWidth, alignment, 1.0F, lineSpace, true);
            // Bitmap height is the layout height plus the line spacing, as in the default-typeface
            // version.
            int textHeight = layout.getHeight();//输入字符高度
            int heightMaybe = lineHeight ? lineHeightSize : attributes.getLinespace();

            textHeight += heightMaybe;

            int printerLine = layout.getLineCount();
            Bitmap textBitmap = Bitmap.createBitmap(DEFAULT_PAPER_WIDTH, textHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(textBitmap);
            canvas.drawColor(isPrinterReverse ? Color.BLACK : Color.WHITE);

            canvas.save();
            float size = 0;
            if (printerLine >= 2) {
                size = printerMarginTop;
            }
            canvas.translate(printerMarginLeft, size);
            layout.draw(canvas);

            canvas.save();
            canvas.restore();
            return HPRTPrinterHelper.PrintBitmap(textBitmap, (byte) 0, (byte) 0);
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Builds one PrinterAttributes per text with the global font size and the pending line spacing
     * and typeface, then the given weight and align, and renders them as weighted columns; the
     * pending style is read but not cleared, so it keeps applying to later calls.
     */
    public static byte[] createPrinterTextBytes(Context context, String[] printerTexts, int[] weights, int[] aligns) {
        // weights and aligns are indexed for every text with no length check and no try block, so
        // each must have at least printerTexts.length entries or the index error reaches the
        // caller.
        if (context == null || printerTexts == null) {
            return null;
        }

        byte[] bitmap = null;
        PrinterAttributes[] attributes = new PrinterAttributes[printerTexts.length];

        //deal with auto align
        for (int k = 0; k < attributes.length; k++) {
            // The global align is not applied here; each column's align comes from aligns[k].
            attributes[k] = new PrinterAttributes();
            if (mFontsize != -1) {
                attributes[k].setTextSize(mFontsize);
            }
            if (mPrinterAttributes != null) {
                attributes[k].setLinespace(mPrinterAttributes.getLinespace());
                attributes[k].setTypeface(mPrinterAttributes.getTypeface());
            }
            attributes[k].setWeight(weights[k]);
            attributes[k].setAlign(aligns[k]);
        }

        // Passing true makes column widths follow the weights rather than the measured text.
        bitmap = createPrinterTextBytes(context, attributes, printerTexts, true);

        return bitmap;


    }

    /**
     * Draws several texts on one bitmap: with enableLengthWeight each column width is its share of
     * the paper width by weight, otherwise it is the measured text width; a column whose layout
     * spans the whole paper is stacked below instead of placed beside the others.
     */
    public static byte[] createPrinterTextBytes(Context context, PrinterAttributes[] attributes, String[] printerText,
                                                boolean enableLengthWeight) {

        if (context == null || printerText == null) {
            return null;
        }

        try {
            int printerTextsSize = printerText.length;
            // An empty text array returns null.
            if (printerTextsSize <= 0) {
                return null;
            }

            // Missing attributes, as a whole or per entry, are replaced with defaults; an
            // attributes array shorter than the texts throws on indexing and ends in null through
            // the catch.
            if (attributes == null) {
                attributes = new PrinterAttributes[printerTextsSize];
                for (int j = 0; j < printerTextsSize; j++) {
                    attributes[j] = new PrinterAttributes();
                }
            } else {
                for (int k = 0; k < printerTextsSize; k++) {
                    if (attributes[k] == null) {
                        attributes[k] = new PrinterAttributes();
                    }
                }
            }

            int attributesSize = attributes.length;

            //Settings
            boolean textSetting = PrinterUtils.isTextSetEnable();
            int textSettingSize = Integer.parseInt(PrinterUtils.getTextSettingSize());
            boolean lineHeight = PrinterUtils.isLineHeightSetEnable();
            int lineHeightSize = Integer.parseInt(PrinterUtils.getLineHeight());
            PrinterUtils.isFontBoldSetEnable();
            boolean underLine = PrinterUtils.isUnderLineEnable();

            // A longer attributes array fails this check and the method falls through to the final
            // null.
            if (printerTextsSize == attributesSize) {
                int paperWidth;
                paperWidth = DEFAULT_PAPER_WIDTH;
                // Paper width for all columns is taken from the first entry only: 384 dots for 58
                // mm, otherwise 576.
                if (attributes[0].getPaperwidth() == DEFAULT_INCHES_TWO) {
                    paperWidth = DEFAULT_PAPER_WIDTH2;
                }

                TextPaint[] textsPaints = new TextPaint[attributesSize];
                StaticLayout[] textsLayouts = new StaticLayout[attributesSize];
                int[] textsWidth = new int[attributesSize];
                float[] textPaintWidth = new float[attributesSize];
                int printerTextWidth = 0;

                // Weights are summed into printerTextWidth; a sum of zero or less returns null,
                // which keeps the division below from dividing by zero, and the check applies even
                // when enableLengthWeight is false.
                for (int s = 0; s < attributesSize; s++) {
                    printerTextWidth += attributes[s].getWeight();
                }
                if (printerTextWidth <= 0) {
                    return null;
                }


                int printerTextHeight = 0;
                for (int i = 0; i < attributesSize; i++) {
                    // Each column gets weight * paperWidth / total, e.g. weights 1, 2, 1 on 576
                    // dots give 144, 288 and 144; the float value drives horizontal positioning
                    // and the int copy the layout width, with negatives clamped to 0.
                    textPaintWidth[i] = attributes[i].getWeight() * paperWidth / printerTextWidth;
                    textsWidth[i] = (int) textPaintWidth[i];

                    if (textsWidth[i] < 0) {
                        textsWidth[i] = 0;
                    }

                    // Columns are always black on white; the attributes' reverse flag is not read
                    // in this method.
                    int printerTextColor = Color.BLACK;

                    //创建TextPaint
                    textsPaints[i] = new TextPaint();
                    textsPaints[i].setColor(printerTextColor);

                    textsPaints[i].setTextSize(textSetting ? (float) textSettingSize : attributes[i].getTextSize());
                    textsPaints[i].setTypeface(FormatTypefaceHelper.getTypeface(context, attributes[i].getTypeface(), attributes[i].
                            getPrinterFontType()));
                    textsPaints[i].setAntiAlias(true);
                    textsPaints[i].setUnderlineText(underLine ? underLine : attributes[i].getUnderline() == 1);
                    textsPaints[i].setTextScaleX(attributes[i].getTextScaleX());
                    textsPaints[i].setLetterSpacing(attributes[i].getLetterSpacing());

                    float lineSpace = lineHeight ? (float) lineHeightSize : attributes[i].getLinespace();

                    // Every layout is built left-aligned; the attributes' align is applied later
                    // as a horizontal offset, and only for single-line columns.
                    Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;

                    // Without weighting, both widths become the measured text width, e.g. text
                    // measuring 130.6 dots gives 130; a width beyond the paper, or a single
                    // column, is widened to the full paper width, which also makes it count as a
                    // stacked row below.
                    if (!enableLengthWeight) {
                        textPaintWidth[i] = (int) textsPaints[i].measureText(printerText[i]);
                        textsWidth[i] = (int) textsPaints[i].measureText(printerText[i]);
                        if (textsWidth[i] > paperWidth || attributesSize == 1) {
                            textsWidth[i] = paperWidth;
                        }
                    }
                    textsLayouts[i] = new StaticLayout(printerText[i], textsPaints[i], textsWidth[i], alignment, 1.0F, lineSpace, true);
                    //deal with the height of the bitmap
                    int layoutWidth = textsLayouts[i].getWidth();
                    int textHeight = textsLayouts[i].getHeight() + (lineHeight ? lineHeightSize : attributes[i].getLinespace());
                    if (layoutWidth == paperWidth) {
                        printerTextHeight += textHeight;
                    } else {
                        if (printerTextHeight <= textHeight) {
                            printerTextHeight = textHeight;
                        }
                    }
                }

                //生成bitmap
                Bitmap paintedBitmap = Bitmap.createBitmap(paperWidth, printerTextHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(paintedBitmap);
                canvas.drawColor(Color.WHITE);
                canvas.save();

                // mStartX holds each column's left edge, mStartOnceX and mStartOnceY the final
                // drawing offset, and mStartY the y offset kept for the next full-width row.
                float[] mStartX = new float[attributesSize];
                float[] mStartOnceX = new float[attributesSize];
                float[] mStartY = new float[attributesSize];
                float[] mStartOnceY = new float[attributesSize];

                for (int i = 0; i < attributesSize; i++) {
                    // Columns are placed left to right by adding the previous column's width to
                    // its start, e.g. 0, 144 and 432 for widths 144, 288 and 144; a
                    // full-paper-width column restarts at x = 0.
                    if (i == 0) {
                        mStartX[i] = 0;
                    } else {
                        if (textsLayouts[i].getWidth() == paperWidth) {
                            mStartX[i] = 0;
                        } else {
                            mStartX[i] = mStartX[i - 1] + textPaintWidth[i - 1];
                        }
                    }

                    mStartOnceY[i] = 0;

                    //deal with align under lineCount >= 2
                    int printLineCount = textsLayouts[i].getLineCount();
                    // Wrapped columns ignore the align value and sit at their left and top
                    // margins; single-line columns are aligned by hand using the text width from
                    // ContentHelper.getTextPaintWidth.
                    if (printLineCount >= 2) {
                        mStartOnceX[i] = mStartX[i] + attributes[i].getMarginLeft();
                        mStartOnceY[i] = attributes[i].getMarginTop();
                    } else {
                        float maybeTextPaintWidth = ContentHelper.getTextPaintWidth(textsPaints[i], printerText[i]);
                        // Align 1 centres within the column minus both margins, e.g. a 144-dot
                        // column, zero margins and 60-dot text start 42 dots in; align 2 ends the
                        // text at the column edge less the right margin, 84 dots in for the same
                        // numbers. Other values leave mStartOnceX at 0, the bitmap's left edge.
                        switch (attributes[i].getAlign()) {
                            case 0:
                                mStartOnceX[i] = mStartX[i] + attributes[i].getMarginLeft();
                                break;
                            case 1:
                                mStartOnceX[i] = mStartX[i] + (textPaintWidth[i] - (attributes[i].getMarginLeft() + attributes[i].getMarginRight()) - maybeTextPaintWidth) / 2;
                                break;
                            case 2:
                                mStartOnceX[i] = mStartX[i] + (textPaintWidth[i] - maybeTextPaintWidth - attributes[i].getMarginRight());
                                break;
                        }
                    }

                    //deal with layout width equals paperwidth
                    if (textsLayouts[i].getWidth() == paperWidth) {
                        mStartOnceX[i] = mStartX[i];
                        if (i > 0) {
                            mStartOnceY[i] = mStartOnceY[i] + (mStartY[i - 1] + textsLayouts[i - 1].getHeight());
                        }
                    } else {
                        // Unweighted narrow columns are centred vertically in the bitmap, e.g. a
                        // bitmap height of 80 and a 40-dot layout move the column down 20 dots.
                        if (!enableLengthWeight) {
                            mStartOnceY[i] += (printerTextHeight - textsLayouts[i].getHeight()) / 2;
                        }
                    }
                    mStartY[i] = mStartOnceY[i];
                    // The canvas is translated to the offset, drawn, then translated back by the
                    // same amounts (mStartY equals mStartOnceY here), so each column is positioned
                    // from the bitmap origin.
                    canvas.translate(mStartOnceX[i], mStartY[i]);
                    textsLayouts[i].draw(canvas);
                    canvas.translate(-mStartOnceX[i], -mStartOnceY[i]);
                }

                canvas.save();
                canvas.restore();
                return HPRTPrinterHelper.PrintBitmap(paintedBitmap, (byte) 0, (byte) 0);
            }
        } catch (Exception e) {
            return null;
        }
        // Reached only when the attribute and text counts differ.
        return null;
    }

    /**
     * 打印图片
     * @param context
     * @param bitmapOriginal
     */
    public static byte[] createPrinterBitmapBytes(Context context, Bitmap bitmapOriginal) {
        // Delegates with null attributes, so the global align is used when set.
        return createPrinterBitmapBytes(context, null, bitmapOriginal);
    }

    public static byte[] createPrinterBitmapBytesWidth(Context context, Bitmap bitmapOriginal) {
        // Same delegation for the fixed-width variant, which aligns narrow images within a 384-dot
        // area.
        return createPrinterBitmapBytesWidth(context, null, bitmapOriginal);
    }

    /**
     * Images wider than 384 dots are scaled to 576 dots wide; narrower ones keep their size and
     * are placed in the 384-dot area between two 96-dot margins. The attributes' paper width and
     * side margins are not read.
     */
    public static byte[] createPrinterBitmapBytesWidth(Context context, PrinterAttributes attributes, Bitmap bitmapOriginal) {
        if (context == null || bitmapOriginal == null) {
            return null;
        }

        try {
            // Attributes are used here only for the top margin and the align; the shared flag
            // decides whether the global align applies.
            if (attributes == null) {
                mIsAttributesNull = true;
                attributes = new PrinterAttributes();
            } else {
                mIsAttributesNull = false;
            }

            int printerMarginTop;

            printerMarginTop = attributes.getMarginTop();

            int imageWidth = bitmapOriginal.getWidth();
            int imageHeight = bitmapOriginal.getHeight();

            // The factor 576 / width applies to both axes, so a 480 x 240 image becomes 576 x 288
            // and goes straight to the helper without margins or alignment.
            if (imageWidth > 384) {
                float scale = ((float) 576 / (float) imageWidth);
                Matrix scaleMatrix = new Matrix();
                scaleMatrix.postScale(scale, scale);
                Bitmap tempBitmap = Bitmap.createBitmap(bitmapOriginal, 0, 0, imageWidth, imageHeight, scaleMatrix, true);
                return HPRTPrinterHelper.PrintBitmap(tempBitmap, (byte) 0, (byte) 0);
            } else {
                int fixImageWidth = imageWidth;
                int fixImageHeight = imageHeight;
                // from here on imageWidth is the width of the printed bitmap
                imageWidth = 384;
                float startX;
                float startY;

                // Narrower images are drawn onto a 576-dot canvas whose height equals the image
                // height, so a nonzero top margin clips the bottom of the image.
                Bitmap printBitmap = Bitmap.createBitmap(imageWidth + 2 * DEFAULT_MARGIN, fixImageHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(printBitmap);
                canvas.drawColor(Color.WHITE);
                canvas.save();

                startX = DEFAULT_MARGIN;
                startY = printerMarginTop;
                // The global align applies only when no attributes were passed.
                if (mIsAttributesNull) {
                    if (mAlign != -1) {
                        attributes.setAlign(mAlign);
                    }
                }
                // For a 200-dot image, align 0 starts at 96, align 1 at (384 - 200) / 2 + 96 = 188
                // and align 2 at 384 + 96 - 200 = 280; other values keep 96.
                switch (attributes.getAlign()) {
                    case 0:
                        startX = DEFAULT_MARGIN;
                        break;
                    case 1:
                        // With the fixed 96-dot offset, all three placements stay within the
                        // 384 dots between the canvas margins.
                        startX = (imageWidth - fixImageWidth) / 2 + DEFAULT_MARGIN;
                        break;
                    case 2:
                        startX = imageWidth + DEFAULT_MARGIN - fixImageWidth;
                        break;
                }

                android.graphics.Rect src = new android.graphics.Rect(0, 0, fixImageWidth, fixImageHeight);
                // The destination rectangle keeps the source size, so the image is copied unscaled
                // to (startX, startY).
                android.graphics.RectF dst = new android.graphics.RectF(startX, startY, fixImageWidth + startX, fixImageHeight + startY);
                Paint paint = new Paint();
                canvas.drawBitmap(bitmapOriginal, src, dst, paint);

                canvas.save();
                canvas.restore();

                return HPRTPrinterHelper.PrintBitmap(printBitmap, (byte) 0, (byte) 0);
            }
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Maps the paper width to dots (58 mm to 384, 80 mm to 576, any other value used as given),
     * scales down images wider than that, and otherwise draws the image unscaled on a white canvas
     * of that width, placed by align and margins.
     */
    public static byte[] createPrinterBitmapBytes(Context context, PrinterAttributes attributes, Bitmap bitmapOriginal) {
        if (context == null || bitmapOriginal == null) {
            return null;
        }

        try {
            if (attributes == null) {
                mIsAttributesNull = true;
                attributes = new PrinterAttributes();
            } else {
                mIsAttributesNull = false;
            }

            //case to case from different paper sizes
            int paperWidth;
            int printerMarginLeft;
            int printerMarginRight;
            int printerMarginTop;


            paperWidth = attributes.getPaperwidth();
            if (paperWidth == DEFAULT_INCHES_TWO) {
                paperWidth = DEFAULT_PAPER_WIDTH2;
            } else if (paperWidth == DEFAULT_INCHES_THREE) {
                paperWidth = DEFAULT_PAPER_WIDTH;
            }
            printerMarginLeft = attributes.getMarginLeft();
            printerMarginRight = attributes.getMarginRight();
            printerMarginTop = attributes.getMarginTop();

            int imageWidth = bitmapOriginal.getWidth();
            int imageHeight = bitmapOriginal.getHeight();

            // Downscaling keeps the aspect ratio, e.g. an 800 x 400 image on 576 dots scales by
            // 0.72 to 576 x 288; the scaled bitmap goes to the helper without margins.
            if (imageWidth > paperWidth) {
                float scale = (float) paperWidth / (float) imageWidth;
                Matrix scaleMatrix = new Matrix();
                scaleMatrix.postScale(scale, scale);
                Bitmap tempBitmap = Bitmap.createBitmap(bitmapOriginal, 0, 0, imageWidth, imageHeight, scaleMatrix, true);
                return HPRTPrinterHelper.PrintBitmap(tempBitmap, (byte) 0, (byte) 0);
            } else {
                int fixImageWidth = imageWidth;
                int fixImageHeight = imageHeight;
                // from here on imageWidth is the width of the printed bitmap
                imageWidth = paperWidth;
                float startX;
                float startY;
                // The canvas is the full dot width and exactly the image height.
                Bitmap printBitmap = Bitmap.createBitmap(paperWidth, fixImageHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(printBitmap);
                canvas.drawColor(Color.WHITE);
                canvas.save();

                startX = printerMarginLeft;
                if (mIsAttributesNull) {
                    if (mAlign != -1) {
                        attributes.setAlign(mAlign);
                    }
                }
                // With margins 10 and 10 and a 300-dot image on 576 dots, align 0 starts at 10,
                // align 1 at (576 - 10 - 10 - 300) / 2 = 128 and align 2 at 576 - 300 - 10 = 266;
                // other values keep the left margin.
                switch (attributes.getAlign()) {
                    case 0:
                        startX = printerMarginLeft;
                        break;
                    case 1:
                        startX = (imageWidth - printerMarginLeft - printerMarginRight - fixImageWidth) / 2;
                        break;
                    case 2:
                        startX = imageWidth - fixImageWidth - printerMarginRight;
                        break;
                }
                startY = printerMarginTop;

                android.graphics.Rect src = new android.graphics.Rect(0, 0, fixImageWidth, fixImageHeight);
                android.graphics.RectF dst = new android.graphics.RectF(startX, startY, fixImageWidth + startX, fixImageHeight + startY);
                Paint paint = new Paint();
                canvas.drawBitmap(bitmapOriginal, src, dst, paint);

                canvas.save();
                canvas.restore();

                return HPRTPrinterHelper.PrintBitmap(printBitmap, (byte) 0, (byte) 0);
            }
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Explicit align 0 to 2 is passed through; -1 takes the global align when one is set, and any
     * other resulting value becomes 0, the left position per the comment below.
     */
    public static byte[] createPrinterBarCodeBytes(Context context, String strContent, int align, int nWidthX, int nHeight, boolean hriEnabled) {
        byte[] bitmap = null;
        try {
            if (mAlign != ATTRIBUTES_NULL && align == -1) {
                align = mAlign;
            }
            //align 0 -- left 1 -- center 2 -- right
            int alignBarCode = 0;
            switch (align) {
                case 0:
                    alignBarCode = 0;
                    break;
                case 1:
                    alignBarCode = 1;
                    break;
                case 2:
                    alignBarCode = 2;
                    break;
            }
            // Barcode creation is left to HPRTPrinterHelper.creatBarcode; any exception yields
            // null.
            bitmap = HPRTPrinterHelper.creatBarcode(context, strContent, alignBarCode, nWidthX, nHeight, hriEnabled);
        } catch (Exception e) {
            return null;
        }

        return bitmap;
    }

    /**
     * Same align handling as the other barcode method, but the bytes come from
     * HPRTUtils.creatBarcode with an explicit type and HRI font type.
     */
    public static byte[] createPrinterBarCodeBytes(Context context, String strContent, int align, int nType, int nWidthX, int nHeight, int nHriFontType) {
        byte[] bitmap = null;
        try {
            if (mAlign != ATTRIBUTES_NULL && align == -1) {
                align = mAlign;
            }
            //align 0 -- left 1 -- center 2 -- right
            int alignBarCode = 0;
            switch (align) {
                case 0:
                    alignBarCode = 0;
                    break;
                case 1:
                    alignBarCode = 1;
                    break;
                case 2:
                    alignBarCode = 2;
                    break;
            }
            bitmap = HPRTUtils.creatBarcode(context, strContent, alignBarCode, nType, nWidthX, nHeight, nHriFontType);
        } catch (Exception e) {
            return null;
        }

        return bitmap;
    }

    /**
     * Unlike the barcode methods, a set global align overrides whatever align the caller passes,
     * not only -1; values outside 0 to 2 become 0.
     */
    public static byte[] createPrinterQRCodeBytes(String strContent, int align, int type) {
        byte[] bitmap = null;
        try {
            //align 0 -- left 1 -- center 2 -- right
            int nQRCodeAlign = 0;
            if (mAlign != ATTRIBUTES_NULL) {
                align = mAlign;
            }
            switch (align) {
                case 0:
                    nQRCodeAlign = 0;
                    break;
                case 1:
                    nQRCodeAlign = 1;
                    break;
                case 2:
                    nQRCodeAlign = 2;
                    break;
            }
            // Image creation is left to HPRTPrinterHelper.createQRImage with the type argument;
            // exceptions yield null.
            bitmap = HPRTPrinterHelper.createQRImage(strContent, nQRCodeAlign, type);
        } catch (Exception e) {
            return null;
        }

        return bitmap;
    }

    /**
     * Same override rule as the other QR method, with an explicit width and height passed to
     * HPRTUtils.createQRImage.
     */
    public static byte[] createPrinterQRCodeBytes(String strContent, int align, int nWidth, int nHeight) {
        byte[] bitmap = null;
        try {
            //align 0 -- left 1 -- center 2 -- right
            int nQRCodeAlign = 0;
            if (mAlign != ATTRIBUTES_NULL) {
                align = mAlign;
            }
            switch (align) {
                case 0:
                    nQRCodeAlign = 0;
                    break;
                case 1:
                    nQRCodeAlign = 1;
                    break;
                case 2:
                    nQRCodeAlign = 2;
                    break;
            }
            bitmap = HPRTUtils.createQRImage(strContent, nQRCodeAlign, nWidth, nHeight);
        } catch (Exception e) {
            return null;
        }

        return bitmap;
    }

    /**
     * Stores a global align used by default-attribute text and images, by both barcode methods
     * when given -1, and by both QR methods whenever it is set; pass ATTRIBUTES_NULL to clear it.
     */
    public static void setAlign(int align) {
        mAlign = align;
    }

    /**
     * Stores a global text size used by the default-attribute text path and the weighted-column
     * builder; an enabled global text-size setting still takes precedence. Pass ATTRIBUTES_NULL to
     * clear it.
     */
    public static void setFontSize(int size) {
        mFontsize = size;
    }
}
