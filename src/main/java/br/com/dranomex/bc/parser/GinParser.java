/*
 * Holds the layout of a response made of fixed-width text fields and builds that response from
 * values already stored under each field's name. The nested enum lists every field with its width
 * and padding rule. The constructor gives the parser an empty input map and hands it that field
 * list as `response_fields`. `generateResponse` then joins a chosen subset of the inherited
 * `out_data` values in a fixed order. So `out_data` must be filled, under the enum names, before
 * it is called.
 */
package br.com.dranomex.bc.parser;

import java.util.HashMap;

public class GinParser extends CommandParser {

    /**
     * Each constant carries the key used in `out_data`, its width, a mandatory flag and its
     * padding settings. Every listed constant is optional and padded.
     */
    public enum GIN_RESPONSE implements CommandField {
        GIN_MNAME("GIN_MNAME", 20, false, true, false, " "),
        GIN_MODEL("GIN_MODEL", 19, false, true, false, " "),
        GIN_CTLSSUP("GIN_CTLSSUP", 1, false, true, false, " "),
        GIN_SOVER("GIN_SOVER", 20, false, true, false, " "),
        GIN_SPECVER("GIN_SPECVER", 4, false, true, false, " "),
        /**
         * GIN_MANVER is the only field here padded on the right; all the others are padded on the
         * left.
         */
        GIN_MANVER("GIN_MANVER", 16, false, true, true, " "),
        GIN_SERNUM("GIN_SERNUM", 20, false, true, false, " "),
        GIN_ACQNAM("GIN_ACQNAM", 20, false, true, false, " "),
        GIN_KRNLVER("GIN_KRNLVER", 12, false, true, false, " "),
        GIN_APPVERS("GIN_APPVERS", 13, false, true, false, " "),
        GIN_CTLSVER("GIN_CTLSVER", 4, false, true, false, " "),
        GIN_MCTLSVER("GIN_MCTLSVER", 3, false, true, false, " "),
        GIN_VCTLSVER("GIN_VCTLSVER", 3, false, true, false, " "),
        GIN_DUKPT("GIN_DUKPT", 1, false, true, false, " "),
        GIN_ACQNAME("GIN_ACQNAME", 20, false, true, false, " "),
        GIN_ACQPROP("GIN_ACQPROP", 7, false, true, false, " "),
        GIN_RUF1("GIN_RUF1", 3, false, true, false, " "),
        /**
         * GIN_RUF2 pads with "0", while every other field pads with a space.
         */
        GIN_RUF2("GIN_RUF2", 2, false, true, false, "0"),
        GIN_RUF3("GIN_RUF3", 20, false, true, false, " ");

        private final String name;
        private final int len;
        private final boolean mandatory;
        private final boolean is_padded;
        private final String pad_character;
        private final boolean is_right_padded;

        /**
         * Builds an unpadded field with an empty pad character. None of the constants above goes
         * through this form.
         */
        private GIN_RESPONSE(String name, int len, boolean mandatory) {
            this.name = name;
            this.len = len;
            this.mandatory = mandatory;
            this.is_padded = false;
            this.pad_character = "";
            this.is_right_padded = false;
        }

        private GIN_RESPONSE(String name, int len, boolean mandatory, boolean is_padded, boolean is_right_padded, String pad_character) {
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

    /**
     * No input is parsed here, so `in_data` starts empty. Only the response field list is set.
     */
    public GinParser() {
        in_data = new HashMap<>();
        response_fields = GIN_RESPONSE.values();
    }

    /**
     * Key "00" picks seven identity fields. If each stored value is exactly its declared width,
     * that response is 20+19+1+20+4+16+20 = 100 characters. Every other key gives 20+13+7+2 = 42.
     * A null key throws NullPointerException from the switch on a String.
     */
    public String generateResponse(String keyType) {
        String response = "";

        switch (keyType) {
            case "00":
                response = out_data.get(GIN_RESPONSE.GIN_MNAME.getName())
                        + out_data.get(GIN_RESPONSE.GIN_MODEL.getName())
                        + out_data.get(GIN_RESPONSE.GIN_CTLSSUP.getName())
                        + out_data.get(GIN_RESPONSE.GIN_SOVER.getName())
                        + out_data.get(GIN_RESPONSE.GIN_SPECVER.getName())
                        + out_data.get(GIN_RESPONSE.GIN_MANVER.getName())
                        + out_data.get(GIN_RESPONSE.GIN_SERNUM.getName());
                break;

            // Keys "01" to "03" build exactly the same four-field response as the default branch
            // below. So any key other than "00" gives the same layout.
            case "01":
            case "02":
            case "03":
                response = out_data.get(GIN_RESPONSE.GIN_ACQNAM.getName())
                        + out_data.get(GIN_RESPONSE.GIN_APPVERS.getName())
                        + out_data.get(GIN_RESPONSE.GIN_ACQPROP.getName())
                        + out_data.get(GIN_RESPONSE.GIN_RUF2.getName());
                break;

            default:
                response = out_data.get(GIN_RESPONSE.GIN_ACQNAM.getName())
                        + out_data.get(GIN_RESPONSE.GIN_APPVERS.getName())
                        + out_data.get(GIN_RESPONSE.GIN_ACQPROP.getName())
                        + out_data.get(GIN_RESPONSE.GIN_RUF2.getName());
                break;
        }

        return response;
    }

}
