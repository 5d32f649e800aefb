/*
 * Contract for types that render their data as one message String.
 */
package com.fensaro.ctfclient.apitef.model;

public interface FormataMensagem {
	String getMensagem();
}
