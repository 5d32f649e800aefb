/*
 * Covers typed credit and the raw bypass path. Sales and pre-authorizations go through
 * core.efetuarTransacao with answers queued by responde(), while bypass() builds an
 * EntradaIntertefBypass and calls IntertefBypass directly. Follow-up operations use
 * mesmaTransacao(), which carries only the operation code; the tests rely on the engine applying
 * it to the terminal's latest pending transaction. Amounts ending in 51 are declined, and approved
 * transactions take NSUs that grow by one.
 */
package com.fensaro.ctfclient.servicos.tef;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.servicos.EntradaCTFClient;
import com.fensaro.ctfclient.servicos.EntradaIntertefBypass;
import com.fensaro.ctfclient.servicos.IntertefBypass;
import com.fensaro.ctfclient.servicos.SaidaCTFClient;
import com.fensaro.ctfclient.servicos.SaidaIntertefBypass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class CreditoTest extends TefTestBase {

    /** A typed credit sale is approved pending, with NSU and receipts; "80" confirms it, "C1" undoes the next. */
    @Test
    public void creditoAprovadoConfirmadoEDesfeito() throws Exception {
        inicia();
        // venda() queues the card number, expiry and security code, then sends the operation with
        // the amount.
        SaidaCTFClient venda = venda(OperationEnum.OP_CRED_DIGITADO, "10.00");
        assertEquals(0, venda.getCodigoRetorno());
        assertTrue(venda.getNsuCTF() > 0);
        assertTrue(venda.getCupomCliente().contains(String.format("NSU: %06d", venda.getNsuCTF())));
        // BigDecimal equals also compares scale, so the amount must come back as 10.00, not 10.0.
        assertEquals(new java.math.BigDecimal("10.00"), venda.getValorTransacao());

        SaidaCTFClient confirma = core.efetuarTransacao(terminal(), mesmaTransacao(OperationEnum.OP_CONFIRMACAO));
        assertEquals(0, confirma.getCodigoRetorno());

        SaidaCTFClient outra = venda(OperationEnum.OP_CRED_DIGITADO, "20.00");
        assertEquals(0, outra.getCodigoRetorno());
        // Consecutive approvals on the same terminal take consecutive NSUs; for example 7 is
        // followed by 8.
        assertEquals(venda.getNsuCTF() + 1, outra.getNsuCTF());
        // The undo applies to the second sale, which is still pending; the first was already
        // confirmed.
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

    /**
     * The raw bypass request: the typed credit code ("24") goes to the server as given and comes back approved with
     * its NSU, the raw confirmation ("80") confirms it, and a declined one returns the authorizer's code.
     */
    @Test
    public void bypassAprovadoConfirmadoENegado() throws Exception {
        inicia();
        SaidaIntertefBypass venda = bypass("24", "10.00");
        assertEquals(0, venda.retorno());
        // The bypass returns the NSU as text, so it is parsed here to check that it is positive.
        assertTrue(Integer.parseInt(venda.nsu_ctf()) > 0);
        assertEquals(new java.math.BigDecimal("10.00"), venda.val_trans());
        assertEquals(0, bypass("80", null).retorno());
        SaidaIntertefBypass negada = bypass("24", "10.51");
        assertEquals(5, negada.retorno());
        assertEquals("51", negada.cod_resp());
    }

    /** A raw request without an operation code that the server approves comes back approved with its NSU. */
    @Test
    public void bypassSemOperacaoAprovado() throws Exception {
        inicia();
        SaidaIntertefBypass venda = bypass(null, "10.00");
        assertEquals(0, venda.retorno());
        assertTrue(Integer.parseInt(venda.nsu_ctf()) > 0);
        assertEquals(0, bypass("80", null).retorno());
    }

    /**
     * Each call sends transaction number 1, a time_out of 30 and the current time. The amount is
     * set only when one is given, so the "80" confirmation goes without one.
     */
    private static SaidaIntertefBypass bypass(String operacao, String valor) throws Exception {
        EntradaIntertefBypass e = new EntradaIntertefBypass();
        e.operacao(operacao);
        e.num_estab(ESTAB);
        e.num_loja(LOJA);
        e.num_pdv(PDV);
        e.num_trans(1);
        e.time_out(30);
        e.data_cliente(new java.util.Date());
        if (valor != null) e.valor(new java.math.BigDecimal(valor));
        return IntertefBypass.getInstancia().intertefBypass(e);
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

    /**
     * With pending transactions checked before a new one, a sale left pending is confirmed on the next payment's
     * prompt ("80") and that PIX payment, left pending, is undone on the prompt of the one after ("C1"): each new
     * payment then sends its own request and is approved with its own NSU.
     */
    @Test
    public void pendenteConfirmadaOuDesfeitaAntesDaNova() throws Exception {
        inicia();
        ConfCTFClient conf = ControladorConfCTFClient.getInstance().getConfig();
        // This switch makes each new payment prompt about the pending one. The finally block turns
        // it off again because the configuration is a shared singleton.
        conf.setConfirmarDesfazimento(true);
        SaidaCTFClient pendente, pix;
        try {
            pendente = venda(OperationEnum.OP_CRED_DIGITADO, "10.00");
            // The single answer goes to the pending sale's prompt and confirms it, as the status
            // "C" checked below shows.
            responde("1");
            pix = core.efetuarTransacao(terminal(), entrada(OperationEnum.OP_PIX_PAYMENT.getKey(), "20.00"));
            assertEquals(0, pix.getCodigoRetorno());
            assertEquals(pendente.getNsuCTF() + 1, pix.getNsuCTF());
            // Two answers are queued this time; the status "D" checked below shows the pending PIX
            // payment was undone.
            responde("2", "1");
            SaidaCTFClient outro = core.efetuarTransacao(terminal(), entrada(OperationEnum.OP_PIX_PAYMENT.getKey(), "30.00"));
            assertEquals(0, outro.getCodigoRetorno());
            assertEquals(pix.getNsuCTF() + 1, outro.getNsuCTF());
            // Confirms the last PIX payment so no transaction is left pending.
            assertEquals(0, core.efetuarTransacao(terminal(), mesmaTransacao(OperationEnum.OP_CONFIRMACAO)).getCodigoRetorno());
        } finally {
            conf.setConfirmarDesfazimento(false);
        }
        // Statuses are read after the configuration is restored, through ConsultaTest.status with
        // each NSU.
        assertEquals("C", ConsultaTest.status(pendente.getNsuCTF()).getStatusTransacao());
        assertEquals("D", ConsultaTest.status(pix.getNsuCTF()).getStatusTransacao());
    }

    /**
     * Installment credit takes its plan's limits from the credit "1F": the merchant's plan (2 to 12) approves 3
     * installments; the administrator's (2 to 6) refuses 7 with the engine's own error.
     */
    @Test
    public void parceladoNosLimitesDoPlano() throws Exception {
        inicia();
        SaidaCTFClient lojista = parcelado(OperationEnum.OP_CRED_DIGITADO_PARC_SEM_JUROS, 3);
        assertEquals(0, lojista.getCodigoRetorno());
        assertTrue(lojista.getNsuCTF() > 0);
        assertEquals(3, lojista.getNumeroParcelas());
        assertEquals(0, core.efetuarTransacao(terminal(), mesmaTransacao(OperationEnum.OP_CONFIRMACAO)).getCodigoRetorno());
        SaidaCTFClient administradora = parcelado(OperationEnum.OP_CRED_DIGITADO_PARC_COM_JUROS, 7);
        assertEquals("5310", administradora.getCodigoErro());
        // No NSU is given, so the refusal came before any approval.
        assertEquals(0, administradora.getNsuCTF());
    }

    /**
     * Every installment sale is for 100.00 with typed card answers; only the installment count and
     * the plan's operation vary.
     */
    private static SaidaCTFClient parcelado(OperationEnum op, int parcelas) {
        responde("4111111111111111", "1230", "123");
        EntradaCTFClient e = entrada(op.getKey(), "100.00");
        e.setNumeroParcelas(parcelas);
        return core.efetuarTransacao(terminal(), e);
    }

    static SaidaCTFClient venda(OperationEnum op, String valor) {
        responde("4111111111111111", "1230", "123");
        SaidaCTFClient s = core.efetuarTransacao(terminal(), entrada(op.getKey(), valor));
        return s;
    }

    /**
     * No amount is set; the operation alone tells the engine what to do with the terminal's latest
     * transaction.
     */
    static EntradaCTFClient mesmaTransacao(OperationEnum op) {
        EntradaCTFClient e = entrada(op.getKey(), null);
        return e;
    }
}
