/*
 * Display indexes: 0 for the customer, 1 for the operator.
 */
package com.fensaro.ctfclient.info.constantes;

public interface ConstantesControladorPeriferico
{
  public static final int DISPLAY_CLIENTE = 0;
  public static final int DISPLAY_OPERADOR = 1;
}
