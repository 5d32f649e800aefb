/*
 * It is the outcome of one read, built from the text, bytes, points and format, with extra data
 * added later through putMetadata.
 */
package com.galvedex.print.core;

import java.util.EnumMap;
import java.util.Map;

/**
 * Resultado de uma leitura: o texto, os bytes lidos, os pontos, o formato e os dados extras.
 */
public final class DecodeResult {

  private final String text;
  private final byte[] rawBytes;
  private final ResultPoint[] resultPoints;
  private final BarcodeFormat2 format;
  /**
   * The EnumMap keeps its keys in enum order, and putting the same key twice keeps only the last
   * value.
   */
  private final Map<ResultMetadataType,Object> metadata = new EnumMap<>(ResultMetadataType.class);

  public DecodeResult(String text, byte[] rawBytes, ResultPoint[] resultPoints, BarcodeFormat2 format) {
    this.text = text;
    this.rawBytes = rawBytes;
    this.resultPoints = resultPoints;
    this.format = format;
  }

  public String getText() {
    return text;
  }

  public void putMetadata(ResultMetadataType type, Object value) {
    // A null type throws NullPointerException, because EnumMap does not accept null keys.
    metadata.put(type, value);
  }
}
