/*
 * Carries the data of one pending payment; ConsultaPagamentoPOSTefServico reads its operation,
 * amount, document and installment count to build the outgoing payment request, and POSTefServico
 * hands it over through getPagamentoPendente.
 */
package com.fensaro.ctfclient.tools.devices.postef.model;

import java.math.BigDecimal;
import java.util.Date;

public class RegistroPagamento {

    private Date dataAbertura;
    private String documento;
    /**
     * Boxed, so it may be null; the value goes unchanged into the request's installment field.
     */
    private Integer numeroParcelas;
    /**
     * Primitive, so it reads 0 until set; it is sent as the request's product code.
     */
    private int operacao;
    private String originPosCode;
    private BigDecimal valorTransacao;

    public Date getDataAbertura() {
        return dataAbertura;
    }

    public String getDocumento() {
        return documento;
    }

    public Integer getNumeroParcelas() {
        return numeroParcelas;
    }

    public int getOperacao() {
        return operacao;
    }

    public String getOriginPosCode() {
        return originPosCode;
    }

    public BigDecimal getValorTransacao() {
        return valorTransacao;
    }

    public void setDataAbertura(Date dataAbertura) {
        this.dataAbertura = dataAbertura;
    }

    public void setDocumento(String documento) {
        this.documento = documento;
    }

    public void setNumeroParcelas(Integer numeroParcelas) {
        this.numeroParcelas = numeroParcelas;
    }

    public void setOperacao(int operacao) {
        this.operacao = operacao;
    }

    public void setOriginPosCode(String originPosCode) {
        this.originPosCode = originPosCode;
    }

    public void setValorTransacao(BigDecimal valorTransacao) {
        this.valorTransacao = valorTransacao;
    }
}
