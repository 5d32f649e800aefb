/*
 * Adapts QrCodeGenerator to ControlQrCode: createQrCode stores the text and returns an empty
 * array, and showQrCode then shows that stored text, ignoring its byte argument. So createQrCode
 * must be called before showQrCode, or an empty string is shown. Both hideQrCode variants clear
 * the stored text and ask ControlQrCode to close the image.
 */
package br.com.minonia.libctfclient.ui;

import android.util.Log;

import br.com.minonia.QrCodeGenerator;

import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;

public class QrCodeGeneratorAndroid implements QrCodeGenerator
{
    private static final String TAG = "QrCodeGeneratorAndroid";
    private String qrCode;
    ControlQrCode controlQrCode;

    public QrCodeGeneratorAndroid(ControlQrCode controlQrCode) {
        this.qrCode = "";
        this.controlQrCode = controlQrCode;
    }

    @Override
    public void showQrCode(byte[] qrCodeBytes, String mensagem, String parcela, String valorDaCompra) throws Exception {
        Log.d(TAG, "showQrCode" + qrCode);
        this.controlQrCode.showQrCode(this.qrCode, mensagem, parcela, valorDaCompra);
    }

    @Override
    public void hideQrCode() throws ExcecaoPerifericos {
        this.hideQrCodeDefault();
    }

    @Override
    public void hideQrCode(boolean force) throws Exception {
        this.hideQrCodeDefault();
    }

    public void hideQrCodeDefault() {
        Log.d(TAG, "hideQrCode");
        // Clearing the text means a later showQrCode without a new createQrCode shows an empty
        // string.
        this.qrCode = "";
        this.controlQrCode.hideQrCode();
    }

    @Override
    public byte[] createQrCode(String qrCode) {
        this.qrCode = qrCode;
        return new byte[0];
    }

    @Override
    public byte[] createQrCodeWithSize(String qrCode, int size) {
        return new byte[0];
    }
}
