package br.com.dranomex.bc.parser;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * ParserFactory: the command's three-character code picks the parser, which reads the data after it the way
 * BC's getPIN and getCard read the data alone.
 */
public class ParserFactoryTest {

    @Test
    public void gpnComCodigo() {
        // method 1, key index 01, working key, PAN of 16 in 19 characters, one entry: min 04, max 12, message
        String dados = "1" + "01" + "00112233445566778899AABBCCDDEEFF" + "16" + "5234567890123456   " + "1"
                + "04" + "12" + String.format("%-32s", "SENHA");
        CommandParser gpn = ParserFactory.getParser("GPN" + dados);
        assertEquals("1", gpn.getInData().get(GpnParser.GPN_METHOD));
        assertEquals("01", gpn.getInData().get(GpnParser.GPN_KEYIDX));
        assertEquals("00112233445566778899AABBCCDDEEFF", gpn.getInData().get(GpnParser.GPN_WKENC));
        assertEquals("16", gpn.getInData().get(GpnParser.GPN_PANLEN));
        assertEquals("5234567890123456   ", gpn.getInData().get(GpnParser.GPN_PAN));
        assertEquals("04", gpn.getInData().get("GPN_MIN01"));
        assertEquals("12", gpn.getInData().get("GPN_MAX01"));
        assertEquals(new GpnParser(dados).getInData(), gpn.getInData());
    }

    @Test
    public void gcrComCodigo() {
        // acquirer 01, application type 00, amount, date, time, no tables' version, no AID list, contactless on
        String dados = "01" + "00" + "000000001000" + "261214" + "150000" + "0000000000" + "00" + "1";
        CommandParser gcr = ParserFactory.getParser("GCR" + dados);
        assertEquals("01", gcr.getInData().get(GcrParser.GCR_ACQIDXREQ));
        assertEquals("000000001000", gcr.getInData().get(GcrParser.GCR_AMOUNT));
        assertEquals("1", gcr.getInData().get(GcrParser.GCR_CTLSON));
    }
}
