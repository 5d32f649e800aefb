/*
 * Holds the card and terminal values from which the PagSeguro encrypter builds its initialization
 * vector and its data block. The parent keeps the PAN and both track strings, and this subclass
 * adds the establishment logical number, pinpad serial number, CVV, expiry and transaction amount.
 * All of these are set once in the constructor and never change afterwards. Equality and hashing
 * take in all eight values.
 */
package br.com.minonia.util.pagseguro;

import br.com.minonia.model.CodigoCvv;
import br.com.minonia.util.encrypted.CryptoInput;

import java.util.Objects;

public class PagSeguroCryptoInput extends CryptoInput{
    
    
    private final String establishmentLogicalNumber;
    private final String pinpadSerialNumber;
    private final CodigoCvv cardCvv;
    /**
     * Expiry as the executor formats it, "yyMM", or empty when the card has no due date.
     */
    private final String cardExpire;
    /**
     * Amount in cents as a decimal string (12.34 arrives as "1234"), or "0" for status queries.
     */
    private final String transactionValue;
    
    public PagSeguroCryptoInput(String establishmentLogicalNumber, String pinpadSerialNumber, String cardPan, CodigoCvv cardCvv, String cardExpire, String transactionValue, String track1Data, String track2Data) {
	super(cardPan, track1Data, track2Data);
	this.establishmentLogicalNumber = establishmentLogicalNumber;
	this.pinpadSerialNumber = pinpadSerialNumber;
	this.cardCvv = cardCvv;
	this.cardExpire = cardExpire;
	this.transactionValue = transactionValue;
    }
    
    @Override
    public int hashCode() {
	// Hashes the same eight values that equals compares, so equal inputs hash alike.
	return Objects
	    .hash(cardCvv, cardExpire, getCardPan(), establishmentLogicalNumber, pinpadSerialNumber, getTrack1Data(),
		getTrack2Data(), transactionValue);
    }
    
    @Override
    public boolean equals(Object obj) {
	if (this == obj) {
	    return true;
	}
	boolean result = false;
	if (obj instanceof PagSeguroCryptoInput) {
	    PagSeguroCryptoInput other = (PagSeguroCryptoInput) obj;
	    // True only when every one of the eight values matches, and Objects.equals lets two nulls
	    // count as a match.
	    result = !(!Objects.equals(cardCvv, other.cardCvv) || !Objects.equals(cardExpire, other.cardExpire) ||
		!Objects.equals(cardPan, other.cardPan) ||
		!Objects.equals(establishmentLogicalNumber, other.establishmentLogicalNumber) ||
		!Objects.equals(pinpadSerialNumber, other.pinpadSerialNumber) ||
		!Objects.equals(getTrack1Data(), other.getTrack1Data()) ||
		!Objects.equals(getTrack2Data(), other.getTrack2Data()) ||
		!Objects.equals(transactionValue, other.transactionValue));
	}
	return result;
    }
    
    public CodigoCvv getCardCvv() {
	return cardCvv;
    }
    
    public String getCardExpire() {
	return cardExpire;
    }
    
    public String getEstablishmentLogicalNumber() {
	return establishmentLogicalNumber;
    }
    
    public String getPinpadSerialNumber() {
	return pinpadSerialNumber;
    }
    
    public String getTransactionValue() {
	return transactionValue;
    }
}
