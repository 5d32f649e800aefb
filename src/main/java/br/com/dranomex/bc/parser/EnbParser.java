/*
 * Splits a 51-character request by position: a one-character method, a two-character key index, 32
 * characters for ENB_WKENC and 16 for ENB_INPUT. Shorter input makes substring throw; no reply
 * layout is set.
 */
package br.com.dranomex.bc.parser;

import java.util.HashMap;

public class EnbParser extends CommandParser {

    public static final String ENB_METHOD = "ENB_METHOD";
    public static final String ENB_KEYIDX = "ENB_KEYIDX";
    public static final String ENB_WKENC = "ENB_WKENC";
    public static final String ENB_INPUT = "ENB_INPUT";

    public EnbParser(String request_data) {
        in_data = new HashMap<>();
        in_data.put(ENB_METHOD, request_data.substring(0, 1));

        in_data.put(ENB_KEYIDX, request_data.substring(1, 3));
        in_data.put(ENB_WKENC, request_data.substring(3, 35));
        in_data.put(ENB_INPUT, request_data.substring(35, 51));
    }

}
