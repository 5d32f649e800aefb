/*
 * Stand-in for the POS client-services library (br.com.minonia.clientservices), the vendor's client of
 * its message broker, which is not served anywhere. Only the members that
 * com.fensaro.ctfclient.tools.devices.postef.servico calls.
 */
package br.com.minonia.clientservices.services;

import br.com.minonia.clientservices.model.PaymentResult;

/** A POS sends the result of a payment it made. */
public interface PaymentResultListener {

    void onPaymentResult(SessionMessage message, PaymentResult paymentResult);
}
