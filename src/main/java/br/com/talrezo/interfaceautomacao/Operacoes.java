/*
 * Sent by constant name in the request's operation parameter.
 */
package br.com.talrezo.interfaceautomacao;

/**
 * Operações que a automação pede ao aplicativo de pagamento.
 */
public enum Operacoes {
    OPERACAO_DESCONHECIDA,
    VENDA,
    CANCELAMENTO,
    ADMINISTRATIVA
}
