/*
 * Keeps a 10-byte KSN per key index in a static map that reset leaves intact. Increasing a KSN
 * adds one to its last byte and carries into at most the two bytes before it. After iniciaEntrada,
 * each result poll counts one digit of pinDigitado, then gives Enter with the format 0 block and
 * ends the entry.
 */
package stubs.shadows;

import com.newland.ndk.NdkApiManager;
import com.newland.ndk.h.ST_SEC_KCV_INFO;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.HashMap;
import java.util.Map;

import stubs.pinpad.BlocoPin;

/**
 * Stand-in for the Newland NDK security module (native, not in the tree): a Robolectric shadow of
 * {@link NdkApiManager.SecN} that keeps the DUKPT keys' KSNs per key index, as the device's key store does
 * (load sets the initial KSN, increase advances the counter, get answers -1 for an empty index). The touch PIN
 * pad: once an entry is started (pubjni's jnigetpin), each result poll reports the next key the cardholder touches
 * ({@link #pinDigitado}: a digit per poll, then Enter with the PIN block, ISO 9564 format 0 in clear), or no key
 * yet. DUKPT PIN entry and encryption answer the NDK's failure (-1).
 */
@Implements(NdkApiManager.SecN.class)
public class ShadowNdkSecN {
    private static final Map<Integer, byte[]> ksns = new HashMap<>();
    private static final int TECLA_PIN = 0, TECLA_ENTER = 3, NENHUMA_TECLA = 5;

    /** The PIN the cardholder types on the touch PIN pad (then Enter); set by a test. */
    public static volatile String pinDigitado;
    private static String panDaEntrada;
    private static int teclasDigitadas;

    /** Between tests: no PIN entry and no PIN typed (the key store's KSNs stay). */
    @Resetter
    public static synchronized void reset() {
        pinDigitado = panDaEntrada = null;
        teclasDigitadas = 0;
    }

    /** A PIN entry started for a card's PAN. */
    static synchronized void iniciaEntrada(String pan) {
        panDaEntrada = pan;
        teclasDigitadas = 0;
    }

    @Implementation
    protected int NDK_SecLoadTIK(byte keyIndex, byte src, byte keyLen, byte[] key, byte[] ksn, ST_SEC_KCV_INFO kcv) {
        byte[] k = new byte[10];
        System.arraycopy(ksn, 0, k, 0, Math.min(10, ksn.length));
        synchronized (ksns) {
            ksns.put(keyIndex & 0xff, k);
        }
        return 0;
    }

    @Implementation
    protected int NDK_SecGetDukptKsn(byte keyIndex, byte[] ksn) {
        synchronized (ksns) {
            byte[] k = ksns.get(keyIndex & 0xff);
            if (k == null) return -1;
            System.arraycopy(k, 0, ksn, 0, Math.min(k.length, ksn.length));
            return 0;
        }
    }

    @Implementation
    protected int NDK_SecIncreaseDukptKsn(byte keyIndex) {
        synchronized (ksns) {
            byte[] k = ksns.get(keyIndex & 0xff);
            if (k == null) return -1;
            for (int i = k.length - 1; i >= k.length - 3; i--) {   // 21-bit transaction counter
                if (++k[i] != 0) break;
            }
            return 0;
        }
    }

    @Implementation protected int NDK_SecVppTpInit(byte[] a, byte[] b, byte[] c) { return 0; }
    @Implementation protected int NDK_SecGetPinDukpt(byte i, String l, String pan, byte[] ksn, byte[] pb, byte m, int t) { return -1; }
    @Implementation
    protected int NDK_SecGetPinResult(byte[] pb, int[] st) {
        synchronized (ShadowNdkSecN.class) {
            String pin = pinDigitado;
            if (pin == null || panDaEntrada == null) {
                st[0] = NENHUMA_TECLA;
            } else if (teclasDigitadas < pin.length()) {
                teclasDigitadas++;
                st[0] = TECLA_PIN;
            } else {
                System.arraycopy(BlocoPin.formato0Pan(pin, panDaEntrada), 0, pb, 0, 8);
                st[0] = TECLA_ENTER;
                pinDigitado = null;
                panDaEntrada = null;
            }
            return 0;
        }
    }
    @Implementation protected int NDK_SecGetPinResultDukpt(byte[] pb, byte[] ksn, int[] st) { return -1; }
    @Implementation protected int NDK_SecCalcDesDukpt(byte i, byte t, String iv, int len, byte[] in, byte[] out, byte[] ksn, byte m) { return -1; }
}
