/*
 * Keeps a map from string keys to CVisaBean objects and turns such maps into bytes and back with
 * Java object serialization. readmVisaMap reads through an ObjectInputStream whose resolveClass
 * refuses any class outside java.lang., java.util. and com.bellevan.library.smartpos., so a stream
 * naming another class fails with InvalidClassException. Both static methods catch exceptions,
 * print them and return null instead of throwing.
 */
package com.bellevan.library.smartpos.bean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.util.HashMap;

public class CVisaMap implements Serializable {

    private HashMap<String, CVisaBean> mVisaMap = null;

    public CVisaMap() {

        // The braces create an anonymous HashMap subclass; its class name lies under the accepted
        // package prefix, so this map still passes the read filter.
        mVisaMap = new HashMap<String, CVisaBean>() {
        };
    }

    public static HashMap<String, CVisaBean> readmVisaMap(byte[] b) {

        HashMap<String, CVisaBean> bean = null;
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(b);
            ObjectInput in = openInput(bis);
            // The cast checks only that the object is a HashMap, not its entry types; any other
            // object raises ClassCastException, caught below, giving null.
            bean = (HashMap<String, CVisaBean>) in.readObject();
            bis.close();
            in.close();

        } catch (EOFException e) {
            System.out.println("EOFException:");
        } catch (Exception e) {
            System.out.println("readVisaTransTableList" + e.getMessage());
            e.printStackTrace();
        }
        return bean;
    }

    private static ObjectInputStream openInput(ByteArrayInputStream bis) throws IOException {
        return new ObjectInputStream(bis) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                if (!isPermittedClass(desc.getName())) {
                    throw new InvalidClassException(desc.getName(), "Unsupported class");
                }
                return super.resolveClass(desc);
            }
        };
    }

    private static boolean isPermittedClass(String name) {
        String base = name;
        // Array names reduce to their element type: "[I" leaves "I", a primitive, accepted at
        // once; "[[Ljava.lang.String;" leaves "Ljava.lang.String;", and dropping the L and ; gives
        // "java.lang.String".
        if (name.startsWith("[")) {
            base = name.substring(name.lastIndexOf('[') + 1);
            if (base.length() == 1) {
                return true;
            }
            base = base.substring(1, base.length() - 1);
        }
        return base.startsWith("java.lang.") || base.startsWith("java.util.")
                || base.startsWith("com.bellevan.library.smartpos.");
    }

    public static byte[] writemVisaMap(HashMap<String, CVisaBean> visas) {

        byte[] bytes = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(visas);
            bytes = bos.toByteArray();
            bos.close();
            oos.close();
        } catch (Exception e) {

            System.out.println("writmVisaMap" + e.getMessage());
            e.printStackTrace();
        }
        return bytes;
    }

    public HashMap<String, CVisaBean> getVisaMap() {
        return mVisaMap;
    }

    public void setmVisaMap(HashMap<String, CVisaBean> mVisaMap) {
        this.mVisaMap = mVisaMap;
    }
}
