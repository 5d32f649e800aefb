/*
 * Runs PrintModule.printScript on scripts mixing text and image segments and reads what the pubjni
 * shadow recorded in ShadowPublicLibJNIService.impressos. That list is static, so it is cleared
 * before the script runs.
 */
package com.newland.pos.sdk.device;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import stubs.shadows.ShadowPublicLibJNIService;

/**
 * The Newland print module prints a script on the terminal's printer (the pubjni library's shadow): text
 * segments in one batch, an image segment's file sent as a BMP between the text before and after it.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintModuleTest {
    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();

    @Test
    public void scriptComTextoEImagem() throws Exception {
        File bmp = pasta.newFile("logo.bmp");
        Files.write(bmp.toPath(), new byte[]{'B', 'M', 1, 2, 3});
        ShadowPublicLibJNIService.impressos.clear();

        // !r!n separates lines and !image! names a file; text lines before the image go out
        // together as one entry, with the separators removed.
        int ret = PrintModule.getInstance().printScript("LOJA!r!nCUPOM 1!r!n!image!" + bmp.getPath() + "!r!nFIM");
        System.out.println("Newland print script: " + ret + " " + ShadowPublicLibJNIService.impressos);

        assertEquals(0, ret);
        // The 5-byte file is recorded as BMP 5, between the text before it and FIM after it.
        assertEquals("[LOJACUPOM 1, BMP 5, FIM]", ShadowPublicLibJNIService.impressos.toString());
    }

    @Test
    public void imagemQueNaoExisteFalhaOScript() {
        File bmp = new File(pasta.getRoot(), "falta.bmp");

        // A missing image file makes the whole script return -1.
        assertEquals(-1, PrintModule.getInstance().printScript("LOJA!r!n!image!" + bmp.getPath()));
    }
}
