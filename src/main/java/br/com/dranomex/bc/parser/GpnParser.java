/*
 * Cuts a request string at fixed offsets into named values in the inherited `in_data` map. It then
 * reads a one-digit entry count and stores that many repeated groups, each under keys built from
 * its index. The nested enum gives the two fixed-width response fields, which the constructor
 * hands over as `response_fields`.
 */
package br.com.dranomex.bc.parser;

import java.util.HashMap;

public class GpnParser extends CommandParser {

    public static final String GPN_METHOD = "GPN_METHOD";
    public static final String GPN_KEYIDX = "GPN_KEYIDX";
    public static final String GPN_WKENC = "GPN_WKENC";
    public static final String GPN_PANLEN = "GPN_PANLEN";
    public static final String GPN_PAN = "GPN_PAN";
    public static final String GPN_ENTRIES = "GPN_ENTRIES";
    public static final String GPN_MINx = "GPN_MIN";
    public static final String GPN_MAXx = "GPN_MAX";
    public static final String GPN_MSGx = "GPN_MSG";

    public enum GPN_RESPONSE implements CommandField {
        /**
         * Both response fields are mandatory and padded on the left with "0".
         */
        GPN_PINBLK("GPN_PINBLK", 16, true, true, false, "0"),
        GPN_KSN("GPN_KSN", 20, true, true, false, "0");

        private final String name;
        private final int len;
        private final boolean mandatory;
        private final boolean is_padded;
        private final String pad_character;
        private final boolean is_right_padded;

        private GPN_RESPONSE(String name, int len, boolean mandatory, boolean is_padded, boolean is_right_padded, String pad_character) {
            this.name = name;
            this.len = len;
            this.mandatory = mandatory;
            this.is_padded = is_padded;
            this.pad_character = pad_character;
            this.is_right_padded = is_right_padded;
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

    public GpnParser(String in_data) {
        this.in_data = new HashMap<>();
        response_fields = GPN_RESPONSE.values();

        this.in_data.put(GPN_METHOD, in_data.substring(0, 1));
        this.in_data.put(GPN_KEYIDX, in_data.substring(1, 3));
        this.in_data.put(GPN_WKENC, in_data.substring(3, 35));
        this.in_data.put(GPN_PANLEN, in_data.substring(35, 37));
        // The PAN is always taken as 19 characters from 37 to 56, whatever GPN_PANLEN says.
        this.in_data.put(GPN_PAN, in_data.substring(37, 56));
        this.in_data.put(GPN_ENTRIES, in_data.substring(56, 57));
        // A single digit limits the count to 0–9 entries. A non-digit there throws
        // NumberFormatException.
        int data_entries = Integer.parseInt(this.in_data.get(GpnParser.GPN_ENTRIES));

        // Each entry sits 36 characters after the one before it, starting at 57. It holds a
        // 2-character min, a 2-character max and a 31-character message, and the character at 92 +
        // 36·i is not stored. Keys append the index and then "1": entry 0 is "GPN_MIN01", and
        // entry 1 is "GPN_MIN11", read from 93 to 95.
        for (int i = 0; i < data_entries; ++i) {
            this.in_data.put(GPN_MINx + i + "1", in_data.substring(57 + i * 36, 59 + i * 36));
            this.in_data.put(GPN_MAXx + i + "1", in_data.substring(59 + i * 36, 61 + i * 36));
            this.in_data.put(GPN_MSGx + i + "1", in_data.substring(61 + i * 36, 92 + i * 36));
        }
    }
}
