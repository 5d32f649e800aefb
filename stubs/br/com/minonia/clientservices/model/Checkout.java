/*
 * Stand-in for the POS client-services library (br.com.minonia.clientservices), the vendor's client of
 * its message broker, which is not served anywhere. Only the members that
 * com.fensaro.ctfclient.tools.devices.postef.servico calls.
 */
package br.com.minonia.clientservices.model;

import java.io.Serializable;

/** The checkout (PDV) a POS message is addressed to. */
public class Checkout implements Serializable {

    private static final long serialVersionUID = 1L;
}
