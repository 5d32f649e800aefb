/*
 * Mutable holder for one split-payment product: codes, name, subseller id, quantity and BigDecimal
 * amounts. It is filled through constructors or setters and read through getters, with no
 * validation or derived values.
 */
package com.fensaro.ctfclient.apitef.model;

import java.math.BigDecimal;

public class ProdutoSplitPagamento {

    private String codigo;

    private String nome;

    private String idSubseller;

    /**
     * tipoIdentificacao and quantidade are Integer rather than int, so either can be null, and
     * unboxing a null one throws NullPointerException.
     */
    private Integer tipoIdentificacao;

    private Integer quantidade;

    private BigDecimal valorUnitario;

    private BigDecimal valorJuros;

    private BigDecimal porcentagemTaxa;

    private BigDecimal valorTaxa;

    /**
     * Leaves every field null.
     */
    public ProdutoSplitPagamento()
    {
    }

    /**
     * Parameter order differs from field order: tipoIdentificacao, codigo, quantidade,
     * valorUnitario, nome, idSubseller, then the three fee amounts. Those last three are all
     * BigDecimal, so swapping them still compiles.
     */
    public ProdutoSplitPagamento(Integer tipoIdentificacao, String codigo, Integer quantidade, BigDecimal valorUnitario, String nome, String idSubseller, BigDecimal valorJuros, BigDecimal porcentagemTaxa, BigDecimal valorTaxa)
    {
        this.tipoIdentificacao = tipoIdentificacao;
        this.codigo = codigo;
        this.quantidade = quantidade;
        this.valorUnitario = valorUnitario;
        this.nome = nome;
        this.idSubseller = idSubseller;
        this.valorJuros = valorJuros;
        this.porcentagemTaxa = porcentagemTaxa;
        this.valorTaxa = valorTaxa;
    }

    /**
     * Sets only valorUnitario; the other eight fields stay null.
     */
    public ProdutoSplitPagamento(BigDecimal valorUnitario)
    {
        super();
        this.valorUnitario = valorUnitario;
    }

    public String getCodigo()
    {
        return codigo;
    }

    public String getIdSubseller()
    {
        return idSubseller;
    }

    public String getNome()
    {
        return nome;
    }

    public BigDecimal getPorcentagemTaxa()
    {
        return porcentagemTaxa;
    }

    public Integer getQuantidade()
    {
        return quantidade;
    }

    public Integer getTipoIdentificacao()
    {
        return tipoIdentificacao;
    }

    public BigDecimal getValorJuros()
    {
        return valorJuros;
    }

    public BigDecimal getValorTaxa()
    {
        return valorTaxa;
    }

    public BigDecimal getValorUnitario()
    {
        return valorUnitario;
    }

    public void setCodigo(String codigo)
    {
        this.codigo = codigo;
    }

    public void setIdSubseller(String idSubseller)
    {
        this.idSubseller = idSubseller;
    }

    public void setNome(String nome)
    {
        this.nome = nome;
    }

    public void setPorcentagemTaxa(BigDecimal porcentagemTaxa)
    {
        this.porcentagemTaxa = porcentagemTaxa;
    }

    public void setQuantidade(Integer quantidade)
    {
        this.quantidade = quantidade;
    }

    public void setTipoIdentificacao(Integer tipoIdentificacao)
    {
        this.tipoIdentificacao = tipoIdentificacao;
    }

    public void setValorJuros(BigDecimal valorJuros)
    {
        this.valorJuros = valorJuros;
    }

    public void setValorTaxa(BigDecimal valorTaxa)
    {
        this.valorTaxa = valorTaxa;
    }

    /**
     * To compare amounts use compareTo, because BigDecimal.equals also checks scale, so 1.0 and
     * 1.00 are not equal.
     */
    public void setValorUnitario(BigDecimal valorUnitario)
    {
        this.valorUnitario = valorUnitario;
    }
}
