/*
 * Supplies do-nothing defaults for every IPrinter operation, so a concrete printer overrides only
 * the calls it supports. Status and speed queries report 0. The only kept state is the Context
 * captured by initPrint and read back through getContext.
 */
package com.jalmetro.AP80.printerlibrary;

import android.content.Context;
import android.graphics.Bitmap;

public abstract class AbstractPrinter implements IPrinter {
    public static final String TAG = AbstractPrinter.class.getCanonicalName();
    private static final int STATUS_PRINTER_DEFAULT = 0;
    private static final int STATUS_PRINTER_HEAD_DEFAULT = 0;
    private static final int STATUS_PRINTER_SPEED_DEFAULT = 0;
    private Context mContext;

    /**
     * Returns null until initPrint has been called with a non-null Context.
     */
    public Context getContext() {
        return mContext;
    }

    @Override
    public void clean() {

    }

    @Override
    public void lineFeed(int count) {

    }

    @Override
    public int isPrinterFilpOpen() {
        return 0;
    }

    @Override
    public int getPrinterState(Context context) {
        return 0;
    }

    @Override
    public void initPrint(Context ctx) {
        // Only the first non-null Context is stored and later calls with another Context are
        // ignored. A call with null leaves the field empty, so a later call can still set it.
        if (mContext == null) mContext = ctx;
    }

    @Override
    public void setSpeed(int speed) {

    }

    @Override
    public int getSpeed() {
        return 0;
    }

    @Override
    public void printStart() {

    }

    /**
     * Ignores all text and layout arguments; a subclass must override it to produce text output.
     */
    @Override
    public void printData(String content, int offset, int font, boolean allBold, int widthSize, int heightSize, int blankLine) {

    }

    @Override
    public void setPrintInch3of2(int value) {
    }

    @Override
    public void cutPaper(int width, int height) {

    }

    @Override
    public void cutPaper(int width) {

    }

    @Override
    public void printQRCodeNew(String value, int version, int size) {

    }

    @Override
    public void printQRCode(String value, int modulesize, int errorlevel) {

    }

    @Override
    public void printBarCode(String value, int height, int type, int width, int key, int position) {

    }

    @Override
    public void printBitmap(Bitmap value, int mode, int angle) {

    }

    @Override
    public void printBitmap(String path, int corrention, int modulus, int rotate) {

    }

    @Override
    public void printBitmap(String path, int corrention, int modulus, int rotate, int align) {

    }

    @Override
    public void printBitmapNew(Bitmap path, int corrention, int modulus) {

    }

    @Override
    public void sendRawData(byte[] data) {

    }

}
