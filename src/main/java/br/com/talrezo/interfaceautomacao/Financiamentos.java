/*
 * Financing types, sent by constant name in financingType.
 */
package br.com.talrezo.interfaceautomacao;

/**
 * Tipos de financiamento de uma transação.
 */
public enum Financiamentos {
    FINANCIAMENTO_NAO_DEFINIDO,
    A_VISTA,
    PARCELADO_ESTABELECIMENTO
}
