/*
 * Loyalty operations are run by CPF, by a card number given in the input and by a card swiped on
 * the pinpad. Later balance queries and declines prove how each accrual or redemption changed the
 * points. Before every transaction, responde queues answers that the screen handler takes strictly
 * in order, so each list must match the prompt sequence exactly. dotz packs the usual CPF
 * sequence, and cartaoDotz puts the card number on the input. None of these operations is followed
 * by a confirmation.
 */
package com.fensaro.ctfclient.servicos.tef;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.servicos.EntradaCTFClient;
import com.fensaro.ctfclient.servicos.SaidaCTFClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import stubs.pinpad.AbecsPinpad;

@RunWith(RobolectricTestRunner.class)
public class FidelidadeTest extends TefTestBase {

    /**
     * Dotz by CPF: an accrual ("6S") is final and shows in the balance ("2B"); a declined accrual comes back
     * declined and adds nothing. A Premmia cash payment ("GW") is final too.
     */
    @Test
    public void dotzEPremmia() throws Exception {
        inicia();
        // The first accrual of 10.00 sets the balance that the later query must show.
        SaidaCTFClient acumulo = dotz(OperationEnum.OP_DOTZ_ACUMULO, "10.00");
        assertEquals(0, acumulo.getCodigoRetorno());
        assertTrue(acumulo.getNsuCTF() > 0);
        // An accrual of 10.51 is declined with return code 5. The balance query then still reads
        // 10.00, which proves the declined accrual added nothing.
        SaidaCTFClient negado = dotz(OperationEnum.OP_DOTZ_ACUMULO, "10.51");
        assertEquals(5, negado.getCodigoRetorno());
        assertEquals("SALDO INSUFICIENTE", negado.getMensagemCTF()[0]);
        assertEquals("SALDO DZ 10.00", dotz(OperationEnum.OP_DOTZ_CONSULTA_SALDO, null).getMensagemCTF()[0]);

        // Only the CPF is queued for the cash payment.
        responde("12345678909");
        SaidaCTFClient premmia = core.efetuarTransacao(terminal(),
                entrada(OperationEnum.OP_PAGAMENTO_DINHEIRO_BR_PREMMIA.getKey(), "10.00"));
        assertEquals(0, premmia.getCodigoRetorno());
        // Its NSU is exactly one above the first accrual's, so the declined accrual and the
        // balance query in between consumed no NSU.
        assertEquals(acumulo.getNsuCTF() + 1, premmia.getNsuCTF());
    }

    /**
     * Dotz redemption by CPF: of the vouchers the "1F" answer lists, those the purchase and the balance cover are
     * offered; the one chosen is redeemed ("2C", final) and its points leave the balance.
     */
    @Test
    public void resgateDotz() throws Exception {
        inicia();
        // Identification by CPF, the CPF, then the two further answers dotz also gives; this 12.00
        // accrual funds the redemption below.
        responde("1", "52998224725", "1", "1");
        core.efetuarTransacao(terminal(), entrada(OperationEnum.OP_DOTZ_ACUMULO.getKey(), "12.00"));
        // identification by CPF, the CPF, the second voucher offered (VALE R$ 10,00 - DZ 10)
        responde("1", "52998224725", "2");
        SaidaCTFClient resgate = core.efetuarTransacao(terminal(),
                entrada(OperationEnum.OP_DOTZ_RESGATE.getKey(), "15.00"));
        assertEquals(0, resgate.getCodigoRetorno());
        assertTrue(resgate.getNsuCTF() > 0);
        responde("1", "52998224725");
        // 12.00 accrued minus the 10-point voucher redeemed leaves the 2.00 shown.
        assertEquals("SALDO DZ 2.00", core.efetuarTransacao(terminal(),
                entrada(OperationEnum.OP_DOTZ_CONSULTA_SALDO.getKey(), null)).getMensagemCTF()[0]);
    }

    /**
     * Dotz by Dotz card: the card number the integration gives is read typed and identifies the customer instead of
     * the CPF (no CPF is asked); its accrual earns the points its redemption ("2C") spends, and its balance query
     * shows what is left.
     */
    @Test
    public void resgateDotzPorCartao() throws Exception {
        inicia();
        // identification by Dotz card, the promotion code and the item count
        responde("2", "1", "1");
        // The card number travels in the input, so the queued answers carry no CPF.
        assertEquals(0, core.efetuarTransacao(terminal(),
                cartaoDotz(OperationEnum.OP_DOTZ_ACUMULO, "12.00", "6362970000000001")).getCodigoRetorno());
        // identification by Dotz card, the second voucher offered (VALE R$ 10,00 - DZ 10)
        responde("2", "2");
        SaidaCTFClient resgate = core.efetuarTransacao(terminal(),
                cartaoDotz(OperationEnum.OP_DOTZ_RESGATE, "15.00", "6362970000000001"));
        assertEquals(0, resgate.getCodigoRetorno());
        assertTrue(resgate.getNsuCTF() > 0);
        responde("2");
        // Same arithmetic as by CPF: 12.00 accrued, 10 redeemed, 2.00 left on the card number.
        assertEquals("SALDO DZ 2.00", core.efetuarTransacao(terminal(),
                cartaoDotz(OperationEnum.OP_DOTZ_CONSULTA_SALDO, null, "6362970000000001")).getMensagemCTF()[0]);
    }

