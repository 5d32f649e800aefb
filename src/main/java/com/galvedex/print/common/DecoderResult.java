/*
 * It is an immutable holder that Decoder fills from zxing's result, keeping the same references
 * for the raw bytes, text and error-correction level.
 */
package com.galvedex.print.common;

/**
 * Conteúdo decodificado de uma matriz: bytes, texto e nível de correção de erros.
 */
public final class DecoderResult {

  private final byte[] rawBytes;
  private final String text;
  private final String ecLevel;

  public DecoderResult(byte[] rawBytes, String text, String ecLevel) {
    // The array is stored and later returned by reference, so every holder of it sees the same
    // bytes.
    this.rawBytes = rawBytes;
    this.text = text;
    this.ecLevel = ecLevel;
  }

  public byte[] getRawBytes() {
    return rawBytes;
  }

  public String getText() {
    return text;
  }

  public String getECLevel() {
    return ecLevel;
  }
}
