/*
 * This is the contract of a code reader: decode an image with or without hints, and reset.
 */
package com.galvedex.print.core;

import java.util.Map;

/**
 * Leitor de um formato de código em uma imagem binária.
 */
public interface Reader {

  DecodeResult decode(BinaryBitmap2 image) throws NotFoundException, ChecksumException, FormatException;

  DecodeResult decode(BinaryBitmap2 image, Map<DecodeHintType,?> hints)
      throws NotFoundException, ChecksumException, FormatException;

  void reset();
}
