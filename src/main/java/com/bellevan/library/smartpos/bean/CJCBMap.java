/*
 * Holds CJCBBean entries in a string-keyed HashMap and provides static Java-serialization helpers
 * for storing such a map as bytes and rebuilding it. The helpers take the map as an argument
 * rather than reading the field. Saving means passing getCJCBMap() to writeAIDMap, and loading
 * means handing readAIDMap's result to setCJCBMap. Errors are printed and surface only as a null
 * return.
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

public class CJCBMap implements Serializable {
    private HashMap<String, CJCBBean> AIDBeanMap = null;

    public CJCBMap() {
        // The braces create an anonymous HashMap subclass; the map is empty at first.
        this.AIDBeanMap = new HashMap<String, CJCBBean>() {
        };
    }

    /**
     * The returned array is null when serialization throws, for example on a value that is not
     * Serializable.
     */
    public static byte[] writeAIDMap(HashMap<String, CJCBBean> map) {
        byte[] bytes = null;
        try {
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bout);
            out.writeObject(map);
            bytes = bout.toByteArray();
            bout.close();
            out.close();
        } catch (Exception e) {
            System.out.println("writJCBMap" + e.getMessage());
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * Empty input ends in EOFException and other bad input in the general catch; both leave the
     * result null, and the unchecked cast does not check entry types.
     */
    public static HashMap<String, CJCBBean> readAIDMap(byte[] bytes) {
        HashMap<String, CJCBBean> AIDBeanMap = null;
        try {
            ByteArrayInputStream bout = new ByteArrayInputStream(bytes);
            ObjectInput in = new ObjectInputStream(bout);
            AIDBeanMap = (HashMap<String, CJCBBean>) in.readObject();
            bout.close();
            in.close();
        } catch (EOFException e) {
            System.out.println("EOFException:");
        } catch (Exception e) {
            System.out.println("readJCBTransTableList" + e.getMessage());
            e.printStackTrace();
        }
        return AIDBeanMap;
    }

    /**
     * The live map is returned, not a copy.
     */
    public HashMap<String, CJCBBean> getCJCBMap() {
        return AIDBeanMap;
    }

    public void setCJCBMap(HashMap<String, CJCBBean> AIDBeanMap) {
        this.AIDBeanMap = AIDBeanMap;
    }

}
