package br.com.minonia.libctfclient.ui;

import android.graphics.Bitmap;

/**
 * A subset of CTFClientCallbacks with the same QR code methods, registered in ControlQrCode.
 */
public interface CallbacksQrCodeFromClient {
    public void showQrCode(Bitmap bitMap, String message, String messageQrCodeUP, String messageQrCodeDown);

    public void closeQrCode();
}
