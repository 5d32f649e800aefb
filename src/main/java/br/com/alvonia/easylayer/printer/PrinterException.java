/*
 * Checked exception with only a message, thrown when printing cannot proceed.
 */
package br.com.alvonia.easylayer.printer;

/**
 * A print request that cannot be made.
 */
public class PrinterException extends Exception {
    public PrinterException(String message) {
        super(message);
    }
}
