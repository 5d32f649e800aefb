package br.com.dranomex.bc.parser;

import static org.junit.Assert.assertEquals;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.junit.Test;

/**
 * parseOutput writes what parse reads: blocks each led by a 3-digit length, and in a block each field as id in
 * hex, length in hex, then the value.
 */
public class SPEParseTest {

    @Test
    public void parseOutputEscreveOQueParseLe() {
        // GIX's spec version: block of 10, id 8007, length 04, value
        assertEquals("0108007042.11", SPEParse.parseOutput(Collections.singletonMap(SPEField.OUT_SPECVER, "2.11")));

        // four fields of 254 characters overflow 999, so a second block follows
        Map<SPEFieldInterface, String> in = new HashMap<>();
        for (SPEField f : new SPEField[] {SPEField.IN_IDLIST, SPEField.IN_TAGLIST, SPEField.IN_EMVDATA, SPEField.IN_AIDLIST}) {
            in.put(f, StringUtils.repeat(f.name().substring(3, 4), 250));
        }
        assertEquals(in, SPEParse.parse("GIX" + SPEParse.parseOutput(in)));
    }
}
