/*
 * Lists the keypad keys, each bound to a fixed int code, and maps a code back to its key through a
 * lookup that is filled once when the enum loads.
 */
package br.com.alvonia.gedi.structs;

import br.com.alvonia.gedi.interfaces.IEnums;

import java.util.HashMap;
import java.util.Map;

public enum GEDI_KBD_e_Key implements IEnums {

    INVALID(0),
    NONE(1),
    UNKNOWN(2),
    ASTERISK(3),
    F1(100),
    F2(101),
    F3(102),
    F4(103),
    UP(104),
    DOWN(105),
    NUM0(106),
    NUM1(107),
    NUM2(108),
    NUM3(109),
    NUM4(110),
    NUM5(111),
    NUM6(112),
    NUM7(113),
    NUM8(114),
    NUM9(115),
    SHIFT(116),
    DOT(117),
    CANCEL(118),
    CLEAR(119),
    ENTER(120),
    POWER(121),
    ;

    private static final Map<Integer,GEDI_KBD_e_Key> valueLookup 
      = new HashMap<Integer,GEDI_KBD_e_Key>();

    static
    {
      for (GEDI_KBD_e_Key type : GEDI_KBD_e_Key.values()) {
        valueLookup.put(type.getValue(), type);
      }
    }

    private int value;

    GEDI_KBD_e_Key(int value)
    {
        this.setValue(value);
    }

    /**
     * Returns null for a code with no key, such as valueOf(50), because the codes jump from 3 to
     * 100.
     */
    public static GEDI_KBD_e_Key valueOf(int value) {
        return valueLookup.get(value);
    }

    @Override
    public int getValue() {
        return value;
    }

    /**
     * The lookup keeps the code each key had at load time, so after a change valueOf finds this
     * key only by its old code.
     */
    public void setValue(int value) {
        this.value = value;
    }

}
