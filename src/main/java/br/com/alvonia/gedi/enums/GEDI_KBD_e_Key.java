/*
 * Keypad keys, each tied to an integer code. A static map from code to constant is built once when
 * the enum class initialises. valueOf(int) looks codes up there, and getValue returns the code of
 * a key.
 */
package br.com.alvonia.gedi.enums;

import br.com.alvonia.gedi.interfaces.IEnums;

import java.util.HashMap;
import java.util.Map;

public enum GEDI_KBD_e_Key implements IEnums {
    INVALID(0),
    NONE(1),
    UNKNOWN(2),
    ASTERISK(3),
    F1(0x64),
    F2(0x65),
    F3(0x66),
    F4(0x67),
    UP(0x68),
    DOWN(0x69),
    NUM0(0x6A),
    NUM1(0x6B),
    NUM2(0x6C),
    NUM3(0x6D),
    NUM4(0x6E),
    NUM5(0x6F),
    NUM6(0x70),
    NUM7(0x71),
    NUM8(0x72),
    NUM9(0x73),
    SHIFT(0x74),
    DOT(0x75),
    CANCEL(0x76),
    CLEAR(0x77),
    ENTER(0x78),
    POWER(0x79);

    private int value;
    private static final Map<Integer, GEDI_KBD_e_Key> valueMap = new HashMap<Integer, GEDI_KBD_e_Key>();

    static {
        // Runs after all constants are constructed, so each listed code maps to its key.
        for (GEDI_KBD_e_Key key : GEDI_KBD_e_Key.values()){
            valueMap.put(key.getValue(), key);
        }
    }

    GEDI_KBD_e_Key(int value) {
        this.value = value;
    }

    /**
     * Returns null for any code not listed above, for example 4.
     */
    public static GEDI_KBD_e_Key valueOf(int value) {
        return valueMap.get(value);
    }

    @Override
    public int getValue() {
        return value;
    }

    /**
     * Seta o valor de um enumerador.
     *
     * @param value valor
     */
    public void setValue(int value) {
        this.value = value;
    }
}
