/*
 * Robolectric runs these static methods in place of the native ones of PublicLibJNIService. Tests
 * drive them through the public static fields here and through ShadowNdkIcCard, ShadowNdkSecN and
 * ShadowNdkSysN, whose static state these methods read or start.
 */
package stubs.shadows;

import com.newland.pos.sdk.util.PublicLibJNIService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Newland public device library pubjni ({@link PublicLibJNIService}, JNI, not in the tree): a
 * Robolectric shadow of the calls the BC path makes: no library is loaded, the versions and serial answer as the
 * device does (text in the caller's buffer, its length returned), the LEDs obey, and the card status is the
 * contact slot of {@link ShadowNdkIcCard} (0 = card present, as the library answers). The card read waits, as the
 * reader does, for a card swiped ({@link #trilhasPassadas}, tracks 1 to 3), inserted, or held over the
 * contactless reader ({@link #cartaoNoCampo}, when that reader is on), a stop, or its timeout (seconds), answering 0
 * with the card's type (1 swipe, 4 chip, 8 contactless), -2 stopped, -3 timed out. The chip card the read found
 * (the contact slot's {@link ShadowNdkIcCard#cartao}, or the one in the field) is powered up (0, or 1 with no
 * card, as the library answers) and answers each command (APDU) sent to slot 1 with its data and status word. An online PIN entry
 * starts on the touch PIN pad of {@link ShadowNdkSecN}. The built-in printer prints each script (GBK text) and BMP
 * it is sent, keeping them in order ({@link #impressos}), and answers ready (0).
 */
@Implements(PublicLibJNIService.class)
public class ShadowPublicLibJNIService {
    /** Tracks 1, 2 and 3 of a card swiped through the reader, until it is read. */
    public static volatile String[] trilhasPassadas;
    /** A contactless chip card held over the reader, until taken away. */
    public static volatile stubs.pinpad.CartaoChip cartaoNoCampo;
    private static volatile boolean parado;
    private static volatile boolean leuSemContato;

    /** Between tests: no card swiped or in the field, no read stopped or found (what the printer printed stays). */
    @Resetter
    public static void reset() {
        trilhasPassadas = null;
        cartaoNoCampo = null;
        parado = leuSemContato = false;
    }

    /**
     * Robolectric calls this empty body instead of PublicLibJNIService's own static initializer,
     * so none of that class's static setup runs, whatever it would load or assign.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    private static int texto(String v, byte[] buf) {
        byte[] b = v.getBytes(StandardCharsets.US_ASCII);
        int n = Math.min(b.length, buf.length);
        System.arraycopy(b, 0, buf, 0, n);
        return n;
    }

    @Implementation
    protected static String jnigetPUBJNIVER() {
        return "PUBLIC VER:STAND-IN";
    }

    @Implementation
    protected static int jnigetBIOSVER(byte[] ver) {
        return texto("BIOS STAND-IN", ver);
    }

    @Implementation
    protected static int jnigetBOARDVER(byte[] ver) {
        return texto("BOARD STAND-IN", ver);
    }

    @Implementation
    protected static int jnigetSN(byte[] sn) {
        return texto(ShadowNdkSysN.serial, sn);
    }

    @Implementation
    protected static int jniledturnon(int color, int onTime, int offTime, int count) {
        return 0;
    }

    @Implementation
    protected static int jniledturnoff(int color, int onTime, int offTime, int count) {
        return 0;
    }

    @Implementation
    protected static int jniledflick(int color, int onTime, int offTime, int count) {
        return 0;
    }

    @Implementation
    protected static int jnigetcardstatus() {
        return ShadowNdkIcCard.cartaoInserido ? 0 : -1;
    }

    @Implementation
    protected static int jnireadcard(int leitores, int timeout, int semContato, byte[] trilha1, byte[] trilha2,
                                     byte[] trilha3, int[] tipo) {
        parado = false;
        long fim = System.currentTimeMillis() + timeout * 1000L;
        while (true) {
            String[] trilhas = trilhasPassadas;
            if ((leitores & 0x01) != 0 && trilhas != null) {
                trilhasPassadas = null;
                texto(trilhas[0], trilha1);
                texto(trilhas[1], trilha2);
                texto(trilhas[2], trilha3);
                tipo[0] = 1;
                return 0;
            }
            if ((leitores & 0x04) != 0 && ShadowNdkIcCard.cartaoInserido) {
                leuSemContato = false;
                tipo[0] = 4;
                return 0;
            }
            if ((leitores & 0x08) != 0 && cartaoNoCampo != null) {
                leuSemContato = true;
                tipo[0] = 8;
                return 0;
            }
            if (parado) {
                return -2;
            }
            if (System.currentTimeMillis() > fim) {
                return -3;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return -2;
            }
        }
    }

    /** The chip card the last read found: the one in the field, or the contact slot's. */
    private static stubs.pinpad.CartaoChip cartao() {
        return leuSemContato ? cartaoNoCampo : ShadowNdkIcCard.cartaoInserido ? ShadowNdkIcCard.cartao : null;
    }

    @Implementation
    protected static int jnicardpowerup(byte[] slot, int[] tips) {
        return cartao() != null ? 0 : 1;
    }

    @Implementation
    protected static int jnicardpowerdown() {
        return 0;
    }

    @Implementation
    protected static int jnicardrw(int slot, int tamanhoComando, byte[] comando, int[] tamanhoResposta,
                                   byte[] resposta) {
        stubs.pinpad.CartaoChip cartao = cartao();
        if (slot != 1 || cartao == null) {
            return -1;
        }
        byte[] r = cartao.apdu(java.util.Arrays.copyOf(comando, tamanhoComando));
        System.arraycopy(r, 0, resposta, 0, r.length);
        tamanhoResposta[0] = r.length;
        return 0;
    }

    /** Starts an online PIN entry on the touch PIN pad ({@link ShadowNdkSecN}); with the PAN when method is 0. */
    @Implementation
    protected static int jnigetpin(int metodo, byte[] pan, int tamanhoMaximo, int tamanhoMinimo) {
        ShadowNdkSecN.iniciaEntrada(metodo == 0 ? new String(pan, StandardCharsets.US_ASCII).replace("\0", "").trim() : "");
        return 0;
    }

    @Implementation
    protected static int jnistopreadcard() {
        parado = true;
        return 0;
    }

    /** What the printer printed, oldest first: each script's text, and "BMP n" for an image of n bytes. */
    public static final List<String> impressos = Collections.synchronizedList(new ArrayList<>());

    @Implementation
    protected static int jniprintinit() {
        return 0;
    }

    @Implementation
    protected static int jnigetprintstatus() {
        return 0;
    }

    @Implementation
    protected static int jniprintscript(byte[] printScript, int length) {
        impressos.add(new String(printScript, 0, length, Charset.forName("GBK")));
        return 0;
    }

    @Implementation
    protected static int jniprintBMP(byte[] bitMapData) {
        impressos.add("BMP " + bitMapData.length);
        return 0;
    }
}
