/*
 * Tests ConfCTFClientAutenticacaoHandler's save-and-read round trip under a ctfclient.home system
 * property that points at a temporary folder. It also tests ConfigCTFClientSAXHandler's rewrite of
 * Parameter elements into elements named after each parameter.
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
        // Reading an empty home leaves the configuration without an establishment.
        handler.reader();
        assertNull(handler.getConfCTFClient().getEstabelecimento());

        ConfCTFClient conf = new ConfCTFClient();
        conf.setEstabelecimento("12345");
        conf.setLoja("0001");
        conf.setTerminal("001");
        conf.setComunicacaoCTF(new String[] { "https://ctf.example" });
        // Saves to the home folder; a separate handler then reads it, as a later start would.
        handler.save(conf, true);

        ConfCTFClientAutenticacaoHandler proximo = new ConfCTFClientAutenticacaoHandler();
        proximo.reader();
        assertEquals("12345", proximo.getConfCTFClient().getEstabelecimento());
        assertEquals("0001", proximo.getConfCTFClient().getLoja());
        assertEquals("https://ctf.example", proximo.getConfCTFClient().getComunicacaoCTF()[0]);
        // The working directory is the home path with a trailing separator.
        assertEquals(pasta.getRoot().getPath() + java.io.File.separator, proximo.getDiretorioTrabalho());
    }

    @Test
    public void configCTFClientIsRewrittenWithEveryParameterValue() throws Exception {
        java.io.File xml = pasta.newFile("configCTFClient.xml");
        // Two Parameter elements, the second holding an escaped ampersand.
        java.nio.file.Files.write(xml.toPath(), ("<configuration_file><Parameter name=\"loja\">0001</Parameter>\n"
                + "<Parameter name=\"url\">https://ctf.example/?a=1&amp;b=2</Parameter>\n</configuration_file>").getBytes("UTF-8"));
        String n = System.lineSeparator();
        // Each parameter becomes an element named after it, indented four spaces, with its value
        // on its own line, and &amp; comes out as a bare &.
        assertEquals("<configuration_file>" + n + "    <loja>" + n + "0001</loja>" + n
                + "    <url>" + n + "https://ctf.example/?a=1&b=2</url>" + n + "</configuration_file>" + n,
                ConfigCTFClientSAXHandler.parseAndOutputNewXML(xml.getPath()));
    }
}
