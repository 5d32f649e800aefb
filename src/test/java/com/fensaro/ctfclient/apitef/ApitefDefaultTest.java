/*
 * Tests ApitefDefault in both directions. It parses the library's output buffer of code, length
 * and value records into SaidaApiTefC, and it serializes EntradaApiTefC into the same record form
 * and into the semicolon-separated oper8 string. SemBiblioteca stubs every library call so only
 * the parsing and formatting code runs.
 */
package com.fensaro.ctfclient.apitef;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;

import org.junit.Test;

/**
 * Subfield records (4-digit code, 4-digit length, value) in both directions.
 */
public class ApitefDefaultTest {

    /** The parts of ApitefDefault that do not touch the library. */
    private static class SemBiblioteca extends ApitefDefault {
        /**
         * Builds the base class with fixed arguments; every library call below is stubbed.
         */
        SemBiblioteca() {
            super("C0409", 30, false, 0, ".");
        }
        /**
         * Each library call returns null or 0, so no library is reached from these tests.
         */
        @Override protected SaidaApiTefC solicitacaoTEF(IdentApiTefC i, EntradaApiTefC e) { return null; }
        @Override protected SaidaApiTefC confirmacaoTEF(IdentApiTefC i, EntradaApiTefC e) { return null; }
        @Override protected SaidaApiTefC desfazimentoTEF(IdentApiTefC i, EntradaApiTefC e) { return null; }
        @Override protected SaidaApiTefC getTransactionNumberTEF(IdentApiTefC i, EntradaApiTefC e) { return null; }
        @Override protected int getCupomTEF(IdentApiTefC i, EntradaApiTefC e, SaidaApiTefC s) { return 0; }
    }

    private static byte[] buffer(String s) {
        // Encodes as ISO-8859-1, one byte per char, and pads with zero bytes up to
        // MAX_OUTPUT_BUFFER, or cuts longer text to that size.
        return Arrays.copyOf(s.getBytes(StandardCharsets.ISO_8859_1), ApitefDefault.MAX_OUTPUT_BUFFER);
    }

    @Test
    public void outputFillsTheFieldsOfItsCodes() throws Exception {
        SemBiblioteca apitef = new SemBiblioteca();
        // Records: code 5, length 4, "1234" (amount 12.34); code 15, "00"; code 31, "000042" (NSU
        // 42); code 85 twice ("LINHA", "DOIS"); code 161, the yyyyMMdd date; and a final code 9999
        // that no assertion reads.
        String out = "00050004123400150002000031000600004200850005LINHA00850004DOIS01610008202612149999000301";
        // After the operation come the return code and the error code; the last argument is the
        // record buffer.
        SaidaApiTefC saida = apitef.preparaSaidaApiteC("10", "00".getBytes(), "0000".getBytes(), buffer(out));
        assertEquals(0, saida.getRetorno());
        // The four digits carry two implied decimals, so "1234" becomes 12.34.
        assertEquals(new BigDecimal("12.34"), saida.getValorTransacao());
        assertEquals("00", saida.getCodigoRespostaAutorizadora());
        assertEquals(42, saida.getNsuCTF());
        // Repeated code 85 records collect into the display array in buffer order.
        assertArrayEquals(new String[] { "LINHA", "DOIS" }, saida.getDisplayCTF());
        assertEquals("20261214", new SimpleDateFormat("yyyyMMdd").format(saida.getDataTransacao()));
    }

    @Test
    public void badLengthKeepsWhatWasReadAndReturnCodes() {
        SemBiblioteca apitef = new SemBiblioteca();
        SaidaApiTefC saida = apitef.preparaSaidaApiteC("10", "13".getBytes(), "5378".getBytes(),
                buffer("0031000600000700859999X"));
        // Parsing stops at the bad record but keeps NSU 7, and the return and error codes still
        // come from their own arguments.
        assertEquals(13, saida.getRetorno());
        assertEquals("5378", saida.getCodigoErro());
        assertEquals(7, saida.getNsuCTF());
    }

    @Test
    public void insertedSubfieldIsReadBack() {
        SemBiblioteca apitef = new SemBiblioteca();
        // Writes a code 31 record into the object's output buffer, which is then parsed like a
        // library reply.
        apitef.insereSubcampoSaida(31, "000123");
        SaidaApiTefC saida = apitef.preparaSaidaApiteC("10", "00".getBytes(), "0000".getBytes(), apitef.output);
        assertEquals(123, saida.getNsuCTF());
    }

    @Test
    public void inputIsSerializedAsRecords() {
        EntradaApiTefC entrada = new EntradaApiTefC();
        entrada.setOperacao("10");
        entrada.setValorTransacao(new BigDecimal("12.34"));
        entrada.setComunicacaoCTF(new String[] { "host-a", "host-b" });
        String s = new SerializadorEntradaApitef().serializar(entrada);
        // Amount 12.34 goes out as code 0005, length 0004, value 1234.
        assertTrue(s, s.contains("000500041234"));
        // unset integers (-1) are not sent
        assertFalse(s, s.contains("0031"));
        // one record per list item
        assertTrue(s, s.contains("0006host-a") && s.contains("0006host-b"));
        // A list written by arrayParaStringApitef reads back item for item.
        assertEquals(Arrays.asList("ab", "c"), ApitefStringUtil.stringApiTefToList(
                new ApitefStringUtil().arrayParaStringApitef(new String[] { "ab", "c" })));
    }

    /** A list subfield whose length prefix runs past its text stops the request instead of sending it cut short. */
    @Test(expected = IllegalStateException.class)
    public void malformedListSubfieldIsNotSentCut() {
        EntradaApiTefC entrada = new EntradaApiTefC();
        entrada.setOperacao("10");
        // The length prefix says 10, but only three characters follow.
        entrada.setDadosPagamento("0010abc");
        new SerializadorEntradaApitef().serializar(entrada);
    }

    @Test
    public void accentedInputIsSentWhole() {
        EntradaApiTefC entrada = new EntradaApiTefC();
        entrada.setOperacao("10");
        entrada.setNomeCliente("JOÃO SIMÕES");
        SerializadorEntradaApitef serializador = new SerializadorEntradaApitef();
        // prepararSubCampo gives the serialized text as bytes with a NUL after it; comparing the
        // start shows that no accented character was lost and the text was not cut.
        String enviado = new String(serializador.prepararSubCampo(entrada));
        assertTrue(enviado, enviado.startsWith(serializador.serializar(entrada) + "\0"));
    }

    @Test
    public void oper8CarriesTheTerminalAndTransaction() {
        IdentApiTefC ident = new IdentApiTefC();
        ident.setNumeroEstabelecimento("12345");
        ident.setNumeroLoja("0001");
        ident.setNumeroPdv("001");
        ident.setNumeroSites("1");
        ident.setQuantidadeVias(2);
        EntradaApiTefC entrada = new EntradaApiTefC();
        entrada.setOperacao("2N");
        entrada.setNumeroTransacao(7);
        // Fields in order: operation, establishment, store, PDV, sites, copies, transaction 7,
        // then -1 for three fields not set, ended by NUL; the bytes are read as ISO-8859-1.
        assertEquals("2N;12345;0001;001;1;2;7;-1;-1;-1\0",
                new String(new SemBiblioteca().prepararOper8(ident, entrada), StandardCharsets.ISO_8859_1));
    }
}
