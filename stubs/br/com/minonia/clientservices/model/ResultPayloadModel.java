/*
 * Stand-in for the POS client-services library (br.com.minonia.clientservices), the vendor's client of
 * its message broker, which is not served anywhere. Only the members that
 * com.fensaro.ctfclient.tools.devices.postef.servico calls.
 */
package br.com.minonia.clientservices.model;

import java.io.Serializable;

/** Status plus a payload. */
public class ResultPayloadModel extends ResultModel {

    private static final long serialVersionUID = 1L;

    private Serializable payload;

    public void setPayload(Serializable payload) {
        this.payload = payload;
    }

    public Serializable getPayload() {
        return payload;
    }
}
