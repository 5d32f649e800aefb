/*
 * Keeps a map from string keys to CDRLBean entries and converts such maps to and from
 * Java-serialized byte arrays. The static methods act only on the map passed in, never on the
 * instance field. To save this object's map, a caller passes getCDRLMap() to writeAIDMap. To
 * restore it, the caller passes the result of readAIDMap to setCDRLMap. Failures in either
 * direction are only printed, and the method returns null.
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

public class CDRLMap implements Serializable {
    private HashMap<String, CDRLBean> AIDBeanMap = null;

    public CDRLMap() {
        // The empty braces make this an anonymous subclass of HashMap rather than a plain HashMap;
        // the map starts empty.
        this.AIDBeanMap = new HashMap<String, CDRLBean>() {
        };
    }

    /**
     * Returns null if writing fails, for example when a value in the map is not Serializable.
     */
    public static byte[] writeAIDMap(HashMap<String, CDRLBean> map) {
        byte[] bytes = null;
        try {
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bout);
            out.writeObject(map);
            bytes = bout.toByteArray();
            bout.close();
            out.close();
        } catch (Exception e) {
            System.out.println("writDRLMap" + e.getMessage());
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * Returns null for an empty array (EOFException), a null array or bytes that are not a
     * serialized object; the cast is unchecked, so entry types are not verified here.
     */
    public static HashMap<String, CDRLBean> readAIDMap(byte[] bytes) {
        HashMap<String, CDRLBean> AIDBeanMap = null;
        try {
            ByteArrayInputStream bout = new ByteArrayInputStream(bytes);
            ObjectInput in = new ObjectInputStream(bout);
            AIDBeanMap = (HashMap<String, CDRLBean>) in.readObject();
            bout.close();
            in.close();
        } catch (EOFException e) {
            System.out.println("EOFException:");
        } catch (Exception e) {
            System.out.println("readAMEXTransTableList" + e.getMessage());
            e.printStackTrace();
        }
        return AIDBeanMap;
    }

    /**
     * Hands out the live map, so edits through it change this object.
     */
    public HashMap<String, CDRLBean> getCDRLMap() {
        return AIDBeanMap;
    }

    public void setCDRLMap(HashMap<String, CDRLBean> AIDBeanMap) {
        this.AIDBeanMap = AIDBeanMap;
    }
}
