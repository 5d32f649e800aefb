package com.fensaro.ctfclient.operacoes.model;

import com.fensaro.ctfclient.tools.devices.emv.TiposCriptografia;

/**
 * Holds the encryption mode, the master key index and the working key; the indiceMinonia flag
 * defaults to false.
 */
public class Criptografia implements TiposCriptografia {
    
    private int modoCriptografia;
    private int indMasterKey;
    private String workingKey;
    private boolean indiceMinonia;
    
    public Criptografia(int modoCriptografia, int indMasterKey, String workingKey, boolean indiceMinonia) {
        super();
        this.modoCriptografia = modoCriptografia;
        this.indMasterKey = indMasterKey;
        this.workingKey = workingKey;
        this.indiceMinonia = indiceMinonia;
    }
    
    /**
     * Same as the full constructor, with indiceMinonia set to false.
     */
    public Criptografia(int modoCriptografia, int indMasterKey, String workingKey) {
        this(modoCriptografia, indMasterKey, workingKey, false);
    }

    public int getIndiceMasterKey() {
        return indMasterKey;
    }

    public int getModoCriptografia() {
        return modoCriptografia;
    }

    public String getWorkingKey() {
        return workingKey;
    }

    public boolean isIndiceMinonia() {
        return indiceMinonia;
    }

}
