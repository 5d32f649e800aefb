/*
 * Renders text as a barcode or QR code into a bitmap and wraps it in a printer ImageUnit. The
 * constructor picks the drawing routine from the format's barcode type. Most linear and 2D types
 * go through CodeUtil.createBarcode with the zxing format from getBarcodeType, QR codes go through
 * CodeUtil.createQRImage, and a fixed set of types throws NotSupportedException. The bitmap is
 * then optionally turned 180 degrees and centered in the ImageUnit that getImageUnit returns.
 */
package br.com.alvonia.easylayer.utils;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;

import br.com.alvonia.easylayer.printer.BarcodeFormat;

import com.obtatec.cloudpos.aidl.printer.Align;
import com.obtatec.cloudpos.aidl.printer.ImageUnit;

/**
 * Barcode print config
 */
public class BarCodeConfig {
    /**
     * Holds the generated image after any rotation; the ImageUnit is built from this same
     * reference.
     */
    public Bitmap bitmap;
    public int offset = 0;
    public int height;
    public int width;
    public int id;
    private ImageUnit img;
    private SharedPreferences sPreferences = null;


    /**
     * Constructor
     * @param text String text
     * @param format BarCodeFormat format
     * @param width Bitmap width
     * @param height Bitmap height
     * @param rotate Bool rotation
     */
    public BarCodeConfig(String text, BarcodeFormat format, int width, int height, Boolean rotate) {
        initBarCodeConfig(text, format, width, height, rotate);
    }

    private void initBarCodeConfig(String text, BarcodeFormat format, int width, int height, Boolean rotate) {
        // A type not named in any case leaves bitmap as it was.
        switch (format.getBarCodeType()) {
            case AZTEC:
            case CODABAR:
            case CODE_39:
            case CODE_128:
            case DATA_MATRIX:
            case EAN_8:
            case EAN_13:
            case ITF:
            case UPC_A:
            case PDF_417:
                bitmap = CodeUtil.createBarcode(getBarcodeType(format), text, width, height);

                break;
            case QR_CODE:
                bitmap = CodeUtil.createQRImage(text, width, height, null);
                break;
            case MAXICODE:
            case CODE_93:
            case UPC_E:
            case RSS_14:
            case RSS_EXPANDED:
                // Because this throws inside the constructor, no object is produced for these
                // types.
                throw new NotSupportedException("Feature not supported");
            default:
                break;
        }

        // rotate is unboxed here, so it must not be null.
        if (rotate) {
            bitmap = BitmapUtils.rotationBitmap(bitmap, 180.0f);
        }

        // Only the Rect's bottom side is set, to the format's white space, which leaves a gap
        // below the image; this local hides the offset field.
        Rect offset = new Rect(0, 0, 0, format.getWhiteSpace());
        // The requested width and height, not the bitmap's own size, are passed as the image size.
        img = new ImageUnit(offset, Align.CENTER, bitmap, width, height);


    }


    /**
     * Maps the library's format to the zxing format. Returns null for QR_CODE, RSS_14,
     * RSS_EXPANDED and any other unlisted type.
     */
    private com.google.zxing.BarcodeFormat getBarcodeType(BarcodeFormat format) {

        switch (format.getBarCodeType()) {
            case AZTEC:
                return com.google.zxing.BarcodeFormat.AZTEC;
            case CODABAR:
                return com.google.zxing.BarcodeFormat.CODABAR;
            case CODE_39:
                return com.google.zxing.BarcodeFormat.CODE_39;
            case CODE_128:
                return com.google.zxing.BarcodeFormat.CODE_128;
            case DATA_MATRIX:
                return com.google.zxing.BarcodeFormat.DATA_MATRIX;
            case EAN_8:
                return com.google.zxing.BarcodeFormat.EAN_8;
            case EAN_13:
                return com.google.zxing.BarcodeFormat.EAN_13;
            case ITF:
                return com.google.zxing.BarcodeFormat.ITF;
            case UPC_A:
                return com.google.zxing.BarcodeFormat.UPC_A;
            case PDF_417:
                return com.google.zxing.BarcodeFormat.PDF_417;
            case MAXICODE:
                return com.google.zxing.BarcodeFormat.MAXICODE;
            case CODE_93:
                return com.google.zxing.BarcodeFormat.CODE_93;
            case UPC_E:
                return com.google.zxing.BarcodeFormat.UPC_E;
        }

        return null;

    }

    public ImageUnit getImageUnit() {

        return img;
    }


}
