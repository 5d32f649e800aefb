/*
 * Declares host callbacks for LED colour, display or notification messages, PIN entry, menu choice
 * and cancel polling.
 */
package br.com.talrezo.sunmi.ppcomp;

public interface IPPCompListener {
    enum MessageType {Display, Notification}

    int ledCallback(byte cor);

    int message(final String message, final MessageType type);

    int pindata(final String fmtPIN, int timeout);

    int menu(final String title, final String itens[], int type);

    int testCancel();
    
}
