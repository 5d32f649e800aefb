package br.com.alvonia.easylayer.printer;

/**
 * Enum responsável por mapear códigos de status de impressão de Bitmaps, strings e tabelas.
 */

public enum Status {
    /**
     * The codes 0 to 3 are returned by getCode, and toString returns the message instead of the
     * constant name.
     */
    OK("Printer is ready for use", 0),
    OVERHEAT("Printer is overheat", 1),
    OUT_OF_PAPER("Printer is out of paper", 2),
    UNKNOWN_ERROR("Error unknown", 3);

    private String string;
    private int code;

    Status(String string, int code) {
        this.string = string;
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return string;
    }
}
