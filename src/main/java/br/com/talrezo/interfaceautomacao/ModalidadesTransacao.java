package br.com.talrezo.interfaceautomacao;

/**
 * Modalidade (online ou offline) da transação, lida de {@code onoff} na saída; a automação não
 * usa nenhuma constante.
 */
public enum ModalidadesTransacao {
}
