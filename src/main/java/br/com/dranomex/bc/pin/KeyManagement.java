/*
 * Thin static wrappers that load and query terminal keys through the vendor JNI service and the
 * NDK security API. Hex strings are decoded to bytes before each load, and the native status code
 * is returned or only logged. Working keys are loaded under the type constants below, while
 * loadMainKey and setCurrentMainKeyIndex act on a main key slot index.
 */
package br.com.dranomex.bc.pin;

import android.util.Log;

import com.newland.ndk.NdkApiManager;
import com.newland.ndk.h.ST_SEC_KCV_INFO;
import com.newland.pos.sdk.util.BytesUtils;
import com.newland.pos.sdk.util.PublicLibJNIService;

public class KeyManagement {
    private static NdkApiManager ndkApiManager = NdkApiManager.getNdkApiManager();

    static final int PIN_K_TYPE = 0;
    static final int MAC_K_TYPE = 1;
    static final int TDK_K_TYPE = 2;

    public static void clearKey()
    {
        PublicLibJNIService.jniinitkey(-1);
    }

    public static int loadPinWorkingKey(String data)
    {
        byte[] iKeyData = BytesUtils.hexStringToBytes(data);

        Log.d("loadPinWorkingKey", "length " + iKeyData.length);
        Log.d("loadPinWorkingKey", "key " + iKeyData);


        int ret = PublicLibJNIService.jniloadworkkey(PIN_K_TYPE , iKeyData,iKeyData.length,null);
        Log.d("loadPinWorkingKey", "" + ret);

        return ret;
    }

    public static int loadDataWorkingKey(String data)
    {
        byte[] iKeyData = BytesUtils.hexStringToBytes(data);
        int ret = PublicLibJNIService.jniloadworkkey(TDK_K_TYPE , iKeyData,iKeyData.length,null);
        Log.d("loadDataWorkingKey", "" + ret);

        return ret;
    }

    public static void loadDUKPT(byte keyIndex) {

        ST_SEC_KCV_INFO stKcvInfo = new ST_SEC_KCV_INFO();
        stKcvInfo.nCheckMode = 0;
        // The call passes check mode 0, two empty byte arrays and a length of 16. The status is
        // only logged, so callers cannot see a failure.
        int ret = ndkApiManager.getSecN().NDK_SecLoadTIK(keyIndex,(byte) 0, (byte) 16, new byte[]{}, new byte[]{}, stKcvInfo);

        Log.d("loadPinWorkingKey", "" +ret);

    }

    public static int loadMainKey(int nMkIndex, String plainKey)
    {
        int ret = -1;
        try
        {

            byte[] iKeyData = BytesUtils.hexStringToBytes(plainKey);
            // The length passed is the hex string's character count halved, so "0011AA" gives 3
            // bytes. Any exception maps to -1, the same value used before the call.
            ret = PublicLibJNIService.jniloadmainkey(nMkIndex, iKeyData, plainKey.length() / 2);

            if( ret != 0 )
            {
                Log.d("loadMainKey", "" + ret);
            }
        }
        catch( Exception e )
        {
            e.printStackTrace();
            ret = -1;
        }

        return ret;
    }
    public static void setCurrentMainKeyIndex(int nMkIndex)
    {
        int ret = PublicLibJNIService.jnisetcurrentmainkeyindex(nMkIndex);

        Log.d("setCurrentMainKeyIndex", "" +ret);
    }
    
    public static boolean isKeypresent(byte index){
        byte[] bt = new byte[20];
        ndkApiManager.getSecN().NDK_SecGetDukptKsn(index, bt);
        // A key counts as present when any of the 20 KSN bytes is non-zero. The NDK return code is
        // not consulted, so the answer rests only on the buffer's contents.
        for (int i=0; i<20; i++){
            if (bt[i] != 0)
                return true;
        }
        return false;
    }
    
    


}
