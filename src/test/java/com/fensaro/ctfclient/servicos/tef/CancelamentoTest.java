package com.fensaro.ctfclient.servicos.tef;

import static org.junit.Assert.assertEquals;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.servicos.SaidaCTFClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class CancelamentoTest extends TefTestBase {

    /**
     * A confirmed typed sale is cancelled by date and NSU ("1G" query, the card typed again, "31") and the
     * cancellation confirmed; cancelling it a second time is refused at the "1G" query.
     */
    @Test
    public void cancelamentoDigitadoConfirmadoENaoRepetido() throws Exception {
        inicia();
        SaidaCTFClient venda = CreditoTest.venda(OperationEnum.OP_CRED_DIGITADO, "10.00");
        assertEquals(0, core.efetuarTransacao(terminal(), CreditoTest.mesmaTransacao(OperationEnum.OP_CONFIRMACAO)).getCodigoRetorno());

        SaidaCTFClient cancelamento = cancela(venda.getNsuCTF());
        assertEquals(13, cancelamento.getCodigoRetorno());
        assertEquals(venda.getNsuCTF() + 1, cancelamento.getNsuCTF());
        assertEquals(0, core.efetuarTransacao(terminal(), CreditoTest.mesmaTransacao(OperationEnum.OP_CONFIRMACAO)).getCodigoRetorno());

        SaidaCTFClient outra = cancela(venda.getNsuCTF());
        assertEquals(5, outra.getCodigoRetorno());
        assertEquals("TRANSACAO NAO PODE SER CANCELADA", outra.getMensagemCTF()[0]);
    }

    /** Answers the original date, the NSU and the typed card (number, expiry, security code). */
    static SaidaCTFClient cancela(int nsu) {
        responde(new SimpleDateFormat("ddMMyy").format(new Date()), String.format("%06d", nsu), "4111111111111111", "1230", "123");
        return core.efetuarTransacao(terminal(), entrada(OperationEnum.OP_CANCELAMENTO_DIGITADO.getKey(), "10.00"));
    }
}
