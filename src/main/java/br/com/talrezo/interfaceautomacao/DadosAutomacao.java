/*
 * Passed as an extra to ConversorUri.paraUri, so its fields join the request's query instead of
 * forming a path of their own. With no no-argument constructor, ConversorUri.le cannot rebuild it.
 */
package br.com.talrezo.interfaceautomacao;

import br.com.talrezo.interfaceautomacao.parser.UriPrimitiveFieldName;

import java.io.Serializable;

/**
 * Identifica a automação junto ao aplicativo de pagamento e diz o que ela suporta na saída
 * (troco, desconto, vias diferenciadas e via reduzida); vai em cada pedido.
 */
public class DadosAutomacao implements Serializable {
    protected static final long serialVersionUID = 1L;

    /**
     * Only the annotation values reach the URI, never the Java field names.
     */
    @UriPrimitiveFieldName("posName")
    private final String nomeAutomacao;

    @UriPrimitiveFieldName("posVersion")
    private final String versaoAutomacao;

    @UriPrimitiveFieldName("posDeveloper")
    private final String empresaAutomacao;

    /**
     * Primitive flags are never null, so each one is always written, as "true" or "false".
     */
    @UriPrimitiveFieldName("allowCashback")
    private final boolean suportaTroco;

    @UriPrimitiveFieldName("allowDiscount")
    private final boolean suportaDesconto;

    @UriPrimitiveFieldName("allowDifferentVias")
    private final boolean suportaViasDiferenciadas;

    @UriPrimitiveFieldName("allowShortReceipt")
    private final boolean suportaViaReduzida;

    public DadosAutomacao(String nomeAutomacao, String versaoAutomacao, String empresaAutomacao,
            boolean suportaTroco, boolean suportaDesconto, boolean suportaViasDiferenciadas,
            boolean suportaViaReduzida) {
        this.nomeAutomacao = nomeAutomacao;
        this.versaoAutomacao = versaoAutomacao;
        this.empresaAutomacao = empresaAutomacao;
        this.suportaTroco = suportaTroco;
        this.suportaDesconto = suportaDesconto;
        this.suportaViasDiferenciadas = suportaViasDiferenciadas;
        this.suportaViaReduzida = suportaViaReduzida;
    }
}
