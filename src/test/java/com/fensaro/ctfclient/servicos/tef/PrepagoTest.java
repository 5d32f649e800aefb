package com.fensaro.ctfclient.servicos.tef;

import static org.junit.Assert.assertEquals;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.servicos.EntradaCTFClient;
import com.fensaro.ctfclient.servicos.SaidaCTFClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrepagoTest extends TefTestBase {

    /**
     * A prepaid card recharge ("3R", card typed) and a phone top-up ("F5", number typed, carrier from the input)
     * are approved pending and confirmed; the gift card query ("6B") and the top-up values query ("F4") answer.
     */
    @Test
    public void recargasECartaoPresente() throws Exception {
        inicia();
        responde("6036000000000001", "1230");
        SaidaCTFClient recarga = core.efetuarTransacao(terminal(), entrada(OperationEnum.OP_RECARGA_CARTAO_PREPAGO.getKey(), "10.00"));
        assertEquals(13, recarga.getCodigoRetorno());
        assertEquals(0, core.efetuarTransacao(terminal(), CreditoTest.mesmaTransacao(OperationEnum.OP_CONFIRMACAO)).getCodigoRetorno());

        responde("6036000000000001");
        assertEquals(0, core.efetuarTransacao(terminal(),
                entrada(OperationEnum.OP_CONSULTA_CARTAO_PRESENTE.getKey(), null)).getCodigoRetorno());

        responde("1199999999");
        SaidaCTFClient celular = core.efetuarTransacao(terminal(), telefone(OperationEnum.OP_COMPRA_CREDITO_DIGITAL, "20.00"));
        assertEquals(13, celular.getCodigoRetorno());
        assertEquals(recarga.getNsuCTF() + 1, celular.getNsuCTF());
        assertEquals(0, core.efetuarTransacao(terminal(), CreditoTest.mesmaTransacao(OperationEnum.OP_CONFIRMACAO)).getCodigoRetorno());

        responde("1199999999");
        assertEquals(0, core.efetuarTransacao(terminal(),
                telefone(OperationEnum.OP_CONSULTA_VALORES_CREDITO_DIGITAL, null)).getCodigoRetorno());
    }

    static EntradaCTFClient telefone(OperationEnum op, String valor) {
        EntradaCTFClient e = entrada(op.getKey(), valor);
        e.setCodigoOperadoraTelefonia("01");
        return e;
    }
}
