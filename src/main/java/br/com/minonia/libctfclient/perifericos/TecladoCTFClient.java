/*
 * Binds an on-screen KeyboardView to the activity's text fields. The constructor loads the key
 * layout and installs a listener that edits whichever view holds focus. registerEditText makes a
 * field suppress the system keyboard and show this one on focus or click, and hide it when focus
 * leaves. Done and cancel never touch the text: they go to the callback whatever view has focus.
 */
package br.com.minonia.libctfclient.perifericos;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

/** Teclado na tela do CTF Client: um KeyboardView com o layout xml informado, que digita no campo
 * em foco; as teclas de confirmar e cancelar vao para o TecladoCallback. */
public class TecladoCTFClient {

    private final Activity activity;
    private final KeyboardView keyboardView;

    public TecladoCTFClient(Activity activity, final TecladoCallback callback, int viewId, int xmlRes) {
        this.activity = activity;
        this.keyboardView = activity.findViewById(viewId);
        this.keyboardView.setKeyboard(new Keyboard(activity, xmlRes));
        this.keyboardView.setPreviewEnabled(false);
        this.keyboardView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
            @Override
            public void onKey(int primaryCode, int[] keyCodes) {
                // Focus is read again on every key, so one keyboard serves any registered field.
                // When the focused view is not an EditText, character and delete keys do nothing.
                View focus = TecladoCTFClient.this.activity.getWindow().getCurrentFocus();
                if (primaryCode == Keyboard.KEYCODE_DONE) {
                    callback.onOk();
                } else if (primaryCode == Keyboard.KEYCODE_CANCEL) {
                    callback.onCancel();
                } else if (focus instanceof EditText) {
                    EditText edit = (EditText) focus;
                    Editable texto = edit.getText();
                    int inicio = edit.getSelectionStart();
                    if (primaryCode == Keyboard.KEYCODE_DELETE) {
                        // Only the selection start is used, so with a range selected the character
                        // before it is removed and the selection is kept. At position 3 the
                        // character at index 2 goes; at 0, or -1 with no cursor, nothing happens.
                        if (inicio > 0) {
                            texto.delete(inicio - 1, inicio);
                        }
                    } else {
                        // The key code itself becomes the character, so code 65 types A. Math.max
                        // turns a -1 cursor into an insert at the front.
                        texto.insert(Math.max(inicio, 0), Character.toString((char) primaryCode));
                    }
                }
            }

            @Override
            public void onPress(int primaryCode) {
            }

            @Override
            public void onRelease(int primaryCode) {
            }

            @Override
            public void onText(CharSequence text) {
            }

            @Override
            public void swipeLeft() {
            }

            @Override
            public void swipeRight() {
            }

            @Override
            public void swipeDown() {
            }

            @Override
            public void swipeUp() {
            }
        });
    }

    /** O campo passa a usar este teclado no lugar do teclado do sistema. */
    public void registerEditText(int resid) {
        EditText edit = activity.findViewById(resid);
        // Without this the system keyboard would also open when the field gains focus.
        edit.setShowSoftInputOnFocus(false);
        edit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                showCustomKeyboard(v);
            } else {
                hideCustomKeyboard();
            }
        });
        // A click is handled too because tapping a field that already has focus fires no focus
        // change, so only this path shows the keyboard again.
        edit.setOnClickListener(this::showCustomKeyboard);
    }

    public void showCustomKeyboard(View v) {
        keyboardView.setVisibility(View.VISIBLE);
        keyboardView.setEnabled(true);
    }

    public void hideCustomKeyboard() {
        // GONE rather than INVISIBLE, so the hidden keyboard gives its space back to the layout.
        keyboardView.setVisibility(View.GONE);
        keyboardView.setEnabled(false);
    }
}
