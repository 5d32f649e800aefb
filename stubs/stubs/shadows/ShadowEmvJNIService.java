package stubs.shadows;

import com.newland.emv.jni.service.EmvJNIService;
import com.newland.emv.jni.type.capk;
import com.newland.emv.jni.type.emvparam;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Newland EMV kernel library behind {@link EmvJNIService} (JNI, not in the tree): a Robolectric
 * shadow that keeps what the kernel keeps, plainly: the terminal configuration, the AID and CAPK lists, and the
 * data elements set by tag. No card is in the reader here, so the transaction calls answer the kernel's "no card"
 * error (-1); initialise, build-list and suspend succeed.
 * AID operations as the SDK uses them: 16 read one AID, 32 read the terminal configuration, 64 write it,
 * 128 clear all, any other adds/replaces the AID. CAPK: 32 clears all, any other adds/replaces (RID + index).
 */
@Implements(EmvJNIService.class)
public class ShadowEmvJNIService {
    private static final String VERSAO = "NLEMV STAND-IN 1.0";
    private static final emvparam terminal = new emvparam();
    private static final Map<String, emvparam> aids = new LinkedHashMap<>();
    private static final Map<String, capk> capks = new LinkedHashMap<>();
    private static final Map<Integer, byte[]> dados = new HashMap<>();

    private static void copia(Object de, Object para) {
        for (Field f : de.getClass().getFields()) {
            try {
                Object v = f.get(de);
                f.set(para, v instanceof byte[] ? ((byte[]) v).clone() : v);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static String chave(byte[] b, int len) {
        return Arrays.toString(Arrays.copyOf(b, Math.max(0, Math.min(len, b.length))));
    }

    @Implementation
    protected int jniSDKEPOperAID(emvparam p, int op) {
        synchronized (aids) {
            String k = chave(p._aid, p._aid_len & 0xff);
            switch (op) {
                case 16: {
                    emvparam a = aids.get(k);
                    if (a == null) return -1;
                    copia(a, p);
                    return 0;
                }
                case 32: copia(terminal, p); return 0;
                case 64: copia(p, terminal); return 0;
                case 128: aids.clear(); return 0;
                default: {
                    emvparam a = new emvparam();
                    copia(p, a);
                    aids.put(k, a);
                    return 0;
                }
            }
        }
    }

    @Implementation
    protected int jniSDKEPOperCAPK(capk c, int op) {
        synchronized (capks) {
            if (op == 32) {
                capks.clear();
                return 0;
            }
            capk n = new capk();
            copia(c, n);
            capks.put(chave(c._rid, 5) + c._index, n);
            return 0;
        }
    }

    @Implementation
    protected int jniGetAIDCount() {
        return aids.size();
    }

    @Implementation
    protected int jniGetAID(int i, emvparam p) {
        synchronized (aids) {
            if (i < 0 || i >= aids.size()) return -1;
            copia(aids.values().toArray(new emvparam[0])[i], p);
            return 0;
        }
    }

    @Implementation
    protected int jniGetCAPKCount() {
        return capks.size();
    }

    @Implementation
    protected int jniGetCAPK(int i, capk c) {
        synchronized (capks) {
            if (i < 0 || i >= capks.size()) return -1;
            copia(capks.values().toArray(new capk[0])[i], c);
            return 0;
        }
    }

    @Implementation
    protected int jniemvsetdata(int tag, byte[] v, int len) {
        dados.put(tag, Arrays.copyOf(v, len));
        return 0;
    }

    @Implementation
    protected int jniSDKEPSetData(int tag, byte[] v, int len) {
        return jniemvsetdata(tag, v, len);
    }

    @Implementation
    protected int jniemvgetdata(int tag, byte[] out, int max) {
        byte[] v = dados.get(tag);
        if (v == null) return -1;
        int n = Math.min(v.length, Math.min(max, out.length));
        System.arraycopy(v, 0, out, 0, n);
        return n;
    }

    @Implementation
    protected int jniSDKEPGetData(int tag, byte[] out, int max) {
        return jniemvgetdata(tag, out, max);
    }

    @Implementation protected String jniemvgetVersion() { return VERSAO; }
    @Implementation protected String jniSDKDPGetVersion() { return VERSAO; }
    @Implementation protected String jniSDKPWGetVersion() { return VERSAO; }
    @Implementation protected String jniSDKPPGetVersion() { return VERSAO; }
    @Implementation protected String jniSDKEPGetVersion() { return VERSAO; }
    @Implementation protected String jniSDKQpbocGetVersion() { return VERSAO; }
    @Implementation protected String jniSDKXPGetVersion() { return VERSAO; }
    @Implementation protected String jniSDKPEGetVersion() { return VERSAO; }
    @Implementation protected int jniemvInitialize(String path, com.newland.emv.jni.type.emv_oper o) { return 0; }
    @Implementation protected int jniSDKEntryPointInitialize(String path, com.newland.emv.jni.type.emv_oper o) { return 0; }
    @Implementation protected int jniRpcSDKEntryPointInitialize(String path, com.newland.emv.jni.type.emv_oper o) { return 0; }
    @Implementation protected int jniemvbuildAidList() { return 0; }
    @Implementation protected int jniSDKEntryPointBuildAIDList() { return 0; }
    @Implementation protected int jniRpcSDKEntryPointBuildAIDList() { return 0; }
    @Implementation protected int jniemvSuspend(int r) { return 0; }
    @Implementation protected int jniSDKEntryPointSuspend(int r) { return 0; }
    @Implementation protected int jniRpcSDKEntryPointSuspend(int r) { return 0; }
    @Implementation protected int jniemvSetDebugMode(int m) { return 0; }
    @Implementation protected int jniemvStart(com.newland.emv.jni.type.emv_opt o) { return -1; }
    @Implementation protected int jniemvErrorCode() { return -1; }
    @Implementation protected int jniSDKEPErrorCode() { return -1; }
    @Implementation protected int jniSDKEntryPointProcess(com.newland.emv.jni.type.ep_opt o, com.newland.emv.jni.type.rf_transdata t) { return -1; }
}
