/*
 * Splits an incoming request string into named pieces by fixed offsets, plus three variable-length
 * parts whose three-digit decimal lengths sit just before them. Each piece goes into the inherited
 * `in_data` map under the constants declared here. The two tag-list parts also go through
 * `BerTLV.getTags`, and the results collect in `requestedTags` for callers to read later. The
 * nested enum gives the fixed-width fields of the response, which the constructor hands over as
 * `response_fields`.
 */
package br.com.dranomex.bc.parser;

import java.util.ArrayList;
import java.util.HashMap;

public class GocParser extends CommandParser {

    /**
     * These strings are the keys of `in_data`. Callers that read parsed values must use the same
     * constants.
     */
    public static final String GOC_AMOUNT = "GOC_AMOUNT";
    public static final String GOC_CASHBACK = "GOC_CASHBACK";
    public static final String GOC_EXCLIST = "GOC_EXCLIST";
    public static final String GOC_CONNECT = "GOC_CONNECT";
    public static final String GOC_RUF1 = "GOC_RUF1";
    public static final String GOC_METHOD = "GOC_METHOD";
    public static final String GOC_KEYIDX = "GOC_KEYIDX";
    public static final String GOC_WKENC = "GOC_WKENC";
    public static final String GOC_RISKMAN = "GOC_RISKMAN";
    public static final String GOC_FLRLIMIT = "GOC_FLRLIMIT";
    public static final String GOC_TPBRS = "GOC_TPBRS";
    public static final String GOC_TVBRS = "GOC_TVBRS";
    public static final String GOC_MTPBRS = "GOC_MTPBRS";
    public static final String GOC_ACQPRLEN = "GOC_ACQPRLEN";
    public static final String GOC_ACQPR = "GOC_ACQPR";
    public static final String GOC_TAGS1LEN = "GOC_TAGS1LEN";
    public static final String GOC_TAGS1 = "GOC_TAGS1";
    public static final String GOC_TAGS2LEN = "GOC_TAGS2LEN";
    public static final String GOC_TAGS2 = "GOC_TAGS2";

    public static final String CMD_LEN2 = "CMD_LEN2";
    public static final String CMD_LEN3 = "CMD_LEN3";

    /**
     * This list is built once in the constructor from the first tag list. The tags of the second
     * list are then appended to it when that list is present.
     */
    ArrayList<BerTLV.TAG> requestedTags;

    /**
     * All fields but GOC_EMVDAT are mandatory and padded on the left. GOC_DECISION and GOC_PINOFF
     * pad with "1"; the others pad with "0".
     */
    public enum GOC_RESPONSE implements CommandField {
        GOC_DECISION("GOC_DECISION", 1, true, true, false, "1"),
        GOC_SIGNAT("GOC_SIGNAT", 1, true, true, false, "0"),
        GOC_PINOFF("GOC_PINOFF", 1, true, true, false, "1"),
        GOC_ERRPINOFF("GOC_ERRPINOFF", 1, true, true, false, "0"),
        GOC_PBLOCKED("GOC_PBLOCKED", 1, true, true, false, "0"),
        GOC_PINONL("GOC_PINONL", 1, true, true, false, "0"),
        GOC_PINBLK("GOC_PINBLK", 16, true, true, false, "0"),
        GOC_KSN("GOC_KSN", 20, true, true, false, "0"),
        GOC_EMVDTLEN("GOC_EMVDTLEN", 3, true, true, false, "0"),
        /**
         * Width 0 and no padding, since this field's length varies. It is the only optional field
         * in the response.
         */
        GOC_EMVDAT("GOC_EMVDAT", 0, false),
        GOC_ACQRDLEN("GOC_ACQRDLEN", 3, true, true, false, "0");

        private final String name;
        private final int len;
        private final boolean mandatory;
        private final boolean is_padded;
        private final String pad_character;
        private final boolean is_right_padded;

        private GOC_RESPONSE(String name, int len, boolean mandatory, boolean is_padded, boolean is_right_padded, String pad_character) {
            this.name = name;
            this.len = len;
            this.mandatory = mandatory;
            this.is_padded = is_padded;
            this.pad_character = pad_character;
            this.is_right_padded = is_right_padded;
        }

        private GOC_RESPONSE(String name, int len, boolean mandatory) {
            this.name = name;
            this.len = len;
            this.mandatory = mandatory;
            this.is_padded = false;
            this.pad_character = "";
            this.is_right_padded = false;
        }

