/*
 * Runs credit sales whose card comes from the pinpad stub in TefTestBase. Each test inserts a card
 * built by cartao(), sends a credit entry, and checks both the engine's result and the commands
 * the pinpad recorded. The command checks use containsAll, so their order and any extra commands
 * do not matter.
 */
package com.fensaro.ctfclient.servicos.tef;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.servicos.SaidaCTFClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.pinpad.AbecsPinpad;

/** Credit with the card read by the pinpad: chip with PIN, contactless and a pinpad error. */
@RunWith(RobolectricTestRunner.class)
public class CreditoCartaoTest extends TefTestBase {

    /**
     * Builds a card of the given type with one fixed EMV data string; CreditoPorPinpadTest reuses
     * it for its pinpads. Each call returns a new object, so no two tests share a card.
     */
    static AbecsPinpad.Cartao cartao(AbecsPinpad.TipoCartao tipo) {
        AbecsPinpad.Cartao cartao = new AbecsPinpad.Cartao();
        cartao.tipo = tipo;
        cartao.dadosEMV = "9F2608AABBCCDDEEFF00119F2701809F360200A1";
        return cartao;
    }

    /** A chip card goes online with the PIN (goOnChip), the host approves it, the card finishes (finishChip). */
    @Test
    public void chipComSenha() throws Exception {
        inicia();
        pinpad.insereCartao(cartao(AbecsPinpad.TipoCartao.CHIP));
        responde();
        SaidaCTFClient venda = core.efetuarTransacao(terminal(), entrada(OperationEnum.OP_CREDITO.getKey(), "25.00"));
        assertEquals(0, venda.getCodigoRetorno());
        assertTrue(venda.getNsuCTF() > 0);
        // The customer receipt carries the NSU padded to six digits; for example NSU 42 appears as
        // "NSU: 000042".
        assertTrue(venda.getCupomCliente().contains(String.format("NSU: %06d", venda.getNsuCTF())));
        assertTrue(pinpad.comandosRecebidos().containsAll(java.util.Arrays.asList("GCR", "GOC", "FNC", "RMC")));
        assertEquals(0, core.efetuarTransacao(terminal(), CreditoTest.mesmaTransacao(OperationEnum.OP_CONFIRMACAO)).getCodigoRetorno());
    }

    /** A contactless card is read and approved without being inserted or removed. */
    @Test
    public void contactless() throws Exception {
        inicia();
        // Clears the recorded commands so the RMC check below sees only this sale's commands.
        pinpad.comandosRecebidos().clear();
        pinpad.insereCartao(cartao(AbecsPinpad.TipoCartao.CONTACTLESS));
        responde();
        SaidaCTFClient venda = core.efetuarTransacao(terminal(), entrada(OperationEnum.OP_CREDITO.getKey(), "8.00"));
        assertEquals(0, venda.getCodigoRetorno());
        assertTrue(venda.getNsuCTF() > 0);
        assertTrue(pinpad.comandosRecebidos().containsAll(java.util.Arrays.asList("GCR", "GOC", "FNC")));
        // A contactless card is never inserted, so no removal command is expected.
        assertTrue(!pinpad.comandosRecebidos().contains("RMC"));
        assertEquals(0, core.efetuarTransacao(terminal(), CreditoTest.mesmaTransacao(OperationEnum.OP_CONFIRMACAO)).getCodigoRetorno());
    }

    /** The PIN entry times out on the pinpad (return 12): the sale ends with the engine's error, nothing approved. */
    @Test
    public void senhaExpiraNoPinpad() throws Exception {
        inicia();
        pinpad.insereCartao(cartao(AbecsPinpad.TipoCartao.CHIP));
        // Only the next GOC fails with return 12; the GCR before it still succeeds.
        pinpad.respondeProximoComandoComErro("GOC", 12);
        responde();
        SaidaCTFClient venda = core.efetuarTransacao(terminal(), entrada(OperationEnum.OP_CREDITO.getKey(), "25.00"));
        assertEquals(20, venda.getCodigoRetorno());
        assertEquals("5329", venda.getCodigoErro());
        assertEquals("ERRO NA CAPTURA DO CHIP", venda.getMensagemCTF()[0]);
        // No NSU was assigned, since the sale never reached approval.
        assertEquals(0, venda.getNsuCTF());
    }
}
