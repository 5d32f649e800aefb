/*
 * Bill payments run through OP_PGTO_CONVENIO and OP_PAGUE_CONTAS_CONCECIONARIA. The barcode's four
 * typed blocks are queued first, then the payment choice, and for the second operation today's
 * date twice as the due date. One test checks the barcode-to-typed-line conversion directly. Each
 * approved payment is confirmed before its test ends.
 */
package com.fensaro.ctfclient.servicos.tef;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.minonia.libctfclient.perifericos.TerminaisPinpad;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.servicos.SaidaCTFClient;
import com.fensaro.ctfclient.tools.util.codigobarras.CodigoBarrasUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.pinpad.AbecsPinpad;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class PagamentoContasTest extends TefTestBase {

    /**
     * An agreement bill, its barcode typed in four blocks with their check digits, is paid in cash through the
     * banking correspondent: approved pending with its receipt, then confirmed.
     */
    @Test
    public void convenioPagoEmDinheiro() throws Exception {
        inicia();
        // Four blocks of twelve digits (eleven plus a check digit) are followed by "1" for cash.
        responde("836400000003", "100000010007", "000000000000", "000000000000", "1");
        SaidaCTFClient pagamento = core.efetuarTransacao(terminal(), entrada(OperationEnum.OP_PGTO_CONVENIO.getKey(), "10.00"));
        assertEquals(0, pagamento.getCodigoRetorno());
        // The amount from the input's value is printed on the receipt as 10.00.
        assertTrue(pagamento.getCupomCliente().contains("VALOR: 10.00"));
        assertEquals(0, core.efetuarTransacao(terminal(), CreditoTest.mesmaTransacao(OperationEnum.OP_CONFIRMACAO)).getCodigoRetorno());
    }

    /**
     * A utility bar code whose third digit (8) selects modulo 11, read and reported as its typed line: each of the
     * four blocks carries the digit its validation expects.
     */
    @Test
    public void convenioModulo11ConvertidoEmLinhaDigitavel() throws Exception {
        // The 44 digits split into four blocks of eleven, each gaining one check digit, to give
        // 48. The first block 83840000000 becomes 838400000006 and the second, 10000001000,
        // becomes 100000010002.
        String linha = CodigoBarrasUtil.converteCodigoBarrasConvenio("83840000000100000010000000000000000000000000");
        assertEquals("838400000006100000010002000000000000000000000000", linha);
        // Validation runs on blocks 1 to 4 of the typed line; the test passes only if no call
        // throws.
        for (int bloco = 1; bloco <= 4; bloco++) {
            CodigoBarrasUtil.validaBlocoParcialConvenio(linha, bloco);
        }
    }

    /**
     * A utility bill through "pague contas" as the day's first transaction (its first "1F", sent before the payment
     * type is chosen, goes to the server after the start of day run inside it): paid in cash, due date typed twice,
     * approved and confirmed.
     */
    @Test
    public void pagueContasConcessionariaEmDinheiro() throws Exception {
        inicia();
        // Today's date in ddMMyy form, typed as the due date and as its confirmation.
        String vencimento = new SimpleDateFormat("ddMMyy").format(new Date());
        // After the blocks and "1" for cash, two prompts are answered empty, then the date is
        // typed twice.
        responde("836400000003", "100000010007", "000000000000", "000000000000", "1", "", "", vencimento, vencimento);
        SaidaCTFClient pagamento = core.efetuarTransacao(terminal(), entrada(OperationEnum.OP_PAGUE_CONTAS_CONCECIONARIA.getKey(), "10.00"));
        assertEquals(0, pagamento.getCodigoRetorno());
        assertTrue(pagamento.getNsuCTF() > 0);
        assertEquals(0, core.efetuarTransacao(terminal(), CreditoTest.mesmaTransacao(OperationEnum.OP_CONFIRMACAO)).getCodigoRetorno());
    }

    /**
     * The same bill in cash with its due date retyped wrong: the mismatch is shown, the date is asked again from the
     * first entry, typed twice alike, and the payment is approved.
     */
    @Test
    public void pagueContasVencimentoConfirmadoErrado() throws Exception {
        inicia();
        String vencimento = new SimpleDateFormat("ddMMyy").format(new Date());
        // The second date differs from the first, so the engine shows the mismatch and asks again;
        // the last two answers type the date twice alike.
        responde("836400000003", "100000010007", "000000000000", "000000000000", "1", "", "", vencimento, "010120",
                vencimento, vencimento);
        // motor is swapped for this call and restored afterwards, because the screen handler
        // watches motor to know when the engine waits for a key.
        Thread anterior = motor;
        try {
            SaidaCTFClient pagamento = TerminaisPinpad.comLooperPrincipal(120, () -> {
                // The engine now runs on the thread comLooperPrincipal uses, so the screen handler
                // must watch that thread instead of the test thread.
                motor = Thread.currentThread();
                return core.efetuarTransacao(terminal(), entrada(OperationEnum.OP_PAGUE_CONTAS_CONCECIONARIA.getKey(), "10.00"));
            });
            assertEquals(0, pagamento.getCodigoRetorno());
        } finally {
            // Restoring it keeps the answers in later tests waiting on the thread those tests
            // actually run the engine on.
            motor = anterior;
        }
        assertEquals(0, core.efetuarTransacao(terminal(), CreditoTest.mesmaTransacao(OperationEnum.OP_CONFIRMACAO)).getCodigoRetorno());
    }

    /**
     * The same bill through "pague contas" paid by debit: debit chosen on the menu, the card swiped on the pinpad and
     * its PIN typed there, the payment ("2P", as the engine codes a debit) approved with its NSU and confirmed.
     */
    @Test
    public void pagueContasConcessionariaNoDebito() throws Exception {
        inicia();
        pinpad.comandosRecebidos().clear();
        pinpad.insereCartao(new AbecsPinpad.Cartao());
        String vencimento = new SimpleDateFormat("ddMMyy").format(new Date());
        // "2" chooses debit; the remaining answers are the same as in the cash flow.
        responde("836400000003", "100000010007", "000000000000", "000000000000", "2", "", "", vencimento, vencimento);
        SaidaCTFClient pagamento = core.efetuarTransacao(terminal(), entrada(OperationEnum.OP_PAGUE_CONTAS_CONCECIONARIA.getKey(), "10.00"));
        assertEquals(0, pagamento.getCodigoRetorno());
        assertTrue(pagamento.getNsuCTF() > 0);
        assertTrue(pinpad.comandosRecebidos().contains("GPN"));
        assertEquals(0, core.efetuarTransacao(terminal(), CreditoTest.mesmaTransacao(OperationEnum.OP_CONFIRMACAO)).getCodigoRetorno());
    }
}
