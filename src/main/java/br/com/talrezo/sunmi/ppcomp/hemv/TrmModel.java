/*
 * Data holder pairing a string id with a byte ref and a boolean flag, set once by the constructor
 * and never changed afterwards.
 */
package br.com.talrezo.sunmi.ppcomp.hemv;

public class TrmModel {
    private String id;

    private byte ref;

    private boolean flag;

    public TrmModel(String id, byte ref, boolean flag) {
        this.id = id;
        this.ref = ref;
        this.flag = flag;
    }

    public String getId() {
        return id;
    }

    public byte getRef() {
        return ref;
    }

    public boolean isFlag() {
        return flag;
    }
}
