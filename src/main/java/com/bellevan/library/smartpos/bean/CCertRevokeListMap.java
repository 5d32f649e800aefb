/*
 * Wraps a HashMap from String keys to CCertRevokeListBean entries and supplies static helpers that
 * serialize such a map to bytes with Java object streams and read it back. Because the bean class
 * is Serializable, its four string fields are written with each entry.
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

public class CCertRevokeListMap implements Serializable {
    public CCertRevokeListMap() {
        RIDBeanMap = new HashMap<String, CCertRevokeListBean>() {
        };
    }

    /**
     * Returns null if serialization throws, for example when an object in the map is not
     * serializable; the error is only printed.
     */
    public static byte[] writeRIDBeanMap(HashMap<String, CCertRevokeListBean> hashMap) {
        byte[] b = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(hashMap);
            b = baos.toByteArray();
            baos.close();
            oos.close();
        } catch (Exception e) {
            System.out.println("writCCertRevokeListMap" + e.getMessage());
            e.printStackTrace();
        }
        return b;
    }

    /**
     * Empty or truncated bytes end in the EOFException branch, and other read or cast failures end
     * in the general catch; either way the caller gets null.
     */
    public static HashMap<String, CCertRevokeListBean> readRIDBeanMap(byte[] b) {
        HashMap<String, CCertRevokeListBean> hashMap = null;
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(b);
            ObjectInput ois = new ObjectInputStream(bais);
            hashMap = (HashMap<String, CCertRevokeListBean>) ois.readObject();
            bais.close();
            ois.close();
        } catch (EOFException ex) {
            System.out.println("EOFException:");
        } catch (Exception e) {
            System.out.println("readCCertRevokeListMap" + e.getMessage());
            e.printStackTrace();
        }
        return hashMap;
    }

    private HashMap<String, CCertRevokeListBean> RIDBeanMap = null;

    public HashMap<String, CCertRevokeListBean> getCertRevokeListMap() {
        return RIDBeanMap;
    }

    public void setCertRevokeListMap(HashMap<String, CCertRevokeListBean> RIDBeanMap) {
        this.RIDBeanMap = RIDBeanMap;
    }
}
