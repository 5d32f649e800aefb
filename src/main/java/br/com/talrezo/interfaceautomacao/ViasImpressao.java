/*
 * A single constant, VIA_NENHUMA, is all this enum declares.
 */
package br.com.talrezo.interfaceautomacao;

/**
 * Vias do comprovante que o aplicativo de pagamento pede para imprimir.
 */
public enum ViasImpressao {
    VIA_NENHUMA
}
