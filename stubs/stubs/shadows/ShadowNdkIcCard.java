package stubs.shadows;

import com.newland.ndk.NdkApiManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the Newland NDK IC card module (native, not in the tree): a Robolectric shadow of
 * {@link NdkApiManager.IcCard}; the contact slot is empty unless {@link #cartaoInserido} says a card is in it.
 */
@Implements(NdkApiManager.IcCard.class)
public class ShadowNdkIcCard {
    public static volatile boolean cartaoInserido;

    @Implementation
    protected int NDK_IccDetect(int[] status) {
        status[0] = cartaoInserido ? 0x01 : 0x00;
        return 0;
    }
}
