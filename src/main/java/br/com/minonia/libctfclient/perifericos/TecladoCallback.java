/*
 * Receives only the done and cancel keys of TecladoCTFClient; all other keys edit text directly.
 */
package br.com.minonia.libctfclient.perifericos;

/** Teclas de finalizacao do teclado do CTF Client (confirma e cancela). */
public interface TecladoCallback {

    void onOk();

    void onCancel();
}
