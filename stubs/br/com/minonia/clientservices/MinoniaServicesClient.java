/*
 * Stand-in for the POS client-services library (br.com.minonia.clientservices), the vendor's client of
 * its message broker, which is not served anywhere. Only the members that
 * com.fensaro.ctfclient.tools.devices.postef.servico calls.
 */
package br.com.minonia.clientservices;

import br.com.minonia.clientservices.services.Configuration;
import br.com.minonia.clientservices.services.PaymentRequestListener;
import br.com.minonia.clientservices.services.PaymentResultListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Client of the broker at configuration.getHost(). There is no broker to reach here, so connect()
 * answers as the client does when it cannot connect (false) and no message ever reaches the
 * listeners.
 */
public class MinoniaServicesClient {

    private final Configuration configuration;
    private final List<PaymentRequestListener> paymentRequestListeners = new ArrayList<>();
    private final List<PaymentResultListener> paymentResultListeners = new ArrayList<>();

    public MinoniaServicesClient(Configuration configuration) {
        this.configuration = configuration;
    }

    public boolean connect() {
        return false;
    }

    public boolean disconnect() {
        return true;
    }

    public void addPaymentRequestListener(PaymentRequestListener listener) {
        paymentRequestListeners.add(listener);
    }

    public void addPaymentResultListener(PaymentResultListener listener) {
        paymentResultListeners.add(listener);
    }
}
