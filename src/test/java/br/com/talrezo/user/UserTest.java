/*
 * Drives the static User entry points the way the native library would call them. A handler is
 * registered first that records each menu it is asked to show and always picks option 2. Keys and
 * a touch are then queued through informaTecla and informaEventoTouch and read back with
 * POS_iTestKey and POS_iGetTouchX. iniciaModuloUser must run before anything else, because the
 * menu call goes to the handler it stores. The order of the reads matters, since the same calls
 * return different values as the queued input is used up.
 */
package br.com.talrezo.user;

import static org.junit.Assert.assertEquals;

import br.com.talrezo.user.posplug.ModernPosInterface;
import br.com.talrezo.user.posplug.TouchEvent;
import br.com.talrezo.user.posplug.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The user module the native pinpad library calls: keys and touches from the app, a menu shown
 * through the app's handler, and beeps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class UserTest {

    static class Handler implements ModernPosInterface {
        final List<String> shown = new ArrayList<>();

        public int startGetData(String prompt, String format, byte inputType, int maxLength, long timeout) { return 0; }
        public String getData() { return ""; }

        public int startMenu(String title, int mode, List<String> items, List<Integer> values, int options) {
            shown.add(title + " " + items + " " + values);
            return 0;
        }

        /**
         * Fixed answer, so POS_iGetMenuOption is expected to return 2 whatever menu was shown.
         */
        public int getMenuOption() { return 2; }
    }

    @Test
    public void keysTouchesMenuAndBeepsGoBetweenTheLibraryAndTheApp() {
        Handler handler = new Handler();
        User.iniciaModuloUser(handler, RuntimeEnvironment.getApplication());

        User.informaTecla(5);
        User.informaTecla(200);
        // After keys 5 and 200, three reads return -210, then 5, then -214, so this sequence is
        // checked in exactly this order.
        assertEquals(-210, User.POS_iTestKey());
        assertEquals(5, User.POS_iTestKey());
        assertEquals(-214, User.POS_iTestKey());

        User.informaTecla(7);
        User.informaEventoTouch(new TouchEvent(10, 20));
        // With key 7 and a touch queued, the touch is reported first as 350. Its X is then read
        // once, a second read gives -1, and only then does key 7 come back.
        assertEquals(350, User.POS_iTestKey());
        assertEquals(10, User.POS_iGetTouchX());
        assertEquals(-1, User.POS_iGetTouchX());
        assertEquals(7, User.POS_iTestKey());

        // The 16 item bytes are two 8-character slots, and the handler is expected to receive them
        // split and trimmed.
        byte[] items = "CREDITO DEBITO  ".getBytes(StandardCharsets.ISO_8859_1);
        assertEquals(0, User.POS_iStartMenu("PAGAR".getBytes(StandardCharsets.ISO_8859_1), 0, 2, 8, items, new int[]{1, 2}, 0));
        assertEquals("[PAGAR [CREDITO, DEBITO] [1, 2]]", handler.shown.toString());
        System.out.println("user menu shown: " + handler.shown);
        assertEquals(2, User.POS_iGetMenuOption());

        // A non-zero beep count is answered with -8 and a zero count with 0.
        assertEquals(-8, User.POS_iBeep(3));
        assertEquals(0, User.POS_iBeep(0));
    }
}
