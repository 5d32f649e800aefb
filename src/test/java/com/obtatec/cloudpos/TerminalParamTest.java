/*
 * Round-trips EMV terminal parameters. TlvList parses a hex string and TerminalParam takes its
 * fields from it. TerminalParam then writes itself to a Parcel and CREATOR rebuilds a copy.
 * toTlvList turns the copy back into TLV for comparison.
 */
package com.obtatec.cloudpos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.obtatec.cloudpos.aidl.emv.TerminalParam;
import com.obtatec.cloudpos.struct.TlvList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The cloudpos EMV terminal parameters: built from TLV, sent over a Parcel to the service, and
 * written back as TLV.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class TerminalParamTest {

    @Test
    public void terminalParametersTravelFromTlvThroughAParcelBackToTlv() {
        TlvList in = new TlvList();
        // Each item is tag, one length byte, value: 9F1A has length 02 and value 0076, and 5F2A
        // has length 02 and value 0986.
        in.fromHex("9F1E083132333435363738" + "9F350122" + "9F1A020076" + "5F2A020986" + "9F3303E0F8C8" + "9F4005F000F0A001");
        TerminalParam param = new TerminalParam();
        param.fromTlvList(in);

        Parcel parcel = Parcel.obtain();
        param.writeToParcel(parcel, 0);
        // The position goes back to 0 so createFromParcel reads from the start of what was
        // written.
        parcel.setDataPosition(0);
        TerminalParam received = TerminalParam.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        // The value of 5F2A comes back as the currency code bytes 09 86.
        assertArrayEquals(new byte[]{0x09, (byte) 0x86}, received.getCurrencyCode());
        TlvList out = received.toTlvList();
        System.out.println("cloudpos terminal parameters: " + out.toHex());
        assertEquals("0076", out.getTlv("9F1A").getHexValue());
        assertEquals("E0F8C8", out.getTlv("9F33").getHexValue());
        assertEquals("3132333435363738", out.getTlv("9F1E").getHexValue());
    }
}
