/*
 * Card input for this encryption path, which passes PAN and both tracks unchanged to CryptoInput.
 */
package br.com.minonia.util.cielo;

import br.com.minonia.util.encrypted.CryptoInput;

public class CieloCryptoInput extends CryptoInput {

    public CieloCryptoInput(String cardPan, String track1Data, String track2Data) {
		super(cardPan, track1Data, track2Data);
	}
}
