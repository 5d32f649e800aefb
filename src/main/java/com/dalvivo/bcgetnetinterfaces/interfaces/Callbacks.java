package com.dalvivo.bcgetnetinterfaces.interfaces;

import android.graphics.Point;

import java.util.ArrayList;

/**
 * Interface para os callbacks
 */
public interface Callbacks {

    /**
     * Message codes run 0 to 16 with no gaps, so each is usable as an index into a table of 17
     * entries; adding a code means taking 17 and keeping existing numbers unchanged, since callers
     * compare against these exact values.
     */
    int BcMessageText_s = 0, BcMessageProcessing = 1, BcMessageInsertSwipeCard = 2,
            BcMessageTapInsertSwipeCard = 3, BcMessageSelect = 4,  BcMessageSelected_s = 5,
            BcMessageInvalidApp = 6, BcMessageWrongPin_s = 7, BcMessagePinLastTry = 8,
            BcMessagePinBlocked = 9, BcMessagePinVerified = 10, BcMessageCardBlocked = 11,
            BcMessageRemoveCard = 12, BcMessageUpdatingTables = 13, BcMessageUpdatingRecord = 14,
            BcMessagePinStarting = 15, BcMessageSecondTap = 16;

    /**
     *  Metodo para abrir o AlertDialog.
     *
     * @param timeout: tempo para funcionar.
     */
    boolean onShowAlertDialog(int timeout, boolean start);
    /**
     * Metodo para mostrar mensagens para o usuário.
     *
     * @param message: mensagem para tratar.
     * @return um int igual a zero como sucesso.
     */
    int onShowMessage(int timeout, String message);
    /**
     * Este metodo eh para desenhar o Pinpad
     *
     * @param timeout: tempo para funcionar.
     * @return um ArrayList<ButtonPos> contendo os dados com as posições dos botões.
     */
    ArrayList<ButtonPos> onDrawPin(long timeout);

    /**
     * Metodo para abrir o teclado e entrar com o pin.
     *
     * @param title: titulo do pin.
     * @param timeOut: tempo de espera.
     * @param numberDigits: tratar o numero de digitos.
     * @return um int igual a zero como sucesso.
     */
    int onShowPinEntry(String title, long timeOut, int numberDigits);

    /**
     * Tratar menu.
     *
     * @param quantity: a quantidade de opções que o menu possui
     * @param title: titulo do menu.
     * @param list: lista em um vetor
     * @param resultCallback: resposta do metodo
     */
    void onShowMenu(int quantity, String title, String[] list, MenuResult resultCallback);

    /**
     * Metodo abortado.
     */
    void onAbort();


    /**
     * Classe ButtonPos.
     */
    class ButtonPos {

        /**
         * Funções das teclas do teclado, com o seu valor ASCII.
         */
        public enum Function {
            /**
             * Digit keys carry their ASCII codes, so KEY_0 to KEY_9 are 0x30 to 0x39 and a digit
             * value is value() minus 0x30; the control keys use line feed, escape and carriage
             * return codes rather than digits.
             */
            KEY_0((byte)0x30),
            KEY_1((byte)0x31), KEY_2((byte)0x32), KEY_3((byte)0x33),
            KEY_4((byte)0x34), KEY_5((byte)0x35), KEY_6((byte)0x36),
            KEY_7((byte)0x37), KEY_8((byte)0x38), KEY_9((byte)0x39),
            KEY_CLR((byte)0x0A), KEY_ESC((byte)0x1B), KEY_ENTER((byte)0x0D);
            byte ascii_value = 0;
            /**
             * ascii_value is set once here and value() returns it unchanged, so a key's byte is
             * fixed per constant.
             */
            Function(byte value){ this.ascii_value=value;};

            public byte value(){return this.ascii_value;};
        }

        /**
         * Ponto superior esquerdo.
         */
        Point topLeft;
        /**
         * O ponto inferior direito.
         */
        Point bottomRight;
        /**
         * A função.
         */
        Function func;

        /**
         * Classe construtor do botão.
         *
         * @param function: a função a ser adicionada.
         */
        public ButtonPos(Function function){topLeft = new Point(); bottomRight = new Point();  func = function; };
        /**
         * Classe construtor do botão.
         *
         * @param tl: ponto superior esquerdo.
         * @param br: ponto inferior direito.
         * @param function: a função a ser adicionada.
         */
        public ButtonPos(Point tl, Point br,Function function){topLeft = tl; bottomRight = br; func = function; };

        /**
         * @return um array de bite com a representação de píxel da posição.
         */
        public byte[] getByteArray(){

            // Packs the two corners as four 16-bit little-endian values in the order topLeft.x,
            // topLeft.y, bottomRight.x, bottomRight.y, 8 bytes in all. Example: x = 300 (0x012C)
            // becomes 0x2C then 0x01. Coordinates above 65535 or below zero lose their upper bits
            // silently. Null corners throw NullPointerException here.
            return new byte[] { (byte)(topLeft.x & 0xFF),(byte)((topLeft.x >> 8) & 0xFF),
                                (byte)(topLeft.y & 0xFF),(byte)((topLeft.y >> 8) & 0xFF),
                                (byte)(bottomRight.x & 0xFF),(byte)((bottomRight.x >> 8) & 0xFF),
                                (byte)(bottomRight.y & 0xFF),(byte)((bottomRight.y >> 8) & 0xFF) };
        }

        /**
         * @return o ponto inferior direito.
         */
        public Point getBottomRight() {
            return bottomRight;
        }
        /**
         * @return a função.
         */
        public Function getFunc() {
            return func;
        }
        /**
         * @return o ponto superior esquerdo.
         */
        public Point getTopLeft() {
            return topLeft;
        }
        /**
         * Classe para setar o ponto inferior direito.
         *
         * @param bottomRight: ponto inferior direito.
         */
        public void setBottomRight(Point bottomRight) {
            // Stores the given Point as is; later changes to that Point show up in getByteArray.
            this.bottomRight = bottomRight;
        }

        /**
         * Classe para definir a função.
         *
         * @param func: a função.
         */
        public void setFunc(Function func) {
            this.func = func;
        }

        /**
         * Classe para definir o ponto superior esquerdo.
         *
         * @param topLeft: ponto superior esquerdo.
         */
        public void setTopLeft(Point topLeft) {
            this.topLeft = topLeft;
        }
    }

    /**
     * Interface
     */
    interface MenuResult
    {
        /**
         * Receives the menu outcome through this callback rather than as a return value of
         * onShowMenu.
         */
        void setResult(int bRet, int index);
    }
}
