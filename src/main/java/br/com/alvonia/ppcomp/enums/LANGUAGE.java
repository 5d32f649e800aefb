/*
 * getValue gives the native number, which matches declaration order here but is stored separately,
 * so it stays fixed if the constants are reordered.
 */
package br.com.alvonia.ppcomp.enums;

/**
 * Language of the messages the pinpad library shows, by the number the native library takes.
 */
public enum LANGUAGE {
    PORTUGUESE(0),
    ENGLISH(1),
    SPANISH(2);

    private final int value;

    LANGUAGE(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
