/*
 * These are the keys of DecodeResult's metadata, and only the error-correction level is defined.
 */
package com.galvedex.print.core;

/**
 * Dados extras de uma leitura.
 */
public enum ResultMetadataType {
  ERROR_CORRECTION_LEVEL
}
