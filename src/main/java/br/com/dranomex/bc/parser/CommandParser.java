/*
 * Base for the command parsers. Subclass constructors split a request into in_data and set
 * response_fields; callers then supply reply values and call generateResponse. out_data gathers
 * every value passed to addToResponse or generateResponse, holding the padded values once a reply
 * has been generated.
 */
package br.com.dranomex.bc.parser;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public abstract class CommandParser {

    public static final String CMD_ID = "CMD_ID";
    public static final String CMD_LEN1 = "CMD_LEN1";
    public static final String RSP_ID = "RSP_ID";
    public static final String RSP_STAT = "RSP_STAT";
    public static final String RSP_LEN1 = "RSP_LEN1";


    protected Map<String, String> out_data;
    protected Map<String, String> in_data;
    protected CommandField[] response_fields;

    /**
     * Walks response_fields in order. A present value is padded to getLen unless that is 0; an
     * absent mandatory field becomes getLen copies of its pad character, or of a space; an absent
     * optional field is skipped. Padded values are written back into response_data, so the
     * caller's map changes. Values longer than getLen are kept whole.
     */
    public String generateResponse(Map<String, String> response_data) {

        String response = "";

        for (CommandField field: response_fields) {
            if (response_data.containsKey(field.getName())) {
                if (field.getLen() != 0) {
                    String padded = field.isRightPadded() ? StringUtils.rightPad(response_data.get(field.getName()), field.getLen(), field.getPaddedCharacter()) : StringUtils.leftPad(response_data.get(field.getName()), field.getLen(), field.getPaddedCharacter());
                    response_data.put(field.getName(), padded);
                }
                response += response_data.get(field.getName());
            } else if (field.isMandatory()){
                // For example, an absent FNC_EMVDTLEN gives "000", and an absent unpadded
                // one-character field gives " ".
                String padding = field.isPadded() ? field.getPaddedCharacter() : " ";
                response_data.put(field.getName(), StringUtils.repeat(padding, field.getLen()));
                response += response_data.get(field.getName());
            }
        }

        if (out_data == null)
            out_data = new HashMap<>();
        out_data.putAll(response_data);
        Log.d("resp", "length " + response.length());
        return response;
    }

    /**
     * Builds from out_data itself, so values added through addToResponse are used and then
     * replaced by their padded forms.
     */
    public String generateResponse() {
        if (out_data == null)
            out_data = new HashMap<>();
        return generateResponse(out_data);
    }

    public void addToResponse(Map<String, String> data) {
        if (out_data == null)
            out_data = new HashMap<>();

        out_data.putAll(data);
    }

    public Map<String, String> getInData() {
        return in_data;
    }

    public Map<String, String> getOutData() {
        return out_data;
    }

}
