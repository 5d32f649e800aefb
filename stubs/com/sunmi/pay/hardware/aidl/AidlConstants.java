/* Stand-in for the terminal maker's pay hardware SDK (not served by any registry): only the members this project calls. */
package com.sunmi.pay.hardware.aidl;

public class AidlConstants {

    /** Card interfaces; the values are bit flags that may be combined in a search. */
    public enum CardType {
        MAGNETIC(1),
        IC(2),
        NFC(4);

        private final int value;

        CardType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
