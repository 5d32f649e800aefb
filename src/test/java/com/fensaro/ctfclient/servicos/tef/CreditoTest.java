package com.fensaro.ctfclient.servicos.tef;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.servicos.EntradaCTFClient;
import com.fensaro.ctfclient.servicos.SaidaCTFClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CreditoTest extends TefTestBase {

    /** A typed credit sale is approved pending, with NSU and receipts; "80" confirms it, "C1" undoes the next. */
    @Test
    public void creditoAprovadoConfirmadoEDesfeito() throws Exception {
        inicia();
        SaidaCTFClient venda = venda(OperationEnum.OP_CRED_DIGITADO, "10.00");
        assertEquals(13, venda.getCodigoRetorno());
        assertTrue(venda.getNsuCTF() > 0);
        assertTrue(venda.getCupomCliente().contains(String.format("NSU: %06d", venda.getNsuCTF())));
        assertEquals(new java.math.BigDecimal("10.00"), venda.getValorTransacao());

        SaidaCTFClient confirma = core.efetuarTransacao(terminal(), mesmaTransacao(OperationEnum.OP_CONFIRMACAO));
        System.out.println("CONF " + confirma.getCodigoRetorno() + " " + confirma.getCodigoErro() + " " + Arrays.toString(confirma.getMensagemCTF()));
        assertEquals(0, confirma.getCodigoRetorno());

        SaidaCTFClient outra = venda(OperationEnum.OP_CRED_DIGITADO, "20.00");
        assertEquals(13, outra.getCodigoRetorno());
        assertEquals(venda.getNsuCTF() + 1, outra.getNsuCTF());
        SaidaCTFClient desfaz = core.efetuarTransacao(terminal(), mesmaTransacao(OperationEnum.OP_DESFAZIMENTO));
        System.out.println("DESF " + desfaz.getCodigoRetorno() + " " + desfaz.getCodigoErro() + " " + Arrays.toString(desfaz.getMensagemCTF()));
        assertEquals(0, desfaz.getCodigoRetorno());
    }

    private SaidaCTFClient venda(OperationEnum op, String valor) {
        responde("4111111111111111", "1230", "123");
        SaidaCTFClient s = core.efetuarTransacao(terminal(), entrada(op.getKey(), valor));
        System.out.println("SAIDA " + s.getCodigoRetorno() + " " + s.getCodigoErro() + " " + Arrays.toString(s.getMensagemCTF()) + " nsu=" + s.getNsuCTF());
        return s;
    }

    private EntradaCTFClient mesmaTransacao(OperationEnum op) {
        EntradaCTFClient e = entrada(op.getKey(), null);
        return e;
    }
}
