/*
 * Reads the minimum and maximum parcel counts from the four-character value returned by
 * getMinMaxParcelas. The first two characters give the minimum and the last two give the maximum.
 * Both getters validate first, and they turn a null, wrong-length or non-numeric value into an
 * InvalidCtfDataException with its own code.
 */
package br.com.minonia.util.apitef;

import br.com.minonia.util.exceptions.InvalidCtfDataException;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;

public class ParcelUtils {
  /**
   * This check is shared by both getters. It throws PU01 when the value is null and PU02 when its
   * length isn't exactly 4, so the substring calls after it can't go out of range.
   */
  private static void validateMininumMaximumParcels(SaidaApiTefC saida) throws InvalidCtfDataException {
    String minMaxParcelas = saida.getMinMaxParcelas();
    if (minMaxParcelas == null) {
      throw new InvalidCtfDataException("PU01", "SC0499 nulo", "");
    }
    if (minMaxParcelas.length() != 4) {
      throw new InvalidCtfDataException("PU02", "SC0499 com tamanho inválido (deve ser 4)",
          "tamanho = " + minMaxParcelas.length());
    }
  }

  public static int getMininumParcels(SaidaApiTefC saida) throws InvalidCtfDataException {
    validateMininumMaximumParcels(saida);
    try {
      // Example: "0312" yields 3 here and 12 in getMaximumParcels. A non-numeric pair such as "A1"
      // raises PU03 instead.
      return Integer.parseInt(saida.getMinMaxParcelas().substring(0, 2));
    } catch (NumberFormatException e) {
      throw new InvalidCtfDataException("PU03", "SC0499 com formato inválido",
          "SC0499 = " + saida.getMinMaxParcelas() + ", e = " + e.getMessage());
    }
  }

  public static int getMaximumParcels(SaidaApiTefC saida) throws InvalidCtfDataException {
    validateMininumMaximumParcels(saida);
    try {
      return Integer.parseInt(saida.getMinMaxParcelas().substring(2));
    } catch (NumberFormatException e) {
      throw new InvalidCtfDataException("PU03", "SC0499 com formato inválido",
          "SC0499 = " + saida.getMinMaxParcelas() + ", e = " + e.getMessage());
    }
  }
}
