/*
 * Holds the settings that POSTefServico.conecta fills from the client configuration before it
 * builds MinoniaServicesClient with them; each value is a plain field set by a setter and read
 * back through the Configuration getters.
 */
package com.fensaro.ctfclient.tools.devices.postef.servico;

import br.com.minonia.clientservices.services.Configuration;

/**
 * Configuration handed to MinoniaServicesClient; message broker fields are exposed through the
 * getHost, getUser and getPassword names.
 */
public class ConfiguracaoServico implements Configuration {

    /**
     * Filled from the configured establishment code.
     */
    private String companyCode;
    /**
     * Filled from the services client's PDV code.
     */
    private String externalCode;
    private String messageBrokerPassword;
    private String messageBrokerUrl;
    private String messageBrokerUser;
    /**
     * Set only when POSTef is enabled in the configuration, so it stays null otherwise.
     */
    private String mobilePosCode;
    private String storeCnpj;
    /**
     * Filled from the configured store code.
     */
    private String storeCode;

    public String getCompanyCode() {
        return companyCode;
    }

    public String getExternalCode() {
        return externalCode;
    }

    /**
     * Returns the broker URL set through setMessageBrokerUrl, which conecta takes from the
     * services client host.
     */
    public String getHost() {
        return messageBrokerUrl;
    }

    public String getMobilePosCode() {
        return mobilePosCode;
    }

    /**
     * Pairs with getUser; both read the broker credential fields.
     */
    public String getPassword() {
        return messageBrokerPassword;
    }

    public String getStoreCnpj() { return storeCnpj; }

    public String getStoreCode() {
        return storeCode;
    }

    public String getUser() {
        return messageBrokerUser;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public void setExternalCode(String externalCode) {
        this.externalCode = externalCode;
    }

    public void setMessageBrokerPassword(String messageBrokerPassword) {
        this.messageBrokerPassword = messageBrokerPassword;
    }

    public void setMessageBrokerUrl(String messageBrokerUrl) {
        this.messageBrokerUrl = messageBrokerUrl;
    }

    public void setMessageBrokerUser(String messageBrokerUser) {
        this.messageBrokerUser = messageBrokerUser;
    }

    public void setMobilePosCode(String mobilePosCode) {
        this.mobilePosCode = mobilePosCode;
    }

    public void setStoreCnpj(String storeCnpj) { this.storeCnpj = storeCnpj;    }

    public void setStoreCode(String storeCode) {
        this.storeCode = storeCode;
    }
}
