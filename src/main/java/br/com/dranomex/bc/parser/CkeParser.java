/*
 * Handles a command whose request is four one-character flags and whose reply follows the
 * CKE_RESPONSE layout. The constructor stores the flags in in_data under the CKE_* keys and gives
 * the field list to CommandParser, whose generateResponse pads and joins the fields in enum order.
 */
package br.com.dranomex.bc.parser;

import java.util.HashMap;

public class CkeParser extends CommandParser {

    public static final String CKE_KEY = "CKE_KEY";
    public static final String CKE_MAG = "CKE_MAG";
    public static final String CKE_ICC = "CKE_ICC";
    public static final String CKE_CTLS = "CKE_CTLS";


    /**
     * Declaration order is output order. Only CKE_EVENT is mandatory, so it becomes one space when
     * absent, while missing optional fields are left out entirely. With every field present and
     * none too long, the reply is 229 characters.
     */
    public enum CKE_RESPONSE implements CommandField {
        CKE_EVENT("CKE_EVENT", 1, true),
        /**
         * Has no pad settings, yet a present value shorter than 2 is still left-padded, with
         * spaces, because commons-lang pads with a space when given an empty pad string.
         */
        CKE_KEYCODE("CKE_KEYCODE", 2, false),
        /**
         * Length fields are left-padded with zeros, e.g. "5" becomes "05"; the track fields after
         * them are right-padded with spaces.
         */
        CKE_TRK1LEN("CKE_TRK1LEN", 2, false, true, false, "0"),
        CKE_TRK1("CKE_TRK1", 76, false, true, true, " "),
        CKE_TRK2LEN("CKE_TRK2LEN", 2, false, true, false, "0"),
        CKE_TRK2("CKE_TRK2", 37, false, true, true, " "),
        CKE_TRK3LEN("CKE_TRK3LEN", 3, false, true, false, "0"),
        CKE_TRK3("CKE_TRK3", 104, false, true, true, " "),
        CKE_ICCSTAT("CKE_ICCSTAT", 1, false),
        CKE_CTLSSTAT("CKE_CTLSSTAT", 1, false);

        private final String name;
        private final int len;
        private final boolean mandatory;
        private final boolean is_padded;
        private final boolean is_right_padded;
        private final String pad_character;

        public String getName() {
            return this.name;
        }

        public boolean isMandatory() { return mandatory; }

        public boolean isPadded() { return is_padded; }

        @Override
        public boolean isRightPadded() { return is_right_padded; }

        public int getLen() {
            return this.len;
        }

        public String getPaddedCharacter() { return pad_character; }

        CKE_RESPONSE(String fieldName, int len, boolean mandatory, boolean is_padded, boolean is_right_padded, String pad_character) {
            this.name = fieldName;
            this.len = len;
            this.mandatory = mandatory;
            this.is_padded = is_padded;
            this.pad_character = pad_character;
            this.is_right_padded = is_right_padded;
        }

        CKE_RESPONSE(String fieldName, int len, boolean mandatory) {
            this.name = fieldName;
            this.len = len;
            this.mandatory = mandatory;
            this.is_padded = false;
            this.pad_character = "";
            this.is_right_padded = false;
        }
    }

    public CkeParser(String request_data) {
        in_data = new HashMap<>();
        response_fields = CKE_RESPONSE.values();

        // The request needs at least four characters, or substring throws.
        in_data.put(CKE_KEY, request_data.substring(0, 1));
        in_data.put(CKE_MAG, request_data.substring(1, 2));
        in_data.put(CKE_ICC, request_data.substring(2, 3));
        in_data.put(CKE_CTLS, request_data.substring(3, 4));

    }
}
