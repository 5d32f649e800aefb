/*
 * Stand-in for the native library "csisecurity" as CSISecurityJNA loads it by JNA, as a Robolectric
 * shadow registered in src/test/resources/robolectric.properties: getInstance() hands the class a
 * LibCSISecurityC that decodes nothing and fails as the library does (ERR_FILE), so what reads the
 * general configuration through it (GeneralConfigHandler) ends in its own GeneralConfigException.
 */
package stubs.shadows;

import com.fensaro.ctfclient.tools.util.CSILibErrorCode;
import com.fensaro.ctfclient.tools.util.CSISecurityJNA;
import com.fensaro.ctfclient.tools.util.LibCSISecurityC;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CSISecurityJNA.class)
public class ShadowCSISecurityJNA {

    @Implementation
    protected static CSISecurityJNA getInstance() {
        return CSISecurityJNA.getInstance(new LibCSISecurityStandIn());
    }

    /** The library's get_buff_decrypted, failing. */
    public static class LibCSISecurityStandIn implements LibCSISecurityC {

        @Override
        public int get_buff_decrypted(byte[] text, byte[] buff, short sizeText, byte[] code) {
            return CSILibErrorCode.ERR_FILE.getErrorCode();
        }
    }
}
