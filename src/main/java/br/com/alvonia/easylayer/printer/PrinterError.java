/*
 * Carries one failed print request's id, a numeric code and a cause text, set once by the
 * constructor and then only read.
 */
package br.com.alvonia.easylayer.printer;

public class PrinterError {

    private int requestId;
    /**
     * Printer fills this with the exception's hash code, not a printer status number.
     */
    private int code;
    private String cause;

    public PrinterError(int requestId, int code, String cause) {
        this.requestId = requestId;
        this.code = code;
        this.cause = cause;
    }

    public String getCause() {
        return cause;
    }

    public int getCode() {
        return code;
    }

    public int getRequestId() {
        return requestId;
    }
}
