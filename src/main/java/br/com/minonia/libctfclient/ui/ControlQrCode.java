/*
 * Turns a QR-code string into a square bitmap and hands it, with message, installment and
 * purchase-value texts, to a client callback that also gets close requests. Everyone shares the
 * one instance from getInstance, and setCallbacks and setSizeOfQrCodeImage must be called before
 * showQrCode, since both values are read there.
 */
package br.com.minonia.libctfclient.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;

import net.glxn.qrgen.android.QRCode;
import net.glxn.qrgen.core.image.ImageType;

public class ControlQrCode
{
  private static final String TAG = "ControlQrCode";
  private CallbacksQrCodeFromClient callbacksQrCodeFromClient;
  /**
   * Lazily created on the first getInstance call and kept for the life of the process.
   */
  private static ControlQrCode instance = null;
  private int sizeQrCodeImage;

  public static ControlQrCode getInstance() {
    if (instance == null) {
      instance = new ControlQrCode();
    }
    return instance;
  }

  public void showQrCode(String qrcode, String mensagem, String parcela, String valorDaCompra) {
    Bitmap bitmap = makeQrCodeImage(qrcode);
    Log.d(TAG, "showQrCode = " + bitmap);
    this.callbacksQrCodeFromClient.showQrCode(bitmap, mensagem, parcela, valorDaCompra);
  }

  public void hideQrCode() {
    Log.d(TAG, "hideQrCode");
    this.callbacksQrCodeFromClient.closeQrCode();
  }

  private Bitmap makeQrCodeImage(String qrcode) {
    Bitmap bitmap = null;

    Log.d(TAG, "sizeMin = " + this.sizeQrCodeImage);

    // The code is always rendered at 200 by 200 pixels as PNG and then decoded into a Bitmap.
    ByteArrayOutputStream byteArrayOutputStream = QRCode
      .from(qrcode)
      .to(ImageType.PNG)
      .withSize(200, 200)
      .stream();

    byte[] byteArray = byteArrayOutputStream.toByteArray();

    bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);

    // Rescales to the configured square size, for example 200 to 400 pixels per side with
    // filtering; the size must be positive or createScaledBitmap throws.
    return Bitmap.createScaledBitmap(bitmap, this.sizeQrCodeImage, this.sizeQrCodeImage, true);
  }

  public void setCallbacks(CallbacksQrCodeFromClient callbacksQrCodeFromClient) {
    this.callbacksQrCodeFromClient = callbacksQrCodeFromClient;
  }

  public void setSizeOfQrCodeImage(int sizeQrCodeImage) {
    this.sizeQrCodeImage = sizeQrCodeImage;
  }
}
