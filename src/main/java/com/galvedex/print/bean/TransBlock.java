/*
 * It groups the print items of one transaction with the callback that receives the outcome. Both
 * start as null until their setters are called.
 */
package com.galvedex.print.bean;

import com.galvedex.printerlib.interfaces.PrintResultCallback;

import java.util.Queue;

/**
 * Uma transação de impressão: os itens, enviados juntos, e quem recebe o resultado.
 */
public class TransBlock {

  private Queue<PrintBean> printBeans;
  private PrintResultCallback callback;

  public Queue<PrintBean> getPrintBeans() {
    return printBeans;
  }

  public void setPrintBeans(Queue<PrintBean> printBeans) {
    // The queue is stored by reference, so later changes the caller makes to it are seen here.
    this.printBeans = printBeans;
  }

  public PrintResultCallback getCallback() {
    return callback;
  }

  public void setCallback(PrintResultCallback callback) {
    this.callback = callback;
  }
}
