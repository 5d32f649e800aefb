package br.com.minonia.util.emv;

/**
 * Holds a single numeric currency constant for callers to reference.
 */
public class MoedaUtil {
  /**
   * {@value}
   */
  public static final int MOEDA_BRL = 986;

}
