/*
 * Card types, sent by constant name in the cardType parameter.
 */
package br.com.talrezo.interfaceautomacao;

/**
 * Tipos de cartão de uma transação.
 */
public enum Cartoes {
    CARTAO_DESCONHECIDO,
    CARTAO_CREDITO,
    CARTAO_DEBITO,
    CARTAO_VOUCHER
}
