/*
 * Holds one HashMap from String keys to CEmvAidBean values and provides static helpers that turn
 * such a map into bytes with Java object serialization and back again. writeAIDMap and readAIDMap
 * form a pair: the bytes one produces are what the other expects. When an exception is thrown,
 * each prints a message and returns null instead of throwing.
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

public class AIDMap implements Serializable {

    public AIDMap() {
        AIDBeanMap = new HashMap<String, CEmvAidBean>() {
        };
    }

    public static byte[] writeAIDMap(HashMap<String, CEmvAidBean> hashMap) {
        byte[] b = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(hashMap);
            b = baos.toByteArray();
            baos.close();
            oos.close();
        } catch (Exception e) {
            System.out.println("writCLAIDMap" + e.getMessage());
            e.printStackTrace();
        }
        return b;
    }

    public static HashMap<String, CEmvAidBean> readAIDMap(byte[] b) {
        HashMap<String, CEmvAidBean> hashMap = null;
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(b);
            ObjectInput ois = new ObjectInputStream(bais);
            // The cast checks only the outer HashMap type, so a stream holding some other object
            // throws ClassCastException; the general catch below turns that into a null result.
            hashMap = (HashMap<String, CEmvAidBean>) ois.readObject();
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

    private HashMap<String, CEmvAidBean> AIDBeanMap = null;

    public HashMap<String, CEmvAidBean> getAIDBeanMap() {
        return AIDBeanMap;
    }

    public void setAIDBeanMap(HashMap<String, CEmvAidBean> AIDBeanMap) {
        this.AIDBeanMap = AIDBeanMap;
    }
}
