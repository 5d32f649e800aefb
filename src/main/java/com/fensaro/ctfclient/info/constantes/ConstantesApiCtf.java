/*
 * Operation codes as two-character strings, read through getValue.
 */
package com.fensaro.ctfclient.info.constantes;

/**
 * Enum de constantes
 *
 */
public enum ConstantesApiCtf {
  /**
   * CANCELAMENTO and CONSULTA_QR_CODE_CANCELAMENTO both hold "31", so looking up a constant from
   * its code cannot tell them apart.
   */
  CANCELAMENTO("31"),
  CONSULTA_PRODUTOS_BR_PREMMIA("GZ"),
  RESGATE_BR_PREMMIA("GY"),
  PAGAMENTO_DINHEIRO_BR_PREMMIA("GW"),
  CONSULTA_QR_CODE("H0"),
  CONSULTA_QR_CODE_CREDITO_AVISTA("H1"),
  CONSULTA_QR_CODE_CREDITO_LOJISTA("H2"),
  CONSULTA_QR_CODE_CREDITO_ADMINISTRADORA("H3"),
  CONSULTA_QR_CODE_DEBITO("H4"),
  CONSULTA_QR_CODE_CANCELAMENTO("31"),
  CONSULTA_PIX("H7");

  private String value;

  private ConstantesApiCtf(String value) {
    this.value = value;
  }

  public String getValue() {
    return this.value;
  }
}
