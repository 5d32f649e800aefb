/*
 * Stand-in for the vendor printer library (printerlib, not served by any registry): the printer
 * facade the print queue calls. The printer is the built-in one on the SPI bus (PrintUtils) or a
 * USB printer writing to the same paper; no serial or Bluetooth printer exists here. It asks the
 * printer for the result of what was sent (0x30 printed, else the printer's status), tells the
 * status callback when the status changes, prints bitmaps as raster images and re-commits the
 * queue's pending data.
 */
package com.galvedex.printerlib;

import android.content.Context;
import android.graphics.Bitmap;

import com.galvedex.print.bean.PrintBean;
import com.galvedex.print.output.PrinterStream;
import com.galvedex.print.port.ComPort;
import com.galvedex.print.trans.TransManager;
import com.galvedex.printerlib.interfaces.PrintResultCallback;
import com.galvedex.printerlib.print.PrintUtils;
import com.galvedex.printerlib.util.BmpUtils;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class IminPrintUtils {

    public enum PrintConnectType {
        USB(0), SPI(1), BLUETOOTH(2), SERIAL(3);

        private final int value;

        PrintConnectType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** A USB printer: what it is sent goes to the printer's paper. */
    public static class UsbPrinter {
        public int sendData(byte[] dados, int tamanho) {
            if (PrintUtils.getPrintStatus() != 0) return -1;
            byte[] b = new byte[tamanho];
            System.arraycopy(dados, 0, b, 0, tamanho);
            PrintUtils.getInstance().printSPISelfBytePrint(b);
            return 0;
        }

        public void c(byte[] dados, int tamanho) {
            sendData(dados, tamanho);
        }
    }

    public static Queue<PrintBean> printQueueList = new ConcurrentLinkedQueue<>();
    public static Context mContext;
    public static int connectType = PrintConnectType.SPI.getValue();
    public static boolean transPrint;
    public static int statusUsb;
    public static int isOpenLog;

    private static IminPrintUtils instance;
    private static final UsbPrinter USB = new UsbPrinter();
    private Callback mCallBack;

    public static synchronized IminPrintUtils getInstance(Context context) {
        if (instance == null) instance = new IminPrintUtils();
        if (context != null) mContext = context;
        return instance;
    }

    public void setmCallBack(Callback callBack) {
        mCallBack = callBack;
    }

    /** Called by the printer (PrintUtils) when its status changes. */
    public static void avisarStatus(int status) {
        if (instance != null && instance.mCallBack != null) instance.mCallBack.callback(status);
    }

    public void getPrintResult(Callback callback) {
        int status = PrintUtils.getPrintStatus();
        callback.callback(status == 0 ? 0x30 : status);
    }

    /** Hands the queue's pending data to the printer as a transaction. */
    public void commitBuffer(PrintResultCallback callback, boolean flag) {
        TransManager.getInstance().handleTrans(callback, flag);
    }

    /** Printable width in dots (58 mm paper). */
    public static int getBitmapWidth() {
        return 384;
    }

    public int printerBitmaps(List<Bitmap> bitmaps, int alinhamento) {
        if (PrintUtils.getPrintStatus() != 0) return -1;
        for (Bitmap b : bitmaps) {
            int margem = alinhamento == 1 ? (getBitmapWidth() - b.getWidth()) / 2
                    : alinhamento == 2 ? getBitmapWidth() - b.getWidth() : 0;
            margem = Math.max(margem, 0);
            PrintUtils.getInstance().printSPISelfBytePrint(new byte[]{0x1D, 0x4C, (byte) margem, (byte) (margem >> 8)});
            PrintUtils.getInstance().printSPISelfBytePrint(
                    BmpUtils.printDiskImagefile(BmpUtils.getPixelsByBitmap(b), b.getWidth(), b.getHeight()));
        }
        return 0;
    }

    public static UsbPrinter getUsbPrinter() {
        return USB;
    }

    /** No serial port printer here. */
    public static ComPort getmComPort() {
        return null;
    }

    /** No Bluetooth printer here. */
    public static PrinterStream getBluetoothPrintUtil() {
        return null;
    }
}
