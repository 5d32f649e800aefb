/*
 * Printer failure codes, each with a fixed Portuguese description that getDescription returns
 * unchanged.
 */
package br.com.alvonia.easylayer.printer;

/**
 * Printer failures reported to the listener, with their description.
 */
public enum PrinterErrorCode {
    PRINTER_OUT_OF_PAPER("Impressora sem papel."),
    PRINTER_NOT_READY("Impressora não está pronta.");

    private final String description;

    PrinterErrorCode(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
