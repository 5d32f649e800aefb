/*
 * Holds the card PAN and track 1 and track 2 data that an Encrypter receives for encryption. All
 * three fields are final. Equality and hashCode cover all three fields null-safely through
 * Objects, so two inputs with the same values, nulls included, are equal and hash alike.
 */
package br.com.minonia.util.encrypted;

import java.util.Objects;

public class CryptoInput {
    /**
     * Protected, so subclasses can read it without the getter.
     */
    protected final String cardPan;
    private final String track1Data;
    private final String track2Data;

    public CryptoInput(String cardPan, String track1Data, String track2Data) {
        this.cardPan = cardPan;
        this.track1Data = track1Data;
        this.track2Data = track2Data;
    }


    @Override
    public int hashCode() {
        return Objects.hash(cardPan, track1Data, track2Data);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof CryptoInput))
            return false;
        CryptoInput cryptoInput = (CryptoInput) obj;
        return Objects.equals(cardPan, cryptoInput.cardPan)
                && Objects.equals(track1Data, cryptoInput.track1Data)
                && Objects.equals(track2Data, cryptoInput.track2Data);
    }

    public String getCardPan() {
        return cardPan;
    }

    public String getTrack1Data() {
        return track1Data;
    }

    public String getTrack2Data() {
        return track2Data;
    }
}
