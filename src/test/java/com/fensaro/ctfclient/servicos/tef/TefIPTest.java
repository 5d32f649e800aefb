/*
 * The TEF IP administrative menu (OP_TEF_IP_MENU_ADM) is driven by queued menu choices. One test
 * makes and confirms a typed credit sale through CreditoTest, then reprints its receipt. The other
 * runs a balance query on a swiped card.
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

@RunWith(RobolectricTestRunner.class)
public class TefIPTest extends TefTestBase {

    /** The TEF IP administrative menu: "reprint", then "last receipt", hands back the confirmed sale's receipt. */
    @Test
    public void menuAdministrativoReimprimeUltimoComprovante() throws Exception {
        inicia();
        SaidaCTFClient venda = CreditoTest.venda(OperationEnum.OP_CRED_DIGITADO, "30.00");
        assertEquals(0, core.efetuarTransacao(terminal(), CreditoTest.mesmaTransacao(OperationEnum.OP_CONFIRMACAO)).getCodigoRetorno());

        // Menu item 6, then item 1 of the submenu.
        responde("6", "1");
        SaidaCTFClient reimpressao = core.efetuarTransacao(terminal(), entrada(OperationEnum.OP_TEF_IP_MENU_ADM.getKey(), null));
        assertEquals(0, reimpressao.getCodigoRetorno());
        // The reprint carries the confirmed sale's NSU in the six-digit receipt form.
        assertTrue(reimpressao.getCupomCliente().contains(String.format("NSU: %06d", venda.getNsuCTF())));
    }

    /** The menu's balance query (item 7) runs the credit withdrawal balance query ("3H") on the swiped card and its PIN. */
    @Test
    public void menuAdministrativoConsultaSaldo() throws Exception {
        inicia();
        pinpad.comandosRecebidos().clear();
        pinpad.insereCartao(new AbecsPinpad.Cartao());
        responde("7");
        SaidaCTFClient saldo = core.efetuarTransacao(terminal(), entrada(OperationEnum.OP_TEF_IP_MENU_ADM.getKey(), null));
        assertEquals(0, saldo.getCodigoRetorno());
        // The balance query reports NSU 0: it creates no numbered transaction.
        assertEquals(0, saldo.getNsuCTF());
        assertTrue(pinpad.comandosRecebidos().contains("GPN"));
    }
}
