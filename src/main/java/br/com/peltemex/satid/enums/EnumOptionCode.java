/*
 * Two option kinds, carrying integer codes 1 and 2, returned by getCod.
 */
package br.com.peltemex.satid.enums;

public enum  EnumOptionCode implements IEnumCodes{
    ACTIVATION_CODE(1),
    EMERGENCY_CODE(2);

    private int cod;

    EnumOptionCode(int cod) {
        this.cod = cod;
    }

    @Override
    public int getCod() {
        return cod;
    }
}
