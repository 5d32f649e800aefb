/*
 * A PIX payment is made and its QR code is captured through the callbacks TefTestBase installs.
 * The payment is then confirmed and looked up with OP_PIX_QUERY. The lookup uses the transaction
 * id and receiver PSP that the payment returned.
 */
package com.fensaro.ctfclient.servicos.tef;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.servicos.EntradaCTFClient;
import com.fensaro.ctfclient.servicos.SaidaCTFClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PixTest extends TefTestBase {

    /**
     * A PIX payment as the day's first transaction (the start of day runs inside it) opens the charge, shows its QR
     * code (its image saved beside the terminal's data file, not under it), is paid with an NSU; a PIX query by its
     * id finds it.
     */
    @Test
    public void pagamentoEConsultaPix() throws Exception {
        inicia();
        responde();
        SaidaCTFClient pagamento = core.efetuarTransacao(terminal(), entrada(OperationEnum.OP_PIX_PAYMENT.getKey(), "9.00"));
        assertEquals(0, pagamento.getCodigoRetorno());
        assertTrue(pagamento.getNsuCTF() > 0);
        // Exactly one QR code has reached the callbacks so far, and it carries an image.
        assertEquals(1, qrCodes.size());
        assertNotNull(qrCodes.get(0)[0]);
        // With the constants this path is home/123450001.001/Controles.dat, and it must not have
        // been created as a directory.
        assertFalse(new java.io.File(home, ESTAB + LOJA + "." + PDV + "/Controles.dat").isDirectory());
        assertEquals(0, core.efetuarTransacao(terminal(), CreditoTest.mesmaTransacao(OperationEnum.OP_CONFIRMACAO)).getCodigoRetorno());

        EntradaCTFClient consulta = entrada(OperationEnum.OP_PIX_QUERY.getKey(), "9.00");
        // The query finds the charge by the id and PSP copied from the payment's output.
        consulta.setPixTransactionId(pagamento.getPixTransactionId());
        consulta.setPixReceiverPSP(pagamento.getPixReceiverPSP());
        responde();
        SaidaCTFClient resposta = core.efetuarTransacao(terminal(), consulta);
        assertEquals(0, resposta.getCodigoRetorno());
        // The query reports the payment's own NSU rather than a new one.
        assertEquals(pagamento.getNsuCTF(), resposta.getNsuCTF());
    }
}
