/*
 * It combines a switch shared by all ports with each port's open state, which isAberta reads.
 */
package com.galvedex.print.port;

/**
 * Porta serial da impressora USB. Fechada, a margem das imagens não é enviada por ela.
 */
public class ComPort {

  /** Uso da porta habilitado. */
  public static boolean enabled = true;

  private boolean aberta;

  /** A porta está aberta. */
  public boolean isAberta() {
    return aberta;
  }
}
