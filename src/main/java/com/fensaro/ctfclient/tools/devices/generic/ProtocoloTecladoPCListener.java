package com.fensaro.ctfclient.tools.devices.generic;

import java.util.EventListener;

/**
 * Define métodos para criação de um objeto ouvinte de eventos de teclado.
 * 
 */
public interface ProtocoloTecladoPCListener extends EventListener {

  /**
   * Recebe o evento específico do tipo teclado.

   * @param evt o evento específico do tipo teclado.

   */
  public void codigoDigitado(EventoSequenciaTeclado evt);

}
