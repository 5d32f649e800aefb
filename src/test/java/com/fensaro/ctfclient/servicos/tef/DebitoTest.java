/*
 * Debit and voucher sales run end to end through the shared engine. Each test calls inicia, puts a
 * swiped card in the pinpad and queues answers with responde. It then runs the sale and checks its
 * approval, NSU and pinpad traffic. Finally it confirms the sale so none is left pending for the
 * next test.
 */
package com.fensaro.ctfclient.servicos.tef;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.servicos.SaidaCTFClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.pinpad.AbecsPinpad;

@RunWith(RobolectricTestRunner.class)
public class DebitoTest extends TefTestBase {

    /** Debit with a magnetic card swiped on the pinpad and the PIN typed there is approved with its NSU. */
    @Test
    public void debitoTarjaComSenha() throws Exception {
        inicia();
        pinpad.insereCartao(new AbecsPinpad.Cartao());
        // No answers are queued, so every capture and menu gets an empty entry; only the very
        // first transaction in the JVM also receives the server answers that responde adds once.
        responde();
        SaidaCTFClient venda = core.efetuarTransacao(terminal(), entrada(OperationEnum.OP_DEBITO.getKey(), "15.00"));
        assertEquals(0, venda.getCodigoRetorno());
        assertTrue(venda.getNsuCTF() > 0);
        // The receipt prints the NSU zero-padded to six digits, so an NSU of 42 must appear as
        // "NSU: 000042".
        assertTrue(venda.getCupomCliente().contains(String.format("NSU: %06d", venda.getNsuCTF())));
        assertTrue(pinpad.comandosRecebidos().contains("GPN"));
        assertEquals(0, core.efetuarTransacao(terminal(), CreditoTest.mesmaTransacao(OperationEnum.OP_CONFIRMACAO)).getCodigoRetorno());
    }

    /** A meal voucher swiped on the pinpad, with its PIN, asks the card's products ("1F") and is approved ("6B"). */
    @Test
    public void voucher() throws Exception {
        inicia();
        // Cleared so the GPN check below sees only this sale's pinpad commands.
        pinpad.comandosRecebidos().clear();
        pinpad.insereCartao(new AbecsPinpad.Cartao());
        responde();
        SaidaCTFClient venda = core.efetuarTransacao(terminal(), entrada(OperationEnum.OP_VOUCHER.getKey(), "12.00"));
        assertEquals(0, venda.getCodigoRetorno());
        assertTrue(venda.getNsuCTF() > 0);
        assertEquals(new java.math.BigDecimal("12.00"), venda.getValorTransacao());
        assertTrue(pinpad.comandosRecebidos().contains("GPN"));
        assertEquals(0, core.efetuarTransacao(terminal(), CreditoTest.mesmaTransacao(OperationEnum.OP_CONFIRMACAO)).getCodigoRetorno());
    }
}
