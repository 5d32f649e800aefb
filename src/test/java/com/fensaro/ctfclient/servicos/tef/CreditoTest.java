package com.fensaro.ctfclient.servicos.tef;

import static org.junit.Assert.assertEquals;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.servicos.SaidaCTFClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CreditoTest extends TefTestBase {

    @Test
    public void creditoAVistaAprovadoConfirmado() throws Exception {
        inicia();
        responde("127.0.0.1", "2000", "1", "4111111111111111", "1230", "123");
        SaidaCTFClient s = core.efetuarTransacao(terminal(), entrada(OperationEnum.OP_CRED_DIGITADO.getKey(), "10.00"));
        System.out.println("TELAS " + telas);
        System.out.println("SAIDA " + s.getCodigoRetorno() + " " + s.getCodigoErro() + " " + Arrays.toString(s.getMensagemCTF()) + " nsu=" + s.getNsuCTF());
        assertEquals(0, s.getCodigoRetorno());
    }
}
