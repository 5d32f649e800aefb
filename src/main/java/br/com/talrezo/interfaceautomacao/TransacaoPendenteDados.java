/*
 * Declares no annotated fields, so ConversorUri would carry none of its data.
 */
package br.com.talrezo.interfaceautomacao;

import java.io.Serializable;

/**
 * Dados de uma transação pendente, lidos de {@code pendingTransactionData} na saída.
 */
public class TransacaoPendenteDados implements Serializable {
    protected static final long serialVersionUID = 1L;
}
