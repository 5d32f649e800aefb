/*
 * Base for an on-screen PIN keypad, holding the activity, root view and the map from each PIN key
 * to a view id. A keypad is only built after validaMapaTeclas accepts the map. The beep flag is
 * static, so it is one setting for all keypads.
 */
package br.com.talrezo.alvonia.bibliotecapinpad;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import br.com.talrezo.alvonia.bibliotecapinpad.definicoes.IdentificacaoTeclaPIN;

import java.util.Map;

public abstract class TecladoPINVirtual {
    /**
     * Each constructor call sets this back to true, undoing an earlier ConfiguraBeep(false) for
     * every keypad.
     */
    protected static boolean beepEnabled;
    protected Activity activity;
    protected Map<IdentificacaoTeclaPIN, Integer> keyMap;
    protected View view;

    public TecladoPINVirtual(Activity activity, View view, Map<IdentificacaoTeclaPIN, Integer> keyMap) {
        this.activity = activity;
        this.view = view;
        this.keyMap = keyMap;
        beepEnabled = true;
    }

    /**
     * Walks every IdentificacaoTeclaPIN constant: each one must map to a non-null id that
     * view.findViewById finds. The first missing or unresolved key gives false, and extra map
     * entries are ignored.
     */
    public static boolean validaMapaTeclas(View view, Map<IdentificacaoTeclaPIN, Integer> keyMap) {
        for (IdentificacaoTeclaPIN identificacaoTeclaPIN : IdentificacaoTeclaPIN.values()) {
            if (!keyMap.containsKey(identificacaoTeclaPIN)) {
                return false;
            }
            Integer num = keyMap.get(identificacaoTeclaPIN);
            if (num == null || (Button) view.findViewById(num) == null) {
                return false;
            }
        }
        return true;
    }

    public static void ConfiguraBeep(boolean turnOn) {
        beepEnabled = turnOn;
    }

    public static boolean ObtemBeep() {
        return beepEnabled;
    }

    public Activity ObtemActivity() {
        return activity;
    }

    public Map<IdentificacaoTeclaPIN, Integer> ObtemIdentificacaoTeclasPorId() {
        return this.keyMap;
    }

    public View ObtemView() {
        return this.view;
    }
}
