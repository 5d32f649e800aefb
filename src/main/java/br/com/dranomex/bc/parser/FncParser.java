/*
 * Splits a variable-length request into in_data and describes its reply with FNC_RESPONSE for
 * CommandParser.generateResponse. Fields are read in sequence, each length prefix deciding how far
 * index moves. The trailing tag list is parsed with BerTLV.getTags into requestedTags. The
 * no-argument constructor instead maps every input key to an empty string.
 */
package br.com.dranomex.bc.parser;

import java.util.ArrayList;
import java.util.HashMap;

public class FncParser extends CommandParser {

    public static final String FNC_COMMST = "FNC_COMMST";
    public static final String FNC_ISSMODE = "FNC_ISSMODE";
    public static final String FNC_ARC = "FNC_ARC";
    public static final String FNC_ISSDATLEN = "FNC_ISSDATLEN";
    public static final String FNC_ISSDAT = "FNC_ISSDAT";
    public static final String FNC_ACQPRLEN = "FNC_ACQPRLEN";
    public static final String CMD_LEN2 = "CMD_LEN2";
    public static final String FNC_TAGSLEN = "FNC_TAGSLEN";
    public static final String FNC_TAGS = "FNC_TAGS";

    /**
     * Stays null when the request ends early or its tag list length is zero.
     */
    ArrayList<BerTLV.TAG> requestedTags;

    public ArrayList<BerTLV.TAG> getRequestedTags() {
        return requestedTags;
    }

    /**
     * isRightPadded is always false, so padded fields get zeros on the left, e.g. an FNC_EMVDTLEN
     * of "45" becomes "045". FNC_EMVDAT and FNC_ISR have length 0, so they are copied without
     * padding and left out when absent.
     */
    public enum FNC_RESPONSE implements CommandField {
        FNC_DECISION("FNC_DECISION", 1, true),
        FNC_EMVDTLEN("FNC_EMVDTLEN", 3, true, true, "0"),
        FNC_EMVDAT("FNC_EMVDAT", 0, false),
        FNC_ISRLEN("FNC_ISRLEN", 2, true, true, "0"),
        FNC_ISR("FNC_ISR", 0, false),
        FNC_ACQRDLEN("FNC_ACQRDLEN", 3, true, true, "0");

        private final String name;
        private final int len;
        private final boolean mandatory;
        private final boolean is_padded;
        private final String pad_character;

        public String getName() {
            return this.name;
        }

        public boolean isMandatory() { return mandatory; }

        public boolean isPadded() { return is_padded; }

        @Override
        public boolean isRightPadded() { return false; }

        public int getLen() {
            return this.len;
        }

        public String getPaddedCharacter() { return pad_character; }

        FNC_RESPONSE(String fieldName, int len, boolean mandatory, boolean is_padded, String pad_character) {
            this.name = fieldName;
            this.len = len;
            this.mandatory = mandatory;
            this.is_padded = is_padded;
            this.pad_character = pad_character;
        }

        FNC_RESPONSE(String fieldName, int len, boolean mandatory) {
            this.name = fieldName;
            this.len = len;
            this.mandatory = mandatory;
            this.is_padded = false;
            this.pad_character = "";
        }
    }


    public FncParser(String request_data) {
        in_data = new HashMap<>();
        response_fields = FNC_RESPONSE.values();
        in_data.put(FNC_COMMST, request_data.substring(0, 1));
        in_data.put(FNC_ISSMODE, request_data.substring(1, 2));
        in_data.put(FNC_ARC, request_data.substring(2, 4));
        // Three decimal digits give the issuer data length in bytes; "004" means 8 hex characters
        // at positions 7 to 14.
        in_data.put(FNC_ISSDATLEN, request_data.substring(4, 7));
        int index = 7;
        int len = Integer.parseInt(request_data.substring(index - 3, index)) * 2;
        // True whenever len is nonzero, so an empty issuer block stores no FNC_ISSDAT.
        if (index != (index + len)) {
            in_data.put(FNC_ISSDAT, request_data.substring(index, index + len));
            index += len;
        }
        // A request that ends after the issuer data stops here, and the remaining keys stay
        // absent.
        if (index >= request_data.length())
            return;

        in_data.put(FNC_ACQPRLEN, request_data.substring(index, index + 3));
        index += 3;
        // Skips as many characters as the three ACQPRLEN digits state, without storing them.
        index += Integer.parseInt(request_data.substring(index - 3, index));
        in_data.put(CMD_LEN2, request_data.substring(index, index + 3));
        index += 3;
        // The three digits just stored as CMD_LEN2 are read back as the tag list length in bytes,
        // e.g. "002" means four hex characters.
        len = Integer.parseInt(request_data.substring(index - 3, index)) * 2;
        if (len != 0) {

            in_data.put(FNC_TAGS, request_data.substring(index, index + len));
            index += len;
            requestedTags = BerTLV.getTags(request_data.substring(index - len, index));
        }
    }

    public FncParser() {
        super();
        in_data = new HashMap<>();
        in_data.put(FNC_COMMST, "");
        in_data.put(FNC_ISSMODE, "");
        in_data.put(FNC_ARC, "");
        in_data.put(FNC_ISSDATLEN, "");
        in_data.put(FNC_ISSDAT, "");
        in_data.put(FNC_ACQPRLEN, "");
        in_data.put(CMD_LEN2, "");
        in_data.put(FNC_TAGSLEN, "");
        in_data.put(FNC_TAGS, "");
    }
}
