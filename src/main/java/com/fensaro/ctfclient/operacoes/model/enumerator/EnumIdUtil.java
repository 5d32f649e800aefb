/*
 * Finds an enum constant by comparing the string form of each constant's value with an id. If no
 * constant matches, it returns the constant flagged as default.
 */
package com.fensaro.ctfclient.operacoes.model.enumerator;

import com.fensaro.ctfclient.apitef.model.EnumWithValue;

public class EnumIdUtil {

    public static <T extends Enum<T> & EnumWithValue<S>, S> T fromValue(Class<T> enumClass, String id) {
        T[] enums = enumClass.getEnumConstants();

        T enumDefault = null;
        for (T e : enums) {
        	EnumWithValue<S> enumId = e;
            if (enumId.hasValueDefault()) {
                enumDefault = e;
            }
            if (enumId.getValue() != null && enumId.getValue().toString().equals(id)) {
                return e;
            }
        }

        // Returns null when nothing matches and no constant is flagged as default; if several are
        // flagged, the last one declared wins.
        return enumDefault;
    }
}
