/*
 * This interface covers the built-in printer: setup through initPrint and setSpeed, content
 * through printData, bar and QR codes, bitmaps and raw bytes, paper handling through lineFeed and
 * cutPaper, and state queries. An implementation decides the units and codes of the numeric
 * parameters.
 */
package com.jalmetro.AP80.printerlibrary;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Operations of the built-in printer.
 */
public interface IPrinter {
    void clean();

    void lineFeed(int count);

    int isPrinterFilpOpen();

    int getPrinterState(Context context);

    void initPrint(Context ctx);

    void setSpeed(int speed);

    int getSpeed();

    void printStart();

    void printData(String content, int offset, int font, boolean allBold, int widthSize, int heightSize, int blankLine);

    void setPrintInch3of2(int value);

    void cutPaper(int width, int height);

    void cutPaper(int width);

    void printQRCodeNew(String value, int version, int size);

    void printQRCode(String value, int modulesize, int errorlevel);

    void printBarCode(String value, int height, int type, int width, int key, int position);

    void printBitmap(Bitmap value, int mode, int angle);

    void printBitmap(String path, int corrention, int modulus, int rotate);

    /**
     * The two path overloads differ only by align, and the shorter one leaves alignment to the
     * implementation.
     */
    void printBitmap(String path, int corrention, int modulus, int rotate, int align);

    void printBitmapNew(Bitmap path, int corrention, int modulus);

    void sendRawData(byte[] data);
}
