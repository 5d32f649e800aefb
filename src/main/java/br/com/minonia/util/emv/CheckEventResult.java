package br.com.minonia.util.emv;

/**
 * Utilizado para realização do controle adequado na execução da transação EMV.
 */
public enum CheckEventResult {
  /**
   * Leitura do cartão foi bem sucedida.
   */
  SUCCESS,
  /**
   * Realização de um novo ciclo solicitando a leitura do cartão.
   */
  REDO,
  /**
   * Operador não deseja prosseguir na continuidade da operação. (Ou cancelou por algum outro motivo).
   */
  CANCEL
}
