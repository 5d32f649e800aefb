/*
 * Stand-in for the POS client-services library (br.com.minonia.clientservices), the vendor's client of
 * its message broker, which is not served anywhere. Only the members that
 * com.fensaro.ctfclient.tools.devices.postef.servico calls.
 */
package br.com.minonia.clientservices.model;

import java.io.Serializable;

/** Status answered to a POS message. */
public class ResultModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String OK = "OK";
    public static final String NOT_FOUND_PAYMENT = "NOT_FOUND_PAYMENT";
    public static final String TIMESTAMP_ERROR = "TIMESTAMP_ERROR";

    private String status;

    public void setOK() {
        status = OK;
    }

    public void setNotFoundPayment() {
        status = NOT_FOUND_PAYMENT;
    }

    public void setTimestampError() {
        status = TIMESTAMP_ERROR;
    }

    public String getStatus() {
        return status;
    }
}
