package br.com.talrezo.interfaceautomacao;

/**
 * Como o portador de uma carteira virtual foi identificado, lido de {@code walletUserId} na saída;
 * a automação não usa nenhuma constante.
 */
public enum IdentificacaoPortadorCarteira {
}
