/*
 * MaxiCode is the only format listed, matching the one decoder present.
 */
package com.galvedex.print.core;

/**
 * Formatos de código lidos.
 */
public enum BarcodeFormat2 {
  MAXICODE
}
