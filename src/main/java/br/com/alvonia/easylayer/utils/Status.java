/*
 * Maps integer printer status codes to named values; valueOf(int) looks each code up in a map
 * built once when the enum class loads.
 */
package br.com.alvonia.easylayer.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Printer status code
 */
public enum Status implements IEnums {
    OK(0),
    OVERHEAT(1),
    OUT_OF_PAPER(2),
    UNKNOWN_ERROR(3);

    private final int value;
    private static final Map<Integer, Status> statusesByValue = new HashMap<Integer, Status>();
    static {

        // The enum constants exist before this static block runs, so values() holds all four.
        Status[] statuses = values();

        for (Status status : statuses) {
            statusesByValue.put(status.getValue(), status);
        }
    }


    Status(final int value) {
        this.value = value;
    }

    public static Status valueOf(int retValue) {

        // A code with no constant returns null; for example, valueOf(2) gives OUT_OF_PAPER and
        // valueOf(7) gives null.
        return statusesByValue.get(retValue);

    }


    @Override
    public int getValue() {
        return value;
    }
}
