/*
 * It holds one printable item for the queue of a TransBlock. The paired getters getData/getBytes,
 * getBitmaps/getBitmapList and getAlign/getAlignment each return the same field, so callers using
 * either name see the same value.
 */
package com.galvedex.print.bean;

import android.graphics.Bitmap;

import com.galvedex.print.extra.PrintExtra;
import com.galvedex.printerlib.IminPrintUtils;

import java.util.List;

/**
 * Um item de impressão: bytes de comando (tipo -1 ou 1), uma imagem (26) ou uma lista de imagens
 * (39), com o alinhamento (-1 ou 0 esquerda, 1 centro, 2 direita).
 */
public class PrintBean {

  /**
   * The field starts at -1, which the type rule reads the same as 1, command bytes.
   */
  private int type = -1;
  private byte[] data;
  private Bitmap bitmap;
  private List<Bitmap> bitmaps;
  private int align;
  private PrintExtra extra;

  public int getType() {
    return type;
  }

  public byte[] getData() {
    return data;
  }

  public byte[] getBytes() {
    return data;
  }

  public void setData(byte[] data) {
    this.data = data;
  }

  public Bitmap getBitmap() {
    return bitmap;
  }

  public List<Bitmap> getBitmaps() {
    return bitmaps;
  }

  public List<Bitmap> getBitmapList() {
    return bitmaps;
  }

  public int getAlign() {
    return align;
  }

  public int getAlignment() {
    return align;
  }

  public void setAlign(int align) {
    this.align = align;
  }

  public void setExtra(PrintExtra extra) {
    this.extra = extra;
  }

  /** A impressora USB pela qual o item sai. */
  public IminPrintUtils.UsbPrinter getUsbPrinter() {
    // The printer does not depend on the item: every PrintBean returns the same printer from
    // IminPrintUtils.
    return IminPrintUtils.getUsbPrinter();
  }
}
