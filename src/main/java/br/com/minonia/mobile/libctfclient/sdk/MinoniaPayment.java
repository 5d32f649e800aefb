/*
 * Non-instantiable class that exposes every Constants key as a MinoniaPayment field.
 */
package br.com.minonia.mobile.libctfclient.sdk;

public class MinoniaPayment implements Constants {

	private MinoniaPayment() {

	}

}
