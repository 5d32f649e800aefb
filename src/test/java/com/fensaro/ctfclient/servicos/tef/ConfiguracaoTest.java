/*
 * Runs the terminal configuration menu and the manual statistics operation through the TEF harness
 * under Robolectric. Menu choices are queued with responde before each call, and every call must
 * return code 0.
 */
package com.fensaro.ctfclient.servicos.tef;

import static org.junit.Assert.assertEquals;

import br.com.minonia.model.constants.OperationEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfiguracaoTest extends TefTestBase {

    /** The terminal configuration menu runs the start of day ("2N") and leaves on "exit"; manual statistics ("2O") are sent. */
    @Test
    public void configuracaoTerminalEEstatistica() throws Exception {
        inicia();
        responde("1", "6");
        assertEquals(0, core.efetuarTransacao(terminal(), entrada(OperationEnum.OP_CONFIGURACAO_TERMINAL.getKey(), null)).getCodigoRetorno());
        assertEquals(0, core.efetuarTransacao(terminal(), entrada(OperationEnum.OP_ESTATISTICA_MANUAL.getKey(), null)).getCodigoRetorno());
    }

    /** An empty port on the CTF server screen is asked again instead of ending the configuration with an error. */
    @Test
    public void servidorCtfPortaVaziaPedidaDeNovo() throws Exception {
        inicia();
        // The answers walk through the CTF server screen with an empty port followed by 2000. The
        // run only reaches the final choice 6, the same exit choice the first test uses, if the
        // empty port is asked again.
        responde("3", "2", "127.0.0.1", "", "2000", "1", "4", "6");
        assertEquals(0, core.efetuarTransacao(terminal(), entrada(OperationEnum.OP_CONFIGURACAO_TERMINAL.getKey(), null)).getCodigoRetorno());
    }
}
