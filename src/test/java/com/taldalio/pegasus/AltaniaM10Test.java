package com.taldalio.pegasus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taldalio.pegasus.host.Host;
import com.taldalio.pegasus.host.Terminal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * AltaniaM10 from the app's start on a MiniPDV M10: the e1 library opens the built-in printer (its
 * device node, here a file) and sends it ESC/POS; the test reads what the printer received.
 */
@RunWith(RobolectricTestRunner.class)
public class AltaniaM10Test {
    static final File IMPRESSORA;

    static {
        try {
            IMPRESSORA = File.createTempFile("m8-impressora", ".bin");
            IMPRESSORA.deleteOnExit();
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
        System.setProperty("e1.m8.impressora", IMPRESSORA.getPath());
    }

    private Host host;
    private long inicio;

    @Before
    public void setUp() {
        Terminal.modelo("Altania", "MiniPDV M10");
        host = Host.start();
        inicio = IMPRESSORA.length();
    }

    private byte[] recebido() throws IOException {
        byte[] tudo = Files.readAllBytes(IMPRESSORA.toPath());
        return Arrays.copyOfRange(tudo, (int) inicio, tudo.length);
    }

    private static boolean contem(byte[] dados, byte[] trecho) {
        for (int i = 0; i + trecho.length <= dados.length; i++) {
            if (Arrays.equals(Arrays.copyOfRange(dados, i, i + trecho.length), trecho)) return true;
        }
        return false;
    }

    private static byte[] b(int... v) {
        byte[] r = new byte[v.length];
        for (int i = 0; i < v.length; i++) r[i] = (byte) v[i];
        return r;
    }

    @Test
    public void printEscPosImprimeTextoCodigoDeBarrasEQrCode() throws IOException {
        Host.Result r = host.call("AltaniaM10", "printEscPos",
                "{\"text\":\"Total R$ 12,75\\n:barcode:12345678\\n:qrcode:https://sat.exemplo/cfe\"}");
        assertTrue(r.resolved);
        byte[] p = recebido();
        assertTrue(contem(p, "Total R$ 12,75".getBytes(StandardCharsets.ISO_8859_1)));
        assertTrue(contem(p, b(0x1B, 0x61, 1)));
        assertTrue(contem(p, concat(b(0x1D, 0x6B, 70, 8), "12345678".getBytes())));
        byte[] qr = "https://sat.exemplo/cfe".getBytes();
        assertTrue(contem(p, concat(b(0x1D, 0x28, 0x6B, qr.length + 3, 0, 49, 80, 48), qr)));
        assertArrayEquals(b(0x1D, 0x56, 66, 0), Arrays.copyOfRange(p, p.length - 4, p.length));
    }

    @Test
    public void directIOEnviaOsBytesComoEstao() throws IOException {
        host.call("AltaniaM10", "DirectIO", "{\"text\":\"\\u001B\\u0045\\u0001NEGRITO\\n\"}");
        byte[] p = recebido();
        assertTrue(contem(p, concat(b(0x1B, 0x45, 1), "NEGRITO\n".getBytes())));
        assertArrayEquals(b(0x1D, 0x56, 66, 0), Arrays.copyOfRange(p, p.length - 4, p.length));
    }

    @Test
    public void printHybridMantemAOrdemDoTextoEDosCodigos() throws IOException {
        host.call("AltaniaM10", "printHybrid", "{\"text\":\"antes\\n:qrcode:abc\\ndepois\"}");
        String p = new String(recebido(), StandardCharsets.ISO_8859_1);
        int antes = p.indexOf("antes\n");
        int qr = p.indexOf("abc");
        int depois = p.indexOf("depois");
        assertTrue(antes >= 0 && antes < qr && qr < depois);
        assertTrue(p.substring(qr, depois).contains("\u001Ba\u0000"));
    }

    @Test
    public void textoVazioNaoCorta() throws IOException {
        Host.Result r = host.call("AltaniaM10", "printEscPos", "{\"text\":\"\"}");
        assertTrue(r.resolved);
        assertEquals(-1, new String(recebido(), StandardCharsets.ISO_8859_1).indexOf("\u001DV"));
    }

    private static byte[] concat(byte[] a, byte[] c) {
        byte[] r = Arrays.copyOf(a, a.length + c.length);
        System.arraycopy(c, 0, r, a.length, c.length);
        return r;
    }
}
