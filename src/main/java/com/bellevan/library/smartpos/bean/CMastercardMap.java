/*
 * Stores CMastercardBean entries by string key and converts any such map to a byte array through
 * Java object serialization, and back again. The two static methods ignore the instance field. A
 * caller saves by passing getMastercardMap() to writeMastercardMap and restores by giving
 * readMastercardMap's result to setMastercardMap. Neither method throws; each prints the error and
 * returns null.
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

public class CMastercardMap implements Serializable {
    private HashMap<String, CMastercardBean> mMastercardMap = null;

    public CMastercardMap() {

        // An anonymous subclass of HashMap, created empty, backs a new instance.
        this.mMastercardMap = new HashMap<String, CMastercardBean>() {
        };

    }

    /**
     * Any exception during writing leaves the result null, so a null return means nothing was
     * serialized.
     */
    public static byte[] writeMastercardMap(HashMap<String, CMastercardBean> map) {
        byte[] bytes = null;
        try {
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bout);
            out.writeObject(map);
            bytes = bout.toByteArray();
            bout.close();
            out.close();

        } catch (Exception e) {
            System.out.println("writCMastercardMap" + e.getMessage());
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * A null or empty array, or bytes that do not hold a serialized object, all yield null. The
     * cast to the map type is unchecked, so a wrong entry type only shows up later, when an entry
     * is used.
     */
    public static HashMap<String, CMastercardBean> readMastercardMap(byte[] bytes) {
        HashMap<String, CMastercardBean> mMastercardMap = null;
        try {

            ByteArrayInputStream bout = new ByteArrayInputStream(bytes);
            ObjectInput in = new ObjectInputStream(bout);
            mMastercardMap = (HashMap<String, CMastercardBean>) in.readObject();
            bout.close();
            in.close();

        } catch (EOFException e) {
            System.out.println("EOFException:");
        } catch (Exception e) {
            System.out.println("readMastercardTransTableList" + e.getMessage());
            e.printStackTrace();
        }
        return mMastercardMap;
    }

    /**
     * Changes made to the returned map are seen by this object, since no copy is made.
     */
    public HashMap<String, CMastercardBean> getMastercardMap() {
        return mMastercardMap;
    }

    /**
     * Replaces the held map by reference; passing null makes getMastercardMap return null.
     */
    public void setMastercardMap(HashMap<String, CMastercardBean> mMastercardMap) {
        this.mMastercardMap = mMastercardMap;
    }

}
