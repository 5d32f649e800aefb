/*
 * Keeps a map from string keys to DefaultParamsBean objects and turns such maps into bytes and
 * back with Java object serialization. readDefaultParamsMap reads through an ObjectInputStream
 * whose resolveClass accepts only classes under java.lang., java.util. and
 * com.bellevan.library.smartpos., or arrays of these or of primitives, and throws
 * InvalidClassException for any other. Both static methods catch exceptions, print them and return
 * null rather than throwing.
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

/***************************
 * 描述：多卡片种类 的 一级容器
 ****************************/
public class DefaultParamsMap implements Serializable {

    private HashMap<String, DefaultParamsBean> DefaultParamsMap = null;

    public DefaultParamsMap() {
        // The braces create an anonymous HashMap subclass whose class name starts with the
        // accepted package prefix, so it passes the read filter.
        DefaultParamsMap = new HashMap<String, DefaultParamsBean>() {
        };
    }

    public static HashMap<String, DefaultParamsBean> readDefaultParamsMap(byte[] b) {

        HashMap<String, DefaultParamsBean> bean = null;
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(b);
            ObjectInput in = openInput(bis);
            // Only the HashMap type is checked by this cast; another object raises
            // ClassCastException, caught below, and null is returned.
            bean = (HashMap<String, DefaultParamsBean>) in.readObject();
            bis.close();
            in.close();

        } catch (EOFException e) {
            System.out.println("EOFException:");
        } catch (Exception e) {
            System.out.println("readDefaultTransTableList" + e.getMessage());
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
        // Arrays are judged by element type: "[J" leaves "J" and is accepted;
        // "[Lcom.bellevan.library.smartpos.bean.DefaultParamsBean;" becomes
        // "com.bellevan.library.smartpos.bean.DefaultParamsBean" after its L and ; are dropped.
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

    public static byte[] writeDefaultParamsMap(HashMap<String, DefaultParamsBean> map) {

        byte[] bytes = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            // Every bean in the map is written with it; any object that is not Serializable gives
            // an exception that is caught, and null is returned.
            oos.writeObject(map);
            bytes = bos.toByteArray();
            bos.close();
            oos.close();
        } catch (Exception e) {

            System.out.println("writDefaultaMap" + e.getMessage());
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * Returns the held DefaultParamsBean map itself, so changes made through it show up in this
     * container.
     */
    public HashMap<String, DefaultParamsBean> getVisaMap() {
        return DefaultParamsMap;
    }

    public void setDefaultParamsMap(HashMap<String, DefaultParamsBean> mDefaultParamsMap) {
        this.DefaultParamsMap = mDefaultParamsMap;
    }
}
