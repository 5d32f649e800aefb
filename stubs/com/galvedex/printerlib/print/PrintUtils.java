/*
 * Stand-in for the vendor printer library (printerlib): the terminal's built-in printer on its SPI
 * bus. It keeps what it printed; its status (0 ready, other values such as 1 = no paper) is set by
 * the device side (definirStatus), and while not ready it prints nothing.
 */
package com.galvedex.printerlib.print;

import com.galvedex.printerlib.IminPrintUtils;

import java.io.ByteArrayOutputStream;

public class PrintUtils {
    private static final PrintUtils INSTANCE = new PrintUtils();
    private static final ByteArrayOutputStream IMPRESSO = new ByteArrayOutputStream();
    private static int status = 0;

    public static PrintUtils getInstance() {
        return INSTANCE;
    }

    public static synchronized int getPrintStatus() {
        return status;
    }

    public synchronized void printSPISelfBytePrint(byte[] dados) {
        if (status == 0) IMPRESSO.write(dados, 0, dados.length);
    }

    /** Device side: the printer's status changes (the library's status callback hears it). */
    public static void definirStatus(int novo) {
        synchronized (PrintUtils.class) {
            status = novo;
        }
        IminPrintUtils.avisarStatus(novo);
    }

    /** Device side: what the printer has printed so far. */
    public static synchronized byte[] impresso() {
        return IMPRESSO.toByteArray();
    }
}
