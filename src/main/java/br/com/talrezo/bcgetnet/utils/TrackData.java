/*
 * Mutable bean for the fields read from a magnetic card's tracks. It holds no logic, and each
 * field stays null until its setter is called.
 */
package br.com.talrezo.bcgetnet.utils;

/**
 * Campos decodificados das trilhas de um cartão magnético.
 */
public class TrackData {

    /**
     * Kept as given; no format or length is checked by any setter.
     */
    private String pan;
    private String cardholderName;
    private String expirationDate;
    private String serviceCode;

    public String getPan() {
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public String getCardholderName() {
        return cardholderName;
    }

    public void setCardholderName(String cardholderName) {
        this.cardholderName = cardholderName;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }
}
