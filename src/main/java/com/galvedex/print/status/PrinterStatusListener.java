/*
 * This callback is called once per checkStatus call with the printer's status code.
 */
package com.galvedex.print.status;

/**
 * Recebe o status da impressora (0 = pronta).
 */
public interface PrinterStatusListener {
  void printerStatus(int status);
}
