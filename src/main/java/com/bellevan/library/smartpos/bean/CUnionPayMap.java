/*
 * Turns a String-keyed map of CUnionPayBean objects into bytes and back with Java object
 * serialization. It also holds one such map as a serializable wrapper. The static writeAIDMap and
 * readAIDMap work on the map they are given, not on the instance field. Both print any failure and
 * return null instead of throwing.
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

public class CUnionPayMap implements Serializable {
    private HashMap<String, CUnionPayBean> AIDBeanMap = new HashMap<String, CUnionPayBean>() {
    };

    //AIDBeanMap to byte[] data
    public static byte[] writeAIDMap(HashMap<String, CUnionPayBean> AIDBeanMap) {
        byte[] bts = null;
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ObjectOutputStream oo = new ObjectOutputStream(bo);
            oo.writeObject(AIDBeanMap);
            bts = bo.toByteArray();
            bo.close();
            oo.close();
        } catch (Exception e) {
            System.out.println("writUnionPayMap" + e.getMessage());
            e.printStackTrace();
        }
        // Stays null when serialization fails, for example when a value cannot be serialized.
        return bts;
    }

    //byte[] data to AIDBeanMap
    public static HashMap<String, CUnionPayBean> readAIDMap(byte[] allMap) {
        HashMap<String, CUnionPayBean> ret = null;
        try {
            ByteArrayInputStream bi = new ByteArrayInputStream(allMap);
            ObjectInput oi = new ObjectInputStream(bi);
            // The cast is unchecked; bytes holding a non-map object throw ClassCastException,
            // which is caught below.
            ret = (HashMap<String, CUnionPayBean>) oi.readObject();
            bi.close();
            oi.close();
        } catch (EOFException e) {
            System.out.println("EOFException:");
        } catch (Exception e) {
            System.out.println("readUnionPayTransTableList" + e.getMessage());
            e.printStackTrace();
        }
        // Returns null for null input, truncated data (EOFException) or any other read failure.
        return ret;
    }

    public CUnionPayMap() {
    }

    public HashMap<String, CUnionPayBean> getCUnionPayMap() {
        return AIDBeanMap;
    }

    public void setCUnionPayMap(HashMap<String, CUnionPayBean> AIDBeanMap) {
        this.AIDBeanMap = AIDBeanMap;
    }

}
