/*
 * Only PROVEDOR_DESCONHECIDO exists; requests carry the provider as free text in providerName.
 */
package br.com.talrezo.interfaceautomacao;

/**
 * Provedores de TEF (atributo em desuso: a transação informa o nome do provedor).
 */
public enum Provedores {
    PROVEDOR_DESCONHECIDO
}
