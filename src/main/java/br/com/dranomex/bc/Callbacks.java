package br.com.dranomex.bc;

import android.graphics.Point;

import java.util.ArrayList;

/**
 * UI hooks the host app implements. The constants are message ids passed to onShowMessage.
 */
public interface Callbacks {

    int BcMessageText_s = 0;
    int BcMessageProcessing = 1;
    int BcMessageInsertSwipeCard = 2;
    int BcMessageTapInsertSwipeCard = 3;
    int BcMessageSelect = 4;
    int BcMessageSelected_s = 5;
    int BcMessageInvalidApp = 6;
    int BcMessageWrongPin_s = 7;
    int BcMessagePinLastTry = 8;
    int BcMessagePinBlocked = 9;
    int BcMessagePinVerified = 10;
    int BcMessageCardBlocked = 11;
    int BcMessageRemoveCard = 12;
    int BcMessageUpdatingTables = 13;
    int BcMessageUpdatingRecord = 14;
    int BcMessagePinStarting = 15;
    int BcMessageSecondTap = 16;

    /**
     * This function must show a text message to the operator.
     * You have to return immediately from this call
     * @param msgID -   message ID
     * @param extra -   optional extra text
     * @return  -   0 ok
     */
    int onShowMessage (int msgID, String extra);

    /**
     * This function must show an Alert Dialog
     * with the text "Yes" and "No" along with
     * some message.
     *
     * You have to wait for a tap in "Yes" or "No"
     * @param msgID         - Message ID to be shown
     * @param defaultNo     - true: if "No" is the default response
     * @return              - true: "yes" was tapped
     * @return              - false: "no" was tapped
     */
    boolean onShowAlertDialog (int msgID, boolean defaultNo);

    /**
     * This function must show a pin entry dialog with optional prompt,
     * a timeout ,and an input buffer
     * OPTIONAL: show asterisks for each entered PIN digit
     * @param prompt
     * @param timeout
     * @param buffer
     * @return              - Length of the read PIN
     */
    int onShowPinEntry (String prompt, long timeout, int buffer);

    abstract void onAbort ();

    /**
     * This must implement a keypad with
     * the following positions, numbers and functions
     *
     * 3 INVISIBLE 25x25 buttons on top of the numeric keypad
     * KEY_CANCEL KEY_FALLBACK KEY_CLEAR
     *
     * 3x4 VISIBLE 75x75 buttons below those 3 top buttons
     * KEY_1 KEY_2 KEY_3
     * KEY_4 KEY_5 KEY_6
     * KEY_7 KEY_8 KEY_9
     * KEY_ENTER KEY_0 KEY_DEL
     *
     *
     */
    ArrayList<ButtonPos> onDrawPin (long timeout);

    /**
     * The selection is reported through result, not through a return value.
     */
    void onShowMenu (int numOpts, String menuTitle, String[] options, MenuResult result);

    interface MenuResult {

        void setResult (int selectedOption, int timeoutMillis);
    }

    class ButtonPos {

        Point bottomRight;
        Point topLeft;

        Function func;

        public ButtonPos (Function f) {
            topLeft = new Point();
            bottomRight = new Point();
            func = f;
        }

        public ButtonPos (Point topLeft, Point bottomRight, Function func) {
            this.topLeft = topLeft;
            this.bottomRight = bottomRight;

            this.func = func;
        }

        /**
         * Each key carries its byte code: the digits as ASCII characters, and 10, 27 and 13 for
         * clear, escape and enter.
         */
        public enum Function {
            KEY_0 ((byte) '0'),
            KEY_1 ((byte) '1'),
            KEY_2 ((byte) '2'),
            KEY_3 ((byte) '3'),
            KEY_4 ((byte) '4'),
            KEY_5 ((byte) '5'),
            KEY_6 ((byte) '6'),
            KEY_7 ((byte) '7'),
            KEY_8 ((byte) '8'),
            KEY_9 ((byte) '9'),
            KEY_CLR ((byte) 10),
            KEY_ESC ((byte) 27),
            KEY_ENTER ((byte) 13);

            byte ascii_value;

            Function (byte value) {
                ascii_value = value;
            }

            public byte value () {
                return ascii_value;
            }
        }

        /**
         * Packs the four coordinates as 16-bit little-endian values, low byte first. For example,
         * x=300 becomes 0x2C, 0x01. Bits above 16 are dropped.
         */
        public byte[] getByteArray () {
            return new byte[] { (byte) (topLeft.x & 0xFF),
                    (byte) ((topLeft.x >> 8) & 0xFF),
                    (byte) (topLeft.y & 0xFF),
                    (byte) ((topLeft.y >> 8) & 0xFF),
                    (byte) (bottomRight.x & 0xFF),
                    (byte) ((bottomRight.x >> 8) & 0xFF),
                    (byte) (bottomRight.y & 0xFF),
                    (byte) ((bottomRight.y >> 8) & 0xFF)
            };
        }

        public Point getBottomRight () {
            return bottomRight;
        }

        public Function getFunc () {
            return func;
        }

        public Point getTopLeft () {
            return topLeft;
        }

        public void setBottomRight (Point bottomRight) {
            this.bottomRight = bottomRight;
        }

        public void setFunc (Function func) {
            this.func = func;
        }

        public void setTopLeft (Point topLeft) {
            this.topLeft = topLeft;
        }
    }
}
