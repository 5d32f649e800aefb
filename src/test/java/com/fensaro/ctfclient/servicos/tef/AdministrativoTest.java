/*
 * Runs administrative operations end to end through the TEF test harness under Robolectric. Each
 * test calls inicia, queues screen answers with responde, and runs OperationEnum keys through
 * efetuarTransacao, expecting code 0. The first test also makes and confirms a typed credit sale
 * through the CreditoTest helpers so that the reprint has a receipt. The second test checks the
 * pinpad commands of a repeated table load.
 */
package com.fensaro.ctfclient.servicos.tef;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.servicos.SaidaCTFClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AdministrativoTest extends TefTestBase {

    /** Start of day ("2N") and communication test ("5N") reach the server; reprint finds the last receipt. */
    @Test
    public void inicioDiaTesteComunicacaoEReimpressao() throws Exception {
        inicia();
        // responde is given no values: these operations get no typed answers.
        responde();
        assertEquals(0, core.efetuarTransacao(terminal(), entrada(OperationEnum.OP_INICIO_DIA.getKey(), null)).getCodigoRetorno());
        assertEquals(0, core.efetuarTransacao(terminal(), entrada(OperationEnum.OP_TESTE_COMUNICACAO_5N.getKey(), null)).getCodigoRetorno());

        SaidaCTFClient venda = CreditoTest.venda(OperationEnum.OP_CRED_DIGITADO, "30.00");
        assertEquals(0, venda.getCodigoRetorno());
        assertEquals(0, core.efetuarTransacao(terminal(), CreditoTest.mesmaTransacao(OperationEnum.OP_CONFIRMACAO)).getCodigoRetorno());
        SaidaCTFClient reimpressao = core.efetuarTransacao(terminal(),
                entrada(OperationEnum.OP_REIMPRESSAO_ULTIMO_COMPROVANTE.getKey(), null));
        assertEquals(0, reimpressao.getCodigoRetorno());
        // The receipt lies under a folder named by establishment plus store, then a dot and the
        // PDV, e.g. 12345, 0001 and 001 give 123450001.001/CUPOMCTF.301.
        assertTrue(new File(home, ESTAB + LOJA + "." + PDV + "/CUPOMCTF.301").exists());
    }

    /**
     * The forced table load ("2M") asks the server for the tables and loads them into the pinpad again, even with the
     * day's tables loaded.
     */
    @Test
    public void cargaTabelasForcada() throws Exception {
        inicia();
        responde();
        assertEquals(0, core.efetuarTransacao(terminal(), entrada(OperationEnum.OP_CARGA_TABELA.getKey(), null)).getCodigoRetorno());
        // Clearing the recorded commands means the check below sees only the second load, which
        // shows the load was sent again after the first one had already loaded the tables.
        pinpad.comandosRecebidos().clear();
        assertEquals(0, core.efetuarTransacao(terminal(), entrada(OperationEnum.OP_CARGA_TABELA.getKey(), null)).getCodigoRetorno());
        assertTrue(pinpad.comandosRecebidos().containsAll(java.util.Arrays.asList("TLI", "TLR", "TLE")));
    }
}
