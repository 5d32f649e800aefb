/*
 * Builds the EBX parameter block from the constructor's values. toBytes writes the method, the key
 * index and the input data, in that order, each through param into one buffer. The instance does
 * no I/O; result starts empty and only holds the answer for the caller.
 */
package br.com.alvonia.ppcomp.impl.ebx;

import br.com.minonia.util.emv.abecs.CryptoBlockType;
import br.com.minonia.util.emv.abecs.DataCryptoType;
import br.com.talrezo.sunmi.bibliotecapinpad.comum.util.Utils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Parameters of the ABECS EBX command for a DUKPT encryption: SPE_MTHDDAT (DUKPT and the block
 * chaining), SPE_KEYIDX and SPE_DATAIN, each as id and length (two bytes each, big-endian) and
 * value. result holds the encrypted data (hex) taken from the answer.
 */
public class EbxMessage {

    private static final int SPE_MTHDDAT = 0x0003;
    private static final int SPE_KEYIDX = 0x0009;
    private static final int SPE_DATAIN = 0x000F;

    private final int keyIndex;
    private final int options;
    private final String data;
    public String result = "";

    public EbxMessage(int mode, int keyIndex, int options, String data) {
        this.keyIndex = keyIndex;
        this.options = options;
        this.data = data;
    }

    public byte[] toBytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Only options equal to 1 selects CBC; every other value, including 0 or a negative one,
        // falls back to ECB.
        CryptoBlockType block = options == 1 ? CryptoBlockType.CBC : CryptoBlockType.ECB;
        param(out, SPE_MTHDDAT, (DataCryptoType.DUKPT.getKey() + block.getKey()).getBytes(StandardCharsets.ISO_8859_1));
        // The index goes out as two decimal ASCII digits and Locale.US keeps them ASCII. For
        // example, 7 becomes "07" and its parameter bytes are 00 09 00 02 30 37.
        param(out, SPE_KEYIDX, String.format(Locale.US, "%02d", keyIndex).getBytes(StandardCharsets.ISO_8859_1));
        param(out, SPE_DATAIN, Utils.hexStringToByteArray(data));
        return out.toByteArray();
    }

    /**
     * ByteArrayOutputStream.write(int) keeps only the low 8 bits, so id >> 8 and id give the high
     * and low byte of each two-byte field.
     */
    private static void param(ByteArrayOutputStream out, int id, byte[] value) {
        out.write(id >> 8);
        out.write(id);
        out.write(value.length >> 8);
        out.write(value.length);
        out.write(value, 0, value.length);
    }
}
