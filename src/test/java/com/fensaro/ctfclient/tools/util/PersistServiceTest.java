/*
 * Exercises PersistService, a singleton whose base folder and a folder-naming number are set
 * statically with setPathApp before getInstance. It saves maps by name under a folder per
 * terminal. One test round-trips a map through save, exists, load, loadAll and remove. The other
 * shows the folder naming under 2 and that a file holding no serialized object is rejected and
 * deleted.
 */
package com.fensaro.ctfclient.tools.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fensaro.ctfclient.excecoes.ExcecaoApiAc;
import com.fensaro.ctfclient.servicos.IdentTerminal;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Pending-transaction files kept per terminal under the app folder, as the Mic* operations save and
 * load them.
 */
public class PersistServiceTest {

    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();

    /**
     * The three fields make up the terminal folder name, 012345.7 under setting 1.
     */
    private final IdentTerminal terminal = new IdentTerminal("01234", "5", "7");

    @Test
    public void gravaCarregaERemove() throws Exception {
        PersistService.setPathApp(pasta.getRoot().getPath() + "/", 1);
        PersistService persist = PersistService.getInstance();
        HashMap<String, String> pendente = new HashMap<>();
        pendente.put("nsu", "000123");

        persist.save("pendente", pendente, terminal);

        // With 1 the folder joins 01234, 5 and 7 as 012345.7, and each saved name becomes
        // dat/<name>.dat inside it.
        assertTrue(new File(pasta.getRoot(), "012345.7/dat/pendente.dat").exists());
        assertTrue(persist.exists("pendente", terminal));
        assertEquals(pendente, persist.load("pendente", terminal));
        // loadAll returns one entry per saved file of the terminal, here just pendente.
        assertEquals(1, persist.loadAll(terminal).size());

        persist.remove("pendente", terminal);
        assertFalse(persist.exists("pendente", terminal));
    }

    @Test
    public void pastaSemPrimeiroDigitoEArquivoCorrompido() throws Exception {
        PersistService.setPathApp(pasta.getRoot().getPath() + "/", 2);
        PersistService persist = PersistService.getInstance();
        // With 2 the folder name loses its first character: 12345.7 instead of 012345.7.
        File arquivo = new File(pasta.getRoot(), "12345.7/dat/cmos.dat");
        arquivo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(arquivo)) {
            out.write("nao serializado".getBytes());
        }

        try {
            persist.load("cmos", terminal);
            fail("arquivo corrompido carregado");
        } catch (ExcecaoApiAc e) {
            // The unreadable file is reported as ExcecaoApiAc with code PS02.
            assertEquals("PS02", e.getCodigo());
        }
        // The failed load also deletes the corrupt file.
        assertFalse(arquivo.exists());
    }
}
