/*
 * Stand-in for the POS client-services library (br.com.minonia.clientservices), the vendor's client of
 * its message broker, which is not served anywhere. Only the members that
 * com.fensaro.ctfclient.tools.devices.postef.servico calls.
 */
package br.com.minonia.clientservices.services;

/** Where and as whom the client connects to the broker. */
public interface Configuration {

    String getHost();

    String getUser();

    String getPassword();

    String getCompanyCode();

    String getStoreCode();

    String getMobilePosCode();

    String getExternalCode();
}
