/*
 * It is a single hub that asks PrintUtils for the status and hands it to the listener
 * synchronously, on the calling thread.
 */
package com.galvedex.print.status;

import com.galvedex.printerlib.print.PrintUtils;

/**
 * Consulta o status da impressora e o entrega ao ouvinte.
 */
public class PrinterStatusHub {

  private static final PrinterStatusHub INSTANCE = new PrinterStatusHub();

  public static PrinterStatusHub getInstance() {
    return INSTANCE;
  }

  public void checkStatus(PrinterStatusListener listener) {
    // A null listener throws NullPointerException only after the status has been read.
    listener.printerStatus(PrintUtils.getPrintStatus());
  }
}
