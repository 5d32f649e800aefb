/*
 * Plain holder that KeyboardDialog fills once its layout is drawn: ten digit keys, three control
 * keys and the measured height of the whole view in pixels.
 */
package br.com.minonia.libctfclient.perifericos.smartpos.keyboard;

import android.widget.Button;

/**
 * Teclas do teclado de PIN mostrado na tela, cujas posições o driver informa ao pinpad, e a altura do teclado.
 */
public class KeyboardData {
    public Button btn0;
    public Button btn1;
    public Button btn2;
    public Button btn3;
    public Button btn4;
    public Button btn5;
    public Button btn6;
    public Button btn7;
    public Button btn8;
    public Button btn9;
    public Button btnCancel;
    public Button btnClear;
    public Button btnConfirm;
    public int keyboardHeight;
}
