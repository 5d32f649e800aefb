/*
 * Inflates the PIN layout returned by getLayout, then defers collecting the buttons until after
 * layout so their sizes and positions are real. The result is published through a volatile field
 * that getKeyboardData reads from any thread. updateDigit posts its text change to the view, so it
 * may be called off the UI thread.
 */
package br.com.minonia.libctfclient.perifericos.smartpos.keyboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import br.com.minonia.mobile.libctfclient.R;

/**
 * Teclado de PIN mostrado na tela do smartpos. As teclas só desenham o teclado: o pinpad integrado lê os
 * toques nas posições que o driver lhe informa a partir de {@link #getKeyboardData()}, que fica nulo até o
 * teclado ter sido posicionado na tela.
 */
public class KeyboardDialog extends DialogFragment {
    public static final String TAG = "KeyboardDialog";

    /**
     * Written on the UI thread inside post and possibly read by another thread polling
     * getKeyboardData. The fully built object is assigned last, so a reader never sees it half
     * filled.
     */
    private volatile KeyboardData keyboardData;
    private TextView pinCode;

    /**
     * Subclasses override this to swap the layout. The replacement must contain every button id
     * looked up below, or the matching fields stay null.
     */
    protected int getLayout() {
        return R.layout.softkeyboard_pin;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Non-cancelable, so the back key or an outside tap cannot dismiss the keyboard during PIN
        // entry.
        setCancelable(false);
        final View view = inflater.inflate(getLayout(), container, false);
        pinCode = view.findViewById(R.id.textViewPinCode);
        // Posting runs after the view is attached and laid out, so getHeight returns the measured
        // height instead of 0.
        view.post(new Runnable() {
            @Override
            public void run() {
                KeyboardData data = new KeyboardData();
                data.btn0 = view.findViewById(R.id.btn0);
                data.btn1 = view.findViewById(R.id.btn1);
                data.btn2 = view.findViewById(R.id.btn2);
                data.btn3 = view.findViewById(R.id.btn3);
                data.btn4 = view.findViewById(R.id.btn4);
                data.btn5 = view.findViewById(R.id.btn5);
                data.btn6 = view.findViewById(R.id.btn6);
                data.btn7 = view.findViewById(R.id.btn7);
                data.btn8 = view.findViewById(R.id.btn8);
                data.btn9 = view.findViewById(R.id.btn9);
                data.btnCancel = view.findViewById(R.id.btnCancel);
                data.btnClear = view.findViewById(R.id.btnClear);
                data.btnConfirm = view.findViewById(R.id.btnConfirm);
                data.keyboardHeight = view.getHeight();
                keyboardData = data;
            }
        });
        return view;
    }

    public KeyboardData getKeyboardData() {
        return keyboardData;
    }

    /** Mostra os dígitos já digitados (mascarados). */
    public void updateDigit(final String digitos) {
        // pinCode is null before onCreateView; digits sent then are dropped.
        if (pinCode != null) {
            pinCode.post(new Runnable() {
                @Override
                public void run() {
                    pinCode.setText(digitos);
                }
            });
        }
    }
}
