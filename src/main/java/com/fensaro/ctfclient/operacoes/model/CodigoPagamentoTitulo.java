/*
 * Holds a título payment code. The constructor checks that the code has at least 44 characters and
 * does not start with 8, the opposite of the convênio check, and fills banco, moeda and digito
 * from its first five characters. fator, valor and dataVencimento stay null until a subclass or
 * caller sets them, as CodigoBarrasTitulo does right after super.
 */
package com.fensaro.ctfclient.operacoes.model;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Representa um código de pagamento de título
 *
 */
public class CodigoPagamentoTitulo extends AbstractCodigoPagamento {
    private String banco;
    private String moeda;
    private String digito;
    private String fator;
    private Date dataVencimento;
    private BigDecimal valor;



    public String getBanco() {
        return banco;
    }

    public String getMoeda() {
        return moeda;
    }

    public String getDigito() {
        return digito;
    }

    public String getFator() {
        return fator;
    }

    public Date getDataVencimento() {
        return dataVencimento;
    }

    @Override
    public BigDecimal getValor() {
        return valor;
    }

    public void setBanco(String banco) {
        this.banco = banco;
    }

    public void setMoeda(String moeda) {
        this.moeda = moeda;
    }

    public void setDigito(String digito) {
        this.digito = digito;
    }

    public void setFator(String fator) {
        this.fator = fator;
    }

    public void setDataVencimento(Date dataVencimento) {
        this.dataVencimento = dataVencimento;
    }

    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

    public CodigoPagamentoTitulo(String codigoPagamento){
        super(codigoPagamento);
        // super has already stored the code by this point. Null and short codes both end in
        // IllegalArgumentException.
        if (codigoPagamento==null || codigoPagamento.length()<44)
            throw new IllegalArgumentException("Código de barras nulo ou de tamanho inválido");

        if (codigoPagamento.substring(0, 1).equals("8"))
            throw new IllegalArgumentException("O código de barras informado não é um título");

        setTipoConta(TITULO);
        // Indexes 0 to 2 are banco, index 3 is moeda and index 4 is digito, so a code starting
        // 34191 gives 341, 9 and 1.
        this.banco = codigoPagamento.substring(0, 3);
        this.moeda = codigoPagamento.substring(3, 4);
        this.digito = codigoPagamento.substring(4, 5);
    }

}
