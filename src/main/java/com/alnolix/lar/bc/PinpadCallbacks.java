/*
 * The screen side of the pinpad library: the library calls these while a command runs, and the int
 * results let the application stop that command.
 */
package com.alnolix.lar.bc;

/** What the pinpad library asks of the application's screen: messages, PIN entry, menus and aborts. */
public interface PinpadCallbacks {

    /** The chosen option of a menu, or a result code other than 0 when none was chosen. */
    interface MenuResult {
        void setResult(int resultCode, int selected);
    }

    /** Shows message msgId (with its parameter); a result other than 0 stops the operation. */
    int onShowMessage(int msgId, String parameter);

    /** Shows the PIN entry screen with numDigits typed; a result other than 0 stops the entry. */
    int onShowPinEntry(String message, long amount, int numDigits);

    void onAbort();

    /**
     * The choice comes back through menuResult.setResult rather than a return value, so the menu
     * may answer after this call returns.
     */
    void onShowMenu(int titleId, String titleParameter, String[] options, MenuResult menuResult);
}
