/*
 * Sent by constant name in the paymentMode parameter.
 */
package br.com.talrezo.interfaceautomacao;

/**
 * Modalidades de pagamento: cartão ou carteira virtual (PIX).
 */
public enum ModalidadesPagamento {
    PAGAMENTO_CARTAO,
    PAGAMENTO_CARTEIRA_VIRTUAL
}
