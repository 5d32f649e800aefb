/*
 * Keeps a string-keyed HashMap of CPUREBean values and supplies static helpers that serialize such
 * a map to bytes and deserialize it again with Java object streams. The helpers operate on their
 * argument, not on the field. A round trip is getPUREMap into writeAIDMap, and later readAIDMap
 * into setPUREMap. Problems are printed, and the caller sees only a null result.
 */
package com.bellevan.library.smartpos.bean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

public class CPUREMap implements java.io.Serializable {
    private HashMap<String, CPUREBean> AIDBeanMap = null;

    public CPUREMap() {
        // The trailing braces define an anonymous HashMap subclass that starts empty.
        this.AIDBeanMap = new HashMap<String, CPUREBean>() {
        };
    }

    /**
     * Null comes back whenever serialization throws, for example on a map value that is not
     * Serializable.
     */
    public static byte[] writeAIDMap(HashMap<String, CPUREBean> map) {
        byte[] bytes = null;
        try {
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bout);
            out.writeObject(map);
            bytes = bout.toByteArray();
            bout.close();
            out.close();
        } catch (Exception e) {
            System.out.println("writPUREMap" + e.getMessage());
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * Null, empty or malformed input gives a null result, and entry types are not checked by the
     * unchecked cast.
     */
    public static HashMap<String, CPUREBean> readAIDMap(byte[] bytes) {
        HashMap<String, CPUREBean> AIDBeanMap = null;
        try {
            ByteArrayInputStream bout = new ByteArrayInputStream(bytes);
            ObjectInput in = new ObjectInputStream(bout);
            AIDBeanMap = (HashMap<String, CPUREBean>) in.readObject();
            bout.close();
            in.close();
        } catch (EOFException e) {
            System.out.println("EOFException:");
        } catch (Exception e) {
            System.out.println("readPURETransTableList" + e.getMessage());
            e.printStackTrace();
        }
        return AIDBeanMap;
    }

    /**
     * Returns the stored map itself, so edits to it reach this object.
     */
    public HashMap<String, CPUREBean> getPUREMap() {
        return AIDBeanMap;
    }

    public void setPUREMap(HashMap<String, CPUREBean> AIDBeanMap) {
        this.AIDBeanMap = AIDBeanMap;
    }

}
