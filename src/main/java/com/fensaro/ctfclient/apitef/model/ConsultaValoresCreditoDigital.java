/*
 * Holds variable minimum and maximum amounts and a list of ValorRecargaTelefone values.
 */
package com.fensaro.ctfclient.apitef.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ConsultaValoresCreditoDigital {

    private BigDecimal valorVariavelMaximo;
    private BigDecimal valorVariavelMinimo;
    /**
     * Stays null until addValor or setValores runs, so getValores can return null.
     */
    private List<ValorRecargaTelefone> valores;

    /**
     * A null list counts as 0 values.
     */
    public int getQtdeValores() {
        return this.valores != null ? this.valores.size() : 0;
    }

    public void addValor(ValorRecargaTelefone valor) {
        // Creates the list on the first add, so callers need not set it beforehand.
        if (this.valores == null) {
            this.valores = new ArrayList<>();
        }
        this.valores.add(valor);
    }

    public BigDecimal getValorVariavelMaximo() {
        return valorVariavelMaximo;
    }

    public BigDecimal getValorVariavelMinimo() {
        return valorVariavelMinimo;
    }

    public List<ValorRecargaTelefone> getValores() {
        return valores;
    }

    public void setValorVariavelMaximo(BigDecimal valorVariavelMaximo) {
        this.valorVariavelMaximo = valorVariavelMaximo;
    }

    public void setValorVariavelMinimo(BigDecimal valorVariavelMinimo) {
        this.valorVariavelMinimo = valorVariavelMinimo;
    }

    /**
     * Stores the given list itself, not a copy, so later addValor calls modify the caller's list.
     */
    public void setValores(List<ValorRecargaTelefone> valores) {
        this.valores = valores;
    }

}
