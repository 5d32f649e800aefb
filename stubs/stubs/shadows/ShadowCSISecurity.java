/*
 * Stand-in for the native library "csisecurity" as CSISecurity binds it by JNI, as a Robolectric shadow
 * registered in src/test/resources/robolectric.properties. The library is how the code hides its own
 * strings and files; this stand-in decodes nothing and answers every call as the library does on a
 * failure (null, or one of the negative codes of CSILibErrorCode).
 */
package stubs.shadows;

import com.fensaro.ctfclient.tools.util.CSILibErrorCode;
import com.fensaro.ctfclient.tools.util.CSISecurity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CSISecurity.class)
public class ShadowCSISecurity {

    /** The library is not loaded: there is none. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected String getOriginalMsg(String encryptedMsg, String key) {
        return null;
    }

    @Implementation
    protected byte[] getOriginalArrayMsg(String encryptedMsg, String key) {
        return null;
    }

    @Implementation
    protected String getPrintableMsg(String buffer) {
        return null;
    }

    @Implementation
    protected int getBuffFile(String fileName, String pass, String key) {
        return CSILibErrorCode.ERR_FILE.getErrorCode();
    }

    @Implementation
    protected int setBuffFile(String fileName, String key, String pass) {
        return CSILibErrorCode.ERR_FILE.getErrorCode();
    }

    @Implementation
    protected String getRSAPubKey(String connectNumber) {
        return null;
    }

    @Implementation
    protected String decryptRSA(String connectNumber, String password) {
        return null;
    }

    @Implementation
    protected String decrypt3DES(String connectNumber, String password) {
        return null;
    }

    @Implementation
    protected int makeCryptKey(String connectNumber, int keyType) {
        return CSILibErrorCode.ERR_PARAM.getErrorCode();
    }

    @Implementation
    protected int obfuscData(String data, String key) {
        return CSILibErrorCode.ERR_OBFUSC.getErrorCode();
    }

    @Implementation
    protected int deobfuscData(String data, String key) {
        return CSILibErrorCode.ERR_OBFUSC.getErrorCode();
    }
}
