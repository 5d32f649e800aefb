package stubs.shadows;

import com.newland.ndk.NdkApiManager;
import com.newland.ndk.h.EM_SYS_HWINFO;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the Newland NDK system module (native, not in the tree): a Robolectric shadow of
 * {@link NdkApiManager.SysN} answering the terminal's serial (USN) and part number (PSN) as the device does,
 * a NUL-terminated text in the caller's buffer.
 */
@Implements(NdkApiManager.SysN.class)
public class ShadowNdkSysN {
    /**
     * Static and public, so a test can change the answer. It then stays changed for later tests,
     * since this class has no resetter.
     */
    public static String serial = "N910000001";
    public static String partNumber = "N910-STANDIN";

    @Implementation
    protected int NDK_SysGetPosInfo(int type, int[] len, byte[] buf) {
        String v = type == EM_SYS_HWINFO.SYS_HWINFO_GET_POS_USN ? serial
                : type == EM_SYS_HWINFO.SYS_HWINFO_GET_POS_PSN ? partNumber : null;
        if (v == null) return -1;
        byte[] b = v.getBytes(StandardCharsets.US_ASCII);
        // The limit is one less than both len[0] and the buffer, which leaves room for the NUL.
        // For example, a 10-character serial with len[0] of 8 copies 7 bytes.
        int n = Math.min(b.length, Math.min(len[0], buf.length) - 1);
        System.arraycopy(b, 0, buf, 0, n);
        buf[n] = 0;
        len[0] = n;
        return 0;
    }
}
