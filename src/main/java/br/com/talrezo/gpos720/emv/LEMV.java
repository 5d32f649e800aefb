/*
 * Fetches one tag's value from the kernel for the current card, skipping the tag and length bytes
 * that come before it.
 */
package br.com.talrezo.gpos720.emv;

import br.com.talrezo.gpos720.AppLog;
import br.com.talrezo.gpos720.SvrHelper;

/**
 * Contact EMV plug: reads the kernel's data of the current card.
 */
public class LEMV {

    private static final AppLog log = new AppLog(LEMV.class.getSimpleName());

    private LEMV() {
    }

    /**
     * Copies the value of the tag (hex name, e.g. "9F17") into value and returns its length, or 0
     * when the kernel does not hold it.
     */
    public static int getTagValue(String tag, byte[] value) {
        // The header counts the tag's bytes, two hex digits each, plus one length byte: for
        // "9F17", 1 + 2 = 3.
        int header = 1 + (tag.length() >> 1);
        byte[] data = new byte[header + value.length];
        int[] len = new int[]{data.length};
        SvrHelper.getInstance().getEmv().getTLV(tag, data, len);
        log.trace("getTagValue :: tag = {} len = {}", tag, len[0]);
        // A total no longer than the header means no value. For example, len[0] = 3 for "9F17"
        // returns 0.
        int valueLen = len[0] - header;
        if (valueLen <= 0) {
            return 0;
        }
        // The copy stops at value.length but the returned length does not, so a return larger than
        // the array means the value was cut.
        System.arraycopy(data, header, value, 0, Math.min(valueLen, value.length));
        return valueLen;
    }
}
