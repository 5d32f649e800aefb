/*
 * Reports slot status 0x01 or 0x00 from static cartaoInserido and always returns 0.
 */
package stubs.shadows;

import com.newland.ndk.NdkApiManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import stubs.pinpad.CartaoChip;

/**
 * Stand-in for the Newland NDK IC card module (native, not in the tree): a Robolectric shadow of
 * {@link NdkApiManager.IcCard}; the contact slot is empty unless {@link #cartaoInserido} says a card is in it
 * ({@link #cartao}: the chip card that answers the kernel's commands through pubjni, when a test gives one).
 */
@Implements(NdkApiManager.IcCard.class)
public class ShadowNdkIcCard {
    public static volatile boolean cartaoInserido;
    public static volatile CartaoChip cartao;

    /** Between tests: the slot empty. */
    @Resetter
    public static void reset() {
        cartaoInserido = false;
        cartao = null;
    }

    @Implementation
    protected int NDK_IccDetect(int[] status) {
        status[0] = cartaoInserido ? 0x01 : 0x00;
        return 0;
    }
}
