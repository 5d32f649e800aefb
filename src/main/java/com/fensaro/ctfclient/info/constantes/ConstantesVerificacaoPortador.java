/*
 * Integer codes 1 to 3 for the ways a holder is verified.
 */
package com.fensaro.ctfclient.info.constantes;

public abstract interface ConstantesVerificacaoPortador
{
  public static final int SENHA = 1;
  public static final int ASSINATURA = 2;
  public static final int CONTACTLESS_SEM_SENHA = 3;
}
