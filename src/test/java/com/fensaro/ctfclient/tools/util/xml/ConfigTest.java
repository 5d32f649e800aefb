/*
 * Tests Config, the XML configuration reader, on files in a temporary folder. Nested ParameterSet
 * elements are reached by name, and a blank config built in memory is saved and read back. A wrong
 * root, malformed XML and a missing file each raise their own exception. The escreve helper
 * creates each file from a string, so every test works only on files it made.
 */
package com.fensaro.ctfclient.tools.util.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * XML configuration files as ControladorConfCreditoDigital reads them (configuration_file root,
 * nested ParameterSet / Parameter elements).
 */
public class ConfigTest {

    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();

    @Test
    public void leParametrosAninhados() throws Exception {
        File arquivo = escreve("credito.xml", "<configuration_file>"
                + "<ParameterSet name=\"configCreditoDigital\"><ParameterSet name=\"operadoras\">"
                + "<ParameterSet name=\"operadora\"><Parameter name=\"codigo\">1</Parameter><Parameter name=\"nome\">OPERADORA A</Parameter></ParameterSet>"
                + "<ParameterSet name=\"operadora\"><Parameter name=\"codigo\">2</Parameter><Parameter name=\"nome\">OPERADORA B</Parameter></ParameterSet>"
                + "</ParameterSet></ParameterSet></configuration_file>");

        Config config = Config.getConfig(arquivo.getPath());

        // getParameterSet returns one set by name and getParameterSets all sets sharing that name
        // in document order, so index 1 is the second operadora.
        List<ParameterSet> operadoras = config.getParameterSet("configCreditoDigital").getParameterSet("operadoras").getParameterSets("operadora");
        assertEquals(2, operadoras.size());
        assertEquals("2", operadoras.get(1).getParameter("codigo").getContent());
        assertEquals("OPERADORA B", operadoras.get(1).getParameter("nome").getContent());
        try {
            // Asking for a parameter the set lacks throws NoSuchParameterException instead of
            // returning null.
            operadoras.get(0).getParameter("digito");
            fail("parametro inexistente");
        } catch (NoSuchParameterException esperado) {
        }
    }

    @Test
    public void gravaEReleEmBranco() throws Exception {
        String nome = new File(pasta.getRoot(), "novo.xml").getPath();
        // getBlankConfig starts an empty configuration bound to this path, which save later
        // writes.
        Config config = Config.getBlankConfig(nome);
        ParameterSet set = new ParameterSet("grupo");
        Parameter parametro = new Parameter("chave");
        parametro.setContent("valor");
        set.attachParameter(parametro);
        config.attachParameterSet(set);
        config.save();

        // The ./ segment names the same file with a different path string from the one the config
        // was created with.
        Config relida = Config.getConfig(pasta.getRoot().getPath() + "/./novo.xml");
        assertEquals("valor", relida.getParameterSet("grupo").getParameter("chave").getContent());
    }

    @Test
    public void arquivosInvalidos() throws Exception {
        try {
            // Well-formed XML whose root is not configuration_file fails with
            // StructureConfigException.
            Config.getConfig(escreve("raiz.xml", "<outra_raiz/>").getPath());
            fail("raiz invalida aceita");
        } catch (StructureConfigException esperado) {
        }
        try {
            // An unclosed root element is a parse failure, reported as ParseConfigException.
            Config.getConfig(escreve("quebrado.xml", "<configuration_file>").getPath());
            fail("xml quebrado aceito");
        } catch (ParseConfigException esperado) {
        }
        try {
            // A path with no file gives FileNotFoundException, not one of the config exceptions.
            Config.getConfig(new File(pasta.getRoot(), "ausente.xml").getPath());
            fail("arquivo ausente aceito");
        } catch (FileNotFoundException esperado) {
        }
    }

    private File escreve(String nome, String conteudo) throws Exception {
        // TemporaryFolder.newFile fails if the name already exists, so each call within a test
        // needs a distinct name.
        File arquivo = pasta.newFile(nome);
        try (FileWriter w = new FileWriter(arquivo)) {
            w.write(conteudo);
        }
        return arquivo;
    }
}
