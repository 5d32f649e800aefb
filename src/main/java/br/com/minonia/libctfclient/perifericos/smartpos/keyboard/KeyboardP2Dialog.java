/*
 * Same dialog and key publishing as KeyboardDialog with the P2 layout, which must keep the same
 * button ids.
 */
package br.com.minonia.libctfclient.perifericos.smartpos.keyboard;

import br.com.minonia.mobile.libctfclient.R;

/**
 * Teclado de PIN na tela do P2, com o layout do P2.
 */
public class KeyboardP2Dialog extends KeyboardDialog {
    public static final String TAG = "KeyboardP2Dialog";

    @Override
    protected int getLayout() {
        return R.layout.softkeyboard_p2;
    }
}
