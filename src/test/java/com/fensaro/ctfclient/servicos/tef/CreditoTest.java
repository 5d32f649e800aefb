package com.fensaro.ctfclient.servicos.tef;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.servicos.EntradaCTFClient;
import com.fensaro.ctfclient.servicos.SaidaCTFClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class CreditoTest extends TefTestBase {

    /** A typed credit sale is approved pending, with NSU and receipts; "80" confirms it, "C1" undoes the next. */
    @Test
    public void creditoAprovadoConfirmadoEDesfeito() throws Exception {
        inicia();
        SaidaCTFClient venda = venda(OperationEnum.OP_CRED_DIGITADO, "10.00");
        assertEquals(0, venda.getCodigoRetorno());
        assertTrue(venda.getNsuCTF() > 0);
        assertTrue(venda.getCupomCliente().contains(String.format("NSU: %06d", venda.getNsuCTF())));
        assertEquals(new java.math.BigDecimal("10.00"), venda.getValorTransacao());

        SaidaCTFClient confirma = core.efetuarTransacao(terminal(), mesmaTransacao(OperationEnum.OP_CONFIRMACAO));
        assertEquals(0, confirma.getCodigoRetorno());

        SaidaCTFClient outra = venda(OperationEnum.OP_CRED_DIGITADO, "20.00");
        assertEquals(0, outra.getCodigoRetorno());
        assertEquals(venda.getNsuCTF() + 1, outra.getNsuCTF());
        SaidaCTFClient desfaz = core.efetuarTransacao(terminal(), mesmaTransacao(OperationEnum.OP_DESFAZIMENTO));
        assertEquals(0, desfaz.getCodigoRetorno());
    }

    /** A typed pre-authorization ("7D") is approved pending with its NSU and confirmed. */
    @Test
    public void preAutorizacaoConfirmada() throws Exception {
        inicia();
        SaidaCTFClient pre = venda(OperationEnum.OP_PRE_AUT_CRED_DIGITADO, "50.00");
        assertEquals(0, pre.getCodigoRetorno());
        assertTrue(pre.getNsuCTF() > 0);
        assertEquals(0, core.efetuarTransacao(terminal(), mesmaTransacao(OperationEnum.OP_CONFIRMACAO)).getCodigoRetorno());
    }

    /** The stand-in declines an amount ending in 51 with its text; an empty input gets the engine's own error. */
    @Test
    public void negadaEEntradaInvalida() throws Exception {
        inicia();
        SaidaCTFClient negada = venda(OperationEnum.OP_CRED_DIGITADO, "10.51");
        assertEquals(5, negada.getCodigoRetorno());
        assertEquals("SALDO INSUFICIENTE", negada.getMensagemCTF()[0]);
        assertEquals(0, negada.getNsuCTF());

        SaidaCTFClient vazia = core.efetuarTransacao(terminal(), new EntradaCTFClient());
        assertEquals(20, vazia.getCodigoRetorno());
        assertEquals("5323", vazia.getCodigoErro());
    }

    static SaidaCTFClient venda(OperationEnum op, String valor) {
        responde("4111111111111111", "1230", "123");
        SaidaCTFClient s = core.efetuarTransacao(terminal(), entrada(op.getKey(), valor));
        return s;
    }

    static EntradaCTFClient mesmaTransacao(OperationEnum op) {
        EntradaCTFClient e = entrada(op.getKey(), null);
        return e;
    }
}
