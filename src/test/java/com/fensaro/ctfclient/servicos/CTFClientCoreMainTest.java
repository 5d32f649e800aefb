/*
 * Starts CTFClientCore.main in a child JVM that uses the current java binary and class path. It
 * waits up to 60 seconds, requires exit code 0, and then reads the merged output. The version and
 * maker flags must print their labelled lines.
 */
package com.fensaro.ctfclient.servicos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * CTFClientCore.main runs in its own JVM, since it ends with System.exit.
 */
public class CTFClientCoreMainTest {

    private String run(String arg) throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // redirectErrorStream merges stderr into the stream that is read, so text printed on
        // either stream is checked.
        Process p = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
                CTFClientCore.class.getName(), arg).redirectErrorStream(true).start();
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, p.exitValue());
        return new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void mainPrintsVersionAndMaker() throws Exception {
        assertTrue(run("-versao").contains("versão: C0409"));
        assertTrue(run("-fabricante").contains("fabricante: EMPRESA EXEMPLO SOLUCOES"));
    }
}
