/*
 * Wraps a HashMap from String keys to CAmexBean values, reached through getAmexMap and setAmexMap,
 * with static helpers that serialize such a map to a byte array with Java object streams and
 * rebuild it. Both helpers report errors only by printing and returning null, so callers must
 * check the result.
 */
package com.bellevan.library.smartpos.bean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

public class CAmexMap implements Serializable {

    public CAmexMap() {
        AIDBeanMap = new HashMap<String, CAmexBean>() {
        };
    }

    public static byte[] writeAIDMap(HashMap<String, CAmexBean> hashMap) {
        byte[] b = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(hashMap);
            b = baos.toByteArray();
            baos.close();
            oos.close();
        } catch (Exception e) {
            System.out.println("writCAmexMap" + e.getMessage());
            e.printStackTrace();
        }
        return b;
    }

    /**
     * Expects bytes made by writeAIDMap. Empty or truncated input hits the EOFException branch and
     * corrupt or wrong data hits the general catch; both give null.
     */
    public static HashMap<String, CAmexBean> readAIDMap(byte[] b) {
        HashMap<String, CAmexBean> hashMap = null;
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(b);
            ObjectInput ois = new ObjectInputStream(bais);
            hashMap = (HashMap<String, CAmexBean>) ois.readObject();
            bais.close();
            ois.close();
        } catch (EOFException ex) {
            System.out.println("EOFException:");
        } catch (Exception e) {
            System.out.println("readAMEXTransTableList" + e.getMessage());
            e.printStackTrace();
        }
        return hashMap;
    }

    /**
     * Starts as null, but the only constructor replaces it with an empty map; setAmexMap may store
     * any map, including null.
     */
    private HashMap<String, CAmexBean> AIDBeanMap = null;

    public HashMap<String, CAmexBean> getAmexMap() {
        return AIDBeanMap;
    }

    public void setAmexMap(HashMap<String, CAmexBean> AIDBeanMap) {
        this.AIDBeanMap = AIDBeanMap;
    }
}
