/*
 * Carries one field from a QR code query: the path of its image.
 */
package com.fensaro.ctfclient.servicos;

public class QrCodeQueryResponse {

    private String qrCodeImagePath;

    public String getQrCodeImagePath() {
        return qrCodeImagePath;
    }

    public void setQrCodeImagePath(String qrCodeImagePath) {
        this.qrCodeImagePath = qrCodeImagePath;
    }
}
