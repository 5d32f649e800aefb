package br.com.minonia.libctfclient.ui;

import android.graphics.Bitmap;

/**
 * Callbacks the client flow uses to drive the screen: show messages, capture input, and ask the
 * user for decisions.
 */
public interface CTFClientCallbacks {

    /**
     * Show an information message on the screen
     */
    public void onShowDisplay(String mensagem);

    public void onClean();

    public void showQrCode(Bitmap bitMap, String message, String messageQrCodeUP, String messageQrCodeDown);

    public void closeQrCode();

    /**
     * Notifies the current state of the transaction.
     */
    public void onShowTransactionState(TransactionState state);

    /**
     * Transaction phases reported through onShowTransactionState. None is the idle value.
     */
    enum TransactionState {
        none,
        requesting_authorization,
        initializing_pinpad,
        wait_for_password,
        insert_card,
        transaction_init,
        pinpad_error,
        remove_card,
        success_authorization
    }

    /**
     * Each constant's value() returns its own name as a string.
     */
    enum InputType {
        numberSigned("numberSigned"),
        alphaNumeric("alphaNumeric");

        private final String value;

        private InputType(String value){
            this.value = value;
        }

        public String value(){
            return value;
        }
    }

    /**
     * shows or hides data capture box.
     */
    public void onShowDataCapture(boolean ativar);

    /**
     * shows a menu with options to user press the cancel or option in the item
     */
    public void onShowMenu(final String[] textoHeader, final String[] itens, final MenuResult listener);

    /**
     * Display an active prompt on the screen.
     */
    public void onShowQuestionAbort(String mensagem, final Result result);


    /**
     * Display the buttons to control a numeric keyboard.
     */
    public void onShowConfirmationButtons(boolean mostrar, boolean activeOK, boolean passauro, final Result result);


    /**
     * it defines the type of keyboard that will be pressed. Numeric or alphanumeric
     */
    public void onShowKeyboard(boolean ativar, InputType type);

    /**
     * it defines whether the pad phone buttons are controllable
     */
    public void onShowKeyboardControl(boolean ativar, Result result);

    //========= Control result
    public static interface Result {
        public void ok();

        public void cancel();
    }

    /**
     * Reply to a menu: either setResult with the zero-based item index, or cancel.
     */
    public static interface MenuResult {

        public void setResult(int item);

        public void cancel();
    }

}
