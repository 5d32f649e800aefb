/*
 * Exercises the query operations through the TEF harness. These are the transaction status by NSU,
 * a card query whose identifier a later sale reuses, and the multi-EC merchants query with and
 * without multi-EC configured. They also include multi-EC sales by merchant identifier and two
 * balance queries. The multi-EC tests register merchants on ServidorCTF under a group code and
 * switch the shared configuration to multi-EC with that group. Their finally blocks switch it back
 * and clear ControladorMultiEC, because both outlive a test.
 */
package com.fensaro.ctfclient.servicos.tef;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorMultiEC;
import com.fensaro.ctfclient.servicos.EntradaCTFClient;
import com.fensaro.ctfclient.servicos.EstabelecimentoMultiECResposta;
import com.fensaro.ctfclient.servicos.SaidaCTFClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import stubs.apiwebctf.ServidorCTF;

import stubs.pinpad.AbecsPinpad;

@RunWith(RobolectricTestRunner.class)
public class ConsultaTest extends TefTestBase {

    /** The status query ("ST") finds the confirmed sale by its NSU and tells its situation; an unknown NSU is declined. */
    @Test
    public void statusDaTransacao() throws Exception {
        inicia();
        SaidaCTFClient venda = CreditoTest.venda(OperationEnum.OP_CRED_DIGITADO, "10.00");
        assertEquals(0, core.efetuarTransacao(terminal(), CreditoTest.mesmaTransacao(OperationEnum.OP_CONFIRMACAO)).getCodigoRetorno());

        SaidaCTFClient status = status(venda.getNsuCTF());
        assertEquals(0, status.getCodigoRetorno());
        assertEquals("C", status.getStatusTransacao());
        assertEquals(new BigDecimal("10.00"), status.getValorTransacao());

        // NSU 999 matches no sale made here, so the server answers with code 5.
        SaidaCTFClient desconhecida = status(999);
        assertEquals(5, desconhecida.getCodigoRetorno());
        assertEquals("TRANSACAO NAO ENCONTRADA", desconhecida.getMensagemCTF()[0]);
    }

    /**
     * A card query (efetuarConsulta) hands back the identifier of its context, and the sale made under it is
     * approved; the multi-EC merchants query on a terminal without multi-EC gets the engine's refusal.
     */
    @Test
    public void consultaCartaoEEstabelecimentosMultiEC() throws Exception {
        inicia();
        responde("4111111111111111", "1230", "123");
        EntradaCTFClient consulta = entrada(OperationEnum.OP_CONSULTA_CARTAO.getKey(), null);
        consulta.setCodigoTransancao("24");
        SaidaCTFClient cartao = core.efetuarConsulta(terminal(), consulta);
        assertEquals(0, cartao.getCodigoRetorno());
        // A non-zero identifier shows that the query kept a context for the sale below to use.
        assertNotEquals(0, cartao.getIdentConsulta());

        responde("4111111111111111", "1230", "123");
        // The card answers are queued again for the sale, which runs under the query's identifier.
        SaidaCTFClient venda = core.efetuarTransacao(terminal(), entrada(OperationEnum.OP_CRED_DIGITADO.getKey(), "15.00"),
                cartao.getIdentConsulta());
        assertEquals(0, venda.getCodigoRetorno());
        assertEquals(new BigDecimal("15.00"), venda.getValorTransacao());
        assertEquals(0, core.efetuarTransacao(terminal(), CreditoTest.mesmaTransacao(OperationEnum.OP_CONFIRMACAO)).getCodigoRetorno());

        SaidaCTFClient multiEC = core.efetuarTransacao(terminal(),
                entrada(OperationEnum.OP_CONSULTA_ESTABELECIMENTOS_MULTI_EC.getKey(), null));
        assertEquals(20, multiEC.getCodigoRetorno());
        assertEquals("5306", multiEC.getCodigoErro());
    }

    /**
     * On a terminal configured for multi-EC (group 7) the merchants query ("GG") brings the group's three merchants
     * over two pages, kept for choosing the merchant of a later transaction.
     */
    @Test
    public void estabelecimentosMultiEC() throws Exception {
        inicia();
        // Three merchants are registered in group 7, more than fit on one page of the answer.
        ServidorCTF.cadastraEstabelecimentoMultiEC(7, "11111", "0001", "LOJA CENTRO", "00000000000001");
        ServidorCTF.cadastraEstabelecimentoMultiEC(7, "22222", "0002", "LOJA NORTE", "00000000000002");
        ServidorCTF.cadastraEstabelecimentoMultiEC(7, "33333", "0003", "LOJA SUL", "00000000000003");
        ConfCTFClient conf = ControladorConfCTFClient.getInstance().getConfig();
        // Turning multi-EC on in the shared configuration affects every later transaction, hence
        // the finally block.
        conf.setMultiEC(true);
        conf.setCodigoGrupoMultiEC(7);
        try {
            responde();
            SaidaCTFClient saida = core.efetuarTransacao(terminal(),
                    entrada(OperationEnum.OP_CONSULTA_ESTABELECIMENTOS_MULTI_EC.getKey(), null));
            assertEquals(0, saida.getCodigoRetorno());
            List<EstabelecimentoMultiECResposta> lista = saida.getRespostaConsultaEstabelecimentosMultiEC()
                    .getListEstabelecimentosComerciais();
            assertEquals(3, lista.size());
            // The third entry matches the third merchant registered, so the list keeps
            // registration order across the page break.
            assertEquals("33333", lista.get(2).getEstabelecimento());
            assertEquals("LOJA SUL", lista.get(2).getDescricao());
            assertEquals("00000000000003", lista.get(2).getIdentificadorEstabelecimento());
        } finally {
            conf.setMultiEC(false);
            // Clearing ControladorMultiEC drops the kept merchant list, so a later test does not
            // find these merchants.
            ControladorMultiEC.clean();
        }
    }