        @Override
        public int getLen() {
            return this.len;
        }

        @Override
        public String getName() {
            return this.name;
        }

        @Override
        public String getPaddedCharacter() {
            return this.pad_character;
        }

        @Override
        public boolean isMandatory() {
            return this.mandatory;
        }

        @Override
        public boolean isPadded() {
            return this.is_padded;
        }

        @Override
        public boolean isRightPadded() {
            return this.is_right_padded;
        }

    }

    /**
     * The `in_data` parameter shadows the inherited field, so `this.in_data` is the map and the
     * bare name is the raw string. The string must reach at least the end of the first tag list.
     * Otherwise `substring` throws StringIndexOutOfBoundsException, and non-digit length fields
     * make `parseInt` throw NumberFormatException.
     */
    public GocParser(String in_data, String connectionCode) {

        this.in_data = new HashMap<>();
        response_fields = GOC_RESPONSE.values();
        int offset1;
        int offset2;

        // Offsets 0 to 86 are fixed. The three-digit acquirer-data length sits at 83 to 86.
        this.in_data.put(GOC_AMOUNT, in_data.substring(0, 12));
        this.in_data.put(GOC_CASHBACK, in_data.substring(12, 24));
        this.in_data.put(GOC_EXCLIST, in_data.substring(24, 25));
        this.in_data.put(GOC_CONNECT, in_data.substring(25, 26));
        this.in_data.put(GOC_RUF1, in_data.substring(26, 27));
        this.in_data.put(GOC_METHOD, in_data.substring(27, 28));
        this.in_data.put(GOC_KEYIDX, in_data.substring(28, 30));
        this.in_data.put(GOC_WKENC, in_data.substring(30, 62));
        this.in_data.put(GOC_RISKMAN, in_data.substring(62, 63));
        this.in_data.put(GOC_FLRLIMIT, in_data.substring(63, 71));
        this.in_data.put(GOC_TPBRS, in_data.substring(71, 73));
        this.in_data.put(GOC_TVBRS, in_data.substring(73, 81));
        this.in_data.put(GOC_MTPBRS, in_data.substring(81, 83));
        this.in_data.put(GOC_ACQPRLEN, in_data.substring(83, 86));
        // Worked case: a length of "005" gives offset1 = 91, so the acquirer data is characters 86
        // to 91. A length of "000" leaves offset1 at 86, and then no GOC_ACQPR key is stored at
        // all.
        offset1 = 86 + Integer.parseInt(in_data.substring(83, 86));
        if (86 != offset1) {
            this.in_data.put(GOC_ACQPR, in_data.substring(86, offset1));
        }
        offset2 = offset1 + 3;
        this.in_data.put(GOC_TAGS1LEN, in_data.substring(offset1, offset2));
        // The tag-list length is doubled because each unit takes two characters. For example,
        // "002" at 91 to 94 makes the list span 94 to 98.
        offset1 = offset2 + Integer.parseInt(in_data.substring(offset1, offset2)) * 2;
        this.in_data.put(GOC_TAGS1, in_data.substring(offset2, offset1));
        requestedTags = BerTLV.getTags(in_data.substring(offset2, offset1));
        offset2 = offset1 + 3;
        // This returns unless at least one character follows the three-character second length
        // field. Then GOC_TAGS2LEN and GOC_TAGS2 stay absent, and `requestedTags` holds only the
        // first list's tags.
        if (offset2 >= in_data.length()) {
            return;
        }
        this.in_data.put(GOC_TAGS2LEN, in_data.substring(offset1, offset2));
        int size_len = Integer.parseInt(in_data.substring(offset1, offset2)) * 2;
        // A second length of zero stores GOC_TAGS2LEN but no GOC_TAGS2, and adds no tags.
        if (size_len == 0) {
            return;
        }
        offset1 = offset2 + size_len;
        this.in_data.put(GOC_TAGS2, in_data.substring(offset2, offset1));
        requestedTags.addAll(BerTLV.getTags(in_data.substring(offset2, offset1)));

    }
    
    /**
     * Returns the parser's own list rather than a copy, so changes made by the caller show up here
     * too.
     */
    public ArrayList<BerTLV.TAG> getRequestedTags() {
        return this.requestedTags;
    }

}
