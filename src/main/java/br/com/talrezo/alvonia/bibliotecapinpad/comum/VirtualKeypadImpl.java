/*
 * A TecladoPINVirtual with no added behaviour.
 */
package br.com.talrezo.alvonia.bibliotecapinpad.comum;

import android.app.Activity;
import android.view.View;

import br.com.talrezo.alvonia.bibliotecapinpad.TecladoPINVirtual;
import br.com.talrezo.alvonia.bibliotecapinpad.definicoes.IdentificacaoTeclaPIN;

import java.util.Map;

/**
 * The on-screen PIN keypad handed out by GestaoBibliotecaPinpad.
 */
public class VirtualKeypadImpl extends TecladoPINVirtual {

    /**
     * The activity, the view and the map from each PIN key identifier to an Integer go to the
     * superclass unchanged.
     */
    public VirtualKeypadImpl(Activity activity, View view, Map<IdentificacaoTeclaPIN, Integer> keyMap) {
        super(activity, view, keyMap);
    }
}
