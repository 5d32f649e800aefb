/*
 * Sets an RSA key twice, the second time without d, then checks that the packed bytes and a Parcel
 * round trip both carry only n and e.
 */
package com.obtatec.cloudpos.aidl.keymanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * An RSA key for the key manager: packed for the service and sent over a Parcel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AsymmetricKeyTest {

    @Test
    public void keySetAgainWithoutItsPrivateExponentPacksAndTravelsWithoutIt() {
        byte[] n = {0x11, 0x22, 0x33, 0x44};
        byte[] e = {0x01, 0x00, 0x01};
        AsymmetricKey key = new AsymmetricKey(AsyKeyType.ASY_KEY_TYPE_RSA, 3);
        key.setAsyKeyRsaKey(n, e, new byte[]{0x55, 0x66, 0x77, 0x00}, null, null);
        // This second call replaces the first, so the d given above must not survive.
        key.setAsyKeyRsaKey(n, e, null, null, null);   // the public key only

        // The expected packing holds the n and e bytes and none of the earlier d bytes.
        assertArrayEquals(new byte[]{3, 13, 0, 0, 0, 0x01, 4, 0, 0x11, 0x22, 0x33, 0x44, 0x02, 3, 0, 0x01, 0x00, 0x01},
                key.getKeyData());
        Parcel parcel = Parcel.obtain();
        key.writeToParcel(parcel, 0);
        // Rewinds so createFromParcel reads from the start of what writeToParcel wrote.
        parcel.setDataPosition(0);
        AsymmetricKey received = AsymmetricKey.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertArrayEquals(n, received.getAsyKeyRsaN());
        assertArrayEquals(e, received.getAsyKeyRsaE());
        assertNull(received.getAsyKeyRsaD());
    }
}
