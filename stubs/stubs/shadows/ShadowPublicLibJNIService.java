package stubs.shadows;

import com.newland.pos.sdk.util.PublicLibJNIService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Newland public device library pubjni ({@link PublicLibJNIService}, JNI, not in the tree): a
 * Robolectric shadow of the calls the BC path makes: no library is loaded, the versions and serial answer as the
 * device does (text in the caller's buffer, its length returned), the LEDs obey, and the card status is the
 * contact slot of {@link ShadowNdkIcCard} (0 = card present, as the library answers). The built-in printer prints
 * each script (GBK text) and BMP it is sent, keeping them in order ({@link #impressos}), and answers ready (0).
 */
@Implements(PublicLibJNIService.class)
public class ShadowPublicLibJNIService {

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
