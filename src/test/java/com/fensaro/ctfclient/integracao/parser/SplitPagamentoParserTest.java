/*
 * Round-trips one split-payment product through SplitPagamentoParser. The input is built from
 * length-prefixed seller, order and product fields, parsed into an EntradaCTFClient, and the
 * parsed product list is serialized back.
 */
package com.fensaro.ctfclient.integracao.parser;

import static org.junit.Assert.assertEquals;

import com.fensaro.ctfclient.servicos.EntradaCTFClient;

import org.junit.Test;

import java.math.BigDecimal;

/**
 * The split payment field of the integration input: seller, order and products read, and the
 * products written back for the request.
 */
public class SplitPagamentoParserTest {

    /**
     * Prefixes a value with its length, zero-padded to the given number of digits, e.g.
     * comTamanho("LOJA01", 2) gives "06LOJA01".
     */
    private static String comTamanho(String valor, int digitos) {
        return String.format("%0" + digitos + "d", valor.length()) + valor;
    }

    @Test
    public void productWithoutRateAndFeeIsReadAndItsEmptyFieldsAreWrittenEmpty() throws Exception {
        // No code, no name, interest 1.00, and neither rate percent nor fee.
        String produto = "4||2|1000||SUB1|100|||";
        EntradaCTFClient entrada = new EntradaCTFClient();
        new SplitPagamentoParser(entrada).parse(comTamanho("LOJA01", 2) + comTamanho("PEDIDO7", 3) + comTamanho(produto, 3));

        // BigDecimal.equals compares scale too, so this also checks that the value carries two
        // decimal places.
        assertEquals(new BigDecimal("1.00"), entrada.getProdutosSplitPagamento().get(0).getValorJuros());
        // The expected text pads the amounts to twelve digits (1000 becomes 000000001000), keeps
        // the empty fields empty, and takes a four-digit length prefix.
        assertEquals(comTamanho("4||2|000000001000||SUB1|000000000100|||", 4),
                new SplitPagamentoParser(null).serializa(entrada.getProdutosSplitPagamento()));
    }
}