    /**
     * A Dotz card swiped on the pinpad (no card number from the integration): its accrual is approved and credited
     * to that card, whose balance the same number then shows.
     */
    @Test
    public void dotzCartaoPassadoNoPinpad() throws Exception {
        inicia();
        // Cleared so the CKE check sees only this accrual's pinpad commands.
        pinpad.comandosRecebidos().clear();
        AbecsPinpad.Cartao cartao = new AbecsPinpad.Cartao();
        // A card number no other test here uses, so its balance can only come from this accrual.
        cartao.pan = "6362970000000027";
        pinpad.insereCartao(cartao);
        // identification by Dotz card, the promotion code and the item count
        responde("2", "1", "1");
        // entrada sets no card number, and the CKE assertion shows the engine went to the pinpad
        // for it.
        assertEquals(0, core.efetuarTransacao(terminal(),
                entrada(OperationEnum.OP_DOTZ_ACUMULO.getKey(), "7.00")).getCodigoRetorno());
        assertTrue(pinpad.comandosRecebidos().contains("CKE"));
        responde("2");
        // The query passes the swiped number on the input and finds 7.00, the whole accrual.
        assertEquals("SALDO DZ 7.00", core.efetuarTransacao(terminal(),
                cartaoDotz(OperationEnum.OP_DOTZ_CONSULTA_SALDO, null, cartao.pan)).getMensagemCTF()[0]);
    }

    /**
     * BR Premmia redemption: the products come from the server ("GZ"), the points prize is chosen on the menus, then
     * the CPF; the redemption ("GY", final) takes the prize's points off what the cash payments ("GW") earned, so the
     * same prize again is declined.
     */
    @Test
    public void resgatePremmia() throws Exception {
        inicia();
        responde("11144477735");
        // This CPF appears only in this test, so its points come from this 12.00 payment alone.
        assertEquals(0, core.efetuarTransacao(terminal(),
                entrada(OperationEnum.OP_PAGAMENTO_DINHEIRO_BR_PREMMIA.getKey(), "12.00")).getCodigoRetorno());
        // "PREMIO EM PONTOS", its first product (LAVAGEM SIMPLES, 10 points), the CPF
        responde("1", "1", "11144477735");
        SaidaCTFClient resgate = core.efetuarTransacao(terminal(),
                entrada(OperationEnum.OP_RESGATE_BR_PREMMIA.getKey(), null));
        assertEquals(0, resgate.getCodigoRetorno());
        assertTrue(resgate.getNsuCTF() > 0);
        // The same answers again: what the first prize left no longer covers a second 10-point
        // prize, so the decline shows the points were taken.
        responde("1", "1", "11144477735");
        SaidaCTFClient negado = core.efetuarTransacao(terminal(),
                entrada(OperationEnum.OP_RESGATE_BR_PREMMIA.getKey(), null));
        assertEquals("SALDO INSUFICIENTE", negado.getMensagemCTF()[0]);
    }

    /**
     * BR Premmia prizes in value: the fuel voucher takes the amount the integration gives, the Siga Bem prize its own
     * value in points; each redemption ("GY") takes its amount off the CPF's points, so a Siga Bem prize the points
     * left no longer cover is declined.
     */
    @Test
    public void resgatePremmiaValeCombustivelESigaBem() throws Exception {
        inicia();
        responde("39053344705");
        // 30.00 in cash is the only source of points for this CPF.
        assertEquals(0, core.efetuarTransacao(terminal(),
                entrada(OperationEnum.OP_PAGAMENTO_DINHEIRO_BR_PREMMIA.getKey(), "30.00")).getCodigoRetorno());
        // "PREMIO EM DINHEIRO", its first product (VALE COMBUSTIVEL), the CPF
        responde("2", "1", "39053344705");
        SaidaCTFClient vale = core.efetuarTransacao(terminal(),
                entrada(OperationEnum.OP_RESGATE_BR_PREMMIA.getKey(), "8.00"));
        assertEquals(0, vale.getCodigoRetorno());
        assertEquals(new BigDecimal("8.00"), vale.getValorTransacao());
        // "PREMIO EM DINHEIRO", SIGA BEM (20 points), the CPF
        responde("2", "2", "39053344705");
        SaidaCTFClient sigaBem = core.efetuarTransacao(terminal(),
                entrada(OperationEnum.OP_RESGATE_BR_PREMMIA.getKey(), null));
        assertEquals(0, sigaBem.getCodigoRetorno());
        // Consecutive NSUs show that nothing between the two redemptions consumed one.
        assertEquals(vale.getNsuCTF() + 1, sigaBem.getNsuCTF());
        responde("2", "2", "39053344705");
        // The same prize again is declined with SALDO INSUFICIENTE once the two earlier
        // redemptions have drawn on the points.
        assertEquals("SALDO INSUFICIENTE", core.efetuarTransacao(terminal(),
                entrada(OperationEnum.OP_RESGATE_BR_PREMMIA.getKey(), null)).getMensagemCTF()[0]);
    }

    /** Answers the identification menu (CPF), the CPF, the promotion code and the item count. */
    static SaidaCTFClient dotz(OperationEnum op, String valor) {
        // The answers must be queued before the transaction starts, since the screen thread takes
        // them as the prompts arrive.
        responde("1", "12345678909", "1", "1");
        return core.efetuarTransacao(terminal(), entrada(op.getKey(), valor));
    }

    /** A Dotz operation with the card number given by the integration. */
    static EntradaCTFClient cartaoDotz(OperationEnum op, String valor, String numeroCartao) {
        // Adds the card number to an ordinary entrada so the engine takes it from the input
        // instead of asking for it.
        EntradaCTFClient e = entrada(op.getKey(), valor);
        e.setNumeroCartao(numeroCartao);
        return e;
    }
}
