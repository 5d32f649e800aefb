/*
 * Checks that a terminal configuration saved through ConfCTFClientAutenticacaoHandler is read back
 * by a fresh handler. The ctfclient.home system property points both handlers at a temporary
 * folder. The first handler reads nothing and then saves a configuration, and the second handler's
 * reader sees the saved fields and reports that folder as its working directory. The property is
 * cleared after each test so that later tests do not inherit the folder.
 */
package com.fensaro.ctfclient.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The terminal registration saves the configuration that the next start reads.
 */
public class ConfCTFClientAutenticacaoHandlerTest {

    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();

    @After
    public void limpa() {
        System.clearProperty("ctfclient.home");
    }

    @Test
    public void savedConfigurationIsReadOnTheNextStart() throws Exception {
        System.setProperty("ctfclient.home", pasta.getRoot().getPath());
        ConfCTFClientAutenticacaoHandler handler = new ConfCTFClientAutenticacaoHandler();
        handler.reader();
        // The temporary folder is new and empty, so the first read yields a configuration with no
        // establishment.
        assertNull(handler.getConfCTFClient().getEstabelecimento());

        ConfCTFClient conf = new ConfCTFClient();
        conf.setEstabelecimento("12345");
        conf.setLoja("0001");
        conf.setTerminal("001");
        conf.setComunicacaoCTF(new String[] { "https://ctf.example" });
        handler.save(conf, true);

        ConfCTFClientAutenticacaoHandler proximo = new ConfCTFClientAutenticacaoHandler();
        proximo.reader();
        assertEquals("12345", proximo.getConfCTFClient().getEstabelecimento());
        assertEquals("0001", proximo.getConfCTFClient().getLoja());
        assertEquals("https://ctf.example", proximo.getConfCTFClient().getComunicacaoCTF()[0]);
        // The working directory is the home path with a separator appended, e.g. /tmp/junit1
        // becomes /tmp/junit1/ on Unix.
        assertEquals(pasta.getRoot().getPath() + java.io.File.separator, proximo.getDiretorioTrabalho());
    }
}
