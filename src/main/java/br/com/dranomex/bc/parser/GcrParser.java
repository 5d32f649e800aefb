/*
 * Splits a fixed-position request into in_data: indices, amount, date, time, table version and a
 * list of four-character application IDs. The application count decides where the optional
 * trailing flag sits. The reply is described by GCR_RESPONSE, which generateResponse emits field
 * by field in enum order.
 */
package br.com.dranomex.bc.parser;

import java.util.HashMap;

public class GcrParser extends CommandParser {

    public static final String GCR_ACQIDXREQ = "GCR_ACQIDXREQ";
    public static final String GCR_APPTYPREQ = "GCR_APPTYPREQ";
    public static final String GCR_AMOUNT = "GCR_AMOUNT";
    public static final String GCR_DATE = "GCR_DATE";
    public static final String GCR_TIME = "GCR_TIME";
    public static final String GCR_TABVER = "GCR_TABVER";
    public static final String GCR_QTDAPP = "GCR_QTDAPP";
    public static final String GCR_IDAPP = "GCR_IDAPP";
    public static final String GCR_CTLSON = "GCR_CTLSON";

    public GcrParser(String request_data) {
        in_data = new HashMap<>();
        response_fields = GCR_RESPONSE.values();
        in_data.put(GCR_ACQIDXREQ, request_data.substring(0, 2));
        in_data.put(GCR_APPTYPREQ, request_data.substring(2, 4));
        in_data.put(GCR_AMOUNT, request_data.substring(4, 16));
        in_data.put(GCR_DATE, request_data.substring(16, 22));
        in_data.put(GCR_TIME, request_data.substring(22, 28));
        in_data.put(GCR_TABVER, request_data.substring(28, 38));

        // Two decimal digits. With qtd 2, GCR_IDAPP1 takes positions 40 to 43, GCR_IDAPP2 takes 44
        // to 47, and GCR_CTLSON is the character at 48.
        int qtd = Integer.parseInt(request_data.substring(38, 40));
        in_data.put(GCR_QTDAPP, request_data.substring(38, 40));

        if (qtd > 0) {
            for (int i = 0; i < qtd; i++) {
                in_data.put(GCR_IDAPP + (i + 1), request_data.substring(40 + 4 * i, 44 + 4 * i));
            }
        }
        // When the request ends right after the last ID, substring throws and GCR_CTLSON is not
        // stored.
        try {
            in_data.put(GCR_CTLSON, request_data.substring(40 + 4 * qtd, 41 + 4 * qtd));
        } catch (Exception ex) {

        }
    }

    /**
     * Every field but GCR_ACQRD is mandatory, so absent ones are filled: zero-padded fields with
     * zeros, GCR_STATCHIP with "2", and text fields with spaces. With GCR_ACQRD absent and no
     * value wider than its field, the reply is 342 characters.
     */
    public enum GCR_RESPONSE implements CommandField {
        GCR_CARDTYPE("GCR_CARDTYPE", 2, true, true, false, "0"),
        GCR_STATCHIP("GCR_STATCHIP", 1, true, true, false, "2"),
        GCR_APPTYPE("GCR_APPTYPE", 2,       true, true, false, "0"),
        GCR_ACQIDX("GCR_ACQIDX",    2,      true, true, false, "0"),
        GCR_RECIDX("GCR_RECIDX",    2,      true, true, false, "0"),
        GCR_TRK1LEN("GCR_TRK1LEN", 2,       true, true, false, "0"),
        /**
         * Track, PAN, label and name text is right-padded with spaces, while the numeric fields
         * around it are left-padded with zeros.
         */
        GCR_TRK1("GCR_TRK1",        76,     true, true, true, " "),
        GCR_TRK2LEN("GCR_TRK2LEN", 2,       true, true, false, "0"),
        GCR_TRK2("GCR_TRK2",        37,     true, true, true, " "),
        GCR_TRK3LEN("GCR_TRK3LEN", 3,       true, true, false, "0"),
        GCR_TRK3("GCR_TRK3",        104,    true, true, true, " "),
        /**
         * GCR_PANLEN, GCR_CARDEXP and GCR_EXTNUM have no pad character, so when absent they become
         * spaces and short values are left-padded with spaces.
         */
        GCR_PANLEN("GCR_PANLEN",    2,      true),
        GCR_PAN("GCR_PAN",          19,     true, true, true, " "),
        GCR_PANSEQNO("GCR_PANSEQNO",2,      true, true, false, "0"),
        GCR_APPLABEL("GCR_APPLABEL",16,     true, true, true, " "),
        GCR_SRVCODE("GCR_SRVCODE",  3,      true, true, false, "0"),
        GCR_CHNAME("GCR_CHNAME",    26,     true, true, true, " "),
        GCR_CARDEXP("GCR_CARDEXP",  6,      true),
        GCR_EXTNUMLEN("GCR_EXTNUMLEN", 2,   true, true, false, "0"),
        GCR_EXTNUM("GCR_EXTNUM",    19,     true),
        GCR_BALANCE("GCR_BALANCE",      8,  true, true, false, "0"),
        GCR_ISSCNTRY("GCR_ISSCNTRY",    3,  true, true, false, "0"),
        GCR_ACQRDLEN("GCR_ACQRDLEN",    3,  true, true, false, "0"),
        GCR_ACQRD("GCR_ACQRD",          0,  false);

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

        GCR_RESPONSE(String fieldName, int len, boolean mandatory, boolean is_padded, boolean is_right_padded, String pad_character) {
            this.name = fieldName;
            this.len = len;
            this.mandatory = mandatory;
            this.is_padded = is_padded;
            this.pad_character = pad_character;
            this.is_right_padded = is_right_padded;
        }

        GCR_RESPONSE(String fieldName, int len, boolean mandatory) {
            this.name = fieldName;
            this.len = len;
            this.mandatory = mandatory;
            this.is_padded = false;
            this.pad_character = "";
            this.is_right_padded = false;
        }
    }

}
