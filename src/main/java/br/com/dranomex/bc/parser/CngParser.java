/*
 * Reads a two-digit decimal byte count and then that many bytes of hex TLV data, keeping both the
 * raw block and its parsed records; e.g. "03" sends six hex characters to BerTLV.getTagValue.
 */
package br.com.dranomex.bc.parser;

import java.util.ArrayList;
import java.util.HashMap;

public class CngParser extends CommandParser{

    public static final String CNG_EMVDTLEN = "CNG_EMVDTLEN";
    public static final String CNG_EMVDAT = "CNG_EMVDAT";

    public ArrayList<BerTLV.TAG> requestedTags;

    public CngParser(String request_data) {
        in_data = new HashMap<>();

        in_data.put(CNG_EMVDTLEN, request_data.substring(0,2));
        int index = 2;
        int len = Integer.parseInt(request_data.substring(index - 2, index)) * 2;
        in_data.put(CNG_EMVDAT, request_data.substring(index, index + len));
        requestedTags = BerTLV.getTagValue(request_data.substring(index, index + len));
    }
}
