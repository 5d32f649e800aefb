/*
 * It wraps zxing's BitMatrix with x as the column and y as the row. toBitMatrix hands out the same
 * matrix rather than a copy, so the decoder reads exactly what set wrote.
 */
package com.galvedex.print.common;

import com.google.zxing.common.BitMatrix;

/**
 * Matriz de bits (x = coluna, y = linha), sobre a do zxing.
 */
public final class BitMatrix2 {

  private final BitMatrix bits;

  public BitMatrix2(int width, int height) {
    // All bits start off, and zxing throws IllegalArgumentException for a width or height below 1.
    bits = new BitMatrix(width, height);
  }

  public boolean get(int x, int y) {
    return bits.get(x, y);
  }

  public void set(int x, int y) {
    bits.set(x, y);
  }

  /** {esquerda, topo, largura, altura} dos bits ligados, ou null se não há nenhum. */
  public int[] getEnclosingRectangle() {
    return bits.getEnclosingRectangle();
  }

  /** A mesma matriz, para o decodificador do zxing. */
  public BitMatrix toBitMatrix() {
    return bits;
  }
}
