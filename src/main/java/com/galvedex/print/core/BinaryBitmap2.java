/*
 * It hands a fixed black-and-white matrix to a Reader.
 */
package com.galvedex.print.core;

import com.galvedex.print.common.BitMatrix2;

/**
 * Imagem em preto e branco (bit ligado = preto) entregue a um leitor.
 */
public final class BinaryBitmap2 {

  private final BitMatrix2 matrix;

  public BinaryBitmap2(BitMatrix2 matrix) {
    this.matrix = matrix;
  }

  /**
   * It always returns the matrix given at construction and never throws, even though
   * NotFoundException is declared.
   */
  public BitMatrix2 getBlackMatrix() throws NotFoundException {
    return matrix;
  }
}
