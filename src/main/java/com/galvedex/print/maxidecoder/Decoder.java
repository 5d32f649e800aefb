/*
 * It adapts zxing's MaxiCode decoder to this package's types. The matrix goes in as zxing's
 * BitMatrix, and the result and failures come back as the local DecoderResult, ChecksumException
 * and FormatException.
 */
package com.galvedex.print.maxidecoder;

import com.galvedex.print.common.BitMatrix2;
import com.galvedex.print.common.DecoderResult;
import com.galvedex.print.core.ChecksumException;
import com.galvedex.print.core.DecodeHintType;
import com.galvedex.print.core.FormatException;

import java.util.Map;

/**
 * Decodifica a matriz 30x33 de um MaxiCode (correção de erros e conteúdo) pelo decodificador do
 * zxing.
 */
public final class Decoder {

  /**
   * Each Decoder creates one zxing decoder and reuses it for every call.
   */
  private final com.google.zxing.maxicode.decoder.Decoder decoder = new com.google.zxing.maxicode.decoder.Decoder();

  public DecoderResult decode(BitMatrix2 bits, Map<DecodeHintType,?> hints) throws ChecksumException, FormatException {
    try {
      com.google.zxing.common.DecoderResult r = decoder.decode(bits.toBitMatrix());
      return new DecoderResult(r.getRawBytes(), r.getText(), r.getECLevel());
    } catch (com.google.zxing.ChecksumException e) {
      // Only the kind of failure is carried over; the zxing exception, with its message and cause,
      // is dropped.
      throw new ChecksumException();
    } catch (com.google.zxing.FormatException e) {
      throw new FormatException();
    }
  }
}
