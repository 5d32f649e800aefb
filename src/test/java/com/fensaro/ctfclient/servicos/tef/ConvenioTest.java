package com.fensaro.ctfclient.servicos.tef;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.servicos.SaidaCTFClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConvenioTest extends TefTestBase {

    /** The pharmacy covenant: the query by CPF ("3S") answers and the payment ("3T") is approved final. */
    @Test
    public void convenioFarmacia() throws Exception {
        inicia();
        responde();
        assertEquals(0, core.efetuarTransacao(terminal(),
                entrada(OperationEnum.OP_CONSULTA_DROGAO_COM_CPF.getKey(), null)).getCodigoRetorno());
        SaidaCTFClient pagamento = core.efetuarTransacao(terminal(), entrada(OperationEnum.OP_PAGAMENTO_EMS_DROGAO.getKey(), "10.00"));
        assertEquals(0, pagamento.getCodigoRetorno());
        assertTrue(pagamento.getNsuCTF() > 0);
    }

    /**
     * The fuel covenant with no pump controller configured runs post-authorized: a pre-validation is refused by
     * the engine, and an authorization reads the typed card and stops at the empty product list.
     */
    @Test
    public void convenioCombustivelSemConcentrador() throws Exception {
        inicia();
        responde("6036000000000001");
        SaidaCTFClient preValidacao = core.efetuarTransacao(terminal(),
                entrada(OperationEnum.OP_CONVENIO_COMBUSTIVEL_PRE_VALIDACAO.getKey(), "50.00"));
        assertEquals(20, preValidacao.getCodigoRetorno());
        assertEquals("5306", preValidacao.getCodigoErro());

        responde("6036000000000001", "1230");
        SaidaCTFClient autorizacao = core.efetuarTransacao(terminal(),
                entrada(OperationEnum.OP_CONVENIO_COMBUSTIVEL_AUTORIZACAO.getKey(), "50.00"));
        assertEquals(20, autorizacao.getCodigoRetorno());
        assertEquals("5391", autorizacao.getCodigoErro());
    }
}