    /**
     * On the multi-EC terminal (group 8, its merchants queried first) a sale names its merchant by identifier: the
     * engine takes that merchant's terminal, runs its start of day, and the sale goes to the server as that
     * merchant's (its receipt), approved and then confirmed under the same identifier.
     */
    @Test
    public void vendaMultiECPorIdentificador() throws Exception {
        inicia();
        ServidorCTF.cadastraEstabelecimentoMultiEC(8, "44444", "0004", "LOJA LESTE", "00000000000004");
        ServidorCTF.cadastraEstabelecimentoMultiEC(8, "55555", "0005", "LOJA OESTE", "00000000000005");
        ConfCTFClient conf = ControladorConfCTFClient.getInstance().getConfig();
        conf.setMultiEC(true);
        conf.setCodigoGrupoMultiEC(8);
        try {
            responde();
            // The merchants query runs first, so the engine holds the list that the sale's
            // identifier is looked up in.
            assertEquals(0, core.efetuarTransacao(terminal(),
                    entrada(OperationEnum.OP_CONSULTA_ESTABELECIMENTOS_MULTI_EC.getKey(), null)).getCodigoRetorno());
            responde("4111111111111111", "1230", "123");
            EntradaCTFClient entrada = entrada(OperationEnum.OP_CRED_DIGITADO.getKey(), "25.00");
            // This identifier was registered for merchant 55555 with store 0005, the second
            // merchant of group 8.
            entrada.setIdentificadorMultiEC("00000000000005");
            SaidaCTFClient venda = core.efetuarTransacao(terminal(), entrada);
            assertEquals(0, venda.getCodigoRetorno());
            assertEquals("55555", venda.getEstabelecimento());
            // The customer receipt names that merchant's establishment and store.
            assertTrue(venda.getCupomCliente().contains("EC: 55555 LOJA: 0005"));
            EntradaCTFClient confirmacao = CreditoTest.mesmaTransacao(OperationEnum.OP_CONFIRMACAO);
            confirmacao.setIdentificadorMultiEC("00000000000005");
            assertEquals(0, core.efetuarTransacao(terminal(), confirmacao).getCodigoRetorno());
        } finally {
            conf.setMultiEC(false);
            ControladorMultiEC.clean();
        }
    }

    /**
     * A multi-EC sale naming a merchant identifier before the group's merchants were queried (group 9, so the engine
     * holds no list to find it in) ends in the engine's "identifier not found" error (5402) and makes no sale.
     */
    @Test
    public void vendaMultiECIdentificadorDesconhecido() throws Exception {
        inicia();
        ConfCTFClient conf = ControladorConfCTFClient.getInstance().getConfig();
        conf.setMultiEC(true);
        // Group 9 has no registered merchants and no query is run, so no list holds the identifier
        // the sale names.
        conf.setCodigoGrupoMultiEC(9);
        try {
            responde();
            EntradaCTFClient entrada = entrada(OperationEnum.OP_CRED_DIGITADO.getKey(), "30.00");
            entrada.setIdentificadorMultiEC("00000000000099");
            SaidaCTFClient venda = core.efetuarTransacao(terminal(), entrada);
            assertEquals(20, venda.getCodigoRetorno());
            assertEquals("5402", venda.getCodigoErro());
            // NSU 0 shows that no sale was made.
            assertEquals(0, venda.getNsuCTF());
        } finally {
            conf.setMultiEC(false);
            ControladorMultiEC.clean();
        }
    }

    /** The balance query of the "auto" family ("7I", amount and card typed) answers without making a sale. */
    @Test
    public void consultaSaldo() throws Exception {
        inicia();
        // The answers are queued in screen order: the amount, then the card number, expiry and
        // security code.
        responde("1000", "4111111111111111", "1230", "123");
        SaidaCTFClient saldo = core.efetuarTransacao(terminal(), entrada(OperationEnum.OP_AUTO_CONSULTA_SALDO.getKey(), null));
        assertEquals(0, saldo.getCodigoRetorno());
        assertEquals(0, saldo.getNsuCTF());
    }

    /** The debit withdrawal balance query ("30"): card swiped and PIN typed on the pinpad, answered without a sale. */
    @Test
    public void consultaSaldoSaque() throws Exception {
        inicia();
        // The commands are cleared so that GPN can only come from this query, and a card is
        // inserted in the stub pinpad before the call.
        pinpad.comandosRecebidos().clear();
        pinpad.insereCartao(new AbecsPinpad.Cartao());
        responde();
        SaidaCTFClient saldo = core.efetuarTransacao(terminal(), entrada(OperationEnum.OP_CONSULTA_SAQUE_DEBITO.getKey(), null));
        assertEquals(0, saldo.getCodigoRetorno());
        assertEquals(0, saldo.getNsuCTF());
        // GPN among the received commands shows that the PIN was asked for on the pinpad.
        assertTrue(pinpad.comandosRecebidos().contains("GPN"));
    }

    /** Answers the original date, the NSU and the typed card (number, expiry). */
    static SaidaCTFClient status(int nsu) {
        // Uses the same answer order as cancela but without the security code; the amount 10.00
        // matches the sale in statusDaTransacao.
        responde(new SimpleDateFormat("ddMMyy").format(new Date()), String.format("%06d", nsu), "4111111111111111", "1230");
        return core.efetuarTransacao(terminal(), entrada(OperationEnum.OP_CONSULTA_STATUS_TRANSACAO.getKey(), "10.00"));
    }
}
