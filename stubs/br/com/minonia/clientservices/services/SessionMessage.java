/*
 * Stand-in for the POS client-services library (br.com.minonia.clientservices), the vendor's client of
 * its message broker, which is not served anywhere. Only the members that
 * com.fensaro.ctfclient.tools.devices.postef.servico calls.
 */
package br.com.minonia.clientservices.services;

import java.io.Serializable;

/** A message received on a broker session; a reply goes back on the same session. */
public interface SessionMessage {

    void send(Serializable reply);
}
