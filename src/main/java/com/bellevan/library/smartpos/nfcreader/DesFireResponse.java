package com.bellevan.library.smartpos.nfcreader;

/**
 * Answer of a DESFire command: the card status byte and the response data.
 */
public class DesFireResponse {
    private byte cardState;
    private byte[] respData;

    public byte getCardState() {
        return cardState;
    }

    public void setCardState(byte cardState) {
        this.cardState = cardState;
    }

    public byte[] getRespData() {
        return respData;
    }

    public void setRespData(byte[] respData) {
        this.respData = respData;
    }
}
