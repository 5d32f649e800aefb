/*
 * GEDI return codes with their numeric values; valueOf(int) maps a raw value back by a linear
 * search.
 */
package br.com.alvonia.gedi.enums;

import br.com.alvonia.gedi.interfaces.IEnums;

/**
 * Return codes of the GEDI calls.
 */
public enum GEDI_e_Ret implements IEnums {
    OK(0),
    NOT_SUPPORTED(10002),
    CLOCK_ERROR(10200),
    CRYPT_ERROR(10300),
    PRNTR_ERROR(10400);

    private final int value;

    GEDI_e_Ret(int value) {
        this.value = value;
    }

    public static GEDI_e_Ret valueOf(int value) {
        for (GEDI_e_Ret ret : values()) {
            if (ret.value == value) return ret;
        }
        // An unknown value gives null, not an exception, so a GediException may carry a null code.
        return null;
    }

    @Override
    public int getValue() {
        return value;
    }
}
