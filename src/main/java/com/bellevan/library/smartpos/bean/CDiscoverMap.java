/*
 * Wraps a HashMap of CDiscoverBean values keyed by string and offers static helpers that turn such
 * a map into Java serialization bytes and back. Callers pair getDiscoverMap with writeAIDMap when
 * saving, and readAIDMap with setDiscoverMap when loading. The helpers never throw; they print the
 * problem and return null instead.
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

public class CDiscoverMap implements Serializable {
    private HashMap<String, CDiscoverBean> AIDBeanMap = null;

    public CDiscoverMap() {
        // Starts with an empty map held in an anonymous HashMap subclass, so getDiscoverMap never
        // returns null until the setter stores null.
        this.AIDBeanMap = new HashMap<String, CDiscoverBean>() {
        };
    }

    /**
     * On any exception the result stays null, so callers must check before storing the bytes.
     */
    public static byte[] writeAIDMap(HashMap<String, CDiscoverBean> map) {
        byte[] bytes = null;
        try {
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bout);
            out.writeObject(map);
            bytes = bout.toByteArray();
            bout.close();
            out.close();
        } catch (Exception e) {
            System.out.println("writDiscoverMap" + e.getMessage());
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * A null argument makes the ByteArrayInputStream constructor throw, which the general catch
     * turns into a null result.
     */
    public static HashMap<String, CDiscoverBean> readAIDMap(byte[] bytes) {
        HashMap<String, CDiscoverBean> AIDBeanMap = null;
        try {
            ByteArrayInputStream bout = new ByteArrayInputStream(bytes);
            ObjectInput in = new ObjectInputStream(bout);
            AIDBeanMap = (HashMap<String, CDiscoverBean>) in.readObject();
            bout.close();
            in.close();
        } catch (EOFException e) {
            System.out.println("EOFException:");
        } catch (Exception e) {
            System.out.println("readDiscoverTransTableList" + e.getMessage());
            e.printStackTrace();
        }
        return AIDBeanMap;
    }

    public HashMap<String, CDiscoverBean> getDiscoverMap() {
        return AIDBeanMap;
    }

    /**
     * Stores the given reference as is, including null.
     */
    public void setDiscoverMap(HashMap<String, CDiscoverBean> AIDBeanMap) {
        this.AIDBeanMap = AIDBeanMap;
    }

}
