/*
 * Builds QR code images as byte arrays from text, optionally at a given size, and shows or hides
 * them with payment labels.
 */
package br.com.minonia;

public interface QrCodeGenerator {


  void showQrCode(byte[] qrCode, String labelTotal, String PixCopiaCola, String textoQrCode)
      throws Exception;

  void hideQrCode() throws Exception;

  void hideQrCode(boolean resultadoTransacao) throws Exception;

  byte[] createQrCode(String conteudo);

  byte[] createQrCodeWithSize(String conteudo, int tamanho);

}
