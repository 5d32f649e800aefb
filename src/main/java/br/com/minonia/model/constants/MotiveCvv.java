/*
 * Three constants, each holding a fixed integer (1, 2 or 9) returned by getValue.
 */
package br.com.minonia.model.constants;

public enum MotiveCvv {
    PRESENT(1),
    ILLEGIBLE(2),
    INSISTENT(9);

    private int value;

    MotiveCvv(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
