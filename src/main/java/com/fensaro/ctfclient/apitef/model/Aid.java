/*
 * Holds one application entry keyed by its ApplicationId. Alongside the id it carries a network
 * and index, two contactless limits, two flags, a type and a list of similar entries. Two entries
 * are equal only when they have the exact same class and equal, non-null ApplicationIds; the other
 * fields play no part.
 */
package com.fensaro.ctfclient.apitef.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class Aid implements Serializable {
    private static final long serialVersionUID = 3L;

    private String rede;
    private String indice;
    private String ApplicationId;
    private BigDecimal limiteTransacionalContactlessMobile;
    private BigDecimal limiteTransacionalContactless;
    private boolean contactless;
    private boolean prioritario;
    /**
     * Starts as an empty list, so addAidSimilar works after either constructor.
     */
    private List<Aid> aidSimilares = new ArrayList<>();
    private String tipoAplicacao;

    public Aid(String rede, String indice, String aid) {
        this();

        this.aidSimilares = new ArrayList<>();
        this.rede = rede;
        this.indice = indice;

        this.setApplicationId(aid);
    }

    /**
     * Leaves every field at its default: null strings and limits, false flags and an empty list.
     */
    protected Aid() {  }

    /**
     * Appends without checking for null or duplicates. getAidSimilares returns this same list, so
     * changes made through either one are shared.
     */
    public void addAidSimilar(Aid aid) {
        this.aidSimilares.add(aid);
    }

    /**
     * Builds the key from rede and indice only; the application id plays no part in it.
     */
    public IdRedeIndiceTabela convertToIdRedIndTab() {
        return IdRedeIndiceTabela.getInstance(this.getRede(), this.getIndice());
    }

    /**
     * Example: two entries with id "X" are equal. If either id is null they differ, unless both
     * references point to the same object. A subclass instance never equals a plain Aid, because
     * getClass must match.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;

        Aid other = (Aid) obj;
        if (other.getApplicationId() == null)
            return false;

        return other.getApplicationId().equals(this.getApplicationId());
    }

    public List<Aid> getAidSimilares() {
        return this.aidSimilares;
    }

    /**
     * @return the applicationId
     */
    public String getApplicationId() {
        return ApplicationId;
    }

    public String getIndice() {
        return indice;
    }

    public BigDecimal getLimiteTransacionalContactless() {
        return limiteTransacionalContactless;
    }

    public BigDecimal getLimiteTransacionalContactlessMobile() {
        return limiteTransacionalContactlessMobile;
    }

    public String getRede() {
        return rede;
    }

    public String getTipoAplicacao() {
        return tipoAplicacao;
    }

    public boolean isContactless() {
        return contactless;
    }

    public boolean isPrioritario() {
        return prioritario;
    }

    /**
     * @param applicationId the applicationId to set
     */
    public void setApplicationId(String applicationId) {
        ApplicationId = applicationId;
    }

    public void setContactless(boolean contactless) {
        this.contactless = contactless;
    }

    public void setIndice(String indice) {
        this.indice = indice;
    }

    public void setLimiteTransacionalContactless(
            BigDecimal limiteTransacionalContactless) {
        this.limiteTransacionalContactless = limiteTransacionalContactless;
    }

    public void setLimiteTransacionalContactlessMobile(
            BigDecimal limiteTransacionalContactlessMobile) {
        this.limiteTransacionalContactlessMobile = limiteTransacionalContactlessMobile;
    }

    public void setPrioritario(boolean prioritario) {
        this.prioritario = prioritario;
    }

    public void setRede(String rede) {
        this.rede = rede;
    }

    public void setTipoAplicacao(String tipoAplicacao) {
        this.tipoAplicacao = tipoAplicacao;
    }

}
