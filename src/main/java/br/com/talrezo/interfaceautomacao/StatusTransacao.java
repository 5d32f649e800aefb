/*
 * Written by constant name in the confirmation's transactionStatus parameter.
 */
package br.com.talrezo.interfaceautomacao;

/**
 * Situação que a automação informa ao confirmar uma transação.
 */
public enum StatusTransacao {
    CONFIRMADO_AUTOMATICO
}
